package com.renvatra.abstract_game.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a blurred gray copy of the text, then the embossed text over it.
 */
public class ReliefAndShadowTextView extends AutoResizeTextView {

    private EmbossMaskFilter filter;
    private BlurMaskFilter blur;
    private final PorterDuffColorFilter gray = new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);

    @SuppressLint("NewApi")
    public ReliefAndShadowTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The emboss light comes from direction (0.5, 0.8, 1.0), with ambient 0.8, specular 3 and
        // blur radius 1.
        filter = new EmbossMaskFilter(new float[] { 0.5f, 0.8f, 1.0f }, 0.8f, 3, 1);
        // This 5 px NORMAL blur turns the gray copy into a soft shadow around the glyphs, with no
        // offset.
        blur = new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL);
        /*Check for honeycomb, as textView.setLayerType is only valid in API 11+.*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            honeyComb = true;
        if (honeyComb) {
            /*This disables the hardware acceleration for only this textView,
            meaning the rest of your UI will still benefit from it.*/
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @SuppressLint("NewApi")
    public ReliefAndShadowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        filter = new EmbossMaskFilter(new float[] { 0.5f, 0.8f, 1.0f }, 0.8f, 3, 1);
        blur = new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL);
        /*Check for honeycomb, as textView.setLayerType is only valid in API 11+.*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            honeyComb = true;
        if (honeyComb) {
            /*This disables the hardware acceleration for only this textView,
            meaning the rest of your UI will still benefit from it.*/
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @SuppressLint("NewApi")
    public ReliefAndShadowTextView(Context context) {
        super(context);
        filter = new EmbossMaskFilter(new float[] { 0.5f, 0.8f, 1.0f }, 0.8f, 3, 1);
        blur = new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL);
        /*Check for honeycomb, as textView.setLayerType is only valid in API 11+.*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            honeyComb = true;
        if (honeyComb) {
            /*This disables the hardware acceleration for only this textView,
            meaning the rest of your UI will still benefit from it.*/
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * On API levels below 11 this stays false, and the text is drawn plain, without shadow or
     * emboss.
     */
    private boolean honeyComb;
    @Override
    protected void onDraw(Canvas canvas) {
        if (honeyComb) {
            // draw a blurred gray shadow first, then the embossed text on top. TextView.onDraw
            // sets the paint's color to the text color, so the gray comes from a color filter.
            getPaint().setColorFilter(gray);
            getPaint().setMaskFilter(blur);
            super.onDraw(canvas);
            getPaint().setColorFilter(null);
            getPaint().setMaskFilter(filter);
        }
        // This is the second pass when honeyComb is true, and the only pass otherwise.
        super.onDraw(canvas);
    }
}
