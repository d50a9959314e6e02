/*
 * Click handler that shares the image at a fixed path with the Facebook app. It queries the
 * package manager for activities that accept a text/plain ACTION_SEND, and for each result whose
 * package name contains one of the two Facebook package names it turns the same intent into an
 * image share aimed at that package. It then starts a chooser for it. A FileProvider content URI
 * carries the file, and without storage permission the click only requests it.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;

import com.telnoza.background.changer.eraser.blurphoto.common.PermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class FacebookShareListener implements View.OnClickListener {

    final MyWorkActivity activity;
    /**
     * Path of the file to share, fixed at construction; it is turned into a content URI only when
     * the click happens.
     */
    final String imagePath;

    FacebookShareListener(MyWorkActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void onClick(View view) {

        if(PermissionHelper.hasPermissions(activity)) {
            final List<Intent> targetShareIntents=new ArrayList<Intent>();
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // The text/plain query lists the installed apps that can receive a share; its results
            // are used only to find out which packages are present.
            final List<ResolveInfo> resInfos=activity.getPackageManager().queryIntentActivities(shareIntent, 0);
            if(!resInfos.isEmpty()){
                System.out.println("Have package");
                for(ResolveInfo info : resInfos){
                    String packageNames = info.activityInfo.packageName;
                    Log.i("Package Name", packageNames);

                    // The match uses contains, so any package name that includes one of these
                    // strings also counts as a match.
                    if ((packageNames.contains("com.facebook.katana") || packageNames.contains("com.facebook.lite"))) {
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.setType("image/*");
                        // The package name matched in this loop pass decides the target; for
                        // example, if only com.facebook.lite is installed, the else branch aims
                        // the intent at it.
                        if (packageNames.contains("com.facebook.katana")) {
                            shareIntent.setPackage("com.facebook.katana");
                        } else {
                            shareIntent.setPackage("com.facebook.lite");
                        }
                        // The authority string must match the provider declared for this app, or
                        // getUriForFile throws IllegalArgumentException; the file must also lie
                        // under a path that provider exposes.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity.getApplication(),
                                "com.telnoza.background.changer.eraser.blurphoto.provider",
                                new File(imagePath)));
                        // The caption sent with the image is the app name followed by a store link
                        // built from this app's own package name.
                        shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + " , Download: https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                        try {
                            activity.startActivity(Intent.createChooser(shareIntent, "Share Image"));
                        } catch (android.content.ActivityNotFoundException ex) {
                            // The Snackbar duration is given as 500 milliseconds rather than one
                            // of the LENGTH constants.
                            Snackbar.make(view, "Facebook have not been installed.", 500).show();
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
            // Without permission nothing is shared on this click; the user has to tap again after
            // granting.
            PermissionHelper.requestPermissions(activity);
        }
    }
}
