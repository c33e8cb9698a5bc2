/*
 * Builds the game's main menu as a FrameLayout over the activity's main frame and makes it the
 * only entry on the active view stack, so back presses and teardown go through it. Construction
 * settles the level, then createMenu adds the start and settings buttons, sends a menu screen
 * event and, while the GL renderer is not loaded, puts up a loading overlay that hides the menu
 * and blocks touches until removeWait or remove takes it down. The start button starts the current
 * level and removes the menu; the settings button opens a SettingsAbstract panel inside the menu
 * frame. The loading field is checked and set under the menu's own monitor.
 */
package com.renvatra.abstract_game.menu;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.renvatra.abstract_game.ActivityAbstract;
import com.renvatra.abstract_game.ExitAPP;
import com.renvatra.abstract_game.GLES.GameRendererASD;
import com.renvatra.abstract_game.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MenuAbstract implements ActivityAbstract.ActiveView {

    public GPG_LB_Button gpgLBButton;
    public GPG_A_Button gpgAButton;

    public FrameLayout menuFrame;
    public ReliefTextView levelText;
    public ReliefTextView nameText;
    public ReliefTextView waitText;
    public ReliefTextView start;
    public SettingsButton settingsButton;
    public StartButton startButton;
    public EditText nameEditText;
    /**
     * Colors are #AARRGGBB, so both have alpha 0x99; being static they are shared with Pause's
     * resume button and used in MyButton as MULTIPLY tints over the button background.
     */
    public static int buttonsColor = Color.parseColor("#99ff00ba");
    public static int buttonPressedColor = Color.parseColor("#99e4ff00");
    public int scoreW;

    public int maximumLelel = 1000000;
    /**
     * Level named in the analytics event sent when the game starts; taken from ActivityAbstract
     * unless passed to the constructor.
     */
    public int currentLevel;

    /**
     * Non-null only while the loading overlay exists; created on the UI thread under this object's
     * lock and set back to null by the overlay's own remove runnable.
     */
    Loading loading;

    public MenuAbstract() {
        currentLevel = ActivityAbstract.getCurrentLevel();
        createMenu();
    }

    public MenuAbstract(int maximumLelel) {
        this.maximumLelel = maximumLelel;
        currentLevel = ActivityAbstract.getCurrentLevel();
        createMenu();
    }

    public MenuAbstract(int maximumLelel, int currentLevel) {
        this.maximumLelel = maximumLelel;
        this.currentLevel = currentLevel;
        createMenu();
    }

    private void createMenu() {
        Log.d("TMP", "menu");
        // Clearing the stack first leaves the menu as the only active view, so backPressed reaches
        // it.
        ActivityAbstract.clearActiveStack();
        ActivityAbstract.getActiveViewStack().add(this);
        // Static handle to the live menu; remove() sets it back to null.
        ActivityAbstract.menuAbstract = this;
        // The frame must exist before the buttons are added to it and before addWait, whose
        // overlay hides it.
        menuFrame = new FrameLayout(ActivityAbstract.getActivity());
        addStartButton();
        addSettingsButton();
        addGPGButtons();
        ActivityAbstract.updateScoreAllLevels();
        ActivityAbstract.getMyAnalitics().sendScreen("menu");
        // The overlay stays until removeWait or remove is called.
        if (!GameRendererASD.isLoaded()) {
            addWait();
        }
        // Attached only after all its children are in place.
        ActivityAbstract.getMainFrame().addView(menuFrame);
    }

    public class SettingsButton extends MyButton {

        public SettingsButton() {
            // A square of side min(W,H)/6 with the last two values 0; on a 1920x1080 screen the
            // side is 180 px.
            super(new Position(Math.min(ActivityAbstract.getScreenW(), ActivityAbstract.getScreenH()) / 6
                    , Math.min(ActivityAbstract.getScreenW(), ActivityAbstract.getScreenH()) / 6, 0, 0)
                    , R.drawable.button_0_fon, R.drawable.button_0_decor, null, R.drawable.settings, 0
                    , ActivityAbstract.getActivity(), buttonsColor, buttonPressedColor);
        }

        @Override
        public void click() {
            // Each tap builds a new panel and adds its frame on top of the menu's other children.
            SettingsAbstract settingsAbstract = createSettings();
            menuFrame.addView(settingsAbstract.frame);
        }
    }

    public class StartButton extends MyButton {

        public StartButton() {
            // First two values are three units and one unit of 0.14 of the screen height, the
            // third is 0.34 of the height, and the fourth is half the width left after the
            // three-unit span; for 1920x1080 that gives 453, 151, 367 and (int)(1920 - 453.6) / 2
            // = 733.
            super(new Position((int) (ActivityAbstract.getScreenH() * 0.14f) * 3,
                    (int) (ActivityAbstract.getScreenH() * 0.14f),
                    (int) (ActivityAbstract.getScreenH() * 0.34f),
                    (int) (ActivityAbstract.getScreenW()
                            - ActivityAbstract.getScreenH() * 0.14f * 3) / 2)
                    , R.drawable.button_0_fon, R.drawable.button_0_decor
                    , ActivityAbstract.getActivity().getString(R.string.startButton), null, Color.WHITE
                    , ActivityAbstract.getActivity(), buttonsColor, buttonPressedColor);
        }

        @Override
        public void click() {
            startClick();
        }
    }

    public class GPG_LB_Button extends MyButton {

        public GPG_LB_Button() {
            // Same side as the settings button, but the third value is min/3 (360 on 1080) where
            // GPG_A_Button uses min/6 (180) and settings uses 0, so the three squares sit one
            // side-length apart.
            super(new Position(Math.min(ActivityAbstract.getScreenW(), ActivityAbstract.getScreenH()) / 6
                    , Math.min(ActivityAbstract.getScreenW(), ActivityAbstract.getScreenH()) / 6
                    , Math.min(ActivityAbstract.getScreenW(), ActivityAbstract.getScreenH()) / 3, 0)
                    , R.drawable.button_0_fon, R.drawable.button_0_decor, null, R.drawable.medal, 0
                    , ActivityAbstract.getActivity(), buttonsColor, buttonPressedColor);
        }

        @Override
        public void click() {
        }
    }

    public class GPG_A_Button extends MyButton {

        public GPG_A_Button() {
            super(new Position(Math.min(ActivityAbstract.getScreenW(), ActivityAbstract.getScreenH()) / 6
                    , Math.min(ActivityAbstract.getScreenW(), ActivityAbstract.getScreenH()) / 6
                    , Math.min(ActivityAbstract.getScreenW(), ActivityAbstract.getScreenH()) / 6, 0)
                    , R.drawable.button_0_fon, R.drawable.button_0_decor, null, R.drawable.medal, 0
                    , ActivityAbstract.getActivity(), buttonsColor, buttonPressedColor);
        }

        @Override
        public void click() {
        }
    }

    /**
     * The unlocked early return only saves posting a runnable; the check repeated inside the lock
     * on the UI thread is what keeps two quick calls to one overlay. Activity.runOnUiThread runs
     * the runnable at once when already on the UI thread, otherwise it is queued.
     */
    public void addWait() {
        if (loading != null) return;
        ActivityAbstract.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (MenuAbstract.this) {
                    if (loading != null) return;
                    loading = new Loading();
                }
            }
        });

    }

    /**
     * Full-screen translucent overlay with a label, a spinner and a bottom-centered banner ad; it
     * goes straight into the main frame, not menuFrame, so hiding the menu does not hide it.
     */
    class Loading {

        RelativeLayout loadingFrame;

        public Loading() {
            if (loading != null) {
                Log.d("Loading", "skip");
                return;
            }
            Log.d("Loading", "add");
            // Hidden rather than removed, so remove() can show the menu again as it was.
            menuFrame.setVisibility(View.INVISIBLE);
            loadingFrame = new RelativeLayout(ActivityAbstract.getActivity());
            loadingFrame.setBackgroundColor(Color.parseColor("#99000000"));
            // Returning true consumes every touch, so the views it covers cannot be tapped while
            // loading.
            loadingFrame.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            ActivityAbstract.getMainFrame().addView(loadingFrame, RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            LinearLayout linearLayout = new LinearLayout(ActivityAbstract.getActivity());
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams pr = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // MATCH_PARENT is -1, the same value as RelativeLayout.TRUE, so these rules are
            // switched on and the column is centered.
            pr.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.LayoutParams.MATCH_PARENT);
            pr.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.LayoutParams.MATCH_PARENT);
            loadingFrame.addView(linearLayout, pr);
            ReliefTextView loadingText = new ReliefTextView(ActivityAbstract.getActivity());
            loadingText.setText(ActivityAbstract.getActivity().getString(R.string.loadingText));
            loadingText.setTextColor(Color.WHITE);
            loadingText.setGravity(Gravity.CENTER);
            // Label spans the screen width and a tenth of the screen height; the spinner below is
            // a square of that same height.
            linearLayout.addView(loadingText, ActivityAbstract.getScreenW(), ActivityAbstract.getScreenH() / 10);
            ProgressBar progressBar = new ProgressBar(ActivityAbstract.getActivity());
            linearLayout.addView(progressBar, ActivityAbstract.getScreenH() / 10, ActivityAbstract.getScreenH() / 10);
            AdView adView = new AdView(ActivityAbstract.getActivity());
            adView.setAdUnitId(ActivityAbstract.admobBannerId);
            // MEDIUM_RECTANGLE is the 300x250 dp ad size; the rules below pin it to the bottom
            // center.
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            RelativeLayout.LayoutParams pr2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            pr2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.LayoutParams.MATCH_PARENT);
            pr2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.LayoutParams.MATCH_PARENT);
            loadingFrame.addView(adView, pr2);
            adView.loadAd(new AdRequest.Builder().build());
        }

        /**
         * View changes are posted to the UI thread so this can be called from any thread; loading
         * becomes null only when the runnable runs, so an addWait before then still sees the old
         * overlay and does nothing.
         */
        void remove() {
            ActivityAbstract.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("Loading", "remove");
                    ActivityAbstract.getMainFrame().removeView(loadingFrame);
                    loading = null;
                    menuFrame.setVisibility(View.VISIBLE);
                }
            });
        }

    }

    /**
     * Takes the same lock as addWait's create step; with no overlay it does nothing.
     */
    public void removeWait() {
        synchronized (this) {
            if (loading != null) {
                loading.remove();
            }
        }
    }

    public void addLevelNumber() {

    }

    /**
     * Undoes createMenu; the overlay is taken down here too because it lives in the main frame and
     * would otherwise stay on screen.
     */
    public void remove() {
        ActivityAbstract.getMainFrame().removeView(menuFrame);

        ActivityAbstract.getActiveViewStack().remove(this);
        menuFrame.setOnTouchListener(null);
        ActivityAbstract.menuAbstract = null;
        if (loading != null) {
            loading.remove();
        }
    }

    /**
     * The keyboard is hidden before remove() detaches the menu, while nameEditText still has a
     * window token.
     */
    public void startClick() {
        Log.d("Menu", "start");
        hideKeyboard();
        // With no level set, only the analytics event and the removal happen.
        if (ActivityAbstract.getLevel() != null) {
            ActivityAbstract.getLevel().start();
        }
        ActivityAbstract.getMyAnalitics().sendScreen("game. levelId:" + currentLevel);
        remove();
    }

    /**
     * SettingsButton.click adds whatever this returns to menuFrame; create() runs before the two
     * add calls.
     */
    public SettingsAbstract createSettings() {
        SettingsAbstract settingsAbstract = new SettingsAbstract();
        settingsAbstract.create();
        settingsAbstract.addVolumeControl();
        settingsAbstract.addAbout();
        return settingsAbstract;
    }

    public void addStartButton() {
        startButton = new StartButton();
        menuFrame.addView(startButton.buttonFrame);
    }

    public void addSettingsButton() {
        settingsButton = new SettingsButton();
        menuFrame.addView(settingsButton.buttonFrame);
    }

    /**
     * Does nothing unless nameEditText has been assigned; nothing in this class assigns it.
     */
    public void hideKeyboard() {
        if (nameEditText != null) {
            InputMethodManager imm = (InputMethodManager) ActivityAbstract.getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
        }
    }

    @Override
    public void backPressed() {
        // Back on the menu does not return to another view; it constructs ExitAPP.
        new ExitAPP();
    }

    public void addGPGButtons() {

    }
}
