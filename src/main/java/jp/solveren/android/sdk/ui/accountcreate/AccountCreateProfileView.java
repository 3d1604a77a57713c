/*
 * Builds the profile step of account creation. It shows the given user ID and mail address and
 * collects sex, birthday, country and prefecture through click listeners that write straight into
 * this view's package-visible fields. Every listener gets this view both as owner and as
 * ClickGuard. isClickAllowed blocks clicks during show and hide transitions, while the session
 * clock flags a dialog as showing, and while the loading view is not GONE. RegisterClickListener
 * reads the fields back and hands an AccountProfile to the registered listener. The cancel button
 * and isAvailable open the interruption confirmation dialog, and a click on its buttons triggers
 * onCancel.
 */
package jp.solveren.android.sdk.ui.accountcreate;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.core.model.account.profile.AccountProfile;
import jp.solveren.android.sdk.core.model.account.profile.AccountProfile.Country;
import jp.solveren.android.sdk.core.model.account.profile.AccountProfile.Gender;
import jp.solveren.android.sdk.core.model.account.profile.AccountProfile.Prefecture;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.ui.GuardedClickListener.ClickGuard;
import jp.solveren.android.sdk.ui.auth.AccountAuthDialogs;
import jp.solveren.android.sdk.ui.dialog.DialogBuilders.CancelableDialogBuilder;
import jp.solveren.android.sdk.ui.state.Checkable;

/**
 * アカウント作成のプロフィール入力画面を表すViewです。
 */
public final class AccountCreateProfileView extends AccountCreateBaseView implements Checkable, ClickGuard {
    /**
     * Receiver of submit and cancel events; while it is null, RegisterClickListener and
     * CancelDialogListener do nothing.
     */
    AccountCreateProfileViewListener listener;
    /**
     * 中断確認ダイアログのビルダー。
     */
    final CancelableDialogBuilder dialogController;
    /**
     * 通信中かどうかを表すViewです。
     */
    private final View loadingView;

    /**
     * Upper bound for the date picker, set to the current time by DateOfBirthClickListener on an
     * open while no birthday is chosen; zero until then.
     */
    long maxDateMillis;
    /**
     * Chosen birthday; stays null until the user confirms a date in the picker.
     */
    Calendar birthday = null;
    Gender sex = null;
    /**
     * Set from the session locale in the constructor and replaced when a country is picked from
     * the list.
     */
    Country country;
    /**
     * Null when nothing is chosen, and reset to null by updateCountry whenever a country other
     * than JAPAN is applied.
     */
    Prefecture prefecture = null;
    /**
     * True between the start and end of a show or hide transition; while true, isClickAllowed
     * rejects clicks.
     */
    private boolean active;
    final ServiceProvider session;
    /**
     * Confirmation dialog currently tracked, kept so it can be dismissed before a new one opens or
     * when hiding finishes.
     */
    private Dialog dialog = null;

