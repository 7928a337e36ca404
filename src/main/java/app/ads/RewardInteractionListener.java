package app.ads;

import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * One instance per shown ad; rewarded and rewardAmount start cleared and only onRewardArrived sets
 * them.
 */
public final class RewardInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
    public final RewardLoadListener loadListener;
    public boolean rewarded;
    public int rewardAmount;
    /** Set once the caller has been told the outcome, so it hears it only once. */
    public boolean reported;

    public RewardInteractionListener(RewardLoadListener loader) {
        this.loadListener = loader;
        this.rewarded = false;
        this.rewardAmount = 0;
    }

    @Override
    public void onAdShow() {
        Log.d("BytedanceAdHelper", "激励视频广告展示");
    }

    @Override
    public void onAdVideoBarClick() {
        Log.d("BytedanceAdHelper", "激励视频广告被点击");
    }

    /**
     * Releases the manager's ad before reporting, so it holds none after close, then calls exactly
     * one callback depending on whether a reward arrived, unless the outcome was already reported.
     */
    @Override
    public void onAdClose() {
        Log.d("BytedanceAdHelper", "激励视频广告关闭");

        RewardCallback callback = loadListener.callback;
        RewardVideoManager manager = loadListener.manager;

        if(manager.rewardVideoAd != null && manager.rewardVideoAd.getMediationManager() != null) {
            manager.rewardVideoAd.getMediationManager().destroy();
            Log.d("BytedanceAdHelper", "广告资源清理-1");
        }
        if (manager.rewardVideoAd != null) {
            manager.rewardVideoAd.setRewardAdInteractionListener(null);
        }
        manager.rewardVideoAd = null;

        Log.d("BytedanceAdHelper", "广告资源清理完成");
        if (reported) {
            return;
        }
        reported = true;
        if (rewarded) {
            callback.onRewarded(rewardAmount);
        } else {
            callback.onNoReward();
        }
    }

    @Override
    public void onVideoComplete() {
        Log.d("BytedanceAdHelper", "激励视频广告播放完成");
    }

    /**
     * Reports no reward right away and leaves the manager's ad in place; the close that follows
     * reports nothing more.
     */
    @Override
    public void onVideoError() {
        Log.d("BytedanceAdHelper", "激励视频错误");

        RewardCallback callback = loadListener.callback;
        reported = true;
        callback.onNoReward();
    }

    /**
     * Only logs; the reward state comes solely from onRewardArrived.
     */
    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
        Log.d("BytedanceAdHelper", "激励达成");
    }

    @Override
    public void onSkippedVideo() {
        Log.d("BytedanceAdHelper", "激励视频广告被跳过");
    }

    @Override
    public void onRewardArrived(boolean arrived, int rewardType, Bundle bundle) {
        Log.d("BytedanceAdHelper", "激励达成-" + arrived + "-" + rewardType);

        // Only an arrived reward is recorded; the amount read from the bundle is reported later,
        // at close.
        if(arrived) {
            String rewardName = bundle.getString("reward_extra_key_reward_name");
            int rewardAmount = bundle.getInt("reward_extra_key_reward_amount");
            Log.d("BytedanceAdHelper", "发送奖励成功，获取" + rewardAmount + rewardName);
            this.rewarded = true;
            this.rewardAmount = rewardAmount;
        } else {
            Log.d("BytedanceAdHelper", "发送奖励失败 code：");
        }
    }
}
