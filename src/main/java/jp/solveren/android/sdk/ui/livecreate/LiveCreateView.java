/*
 * Builds and drives the screen for creating a new live program or resuming one. The constructor
 * inflates the layout and wires widgets to listeners. Loading then runs as a chain of tasks whose
 * callbacks write into this view's package-private fields: loadAccount fetches the account,
 * AccountSelectCallback loads channels, ChannelMoveCallback hands off to a channel or starts
 * LiveCreateTask, and LiveCreateDataCallback fills the form for creation or switches it to resume
 * mode. The view is also the ClickGuard for its listeners, refusing clicks during transitions,
 * while a dialog shows, or while the loading view is visible.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.async.NicoNico2;
import jp.solveren.android.sdk.async.SendTask;
import jp.solveren.android.sdk.api.data.account.ViewTransition;
import jp.solveren.android.sdk.core.api.live.AudienceType;
import jp.solveren.android.sdk.core.api.live.ChannelInfo;
import jp.solveren.android.sdk.core.api.live.LiveDetail;
import jp.solveren.android.sdk.login.session.SetupPublishRequest;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.core.network.settings.ConfirmAction;
import jp.solveren.android.sdk.domain.executor.OneShotExecutor;
import jp.solveren.android.sdk.ui.GuardedClickListener;
import jp.solveren.android.sdk.ui.HeaderButtonView;
import jp.solveren.android.sdk.ui.account.AccountCreateTask;
import jp.solveren.android.sdk.ui.dialog.NewsDialogManager;

/**
 * 生放送の新規作成画面を表します。
 *
 * {@link jp.solveren.android.sdk.ui.livecreate.LiveCreateView.LiveCreateViewListener}
 * および {@link jp.solveren.android.sdk.ui.livecreate.LiveCreateView.LiveCreateErrorListener}
 * を呼び出し元で実装し、それぞれ
 * {@link #setSdkLiveCreateViewListener(jp.solveren.android.sdk.ui.livecreate.LiveCreateView.LiveCreateViewListener)}
 * または {@link #setErrorListener(jp.solveren.android.sdk.ui.livecreate.LiveCreateView.LiveCreateErrorListener)}
 * で登録します。これらのリスナーに、生放送の作成や
 * 生放送の再開操作を行うための情報が流れます。
 */
public final class LiveCreateView extends HeaderButtonView implements GuardedClickListener.ClickGuard {

    /** 生放送作成時のエラー等を受け取るリスナーです。 */
    public static interface LiveCreateErrorListener {

        /** リクエスト時のエラーに呼び出されます。 */
        void onRequestError(ApiErrors.ApiErrorCode errorCode);

        /** エラーの通知を受け取ります。 */
        void onServerError(ApiErrors.ApiErrorCode errorCode);
    }

    /** 生放送作成ボタンクリックのイベントを受け取るリスナーです。 */
    public static interface LiveCreateViewListener {

        /**
         * 生放送作成を実行します。
         *
         * @param selectedCommunity 選択済コミュニティ
         * @param title             番組タイトル
         * @param description       番組概要
         * @param audienceTypes     視聴者タイプ
         * @param timeshift         タイムシフトをONにするか否か
         * @param cameraEnabled     カメラをONにするか否か
         * @param shareToTwitter    Twitter に投稿するか
         * @param detailShown       詳細設定を表示しているか
         */
        void onCreateLive(LiveDetail selectedCommunity, String title, String description, List<AudienceType> audienceTypes, boolean timeshift, boolean cameraEnabled, boolean shareToTwitter, boolean detailShown);

        /**
         * 生放送番組の再開処理を実行します。
         *
         * @param liveId 対象の生放送ID
         */
        void onResumeLive(String liveId);

        /**
         * アカウントメニューが操作された場合に呼び出されます。
         */
        void onAccountMenuClicked();

        void onPreviewRequested();

        void onLoginRequested();

        /**
         * チャンネルへの移動が確認された場合に呼び出されます。
         */
        void onChannelsSelected(List<ChannelInfo> channels, ViewTransition selectedAccount);
    }

    /**
     * Null until setSdkLiveCreateViewListener is called; AccountMenuClickListener, the start and
     * resume listeners and MoveConfirmListener skip their work while it is null.
     */
    LiveCreateView.LiveCreateViewListener viewListener;

