// Stand-in for the nabinbhandari Android permissions library (not served on the package registry):
// reports onGranted at once when every permission is held, otherwise asks the user through
// PermissionsActivity, which reports the answer.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This stub ignores the rationale argument and never shows a rationale or settings dialog, unlike
 * the library, which explains an earlier-denied permission with it and can offer settings after a
 * permanent denial.
 */
public class Permissions {

    public static class Options implements Serializable {
        public String rationaleDialogTitle = "Permissions Required";
        public String settingsDialogTitle = "Permissions Required";

        public Options setRationaleDialogTitle(String title) {
            this.rationaleDialogTitle = title;
            return this;
        }

        public Options setSettingsDialogTitle(String title) {
            this.settingsDialogTitle = title;
            return this;
        }
    }

    public static void check(Context context, String[] permissions, String rationale, Options options,
                             PermissionHandler handler) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        PermissionsActivity.permissionHandler = handler;
        Intent intent = new Intent(context, PermissionsActivity.class)
                .putExtra(PermissionsActivity.EXTRA_PERMISSIONS, missing.toArray(new String[0]))
                .putExtra(PermissionsActivity.EXTRA_OPTIONS, options);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
