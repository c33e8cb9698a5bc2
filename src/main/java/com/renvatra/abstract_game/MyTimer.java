/*
 * Runs the game loop on its own high-priority thread, one tick about every 30 ms. Each tick steps
 * a level that is not started, steps the game when there is no level or a started level with
 * nothing shown over it, moves the movable views on the UI thread and asks the game view to
 * render. Only the timer stored in ActivityAbstract keeps running; a new one interrupts the old.
 */
package com.renvatra.abstract_game;

import android.util.Log;

import java.util.concurrent.TimeUnit;

/**
 * Game loop thread: steps the level and the movable views
 * and requests rendering about every 30 ms.
 */
class MyTimer extends Thread {
    final String threadName = "gameControl/MyTimerThread";

    public MyTimer() {
        this.setName(threadName);
        this.setPriority(Thread.MAX_PRIORITY);
        if (ActivityAbstract.getMyTimer() != null) {
            // Stops the timer that was current, so two loops never step the game together.
            ActivityAbstract.getMyTimer().interrupt();
        }
    }

    @Override
    public void run() {
        Log.d("MyTimer", "started");
        while (!isInterrupted()) {
            // only the current timer keeps running
            if (ActivityAbstract.getMyTimer() != null) {
                // A timer replaced by a newer one interrupts itself and leaves the loop after this
                // tick.
                if (ActivityAbstract.getMyTimer().getId() != this.getId()) {
                    this.interrupt();
                }
            }
            long time = System.currentTimeMillis();
            if (ActivityAbstract.getLevel() != null && !ActivityAbstract.getLevel().isStarted()) {
                try {
                    ((ActivityAbstract) ActivityAbstract.getActivity()).stepNotStartedLevel();
                } catch (Exception | Error e) {
                    ActivityAbstract.getMyAnalitics().sendError(e, threadName);
                }
            }
            if (ActivityAbstract.getLevel() == null || (ActivityAbstract.getLevel().isStarted()
                    && ActivityAbstract.getActiveViewStack().isEmpty())) {
                try {
                    ((ActivityAbstract) ActivityAbstract.getActivity()).step();
                } catch (Exception | Error e) {
                    ActivityAbstract.getMyAnalitics().sendError(e, threadName);
                }
            }
            if (!ActivityAbstract.getAllMovable().isEmpty()) {
                // Views are touched only on the UI thread, so their steps are posted there instead
                // of run here.
                ActivityAbstract.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            for (int i = 0; i < ActivityAbstract.getAllMovable().size(); i++) {
                                ActivityAbstract.getAllMovable().get(i).step();
                            }
                        } catch (Exception | Error e) {
                            ActivityAbstract.getMyAnalitics().sendError(e, threadName);
                        }
                    }
                });
            }
            ActivityAbstract.getGameViewASD().requestRender();
            int ts = (int) (System.currentTimeMillis() - time);
            // 1000 / 33 is 30 in integer math; a tick that took 25 ms gets 5, raised to the 10 ms
            // floor, so the UI thread always gets a pause.
            int sl = 1000 / 33 - ts;

            if (sl < 10) {
                sl = 10;
            }
            // Caps the sleep at 30 ms when the measured time is negative, as after a clock change.
            if (sl > 1000 / 33) {
                sl = 1000 / 33;
            }
            try {
                TimeUnit.MILLISECONDS.sleep(sl);
            } catch (InterruptedException e1) {
                // Catching the exception clears the interrupt flag, so it is set again to end the
                // loop.
                this.interrupt();
                e1.printStackTrace();
            }
        }
        super.run();
        Log.d("MyTimer", "end");
    }
}
