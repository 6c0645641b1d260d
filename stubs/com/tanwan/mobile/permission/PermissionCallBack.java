// Stand-in for the TanWan channel SDK's permission callback (com.tanwan.mobile.permission.PermissionCallBack).
package com.tanwan.mobile.permission;

public class PermissionCallBack {

    public interface PermissionCallBackListener {
        void onPCBResult(boolean granted);
    }
}