    /**
     * Null until setErrorListener is called; until then, notifyServerError and the task callbacks
     * drop errors without reporting them.
     */
    LiveCreateErrorListener errorListener;

    /**
     * Holds the start button's current handler for either creating or resuming. It is set by
     * onCreateEnabled or setLiveResumeMode and reapplied by updateStartButton, which does nothing
     * while it is null.
     */
    View.OnClickListener startClickListener = null;

    /**
     * True from onShowStart until onShowEnd and from onHideStart until onHideEnd; while set,
     * isClickAllowed rejects guarded clicks.
     */
    boolean loading;

    /**
     * Cleared by resetForNewLive and set to true in LiveCreateDataCallback.onCreateDisabled.
     */
    boolean detailLoaded = false;

    /**
     * True after onCreateEnabled has filled the form, and false while the overlap check runs;
     * onVisible saves the form only when it is true.
     */
    boolean channelReady;

    /**
     * The account set by AccountSelectCallback; cleared by resetForNewLive and read for the
     * default title and description and for onChannelsSelected.
     */
    ViewTransition selectedAccount;

    final ServiceProvider session;

    final Handler handler;

    /**
     * Shows news when the view starts appearing, and is released in onVisible.
     */
    private final NewsDialogManager dataLoader;

    private final View loadingView;

    /**
     * Chooses PORTAL or DEFAULT mode for the setup request that fetchChannels sends.
     */
    private boolean portalMode;

    final SdkLiveCameraMicSelectorView cameraMicSelector;

    final Button startButton;

    final ImageView detailArrow;

    final SdkElasticView detailView;

    final TextView accountNameView;

    final SdkLiveCreateEditText titleEdit;

    final SdkLiveCommunitySelectorView communitySelector;

    final Switch permittedAudienceSwitch;

    final Switch timeshiftSwitch;

    final SdkLiveCreateEditText descriptionEdit;

    final SdkLiveSnsToggleButton twitterToggle;

    final View titleLengthError;

    final View titleCharError;

    final View descriptionLengthError;

    final View descriptionCharError;

