/*
 * Base for the menu's image buttons: a FrameLayout, handed to the Movable base as its controlled
 * view, that stacks a tinted background, an optional decor image, an optional centered icon and
 * optional text. A touch listener retints the background while a finger is down inside the button
 * and, on release inside it, calls performClick, which runs the subclass's click() with any
 * throwable reported to analytics instead of thrown.
 */
package com.renvatra.abstract_game.menu;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renvatra.abstract_game.ActivityAbstract;
import com.renvatra.abstract_game.util.UtilMetods;

public abstract class MyButton extends Movable {

    public FrameLayout buttonFrame;

    public ReliefAndShadowTextView reliefAndShadowTextView;

    public ImageView fon;
    /**
     * Read each time a touch ends, so changing it later changes the tint the button returns to;
     * the pressed color is fixed at construction.
     */
    public int buttonColor;
    int buttonResId;
    /**
     * Reused for every bounds check so touch handling allocates no Rect.
     */
    Rect outRect = new Rect();

    public MyButton(Position position, final int buttonResId, int decorId, String text, Integer iconId, int textColor,
                    final Activity activity, final int buttonColor, final int buttonPressedColor) {
        // Uses an iconScale of 0.25.
        this(position, buttonResId, decorId, text, iconId, textColor, activity, buttonColor, buttonPressedColor, 0.25f);
    }

    public MyButton(Position position, final int buttonResId, int decorId, String text, Integer iconId, int textColor,
                    final Activity activity, final int buttonColor, final int buttonPressedColor, float iconScale) {
        super(new FrameLayout(activity));
        this.buttonResId = buttonResId;
        this.positions = new Position[1];
        this.positions[0] = position;
        buttonFrame = (FrameLayout) controlledView;
        setPosition(position);
        fon = new ImageView(activity);
        fon.setImageBitmap(UtilMetods.getBitmap(activity, buttonResId, position.w, position.h, 0));
        fon.setColorFilter(buttonColor, PorterDuff.Mode.MULTIPLY);
        this.buttonColor = buttonColor;
        // Children are added bottom to top: background, decor, icon, text.
        buttonFrame.addView(fon);
        if (decorId != 0) {
            ImageView decor = new ImageView(activity);
            decor.setImageBitmap(UtilMetods.getBitmap(activity, decorId, position.w, position.h, 0));
            buttonFrame.addView(decor);
        }
        if (iconId != null) {
            ImageView iconImage = new ImageView(activity);
            // Padding of iconScale on each side leaves 1 - 2 * iconScale of the button for the
            // icon; at 0.25 and w = 180 that is 45 px a side and 90 px inside, matching the
            // half-size bitmap below.
            iconImage.setPadding((int) (position.w * iconScale), (int) (position.h * iconScale),
                    (int) (position.w * iconScale), (int) (position.h * iconScale));
            iconImage.setImageBitmap(UtilMetods.getBitmap(activity, iconId, position.w / 2, position.h / 2, 0));
            buttonFrame.addView(iconImage);
        }
        if (text != null) {
            reliefAndShadowTextView = new ReliefAndShadowTextView(activity);
            reliefAndShadowTextView.setTextColor(textColor);
            reliefAndShadowTextView.setText(text);
            reliefAndShadowTextView.setGravity(Gravity.CENTER);
            reliefAndShadowTextView.setPadding(position.w / 10, position.h / 10, position.w / 10, position.h / 10);
            buttonFrame.addView(reliefAndShadowTextView);
        }
        buttonFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for every action keeps the rest of the gesture coming here after
                // ACTION_DOWN; the view's own touch handling is then skipped, so the click is
                // raised below by performClick.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        fon.setColorFilter(buttonPressedColor, PorterDuff.Mode.MULTIPLY);
                        break;
                    case MotionEvent.ACTION_UP:
                        fon.setColorFilter(MyButton.this.buttonColor, PorterDuff.Mode.MULTIPLY);
                        // A release outside the frame, such as x = 460 on a 453-px-wide button,
                        // ends the press with no click.
                        if (inViewInBounds(v, (int) event.getX(), (int) event.getY())) {
                            v.performClick();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (inViewInBounds(v, (int) event.getX(), (int) event.getY())) {
                            fon.setColorFilter(buttonPressedColor, PorterDuff.Mode.MULTIPLY);
                        } else {
                            fon.setColorFilter(MyButton.this.buttonColor, PorterDuff.Mode.MULTIPLY);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        fon.setColorFilter(MyButton.this.buttonColor, PorterDuff.Mode.MULTIPLY);
                        break;
                }
                return true;
            }
        });
        buttonFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throwables from click() are sent to analytics and swallowed, so a failing
                // handler does not crash the app.
                try {
                    click();
                } catch (Throwable e) {
                    ActivityAbstract.getMyAnalitics().sendError(e);
                }
            }
        });
    }

    public abstract void click();

    /**
     * getDrawingRect gives the view's own coordinates, the same frame as MotionEvent.getX and
     * getY; Rect.contains excludes the right and bottom edges.
     */
    private boolean inViewInBounds(View view, int x, int y) {
        view.getDrawingRect(outRect);
        return outRect.contains(x, y);
    }
}
