package com.telnoza.background.changer.eraser.blurphoto;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.telnoza.background.changer.eraser.blurphoto.common.PermissionHelper;

/**
 * Opens redirectUrl in whatever app handles it, but only once permissions are granted.
 * Otherwise it asks for them and the user must tap again.
 */
class OpenUrlClickListener implements View.OnClickListener {

    final SaveAsActivity activity;

    OpenUrlClickListener(SaveAsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The permission request does not retry the open. The user has to tap again after
        // granting.
        if (PermissionHelper.hasPermissions(activity)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.redirectUrl)));
        } else {
            PermissionHelper.requestPermissions(activity);
        }
    }
}
