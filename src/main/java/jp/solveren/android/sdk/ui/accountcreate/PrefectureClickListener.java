/*
 * Opens a single-choice list of prefectures when the prefecture button is clicked, but only while
 * the chosen country is JAPAN; for other countries the click does nothing. The list is checked and
 * centred on the current prefecture, or on TOKYO while none is chosen. The dialog is wrapped
 * through DialogFactory with the session. PrefectureItemClickListener applies the pick to the
 * button kept here.
 */
package jp.solveren.android.sdk.ui.accountcreate;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;

import java.util.List;

import jp.solveren.android.sdk.core.model.account.profile.AccountProfile.Country;
import jp.solveren.android.sdk.core.model.account.profile.AccountProfile.Prefecture;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.ui.GuardedClickListener;
import jp.solveren.android.sdk.ui.GuardedClickListener.ClickGuard;
import jp.solveren.android.sdk.ui.dialog.DialogFactory;

final class PrefectureClickListener extends GuardedClickListener {
    final AccountCreateProfileView owner;
    final List<Prefecture> prefectures;
    final ServiceProvider session;
    final Context context;
    final ArrayAdapter<String> adapter;
    final Button prefectureButton;

    PrefectureClickListener(AccountCreateProfileView owner, ClickGuard clickGuard, List<Prefecture> prefectures, ServiceProvider session, Context context,
            ArrayAdapter<String> adapter, Button prefectureButton) {
        super(clickGuard);
        this.owner = owner;
        this.prefectures = prefectures;
        this.session = session;
        this.context = context;
        this.adapter = adapter;
        this.prefectureButton = prefectureButton;
    }

    @Override
    protected final void addChildView(View view) {
        // Matches updateCountry, which greys out this button and clears the prefecture for other
        // countries.
        if (owner.country == Country.JAPAN) {
            // The index follows Prefecture.values() order, which lines up row for row with the
            // string-array adapter.
            int item = prefectures.indexOf(//
                    owner.prefecture != null ? //
                            owner.prefecture : Prefecture.TOKYO);

            AlertDialog.Builder builder = new ListDialogBuilder(owner, context, item)//
                    .setSingleChoiceItems(adapter, //
                            item, new PrefectureItemClickListener(this));
            DialogFactory//
                    .wrapBuilder(session, builder)//
                    .show();
        }
    }
}
