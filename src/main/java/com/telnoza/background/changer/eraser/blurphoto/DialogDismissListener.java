/*
 * Click handler that hides the given AlertDialog.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import android.support.v7.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {

    final MyWorkActivity activity;
    final AlertDialog dialog;

    DialogDismissListener(MyWorkActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick (View v){
        // hide() keeps the dialog object, so it can be shown again later without being rebuilt.
        dialog.hide();
    }
}
