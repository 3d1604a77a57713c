/*
 * Applies a picked country: stores Country.values()[item], which matches the adapter order,
 * refreshes both buttons through updateCountry, then closes the dialog.
 */
package jp.solveren.android.sdk.ui.accountcreate;

import android.content.DialogInterface;

import jp.solveren.android.sdk.core.model.account.profile.AccountProfile.Country;

final class CountryItemClickListener implements DialogInterface.OnClickListener {
    final CountryClickListener owner;

    CountryItemClickListener(CountryClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int item) {
        owner.owner.country = Country.values()[item];
        owner.owner.updateCountry(owner.owner.country, owner.countrySelectorButton, owner.areaSelectorButton);
        dialog.dismiss();
    }
}