    /**
     * インスタンスを生成します。
     *
     * @param context           コンテキスト
     * @param serviceProvider 利用者セッション
     * @param handler           UI操作用のハンドラ
     * @param portalMode        ポータル向けのリクエストを行うか否か
     */
    public LiveCreateView(Activity context, ServiceProvider serviceProvider, Handler handler, boolean portalMode) {
        super(context);
        this.session = serviceProvider;
        this.handler = handler;
        this.portalMode = portalMode;

        setHeaderButtonEnabled(HeaderButton.HOME_AS_UP);

        // The layout must be inflated before any findViewById below; otherwise each lookup returns
        // null.
        inflate(context, R.layout.niconico_sdk_prefix_livecreateview, this);
        this.loadingView = findViewById(R.id.niconico_sdk_prefix_loadingview);

        final View debugModeBackground = findViewById(R.id.niconico_sdk_prefix_livecreateview_debug_mode_text);
        // The debug mode text is visible only when isLive() reports false.
        if (NicoNico2.getInstance().isLive()) {
            debugModeBackground.setVisibility(View.GONE);
        } else {
            debugModeBackground.setVisibility(View.VISIBLE);
        }

        final View menuView = findViewById(R.id.niconico_sdk_prefix_live_menu_account);
        menuView.setOnClickListener(new AccountMenuClickListener(this, this));

        accountNameView = (TextView) findViewById(R.id.niconico_sdk_prefix_live_menu_account_name);

        titleEdit = (SdkLiveCreateEditText) findViewById(R.id.niconico_sdk_prefix_livecreateview_title_edit);
        titleEdit.addTextChangedListener(new TitleTextWatcher(this));
        titleLengthError = findViewById(R.id.niconico_sdk_prefix_livecreateview_title_validation_error_length_over);
        titleCharError = findViewById(R.id.niconico_sdk_prefix_livecreateview_title_validation_error_invalid_character);

        descriptionEdit = (SdkLiveCreateEditText) findViewById(R.id.niconico_sdk_prefix_livedetailview_description);
        descriptionEdit.addTextChangedListener(new LiveTextWatcher(this));
        descriptionLengthError = findViewById(R.id.niconico_sdk_prefix_livedetailview_description_length_over_error);
        descriptionCharError = findViewById(R.id.niconico_sdk_prefix_livedetailview_description_invalid_characters_error);

        cameraMicSelector = (SdkLiveCameraMicSelectorView) findViewById(R.id.niconico_sdk_prefix_livecreateview_camera_mic_selectoer);
        cameraMicSelector.setup(context, serviceProvider);

        twitterToggle = (SdkLiveSnsToggleButton) findViewById(R.id.niconico_sdk_prefix_livecreateview_twitter);
        // The share container is made visible, and the toggle gets its listener, only when the
        // signer reports that Twitter is available; otherwise the layout's own visibility is kept.
        if (serviceProvider.getSigner().isTwitterAvailable()) {
            findViewById(R.id.niconico_sdk_prefix_livecreateview_sns_share_container).setVisibility(View.VISIBLE);
            twitterToggle.setOnClickListener(new StartButtonClickListener2(this, this));
        }

        communitySelector = (SdkLiveCommunitySelectorView) findViewById(R.id.niconico_sdk_prefix_livedetailview_community_selector);
        communitySelector.setTitle(context.getString(R.string.niconico_sdk_prefix_livecreateview_community));

        timeshiftSwitch = (Switch) findViewById(R.id.niconico_sdk_prefix_livedetailview_timeshift_switch);

        permittedAudienceSwitch = (Switch) findViewById(R.id.niconico_sdk_prefix_livedetailview_permitted_audience_switch);

        startButton = (Button) findViewById(R.id.niconico_sdk_prefix_livecreateview_start_button);

        detailArrow = (ImageView) findViewById(R.id.niconico_sdk_prefix_livecreateview_show_detail_button_arrow);

        final ScrollView detailScrollView = (ScrollView) findViewById(R.id.niconico_sdk_prefix_livecreateview_scrollview);

        detailView = (SdkElasticView) findViewById(R.id.niconico_sdk_prefix_livedetailview_detail);
        detailView.setListener(new ScrollViewElasticListener(this, detailScrollView));

        // 詳細設定展開ボタン
        findViewById(R.id.niconico_sdk_prefix_livecreateview_show_detail_button).setOnClickListener(new ActionButtonClickListener(this, this));

        this.dataLoader = new NewsDialogManager(context, serviceProvider, handler, new PublishStateListener(this, serviceProvider));
    }

    /**
     * Tests a raw screen point against the view's on-screen bounds, inclusive on every edge; for
     * example, a view at left 100 with width 50 contains x from 100 to 150.
     */
    private static boolean isPointInView(final View view, final int x, final int y) {
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        final int left = location[0];
        final int top = location[1];
        final int width = view.getWidth();
        final int height = view.getHeight();
        return x >= left && x <= left + width && y >= top && y <= top + height;
    }

    @Override
    public boolean isClickAllowed() {
        // A click passes only when no show or hide transition is running, the session clock
        // reports no dialog, and the loading view is not visible; so after onShowEnd but before
        // hideLoading, clicks are still refused.
        return !loading && !session.getClock().isDialogShowing() && loadingView.getVisibility() != VISIBLE;
    }

    /**
     * 新規に生放送画面を開き直します。
     */
    public void resetForNewLive() {
        // Both fields are reset so the next load starts with no chosen account and with details
        // not yet loaded; the confirm action returns to INITIAL before the setup request is sent.
        detailLoaded = false;
        selectedAccount = null;

        session.getClock().setConfirmAction(ConfirmAction.INITIAL);
        fetchChannels();
    }

    /**
     * 配信準備のリクエストを送信します。
     */
    void fetchChannels() {
        // The reply to the setup request goes to LiveSessionCallback, which is built with this
        // view.
        final LiveSessionCallback callback = new LiveSessionCallback(this);

        final SetupPublishRequest request = new SetupPublishRequest(portalMode ? SetupPublishRequest.SetupPublishMode.PORTAL : SetupPublishRequest.SetupPublishMode.DEFAULT);
        final SendTask sendTask = new SendTask(getContext(), session, request, handler);
        sendTask.setListener(callback);
        sendTask.execute();
    }

