/*
 * Callback that receives the integer index of a selected item.
 */
package com.qihoo.lottery.view;

public interface OnIndexSelectedListener {
    void onIndexSelected(int index);
}
