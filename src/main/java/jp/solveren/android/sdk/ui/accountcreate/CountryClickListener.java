/*
 * Opens a single-choice list of all countries when the country button is clicked, with the current
 * country checked and centred by ListDialogBuilder. The builder is wrapped through DialogFactory
 * with the session before it is shown. CountryItemClickListener applies the pick, using the two
 * buttons kept here.
 */
package jp.solveren.android.sdk.ui.accountcreate;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;

import java.util.List;

import jp.solveren.android.sdk.core.model.account.profile.AccountProfile.Country;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.ui.GuardedClickListener;
import jp.solveren.android.sdk.ui.GuardedClickListener.ClickGuard;
import jp.solveren.android.sdk.ui.dialog.DialogFactory;

final class CountryClickListener extends GuardedClickListener {
    final AccountCreateProfileView owner;
    final List<Country> countries;
    final ServiceProvider session;
    final Context context;
    final ArrayAdapter<Country> adapter;
    final Button countrySelectorButton;
    final Button areaSelectorButton;

    CountryClickListener(AccountCreateProfileView owner, ClickGuard clickGuard, List<Country> countries, ServiceProvider session, Context context,
            ArrayAdapter<Country> adapter, Button countrySelectorButton, Button areaSelectorButton) {
        super(clickGuard);
        this.owner = owner;
        this.countries = countries;
        this.session = session;
        this.context = context;
        this.adapter = adapter;
        this.countrySelectorButton = countrySelectorButton;
        this.areaSelectorButton = areaSelectorButton;

    }

    @Override
    protected final void addChildView(View view) {
        // indexOf gives -1 when the current country is absent from the list, and
        // setSingleChoiceItems then checks no item.
        int item = countries.indexOf(owner.country);
        AlertDialog.Builder builder = new ListDialogBuilder(owner, context, item)//
                .setSingleChoiceItems(adapter, //
                        item, new CountryItemClickListener(this));
        // The builder goes through DialogFactory with the session instead of being shown directly.
        DialogFactory//
                .wrapBuilder(session, builder)//
                .show();

    }
}
