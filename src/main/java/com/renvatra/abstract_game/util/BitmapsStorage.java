package com.renvatra.abstract_game.util;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps track of every bitmap it is handed through weak references, so it never keeps one alive.
 */
public class BitmapsStorage {
    private final ArrayList<WeakReference<Bitmap>> bitmaps = new ArrayList<WeakReference<Bitmap>>();

    public synchronized void hackBitmap(Bitmap bitmap) {
        // Entries whose bitmap is gone are dropped, so the list does not grow without end.
        for (Iterator<WeakReference<Bitmap>> it = bitmaps.iterator(); it.hasNext(); ) {
            if (it.next().get() == null) {
                it.remove();
            }
        }
        bitmaps.add(new WeakReference<Bitmap>(bitmap));
    }
}
