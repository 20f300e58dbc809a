/*
 * The answer to a PermissionHelper request: either all granted, or the first refused permission
 * with a tip.
 */
package com.quararen.permission;

public interface PermissionCallback {
    void onGranted();

    void onDenied(String permission, String tips);
}
