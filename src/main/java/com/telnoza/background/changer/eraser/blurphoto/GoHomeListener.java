package com.telnoza.background.changer.eraser.blurphoto;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Listener to go to home page
 */
class GoHomeListener implements DialogInterface.OnClickListener {
    final WorkActivity activity;

    GoHomeListener(WorkActivity myActivity) {
        this.activity = myActivity;
	}

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        Intent intent = new Intent(this.activity, HomePageActivity.class);
        // The value 67141632 is FLAG_ACTIVITY_CLEAR_TOP plus FLAG_ACTIVITY_NEW_TASK, so screens
        // above the home page are closed.
        intent.setFlags(67141632);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
