package jp.solveren.android.sdk.infrastructure.capture;

/**
 * Composition of the captured picture: whether the camera mini view is overlaid, portrait or
 * landscape layout, the rotation in degrees and the flips. The defaults are no overlay, landscape,
 * no rotation and no flip.
 */
public class CaptureSettings {
    private boolean overlayEnabled;
    private boolean portraitLayout;
    /**
     * In degrees as given; no range is checked here.
     */
    private int rotation;
    private boolean flipHorizontal;
    private boolean flipVertical;

    public CaptureSettings() {
    }

    /**
     * Copies each field, so later changes to one object do not reach the other. settings must not
     * be null.
     */
    public CaptureSettings(CaptureSettings settings) {
        this.overlayEnabled = settings.isOverlayEnabled();
        this.portraitLayout = settings.isPortraitLayout();
        this.rotation = settings.getRotation();
        this.flipHorizontal = settings.isFlipHorizontal();
        this.flipVertical = settings.isFlipVertical();
    }

    public boolean isOverlayEnabled() {
        return overlayEnabled;
    }

    public boolean isPortraitLayout() {
        return portraitLayout;
    }

    public int getRotation() {
        return rotation;
    }

    public boolean isFlipHorizontal() {
        return flipHorizontal;
    }

    public boolean isFlipVertical() {
        return flipVertical;
    }
}
