package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.brarorio.magicpaint.data.AppGlobals;

public final class PrivacyConfig extends MediationPrivacyConfig {
    /**
     * Both methods read the same flag, which defaults to true when unset, so they always return
     * opposite values: personalised ads enabled means no limit and programmatic recommendation.
     */
    @Override
    public boolean isLimitPersonalAds() {
        SharedPreferences prefs = AppGlobals.app.getSharedPreferences("app_ad_Preferences",Context.MODE_PRIVATE);
        return !prefs.getBoolean("ad_personal_ads_enable",true);
    }

    @Override
    public boolean isProgrammaticRecommend() {
        SharedPreferences prefs = AppGlobals.app.getSharedPreferences("app_ad_Preferences",Context.MODE_PRIVATE);
        return prefs.getBoolean("ad_personal_ads_enable",true);
    }
}
