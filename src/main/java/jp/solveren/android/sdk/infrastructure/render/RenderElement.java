package jp.solveren.android.sdk.infrastructure.render;

import android.graphics.Rect;

import java.util.List;

/**
 * One drawable item of a RenderBatch: quads on one or more textures, placed at x, y in pixels and
 * drawn with one alpha.
 */
public interface RenderElement {
    /**
     * getRects and getTexCoords apply only to ids for which this returns true.
     */
    boolean hasTexture(int textureId);

    /** Quads on the texture, in pixels relative to getX() and getY(). */
    List<Rect> getRects(int textureId);

    /** Eight texture coordinates per quad, in the same order as getRects. */
    float[] getTexCoords(int textureId);

    float getAlpha();

    float getX();

    float getY();
}
