/*
 * Records which item of WorkActivity's choice list was picked, folding it into mode 0 or 1.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import android.content.DialogInterface;

class WorkActivityModeDialogListener implements DialogInterface.OnClickListener {
    final WorkActivity activity;

    WorkActivityModeDialogListener(WorkActivity work) {
        this.activity = work;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Item 0 gives mode 0, and any other index, for example 2, gives mode 1, which
        // WorkActivityDialogConfirmListener reads on confirm.
        if (whichButton == 0) {
            this.activity.mode = 0;
        } else {
            this.activity.mode = 1;
        }
    }
}