    /**
     * ロード中を示す表示をします。
     */
    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
    }

    /**
     * ロード中を示す表示を終えます。
     */
    public void hideLoading() {
        loadingView.setVisibility(GONE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked: a press outside a focused title or description field moves
        // focus to this view and hides the soft keyboard, and the event is still dispatched
        // normally afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            final int x = (int) ev.getRawX();
            final int y = (int) ev.getRawY();
            // Raw coordinates are used because isPointInView compares against the on-screen
            // location.
            if ((titleEdit.isFocused() && !isPointInView(titleEdit, x, y))
                    || (descriptionEdit.isFocused() && !isPointInView(descriptionEdit, x, y))) {
                requestFocus();
                final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * データローダを解放し、準備済みであれば入力中の内容と詳細設定の表示状態を保存します。
     */
    public void onVisible() {
        // The data loader is released every time, but the form and detail state are saved only
        // once channelReady is set, so a form that onCreateEnabled has not filled does not
        // overwrite the saved settings.
        dataLoader.release();
        if (channelReady) {
            session.getLogger().saveForm(new LiveCreateFormData(this));
            session.getLogger().setDetailShown(detailView.getVisibility() == View.VISIBLE);
        }
    }

    /**
     * 生放送作成ボタンクリックのイベントを受け取るリスナーを登録します。
     */
    public void setSdkLiveCreateViewListener(LiveCreateView.LiveCreateViewListener listener) {
        this.viewListener = listener;
    }

    /**
     * 生放送作成時、エラーを受け取るリスナーを登録します。
     */
    public void setErrorListener(LiveCreateErrorListener listener) {
        this.errorListener = listener;
    }

    /**
     * Switches the form into resume mode for an existing program. The start button gets a
     * ResumeButtonClickListener, and the fields are filled from the program, greyed and disabled;
     * onCreateEnabled is the path that unlocks them again.
     */
    void setLiveResumeMode(ChannelInfo channelInfo) {
        startClickListener = new ResumeButtonClickListener(this, this, channelInfo);

        startButton.setText(R.string.niconico_sdk_prefix_livecreateview_live_resume);
        startButton.setOnClickListener(startClickListener);
        descriptionEdit.setTextColor(getResources().getColor(R.color.niconico_sdk_prefix_text_gray));
        titleEdit.setTextColor(getResources().getColor(R.color.niconico_sdk_prefix_text_gray));
        titleEdit.setText(channelInfo.getTitle());
        descriptionEdit.setText(channelInfo.getDescription());
        communitySelector.setCurrentItem(channelInfo.getDetail());
        timeshiftSwitch.setChecked(channelInfo.isTimeshiftEnabled());
        // The first ALL or NICONICO_USER entry unchecks the switch and ends the loop, while
        // COMMUNITY_USER checks it and keeps looking; for example, [COMMUNITY_USER, ALL] ends
        // unchecked, and an empty list leaves the switch as it was.
        for (AudienceType type : channelInfo.getAudienceTypes()) {
            if (AudienceType.ALL.equals(type) || AudienceType.NICONICO_USER.equals(type)) {
                permittedAudienceSwitch.setChecked(false);
                break;
            } else if (AudienceType.COMMUNITY_USER.equals(type)) {
                permittedAudienceSwitch.setChecked(true);
            }
        }

        // The detail section follows the saved setting, not the program being resumed.
        if (session.getLogger().getPublishSettings().isDetailShown()) {
            detailView.expand();
            detailArrow.setImageResource(R.drawable.niconico_sdk_prefix_arrow_up);
        } else {
            detailView.collapse();
            detailArrow.setImageResource(R.drawable.niconico_sdk_prefix_arrow_down);
        }

        titleEdit.setEnabled(false);
        descriptionEdit.setEnabled(false);
        twitterToggle.setEnabled(false);
        communitySelector.setEnabled(false);
        timeshiftSwitch.setEnabled(false);
        permittedAudienceSwitch.setEnabled(false);
    }

    /**
     * Hides both title errors together.
     */
    void hideTitleErrors() {
        titleLengthError.setVisibility(GONE);
        titleCharError.setVisibility(GONE);
    }

    void hideDescriptionErrors() {
        // Looks up the same ids as descriptionLengthError and descriptionCharError, and hides each
        // one that is not already gone.
        final View longError = findViewById(R.id.niconico_sdk_prefix_livedetailview_description_length_over_error);
        final View characterError = findViewById(R.id.niconico_sdk_prefix_livedetailview_description_invalid_characters_error);

        if (longError.getVisibility() != View.GONE) {
            longError.setVisibility(View.GONE);
        }
        if (characterError.getVisibility() != View.GONE) {
            characterError.setVisibility(View.GONE);
        }
    }

    /**
     * エラーリスナーが登録されていれば、エラーを通知します。
     */
    static void showSessionError(LiveCreateView view, ApiErrors.ApiErrorCode errorCode) {
        view.notifyServerError(errorCode);
    }

    /**
     * Like showSessionError, this ends at onServerError.
     */
    static void showLoginError(LiveCreateView view, ApiErrors.ApiErrorCode errorCode) {
        view.notifyServerError(errorCode);
    }

    /**
     * Server errors go to onServerError, unlike the task callbacks, which report request errors
     * through onRequestError.
     */
    void notifyServerError(ApiErrors.ApiErrorCode errorCode) {
        if (errorListener != null) {
            errorListener.onServerError(errorCode);
        }
    }

    /**
     * 概要の入力チェック結果に応じたエラー表示を行います。
     */
    static void showValidationError(LiveCreateView view, LiveCreateValidator.ValidationException e) {
        view.showDescriptionError(e);
    }

    void showDescriptionError(LiveCreateValidator.ValidationException e) {
        // At most one description error is visible: the length error for DESCRIPTION_OVER, the
        // character error for INVALID_CHARACTERS, and any other code hides both.
        switch (e.getErrorCode()) {
            case UPLOAD_VALIDATION_DESCRIPTION_OVER:
                descriptionLengthError.setVisibility(View.VISIBLE);
                descriptionCharError.setVisibility(View.GONE);
                break;
            case UPLOAD_VALIDATION_DESCRIPTION_INVALID_CHARACTERS:
                descriptionLengthError.setVisibility(View.GONE);
                descriptionCharError.setVisibility(View.VISIBLE);
                break;
            default:
                hideDescriptionErrors();
                break;
        }
    }

    /**
     * ロード中の表示をしてから読み込みを開始します。
     */
    static void fetchLiveInfo(LiveCreateView view) {
        view.reloadSession();
    }

    void reloadSession() {
        // Loading is shown before LoginStateCallback is registered, so isClickAllowed refuses
        // clicks until something hides the loading view again.
        showLoading();
        NicoNico2.getInstance().setPlayerListener(handler, new LoginStateCallback(this));
    }

    /**
     * アカウント情報の取得を開始します。
     */
    static void showStartMessage(LiveCreateView view) {
        view.loadAccount();
    }

    void loadAccount() {
        // Each run builds a new task with its own OneShotExecutor on the session; the result goes
        // to AccountSelectCallback.
        final AccountCreateTask accountCreateTask = new AccountCreateTask(session, handler, new OneShotExecutor<>(session));
        accountCreateTask.setListener(new AccountSelectCallback(this));
        accountCreateTask.execute();
    }

    /**
     * Puts the listener of the current mode (start or resume) back on the start button.
     */
    static void updateStartButton(LiveCreateView view) {
        // A null listener means neither mode has been set up yet, so the button is left alone.
        if (view.startClickListener != null) {
            view.startButton.setOnClickListener(view.startClickListener);
        }
    }

    void setCameraUseForbidden(boolean isForbidden) {
        cameraMicSelector.setCameraUseForbidden(isForbidden);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onShowStart() {
        // Stays true until onShowEnd, so clicks are blocked while the view is appearing.
        loading = true;
        showLoading();

        // News is checked each time the view starts showing.
        dataLoader.showNewsIfNeeded();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onShowEnd() {
        // Clears only the click block; the loading view stays until hideLoading runs.
        loading = false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onHideStart() {
        // Blocks guarded clicks for the whole hide transition.
        loading = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onHideEnd() {
        loading = false;
        // Both the flag and the loading view are cleared when hiding ends.
        hideLoading();
    }
}