    /**
     * コンストラクタ。
     *
     * @param context     コンテキスト。
     * @param session     セッション。
     * @param userId      ユーザーID。
     * @param mailAddress メールアドレス。
     * @param email       登録時にリスナーへ渡す文字列。
     */
    public AccountCreateProfileView(Context context, final ServiceProvider session, int userId, String mailAddress, String email) {
        super(context);
        this.session = session;

        setFocusableInTouchMode(true);

        // The dialog's button listener forwards to the view listener's onCancel.
        dialogController = AccountAuthDialogs.createAccountAuthDialog(context, session, new CancelDialogListener(this));

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Profile content is inflated into the base view's contents root.
        LinearLayout contentsView = (LinearLayout) inflater.inflate(R.layout.niconico_sdk_prefix_accountcreateprofileview,
                getContentsRootView());

        // Its visibility is what showLoading and hideLoading switch and what isClickAllowed
        // checks.
        loadingView = findViewById(R.id.niconico_sdk_prefix_loadingview);

        TextView userIdTest = (TextView) contentsView.findViewById(R.id.niconico_sdk_prefix_accountcreateprofileview_user_id);
        userIdTest.setText(String.valueOf(userId));

        TextView mailAddressText = (TextView) contentsView.findViewById(R.id.niconico_sdk_prefix_accountcreateprofileview_mail_address);
        mailAddressText.setText(mailAddress);

        final Button maleButton = (Button) contentsView.findViewById(R.id.niconico_sdk_prefix_accountcreateview_sex_male);
        final Button femaleButton = (Button) contentsView.findViewById(R.id.niconico_sdk_prefix_accountcreateview_sex_female);
        // Each sex button gets a listener that highlights that button and resets the other one.
        maleButton.setOnClickListener(createSexClickListener(maleButton, femaleButton, Gender.MALE));
        femaleButton.setOnClickListener(createSexClickListener(femaleButton, maleButton, Gender.FEMALE));

        Button dateOfBirthButton = (Button) contentsView.findViewById(R.id.niconico_sdk_prefix_accountcreateview_date_of_birth);
        dateOfBirthButton.setOnClickListener(new DateOfBirthClickListener(this, this, context, dateOfBirthButton, session));

        Button areaSelectorButton = (Button) contentsView.findViewById(R.id.niconico_sdk_prefix_accountcreateview_prefecture);
        // Display names for prefectures; position i here must match Prefecture.values()[i],
        // because PrefectureItemClickListener maps the picked index back through that array.
        ArrayAdapter<String> areaAdapter = new ArrayAdapter<>(context, R.layout.niconico_sdk_prefix_spinner_dropdown_item, //
                getResources().getStringArray(R.array.niconico_sdk_prefix_prefectures));
        List<Prefecture> prefectures = Arrays.asList(Prefecture.values());
        areaSelectorButton.setOnClickListener(new PrefectureClickListener(this, this, prefectures, session, context, areaAdapter, areaSelectorButton));

        Button countrySelectorButton = (Button) contentsView.findViewById(R.id.niconico_sdk_prefix_accountcreateview_country);
        // The country starts from the storage locale's country code, with JAPAN passed as the
        // default.
        country = Country.fromCode(session.getStorage().getLocale().getCountry(), Country.JAPAN);
        // Applies the initial country, so the prefecture button starts in the enabled or
        // greyed-out look that fits it.
        updateCountry(country, countrySelectorButton, areaSelectorButton);
        List<Country> countries = Arrays.asList(Country.values());

        // Items appear in Country.values() order, labelled through toString;
        // CountryItemClickListener depends on that order when it maps the picked index.
        ArrayAdapter<Country> countryAdapter = new ArrayAdapter<>(context, R.layout.niconico_sdk_prefix_spinner_dropdown_item, countries);
        countrySelectorButton.setOnClickListener(new CountryClickListener(this, this, countries, session, context, countryAdapter, countrySelectorButton, areaSelectorButton));

        Button doneButton = (Button) contentsView.findViewById(R.id.niconico_sdk_prefix_accountcreateview_register_profile_button);
        doneButton.setOnClickListener(new RegisterClickListener(this, this, context, session, email));

        Button cancelButton = (Button) contentsView.findViewById(R.id.niconico_sdk_prefix_accountcreateview_cancel_button);
        cancelButton.setOnClickListener(new CancelClickListener(this, this));

        // Highlights the profile step in the shared step indicator.
        applyCurrentStepStyle(R.id.niconico_sdk_prefix_accountcreateview_profile_step);
    }

    private OnClickListener createSexClickListener(final Button selectedButton, final Button otherButton, final Gender sex) {
        return new SexClickListener(this, this, sex, selectedButton, otherButton);
    }


