/*
 * Dialog button handler that leaves WorkActivity for HomePageActivity and closes the editor.
 */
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
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.activity, HomePageActivity.class);
        // CLEAR_TASK makes the system empty the task before starting the home page, so it becomes
        // the only activity in it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
