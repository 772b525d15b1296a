/*
 * Outcome of a permission request: all held, or the first one not held.
 */
package com.quararen.permission;

public interface PermissionCallback {
    void onGranted();

    void onDenied(String permission, String tips);
}
