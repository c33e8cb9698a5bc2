package com.renvatra.abstract_game.menu;

/**
 * Size and place of a view in pixels: top is the offset from the top, left from the left.
 */
public class Position {
    public int w;
    public int h;
    public int top;
    public int left;

    public Position(int w, int h, int top, int left) {
        this.w = w;
        this.h = h;
        this.top = top;
        this.left = left;
    }
}
