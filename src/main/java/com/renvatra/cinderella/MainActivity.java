package com.renvatra.cinderella;

import android.os.Bundle;

import com.renvatra.abstract_game.ActivityAbstract;
import com.renvatra.abstract_game.GLES.GameViewASD;
import com.renvatra.abstract_game.SoundsAbstract;
import com.renvatra.cinderella.GLES.MyRenderer;

/**
 * The game's launcher activity. It loads the sounds the level plays, draws the game with
 * {@link MyRenderer}, sends touches to {@link MyTouchControl} and makes a fresh {@link Level} of the
 * stored number each time the menu is shown.
 */
public class MainActivity extends ActivityAbstract {

    /**
     * Sound ids returned by {@link SoundsAbstract#loadSound(int)}, played by {@link Level}.
     */
    public static int SoundJump1, SoundJump2, SoundJump3, SoundJump4, SoundJump5, SoundJump6;
    public static int SoundBonus1, SoundBonus2, SoundBonus3, SoundBonus4, SoundBonus5;
    public static int SoundSlow, SoundDeath1, SoundDeath2, SoundDeath3, SoundWin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class creates the sound utility that the loads below use.
        super.onCreate(savedInstanceState);
        SoundJump1 = SoundsAbstract.loadSound(R.raw.jump1);
        SoundJump2 = SoundsAbstract.loadSound(R.raw.jump2);
        SoundJump3 = SoundsAbstract.loadSound(R.raw.jump3);
        SoundJump4 = SoundsAbstract.loadSound(R.raw.jump4);
        SoundJump5 = SoundsAbstract.loadSound(R.raw.jump5);
        SoundJump6 = SoundsAbstract.loadSound(R.raw.jump6);
        SoundBonus1 = SoundsAbstract.loadSound(R.raw.bonus1);
        SoundBonus2 = SoundsAbstract.loadSound(R.raw.bonus2);
        SoundBonus3 = SoundsAbstract.loadSound(R.raw.bonus3);
        SoundBonus4 = SoundsAbstract.loadSound(R.raw.bonus4);
        SoundBonus5 = SoundsAbstract.loadSound(R.raw.bonus5);
        SoundSlow = SoundsAbstract.loadSound(R.raw.slow);
        SoundDeath1 = SoundsAbstract.loadSound(R.raw.death1);
        SoundDeath2 = SoundsAbstract.loadSound(R.raw.death2);
        SoundDeath3 = SoundsAbstract.loadSound(R.raw.death3);
        SoundWin = SoundsAbstract.loadSound(R.raw.win);
    }

    @Override
    protected GameViewASD createGameView() {
        GameViewASD gameView = new GameViewASD(this, new MyRenderer());
        gameView.setOnTouchListener(new MyTouchControl());
        return gameView;
    }

    @Override
    public void createGame(int levelNumber) {
        anyLevel = new Level(this, levelNumber);
    }

    /**
     * A fresh level of the stored number comes with every menu: the next one after a win, the same
     * one after a loss. Then the score and the level number are shown above the game.
     */
    @Override
    public void showMenu() {
        createGame(getCurrentLevel());
        addScoreText(getString(R.string.score) + scoreInt);
        addLevelNumber();
        super.showMenu();
    }
}
