package jp.solveren.android.sdk.infrastructure.audio;

import android.app.Activity;
import android.media.AudioManager;

import jp.solveren.android.sdk.bindings.unity.AudioListenerClient;
import jp.solveren.android.sdk.bindings.unity.FMODAudioClient;

/**
 * Entry to the game audio: makes the clients that take the game's sound, and switches the
 * activity's volume keys to the music stream that the game plays and the broadcast takes.
 */
public final class AudioSystem {

    public static FMODAudioClient createFMODAudioClient() {
        // Each call returns a new client; nothing is cached or shared.
        return new FMODAudioClient();
    }

    public static AudioListenerClient createAudioListenerClient() {
        return new AudioListenerClient();
    }

    public static void switchMixer(Activity activity) {
        // While this activity is in front, the volume keys adjust the music stream that the game
        // plays.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
}
