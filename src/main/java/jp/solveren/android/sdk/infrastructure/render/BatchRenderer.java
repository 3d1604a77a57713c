/*
 * Draws textured quads with a per-vertex alpha using OpenGL ES 2.0, in batches grouped by texture,
 * and restores the caller's GL state afterwards. The constructor compiles a fixed shader pair and
 * sizes a BufferLayout for up to maxQuads quads. setViewport, setClipRect and setDoubleScale set
 * the values that draw uses to map element pixel rectangles into device coordinates. For each
 * texture id from the RenderBatch, draw fills one shared staging buffer, uploads it into that
 * texture's cached VBO and issues one indexed draw against a shared index buffer. It then deletes
 * the VBOs of removed textures and notifies the batch.
 */
package jp.solveren.android.sdk.infrastructure.render;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.SparseArray;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Arrays;
import java.util.List;

import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.opengl.GLUtility;

public class BatchRenderer {

    private static final String TAG = BatchRenderer.class.getSimpleName();

    // GL_VERTEX_ARRAY_BINDING_OES
    private static final int GL_VERTEX_ARRAY_BINDING = 34229;

    /**
     * Capacity in quads of every per-texture VBO and of the shared index buffer, set to 40 in the
     * constructor, so each texture draws at most 40 quads per draw call. Each sizing step and loop
     * in this class is guarded by it being above zero.
     */
    private final int maxQuads;

    /**
     * Pixel offset whose left and top are added to each quad's position after scaling, so
     * setDoubleScale does not double it; draw reads only left and top.
     */
    private Rect clipRect = new Rect();

    /**
     * Viewport in GL window coordinates with the origin at bottom left, computed by setViewport;
     * width and height are also the divisors in the device-coordinate mapping, so they must be
     * nonzero before draw.
     */
    private int viewportX;
    private int viewportY;
    private int viewportWidth;
    private int viewportHeight;

    /**
     * Linked shader program, or 0 when linking failed.
     */
    private int program;

    /**
     * Attribute locations looked up after linking; draw points each one at its own region of the
     * VBO using the BufferLayout offsets.
     */
    private int positionLocation;

    private int texCoordLocation;

    private int alphaLocation;

    /**
     * Holds one vertex array id, generated on the first draw and bound for the whole of each draw,
     * so attribute pointer changes are recorded there and not in the caller's vertex array.
     */
    private int[] framebuffer = new int[1];

    private int[] scratchIds = new int[3];

    /**
     * Receives the 2D texture binding before each per-texture draw so it can be rebound
     * afterwards.
     */
    private int[] savedTexture = new int[1];

    /**
     * Maps texture id to VBO id; entries are created lazily by getVBOId and deleted once the batch
     * reports the texture as removed.
     */
    private SparseArray<Integer> vboIds;

    /**
     * Direct, native-order staging buffer of layout.totalBytes, created once and reused for every
     * texture; only the floats put since the last clear are uploaded.
     */
    private FloatBuffer vertexBuffer;

    /**
     * Staging arrays sized for maxQuads and allocated on first use: 8 position floats per quad, 8
     * texture-coordinate floats per quad, and 4 alpha floats per quad (one per vertex).
     */
    private float[] vertices;

    private float[] texCoords;

    private float[] alphas;

    /**
     * Multiplier from element coordinates to viewport pixels; 1 by default and 2 after
     * setDoubleScale.
     */
    private float scale;

    /**
     * Shared index buffer id, created on the first draw; 0 means it has not been created yet.
     */
    private int indexBufferId;

    private final BufferLayout layout;