    /**
     * Same padding preservation as applyCurrentStepStyle, for any view and drawable.
     */
    @SuppressWarnings("deprecation")
    private void setBackgroundKeepPadding(View view, int drawableId) {
        int paddingLeft = view.getPaddingLeft();
        int paddingTop = view.getPaddingTop();
        int paddingRight = view.getPaddingRight();
        int paddingBottom = view.getPaddingBottom();
        view.setBackground(getResources().getDrawable(drawableId));
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Shows the country name and switches the prefecture button. JAPAN gets the normal border. Any
     * other country gets a disabled border, the default prompt text in gray and a cleared
     * prefecture, so a prefecture chosen earlier is dropped when the country changes.
     */
    void updateCountry(Country newCountry, Button countryButton, Button areaSelectorButton) {
        countryButton.setText(newCountry.toString());
        countryButton.setTextColor(getResources().getColor(R.color.niconico_sdk_prefix_black));

        if (newCountry == Country.JAPAN) {
            setBackgroundKeepPadding(areaSelectorButton, R.drawable.niconico_sdk_prefix_borderbox);
        } else {
            setBackgroundKeepPadding(areaSelectorButton, R.drawable.niconico_sdk_prefix_disabled_borderbox);
            areaSelectorButton.setText(R.string.niconico_sdk_prefix_accountcreateprofileview_selector_default_text);
            areaSelectorButton.setTextColor(getResources().getColor(R.color.niconico_sdk_prefix_gray));
            prefecture = null;
        }
    }

    /**
     * Formats the date with the pattern from the date_format string resource, in a locale chosen
     * by the session environment: JA_JP gives Japanese, ZH_TW Taiwanese and any other value US
     * conventions.
     */
    static String formatBirthday(AccountCreateProfileView view, Calendar cal) {
        Locale locale;
        switch (view.session.getStorage().getEnvironment()) {
            case JA_JP:
                locale = Locale.JAPAN;
                break;
            case ZH_TW:
                locale = Locale.TAIWAN;
                break;
            default:
                locale = Locale.US;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(//
                view.getContext().getString(//
                        R.string.niconico_sdk_prefix_accountcreateprofileview_date_format), locale);
        return dateFormat.format(cal.getTime());
    }

    /**
     * Closes a confirmation dialog that is still showing before opening a new one, so repeated
     * requests leave only the newest one tracked.
     */
    final void showDialog() {
        dismissDialog();
        dialog = dialogController.show();
    }

    /**
     * The reference is cleared only when the dialog was still showing; a dialog closed by other
     * means stays referenced until the next call.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public final void onShowStart() {
        super.onShowStart();
        // 表示の開始から終了まではクリックを受け付けない
        active = true;
    }

    /**
     * Clicks are accepted again once the show transition ends.
     */
    @Override
    public final void onShowEnd() {
        active = false;
    }

    @Override
    public final void onHideStart() {
        super.onHideStart();
        // 非表示の開始から終了まではクリックを受け付けない
        active = true;
    }

    @Override
    public final void onHideEnd() {
        active = false;

        // 中断確認ダイアログが表示されていれば閉じる
        dismissDialog();
    }

    /**
     * Only GONE counts as not loading, so an INVISIBLE loading view also blocks clicks.
     */
    @Override
    public final boolean isClickAllowed() {
        // 表示・非表示の途中、ダイアログ表示中、ローディング中はクリックを受け付けない
        return (!(active || session.getClock().isDialogShowing())) && (loadingView.getVisibility() == View.GONE);
    }

    /**
     * 通信中であることを画面に表示します。
     */
    public final void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 通信中を終えたことを画面に表示します。
     */
    public final void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Opens the interruption confirmation dialog and always reports true.
     */
    @Override
    public final boolean isAvailable() {
        showDialog();
        return true;
    }

    /**
     * リスナーを登録します。
     *
     * @param listener リスナー。
     */
    public final void setSdkAccountCreateProfileViewListener(AccountCreateProfileViewListener listener) {
        this.listener = listener;
    }

    /**
     * プロフィール入力画面のイベントを受け取るリスナーです。
     */
    public interface AccountCreateProfileViewListener {
        /**
         * Receives the email string given to the constructor and a profile built from the chosen
         * values, with the month counted from 1.
         */
        void onSubmit(String email, AccountProfile profile);

        /**
         * Called when any button of the interruption confirmation dialog is clicked.
         */
        void onCancel();
    }
}
