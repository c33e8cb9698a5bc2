/*
 * Opens the settings screen from a launched menu, moves its two volume bars and reads the values
 * back through a new SoundsAbstract. It then presses back and checks that the settings are closed
 * and that the menu is alone on the active view stack.
 */
package com.renvatra.abstract_game.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.renvatra.abstract_game.ActivityAbstract;
import com.renvatra.abstract_game.ActivityAbstractTest;
import com.renvatra.abstract_game.SoundsAbstract;
import com.renvatra.cinderella.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings screen opened from the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAbstractTest {

    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Collects SeekBars in view order, so the first found is the sound volume and the second the
     * music volume, as the checks below assume.
     */
    private static void collectSeekBars(View view, List<SeekBar> seekBars) {
        if (view instanceof SeekBar) {
            seekBars.add((SeekBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectSeekBars(((ViewGroup) view).getChildAt(i), seekBars);
            }
        }
    }

    @Test
    public void volumesSetInSettingsAreStoredAndBackClosesThem() {
        controller = ActivityAbstractTest.launch();
        shadowOf(Looper.getMainLooper()).idle();
        MenuAbstract menu = ActivityAbstract.menuAbstract;
        menu.settingsButton.buttonFrame.performClick();
        // The settings frame is the last child the click added to the menu frame.
        View settingsFrame = menu.menuFrame.getChildAt(menu.menuFrame.getChildCount() - 1);
        List<SeekBar> seekBars = new ArrayList<>();
        collectSeekBars(settingsFrame, seekBars);
        assertEquals(2, seekBars.size());
        // Both start at the first run's stored volume of 1.
        assertEquals(100, seekBars.get(0).getProgress());
        seekBars.get(0).setProgress(30);
        seekBars.get(1).setProgress(70);
        // A new SoundsAbstract reads the stored volumes, so 30 and 70 come back as 0.3 and 0.7,
        // the progress divided by 100.
        SoundsAbstract sound = new SoundsAbstract();
        assertEquals(0.3f, sound.getVolume(), 0.001f);
        assertEquals(0.7f, sound.getMusicVolume(), 0.001f);

        controller.get().onBackPressed();
        // Back removes the settings frame from its parent instead of leaving the menu.
        assertNull(settingsFrame.getParent());
        assertEquals(menu, ActivityAbstract.getActiveViewStack().get(0));
        assertEquals(1, ActivityAbstract.getActiveViewStack().size());
    }
}