    /**
     * Compiles and links the shaders, so a GL context must be current on the calling thread.
     * maxQuads is assigned before BufferLayout is built because the inner class reads it to size
     * every region.
     */
    public BatchRenderer() {
        vboIds = new SparseArray<Integer>();
        scale = 1f;

        // Positions arrive already in device coordinates, so the vertex shader passes them through
        // with no matrix and forwards the texture coordinate and alpha to the fragment stage.
        final int vertexShader = loadShader(
                GLES20.GL_VERTEX_SHADER,
                "attribute vec4 a_Position;" +
                "attribute vec2 a_texCoord; " +
                "attribute float a_vertexAlpha; " +
                "varying float v_vertexAlpha;" +
                "varying vec2 v_texCoord;" +
                "void main() {" +
                "  gl_Position = a_Position;" +
                "  v_texCoord = a_texCoord; " +
                "v_vertexAlpha = a_vertexAlpha;" +
                "}");
        if (vertexShader == 0) {
            Logger.e(TAG, "failed to create vertex shader handle.");
        }

        // Multiplies the sampled texel's alpha by the interpolated vertex alpha and keeps its
        // color; the blend function set in draw then uses this alpha.
        final int fragmentShader = loadShader(
                GLES20.GL_FRAGMENT_SHADER,
                "precision highp float;" +
                "varying vec2 v_texCoord;" +
                "uniform sampler2D u_Texture; " +
                "varying float v_vertexAlpha;" +
                "void main() {" +
                "  vec4 baseColor; " +
                "baseColor = texture2D(u_Texture, v_texCoord); " +
                "gl_FragColor = vec4(baseColor.rgb, baseColor.a * v_vertexAlpha);" +
                "}");
        if (fragmentShader == 0) {
            Logger.e(TAG, "failed to create fragment shader handle.");
        }

        program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragmentShader);
            GLES20.glLinkProgram(program);

            final int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            // A failed link deletes the program and resets the handle to 0 so that the check below
            // logs it.
            if (linkStatus[0] == 0) {
                GLES20.glDeleteProgram(program);
                program = 0;
            }

