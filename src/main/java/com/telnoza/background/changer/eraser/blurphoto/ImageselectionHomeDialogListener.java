/*
 * Dialog button that leaves Imageselection for HomePageActivity, whatever button index is passed.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import android.content.DialogInterface;
import android.content.Intent;

class ImageselectionHomeDialogListener implements DialogInterface.OnClickListener {
    final Imageselection activity;

    ImageselectionHomeDialogListener(Imageselection imageSelection) {
        this.activity = imageSelection;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        Intent called = new Intent(this.activity, HomePageActivity.class);
        // CLEAR_TOP drops activities above an existing HomePageActivity instead of stacking a new
        // one on top, and finish() then ends this screen.
        called.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.activity.startActivity(called);
        this.activity.finish();
    }
}
