package com.renvatra.abstract_game;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Facts about the raw sounds.
 */
public class SoundUtility {

    /**
     * @return the length of the raw sound in ms, 0 when it can't be told
     */
    public static long getDurationOfSound(Context context, int rawId) {
        try {
            MediaPlayer mediaPlayer = MediaPlayer.create(context, rawId);
            if (mediaPlayer == null) {
                return 0;
            }
            int duration = mediaPlayer.getDuration();
            mediaPlayer.release();
            return Math.max(0, duration);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
