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
    public void onAdClicked(View view, int i) {
        Log.d("BytedanceAdHelper", "横幅广告被点击");
    }

    @Override
    public void onAdShow(View view, int i) {
        Log.d("BytedanceAdHelper", "横幅广告展示");
    }

    /**
     * Only logs; the container is left unchanged.
     */
    @Override
    public void onRenderFail(View view, String s, int i) {
        Log.e("BytedanceAdHelper", "横幅广告渲染失败, code: " + i + ", msg: " + s);
    }

    /**
     * Makes the container visible and empties it before adding, so only the latest rendered banner
     * is shown.
     */
    @Override
    public void onRenderSuccess(View view, float v, float v1) {
        Log.d("BytedanceAdHelper", "横幅广告渲染成功, width: " + v + ", height: " + v1);

        LinearLayout bannerContainer = loader.container;
        bannerContainer.setVisibility(View.VISIBLE);
        bannerContainer.removeAllViews();

        // -1 is MATCH_PARENT, so the banner fills the container in both width and height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        bannerContainer.addView(view, layoutParams);
    }
}
