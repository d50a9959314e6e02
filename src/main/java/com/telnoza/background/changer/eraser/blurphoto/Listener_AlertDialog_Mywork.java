package com.telnoza.background.changer.eraser.blurphoto;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.telnoza.background.changer.eraser.blurphoto.common.PermissionHelper;

/**
 * The share dialog's other-app button: opens the developer's page of other apps, the same URL as
 * the home screen's more-apps button, but only when permission is held.
 */
class Listener_AlertDialog_Mywork implements View.OnClickListener {

    final MyWorkActivity activity;

    Listener_AlertDialog_Mywork(MyWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Without permission the tap only asks for it and opens nothing; the user must tap again
        // after granting.
        if (PermissionHelper.hasPermissions(this.activity)) {
            String url = "https://play.google.com/store/apps/developer?id=Example+Studio";
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            this.activity.startActivity(intent);
        } else {
            PermissionHelper.requestPermissions(this.activity);
        }
    }
}
