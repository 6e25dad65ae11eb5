/*
 * Callback with no arguments or result, run when an action fires.
 */
package com.qihoo.lottery.view;

public interface ActionCallback {
    void invoke();
}
