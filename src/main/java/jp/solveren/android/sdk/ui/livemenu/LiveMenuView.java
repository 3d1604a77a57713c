/*
 * Live-streaming menu view. It inflates the menu layout into itself, gives each control a listener
 * class from this package that receives this view as both host and ClickGuard, and forwards user
 * actions to the LiveMenuListener from setListener. In the ViewAnimator, child 0 is the control
 * page, and getCurrentPage counts any other child as the comment-list page. The owner pushes state
 * in through updateStatus, setConnectionState, setProgramId and setCameraSuppressed, while
 * updateCameraPreviewBounds finds a background SurfaceView and reports where the in-menu preview
 * lies over it. Clicks are refused while this view animates or a dialog shows.
 */
package jp.solveren.android.sdk.ui.livemenu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewAnimator;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Queue;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.async.NicoNico2;
import jp.solveren.android.sdk.domain.program.ProgramStatus;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.core.network.util.DataUrlEncoder;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.ui.GuardedClickListener;

/**
 * ライブ中のメニュー。
 *
 * <p>プレビューと一時停止のボタン、閉じるボタン、カメラのON/OFFボタン、マイクのON/OFFボタン、コメントのON/OFFボタン、
 * マイクゲインのシークバー、配信ビットレートのシークバー、接続状態の表示、経過時間の表示、視聴者数の表示、
 * コメント数の表示、番組IDの表示、コメント一覧の表示、コメント表示の切り替えボタン、コメント一覧のバック ボタンなどがある。</p>
 */
class LiveMenuView extends LinearLayout implements GuardedClickListener.ClickGuard {

    private static final String logTag = LiveMenuView.class.getSimpleName();

    /**
     * 端末コンポーネントの操作リスナー
     */
    public interface LiveMenuListener {

        /**
         * メニュービューのアニメーショんが開始した時に通知する。
         */
        public void onPanelOpenStart();

        /**
         * メニュービューのアニメーションが終了した時に通知する。
         */
        public void onPanelOpenEnd();

        /**
         * メニュービューを非表示するアニメーションが開始したときに通知する。
         */
        public void onPanelCloseStart();

        /**
         * コメントのON/OFFスイッチがオンにされたことを通知する。
         */
        public void onPanelShown();

        /**
         *  カメラプレビューの表示開始を通知する。
         */
        public void onPreviewStart();

        /**
         * 配信開始を通知する。
         */
        public void onPublishStart();

        /**
         * 配信終了を通知する。
         */
        public void onPublishStop();

        /**
         * カメラプレビュー表示位置の変更を通知する。
         *
         * @param left    左端の座標。
         * @param top     上端の座標。
         * @param width   幅。
         * @param height  高さ。
         */
        public void onCameraPreviewBoundsChanged(int left, int top, int width, int height);

        /**
         * カメラプレビューのON/OFFの切り替えを通知する。
         */
        public void onCameraToggled();

        /**
         * カメラ切り替えを通知する。
         */
        public void onCameraPreviewToggled();

        /**
         * マイクゲインの変更を通知する。
         *
         * @param mGain gain
         */
        public void onMicGainChanged(int mGain);

        /**
         * マイクのON/OFFを通知する。
         */
        public void onMicToggled();

        /**
         * コメントのON/OFFを通知する。
         */
        public void onCommentToggled();

        /**
         * 番組IDを通知する。
         *
         * @param programId 番組ID
         */
        public void onProgramIdChanged(String programId);

        /**
         * 配信ビットレートの変更を通知する。
         *
         * @param bps 配信ビットレート [bps]
         */
        public void onPublishBitrateChanged(int bps);

        /**
         * 配信タイトルの変更を通知する。
         *
         * @param title タイトル
         */
        public void onTitleChanged(String title);

    }

    /**
     * ライブメニューの表示ページ。
     */
    public static final class FlipperPage {

        /**
         * コントロールを表示する。
         */
        public static final int SHOW_CONTROL = 0x1;

        /**
         * コメントリストを表示する。
         */
        public static final int SHOW_PREVIEW = 0x2;

        private FlipperPage() {
        }
    }

    /**
     * Package-visible so the listener classes can read it. Its signer flags decide which control
     * boxes stay in the layout, its storage feeds the program-ID copy, and its clock gates clicks.
     */
    final ServiceProvider liveSettings;

