/*
 * Answers the ad SDK's permission questions with fixed values, except Android ID access, which
 * follows the stored personalised-ads flag. It also hands the SDK a PrivacyConfig built on that
 * same flag.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;
import com.brarorio.magicpaint.data.AppGlobals;

public final class CustomController extends TTCustomController {
    @Override
    public boolean isCanUseLocation() {
        return false;
    }

    @Override
    public boolean isCanUseWriteExternal() {
        return true;
    }

    @Override
    public boolean isCanUsePhoneState() {
        return true;
    }

    @Override
    public IMediationPrivacyConfig getMediationPrivacyConfig() {
        return new PrivacyConfig();
    }

    @Override
    public boolean isCanUseAndroidId() {
        // An unset flag defaults to true, so the Android ID may be used until the preference is
        // stored as false.
        SharedPreferences prefs = AppGlobals.app.getSharedPreferences("app_ad_Preferences",Context.MODE_PRIVATE);
        return prefs.getBoolean("ad_personal_ads_enable",true);
    }

    @Override
    public boolean isCanUseWifiState() {
        return true;
    }
}
