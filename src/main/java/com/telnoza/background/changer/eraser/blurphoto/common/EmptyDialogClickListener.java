/*
 * A dialog click listener whose onClick does nothing, for buttons that need no action.
 */
package com.telnoza.background.changer.eraser.blurphoto.common;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }

}
