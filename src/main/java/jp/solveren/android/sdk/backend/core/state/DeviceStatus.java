package jp.solveren.android.sdk.backend.core.state;

/**
 * 配信に使うデバイスの設定 (camera, microphone, mute, volume, quality, comment rendering).
 * The values outlive a live session, so a new session starts from them. The publish quality is
 * kept as its index (NicoNico2.PublishQuality.fromIndex reads it back), so the shared settings do
 * not depend on the SDK facade.
 */
public final class DeviceStatus {

    /**
     * A new session starts from these defaults until something is set.
     */
    private boolean cameraEnabled = true;

    private boolean microphoneEnabled = true;

    private boolean muted = true;

    private float volume = 1.0f;

    /**
     * This is an index that NicoNico2.PublishQuality.fromIndex reads back.
     */
    private int publishQuality = 2;

    private boolean featureEnabled = true;

    /**
     * Every accessor locks this object, so a value written on one thread is seen by readers on
     * other threads.
     */
    public synchronized boolean isCameraEnabled() {
        return cameraEnabled;
    }

    public synchronized void setCameraEnabled(boolean cameraEnabled) {
        this.cameraEnabled = cameraEnabled;
    }

    public synchronized boolean isMicrophoneEnabled() {
        return microphoneEnabled;
    }

    public synchronized void setMicrophoneEnabled(boolean microphoneEnabled) {
        this.microphoneEnabled = microphoneEnabled;
    }

    public synchronized void setMuted(boolean muted) {
        this.muted = muted;
    }

    public synchronized float getVolume() {
        return volume;
    }

    public synchronized void setVolume(float volume) {
        this.volume = volume;
    }

    /**
     * @return 配信の品質のインデックス
     */
    public synchronized int getPublishQuality() {
        return publishQuality;
    }

    /**
     * Only the ordinal is stored. Reordering the enum's constants would therefore change which
     * quality a saved index maps back to.
     */
    public synchronized void setPublishQuality(Enum<?> publishQuality) {
        this.publishQuality = publishQuality.ordinal();
    }

    /**
     * @return コメントの描画が有効な場合true
     */
    public synchronized boolean isFeatureEnabled() {
        return featureEnabled;
    }

    public synchronized void setFeatureEnabled(boolean featureEnabled) {
        this.featureEnabled = featureEnabled;
    }
}
