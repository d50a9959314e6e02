/*
 * Opens this app's store page through any handler of ACTION_VIEW for that address, but only when
 * PermissionHelper reports permissions granted. Otherwise it only requests them, and the user has
 * to tap again.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.telnoza.background.changer.eraser.blurphoto.common.PermissionHelper;

class RateAppClickListener implements View.OnClickListener {
    final HomePageActivity activity;

    RateAppClickListener(HomePageActivity home) {
        this.activity = home;
    }

    @Override
    public void onClick(View v) {
        if (PermissionHelper.hasPermissions(this.activity)) {
            // The address is built from the running package name, so it follows the installed
            // application id with no hard-coded id.
            String url = "https://play.google.com/store/apps/details?id=" + this.activity.getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            this.activity.startActivity(intent);
            return;
        }
        PermissionHelper.requestPermissions(this.activity);
    }
}
