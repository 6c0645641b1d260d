/*
 * Acts as a process-wide singleton facade that a game's host activity uses for login, payment,
 * reporting, permissions, web pages and lifecycle forwarding. The host calls onCreate(Activity,
 * SdkConfig) first. That call sets the application context, installs a shared OkHttp client and
 * MMKV storage, and checks the app id and key from metadata. It then builds every manager through
 * init and initThirdSdk, sends three configuration requests and records start-up events. mInit
 * turns true right after init returns and drops back to false if any later step throws; many
 * public methods do nothing while it is false. Lifecycle, activity-result and permission callbacks
 * are passed on to whichever channel managers exist, and pay sends each order either to the order
 * pipeline or to mPaymentManager with a callback that reports the outcome.
 */
package com.q1.sdk.abroad.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;
import com.google.gson.reflect.TypeToken;
import com.q1.common.AndroidLibrary;
import com.q1.common.app.ActivityManager;
import okhttp3.OkHttpClient;
import com.q1.common.net.okhttp.interceptor.LoggerInterceptor;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.util.OkHttpUtils;
import com.q1.sdk.Advertiser;
import com.q1.sdk.abroad.ad.ump.UmpManager;
import com.q1.sdk.abroad.callback.Callback;
import com.q1.sdk.abroad.callback.DefaultRequestCallback;
import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.callback.PermissionCallback;
import com.q1.sdk.abroad.callback.PermissionCallbackImpl;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.entity.ConfigEntity;
import com.q1.sdk.abroad.entity.DateEntity;
import com.q1.sdk.abroad.entity.DeveloperConfigEntity;
import com.q1.sdk.abroad.entity.InitModuleEntity;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.entity.SdkConfig;
import com.q1.sdk.abroad.entity.ThirdAdReport;
import com.q1.sdk.abroad.entity.ThirdGameReport;
import com.q1.sdk.abroad.firebase.FirebasePushManager;
import com.q1.sdk.abroad.firebase.FirebaseTokenListener;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.http.HttpHelper;
import com.q1.sdk.abroad.http.OkHttpDns;
import com.q1.sdk.abroad.http.Router;
import com.q1.sdk.abroad.manager.AdjustAttributionManager;
import com.q1.sdk.abroad.manager.DeviceManager;
import com.q1.sdk.abroad.manager.GoogleIdManager;
import com.q1.sdk.abroad.manager.LoginManager;
import com.q1.sdk.abroad.manager.OnlineTimeManager;
import com.q1.sdk.abroad.manager.PayManager;
import com.q1.sdk.abroad.manager.PaymentManager;
import com.q1.sdk.abroad.manager.PropertiesManager;
import com.q1.sdk.abroad.manager.Resultable;
import com.q1.sdk.abroad.manager.ReviewListener;
import com.q1.sdk.abroad.manager.SDKThinkingReportManager;
import com.q1.sdk.abroad.manager.ShareManager;
import com.q1.sdk.abroad.manager.UserManager;
import com.q1.sdk.abroad.manager.ViewManager;
import com.q1.sdk.abroad.manager.WebViewManager;
import com.q1.sdk.abroad.manager.impl.AmazonLoginManagerImpl;
import com.q1.sdk.abroad.manager.impl.AmazonPayManagerImpl;
import com.q1.sdk.abroad.manager.impl.AwLoginManagerImpl;
import com.q1.sdk.abroad.manager.impl.AwPayManageImpl;
import com.q1.sdk.abroad.manager.impl.CatappultPayManagerImpl;
import com.q1.sdk.abroad.manager.impl.DeviceManagerImpl;
import com.q1.sdk.abroad.manager.impl.FacebookShareManagerImpl;
import com.q1.sdk.abroad.manager.impl.FbLoginManagerImpl;
import com.q1.sdk.abroad.manager.impl.GoogleIdManagerImpl;
import com.q1.sdk.abroad.manager.impl.GoogleLoginManagerImpl;
import com.q1.sdk.abroad.manager.impl.HwLoginManagerImpl;
import com.q1.sdk.abroad.manager.impl.OneStorePayManagerImpl;
import com.q1.sdk.abroad.manager.impl.OnlineTimeManagerImpl;
import com.q1.sdk.abroad.manager.impl.PaymentManagerImpl;
import com.q1.sdk.abroad.manager.impl.PropertiesManagerImpl;
import com.q1.sdk.abroad.manager.impl.ShenHunLoginManagerImpl;
import com.q1.sdk.abroad.manager.impl.ShenHunPayManagerImpl;
import com.q1.sdk.abroad.manager.impl.SnLoginManagerImpl;
import com.q1.sdk.abroad.manager.impl.SnPayManageImpl;
import com.q1.sdk.abroad.manager.impl.ThinkingReportManager;
import com.q1.sdk.abroad.manager.impl.TwLoginManagerImpl;
import com.q1.sdk.abroad.manager.impl.TwPayManageImpl;
import com.q1.sdk.abroad.manager.impl.TwV3LoginManagerImpl;
import com.q1.sdk.abroad.manager.impl.TwV3PayMangeImpl;
import com.q1.sdk.abroad.manager.impl.TwitterLoginManagerImpl;
import com.q1.sdk.abroad.manager.impl.UserManagerImpl;
import com.q1.sdk.abroad.manager.impl.ViewManagerImpl;
import com.q1.sdk.abroad.manager.impl.WebViewManagerImpl;
import com.q1.sdk.abroad.pay.common.ApplyOrder;
import com.q1.sdk.abroad.pay.common.PayReport;
import com.q1.sdk.abroad.pay.common.PaymentInfo;
import com.q1.sdk.abroad.pay.common.PaymentUtils;
import com.q1.sdk.abroad.pay.common.interf.IPay;
import com.q1.sdk.abroad.pay.google.GooglePay;
import com.q1.sdk.abroad.pay.huawei.HuaweiPay;
import com.q1.sdk.abroad.report.Reporter;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.report.util.ReportSpUtils;
import com.q1.sdk.abroad.reportV2.ReportManager;
import com.q1.sdk.abroad.reportV2.data.ReportData;
import com.q1.sdk.abroad.repository.ConfigRepository;
import com.q1.sdk.abroad.service.ServiceFactory;
import com.q1.sdk.abroad.util.ConfigUtils;
import com.q1.sdk.abroad.util.GsonUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.sdk.abroad.util.ObjectUtils;
import com.q1.sdk.abroad.util.Q1SpUtils;
import com.q1.sdk.abroad.util.Q1Utils;
import com.q1.sdk.abroad.util.TextManager;
import com.q1.sdk.abroad.util.TimeUtils;
import com.q1.sdk.abroad.webview.H5WebViewActivity;
import com.q1.sdk.apm.bean.BlockInfo;
import com.q1.sdk.apm.bean.CrashInfo;
import com.q1.sdk.apm.bean.ReportBean;
import com.q1.sdk.apm.core.APMCallback;
import com.q1.sdk.apm.core.ExceptionListener;
import com.q1.sdk.apm.core.Q1ApmSDK;
import com.q1.sdk.apm.report.ReportCallbackV2;
import com.q1.sdk.apm.report.ReportDataManager;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The suppression covers getManager, which casts the stored manager to whatever type T the caller
 * assigns it to.
 */
