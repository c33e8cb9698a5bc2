package com.renvatra.abstract_game.gameplay;

/**
 * A level as the framework sees it: the game loop steps it, the menu starts it.
 */
public abstract class AnyLevel {
    /**
     * Number of the level, as stored under "levelId".
     */
    public int levelId;

    /**
     * One tick of the game loop.
     *
     * @return true while the level goes on
     */
    public abstract boolean levelStep();

    public abstract void start();

    public abstract boolean isStarted();
}
