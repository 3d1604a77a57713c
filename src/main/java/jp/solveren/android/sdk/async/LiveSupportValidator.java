/*
 * Decides whether the device may broadcast live by combining local hardware checks with a server
 * capability query, and caches the outcome in preferences. getInstance creates the one instance,
 * and setGpuInfo supplies the GPU name and OpenGL ES version. Whichever of those two runs second
 * triggers validate, which checks the hardware and decides whether the saved status still matches
 * this device and SDK setup. validateAsync then runs ValidationTask, which answers from the saved
 * result when it can. Otherwise it asks the server, stores the status and capability, and posts
 * the answer through the caller's Handler.
 */
package jp.solveren.android.sdk.async;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import jp.solveren.android.sdk.publish.capability.DeviceInfo;
import jp.solveren.android.sdk.publish.capability.DeviceInfoSource;
import jp.solveren.android.sdk.publish.capability.HttpPublishCapabilityProvider;
import jp.solveren.android.sdk.publish.capability.PublishCapability;
import jp.solveren.android.sdk.publish.capability.PublishCapabilityImpl;
import jp.solveren.android.sdk.publish.capability.SupportStatus;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.HttpClientFactory;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.core.network.util.DataUrlEncoder;
import jp.solveren.android.sdk.domain.encoder.VideoEncoder;
import jp.solveren.android.sdk.domain.preference.PreferenceStore;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.capture.CaptureMethod;

/**
 * 生放送配信に対する端末のサポート状況を検証するクラス。
 * 
 */
public class LiveSupportValidator {

    /**
     * 端末精査結果を通知するリスナー。
     * 
     */
    public interface ValidationListener {

        /**
         * 検証時、エラーが発生した場合。
         * 
         * @param errorCode エラーコード
         */
        void onError(ApiErrors.ApiErrorCode errorCode);

        /**
         * 検証結果を通知する。
         * 
         * @param capability 検証結果
         */
        void onResult(PublishCapability capability);
    }

    /**
     * Background worker for validateAsync. deviceInfo is already set when it runs, because
     * validateAsync starts it only after setGpuInfo succeeded, and validate has then run in either
     * the constructor or setGpuInfo.
     */
    final class ValidationTask extends AsyncTask<Object, Object, Object> {

        final ValidationListener listener;

        /**
         * Results are posted here so the listener runs on the Handler's thread rather than the
         * worker thread.
         */
        private final Handler handler;

        ValidationTask(Handler handler, ValidationListener listener) {
            this.handler = handler;
            this.listener = listener;
        }

        /**
         * Nothing is posted for a null listener, so the notifier never dereferences a missing
         * listener.
         */
        private void postResult(PublishCapability capability) {
            if (listener != null) {
                handler.post(new ValidationResultNotifier(this, capability));
            }
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // A known status whose timestamp is missing or older than 30 minutes drops back to
            // UNKNOWN so the server is asked again. setStatus only writes while the status is
            // UNKNOWN, so this reset is what lets a fresh result be stored.
            if (status != SupportStatus.UNKNOWN && isStatusExpired()) {
                status = SupportStatus.UNKNOWN;
            }
            // SUPPORTED with a complete saved capability answers without any network call. If the
            // saved capability is missing or unreadable, control falls through to the server query
            // below.
            if (LiveSupportValidator.this.getStatus() == SupportStatus.SUPPORTED) {
                PublishCapability capability = loadSavedResult();
                if (capability != null) {
                    postResult(capability);
                    return null;
                }
            }
            // UNSUPPORTED never queries the server. It reports the saved capability or, if none is
            // stored, one that is not publishable, not camera-forbidden and uses GRAPHIC_BUFFER
            // capture.
            if (LiveSupportValidator.this.getStatus() == SupportStatus.UNSUPPORTED) {
                PublishCapability capability = loadSavedResult();
                if (capability == null) {
                    postResult(new PublishCapabilityImpl(false, false, CaptureMethod.GRAPHIC_BUFFER));
                } else {
                    postResult(capability);
                }
            } else {
                // Reached for UNKNOWN, and for SUPPORTED without a usable saved capability. The
                // deviceInfo built by validate describes the device to the server.
                try {
                    HttpClientFactory clientFactory = new HttpClientFactory();
                    HttpPublishCapabilityProvider provider = new HttpPublishCapabilityProvider(clientFactory, sdkContext,
                            deviceInfo);
                    PublishCapability capability = provider.fetchPublishCapability();
                    if (capability.isPublishable()) {
                        // In the SUPPORTED fall-through case, setStatus refuses and logs a warning
                        // because the status is not UNKNOWN. The capability is still saved and
                        // posted.
                        setStatus(SupportStatus.SUPPORTED);
                        saveValidationResult(capability);
                        postResult(capability);
                    } else {
                        Logger.postReleaseWarn(DataUrlEncoder.format(
                                "android device support validation error.\nunsupported android device."));
                        setStatus(SupportStatus.UNSUPPORTED);
                        saveValidationResult(capability);
                        postResult(capability);
                    }
                } catch (ApiErrors exception) {
                    // A failure leaves the status unchanged, so the next validateAsync call
                    // queries the server again.
                    final ApiErrors.ApiErrorCode errorCode = exception.getErrorCode();
                    if (listener != null) {
                        handler.post(new ValidationErrorNotifier(this, errorCode));
                    }
                }
            }
            return null;
        }
    }

