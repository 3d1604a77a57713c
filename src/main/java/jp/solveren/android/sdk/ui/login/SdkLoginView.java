/*
 * A HeaderButtonView that builds the login form from three nested layouts and acts as the
 * ClickGuard for its own click listener. The show and hide callbacks toggle the transition flag.
 * The first finished show sends a LOGIN_VIEW request while the loading view is up.
 * LoginFormClickListener and LoginViewSendListener read and call back into its package-private
 * fields.
 */
package jp.solveren.android.sdk.ui.login;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.async.SendTask;
import jp.solveren.android.sdk.login.session.BaseRequest;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.ui.GuardedClickListener;
import jp.solveren.android.sdk.ui.HeaderButtonView;

/**
 * Login form: mail address or phone number and password, the login and sign-up buttons, and the
 * help and about rows. Clicks are refused during transitions and while loading.
 */
public final class SdkLoginView extends HeaderButtonView implements GuardedClickListener.ClickGuard {

    final Activity activity;
    final ServiceProvider sdkContext;
    private final Handler handler;
    final EditText emailText;
    final EditText passwordText;
    private final View loadingView;
    /**
     * Read by LoginFormClickListener on each click; while it is null, clicks are dropped.
     */
    SdkLoginViewListener listener;
    ErrorListener errorListener;
    /** True while a show or hide transition runs. */
    private boolean transition;
    /** The LOGIN_VIEW request is sent once, the first time the form is shown. */
    private boolean initialized;

    public SdkLoginView(Activity activity, ServiceProvider sdkContext, Handler handler) {
        super(activity);
        this.activity = activity;
        this.sdkContext = sdkContext;
        this.handler = handler;

        // Order matters: each inflate fills the container that the next one is looked up from, the
        // base container first and then the form container.
        inflate(activity, R.layout.niconico_sdk_prefix_loginview_base, this);
        ViewGroup baseContainer = (ViewGroup) findViewById(R.id.niconico_sdk_prefix_loginview_base_container);
        inflate(activity, R.layout.niconico_sdk_prefix_loginview, baseContainer);
        ViewGroup formContainer = (ViewGroup) findViewById(R.id.niconico_sdk_prefix_loginview_input_form_container);
        inflate(activity, R.layout.niconico_sdk_prefix_loginview_input_form, formContainer);

        emailText = (EditText) findViewById(R.id.niconico_sdk_prefix_loginview_input_form_email_or_phone_number);
        passwordText = (EditText) findViewById(R.id.niconico_sdk_prefix_loginview_input_form_password);
        // The loading view's visibility doubles as the busy state read by isClickAllowed.
        loadingView = findViewById(R.id.niconico_sdk_prefix_loadingview);

        // One listener serves all four clickable views, with this view as its guard.
        LoginFormClickListener clickListener = new LoginFormClickListener(this, this);
        findViewById(R.id.niconico_sdk_prefix_loginview_login_button).setOnClickListener(clickListener);
        findViewById(R.id.niconico_sdk_prefix_loginview_create_niconico_account_button).setOnClickListener(clickListener);
        findViewById(R.id.niconico_sdk_prefix_loginview_help_box).setOnClickListener(clickListener);
        findViewById(R.id.niconico_sdk_prefix_loginview_for_niconico_box).setOnClickListener(clickListener);
    }

    public void setSdkLoginViewListener(SdkLoginViewListener listener) {
        this.listener = listener;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public boolean isClickAllowed() {
        // Compares with GONE, so an INVISIBLE loading view still blocks clicks, as does a dialog
        // reported by the session clock.
        return !transition && !sdkContext.getClock().isDialogShowing() && loadingView.getVisibility() == View.GONE;
    }

    @Override
    public void onShowStart() {
        transition = true;
    }

    @Override
    public void onShowEnd() {
        transition = false;
        if (!initialized) {
            // Set before the request, so a failed LOGIN_VIEW is not sent again on a later show.
            initialized = true;
            // Tells the service the login form is shown; a failure reaches the error listener.
            showLoading();
            // The loading view stays shown, and clicks stay refused, until LoginViewSendListener
            // hides it on either outcome.
            SendTask sendTask = new SendTask(activity, sdkContext, new BaseRequest(BaseRequest.RequestType.LOGIN_VIEW), handler);
            sendTask.setListener(new LoginViewSendListener(this));
            sendTask.execute();
        }
    }

    @Override
    public void onHideStart() {
        // Clicks stay refused from hide start until onHideEnd clears the flag.
        transition = true;
    }

    @Override
    public void onHideEnd() {
        transition = false;
    }

    /**
     * ログイン画面の操作を受け取るリスナーです。
     */
    public interface SdkLoginViewListener {

        void onLoginClicked(String email, String password);

        void onSignUpClicked();

        void onAboutClicked();

        void onFeedbackClicked();
    }

    /**
     * ログイン画面の初期化・読み込みのエラーを受け取るリスナーです。
     */
    public interface ErrorListener {

        void onInitializeError(ApiErrors.ApiErrorCode error);

        void onLoadError(ApiErrors.ApiErrorCode error);
    }
}
