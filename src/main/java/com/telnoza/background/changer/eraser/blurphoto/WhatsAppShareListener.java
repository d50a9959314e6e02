/*
 * Click handler on the save screen that sends the activity's saved picture and a caption directly
 * to the WhatsApp app, with no chooser. When storage permission is missing, the click only
 * requests it. When the app is not installed, it shows a short Toast instead.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import com.telnoza.background.changer.eraser.blurphoto.common.PermissionHelper;

import java.io.File;

class WhatsAppShareListener implements View.OnClickListener {

    final SaveAsActivity activity;

    WhatsAppShareListener(SaveAsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        if(PermissionHelper.hasPermissions(activity)) {
            Intent whatsappIntent = new Intent();
            whatsappIntent.setAction(Intent.ACTION_SEND);
            // With the package fixed, a device without WhatsApp makes startActivity throw
            // ActivityNotFoundException, which is caught below with a message to the user.
            whatsappIntent.setPackage("com.whatsapp");
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + ", Download: https://play.google.com/store/apps/details?id=" + activity.getPackageName());
            // The file at picturePath, read at click time, is shared as a content URI; it must lie
            // under a path exposed by the provider with this authority, or getUriForFile throws.
            whatsappIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity.getApplication(), "com.telnoza.background.changer.eraser.blurphoto.provider",
                    new File(activity.picturePath)));
            // The type is set to image/jpeg, which assumes the saved picture is a JPEG file.
            whatsappIntent.setType("image/jpeg");
            // Without this grant the receiving app could not read the content URI it is given.
            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(whatsappIntent);

            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(activity, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
            }

        } else {
            PermissionHelper.requestPermissions(activity);
        }

    }
}
