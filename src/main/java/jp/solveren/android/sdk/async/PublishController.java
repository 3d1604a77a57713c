/*
 * Central publishing facade. It holds at most one StreamSession reference, plus device-status
 * flags kept by the service provider's clock. Most public calls first run an ordered list of
 * PublishOperation guards through checkOperations, which logs the first refusal and stops. Setters
 * usually store their value in the device status first and forward it to the live session only
 * when one exists, so values set without a session are kept. Dialog and view work is posted to the
 * activity's UI thread. Dialogs shown through showDialog get a LiveStartDialogListener that
 * reports opening and closing to eventListener and the clock.
 */
package jp.solveren.android.sdk.async;

import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.Display;
import android.view.View;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.core.api.live.ChannelInfo;
import jp.solveren.android.sdk.domain.program.ProgramStatus;
import jp.solveren.android.sdk.api.data.account.ViewTransition;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.backend.core.state.DeviceStatus;
import jp.solveren.android.sdk.domain.auth.session.AuthListener;
import jp.solveren.android.sdk.domain.capture.DefaultCaptureSettings;
import jp.solveren.android.sdk.domain.comment.Comment;
import jp.solveren.android.sdk.domain.executor.OneShotExecutor;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.NativeSetup;
import jp.solveren.android.sdk.infrastructure.NativeUtil;
import jp.solveren.android.sdk.infrastructure.audio.AudioSystem;
import jp.solveren.android.sdk.infrastructure.capture.CaptureGeometry;
import jp.solveren.android.sdk.infrastructure.capture.CaptureSettings;
import jp.solveren.android.sdk.infrastructure.capture.ScreenGrabberService;
import jp.solveren.android.sdk.ui.AccountInfoViewController;
import jp.solveren.android.sdk.ui.LiveDefaultView;
import jp.solveren.android.sdk.ui.LiveWalkthroughView;
import jp.solveren.android.sdk.ui.SdkDialogFragment;
import jp.solveren.android.sdk.ui.ViewControllerContainer;
import jp.solveren.android.sdk.ui.ViewControllerFactory;
import jp.solveren.android.sdk.ui.WalkthroughViewController;
import jp.solveren.android.sdk.ui.livemenu.LiveMenuPanel;

public final class PublishController extends NicoNico2 {
    /**
     * Receives comment and notification strings from the dispatch runnables; it may be null, and
     * those runnables check for that.
     */
    final EventListener configuration;
    final DisplayListener statusListener;
    /**
     * Gets the dialog opening, opened, closing and closed events from the dialog callbacks; it may
     * be null.
     */
    final ControlListener eventListener;
    final Activity activity;
    final Handler handler;
    final ServiceProvider sdkContext;
    /**
     * Starts as DEBUG. isLive reports RELEASE, and setPlayerListener honours the disable
     * validation policy only in DEBUG.
     */
    private BuildMode mode;
    /**
     * Null when no session exists. Methods either test it for null or pass the sdkReady guard
     * before dereferencing it.
     */
    StreamSession liveSession;
    final LiveSupportValidator liveSupport;
    boolean started;
    /**
     * Holds the value passed to setBitrate, stored through setFps and read back by
     * getBufferedPercent.
     */
    final DefaultCaptureSettings statistics;
    final LiveMenuPanel liveMenu;
    /**
     * Newest first, trimmed to the signer's maximum by addRecentComment. getCommentList hands out
     * this same list while a session exists.
     */
    final List<Comment> recentComments;

    /**
     * Tags checked by areOtherDialogsClosed: the given tag is skipped, and each other tag must
     * report closing.
     */
    static final String[] dialogTags = {
            WalkthroughViewController.TAG_NAME,
            LiveWalkthroughView.TAG_NAME,
            LiveDefaultView.TAG_NAME,
            AccountInfoViewController.TAG_NAME
    };