    private static final String TAG = LiveSupportValidator.class.getSimpleName();

    /**
     * Guards creation of the single instance in getInstance.
     */
    private static final Object lock = new Object();

    private static LiveSupportValidator instance;

    /**
     * openGL ESのバージョン。setGpuInfo()で設定される。
     */
    private static String glEsVersion;

    /**
     * openGL ESのバージョンにopenGlEs_というprefixをつけたもの。問い合わせ時にグラフィックAPIの項目として使う。
     */
    private static String glEsLabel;

    /**
     * Set only by setGpuInfo, together with glEsVersion and glEsLabel.
     */
    private static String gpuName;

    private final Context context;

    private final ServiceProvider sdkContext;

    private final PreferenceStore settingsStore;

    private DeviceInfoSource deviceInfo;

    /**
     * UNKNOWN means a server query is needed. The status is set by validate's hardware checks,
     * restored from preferences, or set by setStatus after a query.
     */
    private SupportStatus status = SupportStatus.UNKNOWN;

    private LiveSupportValidator(Context context, ServiceProvider sdkContext) {
        this.context = context;
        this.sdkContext = sdkContext;
        // Validation results and the device fingerprint they belong to are kept in this store
        // across launches.
        this.settingsStore = new PreferenceStore(context, PreferenceStore.Key.LIVE_SUPPORT_VALIDATION_PARAMS);
        // Without GPU info the fingerprint would be incomplete, so validation waits until
        // setGpuInfo provides it.
        if (gpuName != null) {
            validate();
        }
    }

    /**
     * 生放送配信に対する端末のサポート状況を検証するクラスを取得する。
     * 
     * @param context Androidコンテキスト
     * @param sdkContext SDKコンテキスト
     * @return インスタンス
     */
    public static LiveSupportValidator getInstance(Context context, ServiceProvider sdkContext) {
        // Only the first call's context and sdkContext are used. Later calls log a warning and
        // return the existing instance unchanged.
        synchronized (lock) {
            if (instance == null) {
                instance = new LiveSupportValidator(context, sdkContext);
            } else {
                Logger.postReleaseWarn("SdkLiveSupportValidator#createInstance(context, sdkContext, frameworkType) has been called more than once.");
            }
        }
        return instance;
    }

