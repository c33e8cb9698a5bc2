package com.renvatra.abstract_game.menu;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A view placed by a Position; step() is called on every timer tick for those in
 * ActivityAbstract.getAllMovable().
 */
public class Movable {

    public View controlledView;
    public Position[] positions;
    public FrameLayout.LayoutParams viewParams;

    public Movable(View controlledView) {
        this.controlledView = controlledView;
    }

    /**
     * Sizes the view to w x h, with margins from the top left corner.
     */
    public void setPosition(Position position) {
        viewParams = new FrameLayout.LayoutParams(position.w, position.h);
        viewParams.gravity = Gravity.TOP | Gravity.LEFT;
        viewParams.topMargin = position.top;
        viewParams.leftMargin = position.left;
        controlledView.setLayoutParams(viewParams);
    }

    public void step() {

    }
}
