/*
 * Turns a JSON string of feature settings into a NicoNicoFeatures object for the Unity binding.
 * Each key is read with a strict org.json getter, which throws JSONException if the key is missing
 * or its value cannot be converted. Because of this, one bad field makes the whole call fall back
 * to DefaultNicoNicoFeatures instead of returning partly filled settings. Each parsed value is
 * also logged at debug level.
 */
package jp.solveren.android.sdk.bindings.unity;

import java.util.EnumSet;

import jp.solveren.android.sdk.DefaultNicoNicoFeatures;
import jp.solveren.android.sdk.NicoNicoAvailableServiceType;
import jp.solveren.android.sdk.NicoNicoFeatures;
import jp.solveren.android.sdk.infrastructure.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityNicoNicoFeatures {
    private static final String logTag = UnityNicoNicoFeatures.class.getSimpleName();
    
    public static NicoNicoFeatures createFeatures(final String featuresJSON) {
        NicoNicoFeatures features = null;
        try {
            Logger.d(logTag, "parse featuresJSON = " + featuresJSON);
            JSONObject json = new JSONObject(featuresJSON);

            // The set starts empty, so if bit 0 of AvailableServices is clear, no service is
            // enabled.
            EnumSet<NicoNicoAvailableServiceType> availableServices = EnumSet.noneOf(NicoNicoAvailableServiceType.class);
            int availableServiceType = json.getInt("AvailableServices");
            // AvailableServices is read as a bit field, and only bit 0 is mapped (to LIVE); for
            // example, 3 gives {LIVE}, 2 gives an empty set, and the other bits are ignored.
            if ((availableServiceType & 1) != 0) {
                availableServices.add(NicoNicoAvailableServiceType.LIVE);
            }

            int maxCapacityForLiveComments = json.getInt("MaxCapacityForLiveComments");

            boolean isEnableShareTwitter = json.getBoolean("EnableShareTwitter");
            String twitterClientId = json.getString("TwitterClientId");
            String twitterClientSecret = json.getString("TwitterClientSecret");

            boolean isEnableRenderingCommentsForPublish = json.getBoolean("EnableRenderingCommentsForPublish");
            boolean shouldGenerateDummyCommentsForPublishing = json.getBoolean("ShouldGenerateDummyCommentsForPublishing");
            boolean permittedRecordingCameraForPublishing = json.getBoolean("PermittedRecordingCameraForPublishing");
            String supportValidationPolicyForAndroid = json.getString("SupportValidationPolicyForAndroid");
            String frameworkType = json.getString("FrameworkType");

            Logger.d(logTag, "available service type = " + availableServiceType);
            Logger.d(logTag, "maxCapacity = " + maxCapacityForLiveComments);
            Logger.d(logTag, "enable twitter = " + isEnableShareTwitter);
            Logger.d(logTag, "twitter client = " + twitterClientId);
            // the secret itself is never written to the log
            Logger.d(logTag, "twitter secret = <hidden>");
            Logger.d(logTag, "enable rendering comments = " + isEnableRenderingCommentsForPublish);
            Logger.d(logTag, "shouldGenerateDummyComment = " + shouldGenerateDummyCommentsForPublishing);
            Logger.d(logTag, "permittedRecordingCamera = " + permittedRecordingCameraForPublishing);
            Logger.d(logTag, "supportValidationPolicy = " + supportValidationPolicyForAndroid);
            Logger.d(logTag, "framework Type = " + frameworkType);
            
            // This is reached only after every key above has been read without an exception.
            features = new UnityFeatureSettings(maxCapacityForLiveComments, isEnableShareTwitter, twitterClientId, twitterClientSecret,
                    isEnableRenderingCommentsForPublish, shouldGenerateDummyCommentsForPublishing, permittedRecordingCameraForPublishing,
                    availableServices, supportValidationPolicyForAndroid, frameworkType);
        } catch(JSONException ex) {
            // The whole parse, including the JSONObject constructor on malformed text, lands here,
            // and the warning carries the parser's message.
            Logger.postReleaseWarn(ex.getLocalizedMessage());
            // JSONの読み込みに失敗した場合はデフォルトの設定を使う
            features = new DefaultNicoNicoFeatures();
        }
        // Both paths assign features, so the result is never null.
        return features;
    }
}