    /**
     * GPU情報を設定する。
     * 
     * @param gpuName GPU情報
     * @param openGlEsVersion OpenGLのバージョン。
     */
    public static void setGpuInfo(String gpuName, String openGlEsVersion) {
        // If either argument is null, all three static GPU fields stay untouched and no
        // revalidation happens.
        if (gpuName == null) {
            Logger.w(TAG, "gpuName is null pointer.");
        } else if (openGlEsVersion == null) {
            Logger.w(TAG, "openGlEsVersion is null pointer.");
        } else {
            LiveSupportValidator.gpuName = gpuName;
            glEsVersion = openGlEsVersion;
            // For a version of "3.0" the label is "openGlEs_3.0". It goes into deviceInfo as the
            // graphic API and is compared with the saved graphic_api in validate.
            glEsLabel = "openGlEs_" + openGlEsVersion;
            // Re-runs validate so the fingerprint and status reflect the new GPU values. If no
            // instance exists yet, its constructor will validate instead.
            if (instance != null) {
                instance.validate();
            }
        }
    }

    /**
     * A null capture method is stored as null, and loadSavedResult cannot turn that back into a
     * capability.
     */
    private synchronized void saveValidationResult(final PublishCapability capability) {
        final PreferenceStore.Editor editor = settingsStore.edit();
        editor.putBoolean("publishable", capability.isPublishable());
        editor.putBoolean("camera_use_forbidden", capability.isCameraForbidden());
        editor.putString("capture_method",
                capability.getCaptureMethod() != null ? capability.getCaptureMethod().name() : null);
        editor.apply();
    }

    private synchronized void setStatus(SupportStatus status) {
        // The status can be written only while it is UNKNOWN. doInBackground or validate must
        // reset it first.
        if (this.status != SupportStatus.UNKNOWN) {
            Logger.w(TAG, "setStatus failed. already status determined.");
        } else {
            this.status = status;
            final PreferenceStore.Editor editor = settingsStore.edit();
            editor.putString("status", status.getValue());
            // The timestamp drives the 30-minute expiry in isStatusExpired. The fields below form
            // the fingerprint that validate compares on the next start.
            editor.putLong("timestamp", System.currentTimeMillis());
            editor.putInt("android_api_level", deviceInfo.getApiLevel());
            editor.putString("niconico_sdk_version", deviceInfo.getSdkVersion());
            editor.putString("model_name", deviceInfo.getModel());
            editor.putString("device_name", deviceInfo.getDevice());
            editor.putString("gpu_name", deviceInfo.getGpu());
            editor.putString("framework", sdkContext.getSigner().getFramework());
            editor.putString("validation_policy", sdkContext.getSigner().getValidationPolicy());
            editor.putString("client_id", sdkContext.getSigner().getClientCredentials().getClientId());
            editor.putString("graphic_api", deviceInfo.getGraphicApi());
            editor.putString("os_type", deviceInfo.getOsType());
            editor.apply();
        }
    }

    /**
     * 指定の画面キャプチャ取得方法が、設定済みのopenGL ESのバージョンで利用可能か。
     * nullを指定した場合は常にfalse。
     *
     * @param method 画面キャプチャ取得方法
     * @return 利用可能か？
     */
    public static boolean isCaptureMethodAvailable(final CaptureMethod method) {
        if (method == null) {
            return false;
        }
        // resolveMethod receives glEsVersion as it is, which is null until setGpuInfo has
        // succeeded.
        if (method.resolveMethod(glEsVersion) == null) {
            return false;
        }
        return true;
    }

    private static boolean equalsNonEmpty(String one, String another) {
        // An empty saved value never matches, so a key read back with its empty default forces
        // revalidation.
        return !one.isEmpty() && one.equals(another);
    }

