/*
 * Click handler on the save screen that sends the activity's saved picture, together with a
 * caption, through the system share chooser to any app that accepts an image, or requests storage
 * permission instead when it is missing.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.telnoza.background.changer.eraser.blurphoto.common.PermissionHelper;

import java.io.File;

class ShareImageListener implements View.OnClickListener {

    final SaveAsActivity activity;

    ShareImageListener(SaveAsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        if(PermissionHelper.hasPermissions(activity)) {
            Intent imageIntent = new Intent(Intent.ACTION_SEND);
            // The read grant is what lets the app chosen in the chooser open the content URI.
            imageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            imageIntent.setType("image/*");

            // picturePath is read at click time and must lie under a path exposed by the provider
            // with this authority, or getUriForFile throws.
            imageIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity.getApplication(), "com.telnoza.background.changer.eraser.blurphoto.provider",
                    new File(activity.picturePath)));
            imageIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + ", Download: https://play.google.com/store/apps/details?id=" + activity.getPackageName());
            // No ActivityNotFoundException is caught here; the chooser shows the list of matching
            // apps itself.
            activity.startActivity(Intent.createChooser(imageIntent, "Share Image"));

        } else {
            PermissionHelper.requestPermissions(activity);
        }

    }
}
