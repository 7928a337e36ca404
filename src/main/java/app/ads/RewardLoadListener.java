/*
 * Handles a rewarded-video request. A load error goes straight to the caller's callback. A cached
 * ad is stored in the shared manager, given a RewardInteractionListener and shown at once on the
 * stored activity.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public final class RewardLoadListener implements TTAdNative.RewardVideoAdListener {
    public final RewardVideoManager manager;
    public final RewardCallback callback;
    public final Activity activity;

    public RewardLoadListener(RewardVideoManager manager, RewardCallback callback, Activity activity) {
        this.manager = manager;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        Log.e("BytedanceAdHelper", "激励视频广告加载失败, code: " + code + ", message: " + message);

        // error 20001 is reported to the caller as a reward of amount 0
        if(code == 20001) {
            callback.onRewarded(0);
        } else {
            callback.onNoReward();
        }
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        Log.d("BytedanceAdHelper", "激励视频广告加载成功");
        // Storing on load puts the ad in the manager field that the close handler later clears;
        // the ad is not shown yet.
        manager.rewardVideoAd = ad;
    }

    /**
     * The no-argument cache event does nothing; only the variant carrying the ad triggers display.
     */
    @Override
    public void onRewardVideoCached() {
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd ad) {
        Log.d("BytedanceAdHelper", "激励视频广告预缓存完成");

        manager.rewardVideoAd = ad;
        manager.rewardVideoAd.setRewardAdInteractionListener(new RewardInteractionListener(this));
        manager.rewardVideoAd.showRewardVideoAd(activity);
    }
}
