/*
 * When permissions are held, looks up the activities that accept a plain-text ACTION_SEND. For
 * each one from a package containing the Instagram id, it turns that same intent into an image
 * share of the activity's picturePath plus a store link, and opens a chooser for it. Without
 * permissions it only requests them.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;

import com.telnoza.background.changer.eraser.blurphoto.common.PermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ShareImageClickListener implements View.OnClickListener {

    final SaveAsActivity activity;

    ShareImageClickListener(SaveAsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        if (PermissionHelper.hasPermissions(activity)) {

            List<Intent> targetedShareIntents = new ArrayList<Intent>();

            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("text/plain");
            // The query runs while the type is still text/plain, so only apps that accept text are
            // listed.
            List<ResolveInfo> resInfo = activity.getPackageManager()
                    .queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()) {
                System.out.println("Have package");
                for (ResolveInfo info : resInfo) {
                    String packageName = info.activityInfo.packageName;

                    Log.i("Package Name", packageName);
                    // Shares the saved image directly to Instagram when it is installed
                    if (packageName.contains("com.instagram.android")) {
                        // The stream uses picturePath, which must be set before this is clicked.
                        // The receiving app needs the read grant to open the content URI made by
                        // FileProvider.
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // share is changed in place; after the first match it keeps the image
                        // type, package and extras, so each later match opens a chooser for the
                        // same intent.
                        share.setType("image/*");
                        share.setPackage("com.instagram.android");

                        // The authority must equal the one declared for the FileProvider, or
                        // getUriForFile throws IllegalArgumentException.
                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                                activity.getApplication(),
                                "com.telnoza.background.changer.eraser.blurphoto.provider",
                                new File(activity.picturePath)));
                        share.putExtra(Intent.EXTRA_TEXT,
                                activity.getString(R.string.app_name) + ", Download: https://play.google.com/store/apps/details?id="
                                        + activity.getPackageName());
                        try {
                            // A missing handler is caught and ignored, leaving the screen
                            // unchanged.
                            activity.startActivity(
                                    Intent.createChooser(share, "Share Image"));
                        } catch (ActivityNotFoundException ex) {
                        }
                    }
                }
                if (!targetedShareIntents.isEmpty()) {
                    System.out.println("Have Intent");
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0),
                            "Choose app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                            targetedShareIntents.toArray(new Parcelable[]{}));
                    activity.startActivity(chooserIntent);
                } else {
                    System.out.println("Do not Have Intent");
                }
            }
        } else {
            PermissionHelper.requestPermissions(activity);
        }
    }
}
