/*
 * Dialog click listener that keeps a reference to its activity but does nothing on click, so the
 * pressed button triggers no action of its own.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final SaveAsActivity activity;

    DismissDialogListener(SaveAsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {

    }
}
