package com.telnoza.background.changer.eraser.blurphoto;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.File;

/**
 * Takes the edited bitmap, clears the Temp folder and opens WorkActivity, then closes the progress
 * dialog.
 */
class SaveAndOpenWorkRunnable implements Runnable {
    final Imageselection activity;

    SaveAndOpenWorkRunnable(Imageselection imageSelection) {
        this.activity = imageSelection;
    }

    @Override
    public void run() {
        // If getBitmap returns null, the drawing cache of the paint layout's first child is used
        // instead.
        this.activity.editedBitmap = this.activity.editorView.getBitmap();
        // fall back to the drawing cache of the paint layout's first child
        if (this.activity.editedBitmap == null) {
            View v = ((RelativeLayout) this.activity.findViewById(R.id.paintlayout)).getChildAt(0);
            v.setDrawingCacheEnabled(true);
            this.activity.editedBitmap = v.getDrawingCache();
        }
        // WorkActivity gets the bitmap through this static field, so it must be set before the
        // start.
        Imageselection.cachedBitmap = this.activity.editedBitmap;
        // Temp is deleted after the bitmap is in memory, so the result cannot depend on files
        // there.
        Imageselection.deleteRecursively(new File(Environment.getExternalStorageDirectory() + "/Temp"));
        Intent called = new Intent(this.activity, WorkActivity.class);
        called.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.activity.startActivity(called);
        // The dialog is dismissed only at the end; an exception above leaves it showing.
        this.activity.progressDialog.dismiss();
    }
}
