package com.renvatra.abstract_game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.renvatra.abstract_game.GLES.GameViewASD;
import com.renvatra.abstract_game.gameplay.AnyLevel;
import com.renvatra.abstract_game.menu.MenuAbstract;
import com.renvatra.abstract_game.menu.Movable;
import com.renvatra.abstract_game.menu.Pause;
import com.renvatra.abstract_game.menu.ReliefTextView;
import com.renvatra.abstract_game.util.Storage;
import com.renvatra.abstract_game.util.UtilMetods;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * Главная активность игры.
 * Из подкласса создается игровое представление -
 * {@link #createGameView()}.
 * Для не начатого уровня шаг выполняет
 * {@link #stepNotStartedLevel()}.
 * Для старта уровня с заданным номером
 * требуется реализовать {@link #createGame(int)}.
 * Для запуска асинхронных задач следует пользоваться
 * {@link #runIt(Runnable)}.
 * Класс содержит поля и методы для работы
 * с экраном, звуком, рекламой и аналитикой.
 */
public abstract class ActivityAbstract extends Activity {

    /**
     * Google Analytics tracking ID; analytics is off while it is null.
     */
    public static String analiticsId;
    /**
     * Views moved on every timer tick.
     */
    private static final ArrayList<Movable> allMovable = new ArrayList<Movable>();
    /**
     * all active view, pause menu, etc, now shown to user.
     */
    private static final ArrayList<ActiveView> activeViewStack = new ArrayList<ActiveView>();
    /**
     * Game view rendered via GPU
     */
    private static GameViewASD gameViewASD;
    /**
     * Layout to place all other layout (buttons, game view, menu, etc)
     */
    private static FrameLayout mainFrame;
    /**
     * Screen width in pixels (f.e. 800px)
     */
    private static int screenW;
    /**
     * Screen height in pixels (f.e. 600px)
     */
    private static int screenH;
    /**
     * Current level.
     */
    public static AnyLevel anyLevel;
    /**
     * Main sound utility class
     */
    private static SoundsAbstract soundsAbstract;
    /**
     * Main menu.
     */
    public static MenuAbstract menuAbstract;
    /**
     * Game loop thread.
     */
    private static MyTimer myTimer;
    /**
     * Central class for showing ads.
     */
    private static AdsControl adsControl;
    /**
     * Utility class for send error/event reports to Google Analitycs
     */
    private static MyAnalitics myAnalitics;
    /**
     * Activity
     */
    private static Activity activity;
    /**
     * ID of the application banner at AdMob.
     */
    public static String admobBannerId = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Thread pool for background tasks.
     * They Must be run via {@link ActivityAbstract#runIt(Runnable)}.
     */
    private static ExecutorService executorService;
    /**
     * The default handler before addThrowableCatcher() set ownHandler in its place.
     */
    private static Thread.UncaughtExceptionHandler previousHandler, ownHandler;
    /**
     * Created on the UI thread by addScoreText() on first use; stays null until then.
     */
    public static ReliefTextView score;
    /**
     * Total of the stored level scores, as last set by updateScoreAllLevels().
     */
    public static int scoreInt;
    /**
     * Created on the UI thread by addLevelNumber() on first use.
     */
    public static ReliefTextView level;
    /**
     * Refreshed from storage each time getCurrentLevel() runs.
     */
    public static int levelInt;

    /**
     * View shown over the game that handles the back button and can be removed.<br>
     * Implementations add themselves to getActiveViewStack().
     */
    public interface ActiveView {
        /**
         * when the physical back button pressed this method called from ActivityAbstract.onBackPressed()
         */
        void backPressed();

        /**
         * remove from the stack (getActiveViewStack()) and clean up
         */
        void remove();
    }

    /**
     * adsControl is static, so every new instance replaces it; it is created here so it already
     * exists when onCreate() calls adsControl.onCreate().
     */
    public ActivityAbstract() {
        adsControl = new AdsControl();
    }

    /***
     * Uncaught errors are sent to analytics.
     */
    private void addThrowableCatcher() {
        // Replaces the default handler for every thread. It runs after myAnalitics is assigned in
        // onCreate(), because the handler calls it. The handler found before this class set its
        // own is kept and still called, so the app still ends; a later activity keeps it too.
        if (Thread.getDefaultUncaughtExceptionHandler() != ownHandler)
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(ownHandler = new Thread
                .UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                myAnalitics.sendError(e);
                if (previousHandler != null)
                    previousHandler.uncaughtException(thread, e);
            }
        });
    }

    /**
     * Преобразует исключение в строку, начиная
     * с первой причины ("Caused by"), если она есть.
     *
     * @param throwable exception to be displayed
     * @return stack trace text
     */
    public static String errorToString(Throwable throwable) {
        // Returned unchanged when throwable is null.
        String error = "Exception|Error: \n";
        if (throwable != null) {
            throwable.printStackTrace();
            StringWriter stringWriter = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stringWriter));
            // indexOf gives -1 when there is no "Caused by", and max(0, -1) = 0 then keeps the
            // whole trace.
            int index = Math.max(0, stringWriter.toString().indexOf("Caused by"));
            error = "Exception|Error: \n" + stringWriter.toString().substring(index);
        }
        return error;
    }

    /***
     * Run a task in background thread pool, thus not blocking ui.
     *
     * @param callable represent action "running in background"
     * @return the task's future, or null if the task was rejected
     */
    public static Future<?> runIt(Callable<?> callable) {
        // The pool is built lazily and rebuilt after stopAllThreads() has shut it down. At most 10
        // tasks run at once and the rest wait in the queue.
        if (executorService != null) {
            if (executorService.isShutdown()) {
                executorService = Executors.newFixedThreadPool(10);
            }
        } else {
            executorService = Executors.newFixedThreadPool(10);
        }
        Future<?> result = null;
        try {
            result = executorService.submit(callable);
        } catch (RejectedExecutionException e) {
            executorService.shutdownNow();
            executorService = Executors.newFixedThreadPool(10);
        }
        return result;
    }

    /***
     * Run a task in background thread pool, thus not blocking ui.
     *
     * @param runnable represent action "running in background"
     */
    public static void runIt(Runnable runnable) {
        if (executorService != null) {
            if (executorService.isShutdown()) {
                executorService = Executors.newFixedThreadPool(10);
            }
        } else {
            executorService = Executors.newFixedThreadPool(10);
        }
        try {
            // On rejection this task is dropped and only the pool is replaced.
            executorService.execute(runnable);
        } catch (RejectedExecutionException e) {
            executorService.shutdownNow();
            executorService = Executors.newFixedThreadPool(10);
        }
    }

    /**
     * Stops all threads (which added through {@link ActivityAbstract#runIt(Runnable)})
     */
    private void stopAllThreads() {
        // Interrupts running tasks and discards queued ones. The next runIt() builds a new pool.
        if (executorService != null)
            executorService.shutdownNow();
    }

    public static MyTimer getMyTimer() {
        return myTimer;
    }

    public static ArrayList<ActiveView> getActiveViewStack() {
        return activeViewStack;
    }

    public static ArrayList<Movable> getAllMovable() {
        return allMovable;
    }

    public static AnyLevel getLevel() {
        return anyLevel;
    }

    public static GameViewASD getGameViewASD() {
        return gameViewASD;
    }

    public static FrameLayout getMainFrame() {
        return mainFrame;
    }

    public static int getScreenW() {
        return screenW;
    }

    public static int getScreenH() {
        return screenH;
    }

    public static SoundsAbstract getSound() {
        return soundsAbstract;
    }

    public static AdsControl getAdsControl() {
        return adsControl;
    }

    public static MyAnalitics getMyAnalitics() {
        return myAnalitics;
    }

    public static Activity getActivity() {
        return activity;
    }


    /**
     * Initializes the layout, the game view, the analitics and sounds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView().
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mainFrame = new FrameLayout(this);
        setContentView(mainFrame);
        // Set before MyAnalitics is created, because its error reports read getActivity().
        activity = this;
        myAnalitics = new MyAnalitics();
        addThrowableCatcher();
        soundsAbstract = new SoundsAbstract();
        // Screen size is read before createGameView(), so the game view can use getScreenW() and
        // getScreenH().
        getScreenSize();
        gameViewASD = createGameView();
        // Index 0 keeps the game view at the bottom; the score and level views are inserted above
        // it at index 1.
        mainFrame.addView(gameViewASD, 0);
        adsControl.onCreate();
    }

    /**
     * Create GLviewASD, something what render a games content.
     *
     * @return view created
     */
    protected GameViewASD createGameView() {
        // Subclasses override this; the default null is passed to mainFrame.addView() as is.
        return null;
    }

    /**
     * Called by the timer on every tick while the level is running
     * and no active view is shown; calls {@link AnyLevel#levelStep()}
     */
    public void step() {
        // The timer also calls this while no level exists, and it catches what is thrown here.
        getLevel().levelStep();
    }

    /**
     * Called by the timer on every tick while the level exists
     * but is not started.
     */
    public void stepNotStartedLevel() {

    }

    /**
     * Counts calls and, from the 20th on, asks the user once
     * to rate the app in the market.
     */
    public static void askFeedback() {
        // Once the flag is true, calls are no longer counted and the dialog never appears again.
        boolean feedback = Storage.getBoolean("feedback", activity);
        if (feedback) {
            return;
        }
        int count = Storage.getInt("feedback_count", activity);
        // The count is read before the increment. If it starts at 0, calls 1 to 20 only count, and
        // the 21st call (stored count 20) shows the dialog.
        Storage.setInt("feedback_count", activity, count + 1);
        if (count < 20) {
            return;
        }

        // Sets adsControl.lastAdTime to now when the dialog is about to show.
        adsControl.lastAdTime = System.currentTimeMillis();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(activity.getResources().getString(R.string.feedback2))
                        .setCancelable(true)
                        .setIcon(R.drawable.enot)
                        .setTitle(R.string.feedback1)
                        .setPositiveButton(activity.getResources().getString(R.string.feedback),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        try {
                                            String PackageName = activity.getPackageName();
                                            Intent myintent = new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("market://details?id=" + PackageName));
                                            // With NO_HISTORY the market screen is not kept in the
                                            // back stack once the user leaves it.
                                            myintent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                            // The flag is set before startActivity(), so a failed
                                            // launch still counts as answered.
                                            Storage.setBoolean("feedback", activity, true);
                                            getMyAnalitics().sendEvent("Feedback", "yes");
                                            activity.startActivity(myintent);
                                        } catch (Exception | Error e) {
                                            getMyAnalitics().sendError(e);
                                        }
                                    }
                                })
                        .setNegativeButton(activity.getResources().getString(R.string.Close),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        getMyAnalitics().sendEvent("Feedback", "no");
                                    }
                                });
                AlertDialog alert = builder.create();
                // The flag is set as soon as the dialog is shown, so it appears at most once
                // whatever the user taps.
                Storage.setBoolean("feedback", activity, true);
                getMyAnalitics().sendEvent("Feedback", "ask");
                alert.show();
            }
        });
    }

    /**
     * show in main thread containing all buttons
     */
    public void showMenu() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built on the UI thread because it creates views.
                new MenuAbstract();
            }
        });
    }

    public abstract void createGame(int levelNumber);

    /**
     * Removal from the stack of active elements
     * all that user can see over main gui
     */
    public static void clearActiveStack() {
        // Iterates from the top down because remove() takes each view off this same list; a
        // forward loop would skip entries. A failing view is reported and the loop moves on.
        for (int i = activeViewStack.size() - 1; i >= 0; i--) {
            try {
                activeViewStack.get(i).remove();
            } catch (Exception e) {
                getMyAnalitics().sendError(e);
            }
        }
    }

    /**
     * Re-reads the screen size and rebuilds what is shown over the game:
     * the pause screen for a started level, otherwise the menu.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The size is refreshed first so the pause screen or menu built next uses the new
        // dimensions. The stack is cleared so views laid out for the old size do not stay on
        // screen.
        getScreenSize();
        clearActiveStack();
        if (isLevelStarted()) {
            new Pause(this);
        } else {
            showMenu();
        }
        super.onConfigurationChanged(newConfig);
    }

    protected boolean isLevelStarted() {
        return anyLevel != null && anyLevel.isStarted();
    }

    /**
     * Reports the "result" extra of the returned intent to analytics.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is null when the returned activity set no result intent.
        if (data == null) {
            return;
        }
        String result = data.getStringExtra("result");
        myAnalitics.sendEvent("AD", result);
        Log.d("AD", "" + result);
    }

    private void getScreenSize() {
        Point point = UtilMetods.getScreenParams(this);
        // Every layout computation reads these, so they must be set before any view is sized.
        screenW = point.x;
        screenH = point.y;
    }

    /**
     * Shows the score text in the top right corner,
     * creating the view on first use.
     *
     * @param text combined text
     */
    public static void addScoreText(final String text) {
        getActivity().runOnUiThread(new Runnable() {
            @SuppressLint("RtlHardcoded")
            @Override
            public void run() {
                try {
                    if (score == null) {
                        score = new ReliefTextView(getActivity());
                        score.setTextColor(Color.WHITE);
                        score.setGravity(Gravity.CENTER);
                        // l is one third of the shorter side. For 800x600, l = 200 and the box is
                        // 200x66.
                        int l = Math.min(screenW, getScreenH()) / 3;
                        FrameLayout.LayoutParams layoutParams =
                                new FrameLayout.LayoutParams(l, l / 3);
                        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
                        score.setBackgroundResource(R.drawable.frame1);
                        // Index 1 keeps it above the game view, which is at index 0.
                        mainFrame.addView(score, 1, layoutParams);
                    }
                    Log.d("scoreText", text);
                    score.setText(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void addLevelNumber() {
        getActivity().runOnUiThread(new Runnable() {
            @SuppressLint("RtlHardcoded")
            @Override
            public void run() {
                try {
                    if (level == null) {
                        level = new ReliefTextView(getActivity());
                        level.setTextColor(Color.WHITE);
                        level.setGravity(Gravity.CENTER);
                        int l = Math.min(screenW, getScreenH()) / 3;
                        FrameLayout.LayoutParams layoutParams =
                                new FrameLayout.LayoutParams(l, l / 3);
                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                        level.setBackgroundResource(R.drawable.frame1);
                        mainFrame.addView(level, 1, layoutParams);
                    }
                    // Uses levelInt as last set by getCurrentLevel().
                    String text = getActivity().getString(R.string.level) + ": " + levelInt;
                    level.setText(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static int getCurrentLevel() {
        // Side effect: levelInt is also updated.
        levelInt = Storage.getInt("levelId", activity);
        return levelInt;
    }

    /**
     * Sums the stored scores of all levels below the current one
     * and shows the total.
     */
    public static void updateScoreAllLevels() {
        // Does nothing until addScoreText() has created the view.
        if (score == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int levelScore = 0;
                // Sums level_0 up to the current level minus one; with current level 3, that is
                // level_0 + level_1 + level_2. getCurrentLevel() is read from storage on every
                // iteration.
                for (int i = 0; i < getCurrentLevel(); i++) {
                    levelScore = levelScore + Storage.getInt("level_" + i, activity);
                }
                scoreInt = levelScore;
                // The label and the number are joined with no separator.
                String text = activity.getString(R.string.score) + String.valueOf(levelScore);
                Log.d("scoreText", "updateScoreAllLevels" + text);
                score.setText(text);
            }
        });
    }

    @Override
    protected void onStart() {
        adsControl.onStart();
        super.onStart();
    }

    /**
     * We initialize timer.<br>
     * timer is responsible of the running ALL animations.<br>
     * it also calls {@link ActivityAbstract#step()}<br>
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("Activity", "resume");
        if (myTimer != null) {
            // The old timer is interrupted before a new one starts; MyTimer also stops itself once
            // it is no longer the current one.
            myTimer.interrupt();
        }
        myTimer = new MyTimer();
        myTimer.start();
        // Returning to a started level always shows the pause screen rather than resuming play
        // directly.
        if (anyLevel != null && anyLevel.isStarted()) {
            new Pause(this);
        } else {
            showMenu();
        }
        adsControl.onResume();
    }

    /**
     * Stops background tasks and the timer.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.d("Activity", "pause");
        // Background tasks are cut off here; runIt() creates a new pool after resume.
        stopAllThreads();
        // The timer thread ends; onResume() starts a new one.
        myTimer.interrupt();
        adsControl.onPause();
    }

    @Override
    protected void onStop() {
        adsControl.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        adsControl.onDestroy();
        super.onDestroy();
    }

    /**
     * Ads handle the press first, then the topmost active view.
     * With no active view, the menu is shown and music stops.
     */
    @Override
    public void onBackPressed() {
        // A true result means ads consumed the press.
        if (adsControl.onBackPressed()) {
            return;
        }
        try {
            if (activeViewStack.isEmpty()) {
                showMenu();
                getSound().stopMusic();
            } else {
                // Only the topmost view, the last one added, receives the press.
                activeViewStack.get(activeViewStack.size() - 1).backPressed();
            }
        } catch (Throwable throwable) {
            myAnalitics.sendError(throwable);
        }
    }
}
