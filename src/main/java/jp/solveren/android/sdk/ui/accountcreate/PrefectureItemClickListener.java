/*
 * Applies a picked prefecture: stores Prefecture.values()[item], shows the name at the same index
 * of the prefectures string array in black, then closes the dialog. Both arrays must list the
 * prefectures in the same order.
 */
package jp.solveren.android.sdk.ui.accountcreate;

import android.content.DialogInterface;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.core.model.account.profile.AccountProfile.Prefecture;

final class PrefectureItemClickListener implements DialogInterface.OnClickListener {
    final PrefectureClickListener owner;

    PrefectureItemClickListener(PrefectureClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int item) {
        owner.owner.prefecture = Prefecture.values()[item];
        owner.prefectureButton.setText(owner.owner.getResources().getStringArray(
                R.array.niconico_sdk_prefix_prefectures)[item]);
        owner.prefectureButton.setTextColor(owner.owner.getResources().getColor(
                R.color.niconico_sdk_prefix_black));
        dialog.dismiss();
    }
}
