package jp.solveren.android.sdk.infrastructure.render;

import java.util.List;

/**
 * What BatchRenderer draws in one pass: elements grouped by texture id, with the texture ids whose
 * buffers are to be dropped.
 */
public interface RenderBatch {
    List<Integer> getTextureIds();

    /** True when the texture's texture coordinates must be uploaded again, not only positions. */
    boolean isWholeUpdateRequired(int textureId);

    List<RenderElement> getElements();

    /**
     * Texture ids whose buffers are to be dropped this pass.
     */
    List<Integer> getRemovedTextureIds();

    /**
     * Empties the list returned by getRemovedTextureIds.
     */
    void clearRemovedTextureIds();

    /** Called after every texture was drawn, so the update flags can be reset. */
    void onDrawFinished();
}
