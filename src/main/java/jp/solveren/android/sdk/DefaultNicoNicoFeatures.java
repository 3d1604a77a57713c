/*
 * Gives a fixed answer to every feature question, read through FeatureSigner once
 * NicoNico.initialize gets this object; no method keeps state, so one instance can be shared.
 */
package jp.solveren.android.sdk;

import java.util.EnumSet;

/**
 * 既定の機能設定です。
 * Used when the game gives no settings: live only, comments drawn on the broadcast, camera
 * allowed, no Twitter.
 */
public class DefaultNicoNicoFeatures implements NicoNicoFeatures {

    @Override
    public boolean getAudio8bitOnly() {
        return false;
    }

    @Override
    public EnumSet<NicoNicoAvailableServiceType> getAvailableServiceType() {
        // FeatureSigner turns this one-element set into ServiceType.LIVE; a set without LIVE would
        // give it an empty ServiceType set.
        return EnumSet.of(NicoNicoAvailableServiceType.LIVE);
    }

    @Override
    public boolean getEnableRenderingCommentsForPublish() {
        return true;
    }

    @Override
    public boolean getEnableShareTwitter() {
        return false;
    }

    @Override
    public String getFrameworkType() {
        return "Unity";
    }

    @Override
    public int getMaxCapacityForLiveComments() {
        // Read by FeatureSigner.getMaxCommentCount as the cap on kept live comments.
        return 100;
    }

    @Override
    public boolean getPermittedRecordingCameraForPublishing() {
        return true;
    }

    @Override
    public boolean getShouldGenerateDummyCommentsForPublishing() {
        return false;
    }

    @Override
    public String getSupportValidationPolicy() {
        // Returned as is by FeatureSigner.getValidationPolicy.
        return "default";
    }

    @Override
    public String getTwitterClientId() {
        return "";
    }

    @Override
    public String getTwitterClientSecret() {
        return "";
    }
}
