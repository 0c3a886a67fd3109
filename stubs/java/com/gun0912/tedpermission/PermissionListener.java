// Stand-in for TedPermission's PermissionListener (a permission helper, not served): the answer to a permission check.
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
