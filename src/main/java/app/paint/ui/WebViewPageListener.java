/*
 * Records the URL of the first page to finish after a load is flagged: while pendingLoad is set,
 * the finished page's current URL goes into pendingUrl, and the flag is cleared so later pages
 * leave it unchanged.
 */
package app.paint.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brarorio.magicpaint.activity.PaintOnlineWebviewActivity;

public final class WebViewPageListener extends WebViewClient {

    public final PaintOnlineWebviewActivity activity;

    public WebViewPageListener(PaintOnlineWebviewActivity host) {
        activity = host;
    }

    @Override
    public final void onPageFinished(WebView view,String url){
        super.onPageFinished(view, url);
        if(activity.pendingLoad) {
            activity.pendingUrl = view.getUrl();
            activity.pendingLoad = false;
        }
    }
}
