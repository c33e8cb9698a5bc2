package com.renvatra.abstract_game.menu;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.renvatra.abstract_game.ActivityAbstract;
import com.renvatra.abstract_game.R;

/**
 * The settings screen shown over the menu: sound and music volume and the app's name and
 * version, with a Close button. Back closes it too.
 */
public class SettingsAbstract implements ActivityAbstract.ActiveView {

    public FrameLayout frame;
    /**
     * The rows of the controls, one under another.
     */
    private LinearLayout rows;
    private int size;

    public void create() {
        Activity activity = ActivityAbstract.getActivity();
        size = Math.min(ActivityAbstract.getScreenW(), ActivityAbstract.getScreenH());
        frame = new FrameLayout(activity);
        frame.setBackgroundColor(Color.parseColor("#dd000000"));
        // Clickable, so taps do not reach the menu under it.
        frame.setClickable(true);
        rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setGravity(Gravity.CENTER);
        frame.addView(rows, new FrameLayout.LayoutParams(size, ActivityAbstract.getScreenH() - size / 6,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        frame.addView(new CloseButton().buttonFrame);
        ActivityAbstract.getActiveViewStack().add(this);
    }

    public void addVolumeControl() {
        addVolume(R.string.soundVolume, ActivityAbstract.getSound().getVolume(), false);
        addVolume(R.string.musicVolume, ActivityAbstract.getSound().getMusicVolume(), true);
    }

    /**
     * A label and a seek bar from 0 to 100 that writes the volume as it moves.
     */
    private void addVolume(int textId, float volume, final boolean music) {
        addLabel(ActivityAbstract.getActivity().getString(textId));
        SeekBar seekBar = new SeekBar(ActivityAbstract.getActivity());
        seekBar.setMax(100);
        seekBar.setProgress(Math.round(volume * 100));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (music) {
                    ActivityAbstract.getSound().setMusicVolume(progress / 100f);
                } else {
                    ActivityAbstract.getSound().setVolume(progress / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        rows.addView(seekBar, ViewGroup.LayoutParams.MATCH_PARENT, size / 8);
    }

    public void addAbout() {
        Activity activity = ActivityAbstract.getActivity();
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ActivityAbstract.getMyAnalitics().sendError(e);
        }
        addLabel(activity.getString(R.string.about, activity.getString(R.string.app_name), version));
    }

    private void addLabel(String text) {
        ReliefTextView label = new ReliefTextView(ActivityAbstract.getActivity());
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        label.setText(text);
        rows.addView(label, ViewGroup.LayoutParams.MATCH_PARENT, size / 8);
    }

    @Override
    public void backPressed() {
        remove();
    }

    @Override
    public void remove() {
        ActivityAbstract.getActiveViewStack().remove(this);
        if (frame.getParent() != null) {
            ((ViewGroup) frame.getParent()).removeView(frame);
        }
    }

    /**
     * Closes the settings; it sits at the bottom in the middle.
     */
    class CloseButton extends MyButton {
        public CloseButton() {
            super(new Position(size / 2, size / 6, ActivityAbstract.getScreenH() - size / 6,
                            (ActivityAbstract.getScreenW() - size / 2) / 2),
                    R.drawable.button_0_fon, R.drawable.button_0_decor,
                    ActivityAbstract.getActivity().getString(R.string.Close), null, Color.WHITE,
                    ActivityAbstract.getActivity(), MenuAbstract.buttonsColor,
                    MenuAbstract.buttonPressedColor);
        }

        @Override
        public void click() {
            SettingsAbstract.this.remove();
        }
    }
}