@SuppressWarnings("unchecked")
public class Q1Sdk {

    private static final String TAG = "Q1SDK";

    /**
     * Host activity from onCreate, handed to channel managers through getActivity; it stays null
     * until onCreate runs, so activity-based calls made earlier get null.
     */
    private Activity mActivity;
    /**
     * Application context, filled only by setApplication; hasPermission and the AndroidLibrary
     * setup in onCreate read it.
     */
    private Context mContext;
    private Application mApplication;

    private OnlineTimeManager mOnlineTimeManager;
    private PermissionCallback mPermissionCallback;
    /**
     * Receivers for onActivityResult, refilled by initThirdSdk; results are dispatched in the
     * order entries were added there.
     */
    private List<Resultable> mResultables = new ArrayList<>();

    // 1、分析厂商
    private SDKThinkingReportManager mThinkingReportManager;
    // 2、登录渠道
    private UserManager mUserManager;
    private LoginManager mTwitterLoginManager;
    private LoginManager mFbLoginManager;
    private LoginManager mGoogleLoginManager;
    private AmazonLoginManagerImpl mAmazonLoginManager;
    private LoginManager mHwLoginManager;
    private ShareManager mFacebookShareManager;
    private AwLoginManagerImpl mAwLoginManager;
    private TwLoginManagerImpl mTwLoginManager;
    private TwV3LoginManagerImpl mTwV3LoginManager;
    //登陆google Id服务
    private GoogleIdManager mGoogleIdManager;
    // 3、支付渠道
    private PayManager mAmPayManager;
    private PayManager mOneStorePayManager;
    private PayManager mCatappultPayManager;
    private PayManager mAwPayManager;
    private SnLoginManagerImpl mSnLoginManager;
    private ShenHunLoginManagerImpl mShenHunLoginManager;
    private PayManager mSnPayManager;
    private PayManager mShenHunPayManager;
    private PayManager mTwPayManager;
    private PayManager mTwV3PayManager;
    // 4、内购
    private PaymentManager mPaymentManager;
    // 5、跳转网页
    private WebViewManager mWebViewManager;
    // 6、自定义 UI
    private ViewManager mViewManager;
    // 7、配置文件
    private PropertiesManager mPropertiesManager;
    // 8、设备信息
    private DeviceManager mDeviceManager;
    // 9、配置信息
    private Configuration mConfiguration;

    private SdkConfig mConfig;
    /**
     * Gate for most public calls: true only after init has returned inside onCreate, and false
     * again when appId or appKey is missing or a later onCreate step throws.
     */
    private boolean mInit = false;

    /**
     * Created in initThirdSdk without a class probe, so both exist after init; only huaweiPay is
     * also registered for activity results.
     */
    private IPay googlePay;
    private IPay huaweiPay;
    /**
     * Role-login flag written by setRoleLogin and read by getRoleLogin; volatile so a write on one
     * thread is seen by reads on another.
     */
    private volatile boolean mLogin;

    /**
     * Volatile is needed for the double-checked locking in getInstance, so no thread can see a
     * non-null reference before the constructor's writes are visible.
     */
    private static volatile Q1Sdk sInstance;

    private Q1Sdk() {
    }

    /**
     * 单例模式：get 实例
     *
     * @return Q1Sdk 实例
     */
    public static Q1Sdk sharedInstance() {
        return Q1Sdk.getInstance();
    }

