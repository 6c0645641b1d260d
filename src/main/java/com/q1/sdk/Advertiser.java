/*
 * Fans ad-tracking events out to four SDK wrappers held in a fixed list. The constructor builds
 * the Adjust, Facebook, Firebase and AppsFlyer wrappers once and adds them to mAdvertisers in that
 * order, which is the order every broadcast method calls them in. init initializes MetaUtils and
 * then each wrapper, and a flag keeps it to one run. track sends a BaseParams to a single wrapper
 * chosen by its subtype, while the named track methods send the same AdParams to every wrapper.
 * The AppsFlyer UID and Adjust session-parameter methods reach one wrapper directly.
 */
package com.q1.sdk;

import android.app.Application;
import android.content.Context;

import com.q1.sdk.abroad.ad.IAdvertiser;
import com.q1.sdk.abroad.ad.entity.AdParams;
import com.q1.sdk.abroad.ad.entity.BaseParams;
import com.q1.sdk.abroad.ad.impl.AdjustAdvertiser;
import com.q1.sdk.abroad.ad.impl.AppsflyerAdvertiser;
import com.q1.sdk.abroad.ad.impl.FacebookAdvertiser;
import com.q1.sdk.abroad.ad.impl.FirebaseAdvertiser;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.sdk.abroad.util.Q1SpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description: 广告追踪入口
 */
public class Advertiser {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    protected static volatile Advertiser sAdvertiser;
    /**
     * This plain field has no lock. It becomes true on the first init call and is never reset.
     */
    private boolean isInit =false;
    /**
     * The list holds the same four objects as the typed fields below, so the broadcast loops and
     * the per-SDK calls reach the same wrapper for each SDK.
     */
    protected List<IAdvertiser> mAdvertisers = new ArrayList<>();
    private final AdjustAdvertiser adjustAdvertiser;
    private final FacebookAdvertiser facebookAdvertiser;
    private final FirebaseAdvertiser firebaseAdvertiser;
    private final AppsflyerAdvertiser appsflyerAdvertiser;

    /**
     * The wrappers are built here but stay uninitialized until init runs. The constructor is
     * protected, so outside this package only subclasses can create an instance; everyone else
     * goes through getInstance.
     */
    protected Advertiser() {
        adjustAdvertiser = new AdjustAdvertiser();
        facebookAdvertiser = new FacebookAdvertiser();
        firebaseAdvertiser = new FirebaseAdvertiser();
        appsflyerAdvertiser = new AppsflyerAdvertiser();
        // The insertion order fixes the call order for every loop: Adjust, Facebook, Firebase,
        // then AppsFlyer.
        mAdvertisers.add(adjustAdvertiser);
        mAdvertisers.add(facebookAdvertiser);
        mAdvertisers.add(firebaseAdvertiser);
        mAdvertisers.add(appsflyerAdvertiser);
    }

    public static Advertiser getInstance() {
        if (sAdvertiser == null) {
            synchronized (Advertiser.class) {
                if (sAdvertiser == null) {
                    sAdvertiser = new Advertiser();
                }
            }
        }
        return sAdvertiser;
    }

    /**
     * 初始化SDK
     */
    public void init(Application application, boolean isDebug) {
        // A second call only logs and returns, so an isDebug value passed to it is ignored.
        if (isInit) {
            LogUtils.d("Advertiser.init 已调用过");
            return;
        }
        // The flag is set before MetaUtils and the wrappers initialize.
        isInit = true;
        MetaUtils.init(application);
        // 遍历初始化
        for (IAdvertiser iAdvertiser : mAdvertisers) {
            // Each wrapper gets the same Application and debug flag. An exception from one wrapper
            // stops the loop before the ones after it in the list.
            iAdvertiser.init(application, isDebug);
        }
    }

    /**
     * 通过BaseParams子类型区分，分发到各个广告追踪SDK
     */
    public void track(BaseParams baseParams) {
        // Only one branch runs. For example, a FacebookParams reaches facebookAdvertiser alone,
        // and the other three wrappers see nothing. A null argument fails every instanceof test
        // and ends in the IllegalArgumentException, as does any other BaseParams subtype.
        if (baseParams instanceof BaseParams.AdjustParams) {
            adjustAdvertiser.trackEvent(baseParams);
        } else if (baseParams instanceof BaseParams.FacebookParams) {
            facebookAdvertiser.trackEvent(baseParams);
        } else if (baseParams instanceof BaseParams.FirebaseParams) {
            firebaseAdvertiser.trackEvent(baseParams);
        } else if (baseParams instanceof BaseParams.AppsflyerParams) {
            appsflyerAdvertiser.trackEvent(baseParams);
        } else {
            throw new IllegalArgumentException("Illegal params.");
        }
    }

    public void track(BaseParams... baseParamsArray) {
        // An empty array does nothing. Elements are dispatched in array order, and the first
        // unsupported or null element throws, so the elements after it are not tracked.
        if (baseParamsArray.length > 0) {
            for (BaseParams baseParams : baseParamsArray) {
                track(baseParams);
            }
        }
    }

