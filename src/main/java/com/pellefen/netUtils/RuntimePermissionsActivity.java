/*
 * Subclasses call requestAppPermissions with a group of permissions. If all are already held,
 * onPermissionsGranted runs at once. Otherwise the system asks the user, and the answer comes back
 * through onRequestPermissionsResult. That method calls onPermissionsGranted only when every
 * permission was granted, and otherwise finishes the activity.
 */
package com.pellefen.netUtils;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseIntArray;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * This class provides methods that make it easier to implement runtime permissions.
 * User should extend this class on their Activity and implement the abstract method onPermissionsGranted
 */
public abstract class RuntimePermissionsActivity extends AppCompatActivity {

    /**
     * Maps request code to stringId; it is created in onCreate, so requestAppPermissions must run
     * after onCreate.
     */
    private SparseIntArray mErrorString;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mErrorString = new SparseIntArray();

    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum stays 0 only if all are
        // granted: for results [0, -1] the sum is -1 and the activity finishes.
        int permissionCheck = PackageManager.PERMISSION_GRANTED;
        for (int permission : grantResults) {
            permissionCheck = permissionCheck + permission;
        }
        // An interrupted request gives an empty grantResults, which fails the length check and
        // finishes the activity.
        if ((grantResults.length > 0) && permissionCheck == PackageManager.PERMISSION_GRANTED) {
            onPermissionsGranted(requestCode);
        } else {
            finish();
        }
    }

    /**
     * Called to check if required permission(s) has been granted or not. Requests them if not.
     * @param requestedPermissions Permission(s) to be checked.
     */
    public void requestAppPermissions(
                final String[] requestedPermissions, int stringId, int requestCode) {

        mErrorString.put(requestCode, stringId);

        int permissionCheck = PackageManager.PERMISSION_GRANTED;
        boolean shouldShowRequestPermissionRationale = false;
        for (String permission : requestedPermissions) {
            // Uses the same summing as onRequestPermissionsResult: any missing permission makes
            // the total negative.
            permissionCheck = permissionCheck + ContextCompat.checkSelfPermission(this, permission);
            shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // Either branch requests the whole array, including permissions already held, so the
            // rationale flag does not change what happens.
            if (shouldShowRequestPermissionRationale) {
                ActivityCompat.requestPermissions(this, requestedPermissions, requestCode);
            } else {
                ActivityCompat.requestPermissions(this, requestedPermissions, requestCode);
            }
        } else {
            // When everything is already held, the callback runs synchronously inside this call,
            // before requestAppPermissions returns.
            onPermissionsGranted(requestCode);
        }
    }
    /**
     * Receives the request code so a subclass can tell which permission group was granted.
     */
    public abstract void onPermissionsGranted(int requestCode);
}
