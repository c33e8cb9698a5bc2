/*
 * Lays AutoResizeTextView out in fixed boxes under native graphics, so text is really measured. A
 * label too big for its box must shrink until each word fits the width and the wrapped text fits
 * the height. A label that already fits keeps its size. A second test draws
 * ReliefAndShadowTextView in red onto a bitmap and looks for gray pixels from its shadow.
 */
package com.renvatra.abstract_game.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Text sizes of a label in a box, and the relief label's shadow.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoResizeTextViewTest {

    private static AutoResizeTextView layOut(String text, int w, int h) {
        AutoResizeTextView view = new AutoResizeTextView(RuntimeEnvironment.getApplication());
        view.setText(text);
        // EXACTLY specs force the view to w by h whatever its text needs, so only the text size
        // can change to fit.
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        return view;
    }

    @Test
    public void longLabelShrinksToFitAndShortOneKeepsItsSize() {
        float given = new AutoResizeTextView(RuntimeEnvironment.getApplication()).getTextSize();
        AutoResizeTextView view = layOut("Score: 123456 Level: 42", 60, 30);
        assertTrue(view.getTextSize() < given);
        // Each word alone must fit in 60 pixels, so no word has to be split across lines.
        for (String word : "Score: 123456 Level: 42".split(" ")) {
            assertTrue(view.getPaint().measureText(word) <= 60);
        }
        // Wrapping the text with the view's own paint at 60 pixels gives the height it needs,
        // which must fit the box's 30.
        StaticLayout layout = new StaticLayout(view.getText(), view.getPaint(), 60,
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
        assertTrue(layout.getHeight() <= 30);

        // "Go" fits easily in 400 by 200, so its size stays exactly the default.
        assertEquals(given, layOut("Go", 400, 200).getTextSize(), 0f);
    }

    @Test
    public void reliefShadowIsGrayWhateverTheTextColor() {
        ReliefAndShadowTextView view = new ReliefAndShadowTextView(RuntimeEnvironment.getApplication());
        view.setText("W");
        view.setTextColor(Color.RED);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int gray = 0;
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                int c = bitmap.getPixel(x, y);
                // A pixel counts as gray when drawn with equal red, green and blue; pure red text
                // never meets this, so any gray comes from the shadow.
                if (Color.alpha(c) > 0 && Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c))
                    gray++;
            }
        }
        assertTrue(gray > 0);
    }
}
