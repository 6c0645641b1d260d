// Stand-in for the HappyHour channel SDK's permission callback (com.happyhour.mobilesdk.permission.PermissionCallBack).
package com.happyhour.mobilesdk.permission;

public class PermissionCallBack {

    public interface PermissionCallBackListener {
        void onPCBResult(boolean granted);
    }
}
