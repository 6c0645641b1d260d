/*
 * Initialises one payment channel once, at construction. The channel counts as ready only when its
 * class loads by name and checkInitParams passes, and mInit records the outcome before initSuc or
 * initFail runs.
 */
package com.q1.sdk.abroad.pay.common;

import com.q1.sdk.abroad.util.LogUtils;

/**
 * 支付渠道初始化：渠道的类库存在且参数检查通过时初始化成功。Runs from the constructor, so a subclass
 * must not rely on its own fields' initialisers inside initSuc.
 */
public abstract class InitManager {

    protected boolean mInit;

    public InitManager() {
        init();
    }

    private void init() {
        try {
            Class.forName(getClassForName());
            if (checkInitParams()) {
                mInit = true;
                LogUtils.d("支付流程", getPlatform() + " 支付初始化成功");
                // An exception or error thrown by initSuc is caught below, so mInit turns false
                // and initFail also runs after it.
                initSuc();
                return;
            }
        } catch (Exception e) {
            LogUtils.w("支付流程", getPlatform() + " 支付初始化失败: " + e.getMessage());
        } catch (Error e) {
            LogUtils.w("支付流程", getPlatform() + " 支付初始化失败: " + e.getMessage());
        }
        mInit = false;
        initFail();
    }

    protected abstract boolean checkInitParams();

    protected abstract void initSuc();

    protected abstract void initFail();

    protected abstract String getClassForName();

    protected abstract String getPlatform();
}
