package com.renvatra.abstract_game.GLES;

/**
 * Colours as GL takes them: red, green, blue, alpha.
 */
public class MyColors {
    public static final float[] WHITE = {1f, 1f, 1f, 1f};
}
