/*
 * Mutable CaptureSettings with these defaults: 10 fps, front camera, the LOW 176x144 size, torch
 * off, opaque white, font size and dpi 72, stroke 3, and TOP anchoring with spacing 16. Placement
 * is either an explicit position or an anchor. Setting a coordinate turns the position on,
 * setAnchor turns it off, and applyTo reports whichever is active.
 */
package jp.solveren.android.sdk.domain.capture;

import android.graphics.Color;

public final class DefaultCaptureSettings implements CaptureSettings {
    /**
     * A coordinate equal to this marks the position as unset.
     */
    private static float UNSET_VALUE = -Float.MAX_VALUE;
    private int alpha;
    private int blue;
    private boolean torchEnabled;
    private int green;
    private int red;
    private float dpi;
    private float fontSize;
    private float strokeWidth;
    private int anchor;
    private float lineSpacing;
    private float positionX;
    private float positionY;
    /**
     * True when applyTo reports positionX and positionY instead of the anchor.
     */
    private boolean positioned;
    private float maxSize;
    private int fps;
    private int cameraFacing;
    private int width;
    private int height;

    public DefaultCaptureSettings() {
        strokeWidth = 3.0f;
        alpha = 255;
        red = 255;
        green = 255;
        blue = 255;
        fontSize = 72.0f;
        dpi = fontSize;
        anchor = CaptureSettings.AnchorMode.TOP;
        lineSpacing = 16.0f;
        positioned = false;
        maxSize = -Float.MAX_VALUE;

        fps = 10;
        cameraFacing = CaptureSettings.CameraPosition.FRONT;
        width = Resolution.LOW.getWidth();
        height = Resolution.LOW.getHeight();
        torchEnabled = false;
    }

    public final float getStrokeWidth() {
        return strokeWidth;
    }

    public final void setStrokeWidth(final float 幅) {
        strokeWidth = 幅;
    }

    /**
     * Clears any explicit position; a later setPositionX or setPositionY turns it back on.
     */
    public final void setAnchor(final int 位置) {
        positioned = false;
        anchor = 位置;
    }

    /**
     * Alpha is reset to fully opaque, so call setAlpha afterwards to keep a translucent colour.
     */
    public final void setColor(final int r, final int green, final int b) {
        alpha = 255;
        this.red = r;
        this.green = green;
        this.blue = b;
    }

    @Override
    public final void applyTo(CaptureSettings.ValueSetter setter) {
        if (positioned) {
            setter.setPosition(positionX, positionY);
        } else {
            // An anchor of 0 or any value outside AnchorMode calls no setter. Each anchored edge
            // receives lineSpacing as its offset.
            if (anchor != 0) {
                switch (anchor) {
                    case CaptureSettings.AnchorMode.TOP:
                        setter.setTop(lineSpacing);
                        break;
                    case CaptureSettings.AnchorMode.LEFT:
                        setter.setLeft(lineSpacing);
                        break;
                    case CaptureSettings.AnchorMode.BOTTOM:
                        setter.setBottom(lineSpacing);
                        break;
                    case CaptureSettings.AnchorMode.RIGHT:
                        setter.setRight(lineSpacing);
                        break;
                }
            }
        }
    }

    public final int getAlpha() {
        return alpha;
    }

    public final void setAlpha(final int alpha) {
        this.alpha = alpha;
    }


    public final int getColor() {
        // Packs the channels into one ARGB int with Color.argb; with the defaults that is opaque
        // white.
        return Color.argb(alpha, red, green, blue);
    }

    public final int getAnchor() {
        return anchor;
    }

    public final float getFontSize() {
        return fontSize;
    }

    public final void setFontSize(final float size) {
        fontSize = size;
    }

    public final float getLineSpacing() {
        return lineSpacing;
    }

    public final float getDpi() {
        return dpi;
    }

    public final void setDpi(final float size) {
        dpi = size;
    }

    public final void setLineSpacing(final float spacing) {
        lineSpacing = spacing;
    }

    public final float getPositionX() {
        return positionX;
    }

    public final void setPositionX(final float x) {
        positionX = x;
        // Both coordinates start at 0, not UNSET_VALUE, so setting only x = 5 already makes
        // positioned true with y = 0. Setting either one to UNSET_VALUE turns it off.
        positioned = !isPositionUnset();
    }

    public final float getPositionY() {
        return positionY;
    }

    public final void setPositionY(final float y) {
        positionY = y;
        positioned = !isPositionUnset();
    }

    private boolean isPositionUnset() {
        return positionX == UNSET_VALUE || positionY == UNSET_VALUE;
    }

    public final int getCameraFacing() {
        return cameraFacing;
    }

    @Override
    public final int getFps() {
        return fps;
    }

    public final void setFps(final int setValue) {
        fps = setValue;
    }

    @Override
    public final int getWidth() {
        return width;
    }

    @Override
    public final int getHeight() {
        return height;
    }

    @Override
    public final boolean isTorchEnabled() {
        return torchEnabled;
    }

    @Override
    public final int getRed() {
        return red;
    }

    @Override
    public final int getGreen() {
        return green;
    }

    @Override
    public final int getBlue() {
        return blue;
    }
}
