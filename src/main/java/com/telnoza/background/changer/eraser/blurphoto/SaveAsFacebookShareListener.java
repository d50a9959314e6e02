/*
 * Click handler on the save screen that shares the activity's saved picture with the Facebook app.
 * It lists the apps that accept a text/plain ACTION_SEND. For each one whose package name contains
 * one of the two Facebook package names, it turns the same intent into an image share aimed at
 * that package and opens a chooser. The file path is read from the activity's picturePath when the
 * click happens, and without storage permission the click only requests it.
 */
package com.telnoza.background.changer.eraser.blurphoto;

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

class SaveAsFacebookShareListener implements View.OnClickListener {

    final SaveAsActivity activity;

    SaveAsFacebookShareListener(SaveAsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        if(PermissionHelper.hasPermissions(activity)) {
            final List<Intent> targetShareIntents=new ArrayList<Intent>();
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // The query result serves only to find which of the checked packages are installed.
            final List<ResolveInfo> resInfos=activity.getPackageManager().queryIntentActivities(shareIntent, 0);
            if(!resInfos.isEmpty()){
                System.out.println("Have package");
                for(ResolveInfo info : resInfos){
                    String packageNames = info.activityInfo.packageName;
                    Log.i("Package Name", packageNames);

                    // contains lets any package name that includes either string match.
                    if (packageNames.contains("com.facebook.katana") || packageNames.contains("com.facebook.lite")) {
                        // The intent used for the query is changed in place: the read grant lets
                        // the target open the content URI, and the type now describes an image.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.setType("image/*");
                        // The package name seen in this loop pass picks the target; if only
                        // com.facebook.lite is present, the else branch applies.
                        if (packageNames.contains("com.facebook.katana")) {
                            shareIntent.setPackage("com.facebook.katana");
                        } else {
                            shareIntent.setPackage("com.facebook.lite");
                        }
                        // picturePath must already hold a file under a path exposed by the
                        // provider with this authority, or getUriForFile throws.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity.getApplication(),
                                "com.telnoza.background.changer.eraser.blurphoto.provider",
                                new File(activity.picturePath)));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + ", Download: https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                        try {
                            // If the target cannot be started, the ActivityNotFoundException is
                            // caught and nothing is shown to the user.
                            activity.startActivity(Intent.createChooser(shareIntent, "Share Image"));

                        } catch (android.content.ActivityNotFoundException ex) {
                        }
                    }
                }
                if(!targetShareIntents.isEmpty()){
                    System.out.println("Have Intent");
                    Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                    activity.startActivity(chooserIntent);
                }else{
                    System.out.println("Do not Have Intent");
                }
            }
        } else {
            // Without permission the click only requests it and shares nothing.
            PermissionHelper.requestPermissions(activity);
        }

    }
}
