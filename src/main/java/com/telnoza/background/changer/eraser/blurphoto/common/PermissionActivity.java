/*
 * A base activity that checks a set of runtime permissions and calls the subclass's
 * onPermissionGranted with the request code once all of them are held. requestAppPermissions calls
 * back at once when everything is already granted; otherwise it asks the system, and the answer
 * arrives in onRequestPermissionsResult. A denial produces no callback.
 */
package com.telnoza.background.changer.eraser.blurphoto.common;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseIntArray;

public abstract class PermissionActivity extends AppCompatActivity {

    private SparseIntArray rationaleMessageIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before requestAppPermissions. Calling requestAppPermissions before onCreate
        // would hit a null map.
        rationaleMessageIds = new SparseIntArray();
    }

    public abstract void onPermissionGranted(int requestCode);

    public void requestAppPermissions(String[] permissions, int rationaleMessageId, final int requestCode) {
        rationaleMessageIds.put(requestCode, rationaleMessageId);

        int permissionCheck = 0;
        boolean showRationaleBeforeRequest = false;
        for (String permission : permissions) {
            // checkSelfPermission gives 0 for granted and -1 for denied, so the sum is 0 only when
            // every permission is granted; for example, one granted and one denied gives -1.
            permissionCheck += ContextCompat.checkSelfPermission(this, permission);
            if (showRationaleBeforeRequest || ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                showRationaleBeforeRequest = true;
            }
        }

        if (permissionCheck != 0) {
            if (showRationaleBeforeRequest) {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
            } else {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
            }
        } else {
            onPermissionGranted(requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        int permission = 0;
        // Summed the same way: any denied result makes the total negative.
        for (int i : grantResults) {
            permission += i;
        }

        // The system sends an empty result array when the request is interrupted, and that also
        // sums to 0, hence the length check.
        if (grantResults.length > 0 && permission == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted(requestCode);
        }
    }
}
