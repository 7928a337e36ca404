/*
 * Reports a rewarded ad's outcome: no reward, or the amount granted.
 */
package app.ads;

public interface RewardCallback {
    void onNoReward();
    void onRewarded(int rewardAmount);
}