    /**
     * 单例模式：双重检验锁
     *
     * @return SDK 实例
     */
    private static Q1Sdk getInstance() {
        // The first check skips the lock once the instance exists; the second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (sInstance == null) {
            synchronized (Q1Sdk.class) {
                if (sInstance == null) {
                    sInstance = new Q1Sdk();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取配置信息
     *
     * @return 配置信息
     */
    public SdkConfig getConfig() {
        // Falls back to a default-built SdkConfig, so callers get a config even before onCreate or
        // when onCreate was given null; this lazy creation is not synchronized.
        if (mConfig == null) {
            mConfig = new SdkConfig.Builder().build();
        }
        return mConfig;
    }

    /**
     * 获取当前 SDK 是否为 debug 模式
     *
     * @return true: debug 模式
     */
    public boolean isDebug() {
        return Router.isDebugMode();
    }

    /**
     * 初始化
     *
     * @param activity
     * @param config
     */
    public void onCreate(Activity activity, SdkConfig config) {

        long startTime = System.currentTimeMillis();
        try {
            // A null activity aborts before any field is set, leaving mInit false so guarded
            // methods stay inert.
            if (ObjectUtils.isNull(activity)) {
                mInit = false;
                Log.d(TAG, "Init failed, activity param must not be null");
                return;
            }

            mConfig = config;
            mActivity = activity;
            // Must run before library.init below, because setApplication is what fills mContext,
            // which is otherwise still null there.
            Q1Sdk.sharedInstance().setApplication(activity.getApplication());

            ActivityManager.getInstance().init(activity.getApplication());

            AndroidLibrary.Builder builder = new AndroidLibrary.Builder();
            AndroidLibrary library = builder.build();
            library.init(mContext);

            //netWork mOkHttpClient
            OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                    .dns(new OkHttpDns())
                    //连接超时
                    .connectTimeout(60000L, TimeUnit.MILLISECONDS)
                    //读取超时
                    .readTimeout(10000L, TimeUnit.MILLISECONDS)
                    .addInterceptor(new LoggerInterceptor())
                    .build();

            // Installs the shared client, with its custom DNS, 60 s connect timeout, 10 s read
            // timeout and logging interceptor, for code that goes through OkHttpUtils.
            OkHttpUtils.getInstance().setOkHttpClient(mOkHttpClient);

            MMKV.initialize(Q1Sdk.sharedInstance().getApplication());

            // A missing appId or appKey stops init here, after the context, HTTP client and MMKV
            // are already set up; an openSdkError report is sent and mInit stays false.
            if (TextUtils.isEmpty(MetaUtils.appId())) {
                mInit = false;
                Reporter.getInstance().openSdkError("msg=appid is null");
                Log.d(TAG, "Init failed, appId cannot be null");
                return;
            }

            if (TextUtils.isEmpty(MetaUtils.appKey())) {
                mInit = false;
                Reporter.getInstance().openSdkError("msg=appKey is null");
                Log.d(TAG, "Init failed, appKey cannot be null");
                return;
            }

            // Created before init so that getUuid, called from initApm inside init, uses this
            // manager rather than a temporary one.
            mDeviceManager = new DeviceManagerImpl();
            mThinkingReportManager = new ThinkingReportManager();

            ReportManager.getInstance().reportInit(mContext);

            // Two separate start counters are kept: Q1SpUtils's counter goes up here, and
            // ReportSpUtils's goes up at the later saveStartNum.
            ReportSpUtils.saveFirst(0);
            Q1SpUtils.incrementStartNum();

            Reporter.getInstance().onCreate();

            // init builds every manager; because mInit is set only after init returns, an
            // exception inside init leaves all guarded methods as no-ops.
            init(activity.getApplication());
            mInit = true;
            LogUtils.d("Q1SDK init succeed");
            LogUtils.d("主线程信息" + Thread.currentThread().getId() + " " + Thread.currentThread().getName());

            // mInit is already true when these requests are sent, so init counts as successful
            // whatever they return.
            requestConfig();

            // 启动量缓存＋1
            ReportSpUtils.saveStartNum(ReportSpUtils.getStartNum() + 1);

            Reporter.getInstance().openSdk();

            ReportHelper.track("q1_sdk_init_suc", ParamsHelper.createParams("startNum", Q1SpUtils.getStartNum()));

            // Needs mAwLoginManager, created by init, and the activity's launch intent, so it must
            // follow init.
            onCreate();

            long time = System.currentTimeMillis();

            // The duration is milliseconds from entry to here: a start at 1000 ms and a finish at
            // 1350 ms is reported as "350".
            String initData = GsonUtils.toJson(new InitModuleEntity("init_finish", String.valueOf(time - startTime)));
            ReportHelper.track("q1SdkInit", ParamsHelper.createParams().put("initStatus", new JSONObject(initData)).build());

        } catch (Exception e) {
            e.printStackTrace();
            String stackTraceString = Log.getStackTraceString(e);
            Reporter.getInstance().openSdkError("msg=" + stackTraceString);
            ReportHelper.track("q1_sdk_init_fail", ParamsHelper.createParams("message", stackTraceString));
            LogUtils.d("Q1SDK init failed");
            mInit = false;
        }
    }

    /**
     * Uses the analytics server URL from metadata when it is non-empty; otherwise the built-in
     * default address is returned.
     */
    public String getThinkingUrl() {
        String thinkingResult = MetaUtils.thinkingServerUrl();
        if (!TextUtils.isEmpty(thinkingResult)) {
            return thinkingResult;
        } else {
            return "https://data.analytics.example";
        }
    }

    /**
     * Reads push data from the intent that launched the activity; onNewIntent does the same for
     * intents delivered later.
     */
    private void onCreate() {
        FirebasePushManager.getInstance().getFirebasePushData(getActivity().getIntent());
        if (mAwLoginManager != null) {
            mAwLoginManager.onCreate(getActivity());
        }
    }

    public void onStart() {
        if (!mInit) {
            return;
        }
        if (mAwLoginManager != null) {
            mAwLoginManager.onStart(getActivity());
        }
    }

    public void onResume() {
        if (!mInit) {
            return;
        }
        LogUtils.d("游戏进入前台");
        // The helper config is fetched again on every return to the foreground, before channels
        // are resumed.
        Q1Utils.getConfigFromQ1Helper(getActivity());


        if (mAmazonLoginManager != null) {
            mAmazonLoginManager.onResume();
        }

        if (mOnlineTimeManager != null) {
            mOnlineTimeManager.onResume();
        }

        if (googlePay != null) {
            googlePay.onResume();
        }
        // The Amazon, OneStore and Catappult pay managers query purchases here rather than
        // resuming; managers left null by the class probes in initThirdSdk are skipped.
        if (mAmPayManager != null) {
            mAmPayManager.queryPurchase();
        }
        if (huaweiPay != null) {
            huaweiPay.onResume();
        }
        if (mOneStorePayManager != null) {
            mOneStorePayManager.queryPurchase();
        }
        if (mCatappultPayManager != null) {
            mCatappultPayManager.queryPurchase();
        }
        if (mAwLoginManager != null) {
            mAwLoginManager.onResume(getActivity());
        }
        if (mSnLoginManager != null) {
            mSnLoginManager.onResume(getActivity());
        }
        if (mShenHunLoginManager != null) {
            mShenHunLoginManager.onResume();
        }
        if (mTwLoginManager != null) {
            mTwLoginManager.onResume(getActivity());
        }
        if (mTwV3LoginManager != null) {
            mTwV3LoginManager.onResume(getActivity());
        }
        Reporter.getInstance().onResume();
        ReportHelper.track("q1_on_resume");
    }

    public void onPause() {
        if (!mInit) {
            return;
        }

        LogUtils.d("游戏切入后台");

        // There is no null check because mInit being true means init ran and created
        // mOnlineTimeManager.
        mOnlineTimeManager.onPause();
        Reporter.getInstance().onPause();
        // The user properties are written only from the token listener; first_pid uses set-once,
        // so later pauses keep the first value written.
        FirebasePushManager.getInstance().getFirebaseToken(new FirebaseTokenListener() {
            @Override
            public void onComplete(String token) {
                ReportManager.getInstance().thinkingAttributesBuilder()
                        .setUserSet("latest_online_time", TimeUtils.currentTime())
                        .setUserSet("firebase_token", token)
                        .setUserSetOnce("first_pid", MetaUtils.pid())
                        .addThinking(ReportTarget.THINKING_GAME)
                        .userSet()
                        .userSetOnce();
            }
        });
        ReportHelper.track("q1_on_pause");

        if (googlePay != null) {
            googlePay.onPause();
        }

        if (huaweiPay != null) {
            huaweiPay.onPause();
        }
        if (mAwLoginManager != null) {
            mAwLoginManager.onPause(getActivity());
        }
        if (mSnLoginManager != null) {
            mSnLoginManager.onPause(getActivity());
        }
        if (mShenHunLoginManager != null) {
            mShenHunLoginManager.onPause();
        }

        if (mTwLoginManager != null) {
            mTwLoginManager.onPause(getActivity());
        }
        if (mTwV3LoginManager != null) {
            mTwV3LoginManager.onPause(getActivity());
        }
    }

    public void onStop() {
        if (!mInit) {
            return;
        }
        if (mAwLoginManager != null) {
            mAwLoginManager.onStop(getActivity());
        }
    }

    /**
     * Only the AW, TW and TW_V3 login managers receive the destroy call.
     */
    public void onDestroy() {
        if (!mInit) {
            return;
        }
        if (mAwLoginManager != null) {
            mAwLoginManager.onDestroy(getActivity());
        }

        if (mTwLoginManager != null) {
            mTwLoginManager.onDestroy(getActivity());
        }

        if (mTwV3LoginManager != null) {
            mTwV3LoginManager.onDestroy(getActivity());
        }
    }

    public void onRestart() {
        if (!mInit) {
            return;
        }
        if (mAwLoginManager != null) {
            mAwLoginManager.onRestart(getActivity());
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (!mInit) {
            return;
        }
        if (mAwLoginManager != null) {
            mAwLoginManager.onWindowFocusChanged(hasFocus);
        }
    }

    public void onNewIntent(Intent intent) {
        if (!mInit) {
            return;
        }

        // Replacing the activity's intent makes later getActivity().getIntent() calls see this
        // intent instead of the launch intent.
        getActivity().setIntent(intent);
        FirebasePushManager.getInstance().getFirebasePushData(intent);
        if (mAwLoginManager != null) {
            mAwLoginManager.onNewIntent(intent);
        }
    }

    public void adReport(ThirdAdReport params) {
        if (!mInit) {
            return;
        }
        if (mAwLoginManager != null) {
            mAwLoginManager.adReport(params);
        }
    }

    public void gameReport(ThirdGameReport params) {
        if (!mInit) {
            return;
        }
        if (mAwLoginManager != null) {
            mAwLoginManager.gameReport(params);
        }
    }

    public void switchAccount() {
        if (!mInit) {
            return;
        }
        // Dispatches by the configured channel type: TW, AW or AW_V3, and TW_V3 each reach their
        // own manager, and any other channel type does nothing.
        int channelType = getConfig().getChannelType();
        if (channelType == CommConstants.CHANNEL_TW) {
            if (mTwLoginManager != null) {
                mTwLoginManager.switchAccount();
            }
        } else if (channelType == CommConstants.CHANNEL_AW_V3 || channelType == CommConstants.CHANNEL_AW) {
            if (mAwLoginManager != null) {
                mAwLoginManager.switchAccount();
            }
        } else if (channelType == CommConstants.CHANNEL_TW_V3) {
            if (mTwV3LoginManager != null) {
                mTwV3LoginManager.switchAccount();
            }
        }
    }

    public void setReviewListener(ReviewListener reviewListener) {
        if (!mInit) {
            return;
        }
        if (mAwLoginManager != null) {
            mAwLoginManager.setReviewListener(reviewListener);
        }
    }

    public void reviewInit() {
        if (!mInit) {
            return;
        }
        if (mAwLoginManager != null) {
            mAwLoginManager.reviewInit();
        }
    }

    public void reviewStart() {
        if (!mInit) {
            return;
        }
        if (mAwLoginManager != null) {
            mAwLoginManager.reviewStart(getActivity());
        }
    }

    public void platformEventReport(String name, Map<String, String> map) {
        if (!mInit) {
            return;
        }
        if (mAwLoginManager != null) {
            mAwLoginManager.platformEventReport(name, map);
        }
    }

    public String getThirdUserInfo() {
        if (!mInit) {
            return "";
        }
        // An empty string comes back when the SDK is not initialized or no AW login manager
        // exists.
        if (mAwLoginManager != null) {
            return mAwLoginManager.getThirdUserInfo();
        }
        return "";
    }

    public void enterGameMain() {
        if (!mInit) {
            return;
        }
        if (mAwLoginManager != null) {
            mAwLoginManager.enterGameMain();
        }
    }

    public void deleteAccount() {
        if (!mInit) {
            return;
        }
        // Only the TW login manager handles account deletion; other channels ignore this call.
        if (mTwLoginManager != null) {
            mTwLoginManager.deleteAccount();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mInit) {
            return;
        }
        if (mResultables == null) {
            return;
        }

        // Request codes are not filtered here, so every non-null receiver sees every result.
        for (Resultable resultable : mResultables) {
            if (resultable != null) {
                resultable.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public boolean hasPermission(String permission) {
        if (!mInit) {
            return false;
        }
        // Returns false before init even if the permission is actually granted, because of the
        // mInit gate.
        return EasyPermissions.hasPermissions(mContext, permission);
    }

    public boolean hasPermission(String[] permissions) {
        if (!mInit) {
            return false;
        }
        return EasyPermissions.hasPermissions(mContext, permissions);
    }

    public void requestPermissions(String rationale, String[] permissions, PermissionCallback callback) {
        if (!mInit) {
            return;
        }
        // Only permissions not yet granted are requested: asking for CAMERA and RECORD_AUDIO with
        // CAMERA already granted requests RECORD_AUDIO alone. When none is missing, the method
        // returns without storing or calling the callback.
        List<String> permissionsToRequest = new ArrayList<>();
        for (String permission : permissions) {
            boolean hasPermission = EasyPermissions.hasPermissions(getActivity(), permission);
            if (!hasPermission) {
                permissionsToRequest.add(permission);
            }
        }

        if (permissionsToRequest.size() == 0) {
            LogUtils.d("The permissions you want to request are all granted");
            return;
        }

        // Stored so onRequestPermissionsResult can wrap it; a second request made before the first
        // is answered replaces it.
        mPermissionCallback = callback;
        EasyPermissions.requestPermissions(getActivity(), rationale, CommConstants.REQUEST_CODE_PERMISSION, permissionsToRequest.toArray(new String[0]));
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!mInit) {
            return;
        }
        // Results reach the stored callback through EasyPermissions and also go to both TW login
        // managers, whatever the request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionCallbackImpl(mPermissionCallback));
        if (mTwLoginManager != null) {
            mTwLoginManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (mTwV3LoginManager != null) {
            mTwV3LoginManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void showUserCenter() {
        // Not gated by mInit: before init both managers are null and nothing happens, and after
        // init both exist, so both are asked.
        if (mTwV3LoginManager != null) {
            mTwV3LoginManager.showUserCenter(getActivity());
        }
        if (mTwLoginManager != null) {
            mTwLoginManager.showUserCenter(getActivity());
        }
    }

    public void showCustomerService() {
        // Uses the same two-manager dispatch as showUserCenter.
        if (mTwV3LoginManager != null) {
            mTwV3LoginManager.showCustomerService(getActivity());
        }
        if (mTwLoginManager != null) {
            mTwLoginManager.showCustomerService(getActivity());
        }
    }

    public void shareLink(String title, String desc, String linkUrl) {
        if (mTwV3LoginManager != null) {
            mTwV3LoginManager.shareLink(getActivity(), title, desc, linkUrl);
        }
        if (mTwLoginManager != null) {
            mTwLoginManager.shareLink(getActivity(), title, desc, linkUrl);
        }
    }

    public Callback getCallback() {
        return getConfig().getCallback();
    }

    /**
     * 初始化代码
     *
     * @param application Application
     */
    public void init(Context application) {
        // Advertiser and initApm below use mApplication, which onCreate sets through
        // setApplication before calling here.
        mUserManager = new UserManagerImpl();
        mViewManager = new ViewManagerImpl();
        mPaymentManager = new PaymentManagerImpl();
        mWebViewManager = new WebViewManagerImpl();
        mPropertiesManager = new PropertiesManagerImpl();
        // Must follow the construction of mPropertiesManager above, since the log level comes from
        // it.
        initLogger();
        mConfiguration = new Configuration.Factory().factory();
        mOnlineTimeManager = new OnlineTimeManagerImpl();
        initThirdSdk();

        //初始化广告数据监测模块
        Advertiser.getInstance().init(mApplication, isDebug());
        Advertiser.getInstance().trackActivatedApp();

        //获取文案
        TextManager.queryConfigTexts();

        //初始化 UMP
        UmpManager.getInstance().initUmp();

        //初始化 apm
        initApm(mApplication);
    }

    private void initApm(Application application) {
        try {
            // Probes for the APM library; if it is absent, ClassNotFoundException skips all the
            // registration and init below.
            Class.forName("com.q1.sdk.apm.core.Q1ApmSDK");
            // The base value is "1" in debug mode and "2" otherwise.
            ReportDataManager
                    .getInstance()
                    .putBaseData("envirment", Router.isDebugMode() ? "1" : "2");
            Q1ApmSDK.registerReportCallbackV2(new ReportCallbackV2() {
                @Override
                public void apmReportEventV2(ReportBean bean) {
                    if (TextUtils.isEmpty(bean.eventName)) {
                        LogUtils.e(TAG, "registerReportCallback,  null == action");
                        return;
                    }
                    LogUtils.i(TAG, "registerReportCallback,  apmReportEvent(),eventName: " + bean.eventName);
                    // Flattens extInfo JSON into key=value; pairs, so {"cost":120} becomes
                    // "cost=120;". If extInfo is not valid JSON, the pairs appended so far are
                    // kept and the event is still reported.
                    StringBuilder sb = new StringBuilder();
                    try {
                        JSONObject jsonObject = new JSONObject(bean.extInfo);
                        Iterator<String> iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String next = iterator.next();
                            sb.append(next)
                                    .append("=")
                                    .append(jsonObject.getString(next))
                                    .append(";");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    EventParams build = new EventParams.Builder()
                            .action(bean.eventName)
                            .extra(sb.toString())
                            .build();
                    Reporter.getInstance().trackStartEvent(build);
                }
            });
            Q1ApmSDK.registerExceptionListener(new ExceptionListener() {
                @Override
                public void onCrash(CrashInfo crashInfo) {
                    LogUtils.d(TAG, "registerExceptionListener,  crashInfo: " + crashInfo.toString());
                }

                @Override
                public void onBlock(BlockInfo blockInfo) {
                    LogUtils.d(TAG, "registerExceptionListener,  blockInfo: " + blockInfo.toString());
                }
            });
            // The device id from getUuid is passed at init; RADID and RSID are added as base data
            // only once APM reports that init has finished.
            Q1ApmSDK.init(application, "2.17.2.2312", true, getUuid(), "", new APMCallback() {
                @Override
                public void onInitFinish() {
                    //初始化完成回调
                    ReportDataManager.getInstance().putBaseData("RADID", MetaUtils.radid());
                    ReportDataManager.getInstance().putBaseData("RSID", MetaUtils.rsid());
                    LogUtils.i(TAG, "q1sdk收到初始化APM完成的回调.");

                }
            });
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public AdjustAttribution getAdjustAttribution() {
        return AdjustAttributionManager.getInstance().getAttribution();
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        AdjustAttributionManager.getInstance().setListener(listener);
    }

    /**
     * googlePay, huaweiPay and the OneStore manager are created without a probe; each probed
     * manager below is created only when its marker class loads, and stays null when the lookup
     * throws.
     */
    private void initThirdSdk() {
        googlePay = new GooglePay(mActivity);
        huaweiPay = new HuaweiPay(mActivity);

        try {
            Class.forName("com.google.android.gms.auth.api.signin.GoogleSignInClient");
            mGoogleLoginManager = new GoogleLoginManagerImpl();
        } catch (Exception ignored) {
            // ignored
        }

        mOneStorePayManager = new OneStorePayManagerImpl(mActivity);

        try {
            Class.forName("com.amazon.device.iap.PurchasingService");
            mAmPayManager = new AmazonPayManagerImpl();

        } catch (Exception ignored) {
            // ignored
        }

        try {
            Class.forName("com.awin.sdk.AwInSDK");
            mAwPayManager = new AwPayManageImpl();

        } catch (Exception ignored) {
            // ignored
        }

        try {
            Class.forName("com.tanwan.mobile.TwPlatform");
            mTwPayManager = new TwPayManageImpl();

        } catch (Exception ignored) {
            // ignored
        }

        try {
            Class.forName("com.happyhour.mobilesdk.API");
            mTwV3PayManager = new TwV3PayMangeImpl();

        } catch (Exception ignored) {
            // ignored
        }

        try {
            Class.forName("com.simplesdk.simplenativeandroidsdk.SimpleNativeAndroidSDK");
            mSnPayManager = new SnPayManageImpl(getActivity());

        } catch (Exception ignored) {
            // ignored
        }

        try {
            Class.forName("com.android.game.sdk.GameSdk");
            mShenHunPayManager = new ShenHunPayManagerImpl();

        } catch (Exception ignored) {
            // ignored
        }

        // These are created without a probe, so they exist after init whichever libraries are
        // present.
        mTwitterLoginManager = new TwitterLoginManagerImpl();
        mHwLoginManager = new HwLoginManagerImpl();
        mGoogleIdManager = new GoogleIdManagerImpl();
        mFbLoginManager = new FbLoginManagerImpl();
        mAmazonLoginManager = new AmazonLoginManagerImpl();
        mAwLoginManager = new AwLoginManagerImpl();
        mFacebookShareManager = new FacebookShareManagerImpl();
        mCatappultPayManager = new CatappultPayManagerImpl();
        mSnLoginManager = new SnLoginManagerImpl();
        mShenHunLoginManager = new ShenHunLoginManagerImpl();
        mTwLoginManager = new TwLoginManagerImpl();
        mTwV3LoginManager = new TwV3LoginManagerImpl();

        // Entries are added even when null, because the class probes above leave those fields null
        // when a library is missing; onActivityResult skips nulls. Each call to init replaces the
        // set built by the one before.
        mResultables.clear();
        // googlePay, mOneStorePayManager and mGoogleIdManager are not added, so onActivityResult
        // never reaches them.
        mResultables.add(mTwitterLoginManager);
        mResultables.add(mFbLoginManager);
        mResultables.add(mGoogleLoginManager);
        mResultables.add(mFacebookShareManager);
        mResultables.add(mHwLoginManager);
        mResultables.add(huaweiPay);
        mResultables.add(mAmazonLoginManager);
        mResultables.add(mAmPayManager);
        mResultables.add(mAwPayManager);
        mResultables.add(mSnPayManager);
        mResultables.add(mShenHunPayManager);
        mResultables.add(mCatappultPayManager);
        mResultables.add(mAwLoginManager);
        mResultables.add(mSnLoginManager);
        mResultables.add(mTwLoginManager);
        mResultables.add(mTwPayManager);
        mResultables.add(mShenHunLoginManager);
        mResultables.add(mTwV3LoginManager);
        mResultables.add(mTwV3PayManager);
    }

    private void initLogger() {
        LogUtils.init(mPropertiesManager.getLogLevel(), Q1Utils.getLogCachePath());
    }

    private void requestConfig() {
        // Sends three independent requests (settings, server time and developer config), and none
        // waits for another.
        HttpHelper.config(new DefaultRequestCallback<ConfigEntity>() {
            @Override
            public void onSuccess(ConfigEntity result) {
                ReportHelper.track("q1_get_setting_suc");
                // Settings are stored in ConfigRepository first so updateCoreEvent can use them;
                // the manager is looked up by name and is null only if onCreate never created it.
                ServiceFactory.obtain(ConfigRepository.class).init(result);

                ThinkingReportManager manager = getManager("ThinkingReportManager");
                if (manager != null) {
                    manager.updateCoreEvent();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                ReportHelper.track("q1_get_setting_fail", ParamsHelper.createParams("message", errorMessage));
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });

        HttpHelper.serverTime(new DefaultRequestCallback<DateEntity>() {
            @Override
            public void onSuccess(DateEntity result) {
                // Only a positive server time calibrates the analytics clock and marks ReportData
                // as calibrated; a zero or negative result leaves local time in use.
                if (result.getResult() > 0) {
                    ThinkingAnalyticsSDK.calibrateTime(result.getResult());
                    ReportData.setCalibrateTime(true);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });

        HttpHelper.develop(new DefaultRequestCallback<DeveloperConfigEntity>() {
            @Override
            public void onSuccess(DeveloperConfigEntity result) {
                // A null result or an empty customParams string leaves the saved developer config
                // unchanged.
                if (result == null || TextUtils.isEmpty(result.getResult().getCustomParams())) {
                    return;
                }

                List<DeveloperConfigEntity.resultBean.CustomParams> customParams = GsonUtils.toBean(result.getResult().getCustomParams(), new TypeToken<List<DeveloperConfigEntity.resultBean.CustomParams>>() {
                }.getType());
                if (customParams == null) {
                    return;
                }

                // Later entries with the same key overwrite earlier ones, so
                // [{key:"a",value:1},{key:"a",value:2}] gives {a=2}.
                Map<String, Object> customParamsMap = new HashMap<>();
                for (int i = 0; i < customParams.size(); i++) {
                    customParamsMap.put(customParams.get(i).getKey(), customParams.get(i).getValue());
                }

                result.getResult().setCustomParamsMap(customParamsMap);
                ConfigUtils.save(result);
            }

        });
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setApplication(Application application) {
        mApplication = application;
        // Derives mContext from the application; hasPermission and the AndroidLibrary setup in
        // onCreate rely on it.
        mContext = application.getApplicationContext();
    }

    public Application getApplication() {
        return mApplication;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 游客登录
     */
    public void guestLogin() {
        if (!mInit) {
            return;
        }
        mUserManager.guestLogin();
    }

    /**
     * 登录
     */
    public void login() {
        if (!mInit) {
            return;
        }
        mUserManager.login();
    }

    /**
     * 绑定
     */
    public void binding() {
        if (!mInit) {
            return;
        }
        mUserManager.showBinding();
    }

    /**
     * 支付
     *
     * @param payParams 支付参数
     */
    public void pay(PayParams payParams) {
        // The debounce runs before anything else, even before any init check, so a rejected click
        // is dropped with no callback.
        if (isRepeatPayClick()) {
            LogUtils.w("支付流程", "重复点击下单");
            return;
        }
        int payType = getConfig().getPayType();
        String platform = PaymentUtils.getPlatform(payType);
        LogUtils.d("支付流程", "--------------------------- 支付流程开始 ---------------------------");
        LogUtils.d("支付流程", "游戏发起支付, 支付类型[" + platform + "] , 游戏订单号 = " + payParams.orderNo);

        // Google, Huawei and Google subscription payments go through PaymentInfo and ApplyOrder
        // and return here; only the other pay types reach internalPay and its mInit check.
        if (payType == CommConstants.PAY_TYPE_GOOGLE
                || payType == CommConstants.PAY_TYPE_HW
                || payType == CommConstants.SUBS_TYPE_GOOGLE
        ) {
            PaymentInfo paymentInfo = PaymentUtils.createPaymentInfo(payParams);
            paymentInfo.setPayType(payType);
            paymentInfo.setPlatform(platform);
            PayReport.track(paymentInfo, "payBegin");
            ApplyOrder.order(paymentInfo);
            return;
        }
        LogUtils.d("Q1SdkOpenApi.pay() params = " + payParams.toString());
        Map<String, Object> map = getParams(payParams);
        // A pay type with no case sends no "called" event but still goes on to internalPay.
        switch (payType) {
            case CommConstants.PAY_TYPE_HW:
                ReportHelper.track("hw_pay_called", map);
                break;
            case CommConstants.PAY_TYPE_AMAZON:
                ReportHelper.track("am_pay_called", map);
                break;
            case CommConstants.PAY_TYPE_AW:
                ReportHelper.track("aw_pay_called", map);
                break;
            case CommConstants.PAY_TYPE_SN:
                ReportHelper.track("sn_pay_called", map);
                break;
            case CommConstants.PAY_TYPE_SH:
                ReportHelper.track("sh_pay_called", map);
                break;
            case CommConstants.PAY_TYPE_TW:
                ReportHelper.track("tw_pay_called", map);
                break;
            case CommConstants.PAY_TYPE_TW_V3:
                ReportHelper.track("tw_v3_pay_called", map);
                break;
            default:
                break;
        }

        internalPay(payParams);
    }

    /**
     * Time of the last accepted pay click; starting at 0 means the first call is accepted.
     */
    private long mLastTimestamp = 0;

    /**
     * Accepts a click only when more than 2000 ms have passed since the last accepted one, and
     * only accepted clicks move the timestamp. Clicks at 10000, 11500 and 12001 ms give accept,
     * reject (1500 ms) and accept (2001 ms); a gap of exactly 2000 ms is rejected.
     */
    public boolean isRepeatPayClick() {
        long timestamp = System.currentTimeMillis();
        if ((timestamp - mLastTimestamp) > 2000) {
            mLastTimestamp = timestamp;
            return false;
        }
        return true;
    }

    /**
     * @param payParams 支付参数
     */
    private void internalPay(final PayParams payParams) {
        if (!mInit) {
            return;
        }

        // Kept unchanged so each failure builds its message from this original value instead of
        // stacking suffixes.
        final String extra = Q1Utils.wrapperPayExtra(payParams);
        final EventParams eventParams = Q1Utils.getPaymentEventParams(payParams, extra);
        /*
         * 支付进入流程上报
         *
         * 支付开始
         * 支付成功
         * 支付失败
         * 支付取消
         */
        final Reporter reporter = Reporter.getInstance();
        reporter.trackPayBegin(eventParams);

        Map<String, Object> map = getParams(payParams);
        ReportHelper.track("q1_pay_begin", map);

        PaymentCallback callback = new PaymentCallback() {

            @Override
            public void onSucceed() {
                reporter.trackPayEnd(eventParams);
                ReportHelper.track("q1_pay_suc", map);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // Built fresh from the original extra each time, so "a=1" with message "timeout"
                // gives "a=1;msg=timeout". It overwrites the extra of eventParams, the same object
                // the success path reports.
                String newExtra = extra + ";msg=" + errorMsg;
                eventParams.setExtra(newExtra);
                reporter.trackPayError(eventParams);
                ReportHelper.track("q1_pay_fail", ReportHelper.getPropertiesMap(errorMsg, errorCode));
            }

            @Override
            public void onCancel() {
                // A new EventParams is built so a cancel report never carries a ;msg= suffix left
                // on the shared one by an earlier failure.
                EventParams eventParams = Q1Utils.getPaymentEventParams(payParams, extra);
                reporter.trackPayCancel(eventParams);
                ReportHelper.track("q1_pay_cancel");
            }

        };

        // For pay types 11 and 13 the same callback is also handed
        // to the Tw or TwV3 login manager, in addition to being passed to mPaymentManager below.
        int payType = getInstance().getConfig().getPayType();
        if (payType == CommConstants.PAY_TYPE_TW) {
            if (mTwLoginManager != null) {
                mTwLoginManager.setPaymentCallback(callback);
            }
        }

        if (payType == CommConstants.PAY_TYPE_TW_V3) {
            if (mTwV3LoginManager != null) {
                mTwV3LoginManager.setPaymentCallback(callback);
            }
        }

        mPaymentManager.pay(payParams, callback);
    }

    /**
     * Holds the order fields plus the current pay type, an int, under "platform"; pay and
     * internalPay each build their own copy for their events.
     */
    private Map<String, Object> getParams(final PayParams payParams) {
        Map<String, Object> payParamsMap = new HashMap<>();
        payParamsMap.put("orderItem", payParams.orderItem);
        payParamsMap.put("orderNo", payParams.orderNo);
        payParamsMap.put("orderSign", payParams.orderSign);
        payParamsMap.put("money", payParams.money);
        payParamsMap.put("userId", payParams.userId);
        payParamsMap.put("serverId", payParams.serverId);
        payParamsMap.put("currencyType", payParams.currencyType);
        payParamsMap.put("platform", Q1Sdk.sharedInstance().getConfig().getPayType());
        return payParamsMap;
    }

    /**
     * 获取配置信息对象
     *
     * @return 配置对象
     */
    public Configuration getConfiguration() {
        // Before init, each call returns a new empty Configuration instead of the one built by
        // init, so changes made to it are not kept.
        if (!mInit) {
            LogUtils.w("Q1SDK", "Q1Sdk:getConfiguration, getConfiguration before init sdk");
            return new Configuration();
        }
        return mConfiguration;
    }

    public int getEnvironment() {
        return Router.isDebugMode() ? 4 : 1;
    }

    public void setEnvironment(int environment) {
        LogUtils.d("setEnvironment " + environment + ", init: " + mInit);
        // The call is logged even when it is ignored because init has not happened.
        if (!mInit) {
            return;
        }

        getConfig().setEnvironment(environment);
    }

    /**
     * 判断是否为模拟器
     */
    public boolean isEmulator() {
        // Returns false until onCreate creates the device manager, whatever the device is.
        if (mDeviceManager == null) {
            return false;
        }
        return mDeviceManager.isEmulator();
    }

    /**
     * 打开网页
     *
     * @param url           : 网页地址
     * @param fullScreen    : 是否全屏（isFullScreen）
     * @param systemBrowser : 是否使用系统浏览器打开
     */
    public void openUrl(String url, boolean fullScreen, boolean systemBrowser) {
        // mWebViewManager exists only after init, so earlier calls are dropped.
        if (mWebViewManager == null) {
            return;
        }
        mWebViewManager.openUrl(url, fullScreen, systemBrowser);
    }

    /**
     * 打开网页
     *
     * @param url           : 网页地址
     * @param fullScreen    : 是否全屏（isFullScreen）
     */
    public void openUrl(String url, boolean fullScreen) {
        if (mWebViewManager == null) {
            return;
        }
        mWebViewManager.openUrl(url, fullScreen);
    }

    /**
     * 打开网页
     *
     * @param url : 网页地址
     */
    public void openUrl(String url) {
        if (mWebViewManager == null) {
            return;
        }
        mWebViewManager.openUrl(url);
    }

    /**
     * 获取设备唯一标识
     */
    public String getUuid() {
        // Before onCreate creates mDeviceManager, a temporary DeviceManagerImpl supplies the id.
        if (mDeviceManager == null) {
            return new DeviceManagerImpl().getDeviceUuid().toString();
        }
        return mDeviceManager.getDeviceUuid().toString();
    }

    public ViewManager getViewManager() {
        return mViewManager;
    }

    /**
     * 退出登陆
     */
    public void logout() {
        // Gated on the user manager existing rather than on mInit, so logout still reaches it when
        // init built the managers but a later onCreate step failed.
        if (mUserManager == null) {
            return;
        }
        mUserManager.logout();
    }

    /**
     * 通过类型获取对应Manager
     *
     * @param type Manager 的名称
     * @return 渠道对应的Manager对象
     */
    public <T> T getManager(String type) {
        // Names must match exactly, including case ("twv3LoginManager"). An unknown name, or a
        // manager left null by initThirdSdk, gives null. The cast to T is unchecked, so assigning
        // getManager("googlePay") to a LoginManager fails with ClassCastException at the caller.
        Object value = null;
        switch (type) {
            case "twitterLoginManager":
                value = mTwitterLoginManager;
                break;
            case "fbLoginManager":
                value = mFbLoginManager;
                break;
            case "ThinkingReportManager":
                value = mThinkingReportManager;
                break;
            case "googleLoginManager":
                value = mGoogleLoginManager;
                break;
            case "googlePay":
                value = googlePay;
                break;
            case "hwLoginManager":
                value = mHwLoginManager;
                break;
            case "huaweiPay":
                value = huaweiPay;
                break;
            case "amLoginManager":
                value = mAmazonLoginManager;
                break;
            case "amPayManager":
                value = mAmPayManager;
                break;
            case "onestorePayManager":
                value = mOneStorePayManager;
                break;
            case "facebookShareManager":
                value = mFacebookShareManager;
                break;
            case "userManager":
                value = mUserManager;
                break;
            case "googleIdManager":
                value = mGoogleIdManager;
                break;
            case "awLoginManager":
                value = mAwLoginManager;
                break;
            case "awPayManager":
                value = mAwPayManager;
                break;
            case "catappultPayManager":
                value = mCatappultPayManager;
                break;
            case "snLoginManager":
                value = mSnLoginManager;
                break;
            case "snPayManager":
                value = mSnPayManager;
                break;
            case "shLoginManager":
                value = mShenHunLoginManager;
                break;
            case "shPayManager":
                value = mShenHunPayManager;
                break;
            case "twLoginManager":
                value = mTwLoginManager;
                break;
            case "twPayManager":
                value = mTwPayManager;
                break;
            case "twv3LoginManager":
                value = mTwV3LoginManager;
                break;
            case "twv3PayManager":
                value = mTwV3PayManager;
                break;
            default:
                break;
        }
        return (T) value;
    }


    public boolean getRoleLogin() {
        return mLogin;
    }

    public void setRoleLogin(boolean login) {
        LogUtils.d("[角色登录]");
        mLogin = login;
    }

    public void setPayType(int payType) {
        // Does nothing while mConfig is null; unlike getConfig, it never builds a default config.
        if (mConfig == null) {
            return;
        }
        mConfig.setPayType(payType);
    }

    public void setLoginType(int accountType) {
        if (mConfig == null) {
            return;
        }
        mConfig.setLoginType(accountType);
    }

    /**
     * 打开 H5 Url
     *
     * @param url : H5 Url
     */
    public void openH5Url(String url) {
        // getActivity is null before onCreate, so calls made earlier pass a null activity.
        H5WebViewActivity.launch(getActivity(), url);
    }

    /**
     * 打开 H5 Url
     *
     * @param url        : H5 Url
     * @param fullscreen : 是否全屏显示
     */
    public void openH5Url(String url, boolean fullscreen) {
        H5WebViewActivity.launch(getActivity(), url, fullscreen);
    }

    public void checkNetWorkByUrl(String url) {
        // APM is called only when its network-check class is on the classpath.
        if (sharedInstance().hasApmNetCheckUtil()) {//判断外部是否已经集成apm
            Q1ApmSDK.checkNetWorkByUrl(url);
        }
    }

    int usingApm = -1;//内部记录是否集成 Q1ApmSDK：-1 未检查，1 已集成，0 未集成

    public boolean isUsingApm() {
        // The class lookup runs once; the cached 1 or 0 answers every later call.
        if (usingApm == -1) {
            try {
                Class.forName("com.q1.sdk.apm.core.Q1ApmSDK");
                usingApm = 1;
                return true;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                usingApm = 0;
                return false;
            }
        } else {
            if (usingApm == 1) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Cache for hasApmNetCheckUtil, using the same -1, 1 and 0 meanings as usingApm.
     */
    int hasApmNetCheckUtil = -1;

    public boolean hasApmNetCheckUtil() {
        if (hasApmNetCheckUtil == -1) {
            try {
                Class.forName("com.q1.sdk.apm.network.check.NetWorkStateCheckUtil");
                hasApmNetCheckUtil = 1;
                return true;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                hasApmNetCheckUtil = 0;
                return false;
            }
        } else {
            if (hasApmNetCheckUtil == 1) {
                return true;
            } else {
                return false;
            }
        }
    }
}
