package com.renvatra.abstract_game.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * Text with an embossed face, drawn in software so the mask filter takes effect.
 */
public class ReliefTextView extends AutoResizeTextView {

    private EmbossMaskFilter filter;

    @SuppressLint("NewApi")
    public ReliefTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The emboss light comes from direction (0.5, 0.8, 1.0), with ambient 0.8, specular 3 and
        // blur radius 1.
        filter = new EmbossMaskFilter(new float[] { 0.5f, 0.8f, 1.0f }, 0.8f, 3, 1);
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
    public ReliefTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        filter = new EmbossMaskFilter(new float[] { 0.5f, 0.8f, 1.0f }, 0.8f, 3, 1);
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
    public ReliefTextView(Context context) {
        super(context);
        filter = new EmbossMaskFilter(new float[] { 0.5f, 0.8f, 1.0f }, 0.8f, 3, 1);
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
     * This is false below API 11, where the text is drawn without emboss.
     */
    private boolean honeyComb;
    @Override
    protected void onDraw(Canvas canvas) {
        if (honeyComb) {
            // The filter is reapplied on every draw, so anything else that sets the paint's mask
            // filter is overridden here.
            getPaint().setMaskFilter(filter);
        }
        super.onDraw(canvas);
    }
}
