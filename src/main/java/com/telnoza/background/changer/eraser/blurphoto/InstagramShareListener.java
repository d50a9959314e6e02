/*
 * Click handler that shares the image at a fixed path with the Instagram app. It queries the
 * package manager for activities that accept a text/plain ACTION_SEND to see which apps are
 * installed. When a package name contains the Instagram package name, it turns that same intent
 * into an image share aimed at that package, attaching a FileProvider content URI and a caption,
 * and opens a chooser. Without storage permission the click only requests it.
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

class InstagramShareListener implements View.OnClickListener {

    final MyWorkActivity activity;
    /**
     * Absolute path of the image, supplied by the creator and read only when the click happens.
     */
    final String imagePath;

    InstagramShareListener(MyWorkActivity activity, String imagePath) {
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
            // Only the package names in this result are used, to find out whether the target app
            // is installed.
            final List<ResolveInfo> resInfos=activity.getPackageManager().queryIntentActivities(shareIntent, 0);
            if(!resInfos.isEmpty()){
                System.out.println("Have package");
                for(ResolveInfo info : resInfos){

                    String packageNames = info.activityInfo.packageName;
                    Log.i("Package Name", packageNames);
                    // contains matches any package name that includes this string, not only an
                    // exact match.
                    if (packageNames.contains("com.instagram.android")) {

                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.setType("image/*");
                        shareIntent.setPackage("com.instagram.android");
                        // The authority must match this app's declared FileProvider, and the file
                        // must sit under a path that provider exposes, otherwise getUriForFile
                        // throws.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity.getApplication(),
                                "com.telnoza.background.changer.eraser.blurphoto.provider",
                                new File(imagePath)));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + " , Download: https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                        try {
                            activity.startActivity(Intent.createChooser(shareIntent, "Share Image"));
                        } catch (android.content.ActivityNotFoundException ex) {
                            // The Snackbar uses a raw 500 millisecond duration instead of a LENGTH
                            // constant.
                            Snackbar.make(view, "Instagram have not been installed.", 500).show();
                        }
                    }
                }
                if(!targetShareIntents.isEmpty()){
                    System.out.println("Have Intent");
                    Intent chooserIntent=Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                    activity.startActivity(chooserIntent);
                }else{
                    System.out.println("Do not Have Intent");
                }
            }
        } else {
            // Without permission only the request is made, so the user has to tap again
            // afterwards.
            PermissionHelper.requestPermissions(activity);
        }
    }
}
