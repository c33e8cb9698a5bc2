/*
 * Feeds synthetic MotionEvents to an anonymous TouchControlAbstract that records click, zoom and
 * swipe callbacks as strings, then compares the whole recorded sequence with the gestures'
 * expected outcome. touch() turns each x, y pair into one pointer, so the number of values decides
 * how many fingers an event carries. Down, up, move and drag are left empty, so only the recorded
 * gestures are checked.
 */
package com.renvatra.abstract_game;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Gestures: click, one swipe per move and direction, pinch zoom.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchControlAbstractTest {
    /**
     * A second finger (pointer index 1) goes down or up.
     */
    private static final int POINTER_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    private static final int POINTER_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    /**
     * Every recorded callback in call order; each test compares it as a whole.
     */
    private final List<String> calls = new ArrayList<>();
    private final View view = new View(RuntimeEnvironment.getApplication());
    private final TouchControlAbstract control = new TouchControlAbstract() {
        public void down(float x, float y) {}
        public void up(float x, float y) {}
        public void move(float x, float y) {}
        public void click(float x, float y) { calls.add("click"); }
        public void drag(float dx, float dy) {}
        public void zoom(float zoom) { calls.add("zoom " + zoom); }
        public void horizontalSwipe(boolean leftToRight) { calls.add("horizontal " + leftToRight); }
        public void verticalSwipe(boolean bottomToTop) { calls.add("vertical " + bottomToTop); }
    };

    private void touch(int action, float... xy) {
        // Pointer i takes values 2i and 2i+1, e.g. (100, 100, 300, 100) gives finger 0 at (100,
        // 100) and finger 1 at (300, 100); an odd last value is dropped by the integer division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Ids follow the index, so pointer index 1 in POINTER_DOWN names the second finger.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event times are 0; the other arguments give no meta state or buttons, precision
        // 1, and no device, edge flags, source or flags.
        control.onTouch(view, MotionEvent.obtain(0, 0, action, count, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void shortTapIsClick() {
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // A release 4 and 3 pixels from the press still counts as a tap.
        touch(MotionEvent.ACTION_UP, 104, 103);
        assertEquals(List.of("click"), calls);
    }

    @Test
    public void swipeOrPinchReleasedNearItsStartIsNoClick() {
        // The swipe moves the start point to 250, so the release lands near it.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // Moving 150 pixels right is enough for a swipe and records horizontal true.
        touch(MotionEvent.ACTION_MOVE, 250, 100);
        touch(MotionEvent.ACTION_UP, 252, 100);
        // The first finger stays put while the second pinches.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(POINTER_DOWN, 100, 100, 300, 100);
        // Spreading the fingers from 200 to 300 apart takes the zoom from 0.5 down to 0.0.
        touch(MotionEvent.ACTION_MOVE, 100, 100, 400, 100);
        touch(POINTER_UP, 100, 100, 400, 100);
        // The last finger lifts where it went down, yet no click is recorded because a second
        // finger took part.
        touch(MotionEvent.ACTION_UP, 100, 100);
        assertEquals(List.of("horizontal true", "zoom 0.0"), calls);
    }

    @Test
    public void longMoveIsOneSwipeWithItsDirection() {
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 250, 110);
        // The second move continues right and records no second swipe.
        touch(MotionEvent.ACTION_MOVE, 450, 110);
        touch(MotionEvent.ACTION_UP, 450, 110);
        // Right to left gives horizontal false.
        touch(MotionEvent.ACTION_DOWN, 400, 100);
        touch(MotionEvent.ACTION_MOVE, 250, 100);
        touch(MotionEvent.ACTION_UP, 200, 100);
        // y falling from 400 with x shifting only 10 is a swipe up the screen: vertical true.
        touch(MotionEvent.ACTION_DOWN, 100, 400);
        touch(MotionEvent.ACTION_MOVE, 110, 200);
        touch(MotionEvent.ACTION_UP, 110, 150);
        // y rising from 100 to 300 is a swipe down: vertical false.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 100, 300);
        touch(MotionEvent.ACTION_UP, 100, 350);
        assertEquals(List.of("horizontal true", "horizontal false", "vertical true", "vertical false"), calls);
    }

    @Test
    public void spreadingLowersZoomWithinZeroAndOne() {
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // Pinching together from 0.5 raises the zoom, up to 1.
        touch(POINTER_DOWN, 100, 100, 300, 100);
        touch(MotionEvent.ACTION_MOVE, 100, 100, 120, 100);
        touch(POINTER_UP, 100, 100, 120, 100);
        // A new second finger starts a new pinch from the zoom the first one left, 1.0; spreading
        // from 200 to 300 apart brings it to 0.5.
        touch(POINTER_DOWN, 100, 100, 300, 100);
        touch(MotionEvent.ACTION_MOVE, 100, 100, 400, 100);
        // Spreading on to 600 apart would go below 0, so the zoom stops at 0.0.
        touch(MotionEvent.ACTION_MOVE, 100, 100, 700, 100);
        assertEquals(List.of("zoom 1.0", "zoom 0.5", "zoom 0.0"), calls);
    }
}
