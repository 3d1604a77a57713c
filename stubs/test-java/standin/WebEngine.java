/*
 * Stand-in for the device's web engine (Robolectric's WebView loads nothing): a page the SDK loads
 * from the stand-in server on 127.0.0.1 is fetched as a browser would, after the load call returns.
 * A redirect is offered to the WebViewClient (shouldOverrideUrlLoading) and followed when it does
 * not take it; any other answer ends the load (onPageStarted, onPageFinished). Addresses other
 * than 127.0.0.1 are not fetched. Everything else is Robolectric's ShadowWebView. Registered in
 * src/test/resources/robolectric.properties.
 */
package standin;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

@Implements(WebView.class)
public class WebEngine extends ShadowWebView {

    private static final String LOCAL = "http://127.0.0.1";

    @RealObject
    private WebView view;

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        if (url != null && url.startsWith(LOCAL)) {
            new Handler(Looper.getMainLooper()).post(() -> open(url));
        }
    }

    private void open(String url) {
        WebViewClient client = getWebViewClient();
        String location;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(false);
            int status = connection.getResponseCode();
            location = status / 100 == 3 ? connection.getHeaderField("Location") : null;
            connection.disconnect();
        } catch (IOException e) {
            // A failed fetch ends silently; a real WebView calls onReceivedError.
            return;
        }
        if (location != null) {
            if (client == null || !client.shouldOverrideUrlLoading(view, location)) {
                view.loadUrl(location);
            }
        } else if (client != null) {
            // The body is never read, so no script runs.
            client.onPageStarted(view, url, null);
            client.onPageFinished(view, url);
        }
    }
}
