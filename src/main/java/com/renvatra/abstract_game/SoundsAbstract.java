/*
 * Handles looping background music and short sound effects for the game activity. Volumes persist
 * through Storage: a global volume kept in a static field shared by every instance, and a music
 * volume kept per instance. Effects are loaded through static methods into one lazily created
 * SoundsPlayer, and the index it returns is later passed to playSound. Music runs on a single
 * MediaPlayer that playMusic replaces and stopMusic releases.
 */
package com.renvatra.abstract_game;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.renvatra.abstract_game.util.Storage;

import java.util.ArrayList;
import java.util.List;

public class SoundsAbstract {
	static SoundsPlayer soundsPlayer;
	static float allVolume;
	private float musicVolume;
	static List<Integer> allSounds = new ArrayList<Integer>();
	public static int FAIL=-1, WIN=-1, BONUS=-1;
	private MediaPlayer mediaPlayer;
	private static final String MUSIC_VOLUME = "musicVolume";
	/**
	 * These caps are read only when the shared player is first created, so changing them after the
	 * first loadSound has no effect.
	 */
	public static int maxSoundsPerSoundPoolForLessThenSDK14 = 2, maxSoundsPerSoundPoolForMoreThenSDK14 = 5;

	static SoundsPlayer getSoundPlayer() {
		if (soundsPlayer == null)
			soundsPlayer = new SoundsPlayer(maxSoundsPerSoundPoolForLessThenSDK14,
					maxSoundsPerSoundPoolForMoreThenSDK14);
		return soundsPlayer;
	}

	public SoundsAbstract() {
		SharedPreferences settings = ActivityAbstract.getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
        // On first run, when the settings preferences have no volume key, both volumes are stored
        // as 1 before being read back.
        if(!settings.contains("volume")) {
            setVolume(1F);
            setMusicVolume(1F);
        }
		allVolume = Storage.getFloat("volume", ActivityAbstract.getActivity());
		musicVolume = Storage.getFloat(MUSIC_VOLUME, ActivityAbstract.getActivity());
		
	}

	public void playMusic(int id) {
		stopMusic();
		mediaPlayer = MediaPlayer.create(ActivityAbstract.getActivity(), id);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setLooping(true);
		// Music loudness is the product of both volumes; for example, a global volume of 0.5 and a
		// music volume of 0.8 give 0.4 on each channel.
		mediaPlayer.setVolume(allVolume * musicVolume, allVolume * musicVolume);
		mediaPlayer.start();
	}

	public void stopMusic() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public void playSound(int soundId) {
		playSound(soundId, 1f);
	}

	public void playSound(int soundId, final float volume) {
		try {
			// Uses the static player directly, so a sound must have been loaded first; any
			// throwable is logged rather than passed to the caller.
			soundsPlayer.playSound(soundId, volume);
		} catch (Throwable e) {
			e.printStackTrace();
			Log.e("ERROR", "cant play sound " + soundId);
		}
	}

	/**
	 * sound default priority=1
	 */
	public static int loadSound(int raw) {
		return getSoundPlayer().loadSound(raw, 1, 0);
	}

	public static int loadSound(int raw, int priority, int timeMs) {
		return getSoundPlayer().loadSound(raw, priority, timeMs);
	}

	public void setVolume(float volume) {
		allVolume = volume;
		Storage.setFloat("volume", ActivityAbstract.getActivity(), volume);
		if (mediaPlayer != null)
			mediaPlayer.setVolume(allVolume * musicVolume, allVolume * musicVolume);
	}

	public void setMusicVolume(float volume) {
		musicVolume = volume;
		Storage.setFloat(MUSIC_VOLUME, ActivityAbstract.getActivity(), volume);
		if (mediaPlayer != null)
			mediaPlayer.setVolume(allVolume * musicVolume, allVolume * musicVolume);
	}

	public float getVolume() {
		return allVolume;
	}

	public float getMusicVolume() {
		return musicVolume;
	}
}