    /**
     * Placeholder over the camera preview; updateStatus hides it only while the preview has been
     * found to fit and the camera is on.
     */
    private final View cameraOffView;

    private final TextView connectStateText;

    private final TextView elapsedTimeText;

    private final TextView watchCountText;

    private final TextView commentCountText;

    private final SeekBar micGainSeekBar;

    private final SeekBar publishBitrateSeekBar;

    /**
     * Package-visible so listener classes in this package can use it directly;
     * PlayPauseClickListener reads the toggle and sets this label.
     */
    final TextView playAndPauseText;

    final TextView publishBitrateSupportText;

    final ToggleButton playAndPauseToggle;

    final ToggleButton cameraToggle;

    final ToggleButton micToggle;

    final ToggleButton commentToggle;

    final ViewAnimator viewFlipper;

    final CommentListAdapter commentAdapter;

    final Context context;

    /**
     * May be null. OutsideAreaClickListener, PlayPauseClickListener and showNextPage check for
     * that, but updateCameraPreviewBounds calls it without a check, so it must be set before that
     * method can reach its report.
     */
    LiveMenuListener listener;

    /**
     * Set by setCameraSuppressed; while true, updateStatus keeps the camera toggle unchecked and
     * updateCameraPreviewBounds does nothing.
     */
    boolean cameraSuppressed;

    /**
     * True between onAnimationStart and onAnimationEnd of this view; isClickAllowed refuses clicks
     * meanwhile.
     */
    private boolean animating;

    /**
     * Result of the last completed updateCameraPreviewBounds search; it stays unchanged when that
     * method returns early.
     */
    private boolean cameraPreviewShown;

    /**
     * コンストラクタ。
     *
     * @param context      コンテキスト
     * @param liveSettings 環境設定値
     */
    protected LiveMenuView(Context context, ServiceProvider liveSettings) {
        super(context);

        this.context = context;
        this.liveSettings = liveSettings;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with this view as root attaches the layout's views directly to this
        // LinearLayout, so the findViewById calls below find them.
        inflater.inflate(R.layout.niconico_sdk_prefix_livemenuview, this);

        cameraOffView = findViewById(R.id.niconico_sdk_prefix_livemenuview_camera_off);
        // The placeholder starts visible and stays so until a bounds update and a status update
        // agree that the preview can be shown.
        cameraOffView.setVisibility(VISIBLE);

        playAndPauseToggle = (ToggleButton)
                findViewById(R.id.niconico_sdk_prefix_livemenuview_play_and_pause_toggle);
        // The same object is passed twice: once as the view the listener acts on, and once as the
        // ClickGuard given to GuardedClickListener's constructor.
        playAndPauseToggle.setOnClickListener(new PlayPauseClickListener(this, this));

        playAndPauseText = (TextView)
                findViewById(R.id.niconico_sdk_prefix_livemenuview_play_and_pause_text);

        ImageButton closeButton = (ImageButton)
                findViewById(R.id.niconico_sdk_prefix_livemenuview_close_button);
        closeButton.setOnClickListener(new CameraPreviewClickListener(this, this));

        cameraToggle = (ToggleButton)
                findViewById(R.id.niconico_sdk_prefix_livemenuview_camera_toggle);
        cameraToggle.setOnClickListener(
                new CameraToggleClickListener(this, this, context, liveSettings));

        micToggle = (ToggleButton) findViewById(R.id.niconico_sdk_prefix_livemenuview_mic_toggle);
        micToggle.setOnClickListener(new MicToggleClickListener(this, this, context));

        commentToggle = (ToggleButton)
                findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_toggle);
        commentToggle.setOnClickListener(new CommentToggleClickListener(this, this));

