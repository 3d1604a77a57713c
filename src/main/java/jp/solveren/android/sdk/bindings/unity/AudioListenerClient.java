package jp.solveren.android.sdk.bindings.unity;

import java.nio.ByteBuffer;

import jp.solveren.android.sdk.infrastructure.audio.AudioSink;

/**
 * Takes the sound Unity hands over from its audio callback: the game's output and the microphone
 * input are mixed to 16-bit PCM and written to the sink the publishing session sets while it
 * broadcasts.
 */
public class AudioListenerClient {

    /**
     * Static and volatile, so the session can swap or clear the sink from another thread while
     * Unity's callback runs.
     */
    private static volatile AudioSink sink;

    /** The broadcast's volume of the game's output and gain of the microphone input */
    private static volatile float outputVolume = 1f, inputGain = 1f;

    /** When the game's sound was last written to the sink (ms) */
    private static volatile long lastWrite;

    /** Unity's samples per second */
    private int sampleCount;

    /** PCM written to the sink at a time; bufferLength samples */
    private byte[] pcm;

    public AudioListenerClient() {
    }

    /**
     * 配信中の音声の書き込み先を設定します。nullの場合は書き込みません。
     */
    public static void setAudioSink(AudioSink audioSink) {
        sink = audioSink;
    }

    /**
     * 配信中の音声の音量 (ゲーム) とマイク入力のゲインを設定します。
     */
    public static void setLevels(float volume, float gain) {
        outputVolume = volume;
        inputGain = gain;
    }

    /**
     * @return Unityが音声を渡している間 (直近0.5秒以内に書き込んだ場合) はtrue
     */
    public static boolean isFeeding() {
        // Because lastWrite only advances when a sink is set, this is false while no sink is set.
        return System.currentTimeMillis() - lastWrite < 500;
    }

    /**
     * @param sampleCount 1秒あたりのサンプル数
     * @param bufferLength 一度に書き込むサンプル数
     */
    public void setup(int sampleCount, int bufferLength) {
        this.sampleCount = sampleCount;
        // Each 16-bit sample takes two bytes. For example, 1024 samples need 2048 bytes. This must
        // run before onUpdateAudioData.
        this.pcm = new byte[bufferLength * 2];
    }

    /**
     * @return 1フレームに必要なサンプル数
     */
    public int getNumberOfRequiredAudioSamples(float audioFPS) {
        // Float division, truncated. For example, 48000 / 60f = 800 samples, and 44100 / 60f =
        // 735.
        return (int) (sampleCount / audioFPS);
    }

    /**
     * @param outputAudioData ゲームの音声 (-1 to 1)
     * @param inputAudioData マイクの音声 (-1 to 1; null or shorter when there is none)
     */
    public void onUpdateAudioData(float[] outputAudioData, float[] inputAudioData) {
        // The sink is read once, so clearing it mid-call still lets this whole buffer reach the
        // same target.
        AudioSink target = sink;
        if (target == null) {
            return;
        }
        int size = 0;
        // Microphone samples past the game buffer's length are dropped.
        for (int i = 0; i < outputAudioData.length; i++) {
            float value = outputAudioData[i] * outputVolume;
            if (inputAudioData != null && i < inputAudioData.length) {
                value += inputAudioData[i] * inputGain;
            }
            // Clamping keeps the mix from wrapping around. For example, 1.5 becomes 32767 rather
            // than a negative short.
            short sample = (short) (Math.max(-1f, Math.min(1f, value)) * Short.MAX_VALUE);
            // little-endian, as the encoder reads it
            pcm[size++] = (byte) sample;
            pcm[size++] = (byte) (sample >> 8);
            // The full chunk is flushed and the same array is refilled from the start.
            if (size == pcm.length) {
                target.write(ByteBuffer.wrap(pcm), 0, size, 0);
                size = 0;
            }
        }
        // This writes the remaining partial chunk, which is shorter than pcm.length.
        if (size > 0) {
            target.write(ByteBuffer.wrap(pcm), 0, size, 0);
        }
        lastWrite = System.currentTimeMillis();
    }
}
