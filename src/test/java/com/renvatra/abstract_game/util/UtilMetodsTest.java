/*
 * Loads a drawable through UtilMetods.getBitmap at set sizes. It checks that the result has the
 * requested size, that asking again for the same size returns the very same object, that another
 * width gives a new one, and that a zero width gives null.
 */
package com.renvatra.abstract_game.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;

import com.renvatra.abstract_game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Scaled resource pictures are cached per size.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilMetodsTest {

    @Test
    public void scaledBitmapIsCachedPerSizeAndZeroSizeGivesNull() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap small = UtilMetods.getBitmap(context, R.drawable.enot, 40, 30, 0);
        assertEquals(40, small.getWidth());
        assertEquals(30, small.getHeight());
        // assertSame rather than equals: the second call must come from a cache, not from a fresh
        // decode.
        assertSame(small, UtilMetods.getBitmap(context, R.drawable.enot, 40, 30, 0));
        Bitmap wide = UtilMetods.getBitmap(context, R.drawable.enot, 80, 30, 0);
        assertNotSame(small, wide);
        assertEquals(80, wide.getWidth());
        assertNull(UtilMetods.getBitmap(context, R.drawable.enot, 0, 30, 0));
    }
}