    /**
     * 注册全局事件参数映射关系
     */
    public void registerSuperProperties(Map<String, String> keyMap) {
        // The same keyMap instance goes to every wrapper; what each one does with it is left to
        // that wrapper.
        for (IAdvertiser iAdvertiser : mAdvertisers) {
            iAdvertiser.registerSuperProperties(keyMap);
        }
    }

    /**
     * 清除全局事件参数映射关系
     */
    public void clearSuperProperties() {
        for (IAdvertiser iAdvertiser : mAdvertisers) {
            iAdvertiser.clearSuperProperties();
        }
    }

    /**
     * 简单事件追踪，用于自定义事件
     *
     * @param adParams 第三方参数
     */
    public void trackEvent(AdParams adParams) {
        // A custom event goes to all four wrappers in list order, unlike track, which picks one.
        for (IAdvertiser iAdvertiser : mAdvertisers) {
            iAdvertiser.trackEvent(adParams);
        }
    }

    /**
     * 支付事件追踪
     *
     * @param adParams 第三方参数
     */
    public void trackPayment(AdParams adParams) {
        for (IAdvertiser iAdvertiser : mAdvertisers) {
            iAdvertiser.trackPayment(adParams);
        }
    }

    /**
     * 激活App事件追踪
     */
    public void trackActivatedApp() {
        for (IAdvertiser iAdvertiser : mAdvertisers) {
            iAdvertiser.trackActivatedApp();
        }
    }

    /**
     * App安装事件追踪，仅首次启动时上报
     */
    public void trackInstallApp(AdParams adParams) {
        // This reports an install at most once. The first call finds isFirstTimeStart true, saves
        // false, then broadcasts; any later call sees false and returns. The flag is saved before
        // the loop, so if a wrapper throws during the broadcast, the install is still not reported
        // again.
        if(!Q1SpUtils.isFirstTimeStart()){
            return;
        }
        Q1SpUtils.saveFirstTimeStart(false);
        for (IAdvertiser iAdvertiser : mAdvertisers) {
            iAdvertiser.trackInstallApp(adParams);
        }
    }

    /**
     * 添加到购物车事件,（Add to cart）将商品添加到购物车（或商品页）的活动
     */
    public void trackAdd2Card(AdParams adParams) {
        // From here on, each track method follows the same pattern: pass the AdParams unchanged to
        // every wrapper, with no init check and no null check at this level.
        for (IAdvertiser iAdvertiser : mAdvertisers) {
            iAdvertiser.trackAdd2Card(adParams);
        }
    }

    /**
     * 完成注册事件，(Complete Registration)用户完成一项注册活动，例如在应用或网站上创建帐户。
     */
    public void trackCompleteRegistration(AdParams adParams) {
        for (IAdvertiser iAdvertiser : mAdvertisers) {
            iAdvertiser.trackCompleteRegistration(adParams);
        }
    }

    /**
     * 完成教程事件，(Complete tutorial)用户完成教程时发生。
     */
    public void trackCompleteTutorial(AdParams adParams) {
        for (IAdvertiser iAdvertiser : mAdvertisers) {
            iAdvertiser.trackCompleteTutorial(adParams);
        }
    }

    /**
     * 解锁成就事件，(Unlock Achievement)当用户达到特定成就时发生的活动。
     */
    public void trackUnlockAchievement(AdParams adParams) {
        for (IAdvertiser iAdvertiser : mAdvertisers) {
            iAdvertiser.trackUnlockAchievement(adParams);
        }
    }

    /**
     * 广告点击事件，(Ad click)点击广告的动作。
     */
    public void trackAdClick(AdParams adParams) {
        for (IAdvertiser iAdvertiser : mAdvertisers) {
            iAdvertiser.trackAdClick(adParams);
        }
    }

    /**
     * 广告展示事件，(Ad impression)观看广告的动作。
     */
    public void trackAdImpression(AdParams adParams) {
        for (IAdvertiser iAdvertiser : mAdvertisers) {
            iAdvertiser.trackAdImpression(adParams);
        }
    }

    /**
     * App添加支付信息事件，(Add payment Info)使用户将付款信息添加到产品中的活动，例如商品页面，购物车或购物区结账流程中的第一步。
     */
    public void trackAddPaymentInfo(AdParams adParams) {
        // As in the other broadcasts, an exception from an earlier wrapper keeps the later
        // wrappers from receiving the event.
        for (IAdvertiser iAdvertiser : mAdvertisers) {
            iAdvertiser.trackAddPaymentInfo(adParams);
        }
    }

    /**
     * 联系事件，(Contact)联系商家的活动，例如通过电话呼叫商家或通过聊天启动，在商家所在网站等待。
     */
    public void trackContact(AdParams adParams) {
        for (IAdvertiser iAdvertiser : mAdvertisers) {
            iAdvertiser.trackContact(adParams);
        }
    }

    /**
     * 自定义商品事件，(Customize Product)帮助用户定制商品的活动，例如选择特定特征，如大小或颜色。
     */
    public void trackCustomizeProduct(AdParams adParams) {
        for (IAdvertiser iAdvertiser : mAdvertisers) {
            iAdvertiser.trackCustomizeProduct(adParams);
        }
    }

