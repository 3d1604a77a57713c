/*
 * Dialog button handler that opens the stored URL through an ACTION_VIEW intent, started with the
 * context held by WebViewClientBase. The which argument is ignored, so any button routed here
 * opens the link.
 */
package jp.solveren.android.sdk.ui.webview;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class ExternalLinkListener implements DialogInterface.OnClickListener {
    final String url;
    final WebViewClientBase client;

    ExternalLinkListener(WebViewClientBase client, String url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse(url);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
        // If no installed app handles the URL, startActivity throws ActivityNotFoundException.
        client.context.startActivity(launchBrowser);
    }
}
