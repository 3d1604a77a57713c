/*
 * Builds the licence page from two raw resources read as UTF-8. The style sheet is wrapped in a
 * style element and inserted before the closing head tag. The resulting HTML is then encoded with
 * DataUrlEncoder into a data:text/html URL, which buildUrl returns.
 */
package jp.solveren.android.sdk.ui.license;

import android.content.Context;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.core.network.util.DataUrlEncoder;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.ui.webview.WebPage;

/**
 * Third-party licences, shipped with the SDK: the raw licence page with its style sheet put into
 * its head, loaded as a data URL.
 */
public final class LicenseView extends WebPage {
    private static final String TAG = LicenseView.class.getSimpleName();

    public LicenseView(Context context, ServiceProvider session) {
        super(context, session);
    }

    @Override
    protected String buildUrl(ServiceProvider session) {
        String html = readRaw(R.raw.niconico_sdk_prefix_license);
        String css = readRaw(R.raw.niconico_sdk_prefix_license_style);
        // replace acts on every occurrence; if the HTML has no "</head>", no style is added.
        html = html.replace("</head>", "<style>" + css + "</style></head>");
        return "data:text/html;charset=utf-8," + DataUrlEncoder.encode(html);
    }

    private String readRaw(int resId) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = getContext().getResources().openRawResource(resId)) {
            byte[] buffer = new byte[4096];
            int read;
            // read returns -1 at the end of the stream; the > 0 test also stops on a zero-length
            // read.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Logger.e(TAG, "read raw resource error.", e);
            // An IOException yields an empty string instead of an exception, so buildUrl still
            // returns a data URL.
            return "";
        }
    }

    @Override
    protected void onWebViewReady(WebView webView) {
    }
}
