/*
 * Handles the result of a banner ad request. On success it takes the first ad and wires
 * interaction and dislike listeners that share this object's container. It then renders the ad,
 * and the render result later updates that container.
 */
package app.ads;

import android.util.Log;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.brarorio.magicpaint.activity.PaintOnlineWebviewActivity;

import java.util.List;

public final class ExpressLoadListener implements TTAdNative.NativeExpressAdListener {
    public final LinearLayout container;
    public final PaintOnlineWebviewActivity activity;

    public ExpressLoadListener(LinearLayout container, PaintOnlineWebviewActivity activity) {
        this.container = container;
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        Log.e("BytedanceAdHelper", "横幅广告加载失败, code: " + code + ", message: " + message);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null list counts as zero ads for the log.
        int size = ads == null ? 0 : ads.size();
        Log.d("BytedanceAdHelper", "横幅广告加载成功, 广告数量: " + size);

        if (ads == null || ads.isEmpty()) {
            Log.d("BytedanceAdHelper", "横幅广告加载成功, 广告数量: ");
            return;
        }

        // Any ads after the first are ignored.
        TTNativeExpressAd ad = ads.get(0);
        ad.setExpressInteractionListener(new ExpressInteractionListener(this));

        DislikeListener dislikeListener = new DislikeListener(this);
        // The dislike dialog is tied to the activity passed in at construction.
        ad.setDislikeCallback(activity, dislikeListener);

        ad.render();
    }
}
