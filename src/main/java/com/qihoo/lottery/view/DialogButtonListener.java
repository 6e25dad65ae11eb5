/*
 * Routes clicks on a CustomDialog's two buttons to that dialog's positive or negative
 * DialogInterface listener, passing the matching button constant. A click from a view with any
 * other id, or on a button whose listener is null, does nothing.
 */
package com.qihoo.lottery.view;

import android.content.DialogInterface;
import android.view.View;

import com.qihoo.lottery.R;

class DialogButtonListener implements View.OnClickListener {
    final CustomDialog dialog;

    DialogButtonListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button1 && dialog.positiveListener != null) {
            dialog.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }

        if (v.getId() == R.id.button2 && dialog.negativeListener != null) {
            dialog.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
