// Stand-in for the ad SDK's com.bytedance.sdk.openadsdk.TTAdSdk (init, start and its ad loader); no ads are served.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

public final class TTAdSdk {
    /** The code every load fails with: "no ad" (not 20001, the SDK's "no fill"). */
    private static final int ERROR_NO_AD = 40000;

    private static volatile boolean rewardOnce;

    private TTAdSdk() {
    }

    /**
     * init ignores context and config in this stub; the SDK's init sets itself up from the config,
     * such as the app id.
     */
    public static void init(Context context, TTAdConfig config) {
    }

    public static void start(Callback callback) {
        callback.success();
    }

    public static TTAdManager getAdManager() {
        return context -> new AdNative();
    }

    /**
     * For tests only: the next loadRewardVideoAd delivers one rewarded ad (loaded, cached, and on
     * show: onAdShow, onRewardVerify, onRewardArrived with the slot's reward, onAdClose); later
     * loads fail again.
     */
    public static void deliverRewardOnce() {
        rewardOnce = true;
    }

    public interface Callback {
        void success();

        void fail(int code, String message);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static final class AdNative implements TTAdNative {
        @Override
        public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            // Every banner load fails here, posted to the main looper, where the SDK would request
            // an ad.
            post(() -> listener.onError(ERROR_NO_AD, "no ad"));
        }

        @Override
        public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
            if (!rewardOnce) {
                post(() -> listener.onError(ERROR_NO_AD, "no ad"));
                return;
            }
            rewardOnce = false;
            RewardVideoAd ad = new RewardVideoAd(adSlot);
            post(() -> {
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            });
        }
    }

    private static final class RewardVideoAd implements TTRewardVideoAd {
        private final AdSlot adSlot;
        private RewardAdInteractionListener listener;

        RewardVideoAd(AdSlot adSlot) {
            this.adSlot = adSlot;
        }

        @Override
        public MediationRewardManager getMediationManager() {
            return () -> {
            };
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            RewardAdInteractionListener shown = listener;
            Bundle extra = new Bundle();
            extra.putString("reward_extra_key_reward_name", adSlot.rewardName);
            extra.putInt("reward_extra_key_reward_amount", adSlot.rewardAmount);
            post(() -> {
                shown.onAdShow();
                shown.onRewardVerify(true, adSlot.rewardAmount, adSlot.rewardName, 0, "");
                shown.onRewardArrived(true, 0, extra);
                shown.onAdClose();
            });
        }
    }
}
