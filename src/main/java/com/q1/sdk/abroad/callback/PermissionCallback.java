package com.q1.sdk.abroad.callback;

import java.util.List;

/**
 * Outcome of a runtime permission request.
 */
public interface PermissionCallback {

    void onPermissionsGranted(int requestCode, List<String> perms);

    void onPermissionsDenied(int requestCode, List<String> perms);
}
