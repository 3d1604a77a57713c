/*
 * Click handler for the program ID text. It builds a URL for the stored program ID from the URL
 * template in the provider's storage and puts it on the clipboard as plain text under the stored
 * clip label. It then shows a confirmation dialog through DialogFactory.
 */
package jp.solveren.android.sdk.ui.livemenu;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.core.network.url.UrlTemplate;
import jp.solveren.android.sdk.core.network.util.DataUrlEncoder;
import jp.solveren.android.sdk.ui.GuardedClickListener;
import jp.solveren.android.sdk.ui.dialog.DialogFactory;

final class CopyProgramIdClickListener extends GuardedClickListener {

    final LiveMenuView menuView;

    /**
     * Fixed at construction; LiveMenuView.setProgramId installs a new listener for each new ID
     * rather than updating this one.
     */
    final String programId;

    CopyProgramIdClickListener(LiveMenuView menuView, GuardedClickListener.ClickGuard clickGuard, String programId) {
        super(clickGuard);

        this.menuView = menuView;
        this.programId = programId;
    }

    @Override
    protected final void addChildView(View view) {

        final Context context = menuView.context;
        final ServiceProvider liveSettings = menuView.liveSettings;

        final String programId = this.programId;
        final ClipboardManager clipboardManager = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);

        final String clipLabel = liveSettings.getStorage().getClipLabel();
        final UrlTemplate urlTemplate = liveSettings.getStorage().getUrlTemplate();
        // The program ID is put into the format first, then the template's single key and its value
        // are added as a query parameter.
        final String formatUrl = DataUrlEncoder.format(urlTemplate.getFormat(), programId);
        // The map holds only the template's one key/value pair, which buildUrl then attaches to
        // the formatted URL.
        final Map<String, String> urlMap = new HashMap<>();
        urlMap.put(urlTemplate.getKey(), urlTemplate.getValue());
        final String url = DataUrlEncoder.buildUrl(formatUrl, urlMap);
        clipboardManager.setPrimaryClip(ClipData.newPlainText(clipLabel, url));
        // The dialog is shown after the clipboard has been set, so it appears only once
        // setPrimaryClip has returned without throwing.
        DialogFactory.
                createDialog(context, liveSettings,
                        R.string.niconico_sdk_prefix_livemenuview_copy_program_id).
                show();
    }
}
