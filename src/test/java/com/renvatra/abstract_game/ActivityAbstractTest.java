/*
 * Launches the game's MainActivity under Robolectric before each test and takes it through pause,
 * stop and destroy after. The tests then check ActivityAbstract's static entry points against that
 * live activity. The shared launch() helper clears the static score, level, anyLevel, active view
 * stack and renderer flag before building the activity. Static fields outlive each activity in the
 * same JVM, so without this a new launch would inherit the last one's state; the other test
 * classes use it for the same reason. Tests that change process-wide values (analiticsId, the
 * sound player and its cap, the default uncaught handler) put them back in finally blocks or in
 * tearDown.
 */
package com.renvatra.abstract_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.renvatra.abstract_game.GLES.GameRendererASD;
import com.renvatra.cinderella.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity's own rules, with the game's activity launched: feedback ask, background tasks,
 * error text, analytics and the sound cap.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityAbstractTest {
    private ActivityController<MainActivity> controller;

    /**
     * Launches the game's activity with the static state of earlier launches cleared.
     */
    public static ActivityController<MainActivity> launch() {
        ActivityAbstract.score = null;
        ActivityAbstract.level = null;
        ActivityAbstract.anyLevel = null;
        ActivityAbstract.getActiveViewStack().clear();
        // Reset so the new activity's renderer starts with isCreateComplite false.
        GameRendererASD.isCreateComplite = false;
        // setup() runs create, start, postCreate, resume and visible, so the returned controller
        // holds a resumed activity.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Before
    public void setUp() {
        controller = launch();
        // Runs the work the launch posted to the main looper, so each test starts after it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // analyticsSendsOnlyWhileIdIsSet leaves an id set; clearing it here keeps later tests from
        // logging hits.
        ActivityAbstract.analiticsId = null;
        controller.pause().stop().destroy();
    }

    @Test
    public void askFeedbackShowsDialogOnTwentyFirstCallOnly() {
        // Twenty calls must show nothing, the 21st opens the dialog and the 22nd reuses it, so the
        // count is checked on both sides of the threshold.
        for (int i = 0; i < 20; i++) {
            ActivityAbstract.askFeedback();
            // Idling after each call lets anything askFeedback posted to the main looper run
            // before the next check.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ActivityAbstract.askFeedback();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ActivityAbstract.askFeedback();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog still being the same object means the 22nd call opened no second one.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        // Rate opens the market page of this game.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity returns the intent the Rate click started; its data is the market
        // URI with this game's id.
        assertEquals("market://details?id=com.renvatra.cinderella",
                shadowOf(controller.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void runItRunsTaskAfterThreadsWereStopped() throws Exception {
        // runIt's result is waited on with get(), which returns the task's own value, 42 here.
        assertEquals(42, ActivityAbstract.runIt(() -> 42).get());
        // Pausing shuts the pool down; the next task gets a new one.
        controller.pause();
        assertEquals(7, ActivityAbstract.runIt(() -> 7).get());
        // Resumed again so tearDown's pause().stop().destroy() starts from a resumed activity.
        controller.resume();
    }

    @Test
    public void uncaughtErrorStillReachesTheHandlerSetBefore() {
        // The default handler is process-wide, so the one present before the test is kept and
        // restored in finally.
        Thread.UncaughtExceptionHandler given = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> caught = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> caught.add(e));
        // This launch comes after the recording handler is installed, so that handler is the one
        // set before whatever the activity installs.
        ActivityController<MainActivity> second = launch();
        try {
            RuntimeException error = new RuntimeException("lost");
            // Calls the default handler left by the launch directly on this thread, rather than
            // throwing, so the test keeps running.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), error);
            // Exactly one entry, the same error object, means it was passed on once and unchanged.
            assertEquals(List.of(error), caught);
        } finally {
            second.pause().stop().destroy();
            Thread.setDefaultUncaughtExceptionHandler(given);
        }
    }

    @Test
    public void errorToStringStartsAtCauseWhenThereIsOne() {
        // With a cause, the text begins with the cause, led by "Caused by: "; without one it
        // begins with the exception itself, and both open with the same "Exception|Error: " header
        // and a newline.
        String caused = ActivityAbstract.errorToString(
                new RuntimeException("outer", new IllegalStateException("inner")));
        assertTrue(caused.startsWith("Exception|Error: \nCaused by: java.lang.IllegalStateException: inner"));
        String plain = ActivityAbstract.errorToString(new RuntimeException("alone"));
        assertTrue(plain.startsWith("Exception|Error: \njava.lang.RuntimeException: alone"));
    }

    @Test
    public void analyticsSendsOnlyWhileIdIsSet() {
        // The first three sends run with no id at all.
        ActivityAbstract.analiticsId = null;
        MyAnalitics analitics = new MyAnalitics();
        analitics.sendEvent("Menu", "start");
        analitics.sendScreen("MainMenu");
        analitics.sendError(new IllegalStateException("lost"));
        // Hits are observed through the "Analytics" log tag, so an empty log there means nothing
        // was sent.
        assertTrue(ShadowLog.getLogsForTag("Analytics").isEmpty());

        ActivityAbstract.analiticsId = "UA-TEST-1";
        analitics.sendEvent("Menu", "start");
        analitics.sendScreen("MainMenu");
        analitics.sendError(new IllegalStateException("lost"));
        String hits = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            // Every logged hit starts with the id and a space.
            assertTrue(item.msg.startsWith("UA-TEST-1 "));
            hits += item.msg + "\n";
        }
        assertTrue(hits.contains("action=start"));
        assertTrue(hits.contains("screenName=MainMenu"));
        // An error goes out as a hit of type exception whose text holds the class's simple name
        // and its message in brackets.
        assertTrue(hits.contains("hitType=exception"));
        assertTrue(hits.contains("IllegalStateException (lost)"));
    }

    @Test
    public void soundAtCapReplacesOnlyLowerPriority() {
        // The game's player is set aside and null put in its place, so the loads below go to a
        // player made under the cap of 2.
        SoundsPlayer gamePlayer = SoundsAbstract.soundsPlayer;
        SoundsAbstract.soundsPlayer = null;
        SoundsAbstract.maxSoundsPerSoundPoolForMoreThenSDK14 = 2;
        try {
            int[] priorities = {1, 1, 1, 2, 2, 2};
            List<Integer> ids = new ArrayList<>();
            for (int priority : priorities)
                ids.add(SoundsAbstract.loadSound(R.raw.jump1, priority, 100000));
            // Two low ones fill the cap; an equal one is dropped, two higher ones replace them,
            // and a third higher one finds no lower priority left.
            for (int id : ids)
                ActivityAbstract.getSound().playSound(id);
            List<Integer> played = new ArrayList<>();
            ShadowSoundPool pool = shadowOf(SoundsAbstract.getSoundPlayer().getSoundPool());
            // Each playback keeps the priority it was started with, so the list gives the priority
            // of every sound that got to play.
            for (ShadowSoundPool.Playback playback : pool.getResourcePlaybacks(R.raw.jump1))
                played.add(playback.priority);
            assertEquals(List.of(1, 1, 2, 2), played);
        } finally {
            // Restored in finally so a failed assertion can't leave the cap at 2 for later tests
            // in the same JVM.
            SoundsAbstract.soundsPlayer = gamePlayer;
            SoundsAbstract.maxSoundsPerSoundPoolForMoreThenSDK14 = 5;
        }
    }
}
