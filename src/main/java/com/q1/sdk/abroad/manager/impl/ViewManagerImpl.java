/*
 * Shows the account screens as AlertDialogs on the Activity that Q1Sdk holds: the login list,
 * auto-login, the binding list, and the visitor and force-binding hints. Each screen is a Screen
 * runnable passed through onMain, so it is built and shown on the main thread. Screen.run closes
 * whatever mDialog held before storing its own dialog, which keeps at most one dialog open. The
 * login and bind lists come from offered, which keeps only the ways whose manager Q1Sdk has; a tap
 * passes the chosen number to Q1SdkOpenApi. The auto-login screen posts mAutoLogin on mHandler,
 * and close removes that post along with the dialog.
 */
package com.q1.sdk.abroad.manager.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import bolts.CancellationTokenSource;

import com.q1.sdk.Q1SdkOpenApi;
import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.callback.CallbackMgr;
import com.q1.sdk.abroad.callback.DefaultBindingCallbackImpl;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.BindingResult;
import com.q1.sdk.abroad.entity.UserInfo;
import com.q1.sdk.abroad.http.HttpHelper;
import com.q1.sdk.abroad.manager.ViewManager;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.Q1Utils;
import com.q1.sdk.abroad.util.SpUtils;
import com.q1.sdk.abroad.util.TextManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The account screens as plain dialogs on the current Activity, one at a time. Each login or bind
 * way offered is one item; it starts the matching UserManager path.
 */
public class ViewManagerImpl implements ViewManager {
    /** How long the auto-login screen waits before it logs in by itself. */
    private static final long AUTO_LOGIN_DELAY_MS = 1500;

    /** Login ways as Q1SdkOpenApi.loginWithPlatform numbers them, with the manager each needs. */
    private static final int[] LOGIN_WAYS = {3, 1, 2, 14, 4, 5};
    /**
     * Parallel to LOGIN_WAYS and LOGIN_MANAGERS: index i in all three arrays describes one way, so
     * they must keep the same length and order. For example, index 1 is way 1, the Google label
     * and googleLoginManager.
     */
    private static final int[] LOGIN_LABELS = {R.string.accounts_guest, R.string.accounts_google,
            R.string.accounts_facebook, R.string.accounts_twitter, R.string.accounts_huawei, R.string.accounts_amazon};
    /**
     * The guest entry is null, so offered always lists the guest way.
     */
    private static final String[] LOGIN_MANAGERS = {null, "googleLoginManager", "fbLoginManager",
            "twitterLoginManager", "hwLoginManager", "amLoginManager"};

    /** Bind ways as UserManager.binding numbers them (the bind user types). */
    private static final int[] BIND_WAYS = {2, 1, 20, 8, 9};
    /**
     * Parallel to BIND_WAYS and BIND_MANAGERS by index. For example, index 2 is bind type 20, the
     * Twitter label and twitterLoginManager.
     */
    private static final int[] BIND_LABELS = {R.string.accounts_google, R.string.accounts_facebook,
            R.string.accounts_twitter, R.string.accounts_huawei, R.string.accounts_amazon};
    private static final String[] BIND_MANAGERS = {"googleLoginManager", "fbLoginManager",
            "twitterLoginManager", "hwLoginManager", "amLoginManager"};

    /**
     * Bound to the main looper: onMain posts here from other threads, and the delayed auto-login
     * runs here.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The one dialog on screen, or null. It is only touched on the main thread, through onMain and
     * the dialog listeners.
     */
    private Dialog mDialog;

    /**
     * Shared by the timer and the Enter button. The close inside it removes any pending post, so
     * once it has run from either path it does not fire again.
     */
    private final Runnable mAutoLogin = new Runnable() {
        @Override
        public void run() {
            close();
            // Reports the stored user as logged in by session; no server call is made here.
            CallbackMgr.getInstance().onLoginSucceed(AccountUtils.getUserInfo(), CommConstants.LOGIN_BY_SESSION);
        }
    };

