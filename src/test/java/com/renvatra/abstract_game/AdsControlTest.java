/*
 * Checks, against a launched MainActivity, what the back button does with the own ad and how
 * AdsControl.showAD spaces its ads. Setup waits for the ad picture, which loads on a background
 * task. Both the exit screen and the ad between levels depend on myAD being ready. The tests count
 * the main frame's children to see an overlay added or removed, and read an overlay's texts by
 * walking its view tree.
 */
package com.renvatra.abstract_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvatra.abstract_game.menu.MenuAbstract;
import com.renvatra.cinderella.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The own ad: the exit screen over it, and the ad between levels.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsControlTest {

    private ActivityController<MainActivity> controller;
    private AdsControl ads;

    @Before
    public void setUp() throws InterruptedException {
        controller = ActivityAbstractTest.launch();
        shadowOf(Looper.getMainLooper()).idle();
        ads = ActivityAbstract.getAdsControl();
        // The picture loads in the background (runIt).
        for (int i = 0; i < 100 && !ads.myAD.isReady(); i++) {
            // Polls up to 100 times at 50 ms, about five seconds, before the assertion below fails
            // the setup.
            Thread.sleep(50);
        }
        assertTrue(ads.myAD.isReady());
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Depth-first walk that keeps TextView texts in view order; buttons are TextViews, so their
     * labels are collected too.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void backOnMenuShowsExitScreenAndExitFinishes() {
        // Back is pressed on the menu itself, the first entry of the active view stack.
        assertTrue(ActivityAbstract.getActiveViewStack().get(0) instanceof MenuAbstract);
        ViewGroup mainFrame = ActivityAbstract.getMainFrame();
        int children = mainFrame.getChildCount();
        controller.get().onBackPressed();
        assertEquals(children + 1, mainFrame.getChildCount());
        // The overlay just added is the child at the old count's index.
        View adFrame = mainFrame.getChildAt(children);
        List<String> texts = new ArrayList<>();
        collectTexts(adFrame, texts);
        assertTrue(texts.containsAll(List.of("Exit", "Resume", "Try new game")));
        assertFalse(controller.get().isFinishing());
        // The ExitButton is added first.
        ((ViewGroup) adFrame).getChildAt(1).performClick();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void backOnMenuWithNoAdReadyFinishesAtOnce() {
        // A fresh MyAD has not loaded its picture, so back finds no ad ready.
        ads.myAD = ads.new MyAD();
        int children = ActivityAbstract.getMainFrame().getChildCount();
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        assertEquals(children, ActivityAbstract.getMainFrame().getChildCount());
    }

    @Test
    public void showAdOncePerIntervalAndBackClosesIt() {
        ViewGroup mainFrame = ActivityAbstract.getMainFrame();
        int children = mainFrame.getChildCount();
        ads.showAD();
        // The second call falls within AD_INTERVAL of the first, so only one overlay is added.
        ads.showAD();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(children + 1, mainFrame.getChildCount());
        controller.get().onBackPressed();
        assertEquals(children, mainFrame.getChildCount());
        // Back reached the ad only: the menu is still the active view and no exit screen opened.
        assertEquals(1, ActivityAbstract.getActiveViewStack().size());
        assertFalse(controller.get().isFinishing());
        // Once the interval has passed, the ad shows again.
        ads.lastAdTime -= AdsControl.AD_INTERVAL;
        ads.showAD();
        assertEquals(children + 1, mainFrame.getChildCount());
    }
}
