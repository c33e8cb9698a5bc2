/*
 * Turns raw touch events into gesture callbacks that subclasses implement: press, release, move,
 * drag deltas, click, horizontal or vertical swipe, and pinch zoom. A mode field tracks whether
 * one finger is dragging or two fingers are zooming. The start point anchors the click and swipe
 * tests, and last holds the previous event's position. Once a swipe fires, the rest of that
 * gesture sends no more drags or swipes until the finger is released.
 */
package com.renvatra.abstract_game;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public abstract class TouchControlAbstract implements View.OnTouchListener {
	public int MIN_DISTANCE_HORIZONT = 100, MIN_DISTANCE_VERTICAL = 150;
	// We can be in one of these 3 states
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	/**
	 * Only DRAG allows drags, swipes and clicks; POINTER_UP and UP both return to NONE.
	 */
	int mode = NONE;
	private float zoomStart = 0.5f;
	/**
	 * The zoom is kept between 0 and 1, and zoomStart records its value when the pinch began.
	 */
	public float zoom = zoomStart;

	// Remember some things for zooming
	public PointF start = new PointF();
	public PointF last = new PointF();
	float oldDist = 1f;
	boolean alreadySwipe;

	public TouchControlAbstract() {

	}

	/** Determine the space between the first two fingers */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Handle touch events here...
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			down(event.getX(), event.getY());
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Fingers closer than 10 px don't start a pinch, which also keeps the later division
			// by oldDist away from tiny values.
			if (oldDist > 10f) {
				zoomStart = zoom;
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting one of two fingers clears the mode, so the remaining finger neither drags
			// nor clicks on release.
			mode = NONE;
			break;
		case MotionEvent.ACTION_UP:
			up(event.getX(), event.getY());
			int xDiff = (int) Math.abs(event.getX() - start.x);
			int yDiff = (int) Math.abs(event.getY() - start.y);
			// A release within 8 px of the press counts as a click, unless the gesture swiped or
			// had a second finger (zoom).
			if (mode == DRAG && !alreadySwipe && xDiff < 8 && yDiff < 8) {
				v.performClick();
				click(event.getX(), event.getY());
			}
			alreadySwipe = false;
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if ((!alreadySwipe) && mode == DRAG) {
				float diffX = start.x - event.getX();
				float diffY = start.y - event.getY();

				// Because last is set after every event, this is the movement since the previous
				// event, not since the press.
				drag(event.getX() - last.x, event.getY() - last.y);
				move(event.getX(), event.getY());
				// diffX is start minus current, so a finger moving right gives a negative value
				// and reports leftToRight true; likewise, moving down reports bottomToTop false.
				if (Math.abs(diffX) > MIN_DISTANCE_HORIZONT) {
					// right : diff = - ; left : diff = +
					if (diffX < 0) {
						Log.i("MyTouchControl", "Swipe Left to Right");
						horizontalSwipe(true);
					} else {
						Log.i("MyTouchControl", "Swipe Right to Left");
						horizontalSwipe(false);
					}
					// (re)set the start point
					start.x = event.getX();
					alreadySwipe = true;
				}
				if (Math.abs(diffY) > MIN_DISTANCE_VERTICAL) {
					// bottom : diff = - ; top : diff = +
					if (diffY < 0) {
						Log.i("MyTouchControl", "Swipe Top to Bottom");
						verticalSwipe(false);
					} else {
						Log.i("MyTouchControl", "Swipe Bottom to Top");
						verticalSwipe(true);
					}
					// (re)set the start point
					start.y = event.getY();
					alreadySwipe = true;
				}
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				float changeZoom;
				if (newDist > 10f) {
					// Spreading the fingers lowers the zoom. With zoomStart 0.5 and oldDist 200, a
					// spacing of 300 gives 0.5 - 0.5 = 0, while a spacing of 100 gives 0.5 + 0.5 =
					// 1.
					changeZoom = 1 - (newDist / oldDist);
					zoom = Math.min(1f, Math.max(0f, zoomStart + changeZoom));
					zoom(zoom);
				}
			}
			break;
		}
		last.x = event.getX();
		last.y = event.getY();
		return true; // indicate event was handled
	}

	public abstract void down(float x, float y);

	public abstract void up(float x, float y);

	public abstract void move(float x, float y);

	public abstract void click(float x, float y);

	public abstract void drag(float dx, float dy);

	public abstract void zoom(float zoom);

	public abstract void horizontalSwipe(boolean leftToRight);

	public abstract void verticalSwipe(boolean bottomToTop);
}
