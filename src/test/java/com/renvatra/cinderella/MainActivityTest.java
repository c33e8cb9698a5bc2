/*
 * Drives MainActivity through Robolectric's lifecycle and checks the game from launch to result.
 * LevelTest shares the static helpers launch, stopTimer, startLevel and finish. launch writes the
 * stored level first, then interrupts and joins the game-loop thread, so levels move only when a
 * test calls levelStep. swipe feeds touch events to the game view. stepUntilMenu steps an ended
 * level until the activity has replaced it with a new one.
 */
package com.renvatra.cinderella;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.renvatra.abstract_game.ActivityAbstract;
import com.renvatra.abstract_game.ActivityAbstractTest;
import com.renvatra.abstract_game.menu.MenuAbstract;
import com.renvatra.abstract_game.menu.Pause;
import com.renvatra.abstract_game.util.Storage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;

/**
 * The game's start, play, win, loss, pause and rotation, through MainActivity as Android starts
 * it. The game loop is stopped after each start, and the level is stepped by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static ActivityController<MainActivity> controller;

    /**
     * Stores the level number, starts the activity (create, start, resume) and stops its timer.
     */
    static MainActivity launch(int storedLevel) throws InterruptedException {
        // Written before the build, because the activity takes its level from levelId while
        // starting; launch(4) gives level 4.
        Storage.setInt("levelId", RuntimeEnvironment.getApplication(), storedLevel);
        controller = ActivityAbstractTest.launch();
        stopTimer();
        return controller.get();
    }

    static void stopTimer() throws InterruptedException {
        Thread timer = ActivityAbstract.getMyTimer();
        // The interrupt ends the timer thread and join waits up to 2 s for it. Idling then applies
        // whatever the thread posted to the main thread.
        timer.interrupt();
        timer.join(2000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks Start and returns the level it started.
     */
    static Level startLevel() {
        Level level = (Level) ActivityAbstract.getLevel();
        // The level is read before the click, and the click runs its listener synchronously, so
        // the returned level is already started.
        ActivityAbstract.menuAbstract.startButton.buttonFrame.performClick();
        return level;
    }

    @After
    public void close() {
        finish();
    }

    /**
     * Pauses (which ends the timer), stops and destroys the activity.
     */
    static void finish() {
        // The null check lets both @After methods call this without closing the activity twice.
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    private static void swipe(float fromX, float fromY, float toX, float toY) {
        View view = ActivityAbstract.getGameViewASD();
        // Down, move and up at 0, 10 and 20 ms make a single swipe.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /**
     * Steps the ended level until the menu that follows has made a new one.
     */
    private static Level stepUntilMenu(Level level) {
        // At most 300 steps, stopping once the activity's level is no longer this one.
        for (int i = 0; i < 300 && ActivityAbstract.getLevel() == level; i++) {
            level.levelStep();
        }
        // Runs the menu work that was posted to the main thread before the new level is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(level, ActivityAbstract.getLevel());
        assertNotNull(ActivityAbstract.menuAbstract);
        return (Level) ActivityAbstract.getLevel();
    }

    @Test
    public void launchShowsMenuStoredLevelAndLoadsSounds() throws Exception {
        // Reset to -1, so the checks below prove that this launch loaded the sounds rather than an
        // earlier test.
        MainActivity.SoundJump1 = MainActivity.SoundWin = -1;
        MainActivity activity = launch(4);
        MenuAbstract menu = ActivityAbstract.menuAbstract;
        // The loading overlay hides the menu until the renderer has loaded.
        assertEquals(View.INVISIBLE, menu.menuFrame.getVisibility());
        assertNotNull(menu.startButton);
        assertNotNull(menu.settingsButton);
        assertSame(ActivityAbstract.getMainFrame(), menu.menuFrame.getParent());
        assertSame(ActivityAbstract.getGameViewASD(), ActivityAbstract.getMainFrame().getChildAt(0));
        assertEquals(4, ActivityAbstract.getLevel().levelId);
        assertFalse(ActivityAbstract.getLevel().isStarted());
        assertEquals(activity.getString(R.string.level) + ": 4", ActivityAbstract.level.getText().toString());
        assertEquals(activity.getString(R.string.score) + "0", ActivityAbstract.score.getText().toString());
        int[] sounds = {MainActivity.SoundJump1, MainActivity.SoundJump2, MainActivity.SoundJump3,
                MainActivity.SoundJump4, MainActivity.SoundJump5, MainActivity.SoundJump6,
                MainActivity.SoundBonus1, MainActivity.SoundBonus2, MainActivity.SoundBonus3,
                MainActivity.SoundBonus4, MainActivity.SoundBonus5, MainActivity.SoundSlow,
                MainActivity.SoundDeath1, MainActivity.SoundDeath2, MainActivity.SoundDeath3,
                MainActivity.SoundWin};
        HashSet<Integer> distinct = new HashSet<Integer>();
        for (int sound : sounds) {
            assertTrue(sound >= 0);
            distinct.add(sound);
        }
        // 16 distinct ids show that each of the 16 sounds got its own load.
        assertEquals(16, distinct.size());
    }

    @Test
    public void startThenSwipesJumpAndChangeLane() throws Exception {
        launch(0);
        Level level = startLevel();
        assertTrue(level.isStarted());
        assertTrue(ActivityAbstract.getActiveViewStack().isEmpty());
        Level.Hero hero = (Level.Hero) level.hero;
        // A horizontal swipe, then a vertical one. After one step she is jumping (z above 0) and
        // leaving her lane (y below 1); 60 steps later she runs in lane 0.
        swipe(200, 240, 400, 240);
        swipe(400, 400, 400, 200);
        level.levelStep();
        assertEquals(Level.Hero.ACTION_JUMP, hero.action);
        assertTrue(hero.z > 0);
        assertTrue(hero.y < 1);
        for (int i = 0; i < 60; i++) {
            level.levelStep();
        }
        assertEquals(Level.Hero.ACTION_RUN, hero.action);
        assertEquals(0, hero.currentRoad);
    }

    @Test
    public void winStoresScoreAndMenuOffersNextLevel() throws Exception {
        MainActivity activity = launch(3);
        // Waits up to 2 s for the ad to be ready, since it is shown over the menu after this win.
        for (int i = 0; i < 100 && !ActivityAbstract.getAdsControl().myAD.isReady(); i++) {
            Thread.sleep(20);
        }
        Level level = startLevel();
        level.timeLeft = 30;
        level.hero.x = level.road.size + 0.5f;
        level.levelStep();
        assertTrue(level.isWin);
        // With 30 s left, a win on level 3 stores 300 under level_3 and raises levelId to 4.
        assertEquals(300, Storage.getInt("level_3", activity));
        assertEquals(4, Storage.getInt("levelId", activity));
        Level next = stepUntilMenu(level);
        assertEquals(4, next.levelId);
        assertFalse(next.isStarted());
        assertEquals(activity.getString(R.string.level) + ": 4", ActivityAbstract.level.getText().toString());
        assertEquals(activity.getString(R.string.score) + "300", ActivityAbstract.score.getText().toString());
        // After a level above 2 the own ad is shown over the menu; back closes it.
        assertTrue(ActivityAbstract.getAdsControl().onBackPressed());
    }

    @Test
    public void lossWhenClockRunsOutOffersSameLevel() throws Exception {
        MainActivity activity = launch(1);
        Level level = startLevel();
        // With no time left, one step ends the run as a loss. The menu offers the same level and
        // stores no score.
        level.timeLeft = 0;
        level.levelStep();
        assertTrue(level.isGameOver);
        assertFalse(level.isWin);
        assertEquals(1, stepUntilMenu(level).levelId);
        assertEquals(1, Storage.getInt("levelId", activity));
        assertEquals(0, Storage.getInt("level_1", activity));
    }

    @Test
    public void leavingRunShowsPauseResumeContinuesBackShowsMenu() throws Exception {
        MainActivity activity = launch(0);
        Level level = startLevel();
        // Pausing and resuming mid-run puts Pause on the stack. The hero must not move during 100
        // ms, because the timer has been stopped.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ActivityAbstract.getActiveViewStack().get(0) instanceof Pause);
        float x = level.hero.x;
        Thread.sleep(100);
        assertEquals(x, level.hero.x, 0f);
        FrameLayout mainFrame = ActivityAbstract.getMainFrame();
        // Clicking the topmost child of the main frame must empty the view stack and keep the same
        // level.
        mainFrame.getChildAt(mainFrame.getChildCount() - 1).performClick();
        assertTrue(ActivityAbstract.getActiveViewStack().isEmpty());
        assertSame(level, ActivityAbstract.getLevel());
        // The game loop (MyTimer, a tick about every 30 ms) steps the resumed run.
        for (int i = 0; i < 100 && level.hero.x == x; i++) {
            Thread.sleep(20);
        }
        // Stopped again, so that later steps are under the test's control.
        stopTimer();
        assertTrue(level.hero.x > x);

        controller.pause().resume();
        stopTimer();
        // Back from a paused run must show the menu with an unstarted level.
        activity.onBackPressed();
        assertNotNull(ActivityAbstract.menuAbstract);
        assertSame(ActivityAbstract.menuAbstract, ActivityAbstract.getActiveViewStack().get(0));
        assertFalse(ActivityAbstract.getLevel().isStarted());
    }

    @Test
    public void rotationRebuildsMenuOrPause() throws Exception {
        launch(0);
        MenuAbstract first = ActivityAbstract.menuAbstract;
        // The land qualifier plus configurationChange must rebuild the menu: a new MenuAbstract,
        // alone on the stack, sized from the rotated screen.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
        MenuAbstract menu = ActivityAbstract.menuAbstract;
        assertNotSame(first, menu);
        assertEquals(1, ActivityAbstract.getActiveViewStack().size());
        assertSame(ActivityAbstract.getMainFrame(), menu.menuFrame.getParent());
        assertTrue(ActivityAbstract.getScreenW() > ActivityAbstract.getScreenH());
        // The Start button's height is 14% of the screen height, truncated; a screen 480 px tall
        // gives 67.
        assertEquals((int) (ActivityAbstract.getScreenH() * 0.14f),
                menu.startButton.viewParams.height);

        startLevel();
        RuntimeEnvironment.setQualifiers("+port");
        // Rotating during a run must leave only Pause on the stack.
        controller.configurationChange();
        assertEquals(1, ActivityAbstract.getActiveViewStack().size());
        assertTrue(ActivityAbstract.getActiveViewStack().get(0) instanceof Pause);
        assertTrue(ActivityAbstract.getScreenW() < ActivityAbstract.getScreenH());
    }
}