    @Override
    public void showEntry() {
        showLogin(R.string.accounts_entry_title);
    }

    @Override
    public void showKoreaEntry() {
        showLogin(R.string.accounts_korea_entry_title);
    }

    private void showLogin(final int title) {
        onMain(new Screen() {
            @Override
            AlertDialog.Builder build(Activity activity) {
                // Filled by offered while the builder is set up, so the tapped index maps back to
                // its way number. For example, with only the Google manager missing the list is
                // guest, Facebook and so on, and index 1 means way 2.
                final List<Integer> ways = new ArrayList<>();
                return new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setItems(offered(activity, LOGIN_WAYS, LOGIN_LABELS, LOGIN_MANAGERS, ways), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                // Cleared before the call because the list dismisses itself after
                                // an item tap, so a later close finds nothing to dismiss.
                                mDialog = null;
                                Q1SdkOpenApi.loginWithPlatform(ways.get(which));
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface d) {
                                mDialog = null;
                                // Backing out of the login list counts as the user cancelling the
                                // login.
                                CallbackMgr.getInstance().onLoginCancel();
                            }
                        });
            }
        });
    }

    @Override
    public void showAutoLogin() {
        onMain(new Screen() {
            @Override
            AlertDialog.Builder build(Activity activity) {
                UserInfo user = AccountUtils.getUserInfo();
                return new AlertDialog.Builder(activity)
                        .setTitle(R.string.accounts_auto_login_title)
                        .setMessage(activity.getString(R.string.accounts_auto_login_message,
                                user.getUserId()))
                        .setCancelable(false)
                        .setPositiveButton(R.string.accounts_enter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                mAutoLogin.run();
                            }
                        })
                        .setNegativeButton(R.string.accounts_switch, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                // close cancels the pending auto-login before the entry screen
                                // replaces this one; without it the timer would still log in after
                                // a switch.
                                close();
                                showEntry();
                            }
                        });
            }

            @Override
            void shown() {
                // Posted only after show, so the delay counts from when the screen is visible.
                mHandler.postDelayed(mAutoLogin, AUTO_LOGIN_DELAY_MS);
            }
        });
    }

    @Override
    public void showBinding() {
        onMain(new Screen() {
            @Override
            AlertDialog.Builder build(Activity activity) {
                final List<Integer> ways = new ArrayList<>();
                return new AlertDialog.Builder(activity)
                        .setTitle(R.string.accounts_binding_title)
                        .setItems(offered(activity, BIND_WAYS, BIND_LABELS, BIND_MANAGERS, ways), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                mDialog = null;
                                // The force-binding flag is read from the config when the user
                                // taps, not when the screen is built.
                                Q1SdkOpenApi.binding(ways.get(which), Q1Sdk.sharedInstance().getConfig().isCanForceBinding());
                            }
                        });
            }
        });
    }

    @Override
    public void showVisitorLoginHint() {
        onMain(new Screen() {
            @Override
            AlertDialog.Builder build(Activity activity) {
                return new AlertDialog.Builder(activity)
                        .setTitle(R.string.accounts_visitor_title)
                        .setMessage(R.string.accounts_visitor_message)
                        .setPositiveButton(R.string.accounts_bind_now, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                mDialog = null;
                                // Goes straight on to the bind list; the negative button only
                                // dismisses this hint.
                                showBinding();
                            }
                        })
                        .setNegativeButton(R.string.accounts_later, null);
            }
        });
    }

    @Override
    public void showForceBindingHint(final String appId, final String token, final String userId, final String userType) {
        onMain(new Screen() {
            @Override
            AlertDialog.Builder build(Activity activity) {
                return new AlertDialog.Builder(activity)
                        .setTitle(R.string.accounts_force_binding_title)
                        .setMessage(R.string.accounts_force_binding_message)
                        .setPositiveButton(R.string.accounts_force_bind, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                mDialog = null;
                                forceBinding(appId, token, userId, userType);
                            }
                        })
                        .setNegativeButton(R.string.accounts_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                // Turns the button into a cancel, so the cancel listener below
                                // sends one declined result for both this button and Back.
                                d.cancel();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface d) {
                                mDialog = null;
                                // Declining leaves the account bound elsewhere: the game hears "already bound".
                                BindingResult result = new BindingResult();
                                result.setResult(6);
                                result.setMessage(TextManager.getTextByResId(R.string.binding_response_failure));
                                CallbackMgr.getInstance().onBindingResult(result, userType, "force binding declined", "Q1");
                            }
                        });
            }
        });
    }

    /** Binds again with isReplace set, so the server moves the account to the current user. */
    private void forceBinding(String appId, String token, String userId, String userType) {
        DefaultBindingCallbackImpl callback = new DefaultBindingCallbackImpl(appId, token, userId, userType);
        // Only Twitter uses the overload that takes an ext and a trailing false; every other type
        // goes through the shorter call.
        if (TextUtils.equals(userType, CommConstants.USER_TYPE_TWITTER)) {
            // Twitter sends the ext its sign-in gave: empty for OAuth 1.0a, the package for OAuth 2.
            String ext = SpUtils.getBoolean("twitterTypeCONTROL") ? "" : Q1Utils.getPackageName();
            HttpHelper.binding(appId, token, userId, userType, true, ext, callback, new CancellationTokenSource(), false);
        } else {
            HttpHelper.binding(appId, token, userId, userType, true, callback, new CancellationTokenSource());
        }
    }

    @Override
    public void close() {
        onMain(new Runnable() {
            @Override
            public void run() {
                // Removes a pending auto-login first, so closing any screen also stops the timer.
                mHandler.removeCallbacks(mAutoLogin);
                // The isShowing check covers a dialog that its own buttons have already dismissed.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog = null;
            }
        });
    }

    /** One account screen: built on the current Activity and shown in place of the last one. */
    private abstract class Screen implements Runnable {
        /**
         * Only builds the dialog; run creates and shows it.
         */
        abstract AlertDialog.Builder build(Activity activity);

        /**
         * Hook run right after show; by default it does nothing.
         */
        void shown() {
        }

        @Override
        public void run() {
            Activity activity = activity();
            // With no usable Activity the screen is skipped quietly, and any dialog already on
            // screen stays.
            if (activity == null) {
                return;
            }
            // Created before close, so the old dialog goes only once a new one is ready. close
            // runs inline here because run is already on the main thread, so mDialog is cleared
            // before it is set.
            Dialog dialog = build(activity).create();
            close();
            mDialog = dialog;
            dialog.show();
            shown();
        }
    }

    /** The labels of the ways whose manager is there (a null manager needs none); their numbers go to ways. */
    private static String[] offered(Activity activity, int[] all, int[] labelIds, String[] managers, List<Integer> ways) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < all.length; i++) {
            // Looks the manager up by name; a null result leaves the way out of both the labels
            // and the way numbers.
            if (managers[i] == null || Q1Sdk.sharedInstance().getManager(managers[i]) != null) {
                ways.add(all[i]);
                labels.add(activity.getString(labelIds[i]));
            }
        }
        // For example, with every manager present the login list gets six labels, and ways becomes
        // 3, 1, 2, 14, 4, 5.
        return labels.toArray(new String[0]);
    }

    private static Activity activity() {
        Activity activity = Q1Sdk.sharedInstance().getActivity();
        if (activity == null || activity.isFinishing()) {
            LogUtils.w("ViewManagerImpl", "no activity to show the account screen on");
            return null;
        }
        return activity;
    }

    private void onMain(Runnable runnable) {
        // On the main thread the runnable runs inline and the caller sees its effect at once; from
        // any other thread it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }
}
