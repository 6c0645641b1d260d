/*
 * Static facade over AIHelpSupport for customer service. init must run first: it installs a
 * listener that forwards initialization results and unread-message counts to the config's
 * callback, then starts AIHelp with the config's key, domain and id. The other methods open
 * screens, switch language, update the user or toggle logging.
 */
package com.q1.sdk;

import android.content.Context;

import com.q1.sdk.abroad.callback.AihelpDefaultCallback;
import com.q1.sdk.abroad.entity.AIHelpConfig;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.init.AIHelpSupport;

/**
 * AIHelp 客服封装
 */
public class AIHelperSDK {

    /**
     * 初始化，AIHelp 的事件转给 config 中的 AihelpDefaultCallback
     */
    public static void init(Context context, AIHelpConfig config) {
        // Read once and captured by the listener, so replacing the config's callback later does
        // not redirect events.
        final AihelpDefaultCallback callback = config.getAihelpCallback();
        // Each event is dropped when the config carries no callback.
        AIHelpSupport.setListener(new AIHelpSupport.Listener() {
            @Override
            public void onInitialized(boolean initialized, String message) {
                if (callback != null) {
                    callback.onAIHelpInitialized(initialized, message);
                }
            }

            @Override
            public void onMessageCountArrived(int count) {
                if (callback != null) {
                    callback.onMessageCountArrived(count);
                }
            }
        });
        AIHelpSupport.init(context, config.getAppKey(), config.getAppDomain(), config.getAppId());
    }

    /**
     * 打开客服页
     *
     * @param code 入口编号
     * @param json 带给该入口的数据
     */
    public static void showRPA(String code, String json) {
        AIHelpSupport.show(code, json);
    }

    /**
     * 打开客服会话
     */
    public static void showConversation(ConversationConfig config) {
        AIHelpSupport.showConversation(config);
    }

    public static void updateLanguage(String languageCode) {
        AIHelpSupport.updateSDKLanguage(languageCode);
    }

    /**
     * 以该用户开始轮询未读消息数，结果到 onMessageCountArrived
     */
    public static void setOnUnreadMessageCountPolling(UserConfig userConfig) {
        // The user is updated first so the polling started next counts unread messages for this
        // user.
        AIHelpSupport.updateUserInfo(userConfig);
        AIHelpSupport.startUnreadMessageCountPolling();
    }

    public static void updateUserInfo(UserConfig userConfig) {
        AIHelpSupport.updateUserInfo(userConfig);
    }

    public static void enableLogging(boolean enable) {
        AIHelpSupport.enableLogging(enable);
    }
}