    protected PublishController(Activity activity, Handler handler, ServiceProvider sdkContext,
                                EventListener configuration, ControlListener eventListener,
                                DisplayListener statusListener) {
        // The comment list and both lifecycle callback objects are built before native setup, and
        // native setup runs before the library load.
        this.recentComments = new ArrayList<>();
        this.activityCallbacks = new RegisteredActivityCallbacks(this);
        this.lifecycleCallbacks = new ActivityCallbacks(this);

        NativeSetup.prepare();
        NativeUtil.loadNativeLibrary();

        this.configuration = configuration;
        this.eventListener = eventListener;
        this.statusListener = statusListener;
        this.activity = activity;
        this.handler = handler;
        this.sdkContext = sdkContext;
        this.mode = BuildMode.DEBUG;

        liveSupport = LiveSupportValidator.getInstance(activity, sdkContext);

        statistics = new DefaultCaptureSettings();
        liveMenu = new LiveMenuPanel(activity, sdkContext, handler);
        liveMenu.setPanelListener(new MenuListener(this));

        // The screen size is read once, here, and pushed to ScreenGrabberService.
        Point displaySize = getDisplaySize();
        ScreenGrabberService.setScreenSize(displaySize.x, displaySize.y);

        Application application = activity.getApplication();
        // activityCallbacks is registered for activity lifecycle events, and a ConfigCallbacks is
        // registered as the application's component callbacks.
        application.registerActivityLifecycleCallbacks(activityCallbacks);
        application.registerComponentCallbacks(new ConfigCallbacks(this));
    }

    private final Application.ActivityLifecycleCallbacks activityCallbacks;

    /**
     * Static, so it can be called without a controller; it only stops the menu preview in
     * ScreenGrabberService.
     */
    public static void releaseCapture() {
        ScreenGrabberService.stopMenuPreview();
    }

    // Prefers the real screen size (including system decorations) where the platform exposes it.
    private Point getDisplaySize() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point(0, 0);

