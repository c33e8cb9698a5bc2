/*
 * Builds a ChoiceASD with a Select of three road thumbnails, taps the third and then the first,
 * and checks that the last tap is what each place holds: selectClick's calls, the value stored
 * under the key road, the target array and the thumbnails' backgrounds.
 */
package com.renvatra.abstract_game.menu;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.renvatra.abstract_game.ActivityAbstractTest;
import com.renvatra.abstract_game.R;
import com.renvatra.abstract_game.util.Storage;
import com.renvatra.cinderella.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * A tap on a thumbnail stores, marks and reports the choice.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoiceASDTest {

    @Test
    public void tapStoresChoiceMarksItAloneAndCallsSelectClick() {
        ActivityController<MainActivity> controller = ActivityAbstractTest.launch();
        MainActivity activity = controller.get();
        final List<Integer> clicked = new ArrayList<>();
        // selectClick is overridden to record the number each tap reports.
        ChoiceASD choice = new ChoiceASD(activity, 700, 400) {
            @Override
            public void selectClick(int number) {
                clicked.add(number);
            }
        };
        // One-element array the Select writes the choice into; -1 before any tap.
        int[] target = {-1};
        ChoiceASD.Select select = choice.new Select(
                new int[]{R.drawable.road1, R.drawable.road2, R.drawable.road3}, target, "road");

        // Tapping 2 then 0 checks that the second tap moves the mark off the first.
        select.choiceImages[2].performClick();
        select.choiceImages[0].performClick();

        assertEquals(List.of(2, 0), clicked);
        assertEquals(0, Storage.getInt("road", activity));
        assertEquals(0, target[0]);
        // The chosen thumbnail gets a translucent green background with alpha 0x99; the others are
        // transparent.
        assertEquals(Color.parseColor("#9900ff00"), background(select, 0));
        assertEquals(Color.TRANSPARENT, background(select, 1));
        assertEquals(Color.TRANSPARENT, background(select, 2));
        // Closed here since this class has no @After.
        controller.pause().stop().destroy();
    }

    private static int background(ChoiceASD.Select select, int i) {
        return ((ColorDrawable) select.choiceImages[i].getBackground()).getColor();
    }
}