    private void validate() {
        boolean expired = false;
        // Holds the fingerprint sent to the server and later saved by setStatus. gpuName and
        // glEsLabel come from setGpuInfo.
        deviceInfo = new DeviceInfo(Build.VERSION.SDK_INT, sdkContext.getStorage().getSdkVersion(), Build.MODEL,
                Build.DEVICE, gpuName, sdkContext.getSigner().getFramework(),
                sdkContext.getSigner().getValidationPolicy(), sdkContext.getSigner().getClientCredentials().getClientId(),
                glEsLabel, "android");

        boolean criticalError = false;
        // The checks run in order and stop at the first failure: API level below 16, no microphone
        // feature, no video/avc encoder, then no codec listing audio/mp4a-latm.
        if (Build.VERSION.SDK_INT < 16) {
            String message = "unsupported android api level.";
            Logger.postReleaseWarn("android device support validation error.\n" + message);
            criticalError = true;
        } else if (!context.getPackageManager().hasSystemFeature("android.hardware.microphone")) {
            String message = "unsupported microphone.";
            Logger.postReleaseWarn("android device support validation error.\n" + message);
            criticalError = true;
        } else {
            MediaCodecInfo mediaCodecInfo = VideoEncoder.findEncoderForType("video/avc");
            if (mediaCodecInfo == null) {
                Logger.postReleaseWarn(DataUrlEncoder.format("android device support validation error.\n"
                        + "not found necessary encoder mime type: %s.", "video/avc"));
                criticalError = true;
            } else {
                boolean isAacEncoder = false;
                // Scans the codecs for one whose supported types include audio/mp4a-latm, ignoring
                // case, and stops at the first hit.
                for (int codecIndex = 0; codecIndex < MediaCodecList.getCodecCount(); codecIndex++) {
                    MediaCodecInfo codec = MediaCodecList.getCodecInfoAt(codecIndex);
                    String[] supportTypes = codec.getSupportedTypes();
                    for (String type : supportTypes) {
                        if (type.equalsIgnoreCase("audio/mp4a-latm")) {
                            isAacEncoder = true;
                            break;
                        }
                    }
                    if (isAacEncoder) {
                        break;
                    }
                }
                if (!isAacEncoder) {
                    Logger.postReleaseWarn(DataUrlEncoder.format("android device support validation error.\n"
                            + "not found necessary encoder mime type: %s.", "audio/mp4a-latm"));
                    criticalError = true;
                }
            }
        }
        if (criticalError) {
            // The field is written directly rather than through setStatus, so nothing is saved.
            // ValidationTask's expiry check can still reset it to UNKNOWN when the saved timestamp
            // is missing or old.
            status = SupportStatus.UNSUPPORTED;
        } else {
            // The status stays valid only if the timestamp is under 30 minutes old and every saved
            // fingerprint field equals its current value, and the chain stops at the first
            // mismatch. For example, after an OS update moves SDK_INT from 28 to 29, the saved
            // android_api_level of 28 no longer matches and the status becomes UNKNOWN.
            expired = isStatusExpired();
            if (!expired) {
                int savedApiLevel = settingsStore.getInt("android_api_level", 0);
                // 0 is the default for a missing level, so it always counts as expired.
                if (savedApiLevel == 0 || savedApiLevel != Build.VERSION.SDK_INT) {
                    expired = true;
                } else if (!equalsNonEmpty(settingsStore.getString("niconico_sdk_version", ""),
                        sdkContext.getStorage().getSdkVersion())) {
                    expired = true;
                } else if (!equalsNonEmpty(settingsStore.getString("model_name", ""), Build.MODEL)) {
                    expired = true;
                } else if (!equalsNonEmpty(settingsStore.getString("device_name", ""), Build.DEVICE)) {
                    expired = true;
                } else if (!equalsNonEmpty(settingsStore.getString("gpu_name", ""), gpuName)) {
                    expired = true;
                } else if (!equalsNonEmpty(settingsStore.getString("framework", ""),
                        sdkContext.getSigner().getFramework())) {
                    expired = true;
                } else if (!equalsNonEmpty(settingsStore.getString("validation_policy", ""), sdkContext
                        .getSigner().getValidationPolicy())) {
                    expired = true;
                } else if (!equalsNonEmpty(settingsStore.getString("client_id", ""), sdkContext.getSigner()
                        .getClientCredentials().getClientId())) {
                    expired = true;
                } else if (!equalsNonEmpty(settingsStore.getString("graphic_api", ""), glEsLabel)) {
                    expired = true;
                } else if (!equalsNonEmpty(settingsStore.getString("os_type", ""), "android")) {
                    expired = true;
                }
            }
            if (expired) {
                status = SupportStatus.UNKNOWN;
            } else {
                // Only a fresh, matching fingerprint restores the saved status. A missing status
                // value falls back to UNKNOWN.
                String savedValue = settingsStore.getString("status", SupportStatus.UNKNOWN.getValue());
                status = SupportStatus.fromValue(savedValue);
            }
        }
    }

