/*
 * Receives display events for a loaded banner ad. Clicks, shows and render failures are only
 * logged; a successful render places the ad's view in the container held by the
 * ExpressLoadListener this was created with.
 */
package app.ads;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public final class ExpressInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    public final ExpressLoadListener loader;

    public ExpressInteractionListener(ExpressLoadListener loader) {
        this.loader = loader;
    }

    @Override
    public void onAdClicked(View view, int type) {
        Log.d("BytedanceAdHelper", "横幅广告被点击");
    }

    @Override
    public void onAdShow(View view, int type) {
        Log.d("BytedanceAdHelper", "横幅广告展示");
    }

    @Override
    public void onRenderFail(View view, String message, int code) {
        // A failed render leaves the container as it was, neither shown nor cleared.
        Log.e("BytedanceAdHelper", "横幅广告渲染失败, code: " + code + ", msg: " + message);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        Log.d("BytedanceAdHelper", "横幅广告渲染成功, width: " + width + ", height: " + height);

        LinearLayout bannerContainer = loader.container;
        bannerContainer.setVisibility(View.VISIBLE);
        // Emptying first keeps only the newly rendered view, so a repeated render does not stack
        // banners.
        bannerContainer.removeAllViews();

        // The banner fills the container in both width and height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        bannerContainer.addView(view, layoutParams);
    }
}
