/*
 * Confirm button of WorkActivity's choice dialog, acting on the mode that
 * WorkActivityModeDialogListener stored earlier.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import android.content.DialogInterface;

import com.telnoza.background.changer.eraser.blurphoto.common.PermissionHelper;

class WorkActivityDialogConfirmListener implements DialogInterface.OnClickListener {
    final WorkActivity activity;

    WorkActivityDialogConfirmListener(WorkActivity work) {
        this.activity = work;
    }

    /**
     * whichButton is ignored, so only activity.mode decides which action runs.
     */
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Mode 0 runs pickImage and any other value runs showFramePanel, both only
        // with permission.
        if (this.activity.mode == 0) {
            if (PermissionHelper.hasPermissions(this.activity)) {
                this.activity.pickImage();
            } else {
                PermissionHelper.requestPermissions(this.activity);
            }
        } else if (PermissionHelper.hasPermissions(this.activity)) {
            this.activity.showFramePanel();
        } else {
            PermissionHelper.requestPermissions(this.activity);
        }
    }
}