    /**
     * 保存された判定結果が無いか、30分以上経過しているか。
     */
    private boolean isStatusExpired() {
        long savedTimestamp = settingsStore.getLong("timestamp");
        long currentTimestamp = System.currentTimeMillis();
        // 30 * 60 * 1_000 is 1,800,000 ms. A result saved at time t is still valid at t +
        // 1,800,000 and expired at t + 1,800,001, and a timestamp of 0 counts as no saved result.
        if (savedTimestamp == 0 || currentTimestamp - savedTimestamp > 30 * 60 * 1_000) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns a capability only when all three keys exist and the capture method name parses to a
     * concrete method. Any other case gives null, which callers treat as no saved result.
     */
    private synchronized PublishCapability loadSavedResult() {
        if (settingsStore.contains("publishable") && settingsStore.contains("camera_use_forbidden")
                && settingsStore.contains("capture_method")) {
            final boolean publishable = settingsStore.getBoolean("publishable", false);
            final boolean cameraForbidden = settingsStore.getBoolean("camera_use_forbidden", true);
            final String captureMethodName = settingsStore.getString("capture_method", null);
            CaptureMethod captureMethod = CaptureMethod.DETERMINE_BY_OPEN_GL_ES_VERSION;
            if (captureMethodName != null) {
                try {
                    // An unknown name keeps the DETERMINE_BY_OPEN_GL_ES_VERSION default. The check
                    // below rejects it together with a null name and a stored
                    // DETERMINE_BY_OPEN_GL_ES_VERSION.
                    captureMethod = CaptureMethod.valueOf(captureMethodName);
                } catch (IllegalArgumentException exception) {
                }
            }
            if (captureMethod == CaptureMethod.DETERMINE_BY_OPEN_GL_ES_VERSION) {
                Logger.postReleaseError("android device support validation error.\n" + "illegal saved capture method:"
                        + captureMethodName);
                return null;
            }

            return new PublishCapabilityImpl(publishable, cameraForbidden, captureMethod);
        } else {
            return null;
        }
    }

    /**
     * 保存された検証結果から判定する。 同期的に保存された値を読むのみで、HTTP通信は行わない。
     * 
     * @return 判定結果
     */
    public final boolean isSupported() {
        return loadSavedResult() != null && loadSavedResult().isCameraForbidden();
    }

    /**
     * サポート状況を返す。
     * 
     * @return サポート状況
     */
    public final SupportStatus getStatus() {
        return status;
    }

    /**
     * 生放送配信に対する端末のサポート状況の検証を行う。
     * 
     * @param handler Androidハンドラ
     * @param listener 端末精査結果を受け取るリスナー
     */
    public final void validateAsync(Handler handler, ValidationListener listener) {
        // Missing GPU info is reported synchronously on the caller's thread, directly rather than
        // through the Handler and without a null check, so listener must be non-null.
        if (gpuName == null || glEsVersion == null) {
            final String message = "GPU name and/or GL ES version has not been set,"
                    + "which is required for handset validation." + "This is mostly caused by: \n"
                    + "  * lack or failure of hook function call (typically other than Unity)\n"
                    + "  * inappropriate rendering settings\n" + "  * unknown, unexpected or new behaviour of game engines\n";
            Logger.postReleaseError(message);
            listener.onError(ApiErrors.ApiErrorCode.VALIDATE_LIVE_SUPPORT_NULL_GPU_INFO_ERROR);
        } else {
            // Each call starts a new task, and tasks running at the same time share the same
            // status field and preference store.
            new ValidationTask(handler, listener).execute();
        }
    }
}
