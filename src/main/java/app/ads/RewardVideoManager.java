/*
 * Starts rewarded-video loads through a single shared instance. Its rewardVideoAd field is filled
 * by the load listener and cleared when the ad closes.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public final class RewardVideoManager {
    public static final RewardVideoManager INSTANCE = new RewardVideoManager();

    /**
     * Set by RewardLoadListener on load and on cache, and reset to null on close; a later load
     * replaces whatever it holds.
     */
    public TTRewardVideoAd rewardVideoAd;

    public void loadRewardVideo(Activity activity, RewardCallback callback) {
        Log.d("BytedanceAdHelper", "开始加载激励视频广告");

        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = (new AdSlot.Builder())
                .setCodeId("YOUR_REWARD_AD_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setUserID("test_user_id")
                .setMediaExtra("media_extra")
                .setRewardName("次数")
                .setRewardAmount(7)
                .setOrientation(1).build();

        // The result arrives later through the listener, which reports to the callback.
        adNative.loadRewardVideoAd(adSlot, new RewardLoadListener(this, callback, activity));
    }
}
