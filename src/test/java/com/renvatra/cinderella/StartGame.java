package com.renvatra.cinderella;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.renvatra.abstract_game.ActivityAbstract;
import com.renvatra.abstract_game.menu.MenuAbstract;
import com.renvatra.cinderella.GLES.MyRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game under Robolectric as Android does and prints what the player sees. Run it with
 * {@code mvn -q test -Dtest=StartGame}; surefire's default includes leave it out of the suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The GL thread gets no surface here, so the renderer is driven once as it would drive it.
        MyRenderer renderer = new MyRenderer();
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 800, 480);
        renderer.onDrawFrame(null);
        shadowOf(Looper.getMainLooper()).idle();

        MenuAbstract menu = ActivityAbstract.menuAbstract;
        System.out.println("Menu buttons: " + menu.startButton.reliefAndShadowTextView.getText()
                + (menu.settingsButton != null ? ", Settings" : ""));
        System.out.println(ActivityAbstract.score.getText() + " | " + ActivityAbstract.level.getText());
        System.out.println("Loading overlay gone: " + (menu.menuFrame.getVisibility() == View.VISIBLE));

        Level level = (Level) ActivityAbstract.getLevel();
        menu.startButton.buttonFrame.performClick();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        renderer.onDrawFrame(null);
        System.out.println("Started: " + level.isStarted() + ", hero at x=" + level.hero.x
                + " lane " + level.hero.y + ", time left " + level.timeLeft + " s");
        controller.pause().stop().destroy();
    }
}
