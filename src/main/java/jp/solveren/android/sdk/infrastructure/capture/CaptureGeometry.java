/*
 * Holds the capture output size, the rectangle where the main picture is drawn (sourceRect) and
 * the rectangle of a small square inset (overlayRect), all in capture pixels. The layout
 * constructor derives them from CaptureSettings and the camera dimensions; the other two
 * constructors build a full-frame layout or a copy. ScreenGrabberService rebuilds it when settings
 * or capture size change, and it sends both rectangles to native as left, top, width, height.
 */
package jp.solveren.android.sdk.infrastructure.capture;

import android.graphics.Point;
import android.graphics.Rect;

public final class CaptureGeometry {
    private final Point size;
    private final Rect sourceRect;
    private final Rect overlayRect;

    public CaptureGeometry(int width, int height) {
        this.size = new Point(width, height);
        this.sourceRect = new Rect(0, 0, width, height);
        this.overlayRect = new Rect();
    }

    /**
     * Copies into new Point and Rect objects, so the copy shares nothing with the source;
     * getCaptureGeometry relies on this to hand out copies.
     */
    public CaptureGeometry(CaptureGeometry geometry) {
        this.size = new Point(geometry.size);
        this.sourceRect = new Rect(geometry.sourceRect);
        this.overlayRect = new Rect(geometry.overlayRect);
    }

    public CaptureGeometry(CaptureSettings settings, int captureWidth, int captureHeight, int cameraWidth, int cameraHeight) {
        final int previewMargin = 3;

        final int cameraShortWidth = Math.min(cameraWidth, cameraHeight);
        final int cameraLongWidth = Math.max(cameraWidth, cameraHeight);

        final double previewLongRatio = 0.8;

        this.size = new Point(captureWidth, captureHeight);
        this.sourceRect = new Rect();
        this.overlayRect = new Rect();

        if (settings.isOverlayEnabled()) {
            if (settings.isPortraitLayout()) {
                this.sourceRect.top = 0;
                this.sourceRect.bottom = captureHeight;

                // Fills the full capture height and scales the width by the camera's short/long
                // ratio; for example a height of 288 with a 160x90 camera gives 288*90/160 = 162
                // wide, centred at left (512-162)/2 = 175.
                int previewWidth = (int) (captureHeight * (double) cameraShortWidth / cameraLongWidth);
                this.sourceRect.left = (captureWidth - previewWidth) / 2;
                this.sourceRect.right = this.sourceRect.left + previewWidth;
            } else {
                this.sourceRect.left = previewMargin;
                this.sourceRect.top = previewMargin;

                // Takes 80% of the width minus both margins, at 16:9; for a 512x288 capture this
                // is (int)(409.6-6) = 403 wide and 403*9/16 = 226 high.
                int previewWidth = (int) (captureWidth * previewLongRatio - previewMargin * 2);
                int previewHeight = previewWidth * 9 / 16;

                // When the camera is narrower than 16:9, for example 640x480 (5760 < 7680), the
                // height is kept and the width shrinks to 226*640/480 = 301 to match the camera
                // aspect.
                if (cameraWidth * 9 < cameraHeight * 16) {
                    previewWidth = (int) (previewHeight * (double) cameraLongWidth / cameraShortWidth);
                }

                this.sourceRect.right = this.sourceRect.left + previewWidth;
                this.sourceRect.bottom = this.sourceRect.top + previewHeight;
            }

            // Square inset in the remaining 20% at the bottom-right corner, computed in both
            // layouts; for 512x288 the side is (int)(102.4)-6 = 96, placed from 413,189 to
            // 509,285.
            int miniWidth = (int) (captureWidth * (1 - previewLongRatio)) - previewMargin * 2;
            this.overlayRect.left = captureWidth - miniWidth - previewMargin;
            this.overlayRect.right = this.overlayRect.left + miniWidth;
            this.overlayRect.top = captureHeight - miniWidth - previewMargin;
            this.overlayRect.bottom = this.overlayRect.top + miniWidth;
        } else {
            this.sourceRect.left = 0;
            this.sourceRect.right = captureWidth;
            this.sourceRect.top = 0;
            this.sourceRect.bottom = captureHeight;
        }
    }

    /**
     * The getters return the live objects, so a caller's changes alter this geometry.
     */
    public final Point getSize() {
        return this.size;
    }

    public final Rect getSourceRect() {
        return this.sourceRect;
    }

    public final Rect getOverlayRect() {
        return this.overlayRect;
    }
}
