/*
 * Base level logic run once per frame through levelStep: it steps the hero and the sparks, then
 * counts timeLeft down from 60 seconds by wall clock unless time is frozen. When time runs out
 * without a win, gameOverASD ends the game; winASD ends it too, saves the best score for this
 * level and unlocks the next one. Either way framesDelay frames later the menu and the feedback
 * request are shown, plus an ad past level 2. Subclasses supply hero and the
 * enableControl/disableControl pair, and hero must be set before the first levelStep.
 */
package com.renvatra.abstract_game.gameplay;

import android.util.Log;

import com.renvatra.abstract_game.ActivityAbstract;
import com.renvatra.abstract_game.util.Storage;

public abstract class LevelAbstract extends AnyLevel{
	public int mapWidth = 12;
	public int levelScore = 0;
	public BallASD hero;
	public Iskri iskri;
	
	public boolean isStarted;
	public boolean isWin;
	
	public int gameOverFramesDelay = 100;
	public int winFramesDelay = 100;
	public int framesDelay;
	
	public ActivityAbstract activityAbstract;
	
	int level;
	
	public int bonusesCount;
	public int poisonCount;
	
	public float timeLeft;
	public final float timeStart = 60f;
	public boolean isGameOver;
	
	private long prevTime, curTime;
	public boolean freezeTime;
	int  freezeTimeFrameCount;
	
	public LevelAbstract(ActivityAbstract activityAbstract, int levelId) {
		this.activityAbstract = activityAbstract;
		this.levelId = levelId;
		iskri = new Iskri();
		level = levelId;
		bonusesCount = 0;
		poisonCount = 0;
		timeLeft = timeStart;
	}
	
	@Override
	public boolean levelStep() {
		hero.step();
		iskri.step();
		// calcTime runs before checkFreezeTime, so while frozen each frame resets the baseline
		// again and no time is lost.
		if (timeLeft > 0 && !isGameOver) {
			calcTime();
			checkFreezeTime();
		} else if (!isWin && !isGameOver) gameOverASD();
		
		if (isGameOver) {
			// Fires on exactly one frame, since framesDelay keeps dropping below zero afterwards.
			if (framesDelay == 0) {
				ActivityAbstract.askFeedback();
				activityAbstract.showMenu();
				// реклама
				if (level > 2)
					ActivityAbstract.getAdsControl().showAD();
			}
			framesDelay--;			
		}
		return true;
	}
	
public void winASD() {
	Log.e("", "win");
	isGameOver = true;
	isWin = true;
	
	// Keeps the best score: stored 30 and new 20 leaves 30.
	Storage.setInt("level_" + levelId, activityAbstract, Math.max(levelScore, Storage.getInt("level_" + levelId, activityAbstract)));
	// Unlocks the next level without ever lowering a higher stored value.
	Storage.setInt("levelId", activityAbstract, Math.max(levelId + 1, Storage.getInt("levelId", activityAbstract)));
	ActivityAbstract.updateScoreAllLevels();
	
	framesDelay = winFramesDelay;
}

public void gameOverASD() {
	isGameOver = true;
	Log.e("", "gameOver");
	framesDelay = gameOverFramesDelay;
	
}

	@Override
	public void start() {
		isStarted = true;
		enableControl();
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	public abstract void enableControl();
	public abstract void disableControl();

	//время на уровне
public void calcTime() {
	// The first call only records the baseline, so no large jump is subtracted.
	if (prevTime == 0) { prevTime = System.currentTimeMillis(); return; }
	curTime = System.currentTimeMillis();
	// Milliseconds to seconds: a 16 ms frame removes 0.016.
	timeLeft -= (curTime - prevTime) / 1000f;
	prevTime = curTime;
	Log.d("timeLeft:", "" + timeLeft);
}

//остановка времени на 90 кадров
public void startFreezeTime() {
	freezeTimeFrameCount = 90;
	freezeTime = true;
}

/**
 * Counting down from 90, the count falls below zero on the 91st call, which clears freezeTime;
 * until then prevTime is kept at 0.
 */
public void checkFreezeTime() {
	freezeTimeFrameCount--;
	if (freezeTimeFrameCount < 0) freezeTime = false;
	if (freezeTime) prevTime = 0;
}


}
