/*
 * Builds the basic-information step of account creation: an email form, a nickname form, and
 * terms, create and cancel buttons. Each button gets a GuardedClickListener that uses this view as
 * its ClickGuard. Clicks are allowed only when no show or hide transition is running, the account
 * is logged out, and the loading view is hidden. Submit, terms and cancel requests go to the
 * Listener set from outside.
 */
package jp.solveren.android.sdk.ui.accountcreate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.ui.GuardedClickListener;

public final class AccountCreateBasicInformationView extends AccountCreateBaseView implements GuardedClickListener.ClickGuard {

    /**
     * Used only to check the login state in isClickAllowed.
     */
    private final ServiceProvider account;
    private final View loadingView;
    final EditText emailForm;
    final EditText nicknameForm;
    /**
     * True from the start to the end of a show or hide transition, so buttons ignore clicks while
     * the view is animating.
     */
    private boolean inProgress;
    /**
     * May be null; each click listener checks it and does nothing if it is unset.
     */
    Listener listener;

    public AccountCreateBasicInformationView(final Context context, final ServiceProvider account) {
        super(context);

        this.account = account;
        this.setFocusableInTouchMode(true);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated into the base view's contents root, and the inflated LinearLayout
        // is searched for the form and button ids.
        LinearLayout viewGroup = (LinearLayout) inflater.inflate(R.layout.niconico_sdk_prefix_accountcreatebasicinformationview, this.getContentsRootView());
        // Found from this view rather than from viewGroup, so the search covers the whole
        // hierarchy, including views supplied by the base view.
        loadingView = this.findViewById(R.id.niconico_sdk_prefix_loadingview);
        emailForm = (EditText) viewGroup.findViewById(R.id.niconico_sdk_prefix_accountcreateview_email_form);
        nicknameForm = (EditText) viewGroup.findViewById(R.id.niconico_sdk_prefix_accountcreateview_nickname_form);

        ((Button) viewGroup.findViewById(R.id.niconico_sdk_prefix_accountcreateview_terms_of_service_button))
                .setOnClickListener(new TermsOfServiceClickListener(this, this));
        ((Button) viewGroup.findViewById(R.id.niconico_sdk_prefix_accountcreateview_create_account_button))
                .setOnClickListener(new CreateAccountClickListener(this, this));
        ((Button) viewGroup.findViewById(R.id.niconico_sdk_prefix_accountcreateview_cancel_button))
                .setOnClickListener(new CancelClickListener2(this, this));

        // Marks the basic information step as current in the step indicator.
        this.applyCurrentStepStyle(R.id.niconico_sdk_prefix_accountcreateview_basic_information_step);
    }

    @Override
    public final void onShowStart() {
        super.onShowStart();
        inProgress = true;
    }

    @Override
    public final void onShowEnd() {
        inProgress = false;
    }

    @Override
    public final void onHideStart() {
        super.onHideStart();
        inProgress = true;
    }

    @Override
    public final void onHideEnd() {
        inProgress = false;
    }

    @Override
    public final boolean isClickAllowed() {
        // For example, if onShowStart has run but onShowEnd has not, clicks are refused. After
        // onShowEnd, a logged-out account with the loading view GONE allows them. Showing the
        // loading view alone is enough to block them again.
        return !inProgress && !account.getClock().getAccount().isLoggedIn() && loadingView.getVisibility() == View.GONE;
    }

    /**
     * Showing the loading view also blocks every button through isClickAllowed until hideLoading
     * runs.
     */
    public final void showLoading() {
        this.loadingView.setVisibility(View.VISIBLE);
    }

    public final void hideLoading() {
        this.loadingView.setVisibility(View.GONE);
    }

    public final void setSdkAccountCreateBasicInformationViewListener(final Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onSubmit(String email, String nickname);
        void onTermsRequested();
        void onCancelRequested();
    }
}
