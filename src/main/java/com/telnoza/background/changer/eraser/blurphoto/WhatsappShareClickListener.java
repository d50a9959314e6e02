/*
 * Shares the image at path straight to the one app package set on the intent, with the same
 * FileProvider URI and promo text as the chooser share. If that app is missing a Snackbar reports
 * it, and without permissions only a request is made.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.telnoza.background.changer.eraser.blurphoto.common.PermissionHelper;

import java.io.File;

class WhatsappShareClickListener implements View.OnClickListener {
    final MyWorkActivity activity;
    final String path;

    WhatsappShareClickListener(MyWorkActivity myWork, String path) {
        this.activity = myWork;
        this.path = path;
    }

    @Override
    public void onClick(View view) {
        if (PermissionHelper.hasPermissions(this.activity)) {
            Intent whatsappIntent = new Intent();
            whatsappIntent.setAction(Intent.ACTION_SEND);
            // Setting the package skips the chooser: only that app can receive the intent, so
            // startActivity throws ActivityNotFoundException when it is not installed.
            whatsappIntent.setPackage("com.whatsapp");
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, this.activity.getString(R.string.app_name) + ", Download: https://play.google.com/store/apps/details?id=" + this.activity.getPackageName());
            whatsappIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this.activity.getApplication(), "com.telnoza.background.changer.eraser.blurphoto.provider", new File(this.path)));
            whatsappIntent.setType("image/jpeg");
            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                this.activity.startActivity(whatsappIntent);
            } catch (ActivityNotFoundException e) {
                Snackbar.make(view, "Whatsapp have not been installed.", 200).show();
            }
        } else {
            PermissionHelper.requestPermissions(this.activity);
        }
    }
}
