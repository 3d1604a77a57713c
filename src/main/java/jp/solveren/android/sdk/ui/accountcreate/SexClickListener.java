/*
 * Records the chosen sex on the profile view and restyles the pair of sex buttons. The clicked
 * button gets black text and a background for its gender, and the other goes gray with the off
 * background. Each button's listener holds the other button, so choosing one deselects the other.
 */
package jp.solveren.android.sdk.ui.accountcreate;

import android.view.View;
import android.widget.Button;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.core.model.account.profile.AccountProfile.Gender;
import jp.solveren.android.sdk.ui.GuardedClickListener;
import jp.solveren.android.sdk.ui.GuardedClickListener.ClickGuard;

final class SexClickListener extends GuardedClickListener {
    final AccountCreateProfileView owner;
    final Gender sex;
    final Button selectedButton;
    final Button otherButton;

    SexClickListener(AccountCreateProfileView owner, ClickGuard clickGuard, Gender sex, Button selectedButton, Button otherButton) {
        super(clickGuard);
        this.owner = owner;
        this.sex = sex;
        this.selectedButton = selectedButton;
        this.otherButton = otherButton;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected final void addChildView(View view) {
        // Stored before restyling; RegisterClickListener reports an error while this is null.
        owner.sex = sex;
        selectedButton.setTextColor(owner.getResources().getColor(R.color.niconico_sdk_prefix_black));
        switch (sex) {
            case MALE:
                selectedButton.setBackground(owner.getResources().getDrawable(R.drawable.niconico_sdk_prefix_accountcreateview_sex_toggle_male));
                break;
            case FEMALE:
                selectedButton.setBackground(owner.getResources().getDrawable(R.drawable.niconico_sdk_prefix_accountcreateview_sex_toggle_female));
                break;
            // Any Gender value other than MALE or FEMALE shows the off background, even while
            // selected.
            default:
                selectedButton.setBackground(owner.getResources().getDrawable(R.drawable.niconico_sdk_prefix_accountcreateview_sex_toggle_off));
                break;
        }

        // The other button is reset whatever its earlier state was.
        otherButton.setTextColor(owner.getResources().getColor(R.color.niconico_sdk_prefix_gray));
        otherButton.setBackground(owner.getResources().getDrawable(R.drawable.niconico_sdk_prefix_accountcreateview_sex_toggle_off));
    }
}
