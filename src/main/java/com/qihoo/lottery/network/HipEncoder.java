/*
 * Turns text into a string that can sit in a URL query.
 */
package com.qihoo.lottery.network;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Encodes the hip parameter of a statistics request: UTF-8 bytes as URL-safe Base64 on one line.
 */
public class HipEncoder
{
    public static String encode(String text) throws UnsupportedEncodingException
    {
        // URL_SAFE writes - and _ in place of + and /; NO_WRAP leaves out line breaks.
        return Base64.encodeToString(text.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
