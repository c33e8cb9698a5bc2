/*
 * Builds a vertically scrolling list of choice rows in a frame of the given size. Each Select adds
 * a row to linearLayout: a horizontally scrolling strip of square images loaded from resources.
 * Clicking an image highlights it, saves its index in Storage under the row's name, writes it to
 * target[0] and then calls selectClick, a hook that does nothing here and can be overridden. The
 * constructor must finish before any Select is created, since rows are added to linearLayout.
 */
package com.renvatra.abstract_game.menu;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.renvatra.abstract_game.ActivityAbstract;
import com.renvatra.abstract_game.util.Storage;
import com.renvatra.abstract_game.util.UtilMetods;

public class ChoiceASD {
	public LinearLayout linearLayout;
	ActivityAbstract activityAbstract;
	public int w, h;
	int selectSize;
	public FrameLayout choiceFrame;

	public ChoiceASD(ActivityAbstract activityAbstract, int w, int h) {
		this.activityAbstract = activityAbstract;
		this.w = w;
		this.h = h;
		// Square image size: a 700 px width gives 100 px images, about seven visible per row.
		selectSize = w/7;
		choiceFrame = new FrameLayout(activityAbstract);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(w, h);
		choiceFrame.setLayoutParams(lp);
		createLL(w, h);
	}

	private void createLL(int w, int h) {
		ScrollView scrollView = new ScrollView(activityAbstract);
		choiceFrame.addView(scrollView, w, h);

		linearLayout = new LinearLayout(activityAbstract);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		scrollView.addView(linearLayout);
	}

	/**
	 * Receives the clicked index only after setSelected has saved and applied it.
	 */
	public void selectClick(int number) {}

	public class Select {
		public LinearLayout line;
		int[] target;
		ImageView[] choiceImages;
		String name;

		/**
		 * Each row is appended below the rows made before it.
		 */
		public Select(int[] imgReses, int[] target, String name) {
			this.target = target;
			this.name = name;

			HorizontalScrollView horizontalScrollView = new HorizontalScrollView(activityAbstract);
			line = new LinearLayout(activityAbstract);
			line.setOrientation(LinearLayout.HORIZONTAL);
			horizontalScrollView.addView(line);
			linearLayout.addView(horizontalScrollView, w, selectSize);

			choiceImages = new ImageView[imgReses.length];
			for (int i = 0; i < imgReses.length; i++) {
				choiceImages[i] = new ImageView(activityAbstract);
				choiceImages[i].setImageBitmap(UtilMetods.getBitmap(activityAbstract, imgReses[i], selectSize, selectSize, 0));
				line.addView(choiceImages[i], selectSize, selectSize);

				// The listener needs a final copy of the loop index.
				final int number = i;
				
				choiceImages[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						setSelected(number);
						selectClick(number);
					}
				});
			}
		}

		public void setSelected(int i) {
			Storage.setInt(name, activityAbstract, i);
			for (int j = 0; j < choiceImages.length; j++) {
				// Semi-transparent green marks the chosen image; all the others are cleared.
				if (j == i) choiceImages[j].setBackgroundColor(Color.parseColor("#9900ff00"));
				else choiceImages[j].setBackgroundColor(Color.TRANSPARENT);
			}
			// target is a one-element array the caller keeps, so the chosen index reaches its
			// owner.
			target[0] = i;
		}
	}
}
