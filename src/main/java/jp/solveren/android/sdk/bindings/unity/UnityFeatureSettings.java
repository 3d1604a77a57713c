/*
 * Holds a fixed set of feature options and hands each one back through the NicoNicoFeatures
 * getters. Every value is set once by the constructor and never validated, derived or changed
 * afterwards. Each getter returns its stored field as given, except the audio option, which is a
 * constant.
 */
package jp.solveren.android.sdk.bindings.unity;

import java.util.EnumSet;

import jp.solveren.android.sdk.NicoNicoAvailableServiceType;
import jp.solveren.android.sdk.NicoNicoFeatures;

/**
 * Package-private and final, so only code in this package builds instances and the getter results
 * cannot be overridden by a subclass.
 */
final class UnityFeatureSettings implements NicoNicoFeatures {
    final int maxCapacityForLiveComments;
    final boolean enableShareTwitter;
    final String twitterClientId;
    final String twitterClientSecret;
    final boolean enableRenderingCommentsForPublish;
    final boolean shouldGenerateDummyCommentsForPublishing;
    final boolean permittedRecordingCameraForPublishing;
    /**
     * Kept as a raw EnumSet and returned under the typed getter signature without copying, so a
     * caller that changes the returned set changes what later calls see.
     */
    final EnumSet availableServiceType;
    final String supportValidationPolicy;
    final String frameworkType;

    /**
     * Stores all ten arguments exactly as passed; null strings or a null set are kept and later
     * returned as null.
     */
    UnityFeatureSettings(int maxCapacityForLiveComments, boolean enableShareTwitter, String twitterClientId, String twitterClientSecret, boolean enableRenderingCommentsForPublish, boolean shouldGenerateDummyCommentsForPublishing, boolean permittedRecordingCameraForPublishing, EnumSet availableServiceType, String supportValidationPolicy, String frameworkType) {
        this.maxCapacityForLiveComments = maxCapacityForLiveComments;
        this.enableShareTwitter = enableShareTwitter;
        this.twitterClientId = twitterClientId;
        this.twitterClientSecret = twitterClientSecret;
        this.enableRenderingCommentsForPublish = enableRenderingCommentsForPublish;
        this.shouldGenerateDummyCommentsForPublishing = shouldGenerateDummyCommentsForPublishing;
        this.permittedRecordingCameraForPublishing = permittedRecordingCameraForPublishing;
        this.availableServiceType = availableServiceType;
        this.supportValidationPolicy = supportValidationPolicy;
        this.frameworkType = frameworkType;
    }

    @Override
    public final boolean getAudio8bitOnly() {

        // Constant false: no constructor argument feeds this option, so it cannot be turned on
        // through this class.
        return false;
    }

    @Override
    public final EnumSet<NicoNicoAvailableServiceType> getAvailableServiceType() {
        return this.availableServiceType;
    }

    @Override
    public final boolean getEnableRenderingCommentsForPublish() {
        return this.enableRenderingCommentsForPublish;
    }

    @Override
    public final boolean getEnableShareTwitter() {
        return this.enableShareTwitter;
    }

    @Override
    public final String getFrameworkType() {
        return this.frameworkType;
    }

    @Override
    public final int getMaxCapacityForLiveComments() {
        return this.maxCapacityForLiveComments;
    }

    @Override
    public final boolean getPermittedRecordingCameraForPublishing() {
        return this.permittedRecordingCameraForPublishing;
    }

    @Override
    public final boolean getShouldGenerateDummyCommentsForPublishing() {
        return this.shouldGenerateDummyCommentsForPublishing;
    }

    @Override
    public final String getSupportValidationPolicy() {
        return this.supportValidationPolicy;
    }

    @Override
    public final String getTwitterClientId() {
        return this.twitterClientId;
    }

    @Override
    public final String getTwitterClientSecret() {
        return this.twitterClientSecret;
    }
}
