package jp.solveren.android.sdk;

import jp.solveren.android.sdk.infrastructure.capture.CaptureSettings;

/**
 * 配信映像にカメラ映像を重ねる時の配置です。
 * It is the capture settings the screen grabber reads: a layout turns the overlay on, and its
 * pattern picks the portrait or the landscape geometry.
 */
public class NicoSolveRenCompositionLayout extends CaptureSettings {
    private final NicoSolveRenCompositionLayoutPattern pattern;
    private final int backgroundColor;
    private boolean backgroundImageAnimation;
    /**
     * Defaults to false, meaning no flip, until setFlipY is called.
     */
    private boolean flipY;

    public NicoSolveRenCompositionLayout(NicoSolveRenCompositionLayoutPattern pattern, int backgroundColor) {
        this.pattern = pattern;
        this.backgroundColor = backgroundColor;
    }

    public void setEnableBackgroundImageAnimation(boolean enable) {
        backgroundImageAnimation = enable;
    }

    public void setFlipY(boolean flipY) {
        this.flipY = flipY;
    }

    @Override
    public boolean isOverlayEnabled() {
        // Any layout passed in turns the overlay on. Passing null to setVideoCompositionLayout
        // leaves it without this override.
        return true;
    }

    @Override
    public boolean isPortraitLayout() {
        // Only PortraitCenter is portrait. LandscapeTopLeft and a null pattern both give the
        // landscape geometry.
        return pattern == NicoSolveRenCompositionLayoutPattern.PortraitCenter;
    }

    @Override
    public boolean isFlipVertical() {
        return flipY;
    }
}
