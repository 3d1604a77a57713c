/*
 * Turns the JSON body of the publishable endpoint into a PublishCapability. It reads the required
 * "publishable" flag under "data", then scans the optional "extras" string array for a camera ban
 * and a capture-method marker. Any JSONException, such as a missing key or a non-boolean flag, is
 * rethrown as ResponseParseException.
 */
package jp.solveren.android.sdk.publish.capability;

import jp.solveren.android.sdk.core.api.request.response.ResponseParseException;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.capture.CaptureMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PublishCapabilityParser {

    /**
     * publishableの結果をパースします。
     *
     * @param response publishableの結果レスポンス
     * @return 配信可否の判定結果のPublishCapability
     * @throws ResponseParseException レスポンスのパースに失敗した場合
     */
    public static PublishCapability parsePublishCapability(String response) throws ResponseParseException {
        try {
            JSONObject responseObject = new JSONObject(response);
            JSONObject dataObject = (JSONObject) responseObject.get(KEY_DATA);
            boolean publishable = dataObject.getBoolean(KEY_IS_PUBLISHABLE);

            boolean cameraForbidden = false;
            CaptureMethod captureMethod = null;
            // Without "extras", cameraForbidden stays false and no capture method is set.
            if (dataObject.has(KEY_EXTRAS)) {
                JSONArray extras = dataObject.getJSONArray(KEY_EXTRAS);

                for (int i = 0; i < extras.length(); i++) {
                    String extra = extras.getString(i);

                    // Exact match only: the whole extra must equal FORBID_CAMERA_USE.
                    if (extra.equals(KEY_FORBIDDEN_CAMERA_USE)) {
                        cameraForbidden = true;
                    } else if (captureMethod == null && extra.startsWith(KEY_USE_CAPTURE_METHOD)) {
                        // 19 is the length of "USE_CAPTURE_METHOD_", so "USE_CAPTURE_METHOD_X"
                        // yields "X".
                        String captureMethodString = extra.substring(19);

                        try {
                            // valueOf needs the exact constant name. If it fails, captureMethod
                            // stays null and a later capture extra in the array is still tried,
                            // while the first valid one wins.
                            captureMethod = CaptureMethod.valueOf(captureMethodString);
                        } catch (IllegalArgumentException e) {
                            Logger.postReleaseError("unknown capture method specified: "
                                    + captureMethodString);
                        }
                    }
                }
            }

            // A missing method is only logged, and the result is still returned with a null
            // capture method.
            if (captureMethod == null) {
                Logger.postReleaseError("capture method not specified.");
            }

            return new PublishCapabilityImpl(publishable, cameraForbidden, captureMethod);

        } catch (JSONException e) {
            throw new ResponseParseException();
        }
    }

    private static final String KEY_DATA = "data";
    private static final String KEY_IS_PUBLISHABLE = "publishable";
    private static final String KEY_EXTRAS = "extras";
    private static final String KEY_FORBIDDEN_CAMERA_USE = "FORBID_CAMERA_USE";
    private static final String KEY_USE_CAPTURE_METHOD = "USE_CAPTURE_METHOD_";
}
