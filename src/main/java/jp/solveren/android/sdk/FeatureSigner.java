package jp.solveren.android.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import jp.solveren.android.sdk.core.network.service.Signer;
import jp.solveren.android.sdk.domain.service.ServiceType;

/**
 * The app's settings as the SDK reads them (ServiceProvider#getSigner): the consumer id and secret
 * given to NicoNico#initialize, the game's features, and the texts the game gives for the program
 * form.
 */
final class FeatureSigner implements Signer, Signer.ClientCredentials, Signer.ContentInfo {
    private final String consumerId;
    private final String consumerSecret;
    private final NicoNicoFeatures features;
    /**
     * These three are written through NicoNico#keepProgramDefaults under its lock but read here
     * without one. Volatile makes each new value visible to readers.
     */
    private volatile String title;
    private volatile String description;
    /**
     * Starts empty rather than null, so getTags is usable before any defaults are given.
     */
    private volatile List<String> tags = Collections.emptyList();

    FeatureSigner(String consumerId, String consumerSecret, NicoNicoFeatures features) {
        this.consumerId = consumerId;
        this.consumerSecret = consumerSecret;
        this.features = features;
    }

    /**
     * Keeps the default title, description and locked tags for the program form.
     */
    void setProgramDefaults(String title, String description, List<String> tags) {
        // The three writes are separate, so a reader may briefly see a new title with the old
        // description or tags.
        this.title = title;
        this.description = description;
        // This is a copy, so later changes to the caller's list do not reach the form. A null list
        // throws NullPointerException here.
        this.tags = Collections.unmodifiableList(new ArrayList<String>(tags));
    }

    @Override
    public ClientCredentials getClientCredentials() {
        return this;
    }

    @Override
    public String getClientId() {
        return consumerId;
    }

    @Override
    public String getClientSecret() {
        return consumerSecret;
    }

    @Override
    public String getFramework() {
        return features.getFrameworkType();
    }

    @Override
    public String getValidationPolicy() {
        return features.getSupportValidationPolicy();
    }

    @Override
    public EnumSet<ServiceType> getServiceTypes() {
        // A new set is made on each call, so callers may change it. LIVE is the only type mapped,
        // so a set without LIVE gives an empty result.
        EnumSet<ServiceType> types = EnumSet.noneOf(ServiceType.class);
        if (features.getAvailableServiceType().contains(NicoNicoAvailableServiceType.LIVE)) {
            types.add(ServiceType.LIVE);
        }
        return types;
    }

    @Override
    public int getMaxCommentCount() {
        return features.getMaxCapacityForLiveComments();
    }

    @Override
    public boolean isCommentEnabled() {
        return features.getEnableRenderingCommentsForPublish();
    }

    public boolean isCameraEnabled() {
        return features.getPermittedRecordingCameraForPublishing();
    }

    public boolean isTwitterAvailable() {
        return features.getEnableShareTwitter();
    }

    @Override
    public ContentInfo getContentInfo() {
        return this;
    }

    /**
     * The portal lists the programs of this app, so its search word is the consumer id.
     */
    @Override
    public String getVideoId() {
        return consumerId;
    }

    /**
     * @return 番組の既定のタイトル (null until the game gives one)
     */
    @Override
    public String getTitle() {
        return title;
    }

    /**
     * @return 番組の既定の説明文 (null until the game gives one)
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return 番組から外せないタグ
     */
    public List<String> getTags() {
        return tags;
    }
}
