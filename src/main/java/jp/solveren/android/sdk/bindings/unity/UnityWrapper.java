/*
 * Bridges calls from the Unity side to the SDK through one lazily created wrapper that reaches the
 * UnityPlayer by reflection and otherwise delegates to the NicoNico singleton. initNicoNicoSdk
 * must run first: it initializes the SDK, finds the player object on the activity, creates the
 * camera wrapper and at most one audio client, records sizes and installs renderer hooks. Two
 * coordinate spaces are kept: the design resolution Unity works in and the pixel size of the
 * largest SurfaceView. The inner CameraWrapper and PublishWrapper scale every position and size
 * between them using the four size fields, which onScreenSizeChange refreshes. Data going back to
 * Unity is encoded as JSON strings.
 */
package jp.solveren.android.sdk.bindings.unity;

import android.app.Activity;
import android.graphics.Rect;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import jp.solveren.android.sdk.NicoNico;
import jp.solveren.android.sdk.NicoNicoCamera;
import jp.solveren.android.sdk.NicoNicoComment;
import jp.solveren.android.sdk.NicoNicoFeatures;
import jp.solveren.android.sdk.NicoNicoPublisher;
import jp.solveren.android.sdk.NicoNicoUser;
import jp.solveren.android.sdk.NicoSolveRenCompositionLayout;
import jp.solveren.android.sdk.NicoSolveRenCompositionLayoutPattern;
import jp.solveren.android.sdk.bindings.unity.JSONConverter.NicoNicoCommentJSONConverter;
import jp.solveren.android.sdk.bindings.unity.JSONConverter.NicoNicoUserJSONConverter;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.NativeSetup;
import jp.solveren.android.sdk.infrastructure.NativeUtil;
import jp.solveren.android.sdk.infrastructure.audio.AudioSystem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnityWrapper {

    static final String TAG = UnityWrapper.class.getSimpleName();
    /**
     * Guards the first creation of the shared instance in getSharedInstance; after that the same
     * instance is returned.
     */
    private static final Object lock = new Object();
    private static UnityWrapper instance;

    /**
     * At most one of these two clients is created, chosen in initNicoNicoSdk from sampleCount and
     * bufferLength; the other stays null, and the audio methods below check for null before
     * delegating.
     */
    private FMODAudioClient fmodAudioClient;
    private AudioListenerClient audioListenerClient;
    private Activity activity;
    private CameraWrapper cameraWrapper;
    private UnityRendererHooks rendererHooks;
    /**
     * Looked up once in the constructor; stays null if the Unity player class or that method could
     * not be found, and invokeUnityPlayer then does nothing.
     */
    Method unityPauseMethod;
    Method unityResumeMethod;
    private Method unitySendMessageMethod;
    /**
     * Read from a field of the activity during initNicoNicoSdk; null until then, or if no field of
     * the UnityPlayer type exists.
     */
    Object unityPlayer;
    /**
     * Package-visible and returned by getPublishWrapper; nothing in this class assigns it, so it
     * stays null unless other code in the package sets it.
     */
    PublishWrapper publishWrapper;

    /**
     * Design size in Unity units and surface size in pixels; each conversion below multiplies by
     * surface/design or the reverse. They are 0 until initNicoNicoSdk runs, and the float
     * divisions then yield infinity or NaN instead of throwing.
     */
    private int designWidth;
    private int designHeight;
    private int surfaceWidth;
    private int surfaceHeight;

    private UnityWrapper() {
        //Create UnityPlayer reflection.
        try {
            // Lookups run in order, so a failure part way leaves the earlier methods set: if pause
            // is missing, UnitySendMessage still works while pause and resume stay null.
            Class<?> playerClass = Class.forName("com.unity3d.player.UnityPlayer");
            unitySendMessageMethod = playerClass.getDeclaredMethod("UnitySendMessage", String.class, String.class, String.class);
            unityPauseMethod = playerClass.getDeclaredMethod("pause");
            unityResumeMethod = playerClass.getDeclaredMethod("resume");
        } catch (Exception e) {
            // Any lookup failure, including the absence of the Unity runtime, is only logged, so
            // creating the wrapper never throws.
            Logger.e(TAG, "Failed to get UnityPlayer : "+e.getLocalizedMessage());
        }
    }

    /**
     * Does nothing when the UnitySendMessage lookup failed, and converts a null message to an
     * empty string before sending.
     */
    final void sendUnityMessage(String gameObjectName, String className, String message) {
        // Unity側へメッセージを送信します。
        if (message == null) {
            message = "";
        }
        if (unitySendMessageMethod == null) {
            return;
        }
        try {
            // Invoked with a null receiver, so it runs as a static method; any exception from the
            // call is logged and not rethrown.
            unitySendMessageMethod.invoke(null, gameObjectName, className, message);
        } catch (Exception e) {
            Logger.e(TAG, "UnitySendMessage failed : " + e.getLocalizedMessage());
        }
    }

    /**
     * Sends an empty message body through the three-argument overload.
     */
    final void sendUnityMessage(String gameObjectName, String className) {
        sendUnityMessage(gameObjectName, className, "");
    }

    /**
     * SDKの画面が閉じた後、Unityを再開します.
     */
    final void updateView() {
        // Runs the reflected resume method on the player; a no-op before init or when the lookup
        // failed.
        invokeUnityPlayer(unityResumeMethod);
    }

    /**
     * SDKの画面を表示する前に、Unityを一時停止します.
     */
    final void updateDecorView() {
        // Runs the reflected pause method on the player; a no-op before init or when the lookup
        // failed.
        invokeUnityPlayer(unityPauseMethod);
    }

    private void invokeUnityPlayer(Method method) {
        // Without the player found at init, or the method found by reflection, nothing is done.
        if (unityPlayer == null || method == null) {
            return;
        }
        try {
            // Exceptions thrown inside pause or resume arrive wrapped by reflection and are only
            // logged.
            method.invoke(unityPlayer);
        } catch (Exception e) {
            Logger.e(TAG, "UnityPlayer call failed : " + e.getLocalizedMessage());
        }
    }

    /**
     * UnityWrapperのインスタンスを取得します。<br />
     * インスタンスが存在しない場合は自動的に作成されます。<br />
     *
     * @return UnityWrapperのインスタンス。
     */
    public static UnityWrapper getSharedInstance() {
        // Double-checked: the unlocked test skips locking once the instance exists, and the second
        // test inside the lock stops two threads that both saw null from each creating an
        // instance.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UnityWrapper();
                }
            }
        }
        return instance;
    }

    /**
     * NicoNicoSDKの認証を開始します<br />.
     * この処理は非同期で実行されます.<br />
     */
    public void authenticate() {

        NicoNico nicoNico = NicoNico.getSharedInstance();
        // Runs asynchronously; the callback receives this wrapper so the result can be handled
        // through it.
        nicoNico.authenticateWithCompletionHandler(new AuthenticationCallback(this));
    }

    /**
     * NicoNicoSDKのセッション破棄します.
     */
    public void destroySession() {

        NicoNico nicoNico = NicoNico.getSharedInstance();
        nicoNico.destroySession();
    }

    /**
     * 配信を制御するためのカメラを取得します。
     *
     * @return カメラ
     */
    public CameraWrapper getCameraWrapper() {

        // Null until initNicoNicoSdk has run, and also null if init returned early because reading
        // the activity's fields threw.
        return cameraWrapper;
    }

    public String getCurrentUser () {
        // ログインしているユーザ情報を取得します.

        NicoNico nicoNico = NicoNico.getSharedInstance();
        // With no logged-in user this returns null rather than an empty JSON object.
        NicoNicoUser user = nicoNico.getCurrentUser();
        if (user != null) {
            NicoNicoUserJSONConverter converter = new NicoNicoUserJSONConverter();
            JSONObject jsonObject = converter.encodeObject(user);
            return jsonObject.toString();
        }
        return null;
    }

    /**
     * fpsを取得します.
     *
     * @return fps.
     */
    public int getFramesPerSecond() {
        // 何もしない.
        // Unityの場合は、CameraWrapperのget/set関数にてfpsのget/setを行う.
        return 0;
    }

    /**
     * Returns 0 unless init created the audio listener client, which needs both sampleCount and
     * bufferLength to be positive.
     */
    public int getNumberOfRequiredAudioSamples(float audioFPS) {

        if (audioListenerClient != null) {
            return audioListenerClient.getNumberOfRequiredAudioSamples(audioFPS);
        } else {
            return 0;
        }
    }
    
    public PublishWrapper getPublishWrapper() {
        
        return publishWrapper;
    }
    
    public SurfaceView getSurfaceView() {
        //Return the largest SurfaceView under the content view
        SurfaceView rootSurface = null;
        if (activity != null) {
            // Breadth-first walk starting at the activity's content view; returns null when there
            // is no activity or no SurfaceView with a positive area.
            Queue<View> viewQueue = new ArrayDeque<View>();
            viewQueue.add(activity.getWindow().getDecorView().findViewById(android.R.id.content));
            int maxSize = 0;
            while(viewQueue.size() > 0) {
                View view = viewQueue.poll();
                // Area must strictly exceed the best so far, so zero-sized surfaces are never
                // picked and, for equal areas, the one reached first in breadth-first order is
                // kept; with surfaces of 1080x1920 and 200x200, the first wins.
                if ((view instanceof SurfaceView)&&
                    (((view.getWidth()) * (view.getHeight())) > maxSize)) {
                    //Store Max SurfaceView size and address.
                    rootSurface = (SurfaceView)view;
                    maxSize = (view.getWidth())*(view.getHeight());
                }
                // Children of every group are queued, so the whole tree under the content view is
                // searched level by level.
                if (view instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup)view;
                    for(int i = 0; i < group.getChildCount(); i++) {
                        viewQueue.add(group.getChildAt(i));
                    }
                }
            }
        }
        return rootSurface;
    }

    /**
     * SDKバージョンを取得します.
     *
     * @return SDKバージョン
     */
    public String getVersion()
    {

        NicoNico nicoNico = NicoNico.getSharedInstance();
        return nicoNico.getVersion();
    }

    /**
     * UnityWrapperを初期化します.<br />
     *
     * initNicoNicoSdk以外の関数はこの関数を呼び出してからじゃないと動作しません.<br />
     *
     * @param act アクティビティ.
     * @param consumerId コンシューマID.
     * @param consumerSecretKey コンシューマシークレットキー.
     * @param configuration 設定モード.
     * @param optionJsonString 機能設定のJson文字列.<br />
     * @param orchientationString Float値を表す文字列.<br />
     * @param dw 解像度.
     * @param dh 解像度.
     * @param sampleCount マイクを使う場合、特定のfpsで再生される音のサンプル数<br />　
     * @param bufferLength 音を録音する場合のバッファ長.<br />
     */
    public void initNicoNicoSdk(
            Activity act,
            String consumerId,
            String consumerSecretKey,
            NicoNico.ConfigurationMode configuration,
            final String optionJsonString,
            final String orchientationString,
            int dw,
            int dh,
            int sampleCount, int bufferLength) {

        // ネイティブ側の準備を行います.
        NativeSetup.prepare();

        // NicoNico::Initializeメソッドを実行します.
        Logger.i(TAG, "Initialize niconico");
        // Options are parsed from the JSON string before NicoNico.initialize, which receives them
        // as its features argument.
        NicoNicoFeatures features = UnityNicoNicoFeatures.createFeatures(optionJsonString);
        // Stored before the reflection search and getSurfaceView below, both of which read the
        // activity.
        activity = act;
        NicoNico.initialize(act, consumerId, consumerSecretKey, features);
        NicoNico nicoNico = NicoNico.getSharedInstance();
        nicoNico.setConfigurationMode(configuration);

        // EventListenerを登録します.
        nicoNico.setEventListener(new UnityEventListener(this));

        // ActivityからUnityPlayerインスタンスを取得します.
        try {
            // Only fields declared on the activity's own class are searched, not inherited ones;
            // the first field whose type name matches is used, and matching by name avoids a
            // compile-time dependency on the Unity classes.
            Class<?> cls = activity.getClass();
            Logger.d(TAG, "ActivityClass Name = " + cls.getName());
            Field targetField = null;
            for (Field field : cls.getDeclaredFields()) {
                if (field.getType().getName().equals("com.unity3d.player.UnityPlayer")) {
                    targetField = field;
                    break;
                }
            }
            if (targetField != null) {
                // Needed so a private field can be read.
                targetField.setAccessible(true);
                unityPlayer = targetField.get(activity);
                if (unityPlayer != null) {
                    Logger.d(TAG, "success get unityplayer");
                } else {
                    Logger.d(TAG, "failed get unityplayer");
                }
            } else {
                Logger.d(TAG, "failed get UnityPlayer Field");
            }

        } catch (Exception e) {
            // Only an exception stops init here, leaving camera, audio, sizes and renderer hooks
            // unset; a missing field or a null player is merely logged and init continues.
            Logger.d(TAG, "failed get unityplayer : " + e.getLocalizedMessage());
            return;
        }
        
        // ネイティブライブラリを読み込みます.
        NativeUtil.loadNativeLibrary();

        // カメラのラッパーを生成します.
        cameraWrapper = new CameraWrapper(nicoNico.getCamera());

        // マイクを使う場合の情報を設定します.
        if (sampleCount == 0 && bufferLength == 0) {
            fmodAudioClient = AudioSystem.createFMODAudioClient();
            fmodAudioClient.setup();
        } else if (sampleCount > 0 && bufferLength > 0) {
            audioListenerClient = AudioSystem.createAudioListenerClient();
            audioListenerClient.setup(sampleCount, bufferLength);
        }
        
        //Store design resolution
        designWidth = dw;
        designHeight = dh;
        
        // getSurfaceView only returns a surface with positive area, so when none is laid out yet,
        // the design size is used as the surface size and the scale ratio is 1.
        SurfaceView surface = getSurfaceView();
        if (surface != null) {
            surfaceWidth = surface.getWidth();
            surfaceHeight = surface.getHeight();
        } else {
            surfaceWidth = dw;
            surfaceHeight = dh;
        }

        // Unityの描画処理をフックします.
        rendererHooks = new UnityRendererHooks(
                act,
                Float.parseFloat(orchientationString),
                dw,
                dh,
                surfaceWidth,
                surfaceHeight
        );

        // setup is called only after construction, as its own step.
        rendererHooks.setup();
    }

    /**
     * 子ウィンドウが表示中かを取得します
     */
    public boolean isChildViewVisible() {
        
        return NicoNico.getSharedInstance().isChildViewVisible();
    }

    /**
     * 親ウィンドウが表示中かを取得します
     */    
    public boolean isViewVisible() {
        
        return NicoNico.getSharedInstance().isViewVisible();
    }

    /**
     * Unity Main ThreadのRenderer描画完了イベントをフックします.
     */

    public void onEndDraw() {

        // Ignored until init has created the renderer hooks.
        if (rendererHooks != null) {
            rendererHooks.onEndDraw();
        }
    }

    /**
     * アプリケーションが一時停止する時のイベントをフックします.
     */
    public void onPause() {

        if (rendererHooks != null) {
            rendererHooks.onPause();
        }
    }

    public void onResume() {
    }

    /**
     * 画面サイズの変更を反映します.
     */
    public void onScreenSizeChange(int width, int height) {
        
        //Update design size and native size
        designWidth = width;
        designHeight = height;
        // Re-reads the largest SurfaceView each time, so sizes track the current layout rather
        // than the one seen at init.
        SurfaceView surface = getSurfaceView();
        if (surface != null) {
            surfaceWidth = surface.getWidth();
            surfaceHeight = surface.getHeight();
        } else {
            surfaceWidth = width;
            surfaceHeight = height;
        }
        // If either dimension equals the surface size, both dimensions snap to it: width 1080 and
        // height 1920 on a 1080x1776 surface become design 1080x1776. If neither matches, such as
        // 720x1280 on 1080x1920, the design size stays and later conversions scale by 1.5.
        if ((width == surfaceWidth)||(height == surfaceHeight)) {
            width = surfaceWidth;
            designWidth = surfaceWidth;
            height = surfaceHeight;
            designHeight = surfaceHeight;
        }

        if (rendererHooks != null) {
            // The hooks receive the possibly snapped design size together with the surface size.
            rendererHooks.onScreenSizeChange(width, height, surfaceWidth, surfaceHeight);
        }
    }

    /**
     * マイク用
     */
    public void onUpdateAudioData(float[] outputAudioData, float[] inputAudioData) {

        // Audio data is forwarded only when the listener client exists; otherwise the arrays are
        // left untouched.
        if (audioListenerClient != null) {
            audioListenerClient.onUpdateAudioData(outputAudioData, inputAudioData);
        }
    }

    /**
     * fpsを設定します.
     */
    public void setFramesPerSecond(int fps) {
        // 何もしません.
        // Unityの場合は、CamereWrapperのget/set関数でfpsの取得/設定を行います.
    }

    /**
     * ポータルビューを表示します.
     *
     * @param jsonString Json文字列.
     *                   ピックアップコンテンツ/デフォルトタイトル/デフォルト説明文/変更不可のタグが渡されます.<br />
     *
     * @return 成否.
     */
    public boolean showPortalView(String jsonString) {


        // Stays false when parsing fails, and the SDK is not called in that case.
        boolean result = false;

        try {

            JSONObject jsonObject = new JSONObject(jsonString);

            // ピックアップコンテンツを設定します.
            List<String> pickupContents = new ArrayList<String>();
            // getJSONArray and getString throw JSONException when a key is missing or has the
            // wrong type, which ends in the catch below; empty arrays give empty lists.
            JSONArray jsonArray = jsonObject.getJSONArray("pickupContents");
            for (int i = 0; i < jsonArray.length(); i++) {
                pickupContents.add((String) jsonArray.getString(i));
            }

            // デフォルト タイトルを設定します. 公開時に表示される放送タイトルです.
            String title = jsonObject.getString("title");

            // デフォルト 説明を設定します. 公開時に表示される放送説明文です.
            String description = jsonObject.getString("description");

            // タグを変更不可として設定します.
            List<String> lockTags = new ArrayList<String>();
            JSONArray jsonArrayTag = jsonObject.getJSONArray("uneditableTags");
            for (int i = 0; i < jsonArrayTag.length(); i++) {
                lockTags.add((String) jsonArrayTag.getString(i));
            }

            NicoNico nicoNico = NicoNico.getSharedInstance();
            // Returns whatever the SDK reports for showing the view.
            boolean ret = nicoNico.showPortalViewWithPickUpContents(
                    pickupContents,
                    title,
                    description,
                    lockTags
            );

            result = ret;

        } catch (JSONException e) {

            // Malformed input is only logged at debug level, and the caller sees false.
            Logger.d(TAG, e.getLocalizedMessage());
        }

        return result;
    }

    /**
     * 配信メニューを表示します.
     *
     * @return 成否.
     */
    public boolean showPublishMenu()
    {

        NicoNico nicoNico = NicoNico.getSharedInstance();
        return nicoNico.showPublishMenu();
    }

    /**
     * 配信情報編集画面を表示します.
     *
     * @param jsonString Json文字列.
     *                   タイトル/説明文/変更不可のタグが渡されます.<br />
     *
     * @return 成否.
     */
    public boolean showPublishView(String jsonString) {

        // Same parsing rules as showPortalView, without pickupContents: any missing key or wrong
        // type yields false without calling the SDK.
        boolean result = false;

        try {

            JSONObject jsonObject = new JSONObject(jsonString);

            // タイトルを設定します. 公開時に表示される放送タイトルです.
            String title = jsonObject.getString("title");

            // デフォルト 説明を設定します. 公開時に表示される放送説明文です.
            String description = jsonObject.getString("description");

            // タグを変更不可として設定します.
            List<String> lockTags = new ArrayList<String>();
            JSONArray jsonArrayTag = jsonObject.getJSONArray("uneditableTags");
            for (int i = 0; i < jsonArrayTag.length(); i++) {
                lockTags.add((String) jsonArrayTag.getString(i));
            }

            NicoNico nicoNico = NicoNico.getSharedInstance();
            boolean ret = nicoNico.showPublishViewWithTitle(
                    title,
                    description,
                    lockTags
            );

            result = ret;

        } catch (JSONException e) {

            Logger.d(TAG, e.getLocalizedMessage());
        }

        return result;
    }

    /**
     * Inner class, so every conversion reads the outer wrapper's current design and surface sizes
     * at call time. Setters scale design units to pixels by value/design*surface and getters
     * reverse it: with design width 720 and surface width 1080, setPreviewWidth(100) sends 150,
     * and getPreviewWidth then returns 150/1080*720 = 100.
     */
    public class CameraWrapper {

        private NicoNicoCamera camera;

        public CameraWrapper(NicoNicoCamera camera) {

            this.camera = camera;
        }

        /**
         * Audioのみで生配信を行うかどうかを設定します.
         *
         * @param audioOnly Audioのみで配信を行う場合はtrue<br />
         *                  音声・動画で配信を行う場合はfalse
         */
        public void setAudioOnly(boolean audioOnly) {
            // 何もしません.
        }

        /**
         * Audioのみで生配信を行っているかどうかを取得します<br />
         *
         * @return Audioのみで生配信を行っている場合はtrue<br />
         * 音声・動画で生配信を行っている場合はfalse
         */
        public boolean isAudioOnly() {
            // Constant false; setAudioOnly above stores nothing, so this never changes.
            return false;
        }

        /**
         * カメラのfpsを設定します.
         *
         * @param fps fps.
         */
        public void setFramesPerSecond(int fps) {

            // Frame rate is passed through unscaled.
            camera.setFramesPerSecond(fps);
        }

        /**
         * カメラのfpsを取得します.
         *
         * @return fps.
         */
        public int getFramesPerSecond() {

            return camera.getFramesPerSecond();
        }

        /**
         * カメラが起動中か否かを取得します.
         *
         * @return 成否.
         */
        public boolean isRunning() {
            
            return camera.isRunning();
        }

        /**
         * カメラが動画の録画に対応しているかを取得します.
         *
         * @return 成否.
         */
        public boolean isVideoRecordingSupported() {
            
            return camera.isVideoRecordingSupported();
        }
        
        /**
         * カメラが音声の録音に対応しているかを取得します.
         *
         * @return 成否.
         */
        public boolean isAudioRecordingSupported() {
            
            return camera.isAudioRecordingSupported();
        }

        /**
         * PreviewBorderカラーを変更します.
         *
         * @param r R .
         * @param g G .
         * @param b B .
         * @param a A .
         */
        public void setPreviewBorderColor (int r, int g, int b, int a) {

            // Colour components go to the camera unchanged.
            camera.setPreviewBorderColor(r, g, b, a);
        }

        /**
         * PreviewBorderカラーを取得します.
         *
         * @return カラー.
         */
        public int getPreviewBorderColor () {

            return camera.getPreviewBorderColor();
        }

        /**
         * PreviewBorderの幅を変更します.
         *
         * @param width 幅.
         */
        public void setPreviewBorderWidth (float width) {

            // Border width is scaled by the horizontal ratio.
            camera.setPreviewBorderWidth(width/designWidth*surfaceWidth);
        }

        /**
         * PreviewBorderの幅を取得します.
         *
         * @return 幅.
         */
        public float getPreviewBorderWidth () {

            return camera.getPreviewBorderWidth()/surfaceWidth*designWidth;
        }

        /**
         * PreviewViewの描画位置を設定します.
         *
         * @param position 位置.
         */
        public void setPreviewGravity (int position) {

            // 0 and any unlisted value map to TopLeft; 1 to 3 map to the other corners, the
            // inverse of getPreviewGravity.
            NicoNicoCamera.OverlapPreviewGravity pos = NicoNicoCamera.OverlapPreviewGravity.TopLeft;
            switch (position) {
                case 1:
                    pos = NicoNicoCamera.OverlapPreviewGravity.TopRight;
                    break;
                case 2:
                    pos = NicoNicoCamera.OverlapPreviewGravity.BottomLeft;
                    break;
                case 3:
                    pos = NicoNicoCamera.OverlapPreviewGravity.BottomRight;
                    break;
            }


            camera.setPreviewGravity(
                    pos
            );
        }

        /**
         * PreviewViewの描画位置を取得します.
         *
         * @return 位置.
         */
        public int getPreviewGravity () {

            // Starts at 0 so an unlisted gravity is reported as TopLeft.
            int value = 0;

            NicoNicoCamera.OverlapPreviewGravity v = camera.getPreviewGravity();
            switch (v) {
                case TopLeft:
                    value = 0;
                    break;
                case TopRight:
                    value = 1;
                    break;
                case BottomLeft:
                    value = 2;
                    break;
                case BottomRight:
                    value = 3;
                    break;
            }

            return value;
        }

        /**
         * Previewの高さを変更します.
         *
         * @param height 高さ.
         */
        public void setPreviewHeight (float height) {

            // Height uses the vertical ratio, unlike the width-based values.
            camera.setPreviewHeight(height/designHeight*surfaceHeight);
        }

        /**
         * Previewの高さを取得します.
         *
         * @return 高さ.
         */
        public float getPreviewHeight () {

            return camera.getPreviewHeight()/surfaceHeight*designHeight;
        }

        /**
         * Preview間の幅を変更します.
         *
         * @param height 幅.
         */
        public void setPreviewMargin( float height ) {

            // Margin is scaled by the horizontal ratio.
            camera.setPreviewMargin(height/designWidth*surfaceWidth);
        }

        /**
         * Preview間の幅を取得します.
         *
         * @return 幅.
         */
        public float getPreviewMargin( ) {

            return camera.getPreviewMargin()/surfaceWidth*designWidth;
        }

        /**
         * PreviewViewのピクセルX位置を設定します.
         *
         * @param x x位置.
         */
        public void setPreviewPositionX( float x ) {

            // -Float.MAX_VALUE is passed through unscaled so it survives the round trip; scaling
            // would overflow it, since -MAX/720*1080 gives -MAX*1.5, which is negative infinity in
            // float.
            if (x == -Float.MAX_VALUE) {
                camera.setPreviewPositionX( x );
            } else {
                camera.setPreviewPositionX( x/designWidth*surfaceWidth );
            }
        }

        /**
         * PreviewViewのピクセルX位置を取得します.
         *
         * @return x位置.
         */
        public float getPreviewPositionX( )
        {
            float position = 0.0f;

            float x = camera.getPreviewPositionX();
            // The same value is returned unconverted, mirroring the setter.
            if (x == -Float.MAX_VALUE) {
                position = x;
            } else {
                position = x/surfaceWidth*designWidth;
            }
            return position;
        }

        /**
         * PreviewViewのピクセルY位置を設定します.
         *
         * @param y y位置.
         */
        public void setPreviewPositionY( float y ) {

            // Same pass-through rule as the X setter, using the vertical ratio for other values.
            if (y == -Float.MAX_VALUE) {
                camera.setPreviewPositionY( y );
            } else {
                camera.setPreviewPositionY(y/designHeight*surfaceHeight);
            }
        }

        /**
         * PreviewViewのピクセルY位置を取得します.
         *
         * @return y位置.
         */
        public float getPreviewPositionY( ) {
            
            float position = 0.0f;
            
            float y = camera.getPreviewPositionY();
            // Returned unconverted, mirroring the Y setter.
            if (y == -Float.MAX_VALUE) {
                position = y;
            } else {
                position = y/surfaceHeight*designHeight;
            }
            return position;
        }

        /**
         * Previewの幅を変更します.
         *
         * @param width 幅.
         */
        public void setPreviewWidth( float width ) {

            // Width uses the horizontal ratio.
            camera.setPreviewWidth(width/designWidth*surfaceWidth);
        }

        /**
         * Previewの幅を取得します.
         *
         * @return 幅.
         */
        public float getPreviewWidth( ) {

            return camera.getPreviewWidth()/surfaceWidth*designWidth;
        }

        /**
         * Previewを描画するかどうか変更します.
         */
        public void setPreviewVisible (boolean visible) {

            // Visibility and gain below are passed through without conversion.
            camera.setPreviewVisible(visible);
        }

        /**
         * Previewを描画するかどうか取得します.
         */
        public boolean isPreviewVisible () {

            return camera.isPreviewVisible();
        }

        /**
         * マイクのゲインを取得します.
         */
        public float getMicrophoneGain () {

            return camera.getMicrophoneGain();
        }

        /**
         * マイクのゲインを設定します.
         */
        public void setMicrophoneGain (float gain) {

            camera.setMicrophoneGain(gain);
        }
    }
    
    /**
     * Inner class over a publisher; its constructor is package-private, and the size conversions
     * use the outer wrapper's current design and surface sizes.
     */
    public class PublishWrapper {
        
        private NicoNicoPublisher publisher;
        final UnityWrapper unityWrapper = UnityWrapper.this;
        
        PublishWrapper(NicoNicoPublisher pub) {
            
            publisher = pub;
        }
        
        /**
         * onScreenSizeChange is rerun with the current design size so the surface size is re-read
         * and the renderer hooks are updated before publishing starts; the design size may snap to
         * the surface size here.
         */
        public boolean startPublishing() {
            //Start Publish
            //Apply current screen size before starting
            onScreenSizeChange(designWidth, designHeight);
            return publisher.startPublishing();
        }
        
        public boolean stopPublishing() {
            //Stop Publish
            return publisher.stopPublishing();
        }
        
        public boolean pausePublishing() {
            //Pause Publish
            return publisher.pausePublishing();
        }
        
        /**
         * Sizes are refreshed the same way as in startPublishing before restarting.
         */
        public boolean restartPublishing() {
            //Restart Publish
            //Apply current screen size and restart
            onScreenSizeChange(designWidth, designHeight);
            return publisher.restartPublishing();
        }
        
        public boolean isPublishing() {
            //Is publishing status ?
            return publisher.isPublishing();
        }
        
        public boolean isPaused() {
            //Is pause status ?
            return publisher.isPaused();
        }
        
        public void setCommentVisible(boolean visible) {
            //Show/Hide comment overlays.
            publisher.setCommentVisible(visible);
        }
        
        public boolean isCommentVisible() {
            //is comment visible ?
            return publisher.isCommentVisible();
        }
        
        public void setLiveAudioVolume(float volume) {
            //Set live audio volume
            publisher.setLiveAudioVolume(volume);
        }
        
        public float getLiveAudioVolume() {
            //Get live audio volume
            return publisher.getLiveAudioVolume();
        }
        
        public float getMicrophoneGain() {
            //Get microphone gain volume
            return publisher.getMicrophoneGain();
        }
        
        public void setMicrophoneGain(float gain) {
            // Set microphone gain volume
            publisher.setMicrophoneGain(gain);
        }
        
        /**
         * Posting is handed to the publisher with a callback that receives this wrapper.
         */
        public void postBroadcasterComment(String text) {
            //send broadcaster comment
            publisher.postBroadcasterCommentText(text,new PostCommentCallback(this));
        }
        
        public int getCameraMode() {
            //Get Camera Mode (0=Off,1=CameraOnly,2=MicrophoneOnly,3=Both)
            NicoNicoPublisher.NicoNicoPublisherCameraMode mode = publisher.getCameraMode();
            // Off, and any mode not listed, is reported as 0.
            int m = 0;
            switch (mode) {
                case CameraOnly:
                    m = 1;
                    break;
                case MicrophoneOnly:
                    m = 2;
                    break;
                case Both:
                    m = 3;
                    break;
            }
            return m;
        }
        
        /**
         * Values outside 0 to 3 match no case and leave the mode unchanged.
         */
        public void setCameraMode(int cameraMode) {
            //Set Camera Mode (0=Off,1=CameraOnly,2=MicrophoneOnly,3=Both)
            switch (cameraMode) {
                case 0:
                    publisher.setCameraMode(NicoNicoPublisher.NicoNicoPublisherCameraMode.Off);
                    break;
                case 1:
                    publisher.setCameraMode(NicoNicoPublisher.NicoNicoPublisherCameraMode.CameraOnly);
                    break;
                case 2:
                    publisher.setCameraMode(NicoNicoPublisher.NicoNicoPublisherCameraMode.MicrophoneOnly);
                    break;
                case 3:
                    publisher.setCameraMode(NicoNicoPublisher.NicoNicoPublisherCameraMode.Both);
                    break;
            }
        }
        
        public int getQuality() {
            //get quality (0=Worst,1=Worse,2=Medium,3=Better,4=Best)
            NicoNicoPublisher.NicoNicoPublisherQuality quality = publisher.getQuality();
            // Defaults to 2 so an unlisted quality reads as medium.
            int q = 2;
            switch (quality) {
                case QualityWorst:
                    q = 0;
                    break;
                case QualityWorse:
                    q = 1;
                    break;
                case QualityMedium:
                    q = 2;
                    break;
                case QualityBetter:
                    q = 3;
                    break;
                case QualityBest:
                    q = 4;
                    break;
            }
            return q;
        }
        
        /**
         * Values outside 0 to 4 are ignored and the quality stays as it was.
         */
        public void setQuality(int quality) {
            //set quality (0=Worst,1=Worse,2=Medium,3=Better,4=Best)
            switch (quality) {
                case 0:
                    publisher.setQuality(NicoNicoPublisher.NicoNicoPublisherQuality.QualityWorst);
                    break;
                case 1:
                    publisher.setQuality(NicoNicoPublisher.NicoNicoPublisherQuality.QualityWorse);
                    break;
                case 2:
                    publisher.setQuality(NicoNicoPublisher.NicoNicoPublisherQuality.QualityMedium);
                    break;
                case 3:
                    publisher.setQuality(NicoNicoPublisher.NicoNicoPublisherQuality.QualityBetter);
                    break;
                case 4:
                    publisher.setQuality(NicoNicoPublisher.NicoNicoPublisherQuality.QualityBest);
                    break;
            }
        }
        
        /**
         * Each edge is scaled to pixels and rounded by adding 0.5 before truncating, which rounds
         * to nearest for non-negative values: with design 720x1280 and surface 1080x1920, l=100
         * becomes 150 and t=50 becomes 75.
         */
        public void setCommentStageRect(int l, int t, int r, int b) {
            //set rect(design resolution) where the comments wandering at.
            int left = (int)((float)l/(float)designWidth*(float)surfaceWidth + 0.5);
            int top = (int)((float)t/(float)designHeight*(float)surfaceHeight + 0.5);
            int right = (int)((float)r/(float)designWidth*(float)surfaceWidth + 0.5);
            int bottom = (int)((float)b/(float)designHeight*(float)surfaceHeight + 0.5);
            publisher.setCommentStageRect(left,
                                          top,
                                          right,
                                          bottom);
        }
        
        public Rect getCommentStageRect() {
            //get rect(design resolution) where the comments wandering at.
            Rect rect = publisher.getCommentStageRect();
            // The Rect from the publisher is overwritten with design-space values and that same
            // object is returned; a pixel of 150 on a 1080 surface with design 720 reads back as
            // 100, though rounding can make a round trip differ by one.
            rect.left = (int)((float)rect.left/(float)surfaceWidth*(float)designWidth + 0.5);
            rect.right = (int)((float)rect.right/(float)surfaceWidth*(float)designWidth + 0.5);
            rect.top = (int)((float)rect.top/(float)surfaceHeight*(float)designHeight + 0.5);
            rect.bottom = (int)((float)rect.bottom/(float)surfaceHeight*(float)designHeight + 0.5);
            return rect;
        }
        
        public void setVideoCompositionLayout(boolean showCamera, int layoutPattern, int backgroundColor, boolean backgroundAnimation, boolean flipY) {
            //Set Video LayoutPattern
            if (showCamera == false) {
                // Without the camera, a null layout is set.
                publisher.setVideoCompositionLayout(null);
            } else {
                // 0 and any unlisted pattern use PortraitCenter; only 1 selects LandscapeTopLeft.
                NicoSolveRenCompositionLayoutPattern pattern = NicoSolveRenCompositionLayoutPattern.PortraitCenter;
                switch (layoutPattern) {
                    case 0:
                        pattern = NicoSolveRenCompositionLayoutPattern.PortraitCenter;
                        break;
                    case 1:
                        pattern = NicoSolveRenCompositionLayoutPattern.LandscapeTopLeft;
                        break;
                }
                NicoSolveRenCompositionLayout videoCompositionLayout = new NicoSolveRenCompositionLayout(pattern, backgroundColor);
                videoCompositionLayout.setEnableBackgroundImageAnimation(backgroundAnimation);
                videoCompositionLayout.setFlipY(flipY);
                publisher.setVideoCompositionLayout(videoCompositionLayout);
            }
        }
        
        public float getElapsedTime() {
            //return elapse time(sec)
            return publisher.getElapsedTime()/1000.0f;
        }
        
        public float getRemainingTime() {
            //return remaining time(sec)
            return publisher.getRemainingTime()/1000.0f;
        }
        
        public String getLatestComments() {
            //return array of latest comment objects(json string)
            List<NicoNicoComment> comments = publisher.getLatestComments();
            // Each comment is encoded into one array element in list order; an empty list yields
            // "[]".
            JSONArray array = new JSONArray();
            
            NicoNicoCommentJSONConverter converter = new NicoNicoCommentJSONConverter();
            
            for(NicoNicoComment comment : comments) {
                JSONObject object = converter.encodeObject(comment);
                array.put(object);
            }
            
            return array.toString();
        }
    }
}
