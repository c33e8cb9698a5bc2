/*
 * Shows an exit screen on top of a ready ad, or finishes the activity at once when no ad is ready.
 * The screen puts itself on the shared active view stack, so the activity's back button handling
 * reaches it, and its three buttons are placed inside the ad's frame. Removing the screen takes
 * away the ad frame and pops the screen off the stack.
 */
package com.renvatra.abstract_game;

import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

import com.renvatra.abstract_game.menu.MenuAbstract;
import com.renvatra.abstract_game.menu.MyButton;
import com.renvatra.abstract_game.menu.Position;

/**
 * Exit screen shown over an ad.<br>
 * If no ad is ready, the activity is finished at once.
 */
public class ExitAPP implements ActivityAbstract.ActiveView {
    /**
     * Creation time in ms, used by backPressed() to tell a quick second back press from a later
     * one.
     */
    private long createTime;
    private AdsControl.MyAD.MyAdFrame myAdFrame;
    /**
     * Shorter screen side in pixels; all button sizes and offsets are fractions of it.
     */
    private int size;
    FrameLayout exitFrame;

    public ExitAPP() {
        Log.d("ActivityASD", "ExitAPP");
        size = Math.min(ActivityAbstract.getScreenW(), ActivityAbstract.getScreenH());
        createTime = System.currentTimeMillis();
        // Pushed onto the stack even when the activity finishes right after, so back presses
        // arrive here until then.
        ActivityAbstract.getActiveViewStack().add(this);
        if (ActivityAbstract.getAdsControl().myAD.isReady()) {
            // Must be set before the buttons are built, because each button constructor adds its
            // view to this frame.
            myAdFrame = ActivityAbstract.getAdsControl().myAD.getMyAdFrame();
            new ExitButton();
            new ResumeButton();
            new OpenButton();
        } else {
            ActivityAbstract.getActivity().finish();
        }
    }

    @Override
    public void backPressed() {
        // A back press within one second of showing the screen exits the app; a later one only
        // closes the screen.
        if (System.currentTimeMillis() - createTime < 1000) {
            ActivityAbstract.getActivity().finish();
        } else {
            remove();
        }
    }

    @Override
    public void remove() {
        // Null when no ad was ready, since the frame is only taken in that case.
        if (myAdFrame != null) {
            myAdFrame.remove();
        }
        if (ActivityAbstract.getActiveViewStack() != null) {
            ActivityAbstract.getActiveViewStack().remove(this);
        }
    }


    /**
     * open googlePlay market
     */
    class OpenButton extends MyButton {
        public OpenButton() {
            // On an 800x600 screen size is 600, so this button is 300 by 100, with 300 - 300 = 0
            // and 400 - 150 = 250 as its last two values.
            super(new Position(ExitAPP.this.size / 2, ExitAPP.this.size / 6,
                    ActivityAbstract.getScreenH() / 2 - ExitAPP.this.size / 2,
                    ActivityAbstract.getScreenW() / 2 - ExitAPP.this.size / 4),
                    R.drawable.button_0_fon, R.drawable.button_0_decor,
                    ActivityAbstract.getActivity().getString(R.string.tryNewGame),
                    null, Color.WHITE, ActivityAbstract.getActivity(), MenuAbstract.buttonsColor,
                    MenuAbstract.buttonPressedColor);
            ExitAPP.this.myAdFrame.adFrame.addView(controlledView, viewParams);
        }

        @Override
        public void click() {
            ExitAPP.this.myAdFrame.openMarket();
        }
    }

    /**
     * Closes the exit screen
     */
    class ResumeButton extends MyButton {
        public ResumeButton() {
            // With size 600 on 800x600 this gives 200 by 100 and 300 + (600 / 6) * 2 = 500; size /
            // 6 is divided first in integer math.
            super(new Position(ExitAPP.this.size / 3, ExitAPP.this.size / 6,
                    ActivityAbstract.getScreenH() / 2 + ExitAPP.this.size / 6 * 2,
                    ActivityAbstract.getScreenW() / 2),
                    R.drawable.button_0_fon, R.drawable.button_0_decor,
                    ActivityAbstract.getActivity().getString(R.string.resume),
                    null, Color.WHITE, ActivityAbstract.getActivity(), MenuAbstract.buttonsColor,
                    MenuAbstract.buttonPressedColor);
            ExitAPP.this.myAdFrame.adFrame.addView(controlledView, viewParams);
        }

        @Override
        public void click() {
            ExitAPP.this.remove();
        }
    }

    /**
     * exit game
     */
    class ExitButton extends MyButton {
        public ExitButton() {
            // Same values as the resume button except the last, which is smaller by size / 3, the
            // button's own width, so the two buttons sit side by side.
            super(new Position(ExitAPP.this.size / 3, ExitAPP.this.size / 6,
                    ActivityAbstract.getScreenH() / 2 + ExitAPP.this.size / 6 * 2,
                    ActivityAbstract.getScreenW() / 2 - ExitAPP.this.size / 3),
                    R.drawable.button_0_fon, R.drawable.button_0_decor,
                    ActivityAbstract.getActivity().getString(R.string.exit),
                    null, Color.WHITE, ActivityAbstract.getActivity(), MenuAbstract.buttonsColor,
                    MenuAbstract.buttonPressedColor);
            ExitAPP.this.myAdFrame.adFrame.addView(controlledView, viewParams);
        }

        @Override
        public void click() {
            ActivityAbstract.getActivity().finish();
        }

    }
}
