/*
 * Hosts the web page of an online work. The http or https URL from the launching intent is loaded
 * on create and again on each new intent, and a banner ad is loaded below the page. Each back
 * press first draws the page at quarter scale into a bitmap and queues an OnlineThumbnailSaveTask
 * on LocalFileManager's executor with the current URL. It then steps back through the web history,
 * closing the screen only when there is none. pendingLoad and pendingUrl are reset before each
 * load and decide which URL that save uses.
 */
package com.brarorio.magicpaint.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import common.DelegateWrapper;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.brarorio.magicpaint.data.LocalFileManager;
import com.brarorio.magicpaint.data.OnlineThumbnailSaveTask;
import com.brarorio.magicpaint.widget.SimpleTitleLayout;
import com.brarorio.somechat.R;

import app.ads.ExpressLoadListener;

import app.paint.ui.WebViewPageListener;

public class PaintOnlineWebviewActivity extends BaseActivity {

    public WebView webView;
    public boolean pendingLoad = true;
    public String pendingUrl = null;

    /**
     * Intents without data, or whose scheme is not http or https, load nothing.
     */
    public final void loadIntentUrl(Intent intent) {
        Uri data = intent.getData();
        if (data != null && isWebScheme(data)) {
            String dataString = data.toString();
            try {
                pendingLoad = true;
                pendingUrl = null;
                webView.loadUrl(dataString);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean isWebScheme(Uri uri) {
        String scheme = uri.getScheme();
        // Compared case-insensitively; a URI without a scheme gives null, which matches neither.
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadIntentUrl(intent);
    }

    @Override
    public final void onBackPressed() {
        Bitmap bitmap;
        View view = webView;
        if (view != null) {
            try {
                // A 1080x1920 view gives a 270x480 bitmap; the cast truncates, so a view narrower
                // than 4 pixels gives 0 and falls back to 200x150.
                int widthR = (int) (view.getWidth() * 0.25f);
                int heightR = (int) (webView.getHeight() * 0.25f);
                if (widthR <= 0 || heightR <= 0) {
                    widthR = 200;
                    heightR = 150;
                }
                bitmap = Bitmap.createBitmap(widthR, heightR, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.save();
                // Scaling the canvas by the same quarter lets the whole view draw into the smaller
                // bitmap; save and restore keep the scale from outlasting this draw.
                canvas.scale(0.25f, 0.25f);
                webView.draw(canvas);
                canvas.restore();

            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                bitmap = null;
            } catch (Exception e2) {
                e2.printStackTrace();
                bitmap = null;
            }
        } else {
            bitmap = null;
        }
        // After any failure, including running out of memory, the bitmap is null and the save task
        // still runs with it. Before the first page has finished, the URL being loaded is used; a
        // page without any URL is not saved, as its record could not be opened again.
        LocalFileManager localFileManager = LocalFileManager.instance;
        String pageUrl = pendingUrl != null ? pendingUrl : webView.getUrl();

        if (pageUrl != null) {
            localFileManager.executor.execute(new OnlineThumbnailSaveTask(localFileManager, this, pageUrl, bitmap));
        }

        // The save above runs on every back press, including ones that only go back in the page
        // history.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paint_online_webview);
        SimpleTitleLayout simpleTitleLayout = findViewById(R.id.paint_online_webview_title);
        simpleTitleLayout.setTitleText(R.string.paint_online_webview_title);
        simpleTitleLayout.showRightIcon(R.drawable.ic_online_share);
        simpleTitleLayout.setDavItemClickListener(new DelegateWrapper(this, 5));


        WebView webView = findViewById(R.id.webView);
        this.webView = webView;
        webView.setWebViewClient(new WebViewPageListener(this));
        this.webView.setWebChromeClient(new WebChromeClient());
        WebSettings settings = this.webView.getSettings();
        // JavaScript is on, while file and content access, script-opened windows and zoom are off.
        settings.setJavaScriptEnabled(true);
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccess(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setSupportZoom(false);
        this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Called after the clients and settings are set, so the first load uses them.
        loadIntentUrl(getIntent());

        LinearLayout bannerContainer = findViewById(R.id.banner_ad_containerad);
        String str = "BytedanceAdHelper";
        Log.d(str, "开始加载横幅广告");
        String codeId = "YOUR_BANNER_CODE_ID";

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(false)
                .setImageAcceptedSize(300, 45)
                .setAdCount(10)
                .setOrientation(2)
                .build();
        // ExpressLoadListener receives bannerContainer and this activity.
        TTAdSdk.getAdManager().createAdNative(this).loadBannerExpressAd(adSlot, new ExpressLoadListener(bannerContainer, this));
    }
}
