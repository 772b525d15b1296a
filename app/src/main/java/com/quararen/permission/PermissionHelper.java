package com.quararen.permission;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ListIterator;

/**
 * Asks for permissions one after another for a page: granted when all are held; the first refused one is
 * reported.
 */
public class PermissionHelper {
    private static final int REQUEST_CODE = 0x5e;
    private final Fragment fragment;

    public PermissionHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    public void request(ListIterator<String> permissions, PermissionCallback callback) {
        while (permissions.hasNext()) {
            String permission = permissions.next();
            if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                fragment.requestPermissions(new String[]{permission}, REQUEST_CODE);
                callback.onDenied(permission, "");
                return;
            }
        }
        callback.onGranted();
    }
}
