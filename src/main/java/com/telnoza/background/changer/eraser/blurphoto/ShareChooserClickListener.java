/*
 * Shares the saved image at path through the system chooser, attaching a content URI from the
 * app's FileProvider and a text line with the app name and its store address. Without permissions
 * it only requests them.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.telnoza.background.changer.eraser.blurphoto.common.PermissionHelper;

import java.io.File;

class ShareChooserClickListener implements View.OnClickListener {
    final MyWorkActivity activity;
    final String path;

    ShareChooserClickListener(MyWorkActivity myWork, String path) {
        this.activity = myWork;
        this.path = path;
    }

    @Override
    public void onClick(View view) {
        if (PermissionHelper.hasPermissions(this.activity)) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // The read grant lets the receiving app open the content URI, which it could not do
            // with a plain file path.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType("image/*");
            // The authority must match a FileProvider declared for this app and the file must lie
            // under a path it exposes, otherwise getUriForFile throws IllegalArgumentException.
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this.activity.getApplication(), "com.telnoza.background.changer.eraser.blurphoto.provider", new File(this.path)));
            shareIntent.putExtra(Intent.EXTRA_TEXT, this.activity.getString(R.string.app_name) + " , Download: https://play.google.com/store/apps/details?id=" + this.activity.getPackageName());
            this.activity.startActivity(Intent.createChooser(shareIntent, "Share Image"));
        } else {
            PermissionHelper.requestPermissions(this.activity);
        }
    }
}
