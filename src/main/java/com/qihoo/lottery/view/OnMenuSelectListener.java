/*
 * Callback told of a menu selection: an index, a flag and a default.
 */
package com.qihoo.lottery.view;

/**
 * Menu select listener
 */
public interface OnMenuSelectListener {
    void onMenuSelect(int index, boolean isMoveTo, int defSelect);
}
