/*
 * Click handler for the crop screen's buttons: it switches on the clicked view's id and applies a
 * crop frame, a rotation or the final crop to the activity's CropImageView. Every branch first
 * checks PermissionHelper.hasPermissions and, when that fails, only calls requestPermissions, so
 * the button does nothing else and must be tapped again once permission is granted. Only the Done
 * branch leaves the crop view, handing the cropped bitmap to the activity's openImageSelection.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import android.view.View;

import com.telnoza.background.changer.eraser.blurphoto.common.PermissionHelper;
import com.isseiaoki.simplecropview.CropImageView;

class CropModeClickListener implements View.OnClickListener {

    /**
     * Gives access to the activity's cropImageView field and its openImageSelection method; both
     * are read at click time, so the view must already be set up when a button is tapped.
     */
    final PreviewActivity activity;

    CropModeClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // Ids with no matching case fall through the switch and are ignored.
        switch (view.getId()) {
            // The crop-mode cases only change the shape of the crop frame on the view; no bitmap
            // is produced until Done is pressed.
            case R.id.button1_1:
                if(PermissionHelper.hasPermissions(activity)) {
                    activity.cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                } else {
                    PermissionHelper.requestPermissions(activity);
                }
                break;
            case R.id.button3_4:
                if(PermissionHelper.hasPermissions(activity)) {
                    activity.cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                } else {
                    PermissionHelper.requestPermissions(activity);
                }
                break;
            case R.id.button4_3:
                if(PermissionHelper.hasPermissions(activity)) {
                    activity.cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                } else {
                    PermissionHelper.requestPermissions(activity);
                }
                break;
            case R.id.button9_16:
                if(PermissionHelper.hasPermissions(activity)) {
                    activity.cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                } else {
                    PermissionHelper.requestPermissions(activity);
                }
                break;
            case R.id.button16_9:
                if(PermissionHelper.hasPermissions(activity)) {
                    activity.cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                } else {
                    PermissionHelper.requestPermissions(activity);
                }
                break;
            case R.id.buttonFree:
                if(PermissionHelper.hasPermissions(activity)) {
                    activity.cropImageView.setCropMode(CropImageView.CropMode.FREE);
                } else {
                    PermissionHelper.requestPermissions(activity);
                }
                break;
            case R.id.buttonCircle:
                if(PermissionHelper.hasPermissions(activity)) {
                    activity.cropImageView.setCropMode(CropImageView.CropMode.CIRCLE);
                } else {
                    PermissionHelper.requestPermissions(activity);
                }
                break;
            case R.id.buttonCustom:
                if(PermissionHelper.hasPermissions(activity)) {
                    // Sets a fixed 7:5 custom ratio instead of a predefined CropMode, so with a
                    // frame 700 px wide the height follows as 700 × 5 / 7 = 500 px.
                    activity.cropImageView.setCustomRatio(7, 5);
                } else {
                    PermissionHelper.requestPermissions(activity);
                }
                break;
            case R.id.buttonFitImage:
                if(PermissionHelper.hasPermissions(activity)) {
                    activity.cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                } else {
                    PermissionHelper.requestPermissions(activity);
                }
                break;
            case R.id.buttonRotateLeft:
                if(PermissionHelper.hasPermissions(activity)) {
                    // ROTATE_M90D turns the image 90 degrees counterclockwise, the reverse of the
                    // ROTATE_90D used by the rotate-right button.
                    activity.cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                } else {
                    PermissionHelper.requestPermissions(activity);
                }
                break;
            case R.id.buttonRotateRight:
                if(PermissionHelper.hasPermissions(activity)) {
                    activity.cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                } else {
                    PermissionHelper.requestPermissions(activity);
                }
                break;
            case R.id.buttonDone:
                if(PermissionHelper.hasPermissions(activity)) {
                    // getCroppedBitmap cuts the image to the current frame, mode and rotation, and
                    // the resulting bitmap goes straight to the activity for the next step.
                    activity.openImageSelection(activity.cropImageView.getCroppedBitmap());
                } else {
                    PermissionHelper.requestPermissions(activity);
                }
                break;

            case R.id.buttonShowCircleButCropAsSquare:
                if(PermissionHelper.hasPermissions(activity)) {
                    // CIRCLE_SQUARE draws a circular guide on screen but crops the square that
                    // encloses it, unlike CIRCLE.
                    activity.cropImageView.setCropMode(CropImageView.CropMode.CIRCLE_SQUARE);
                } else {
                    PermissionHelper.requestPermissions(activity);
                }
                break;
        }
    }
}
