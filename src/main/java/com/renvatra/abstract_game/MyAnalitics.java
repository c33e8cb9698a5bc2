package com.renvatra.abstract_game;

import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Class to share activities data to Google Analytics.<br>
 * Uses the tracking ID from {@link ActivityAbstract#analiticsId};
 * while it is null nothing is sent.<br>
 * The instance is available through ActivityAbstract.getMyAnalitics().
 */
public class MyAnalitics {
    /**
     * Created lazily by getDefaultTracker(); null while no tracking ID is set.
     */
    private Tracker mTracker;

    /**
     * Send event with category and action
     *
     * @param category event's category
     * @param action   event's action type
     */
    public void sendEvent(String category, String action) {
        Tracker t = getDefaultTracker();
        // Nothing is sent until ActivityAbstract.analiticsId is set.
        if (t == null) {
            return;
        }
        t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
    }

    /**
     * Send error on current thread
     *
     * @param throwable Throws
     */
    public void sendError(Throwable throwable) {
        String threadName = Thread.currentThread().getName();
        sendError(throwable, threadName);
    }

    /**
     * Send error to Google Analitics.<br>
     * The report holds the thread name, the app version
     * and the stack trace.
     *
     * @param throwable  Throws
     * @param threadName Thread Name
     */
    public void sendError(Throwable throwable, String threadName) {
        String error = "Exception|Error in thread: " + threadName + "\n";
        String appVersion;
        try {
            // Version lookup can throw if the activity or package info is unavailable; the report
            // is then sent without a version line. Example line: "appVersion:Version:  1.2".
            appVersion = "Version: " + " " + ActivityAbstract.getActivity().getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ActivityAbstract.getActivity().getApplicationContext().getPackageName(),
                            0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            appVersion = null;
        }
        if (appVersion != null) {
            error = error + "appVersion:" + appVersion + "\n";
        }
        if (throwable != null) {
            throwable.printStackTrace();
            StringWriter stringWriter = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stringWriter));
            // As in errorToString(): with no "Caused by", the index is 0 and the whole trace is
            // kept.
            int index = Math.max(0, stringWriter.toString().indexOf("Caused by"));
            error = error + stringWriter.toString().substring(index);
        }
        Log.e("ERROR", error);

        try {
            // The full report goes out twice: as an event action and as a non-fatal exception hit.
            sendEvent("ERROR", error);
            Tracker t = getDefaultTracker();
            if (t == null) {
                return;
            }
            t.send(new HitBuilders.ExceptionBuilder()
                    .setDescription(
                            new StandardExceptionParser(ActivityAbstract.getActivity(),
                                    null)
                                    .getDescription(threadName, throwable))
                    .setFatal(false)
                    .build()
            );
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * Send to google analitics any view from the user interface.<br>
     * The view can be like MainMenu, PauseScreen, GameLayout and so on.
     *
     * @param name view short name like MainMenu, etc
     */
    public void sendScreen(String name) {
        Tracker t = getDefaultTracker();
        if (t == null) {
            return;
        }
        t.setScreenName(name);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * synchronized because the timer, pool threads and the UI thread all call it; only one tracker
     * gets created.
     */
    public synchronized Tracker getDefaultTracker() {
        // If the ID is set later, the next call creates the tracker.
        if (mTracker == null && ActivityAbstract.analiticsId != null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(ActivityAbstract.getActivity());
            mTracker = analytics.newTracker(ActivityAbstract.analiticsId);
        }
        return mTracker;
    }
}
