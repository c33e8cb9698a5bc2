/*
 * Keeps sound-effect handles in a list and limits how many play at once to the pool's stream
 * count. Callers load a sound and get back its list index, then play it by that index. Each play
 * first drops entries whose duration has passed. It then either starts the sound while below the
 * cap or preempts the lowest-priority playing sound.
 */
package com.renvatra.abstract_game;

import android.annotation.SuppressLint;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class SoundsPlayer {
	private final ArrayList<Sound> sounds = new ArrayList<Sound>();
	private final CopyOnWriteArrayList<Sound> playingSounds = new CopyOnWriteArrayList<Sound>();

	private SoundPool soundPool;
	private int maxSoundsPerSoundPool;

	public SoundsPlayer(int maxSoundsPerSoundPoolForLessThenSDK14,
                        int maxSoundsPerSoundPoolForMoreThenSDK14) {
		if (soundPool == null) {
			// The stream cap uses the first value below API 14. The pool is built with
			// AudioAttributes from API 21 and with the deprecated constructor before that.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				maxSoundsPerSoundPool = maxSoundsPerSoundPoolForLessThenSDK14;
			else
				maxSoundsPerSoundPool = maxSoundsPerSoundPoolForMoreThenSDK14;

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
				createOldSoundPool();
			else
				createNewSoundPool();
		}
	}

	SoundPool getSoundPool() {
		return soundPool;
	}

	@SuppressLint("NewApi")
	private void createNewSoundPool() {
		AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
		soundPool = new SoundPool.Builder().setAudioAttributes(attributes).setMaxStreams(maxSoundsPerSoundPool).build();
	}

	@SuppressWarnings("deprecation")
	private void createOldSoundPool() {
		soundPool = new SoundPool(maxSoundsPerSoundPool, AudioManager.STREAM_MUSIC, 0);
	}

	public void playSound(int id, final float volume) {
		removeOldSounds();
		Sound sound = sounds.get(id);
		if (playingSounds.size() < maxSoundsPerSoundPool) {
			// Removing before adding keeps a replayed sound in the list only once and moves it to
			// the end.
			playingSounds.remove(sound);
			playingSounds.add(sound);
			sounds.get(id).play(volume);
		} else {
			Sound soundMinPr = playingSounds.get(0);
			for (int i = 1; i < playingSounds.size(); i++)
				if (playingSounds.get(i).priority < soundMinPr.priority)
					soundMinPr = playingSounds.get(i);
			// Only a strictly higher priority preempts, so at equal priority the new sound is
			// dropped. For example, with priorities 1, 2, 1 playing at cap 3, a new priority-2
			// sound stops the first priority-1 entry.
			if (soundMinPr.priority < sound.priority) {
				playingSounds.remove(soundMinPr);
				soundMinPr.stop();
				playingSounds.remove(sound);
				playingSounds.add(sound);
				sounds.get(id).play(volume);
			}
		}
	}

	private void removeOldSounds() {
		for (int i = playingSounds.size() - 1; i >= 0; i--) {
			Sound sound = playingSounds.get(i);
			// A sound counts as finished once its duration has elapsed since its last play; for
			// example, a sound with timeMs 1000 played 1500 ms ago is stopped. Walking backward
			// keeps indices valid while removing.
			if (System.currentTimeMillis() - sound.lastPlayTime > sound.timeMs) {
				sound.stop();
				playingSounds.remove(sound);
			}
		}
	}

	public int loadSound(int soundId, int priority, int timeMs) {
		int load = getSoundPool().load(ActivityAbstract.getActivity(), soundId, 0);
		// A non-positive time means asking for the resource's duration; if that is also unknown,
		// one second is assumed.
		if (timeMs <= 0)
			timeMs = (int) SoundUtility.getDurationOfSound(ActivityAbstract.getActivity(), soundId);
		if (timeMs <= 0)
			timeMs = 1000;
		Log.d("load sound", "duration=" + timeMs);
		Sound sound = new Sound(load, priority, timeMs);
		sounds.add(sound);
		return sounds.indexOf(sound);
	}

}
