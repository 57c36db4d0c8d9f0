/*
 * Creates a MediaPlayer for a raw resource and starts it, releasing the player when playback
 * completes. If creation fails, nothing plays.
 */
package hik.common.isms.basic.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays a short sound resource (the capture shutter) once.
 */
public final class SoundUtils {
    private SoundUtils() {
    }

    public static void play(Context context, int rawRes) {
        MediaPlayer player = MediaPlayer.create(context, rawRes);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }
}
