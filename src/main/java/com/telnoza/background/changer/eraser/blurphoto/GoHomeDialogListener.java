/*
 * Dialog click listener that starts HomePageActivity with the clear-top and clear-task flags, then
 * finishes the activity that owns the dialog.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import android.content.DialogInterface;
import android.content.Intent;

class GoHomeDialogListener implements DialogInterface.OnClickListener{

    final SaveAsActivity activity;

    GoHomeDialogListener(SaveAsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        Intent i = new Intent(activity, HomePageActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(i);
        // Finishing after the start keeps back on the home screen from returning to this one.
        activity.finish();
    }
}
