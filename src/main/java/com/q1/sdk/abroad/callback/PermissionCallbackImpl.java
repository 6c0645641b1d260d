/*
 * Forwards EasyPermissions grant and denial results to the game's PermissionCallback, passing the
 * request code and permission list on unchanged. When that callback is null both results are
 * dropped, so passing null is allowed and nothing is reported.
 */
package com.q1.sdk.abroad.callback;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 把 EasyPermissions 的结果转给游戏的 PermissionCallback（可为空）
 */
public class PermissionCallbackImpl implements EasyPermissions.PermissionCallbacks {

    private final PermissionCallback mCallback;

    public PermissionCallbackImpl(PermissionCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (mCallback != null) {
            mCallback.onPermissionsGranted(requestCode, perms);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (mCallback != null) {
            mCallback.onPermissionsDenied(requestCode, perms);
        }
    }
}
