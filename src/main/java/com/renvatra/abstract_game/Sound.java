package com.renvatra.abstract_game;

/***
 * A sound played through the shared SoundPool
 */
public class Sound {
    /**
     * id can retrieve from {@link android.media.SoundPool#load(Context, int, int)}
     */
    final int soundId;
    /**
     * -1 until the first play().
     */
    int streamId = -1;
    final int priority;
    final int timeMs;
    long lastPlayTime;

    /***
     * Create new Sound object
     * @param soundId id can retrieve from {@link android.media.SoundPool#load(Context, int, int)}
     * @param priority stream priority passed to the SoundPool
     * @param timeMs time in milliseconds
     */
    public Sound(int soundId, int priority, int timeMs) {
        this.soundId = soundId;
        this.priority = priority;
        this.timeMs = timeMs;
    }

    public void play(float volume) {
        // Any previous stream of this sound is stopped, so one Sound has at most one stream.
        stop();
        // Both channels are scaled by SoundsAbstract.allVolume; loop 0 plays once and rate 1f is
        // normal speed.
        streamId = SoundsAbstract.getSoundPlayer().getSoundPool()
                .play(soundId, volume * SoundsAbstract.allVolume, volume * SoundsAbstract.allVolume,
                        priority, 0, 1f);
        lastPlayTime = System.currentTimeMillis();
    }

    /**
     * stops playing sound
     */
    public void stop() {
        SoundsAbstract.getSoundPlayer().getSoundPool().stop(streamId);
        // Reset on every stop(); play() sets it again after its own stop() call.
        lastPlayTime = 0;
    }
}
