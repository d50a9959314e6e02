/*
 * Dialog button handler for Imageselection that adds no action: the click only closes the dialog,
 * and the held activity is never used.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {
    final Imageselection activity;

    EmptyDialogListener(Imageselection imageSelection) {
        this.activity = imageSelection;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    }
}
