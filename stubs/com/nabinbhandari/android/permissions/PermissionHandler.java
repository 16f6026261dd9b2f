// Stand-in for the nabinbhandari Android permissions library (not served on the package registry):
// the answer a Permissions.check reports.
package com.nabinbhandari.android.permissions;

import android.content.Context;

import java.util.ArrayList;

public abstract class PermissionHandler {
    public abstract void onGranted();

    public abstract void onDenied(Context context, ArrayList<String> deniedPermissions);
}
