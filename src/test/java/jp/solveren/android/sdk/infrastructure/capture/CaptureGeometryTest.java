/*
 * Checks the source and overlay rectangles CaptureGeometry computes for a 512x288 frame with the
 * overlay on, in both landscape and portrait layouts.
 */
package jp.solveren.android.sdk.infrastructure.capture;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import org.junit.Test;

public class CaptureGeometryTest {

    /**
     * Capture settings with the overlay always enabled; only the portrait flag varies.
     */
    private static CaptureSettings overlay(final boolean portrait) {
        return new CaptureSettings() {
            @Override
            public boolean isOverlayEnabled() {
                return true;
            }

            @Override
            public boolean isPortraitLayout() {
                return portrait;
            }
        };
    }

    @Test
    public void landscapeLayout() {
        CaptureGeometry geometry = new CaptureGeometry(overlay(false), 512, 288, 160, 90);

        assertEquals(new Rect(3, 3, 406, 229), geometry.getSourceRect());
        // A 96x96 overlay, 3 pixels from the right and bottom edges (512-509, 288-285).
        assertEquals(new Rect(413, 189, 509, 285), geometry.getOverlayRect());
    }

    @Test
    public void portraitLayout() {
        CaptureGeometry geometry = new CaptureGeometry(overlay(true), 512, 288, 160, 90);

        // Portrait gives a source 162 wide at full height, while the overlay rect matches the
        // landscape one.
        assertEquals(new Rect(175, 0, 337, 288), geometry.getSourceRect());
        assertEquals(new Rect(413, 189, 509, 285), geometry.getOverlayRect());
    }
}
