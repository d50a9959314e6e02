package com.telnoza.background.changer.eraser.blurphoto;

import android.content.DialogInterface;

/**
 * Listener to dismiss the dialog box and take no other action
 */
class NoOpClickListener implements DialogInterface.OnClickListener {
    /**
     * The activity is held but not used; onClick is empty because the dialog closes on its own
     * when a button is tapped.
     */
    final WorkActivity activity;

    NoOpClickListener(WorkActivity myActivity) {
        this.activity = myActivity;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