        // On API 17 and above the method is found by reflection. If that call throws, control
        // falls through to the API 13 branch, because 17 also passes that test.
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                Method getRealSize = Display.class.getMethod("getRealSize", Point.class);
                getRealSize.invoke(display, point);
                return point;
            } catch (Exception e) {
            }
        }

        // Raw width and height are read reflectively. If either call throws, the point keeps its
        // starting value of 0,0, and the constructor passes that on as the screen size.
        if (Build.VERSION.SDK_INT >= 13) {
            try {
                Method getRawWidth = Display.class.getMethod("getRawWidth");
                Method getRawHeight = Display.class.getMethod("getRawHeight");
                int width = (Integer) getRawWidth.invoke(display);
                int height = (Integer) getRawHeight.invoke(display);
                point.set(width, height);
            } catch (Exception e) {
            }
        } else {
            // Below API 13 the plain display width and height are used.
            point.set(display.getWidth(), display.getHeight());
        }

        return point;
    }

    /**
     * Adds the walkthrough controller tag to the checks in hasAnyDialog. The result is true when
     * any of the four tagged dialogs or the live menu is showing.
     */
    final boolean hasVisibleDialog() {
        return hasAnyDialog() || SdkDialogFragment.isShowing(activity.getFragmentManager(),
                WalkthroughViewController.TAG_NAME);
    }

    /**
     * Checks three tagged dialogs and the live menu, leaving out the walkthrough controller tag.
     */
    final boolean hasAnyDialog() {
        FragmentManager fragmentManager = activity.getFragmentManager();
        return SdkDialogFragment.isShowing(fragmentManager, LiveWalkthroughView.TAG_NAME)
                || SdkDialogFragment.isShowing(fragmentManager, LiveDefaultView.TAG_NAME)
                || SdkDialogFragment.isShowing(fragmentManager, AccountInfoViewController.TAG_NAME)
                || liveMenu.isShowing();
    }

    /**
     * Returns false only when the device has neither a front camera nor a microphone. In that
     * case, if the stored status still has the camera or microphone enabled, a
     * CameraMicUnavailableTask is posted on the handler. Session camera and mute calls are skipped
     * while this is false.
     */
    private boolean checkDeviceCapability() {
        boolean result = true;

        if (!(hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)
                || hasSystemFeature(PackageManager.FEATURE_MICROPHONE))) {
            result = false;
            DeviceStatus state = sdkContext.getClock().getDeviceStatus();
            if (state.isCameraEnabled() || state.isMicrophoneEnabled()) {
                handler.post(new CameraMicUnavailableTask(this));
            }
        }

        return result;
    }

    // Rectangle of the view's size anchored to the bottom-right corner of the display.
    static Rect getBottomRightRect(PublishController controller, View view) {
        // Example: a 1080 by 1920 display and a 200 by 100 view give Rect(880, 1820, 1080, 1920).
        // This uses getSize, not the real size that getDisplaySize prefers.
        Display display = controller.activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return new Rect(point.x - view.getWidth(), point.y - view.getHeight(), point.x, point.y);
    }

    /**
     * The alternative flag is passed straight to the LiveWalkthroughView constructor.
     */
    protected static LiveWalkthroughView createWalkthroughView(Activity activity,
                                                       ServiceProvider sdkContext, Handler handler,
                                                       ViewControllerFactory factory,
                                                       boolean alternative) {
        return new LiveWalkthroughView(activity, sdkContext, handler, factory, alternative);
    }

    final Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * These static helpers give the package's callback classes access to private members such as
     * addRecentComment and setPublishingState.
     */
    static void addComment(PublishController controller, Comment comment) {
        controller.addRecentComment(comment);
    }

    static void showView(PublishController controller, ViewControllerContainer container) {
        controller.showDialog(container, null);
    }

    static void updateMenuState(PublishController controller, LiveMenuPanel.ConnectionState state) {
        controller.liveMenu.setConnectionState(state);
    }

    static void updatePublishingState(PublishController controller, boolean mute,
                                      CompletionListener listener) {
        controller.setPublishingState(mute, listener);
    }

    /**
     * Synchronized so that concurrent additions cannot interleave the insert and the trim. Example
     * with a maximum of 3 and comments [c, b, a]: adding d gives [d, c, b, a], and the last entry
     * is removed to leave [d, c, b]. A maximum of 0 leaves the list empty.
     */
    private synchronized void addRecentComment(Comment comment) {
        recentComments.add(0, comment);
        while (recentComments.size() > sdkContext.getSigner().getMaxCommentCount()) {
            recentComments.remove(recentComments.size() - 1);
        }

        // The menu is refreshed after every addition, even when the trim removed the new comment.
        liveMenu.refreshComments();
    }

    /**
     * Stores only the muted flag. The listener is then called through a ReleaseTask on the UI
     * thread, and a null listener skips that step. This path is used when no session can take the
     * mute or unmute call.
     */
    private void setPublishingState(boolean mute, final CompletionListener handler) {
        sdkContext.getClock().getDeviceStatus().setMuted(mute);

        if (handler != null) {
            activity.runOnUiThread(new ReleaseTask(this, handler));
        }
    }

    /**
     * Looks at the manifest's requested permissions, not at what the user granted. A null name or
     * a package that is not found gives false.
     */
    private boolean hasPermission(String permissionName) {
        boolean permitted = false;

        if (permissionName != null) {
            PackageManager manager = activity.getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(activity.getPackageName(),
                        PackageManager.GET_PERMISSIONS);
                for (String permission : info.requestedPermissions) {
                    if (permissionName.equals(permission)) {
                        permitted = true;
                        break;
                    }
                }

            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        return permitted;
    }

    static boolean isPermissionRequested(PublishController controller, String permissionName) {
        return controller.hasPermission(permissionName);
    }

    /**
     * Runs the guards in the given order and stops at the first refusal, logging its message as a
     * release warning. Later guards are not evaluated, and an empty list is accepted.
     */
    private boolean checkOperations(PublishOperation... operations) {
        boolean accepted = true;
        for (PublishOperation operation : operations) {
            if (!operation.isAllowed(this)) {
                accepted = false;
                String message = "Execution of the operation denied: " + operation.message;
                Logger.postReleaseWarn(message, 1);
                break;
            }
        }

        return accepted;
    }

    private boolean hasSystemFeature(String feature) {
        return activity.getPackageManager().hasSystemFeature(feature);
    }

    // True when every SDK dialog other than the given one is closing.
    static boolean areOtherDialogsClosed(PublishController controller, String tagName) {
        boolean otherDialogClosed = true;
        FragmentManager manager = controller.activity.getFragmentManager();
        // Example: with LiveDefaultView.TAG_NAME as tagName, the result is true only when the
        // walkthrough controller, walkthrough view and account info tags all report closing.
        for (String tag : dialogTags) {
            if (tag.equals(tagName)
                    || SdkDialogFragment.isClosing(manager, tag)) {
                continue;
            }

            otherDialogClosed = false;
            break;
        }
        return otherDialogClosed;
    }

    /**
     * User info, position, state and quality are read from liveSession without a null check, so
     * callers need a session. Camera, microphone and volume come from the stored device status.
     */
    static void updateStatistics(PublishController controller) {
        controller.liveMenu.updateStatus(controller.liveSession.getUserInfo(),
                controller.liveSession.getPosition(),
                controller.liveSession.getState(),
                controller.sdkContext.getClock().getDeviceStatus().isCameraEnabled(),
                controller.sdkContext.getClock().getDeviceStatus().isMicrophoneEnabled(),
                controller.isOnline(),
                controller.sdkContext.getClock().getDeviceStatus().getVolume(),
                controller.liveSession.getPublishQuality());
    }

    /**
     * Each call builds a new ChannelListener bound to this controller.
     */
    static StreamSession.StreamListener createChannelListener(PublishController controller) {
        return new ChannelListener(controller);
    }

    static boolean isSessionActive(PublishController controller) {
        // False both without a session and with an inactive one.
        return controller.liveSession != null && controller.liveSession.isActive();
    }

    protected final void showDialog(final ViewControllerContainer container,
                                    SdkDialogFragment.DismissListener dismissListener) {
        // Computed before the new dialog is shown, so it is true only when no other SDK dialog or
        // live menu is up. LiveStartDialogListener relies on this to send opening events for the
        // first dialog only.
        boolean emptyDialog = !hasVisibleDialog();
        // The container's tag doubles as the fragment tag that the isShowing and isClosing checks
        // look up.
        String tagName = container.getTagName();

        SdkDialogFragment dialog = new SdkDialogFragment();
        dialog.setContentView(container);
        dialog.setDismissListener(dismissListener);
        dialog.setLifecycleListener(new LiveStartDialogListener(this, emptyDialog, dialog, tagName));
        dialog.show(activity.getFragmentManager(), tagName);
    }

    /**
     * hasVisibleDialog also counts the live menu, so this is true only when one of the four tagged
     * dialogs is showing and the menu is not.
     */
    @Override
    public final boolean isConnected() {
        return hasVisibleDialog() && !liveMenu.isShowing();
    }

    /**
     * The return value says only whether the guards passed; the list is shown later by
     * ShowListTask on the UI thread.
     */
    @Override
    public final boolean applyTagFilter(List<String> tagList) {
        boolean accepted = checkOperations(
                PublishOperation.liveServiceRequired,
                PublishOperation.noVisibleViewAllowed,
                PublishOperation.programMustTerminate,
                PublishOperation.validatorAvailable);
        if (accepted) {
            activity.runOnUiThread(new ShowListTask(this, tagList));
        }
        return accepted;
    }

    /**
     * Guards apply only when muted is true. On acceptance the account, credentials and storage are
     * cleared, and the stored flags become muted and camera enabled whatever the argument was.
     */
    @Override
    public final boolean setMuted(boolean muted) {
        boolean accepted;
        if (muted) {
            accepted = checkOperations(
                    PublishOperation.noServiceAvailable,
                    PublishOperation.noVisibleViewAllowedAlt,
                    PublishOperation.programMustTerminate);
        } else {
            accepted = true;
        }

        if (accepted) {
            sdkContext.getClock().getAccount().clear();
            sdkContext.getClock().getCredentials().clear();
            sdkContext.getStorage().clear();
            sdkContext.getClock().getDeviceStatus().setMuted(true);
            sdkContext.getClock().getDeviceStatus().setCameraEnabled(true);
        }

        return accepted;
    }

    @Override
    public final void setVolume(float volume) {
        // IsValidRatioCondition carries the message requiring a value between 0 and 1. An accepted
        // volume is stored even without a session, and getPlaybackRate returns this stored value.
        if (!checkOperations(new IsValidRatioCondition("argument must be between 0 and 1.", volume))) {
            return;
        }

        sdkContext.getClock().getDeviceStatus().setVolume(volume);
        if (liveSession != null) {
            liveSession.setVolume(volume);
        }
    }

    @Override
    public final void setBitrate(int bitrate) {
        // Refused by the notDuringPublishing guard; an accepted value is kept in statistics
        // through setFps.
        if (!checkOperations(PublishOperation.notDuringPublishing)) {
            return;
        }
        statistics.setFps(bitrate);
    }

    @Override
    public final void setDisplayArea(int width, int height, int displayModeId, int millis) {
        // sdkReady must pass before liveSession is dereferenced; the four arguments go to the
        // session unchanged.
        if (!checkOperations(PublishOperation.sdkReady)) {
            return;
        }
        liveSession.setDisplayArea(width, height, displayModeId, millis);
    }

    @Override
    public final void setPlayerListener(Handler handler, final PlayerEventListener listener) {
        // With the disable policy in DEBUG mode, validation is skipped: the mixer is switched and
        // onValidated(false) is reported at once. In any other mode the policy is logged as an
        // error and ignored, and validation runs as usual.
        if ("disable".equals(sdkContext.getSigner().getValidationPolicy())) {
            if (mode.equals(BuildMode.DEBUG)) {
                AudioSystem.switchMixer(activity);
                listener.onValidated(false);
                return;
            } else {
                String message = String.format("LiveSupportValidationPolicy %s must be used with ConfigurationMode.Debug. Ingoring.", "disable");
                Logger.postReleaseError(message);
            }
        }

        // The handler here is the parameter, not the field; ValidationCallback receives the
        // result.
        liveSupport.validateAsync(handler, new ValidationCallback(this, listener));
    }

    @Override
    public final void setMessageListener(String message, final MessageListener listener) {
        if (!checkOperations(PublishOperation.sdkReady)) {
            return;
        }
        // Loads content for the current session's program id with the given message, and reports
        // to the listener through HandlerListenerAdapter.
        new ContentLoadTask(sdkContext, new OneShotExecutor<>(sdkContext), sdkContext.getClock().getSession().getProgramId(), message,
                new HandlerListenerAdapter(this, listener)).execute();
    }

    @Override
    public final void setStateListener(final StateListener handler) {
        // Three outcomes. An account already logged in gives an immediate success with the current
        // view transition, and a refused guard gives an immediate failure. Otherwise the
        // LiveDefaultView dialog is shown on the UI thread, and ResultDialogCallback decides the
        // result when it is dismissed.
        if (sdkContext.getClock().getAccount().isLoggedIn()) {
            handler.onSuccess(sdkContext.getClock().getViewTransition());
        } else if (!checkOperations(
                PublishOperation.noServiceAvailable,
                PublishOperation.noVisibleViewAllowedAlt,
                PublishOperation.validatorAvailable)) {
            handler.onFailure();
        } else {
            activity.runOnUiThread(new ShowResultDialogRunnable(this, handler));
        }
    }

    @Override
    public final void setCompletionListener(CompletionListener handler) {
        // Without a session, or when the device has neither front camera nor microphone, only the
        // stored muted flag is set to true. Otherwise the session is muted and reports through
        // StatusCallback.
        if (liveSession == null || !checkDeviceCapability()) {
            setPublishingState(true, handler);
        } else {
            liveSession.mute(new StatusCallback(this, handler));
        }
    }

    @Override
    public final void setBuildMode(BuildMode mode) {
        // Only the field changes; nothing already running is reconfigured.
        if (this.mode != mode) {
            this.mode = mode;
        }
    }

    @Override
    public final void setPublishQuality(PublishQuality quality) {
        // Stored first so that getPublishQuality can answer without a session. A session that is
        // not streaming also gets applyQuality.
        sdkContext.getClock().getDeviceStatus().setPublishQuality(quality);
        if (liveSession != null) {
            liveSession.setPublishQuality(quality);
            if (!liveSession.isStreaming()) {
                liveSession.applyQuality();
            }
        }
    }

    @Override
    public final void setAuthListener(AuthListener listener) {
        sdkContext.getStorage().setListener(listener);
    }

    @Override
    public final void setCaptureSource(CaptureSettings settings) {
        ScreenGrabberService.setCaptureSettings(settings);
        if (liveSession != null && liveSession.needsRestart()) {
            // isLowLatency only evaluates the restart guards and returns a boolean, which is not
            // used here, so a refusal shows only as the logged warning.
            isLowLatency();
        }
    }

    protected final ViewControllerFactory createCommentListener() {
        // Each call returns a new ViewFactory bound to this controller; ShowResultDialogRunnable
        // passes it to LiveDefaultView.
        return new ViewFactory(this);
    }

    @Override
    public final void setErrorListener(final CompletionListener handler) {
        // Mirrors setCompletionListener with unmute: either the stored flag is set to false, or
        // the session unmutes and reports through FalseStatusCallback.
        if (liveSession == null || !checkDeviceCapability()) {
            setPublishingState(false, handler);
        } else {
            liveSession.unmute(new FalseStatusCallback(this, handler));
        }
    }

    @Override
    public final boolean isPrepared() {
        // Same as setLooping(false): the same guards, then a ShowPlayerTask with loop false.
        return setLooping(false);
    }

    @Override
    public final boolean isStarted() {
        // Reports only whether the live menu is showing.
        return liveMenu.isShowing();
    }

    @Override
    public final void setPlaybackRate(float rate) {
        if (liveSession != null) {
            liveSession.setPlaybackRate(rate);
        }
    }

    @Override
    public final boolean setLooping(boolean loop) {
        // Returns the guard result; the player is shown later by ShowPlayerTask on the UI thread.
        boolean accepted = checkOperations(
                PublishOperation.liveServiceRequired,
                PublishOperation.noVisibleViewAllowedAlt,
                PublishOperation.programMustTerminate,
                PublishOperation.validatorAvailable);
        if (accepted) {
            activity.runOnUiThread(new ShowPlayerTask(this, loop));
        }
        return accepted;
    }

    @Override
    public final void release() {
        // Only the walkthrough controller dialog is closed here, and only when its content view is
        // found.
        WalkthroughViewController walkThroughView = (WalkthroughViewController) SdkDialogFragment
                .getContentView(activity.getFragmentManager(), WalkthroughViewController.TAG_NAME);
        if (walkThroughView != null) {
            walkThroughView.close();
        }
    }

    @Override
    public final ChannelInfo getCurrentProgram() {
        boolean accept = checkOperations(PublishOperation.sdkReady);
        // When sdkReady refuses, an EmptyProgram is returned instead of touching the session.
        return accept ? liveSession.getProgram() : new EmptyProgram();
    }

    @Override
    public final ProgramStatus getUserInfo() {
        boolean accept = checkOperations(PublishOperation.sdkReady);
        // Likewise returns EmptyProgramStats when the guard refuses.
        return accept ? liveSession.getUserInfo() : new EmptyProgramStats();
    }

    @Override
    public final ViewTransition getPlayerState() {
        return sdkContext.getClock().getViewTransition();
    }

    @Override
    public final boolean isBuffering() {
        return liveSession != null && liveSession.isBuffering();
    }

    @Override
    public final boolean isSeekable() {
        return liveSession != null && liveSession.isStreaming();
    }

    @Override
    public final boolean isFullscreen() {
        // Start-publishing guards; startPublishing calls this before using liveSession.
        return checkOperations(PublishOperation.liveServiceRequired,
                PublishOperation.sdkReady,
                PublishOperation.canStartPublishing);
    }

    @Override
    public final boolean isCommentEnabled() {
        // Runs the guards whose refusal message concerns pausing and only returns their result.
        return checkOperations(PublishOperation.liveServiceRequired,
                PublishOperation.sdkReady,
                PublishOperation.canPausePublishing);
    }

    @Override
    public final boolean isAutoPlayEnabled() {
        // Stop-publishing guards; stopPublishing calls this before using liveSession.
        return checkOperations(PublishOperation.liveServiceRequired,
                PublishOperation.sdkReady,
                PublishOperation.canStopPublishing);
    }

    @Override
    public final boolean isLowLatency() {
        // Restart guards; setCaptureSource calls this when the session needs a restart.
        return checkOperations(PublishOperation.liveServiceRequired,
                PublishOperation.sdkReady,
                PublishOperation.canRestartPublishing);
    }

    @Override
    public final PublishQuality getPublishQuality() {
        // Without a session, the stored index is converted with PublishQuality.fromIndex.
        return liveSession == null ? PublishQuality.fromIndex(sdkContext.getClock().getDeviceStatus().getPublishQuality()) : liveSession.getPublishQuality();
    }

    @Override
    public final void pause() {
        if (!checkOperations(PublishOperation.sdkReady)) {
            return;
        }
        liveSession.pause();
    }

    @Override
    public final void resume() {
        if (!checkOperations(PublishOperation.sdkReady)) {
            return;
        }
        liveSession.resume();
    }

    @Override
    public final boolean isEnded() {
        return liveSession != null && liveSession.isEnded();
    }

    @Override
    public final boolean isSeeking() {
        // Returns the stored camera flag, not a session state.
        return sdkContext.getClock().getDeviceStatus().isCameraEnabled();
    }

    @Override
    public final boolean isRecording() {
        // Reports whether the device has a front camera.
        return hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    @Override
    public final void startRecording() {
        // The camera flag is stored even without a session. The session is told only when one
        // exists and the device has a front camera or a microphone; stopRecording follows the same
        // rule.
        sdkContext.getClock().getDeviceStatus().setCameraEnabled(true);
        if (liveSession != null && checkDeviceCapability()) {
            liveSession.startCamera();
        }
    }

    @Override
    public final void stopRecording() {
        sdkContext.getClock().getDeviceStatus().setCameraEnabled(false);
        if (liveSession != null && checkDeviceCapability()) {
            liveSession.stopCamera();
        }
    }

    /**
     * Starts publishing when the start guards pass; the session tells the listener once started.
     */
    public final void startPublishing(CompletionListener listener) {
        if (isFullscreen()) {
            liveSession.startPublishing(listener);
        }
    }

    /**
     * Stops publishing when the stop guards pass; the session tells the listener once stopped.
     */
    public final void stopPublishing(CompletionListener listener) {
        if (isAutoPlayEnabled()) {
            liveSession.stopPublishing(listener);
        }
    }

    public final void switchCamera() {
        // Needs a session and a front camera or microphone; otherwise nothing happens.
        if (liveSession != null && checkDeviceCapability()) {
            liveSession.switchCamera();
        }
    }

    /**
     * Like the camera flag, the comment flag is stored even without a session.
     */
    public final void showComments() {
        sdkContext.getClock().getDeviceStatus().setFeatureEnabled(true);
        if (liveSession != null) {
            liveSession.setCommentVisible(true);
        }
    }

    public final void hideComments() {
        sdkContext.getClock().getDeviceStatus().setFeatureEnabled(false);
        if (liveSession != null) {
            liveSession.setCommentVisible(false);
        }
    }

    @Override
    public final boolean isPublishing() {
        // Returns the stored microphone flag.
        return sdkContext.getClock().getDeviceStatus().isMicrophoneEnabled();
    }

    @Override
    public final boolean isCommentPosting() {
        // Reports whether the device has a microphone.
        return hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }

    @Override
    public final void connect() {
        // Unlike the camera methods, no device feature check runs before the session call;
        // disconnect works the same way.
        sdkContext.getClock().getDeviceStatus().setMicrophoneEnabled(true);
        if (liveSession != null) {
            liveSession.startMicrophone();
        }
    }

    @Override
    public final void disconnect() {
        sdkContext.getClock().getDeviceStatus().setMicrophoneEnabled(false);
        if (liveSession != null) {
            liveSession.stopMicrophone();
        }
    }

    @Override
    public final boolean isOnline() {
        // Both the signer's comment setting and the flag set by showComments and hideComments must
        // be true.
        return sdkContext.getSigner().isCommentEnabled() && sdkContext.getClock().getDeviceStatus().isFeatureEnabled();
    }

    @Override
    public final DefaultCaptureSettings getVideoInfo() {
        return statistics;
    }

    @Override
    public final int getBufferedPercent() {
        return statistics.getFps();
    }

    @Override
    public final CaptureSettings getCaptureSource() {
        return ScreenGrabberService.getCaptureSettings();
    }

    @Override
    public final CaptureGeometry getCaptureEncoder() {
        return ScreenGrabberService.getCaptureGeometry();
    }

    @Override
    public final Rect getDisplayRect() {
        Rect displayRect;
        if (checkOperations(PublishOperation.sdkReady)) {
            displayRect = liveSession.getDisplayRect();
        } else {
            displayRect = null;
        }

        // An empty Rect replaces both a refused guard and a null from the session, so the result
        // is never null.
        return displayRect == null ? new Rect() : displayRect;
    }

    @Override
    public final float getPlaybackRate() {
        // Returns the stored volume set by setVolume.
        return sdkContext.getClock().getDeviceStatus().getVolume();
    }

    @Override
    public final float getVolume() {
        // The session's audio level, or 0 without a session.
        return liveSession == null ? 0 : liveSession.getAudioLevel();
    }

    @Override
    public final long getPosition() {
        // Returns 0 when sdkReady refuses; getDuration does the same.
        return checkOperations(PublishOperation.sdkReady) ? liveSession.getPosition() : 0;
    }

    @Override
    public final long getDuration() {
        return checkOperations(PublishOperation.sdkReady) ? liveSession.getDuration() : 0;
    }

    @Override
    public final boolean isPlaying() {
        // Returns the guard result; the view is shown later by ShowRunnable on the UI thread.
        boolean accepted = checkOperations(PublishOperation.liveServiceRequired,
                PublishOperation.noVisibleViewAllowed,
                PublishOperation.publishingRequired);
        if (accepted) {
            activity.runOnUiThread(new ShowRunnable(this));
        }
        return accepted;
    }

    @Override
    public final boolean isPaused() {
        boolean accepted = checkOperations(
                PublishOperation.noServiceAvailable,
                PublishOperation.noVisibleViewAllowedAlt,
                PublishOperation.validatorAvailable);

        if (accepted) {
            // Same pattern: the dialog is opened later by OpenDialogRunnable on the UI thread.
            activity.runOnUiThread(new OpenDialogRunnable(this));
        }

        return accepted;
    }

    @Override
    public final boolean isLive() {
        return BuildMode.RELEASE.equals(mode);
    }

    @Override
    public final List<Comment> getCommentList() {
        // Without a session a new empty list is returned. With one, the caller gets the shared
        // list that addRecentComment changes.
        return liveSession == null ? new ArrayList<Comment>() : recentComments;
    }

    @Override
    public final String getVideoId() {
        return sdkContext.getSigner().getContentInfo().getVideoId();
    }

    @Override
    public final String getTitle() {
        return sdkContext.getSigner().getContentInfo().getTitle();
    }

    /**
     * Each guard is a shared static instance of a subclass that decides isAllowed against the
     * controller. The message is the text that checkOperations logs on refusal.
     * noVisibleViewAllowed and noVisibleViewAllowedAlt share a message but use different condition
     * classes.
     */
    abstract static class PublishOperation {
        private static final PublishOperation noServiceAvailable = new HasItemsCondition(
                "no service is set to be available.");
        private static final PublishOperation liveServiceRequired = new IsLiveCondition(
                "live service is not set to be available.");
        private static final PublishOperation noVisibleViewAllowed = new IsNotWorkingCondition(
                "any visible view must be hidden prior to execute this operation.");
        private static final PublishOperation noVisibleViewAllowedAlt = new IsNotSuspendedCondition(
                "any visible view must be hidden prior to execute this operation.");
        private static final PublishOperation programMustTerminate = new IsNotClosedCondition(
                "existing program must be terminated prior to execute this operation.");
        private static final PublishOperation publishingRequired = new IsActiveCondition(
                "this operation must be executed during publishing program");
        private static final PublishOperation notDuringPublishing = new IsInactiveCondition(
                "this operation cannot be executed during publishing program");
        private static final PublishOperation sdkReady = new HasStreamCondition(
                "SDK is NOT ready for any publishing operation");
        private static final PublishOperation canStartPublishing = new IsConnectedCondition(
                "cannot start publishing in the current publishing state.");
        private static final PublishOperation canPausePublishing = new IsLoadedCondition(
                "cannot pause publishing in the current publishing state.");
        private static final PublishOperation canStopPublishing = new IsReadyCondition(
                "cannot stop publishing in the current publishing state.");
        private static final PublishOperation canRestartPublishing = new IsPausedCondition(
                "cannot restart publishing in the current publishing state.");
        private static final PublishOperation validatorAvailable = new HasSessionCondition(
                "live support validator is not set to be available.");
        private final String message;

        PublishOperation(String message) {
            this.message = message;
        }

        abstract boolean isAllowed(PublishController controller);
    }
}
