// Stand-in for CWAC-Security's RuntimePermissionUtils (not served here), answered from the
// platform's own permission check.
package com.commonsware.cwac.security;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class RuntimePermissionUtils {

    private final Context context;

    public RuntimePermissionUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean useRuntimePermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public boolean hasPermission(String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
