package com.brarorio.magicpaint.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import common.DelegateWrapper;

import com.brarorio.magicpaint.widget.SimpleTitleLayout;
import com.brarorio.somechat.R;

import app.buildflags.IntlVersionReader;

import app.paint.ui.SettingsLinkClickListener;
import app.paint.ui.SwitchChangeListener;

public class MagicSettingActivity extends BaseActivity {
    public static final int SETTING_FLAG = 0;
    /**
     * The constructor sets this to an empty string, so onCreate shows the package's versionName
     * instead.
     */
    public final String appVersion;

    public MagicSettingActivity() {
        appVersion = "";
    }

    /**
     * Lets code outside the class run the inherited back handling, which the private
     * callSuperOnBackPressed reaches through super.
     */
    public static void exitActivity(MagicSettingActivity activity) {
        activity.callSuperOnBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_magic);
        SimpleTitleLayout simpleTitleLayout = findViewById(R.id.paint_draft_title);
        simpleTitleLayout.setTitleText(R.string.app_setting);
        simpleTitleLayout.showRightIcon(0);
        simpleTitleLayout.setDavItemClickListener(new DelegateWrapper(this, 2));

        ((TextView) findViewById(R.id.app_version)).setText(appVersion.isEmpty() ? getVersionName(this) : appVersion);

        findViewById(R.id.about_privacy).setOnClickListener(new SettingsLinkClickListener(this, 0));
        findViewById(R.id.about_comments).setOnClickListener(new SettingsLinkClickListener(this, 1));

        if (IntlVersionReader.intlVersion) {
            findViewById(R.id.app_copyright).setVisibility(View.GONE);
        }

        CheckBox checkBox = findViewById(R.id.enable_personal_ads);
        // If the key was never written, personalised ads count as enabled.
        checkBox.setChecked(getSharedPreferences("app_ad_Preferences", MODE_PRIVATE).getBoolean("ad_personal_ads_enable", true));
        // The listener is attached after setChecked, so loading the stored value does not fire it.
        checkBox.setOnCheckedChangeListener(new SwitchChangeListener(this, 0));

    }

    /**
     * Returns the installed package's versionName, or "Unknown" when the package manager cannot
     * find this package.
     */
    private String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "Unknown";
        }
    }

    private void callSuperOnBackPressed() {
        super.onBackPressed();
    }


}
