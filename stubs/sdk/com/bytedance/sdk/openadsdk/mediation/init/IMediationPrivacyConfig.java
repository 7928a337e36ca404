// Stand-in for the ad SDK's com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig.
package com.bytedance.sdk.openadsdk.mediation.init;

public interface IMediationPrivacyConfig {
    boolean isLimitPersonalAds();

    boolean isProgrammaticRecommend();
}
