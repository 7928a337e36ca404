package app.ads;

import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdDislike;

public final class DislikeListener implements TTAdDislike.DislikeInteractionCallback {
    public final ExpressLoadListener loader;

    public DislikeListener(ExpressLoadListener loader) {
        this.loader = loader;
    }

    @Override
    public void onCancel() {
        Log.d("BytedanceAdHelper", "广告关闭操作取消");
    }

    /**
     * Hides and empties the banner container; the reason is only logged and position and enforce
     * are ignored.
     */
    @Override
    public void onSelected(int position, String value, boolean enforce) {
        Log.d("BytedanceAdHelper", "广告被关闭，原因：" + value);
        loader.container.setVisibility(View.GONE);
        loader.container.removeAllViews();
    }

    @Override
    public void onShow() {
        Log.d("BytedanceAdHelper", "广告显示");
    }
}