            positionLocation = GLES20.glGetAttribLocation(program, "a_Position");
            texCoordLocation = GLES20.glGetAttribLocation(program, "a_texCoord");
            alphaLocation = GLES20.glGetAttribLocation(program, "a_vertexAlpha");
        }
        if (program == 0) {
            Logger.e(TAG, "failed to create program handle.");
        }

        maxQuads = 40;
        layout = new BufferLayout();
    }

    // シェーダーをコンパイルします。失敗した場合は0を返します。
    private static int loadShader(int type, String source) {
        // On a compile failure the shader object is deleted before 0 is returned, so callers only
        // need to check the handle.
        int shader = GLES20.glCreateShader(type);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            final int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }

    /**
     * The change lasts for the life of this renderer, since nothing else in this class writes
     * scale.
     */
    public final void setDoubleScale() {
        this.scale = 2f;
    }

    /**
     * Stores the rectangle in left/top/right/bottom form: (10, 20, 100, 50) becomes left 10, top
     * 20, right 110, bottom 70.
     */
    public final void setClipRect(int x, int y, int width, int height) {
        this.clipRect.set(x, y, x + width, y + height);
    }

    /**
     * Converts a top-left-origin rectangle to GL's bottom-left origin: with canvasHeight 1000, y
     * 100 and height 300, viewportY = 1000 - 400 = 600. The values take effect only inside draw,
     * which restores the previous viewport afterwards.
     */
    public final void setViewport(int x, int y, int width, int height, int canvasHeight) {
        viewportX = x;
        viewportY = canvasHeight - (y + height);
        viewportWidth = width;
        viewportHeight = height;
    }

    /**
     * Must run on the GL thread. It renders every texture in the batch using the current viewport,
     * clip offset and scale, then releases removed textures' VBOs, and only after that calls
     * onDrawFinished.
     */
    public final void draw(RenderBatch source) {
        if (maxQuads > 0) {

            if (framebuffer[0] == 0) {
                GLUtility.genVertexArrays(framebuffer);
            }

            // ユニットの値を保持します。
            final int[] savedActiveTexture = new int[1];
            GLES20.glGetIntegerv(GLES20.GL_ACTIVE_TEXTURE, savedActiveTexture, 0);
            // Unit 0 is selected because the sampler uniform is never set and so keeps its default
            // unit 0, which is where the loop binds each texture.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

            // シェーダーの値を保持します。
            final int[] savedProgram = new int[1];
            GLES20.glGetIntegerv(GLES20.GL_CURRENT_PROGRAM, savedProgram, 0);
            GLES20.glUseProgram(program);

            // glViewportの値を保持します
            final int[] savedViewport = new int[4];
            GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, savedViewport, 0);
            GLES20.glViewport(viewportX, viewportY, viewportWidth, viewportHeight);

            // VBOを保持します
            final int[] savedArrayBuffer = new int[1];
            GLES20.glGetIntegerv(GLES20.GL_ARRAY_BUFFER_BINDING, savedArrayBuffer, 0);
            final int[] savedElementArrayBuffer = new int[1];
            GLES20.glGetIntegerv(GLES20.GL_ELEMENT_ARRAY_BUFFER_BINDING, savedElementArrayBuffer, 0);

            // VAOを保持します
            final int[] savedVertexArray = new int[1];
            GLES20.glGetIntegerv(GL_VERTEX_ARRAY_BINDING, savedVertexArray, 0);
            GLUtility.bindVertexArray(framebuffer[0]);

            // 不要なエフェクトを解除します。
            boolean blendEnabled = GLES20.glIsEnabled(GLES20.GL_BLEND);
            // Each capability is recorded before it is changed, so the restore block flips back
            // only what this method altered.
            if (!blendEnabled) {
                GLES20.glEnable(GLES20.GL_BLEND);
            }

            boolean depthTestEnabled = GLES20.glIsEnabled(GLES20.GL_DEPTH_TEST);
            if (depthTestEnabled) {
                GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            }

            boolean stencilTestEnabled = GLES20.glIsEnabled(GLES20.GL_STENCIL_TEST);
            if (stencilTestEnabled) {
                GLES20.glDisable(GLES20.GL_STENCIL_TEST);
            }

            boolean clipTestEnabled = GLES20.glIsEnabled(GLES20.GL_SCISSOR_TEST);
            if (clipTestEnabled) {
                GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
            }

            boolean cullFaceEnabled = GLES20.glIsEnabled(GLES20.GL_CULL_FACE);
            if (cullFaceEnabled) {
                GLES20.glDisable(GLES20.GL_CULL_FACE);
            }

            // Color writes are forced on and depth writes off, so quads always reach the color
            // buffer without touching depth; both masks are restored at the end.
            final boolean[] colorWriteMask = new boolean[4];
            GLES20.glGetBooleanv(GLES20.GL_COLOR_WRITEMASK, colorWriteMask, 0);
            GLES20.glColorMask(true, true, true, true);

            final boolean[] depthWriteMask = new boolean[1];
            GLES20.glGetBooleanv(GLES20.GL_DEPTH_WRITEMASK, depthWriteMask, 0);
            GLES20.glDepthMask(false);

            // The four factors are saved separately because the caller may use different RGB and
            // alpha factors; glBlendFuncSeparate puts them all back at the end.
            final int[] savedBlendFunc = new int[4];
            GLES20.glGetIntegerv(GLES20.GL_BLEND_SRC_RGB, savedBlendFunc, 0);
            GLES20.glGetIntegerv(GLES20.GL_BLEND_DST_RGB, savedBlendFunc, 1);
            GLES20.glGetIntegerv(GLES20.GL_BLEND_SRC_ALPHA, savedBlendFunc, 2);
            GLES20.glGetIntegerv(GLES20.GL_BLEND_DST_ALPHA, savedBlendFunc, 3);

            // Source-over blending, driven by the alpha computed in the fragment shader.
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            // IBO作成
            if (indexBufferId == 0) {
                indexBufferId = createIndexBufferObject();
            }

            final List<Integer> textureIds = source.getTextureIds();

            // Each texture id gets its own VBO and exactly one glDrawElements call, so every
            // element rectangle that uses that texture is batched together.
            for (int textureId : textureIds) {

                int vboId = getVBOId(textureId);

                // テクスチャ単位でデータ更新を行う場合は、全更新の状態にします。
                boolean isWholeDataUpdateRequired = source.isWholeUpdateRequired(textureId);

                // Vertex Buffer生成
                if (vertexBuffer == null) {
                    vertexBuffer = ByteBuffer.allocateDirect(layout.totalBytes)
                            .order(ByteOrder.nativeOrder())
                            .asFloatBuffer();
                }

                // clear resets only position and limit; earlier contents are overwritten by the
                // puts below, and only the floats put are uploaded.
                vertexBuffer.clear();

                final List<RenderElement> elements = source.getElements();

                int quadCount = 0;
                if (maxQuads > 0) {
                    if (vertices == null) {
                        vertices = new float[layout.positionCount];
                    }

                    if (alphas == null) {
                        alphas = new float[layout.alphaCount];
                    }

                    // Positions are zeroed for each texture, so unused quad slots upload as
                    // zero-area geometry on full updates.
                    Arrays.fill(vertices, 0f);

                    quadCount = 0;
                    // Quads are numbered across all elements in order, so quad n fills floats 8n
                    // to 8n+7 of vertices and 4n to 4n+3 of alphas. The break leaves only the
                    // current rectangle loop, but later rectangles hit the same check, so no more
                    // than maxQuads quads are written.
                    for (RenderElement element : elements) {
                        if (element.hasTexture(textureId)) {
                            for (Rect src : element.getRects(textureId)) {

                                if (quadCount >= maxQuads) {
                                    break;
                                }

                                final int vertexIndex = quadCount * 8;
                                final int alphaIndex = quadCount * 4;

                                // All four corners get the element's alpha, so the alpha is
                                // constant across the quad.
                                alphas[alphaIndex] = element.getAlpha();
                                alphas[alphaIndex + 1] = element.getAlpha();
                                alphas[alphaIndex + 2] = element.getAlpha();
                                alphas[alphaIndex + 3] = element.getAlpha();

                                // クリッピング矩形の位置を加え、正規化デバイス座標に変換します
                                float viewportLeft = (src.left + element.getX()) * scale;
                                // Corners are stored as (left, top), (left, bottom), (right,
                                // bottom), (right, top), matching the index pattern in
                                // createIndexBufferObject. For example, with scale 2, src.left 10,
                                // element x 20, clipRect.left 0 and viewportWidth 400: (10+20)*2 =
                                // 60, then 60/400*2 - 1 = -0.7.
                                vertices[vertexIndex + 2] = vertices[vertexIndex] = ((viewportLeft + clipRect.left) / viewportWidth) * 2 - 1f;

                                float viewportRight = (src.right + element.getX()) * scale;
                                vertices[vertexIndex + 6] = vertices[vertexIndex + 4] = ((viewportRight + clipRect.left) / viewportWidth) * 2 - 1f;

                                // 上下反転----------------------------
                                float viewportTop = (src.top + element.getY()) * scale;
                                // Y is negated because pixel rows grow downward while device y
                                // grows upward: with viewportHeight 300, a top of 0 maps to 1, and
                                // a bottom of 150 maps to 150/300*-2+1 = 0.
                                vertices[vertexIndex + 7] = vertices[vertexIndex + 1] = ((viewportTop + clipRect.top) / viewportHeight) * -2 + 1f;

                                float viewportBottom = (src.bottom + element.getY()) * scale;
                                vertices[vertexIndex + 5] = vertices[vertexIndex + 3] = ((viewportBottom + clipRect.top) / viewportHeight) * -2 + 1f;
                                // -------------------------------------
                                ++quadCount;
                            }
                        }
                    }
                }

                // The upload always starts at byte 0 and follows BufferLayout order: alphas, then
                // positions, then texture coordinates. A partial update sends only quadCount*8
                // positions and keeps the texture coordinates stored by an earlier full update;
                // with 3 quads that is 160 + 24 = 184 floats, or 736 bytes. A full update sends
                // 160 + 320 + 320 = 800 floats, which is layout.totalBytes.
                int vertexBufferCount = 0;
                vertexBuffer.put(alphas);
                vertexBufferCount += alphas.length;
                if (isWholeDataUpdateRequired) {
                    vertexBuffer.put(vertices, 0, layout.positionCount);
                    vertexBufferCount += layout.positionCount;
                } else {
                    vertexBuffer.put(vertices, 0, quadCount * 8);
                    vertexBufferCount += quadCount * 8;
                }

                // 全データ更新時のみテクスチャ情報を更新
                if (isWholeDataUpdateRequired) {
                    // Texture coordinates are read in the same element order as the positions, so
                    // quad n lines up with its corners only when each element returns 8 floats for
                    // each rectangle that getRects gives.
                    List<RenderElement> elements2 = source.getElements();

                    if (maxQuads > 0) {
                        if (texCoords == null) {
                            texCoords = new float[layout.texCoordCount];
                        }

                        Arrays.fill(texCoords, 0f);

                        final int maxQuadCount = maxQuads;
                        int quadCursor = 0;
                        for (RenderElement element : elements2) {
                            if (element.hasTexture(textureId)) {
                                float[] src = element.getTexCoords(textureId);
                                final int quadCount2 = src.length / 8;
                                // quadCursor stops at maxQuads even in the middle of an element,
                                // matching the cap on positions; floats left over beyond a
                                // multiple of 8 are not copied.
                                for (int i = 0; i < quadCount2 && quadCursor < maxQuadCount; ++i, ++quadCursor) {
                                    final int destIndex = quadCursor * 8;
                                    final int srcIndex = i * 8;
                                    for (int j = 0; j < 8; ++j) {
                                        texCoords[destIndex + j] = src[srcIndex + j];
                                    }
                                }
                            }
                        }
                    }

                    vertexBufferCount += layout.texCoordCount;
                    vertexBuffer.put(texCoords);
                }

                // Rewinds so that glBufferSubData reads from the first float; the byte count is
                // the float count times 4.
                vertexBuffer.position(0);
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vboId);
                GLES20.glBufferSubData(
                        GLES20.GL_ARRAY_BUFFER,
                        0,
                        vertexBufferCount * 4,
                        vertexBuffer);

                // The current 2D texture binding is saved for each texture and restored after that
                // texture's draw.
                GLES20.glGetIntegerv(GLES20.GL_TEXTURE_BINDING_2D, savedTexture, 0);

                // テクスチャ指定---------------
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

                // Binding the texture's VBO here makes each attribute offset below refer to that
                // buffer; the pointers are recorded in the vertex array bound earlier.
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vboIds.get(textureId));

                // Stride 0 means tightly packed: one float per vertex for alpha, and two each for
                // position and texture coordinate, each region starting at its BufferLayout byte
                // offset.
                GLES20.glEnableVertexAttribArray(alphaLocation);
                GLES20.glVertexAttribPointer(alphaLocation,
                        1,
                        GLES20.GL_FLOAT,
                        false,
                        0,
                        layout.alphaOffset);

                GLES20.glEnableVertexAttribArray(positionLocation);
                GLES20.glVertexAttribPointer(positionLocation,
                        2,
                        GLES20.GL_FLOAT,
                        false,
                        0,
                        layout.positionOffset);

                GLES20.glEnableVertexAttribArray(texCoordLocation);
                GLES20.glVertexAttribPointer(texCoordLocation,
                        2,
                        GLES20.GL_FLOAT,
                        false,
                        0,
                        layout.texCoordOffset);

                GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBufferId);

                // Six indices per quad are read from the shared index buffer; a quadCount of 0
                // draws nothing.
                GLES20.glDrawElements(GLES20.GL_TRIANGLES,
                        quadCount * 6,
                        GLES20.GL_UNSIGNED_SHORT,
                        0);

                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

                // テクスチャ指定を解除-------------
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, savedTexture[0]);

                GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
            }

            // 削除されたVBOを解放します。
            List<Integer> removedTextureIds = source.getRemovedTextureIds();
            // Each id is looked up before deletion because a removed texture may never have been
            // given a VBO; the list is cleared only when it was non-empty.
            if (removedTextureIds.size() != 0) {
                for (Integer id : removedTextureIds) {
                    if (vboIds.indexOfKey(id) >= 0) {
                        Logger.d(TAG, "remove VBO = " + vboIds.get(id));
                        GLES20.glDeleteBuffers(1, new int[]{vboIds.get(id)}, 0);
                        vboIds.remove(id);
                    }
                }

                source.clearRemovedTextureIds();
            }

            source.onDrawFinished();

            // すべての状態を元に戻します。
            GLES20.glActiveTexture(savedActiveTexture[0]);

            GLES20.glUseProgram(savedProgram[0]);

            GLES20.glViewport(savedViewport[0], savedViewport[1], savedViewport[2], savedViewport[3]);

            GLES20.glColorMask(colorWriteMask[0], colorWriteMask[1], colorWriteMask[2], colorWriteMask[3]);

            GLES20.glDepthMask(depthWriteMask[0]);

            if (!blendEnabled) {
                GLES20.glDisable(GLES20.GL_BLEND);
            }

            if (depthTestEnabled) {
                GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            }

            if (stencilTestEnabled) {
                GLES20.glEnable(GLES20.GL_STENCIL_TEST);
            }

            if (clipTestEnabled) {
                GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
            }

            if (cullFaceEnabled) {
                GLES20.glEnable(GLES20.GL_CULL_FACE);
            }

            GLES20.glBlendFuncSeparate(savedBlendFunc[0], savedBlendFunc[1], savedBlendFunc[2], savedBlendFunc[3]);

            // The caller's vertex array is rebound before the buffer bindings, because the element
            // array binding belongs to the bound vertex array and would otherwise be set on this
            // renderer's vertex array.
            GLUtility.bindVertexArray(savedVertexArray[0]);

            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, savedArrayBuffer[0]);
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, savedElementArrayBuffer[0]);
        }
    }


    /**
     * Builds two triangles per quad, (0,1,2) and (0,2,3) offset by 4 per quad, so quad 1 uses
     * 4,5,6,4,6,7. With 40 quads that is 240 shorts (480 bytes), all below 160. Returns 0 when
     * maxQuads is not positive, and leaves the new buffer bound to GL_ELEMENT_ARRAY_BUFFER.
     */
    private int createIndexBufferObject() {
        int bufferId = 0;

        if (maxQuads > 0) {
            // IBOの初期値を設定します。
            ShortBuffer indexBuffer = ByteBuffer.allocateDirect((maxQuads * 6) * 2)
                    .order(ByteOrder.nativeOrder())
                    .asShortBuffer();

            indexBuffer.clear();
            short[] indices = new short[maxQuads * 6];
            for (int i = 0; i < maxQuads; i++) {
                indices[i * 6 + 0] = (short) (i * 4 + 0);
                indices[i * 6 + 1] = (short) (i * 4 + 1);
                indices[i * 6 + 2] = (short) (i * 4 + 2);
                indices[i * 6 + 3] = (short) (i * 4 + 0);
                indices[i * 6 + 4] = (short) (i * 4 + 2);
                indices[i * 6 + 5] = (short) (i * 4 + 3);
            }

            indexBuffer.put(indices);
            indexBuffer.position(0);

            int[] buffer = new int[1];
            GLES20.glGenBuffers(1, buffer, 0);

            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, buffer[0]);
            GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER,
                    (maxQuads * 6) * 2,
                    indexBuffer,
                    GLES20.GL_STATIC_DRAW);

            bufferId = buffer[0];
        }

        return bufferId;
    }

    /**
     * Creates the VBO on first request, sized to layout.totalBytes with no initial data so that
     * later glBufferSubData calls fill it; if maxQuads is not positive it stores 0. The new buffer
     * is left bound to GL_ARRAY_BUFFER, and draw binds it again before uploading.
     */
    private final int getVBOId(int textureId) {
        if (vboIds.indexOfKey(textureId) < 0) {
            int bufferId = 0;
            if (maxQuads > 0) {
                int[] buffer = new int[1];
                GLES20.glGenBuffers(1, buffer, 0);
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffer[0]);
                GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER,
                        layout.totalBytes,
                        null,
                        GLES20.GL_STATIC_DRAW);
                bufferId = buffer[0];
            }
            vboIds.put(textureId, bufferId);
            return bufferId;
        }

        return vboIds.get(textureId);
    }


    /**
     * Byte offsets and float counts for one VBO, with regions in the order alpha, position,
     * texture coordinate. For 40 quads: 160 alphas at byte 0, 320 positions at byte 640, 320
     * texture coordinates at byte 1920, for 3200 bytes or 800 floats in total. As an inner class
     * it reads the enclosing renderer's maxQuads when constructed.
     */
    private final class BufferLayout {
        public final int alphaOffset;

        public final int alphaCount;

        public final int alphaBytes;

        public final int positionOffset;

        public final int positionCount;

        public final int positionBytes;

        public final int texCoordCount;

        public final int texCoordOffset;

        public final int texCoordBytes;

        public final int totalFloats;

        public final int totalBytes;

        BufferLayout() {
            alphaOffset = 0;
            alphaCount = maxQuads * 4;
            alphaBytes = alphaCount * 4;

            positionOffset = alphaOffset + alphaBytes;
            positionCount = maxQuads * 8;
            positionBytes = positionCount * 4;

            texCoordOffset = positionOffset + positionBytes;
            texCoordCount = maxQuads * 8;
            texCoordBytes = texCoordCount * 4;

            totalBytes = alphaBytes
                    + positionBytes
                    + texCoordBytes;

            totalFloats = alphaCount
                    + positionCount
                    + texCoordCount;
        }
    }
}
