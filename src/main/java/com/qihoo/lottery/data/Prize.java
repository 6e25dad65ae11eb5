/*
 * Plain data holder for one prize reminder, shown in the reminder dialog and opened through its
 * url.
 */
package com.qihoo.lottery.data;

public class Prize
{

    public String title;

    public String url;

    public String date;

    public String summary;

    public String id;

    public boolean read;

    public String getSummary()
    {
        return summary;
    }
}
