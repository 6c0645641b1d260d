// Stand-in for the AIHelp customer-support SDK (net.aihelp.init.AIHelpSupport): records what it is given and answers init and unread-count requests.
package net.aihelp.init;

import android.content.Context;
import android.text.TextUtils;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.UserConfig;

import java.util.HashMap;
import java.util.Map;

public class AIHelpSupport {

    public interface Listener {
        void onInitialized(boolean initialized, String message);

        void onMessageCountArrived(int count);
    }

    public static String appKey;
    public static String domain;
    public static String appId;
    public static boolean initialized;
    public static String language;
    public static boolean loggingEnabled;
    public static UserConfig userConfig;
    /** Entrance id and data of the last support screen shown. */
    public static String shownEntranceId;
    public static String shownData;
    /** Config of the last conversation opened. */
    public static ConversationConfig shownConversation;
    /** Unread support messages per user id; none unless an agent answers. */
    public static final Map<String, Integer> unreadMessages = new HashMap<>();
    private static Listener sListener;

    public static void setListener(Listener listener) {
        sListener = listener;
    }

    /**
     * Initialises with the app's key, domain and id; all three are needed.
     */
    public static void init(Context context, String key, String appDomain, String id) {
        appKey = key;
        domain = appDomain;
        appId = id;
        initialized = context != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(appDomain) && !TextUtils.isEmpty(id);
        if (sListener != null) {
            sListener.onInitialized(initialized, initialized ? "" : "appKey, domain and appId are required");
        }
    }

    public static void show(String entranceId, String data) {
        if (!initialized) {
            return;
        }
        shownEntranceId = entranceId;
        shownData = data;
    }

    public static void showConversation(ConversationConfig config) {
        if (initialized) {
            shownConversation = config;
        }
    }

    public static void updateSDKLanguage(String languageCode) {
        language = languageCode;
    }

    public static void updateUserInfo(UserConfig config) {
        userConfig = config;
    }

    /**
     * Reports the current user's unread message count.
     */
    public static void startUnreadMessageCountPolling() {
        if (!initialized || userConfig == null || sListener == null) {
            return;
        }
        Integer count = unreadMessages.get(userConfig.getUserId());
        sListener.onMessageCountArrived(count == null ? 0 : count);
    }

    public static void enableLogging(boolean enable) {
        loggingEnabled = enable;
    }
}
