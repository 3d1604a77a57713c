/*
 * Opens the stored URL with an ACTION_VIEW intent, started from the news fragment's context, when
 * the confirmation dialog's OK is tapped.
 */
package jp.solveren.android.sdk.ui.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenUrlClickListener implements DialogInterface.OnClickListener {
    final NewsWebViewClient client;
    final String url;

    OpenUrlClickListener(NewsWebViewClient client, String url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Uri webpage = Uri.parse(url);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, webpage);
        // If no app handles the URI, startActivity throws ActivityNotFoundException.
        client.fragment.context.startActivity(launchBrowser);
    }
}
