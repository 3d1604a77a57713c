package jp.solveren.android.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import jp.solveren.android.sdk.api.data.account.ViewTransition;
import jp.solveren.android.sdk.async.NicoNico2;

/**
 * SDKの入口です。
 * The public face of the SDK. initialize builds the controller (NicoNico2.initialize2) with the
 * app's settings and one adapter per controller listener; every other call goes to the controller
 * member that does the work.
 */
public final class NicoNico {

    /**
     * 設定モード。Debug では配信可否の検証ポリシー "disable" が使えます。
     */
    public enum ConfigurationMode {
        Debug,
        Release
    }

    /**
     * 認証の結果を受け取ります。
     */
    public interface AuthenticationCompletionHandler {

        /**
         * @param user ログインしたユーザー。ログインしなかった場合はnull
         */
        void onComplete(NicoNicoUser user);
    }

    /**
     * Created eagerly, so getSharedInstance never returns null. Its members stay null until
     * initialize.
     */
    private static final NicoNico sharedInstance = new NicoNico();

    /**
     * Read by the controller's adapters at each event, so a listener set after initialize gets
     * them too.
     */
    volatile NicoNicoEventListener eventListener;
    /**
     * These three are guarded by this object's lock: set in start, read in getCamera and
     * keepProgramDefaults.
     */
    private NicoNico2 controller;
    private FeatureSigner signer;
    private NicoNicoCamera camera;

    private NicoNico() {
    }

    public static NicoNico getSharedInstance() {
        return sharedInstance;
    }

    /**
     * SDKを初期化します。二度目以降の呼び出しは警告を出して何もしません。
     */
    public static void initialize(Activity activity, String consumerId, String consumerSecret,
            NicoNicoFeatures features) {
        sharedInstance.start(activity, consumerId, consumerSecret, features);
    }

    private synchronized void start(Activity activity, String consumerId, String consumerSecret,
            NicoNicoFeatures features) {
        // Every call builds new settings and adapters before the controller is asked. They are
        // kept only when the returned controller is new.
        FeatureSigner settings = new FeatureSigner(consumerId, consumerSecret, features);
        NicoNico2 result = NicoNico2.initialize2(activity, new Handler(Looper.getMainLooper()), settings,
                new SessionEventAdapter(this), new ViewEventAdapter(this), new ChildViewEventAdapter(this));
        // A repeated call gets the controller built before, which keeps its own settings.
        if (result != controller) {
            controller = result;
            signer = settings;
            // The camera holds the controller's capture settings, so it is rebuilt whenever the
            // controller changes.
            camera = new NicoNicoCamera(result);
        }
    }

    public void setConfigurationMode(ConfigurationMode mode) {
        // Any mode other than Release, null included, gives DEBUG.
        NicoNico2.getInstance().setBuildMode(
                mode == ConfigurationMode.Release ? NicoNico2.BuildMode.RELEASE : NicoNico2.BuildMode.DEBUG);
    }

    public void setEventListener(NicoNicoEventListener listener) {
        eventListener = listener;
    }

    /**
     * ログインします。ログイン済みの場合はすぐに、そうでなければログイン画面を閉じた時に handler が呼ばれます。
     */
    public void authenticateWithCompletionHandler(AuthenticationCompletionHandler handler) {
        NicoNico2.getInstance().setStateListener(new AuthenticationListener(handler));
    }

    /**
     * ログアウトします。
     */
    public void destroySession() {
        NicoNico2.getInstance().setMuted(true);
    }

    /**
     * @return ログイン中のユーザー。ログインしていない場合はnull
     */
    public NicoNicoUser getCurrentUser() {
        ViewTransition user = NicoNico2.getInstance().getPlayerState();
        // Logged out, the state holds no user or one with an empty id.
        if (user == null || user.getId() == null || user.getId().isEmpty()) {
            return null;
        }
        return new NicoNicoUser(user);
    }

    public String getVersion() {
        return NicoNico2.getVersion();
    }

    /**
     * @return 配信に使うカメラ。初期化前はnull
     */
    public synchronized NicoNicoCamera getCamera() {
        return camera;
    }

    /**
     * @return SDKの画面を表示中の場合はtrue
     */
    public boolean isViewVisible() {
        return NicoNico2.getInstance().isConnected();
    }

    /**
     * @return 配信メニューを表示中の場合はtrue
     */
    public boolean isChildViewVisible() {
        return NicoNico2.getInstance().isStarted();
    }

    /**
     * ポータルを表示します。タイトル、説明文、タグは番組作成画面の既定値になります。
     *
     * @return 表示できた場合はtrue
     */
    public boolean showPortalViewWithPickUpContents(List<String> pickUpContents, String title,
            String description, List<String> uneditableTags) {
        // The defaults are kept before the view is asked to show, so they stay set even when
        // showing fails.
        keepProgramDefaults(title, description, uneditableTags);
        return NicoNico2.getInstance().applyTagFilter(pickUpContents);
    }

    /**
     * 番組作成画面を表示します。
     *
     * @return 表示できた場合はtrue
     */
    public boolean showPublishViewWithTitle(String title, String description, List<String> uneditableTags) {
        keepProgramDefaults(title, description, uneditableTags);
        return NicoNico2.getInstance().setLooping(false);
    }

    /**
     * 配信メニューを表示します。配信中のみ表示できます。
     *
     * @return 表示できた場合はtrue
     */
    public boolean showPublishMenu() {
        return NicoNico2.getInstance().isPlaying();
    }

    /**
     * Synchronized with start so the signer cannot be swapped while the defaults are written.
     */
    private synchronized void keepProgramDefaults(String title, String description, List<String> tags) {
        // Before initialize there is no signer, and the defaults are dropped.
        if (signer != null) {
            signer.setProgramDefaults(title, description, tags);
        }
    }
}