    /**
     * 捐赠事件，(Donate)向非营利组织或慈善事业做出贡献的活动。
     */
    public void trackDonate(AdParams adParams) {
        for (IAdvertiser iAdvertiser : mAdvertisers) {
            iAdvertiser.trackDonate(adParams);
        }
    }

    /**
     * 位置搜索事件，(Find Location)寻找商家，商店或其他地点的活动。
     */
    public void trackFindLocation(AdParams adParams) {
        for (IAdvertiser iAdvertiser : mAdvertisers) {
            iAdvertiser.trackFindLocation(adParams);
        }
    }

    /**
     * 启动结账事件，(Initiate checkout)启动结帐过程以购买产品或服务的活动。处理付款信息。
     */
    public void trackInitiateCheckout(AdParams adParams) {
        for (IAdvertiser iAdvertiser : mAdvertisers) {
            iAdvertiser.trackInitiateCheckout(adParams);
        }
    }

    /**
     * 评分事件，(Rate)提交产品，服务或应用程序的评级的活动。
     */
    public void trackRate(AdParams adParams) {
        for (IAdvertiser iAdvertiser : mAdvertisers) {
            iAdvertiser.trackRate(adParams);
        }
    }

    /**
     * 日程事件，(Schedule)预约活动。
     */
    public void trackSchedule(AdParams adParams) {
        for (IAdvertiser iAdvertiser : mAdvertisers) {
            iAdvertiser.trackSchedule(adParams);
        }
    }

    /**
     * 搜索事件，(Search)搜索网站或应用程序的活动。
     */
    public void trackSearch(AdParams adParams) {
        for (IAdvertiser iAdvertiser : mAdvertisers) {
            iAdvertiser.trackSearch(adParams);
        }
    }

    /**
     * 花币事件，(Spend Credits)使用观众在渠道中实现的积分或货币的活动。
     */
    public void trackSpendCredits(AdParams adParams) {
        for (IAdvertiser iAdvertiser : mAdvertisers) {
            iAdvertiser.trackSpendCredits(adParams);
        }
    }

    /**
     * 开始试用事件，(Start trial)开始免费试用产品或服务的活动。
     */
    public void trackStartTrial(AdParams adParams) {
        for (IAdvertiser iAdvertiser : mAdvertisers) {
            iAdvertiser.trackStartTrial(adParams);
        }
    }

    /**
     * 提交申请事件，(Submit Application)提交信息的活动和应用程序流程（例如信用卡申请或贷款申请）。
     */
    public void trackSubmitApplication(AdParams adParams) {
        for (IAdvertiser iAdvertiser : mAdvertisers) {
            iAdvertiser.trackSubmitApplication(adParams);
        }
    }

    /**
     * 订阅事件，（Subscribe）订阅产品或服务的活动。
     */
    public void trackSubscribe(AdParams adParams) {
        for (IAdvertiser iAdvertiser : mAdvertisers) {
            iAdvertiser.trackSubscribe(adParams);
        }
    }

    /**
     * 实现等级事件, （achieve Level）用户实现游戏中的水平或等级时发生的活动。
     */
    public void trackAchieveLevel(AdParams adParams) {
        for (IAdvertiser iAdvertiser : mAdvertisers) {
            iAdvertiser.trackAchieveLevel(adParams);
        }
    }

    /**
     * 观看内容，（view content）加载应用程序内的信息（如产品信息）的活动。
     */
    public void trackViewContent(AdParams adParams) {
        for (IAdvertiser iAdvertiser : mAdvertisers) {
            iAdvertiser.trackViewContent(adParams);
        }
    }

    /**
     * 添加到心愿单事件，（Add to Wishlist）将产品添加到愿望清单的活动。
     */
    public void trackAdd2WishList(AdParams adParams) {
        // AdParams is passed through unchanged, so whatever one wrapper does to the shared object
        // is visible to the wrappers after it.
        for (IAdvertiser iAdvertiser : mAdvertisers) {
            iAdvertiser.trackAdd2WishList(adParams);
        }
    }

    /**
     * 获取AppsFlyer UID
     */
    public String getAppsFlyerUID(Context context) {
        // Only the AppsFlyer wrapper answers, so the result does not depend on the other wrappers
        // or on the init flag.
        return appsflyerAdvertiser.getAppsFlyerUID(context);
    }

    /**
     * 设置Adjust SessionCallback参数
     */
    public void setAdjustSessionCallbackParameter(Map<String, String> callbackParameters) {
        // The map goes only to the Adjust wrapper; the other SDKs never see these session
        // parameters.
        adjustAdvertiser.setAdjustSessionCallbackParameter(callbackParameters);
    }

    /**
     * 移除Adjust SessionCallback参数
     */
    public void removeAdjustSessionCallbackParameter(String key) {
        adjustAdvertiser.removeAdjustSessionCallbackParameter(key);
    }

    /**
     * 重置Adjust SessionCallback参数
     */
    public void resetAdjustSessionCallbackParameters() {
        // This clears Adjust session parameters set through the two methods above; the other
        // wrappers are not touched.
        adjustAdvertiser.resetAdjustSessionCallbackParameters();
    }
}
