/*
 * Shows a single resume button over the main frame and makes itself the only active view. The
 * constructor adds the button, removes every view on the active stack, then pushes itself; back
 * removes the pause and shows the menu, while the resume button only removes the pause.
 */
package com.renvatra.abstract_game.menu;

import android.graphics.Color;

import com.renvatra.abstract_game.ActivityAbstract;
import com.renvatra.abstract_game.R;

public class Pause implements ActivityAbstract.ActiveView {

    private ActivityAbstract activityAbstract;

    private ResumeButton resumeButton;

    public Pause(ActivityAbstract activityAbstract) {
        this.activityAbstract = activityAbstract;
        resumeButton = new ResumeButton();
        // Walks from the end so views that take themselves off the list in remove() do not shift
        // entries still to visit.
        for (int i = ActivityAbstract.getActiveViewStack().size() - 1; i >= 0; i--) {
            ActivityAbstract.getActiveViewStack().get(i).remove();
        }
        ActivityAbstract.getActiveViewStack().add(this);
    }

    @Override
    public void backPressed() {
        remove();
        activityAbstract.showMenu();
    }

    @Override
    public void remove() {
        ActivityAbstract.getActiveViewStack().remove(this);
        resumeButton.remove();
    }


    private class ResumeButton extends MyButton {

        public ResumeButton() {
            // Same geometry as the menu's start button.
            super(new Position((int) (ActivityAbstract.getScreenH() * 0.14f) * 3,
                    (int) (ActivityAbstract.getScreenH() * 0.14f),
                    (int) (ActivityAbstract.getScreenH() * 0.34f),
                    (int) (ActivityAbstract.getScreenW()
                            - ActivityAbstract.getScreenH() * 0.14f * 3) / 2)
                    , R.drawable.button_0_fon, R.drawable.button_0_decor
                    , activityAbstract.getString(R.string.resume), null, Color.WHITE, activityAbstract
                    , MenuAbstract.buttonsColor, MenuAbstract.buttonPressedColor);
            // Unlike the menu's buttons, this one attaches itself to the main frame, using the
            // inherited viewParams.
            ActivityAbstract.getMainFrame().addView(controlledView, viewParams);
        }

        void remove() {
            ActivityAbstract.getMainFrame().removeView(controlledView);
        }

        @Override
        public void click() {
            // Removes only the pause; the menu is not shown.
            Pause.this.remove();
        }
    }

}