        ImageButton backToControlButton = (ImageButton)
                findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_list_button);
        backToControlButton.setOnClickListener(new ShowNextPageClickListener(this, this));

        micGainSeekBar = (SeekBar) findViewById(R.id.niconico_sdk_prefix_mic_gain_seekbar);
        micGainSeekBar.setOnSeekBarChangeListener(new MicGainSeekBarListener(this));
        disableSplitTrack(micGainSeekBar);

        publishBitrateSupportText = (TextView)
                findViewById(R.id.niconico_sdk_prefix_livemenuview_publish_bitrate_support_text);

        publishBitrateSeekBar = (SeekBar) findViewById(R.id.niconico_sdk_prefix_publish_bitrate_seekbar);
        publishBitrateSeekBar.setOnSeekBarChangeListener(new PublishBitrateSeekBarListener(this));
        disableSplitTrack(publishBitrateSeekBar);

        connectStateText = (TextView) findViewById(R.id.niconico_sdk_prefix_livemenuview_connect_state);
        elapsedTimeText = (TextView) findViewById(R.id.niconico_sdk_prefix_livemenuview_elapsed_time);
        watchCountText = (TextView) findViewById(R.id.niconico_sdk_prefix_livemenuview_watch_count);
        commentCountText = (TextView) findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_count);

        // The adapter reads the comment list owned by the NicoNico2 singleton, so refreshComments
        // only has to notify it after that list changes.
        commentAdapter = new CommentListAdapter(context, NicoNico2.getInstance().getCommentList());
        ListView commentListBox = (ListView) findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_list);
        commentListBox.setAdapter(commentAdapter);

        ToggleButton commentListChangeButton = (ToggleButton)
                findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_change);
        commentListChangeButton.setOnCheckedChangeListener(new CommentColumnSwitchListener(this));

        // When the signer disables the camera, both the camera toggle box and the preview box are
        // removed from layout; when it disables comments, only the comment toggle box is.
        if (!liveSettings.getSigner().isCameraEnabled()) {
            findViewById(R.id.niconico_sdk_prefix_livemenuview_camera_toggle_box)
                    .setVisibility(GONE);
            findViewById(R.id.niconico_sdk_prefix_livemenuview_camera_preview_box)
                    .setVisibility(GONE);
        }

        if (!liveSettings.getSigner().isCommentEnabled()) {
            findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_toggle_box)
                    .setVisibility(GONE);
        }

        viewFlipper = (ViewAnimator) findViewById(R.id.niconico_sdk_prefix_livemenuview_view_flipper);

        ImageButton backToPreviewButton = (ImageButton)
                findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_back);
        backToPreviewButton.setOnClickListener(new BackClickListener(this, this));

        // The attribute view is optional in the layout; without it the menu stays in single-column
        // comment mode.
        boolean commentListMode = false;
        SdkLiveMenuAttributeView livemenuAttrView = (SdkLiveMenuAttributeView)
                findViewById(R.id.niconico_sdk_prefix_livemenuview_view_info);

        if (livemenuAttrView != null) {
            commentListMode = livemenuAttrView.isAttributeEnabled();
        }

        // Comment-list mode shows both columns and their headers and hides the column switch.
        // Otherwise the switch is shown, the headers are hidden, and the adapter keeps its
        // single-column default.
        if (commentListMode) {
            commentAdapter.showBothColumns();
            findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_change)
                    .setVisibility(GONE);
            findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_list_number)
                    .setVisibility(VISIBLE);
            findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_list_time)
                    .setVisibility(VISIBLE);
        } else {
            findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_change)
                    .setVisibility(VISIBLE);
            findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_list_number)
                    .setVisibility(GONE);
            findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_list_time)
                    .setVisibility(GONE);
        }

        boolean cameraEnable = liveSettings.getSigner().isCameraEnabled();
        // audioEnable holds the comment-enabled flag, not a microphone setting.
        boolean audioEnable = liveSettings.getSigner().isCommentEnabled();
        // Side-by-side layout applies in comment-list mode or in landscape. There, weights change
        // only when exactly one of camera and comments is enabled: camera off and comments on
        // gives the camera/mic box 1.5 and the comment box 2.5, and the reverse case swaps them.
        // When both or neither are enabled, the layout file's weights stay.
        boolean sideBySideEnabled = commentListMode
                || context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (sideBySideEnabled) {
            if (!cameraEnable && audioEnable) {
                setLayoutWeight(findViewById(R.id.niconico_sdk_prefix_livemenuview_camera_mic_box), 1.5f);
                setLayoutWeight(findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_and_list_box), 2.5f);
            }
            if (cameraEnable && !audioEnable) {
                setLayoutWeight(findViewById(R.id.niconico_sdk_prefix_livemenuview_camera_mic_box), 2.5f);
                setLayoutWeight(findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_and_list_box), 1.5f);
            }
        } else {
            // In the stacked layout each disabled box gets weight 1.0, and if either is disabled
            // the preview/pause/close box grows to 2.0.
            if (!cameraEnable) {
                setLayoutWeight(findViewById(R.id.niconico_sdk_prefix_livemenuview_camera_mic_box), 1.0f);
            }
            if (!audioEnable) {
                setLayoutWeight(findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_and_list_box), 1.0f);
            }
            if (!cameraEnable || !audioEnable) {
                setLayoutWeight(findViewById(R.id.niconico_sdk_prefix_livemenuview_preview_and_pause_close_box), 2.0f);
            }
        }

        View outsideArea = findViewById(R.id.niconico_sdk_prefix_livemenuview_outside_area);
        outsideArea.setOnClickListener(new OutsideAreaClickListener(this, this));

        // The cast requires the context to be an Activity; the menu copies that window's current
        // system UI flags onto itself.
        int visibility = ((Activity) context).getWindow().getDecorView().getWindowSystemUiVisibility();
        setSystemUiVisibility(visibility);
    }

    /**
     * 配置される位置に対する重みを設定する。
     *
     * @param view    部品
     * @param weight  割り当て比
     */
    private static void setLayoutWeight(View view, float weight) {

        // Only width and height carry into the new LinearLayout params, so any margins or gravity
        // the view had are not kept; the weight matters only when the parent is a LinearLayout.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        view.setLayoutParams(new LinearLayout.LayoutParams(params.width, params.height, weight));
    }

    private static void disableSplitTrack(SeekBar seekBar) {
        // setSplitTrack(false) makes the track draw continuously under the thumb instead of split
        // around it; before API 21 the default drawing is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // API 21 以降にしかないメソッドなのでリフレクションで呼び出す
            try {
                Method setSplitTrack = SeekBar.class.getMethod("setSplitTrack", boolean.class);
                setSplitTrack.invoke(seekBar, false);
            } catch (Exception e) {
                // 失敗しても無視する
            }
        }
    }

    /**
     * メニューに表示中のページ。
     *
     * @return {@link FlipperPage}
     */
    public final int getCurrentPage() {

        // Index 0 maps to SHOW_CONTROL and any other index maps to SHOW_PREVIEW, so a third child
        // would also report SHOW_PREVIEW.
        return (viewFlipper.getDisplayedChild() == 0) ? FlipperPage.SHOW_CONTROL : FlipperPage.SHOW_PREVIEW;
    }

    /**
     * メニューに番組IDを表示する。
     *
     * @param programId 番組ID
     */
    public final void setProgramId(String programId) {

        final TextView programIdText = (TextView)
                findViewById(R.id.niconico_sdk_prefix_livemenuview_program_id);
        programIdText.setText(programId);
        // Each call replaces the click listener with one bound to the new ID, since
        // CopyProgramIdClickListener keeps its ID fixed.
        programIdText.setOnClickListener(new CopyProgramIdClickListener(this, this, programId));
    }

    /**
     * メニューの設定情報を更新する。
     *
     * @param status       取得済みのステータス
     * @param elapsedTime  経過時間
     * @param paused       一時停止しているならtrueを設定
     * @param cameraEnable カメラオンならtrueを設定
     * @param startMic     マイクオンならtrueを設定
     * @param startComment コメントオンならtrueを設定
     * @param micGain      マイクゲイン
     * @param publishBitrate 配信ビットレート
     */
    public final void updateStatus(ProgramStatus status, long elapsedTime,
                                   boolean paused, boolean cameraEnable, boolean startMic, boolean startComment,
                                   int micGain, int publishBitrate) {
        elapsedTimeText.setText(DataUrlEncoder.formatTime(elapsedTime));
        watchCountText.setText(String.valueOf(status.getWatchCount()));
        commentCountText.setText(String.valueOf(status.getCommentCount()));

        // setChecked does not run the toggles' OnClickListeners, so these programmatic updates are
        // not reported back through LiveMenuListener.
        playAndPauseToggle.setChecked(!paused);
        if (paused) {
            playAndPauseText.setText(R.string.niconico_sdk_prefix_livemenuview_publish_play);
        } else {
            playAndPauseText.setText(R.string.niconico_sdk_prefix_livemenuview_publish_pause);
        }

        // Example: with cameraEnable true but cameraPreviewShown false, because no fitting surface
        // was found, the placeholder still stays visible.
        if (cameraPreviewShown && cameraEnable) {
            if (cameraOffView.getVisibility() != GONE) {
                cameraOffView.setVisibility(GONE);
            }
        } else if (cameraOffView.getVisibility() != VISIBLE) {
            cameraOffView.setVisibility(VISIBLE);
        }

        // Suppression overrides the caller's camera state, so the toggle shows off while
        // setCameraSuppressed(true) is in effect.
        cameraToggle.setChecked(cameraEnable && !cameraSuppressed);
        micToggle.setChecked(startMic);
        commentToggle.setChecked(startComment);

        // SeekBar passes programmatic progress changes to its listener with fromUser false, so
        // MicGainSeekBarListener and PublishBitrateSeekBarListener are called here too whenever
        // the value changes.
        micGainSeekBar.setProgress(micGain);

        publishBitrateSeekBar.setProgress(publishBitrate);

    }

    /**
     * リスナーを設定する。
     *
     * <p>このリスナーによりクライアント側の端末の操作を制御することができる。</p>
     *
     * @param listener ライブメニュー用リスナー
     */
    public final void setListener(LiveMenuListener listener) {

        this.listener = listener;
    }

    /**
     * 接続状態を表示する。
     *
     * @param state 接続状態
     */
    public final void setConnectionState(LiveMenuPanel.ConnectionState state) {

        // The label is hidden while its background and text change and shown again afterwards. An
        // unlisted state logs a warning and keeps the previous look, but the label is still made
        // visible.
        connectStateText.setVisibility(INVISIBLE);

        switch (state) {
            case ON_AIR:
                connectStateText.setBackground(getResources().getDrawable(R.drawable.niconico_sdk_prefix_livemenuview_on_air));
                connectStateText.setText(R.string.niconico_sdk_prefix_livemenuview_on_air);
                break;
            case OFF_AIR:
                connectStateText.setBackground(getResources().getDrawable(R.drawable.niconico_sdk_prefix_livemenuview_off_air));
                connectStateText.setText(R.string.niconico_sdk_prefix_livemenuview_off_air);
                break;
            case RECONNECTING:
                // RECONNECTING reuses the off-air background with its own text.
                connectStateText.setBackground(getResources().getDrawable(R.drawable.niconico_sdk_prefix_livemenuview_off_air));
                connectStateText.setText(R.string.niconico_sdk_prefix_livemenuview_recconecting);
                break;
            default:
                Logger.w(logTag, "Unsupported LiveMenuConnectionState: " + state.name());
                break;
        }

        connectStateText.setVisibility(VISIBLE);
    }

    /**
     * メニューに表示されているカメラのON/OFFボタンの有効性について、設定する。
     *
     * @param enable 有効ならtrue
     */
    public final void setCameraEnabled(boolean enable) {

        cameraToggle.setEnabled(enable);
    }

    /**
     * 次のページに進む。
     */
    public final void showNextPage() {

        // Only moves on from the control page, without animation, and then reports onPanelOpenEnd;
        // on the other page nothing happens and nothing is reported.
        if (getCurrentPage() != FlipperPage.SHOW_PREVIEW) {
            viewFlipper.setInAnimation(null);
            viewFlipper.setOutAnimation(null);
            viewFlipper.showNext();
            if (listener != null) {
                listener.onPanelOpenEnd();
            }
        }
    }

    /**
     * カメラの抑止状態を設定する。抑止するならカメラのボタンをOFFにする。
     *
     * @param disabled 抑止するならtrue
     */
    public final void setCameraSuppressed(boolean disabled) {

        cameraSuppressed = disabled;

        // Clearing suppression does not check the toggle again; the next updateStatus restores it
        // from its cameraEnable argument.
        if (cameraSuppressed) {
            cameraToggle.setChecked(false);
        }
    }

    /**
     * 背面の最大のSurfaceViewがプレビュー枠を覆っていれば、カメラプレビューの表示位置を通知する。
     */
    public final void updateCameraPreviewBounds() {

        SurfaceView cameraPreview;
        View decor;
        Queue<View> queue;
        int[] cameraPreviewXY;
        int[] backPreviewXY;

        // Returns without touching cameraPreviewShown when the control page is not showing or the
        // camera is suppressed.
        if (viewFlipper.getCurrentView().getId()
                != R.id.niconico_sdk_prefix_livemenuview_control_frame || cameraSuppressed) {
            return;
        }

        cameraPreview = (SurfaceView)
                findViewById(R.id.niconico_sdk_prefix_livemenuview_camera_preview_surface_view);

        cameraPreviewXY = new int[2];
        cameraPreview.getLocationOnScreen(cameraPreviewXY);

        int bestWidth = 0;
        int bestHeight = 0;
        SurfaceView bestSurfaceView = null;
        decor = ((Activity) context).getWindow().getDecorView();
        // Breadth-first walk over the activity's content tree that keeps the largest-area
        // SurfaceView other than the menu's own preview surface. The strict comparison keeps the
        // first one found on ties and never picks a zero-area surface, since 0 is not greater than
        // 0.
        queue = new ArrayDeque<>();
        queue.add(decor.findViewById(android.R.id.content));
        while (queue.size() > 0) {
            View parent = queue.poll();
            if (parent instanceof SurfaceView && parent != cameraPreview) {
                if (parent.getWidth() * parent.getHeight() > bestWidth * bestHeight) {
                    bestSurfaceView = (SurfaceView) parent;
                    bestWidth = parent.getWidth();
                    bestHeight = parent.getHeight();
                }
            }
            if (parent instanceof ViewGroup) {
                ViewGroup parentGroup = (ViewGroup) parent;
                for (int i = 0; i < parentGroup.getChildCount(); i++) {
                    queue.add(parentGroup.getChildAt(i));
                }
            }
        }

        final SurfaceView backSurfaceView = bestSurfaceView;
        // With no candidate surface, the preview is treated as not shown, so updateStatus keeps
        // the placeholder visible.
        if (backSurfaceView == null) {
            Logger.postReleaseWarn("SurfaceView not found.");
            cameraPreviewShown = false;
            return;
        }

        backPreviewXY = new int[2];
        backSurfaceView.getLocationOnScreen(backPreviewXY);

        int surfaceViewWidth = backSurfaceView.getWidth();
        int surfaceViewHeight = backSurfaceView.getHeight();
        // Only the right and bottom edges are compared. Example: a background surface at (0, 0)
        // sized 1080x1920 and a preview at (100, 200) sized 300x400 pass, since 1080 ≥ 400 and
        // 1920 ≥ 600. The listener then gets left 100, top 200, width 300 and height 400, relative
        // to the background surface.
        if ((surfaceViewWidth + backPreviewXY[0]
                >= cameraPreviewXY[0] + cameraPreview.getWidth())
                && (backPreviewXY[1] + surfaceViewHeight
                >= cameraPreviewXY[1] + cameraPreview.getHeight())) {
            cameraPreviewShown = true;
            listener.
                    onCameraPreviewBoundsChanged(
                            cameraPreviewXY[0] - backPreviewXY[0],
                            cameraPreviewXY[1] - backPreviewXY[1],
                            cameraPreview.getWidth(), cameraPreview.getHeight());
        } else {
            Logger.postReleaseInfo("SurfaceView too small to show the camera preview in the menu.");
            cameraPreviewShown = false;
        }
    }

    /**
     * コメントリストの表示を更新する。
     */
    public final void refreshComments() {

        // Rebinds visible rows from the adapter's shared comment list; call it after that list
        // changes.
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * アニメーション中でなく、処理中でもなければクリックを許可する。
     *
     * @return クリック可能ならtrue
     * @see GuardedClickListener.ClickGuard#isClickAllowed()
     */
    @Override
    public final boolean isClickAllowed() {

        // Clicks are also blocked while the clock reports an SDK dialog showing.
        return !animating && !liveSettings.getClock().isDialogShowing();
    }

    /**
     * View calls onAnimationStart and onAnimationEnd for animations run on this view, and these
     * two overrides keep the animating flag that isClickAllowed reads.
     */
    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();

        animating = false;
    }

    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();

        animating = true;
    }
}
