package com.renvatra.cinderella;

import com.renvatra.abstract_game.ActivityAbstract;
import com.renvatra.abstract_game.TouchControlAbstract;

/**
 * The game's touch control: a swipe up jumps, a swipe left or right changes lane. The camera
 * looks along +x with z up, so the screen's right is -y, which startTurn(true) heads for.
 */
public class MyTouchControl extends TouchControlAbstract {

    /**
     * The hero of the current level, or null while there is no level.
     */
    private Level.Hero getHero() {
        Level level = (Level) ActivityAbstract.getLevel();
        return level == null ? null : (Level.Hero) level.hero;
    }

    @Override
    public void verticalSwipe(boolean bottomToTop) {
        Level.Hero hero = getHero();
        if (bottomToTop && hero != null) {
            hero.jump();
        }
    }

    @Override
    public void horizontalSwipe(boolean leftToRight) {
        Level.Hero hero = getHero();
        if (hero != null) {
            hero.startTurn(leftToRight);
        }
    }

    @Override
    public void down(float x, float y) {
    }

    @Override
    public void up(float x, float y) {
    }

    @Override
    public void move(float x, float y) {
    }

    @Override
    public void click(float x, float y) {
    }

    @Override
    public void drag(float dx, float dy) {
    }

    @Override
    public void zoom(float zoom) {
    }
}
