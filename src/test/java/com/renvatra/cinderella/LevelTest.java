/*
 * Launches MainActivity at stored level 0, clicks Start and empties the road's holes, ice and
 * shoes maps. Each test then places one item by x position, sets hero fields directly and steps
 * the level by hand. The results hold only because startRun removed the random items and
 * MainActivityTest.launch stopped the timer thread, which leaves levelStep as the only thing
 * moving the run.
 */
package com.renvatra.cinderella;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renvatra.abstract_game.util.Storage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules a run rests on: webs, ice, shoes and the stored results, on a level that the
 * launched MainActivity made and Start started, on a road cleared of its random items.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelTest {

    private MainActivity activity;
    private Level level;
    private Level.Hero hero;

    @Before
    public void startRun() throws Exception {
        activity = MainActivityTest.launch(0);
        level = MainActivityTest.startLevel();
        hero = (Level.Hero) level.hero;
        level.road.holes.clear();
        level.road.bonusIce.clear();
        level.road.bonusShoes.clear();
    }

    @After
    public void close() {
        MainActivityTest.finish();
    }

    @Test
    public void webSlowsHeroOnGroundNotInAir() {
        // Keys are road positions and the array marks the three lanes. Only the middle lane is
        // set, so the hero must be on that lane for the web to hit.
        level.road.holes.put(5, new boolean[]{false, true, false});
        level.road.holes.put(10, new boolean[]{false, true, false});
        // 4.9 puts the hero just before the web at 5, so one step carries her onto it.
        hero.x = 4.9f;
        level.levelStep();
        assertEquals(1, level.poisonCount);
        float x = hero.x;
        level.levelStep();
        // The step after the web must cover less than the normal stepDistanceX.
        assertTrue(hero.x - x < hero.stepDistanceX);

        hero.failSpeed = 0;
        // From 9.6 the hero jumps over the web at 10. After 20 steps she must be past 10.2, with
        // the count still 1 and the web still in place, so a web hits only on the ground.
        hero.x = 9.6f;
        hero.jump();
        for (int i = 0; i < 20; i++) {
            level.levelStep();
        }
        assertTrue(hero.x > 10.2f);
        assertEquals(1, level.poisonCount);
        assertTrue(level.road.holes.get(10)[1]);
    }

    @Test
    public void iceStopsClockForItsFrames() throws Exception {
        level.road.bonusIce.put(5, level.new Cactus(1));
        hero.x = 4.9f;
        level.levelStep();
        assertTrue(level.freezeTime);
        assertEquals(1, level.bonusesCount);
        float time = level.timeLeft;
        // Real time passes during the sleep, so an unchanged timeLeft shows the freeze and not
        // merely a short interval.
        Thread.sleep(50);
        level.levelStep();
        level.levelStep();
        assertEquals(time, level.timeLeft, 0f);
        // 90 more steps outlast the freeze; after that, time must drop again.
        for (int i = 0; i < 90; i++) {
            level.levelStep();
        }
        assertFalse(level.freezeTime);
        Thread.sleep(50);
        level.levelStep();
        assertTrue(level.timeLeft < time);
    }

    @Test
    public void shoesSpeedHeroUp() {
        level.road.bonusShoes.put(5, level.new Cactus(1));
        hero.x = 4.9f;
        level.levelStep();
        float x = hero.x;
        level.levelStep();
        // Shoes make one step longer than stepDistanceX.
        assertTrue(hero.x - x > hero.stepDistanceX);
    }

    @Test
    public void enemyAheadCatchesHeroWhenSheLands() {
        // The enemy stands one unit ahead. The first step of the jump must not end the game, but
        // landing within 50 steps must end it as a loss.
        hero.x = 10;
        level.enemy.x = 11;
        hero.jump();
        level.levelStep();
        assertFalse(level.isGameOver);
        for (int i = 0; i < 50 && !level.isGameOver; i++) {
            level.levelStep();
        }
        assertTrue(level.isGameOver);
        assertFalse(level.isWin);
        assertEquals(Level.Hero.ACTION_FAIL, hero.action);
    }

    @Test
    public void replayedWinKeepsBestScoreAndHighestLevel() {
        // A win on level 0 must not lower a stored best of 500 or a highest level of 5.
        Storage.setInt("level_0", activity, 500);
        Storage.setInt("levelId", activity, 5);
        level.timeLeft = 40;
        // Half a unit past road.size counts as the end of the road, so one step wins.
        level.hero.x = level.road.size + 0.5f;
        level.levelStep();
        assertTrue(level.isWin);
        assertEquals(500, Storage.getInt("level_0", activity));
        assertEquals(5, Storage.getInt("levelId", activity));
    }
}
