// Stand-in for the nabinbhandari Android permissions library (not served on the package registry):
// a window-less activity that requests the missing permissions from the user and reports the
// answer to the waiting PermissionHandler.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;

public class PermissionsActivity extends Activity {
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_OPTIONS = "options";
    public static final int RC_PERMISSION = 6937;
    public static PermissionHandler permissionHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions == null || permissionHandler == null) {
            finish();
            return;
        }
        Permissions.Options options = (Permissions.Options) getIntent().getSerializableExtra(EXTRA_OPTIONS);
        if (options != null) {
            setTitle(options.rationaleDialogTitle);
        }
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, permissions, RC_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != RC_PERMISSION) {
            return;
        }
        // An empty answer means the request was cancelled: every asked permission counts as denied.
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : getIntent().getStringArrayExtra(EXTRA_PERMISSIONS)) {
            int i = Arrays.asList(permissions).indexOf(permission);
            if (i < 0 || i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        PermissionHandler handler = permissionHandler;
        permissionHandler = null;
        finish();
        if (handler != null) {
            if (denied.isEmpty()) {
                handler.onGranted();
            } else {
                handler.onDenied(this, denied);
            }
        }
    }
}
