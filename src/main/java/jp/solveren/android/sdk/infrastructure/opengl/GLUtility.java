/*
 * Reads the OpenGL ES version from the current GL context and reduces it to a bare "X.Y" or
 * "X.Y.Z" string, which isEs3OrLater then tests for a major version of 3 or more; isEs3OrLater
 * also accepts the null that getGlesVersion returns when nothing matches. The other public methods
 * pass straight through to native code for vertex array objects and for a partial 2D texture
 * upload.
 */
package jp.solveren.android.sdk.infrastructure.opengl;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GLUtility {

    /**.OpenGL ES version文字列を取得するメソッド */
    public static String getGlesVersion() {
        String glesVersion = GLES20.glGetString(GLES20.GL_VERSION);

        // Use a regex to strip the prefix and suffix.
        // ex) OpenGL ES X.Y.Z foo-bar-baz -> X.Y.Z
        final String REGEX = "^(OpenGL ES )?(\\d+\\.\\d+(\\.\\d+)?)";
        Pattern pattern = Pattern.compile(REGEX);
        Matcher matcher = pattern.matcher(glesVersion);
        // Because of the ^ anchor, the digits must start the string or directly follow "OpenGL ES
        // ". For "3.1 build", group 2 is "3.1". A string that begins "OpenGL ES-CM 1.1" does not
        // match, so the method returns null.
        if (matcher.find()) {
            glesVersion = matcher.group(2);
        } else {
            glesVersion = null;
        }
        return glesVersion;
    }

    /** OpenGL ES version文字列をチェック確認して、ES3以上対応の文字列かチェックするメソッド */
    public static boolean isEs3OrLater(String glesVersion) {
        // if no version string, return false
        if (glesVersion == null) return false;

        // ES version is X.Y(.Z)?
        // get X
        final int dotIndex = glesVersion.indexOf('.');
        // With no dot, the whole string is the major version. For example, "2" gives 2 and returns
        // false, while "3.0" gives "3" and returns true.
        final String upperStr = glesVersion.substring(0, (dotIndex < 0) ? glesVersion.length() : dotIndex);
        // If the text before the first dot is not a decimal integer, parseInt throws
        // NumberFormatException.
        final int upper = Integer.parseInt(upperStr, 10);
        if (upper < 3) {
            return false;
        } else {
            return true;
        }
    }

    /** VAOをバインドするネイティブメソッド */
    private native static void native_bindVertexArrayOES(int array);

    /** テクスチャの一部を更新するネイティブメソッド */
    private native static void native_texSubImage2DCrop(int target, int level, int xoffset, int yoffset,
    		Bitmap bitmap, int format, int type, int border, int border_type);

    /** VAOを生成するネイティブメソッド */
    private native static void native_genVertexArraysOES(int[] n);

    /** gl:vertexArray セット/接続メソッド */
    public static void bindVertexArray(int array) {
        native_bindVertexArrayOES(array);
    }

    /** gl:Pixelセット/接続メソッド */
    public static void texSubImage2DCrop(int xoffset, int yoffset,
              Bitmap bitmap, int format, int type, int border, int border_type) {
        // The target is fixed to GL_TEXTURE_2D and mip level 0, so callers choose only the
        // offsets, the source bitmap, the format, the type and the border values.
        native_texSubImage2DCrop(GLES20.GL_TEXTURE_2D, 0, xoffset, yoffset, bitmap,
        		format, type, border, border_type);
    }

    /** gl:vertexArray 生成メソッド */
    public static void genVertexArrays(int[] n) {
        native_genVertexArraysOES(n);
    }

}
