package com.renvatra.abstract_game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The framework's own ad controller. It follows the activity's lifecycle and shows the own ad
 * ({@link MyAD}, "Try new game") between levels, at most once per {@link #AD_INTERVAL}.
 */
public class AdsControl {
    /**
     * Least time in ms between two ads shown by showAD().
     */
    static final long AD_INTERVAL = 60000;
    /**
     * When the last ad (or the feedback ask) was shown.
     */
    public long lastAdTime;
    public MyAD myAD = new MyAD();
    /**
     * The frame showAD() put on screen, until it is removed.
     */
    private MyAD.MyAdFrame shownFrame;

    public void onCreate() {
        myAD.onCreate();
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /**
     * Shows the own ad on the UI thread when it is ready and the interval has passed.
     */
    public void showAD() {
        if (!myAD.isReady() || System.currentTimeMillis() - lastAdTime < AD_INTERVAL) {
            return;
        }
        lastAdTime = System.currentTimeMillis();
        ActivityAbstract.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final MyAD.MyAdFrame frame = myAD.getMyAdFrame();
                // A tap beside the picture closes it.
                frame.adFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frame.remove();
                    }
                });
                shownFrame = frame;
            }
        });
    }

    /**
     * @return true if back closed an ad shown by showAD()
     */
    public boolean onBackPressed() {
        if (shownFrame == null) {
            return false;
        }
        shownFrame.remove();
        return true;
    }

    /**
     * The own ad: a picture of the advertised game that opens its market page.
     */
    public class MyAD {
        private volatile Bitmap picture;

        /**
         * Loads the picture in the background.
         */
        public void onCreate() {
            final Activity activity = ActivityAbstract.getActivity();
            ActivityAbstract.runIt(new Runnable() {
                @Override
                public void run() {
                    picture = BitmapFactory.decodeResource(activity.getResources(), R.drawable.my_ad);
                }
            });
        }

        public boolean isReady() {
            return picture != null;
        }

        /**
         * Shows a new frame with the picture over the main frame; call it on the UI thread.
         */
        public MyAdFrame getMyAdFrame() {
            return new MyAdFrame();
        }

        /**
         * A dimmed full-screen frame with the picture in the middle; a tap on the picture opens
         * the market.
         */
        public class MyAdFrame {
            public FrameLayout adFrame;

            MyAdFrame() {
                Activity activity = ActivityAbstract.getActivity();
                int size = Math.min(ActivityAbstract.getScreenW(), ActivityAbstract.getScreenH());
                adFrame = new FrameLayout(activity);
                adFrame.setBackgroundColor(Color.parseColor("#cc000000"));
                // Clickable, so taps do not reach the views under it.
                adFrame.setClickable(true);
                ImageView image = new ImageView(activity);
                image.setImageBitmap(picture);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openMarket();
                    }
                });
                adFrame.addView(image, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
                ActivityAbstract.getMainFrame().addView(adFrame, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }

            public void remove() {
                ActivityAbstract.getMainFrame().removeView(adFrame);
                if (shownFrame == this) {
                    shownFrame = null;
                }
            }

            /**
             * Opens the advertised game's market page, as ActivityAbstract.askFeedback does.
             */
            public void openMarket() {
                Activity activity = ActivityAbstract.getActivity();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity.getString(R.string.myAdPackage)));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    ActivityAbstract.getMyAnalitics().sendEvent("MyAD", "open");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    ActivityAbstract.getMyAnalitics().sendError(e);
                }
            }
        }
    }
}
