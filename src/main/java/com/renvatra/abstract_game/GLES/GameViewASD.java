package com.renvatra.abstract_game.GLES;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The GL ES 2 view under everything; it draws a frame only when one is requested (MyTimer asks
 * for one on every tick).
 */
public class GameViewASD extends GLSurfaceView {

    public GameViewASD(Context context, GameRendererASD renderer) {
        super(context);
        // The context version must be set before the renderer.
        setEGLContextClientVersion(2);
        setRenderer(renderer);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }
}
