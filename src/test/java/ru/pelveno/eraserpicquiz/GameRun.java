package ru.pelveno.eraserpicquiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Starts the game as its launcher does and plays it as a player would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameRun {
    ActivityController<Games> menuController;
    Games menu;

    /** Frames run only as the main looper's clock goes on, so that animations can be seen moving. */
    @Before
    public void runFramesWithTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    void startGame() {
        // setup() takes the menu through create, start and resume, so its views exist before
        // settle() runs.
        menuController = Robolectric.buildActivity(Games.class).setup();
        menu = menuController.get();
        settle();
    }

    ListView openSettings() {
        menu.findViewById(R.id.seting).performClick();
        idle(20);
        // The settings list shares the id R.id.seting with the menu button, so it is looked up in
        // the latest dialog, not in the menu.
        return ShadowDialog.getLatestDialog().findViewById(R.id.seting);
    }

    /** Lets the work that the activities hand to a thread reach the main looper, then runs it. */
    static void settle() {
        try {
            // This is real time, not the looper's clock, because a worker thread does not move
            // with the paused looper.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle(50);
    }

    /** Runs the main looper for that long, in steps shorter than a frame, as the time goes on a device. */
    static void idle(long millis) {
        // The last step is cut short, so idle(12) runs 5, 5 and 2 ms and never goes past the time
        // asked for.
        for (long step = 0; step < millis; step += 5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(5, millis - step)));
        }
    }

    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        // This takes the intent off the queue, so a second call gives the activity started after
        // it.
        Intent next = shadowOf(from).getNextStartedActivity();
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        settle();
        return controller;
    }

    ActivityController<MainActivity> gameController;

    MainActivity play() {
        startGame();
        menu.findViewById(R.id.game).performClick();
        idle(20);
        gameController = follow(menu, MainActivity.class);
        return gameController.get();
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static void touch(View view) {
        // Only a down event is sent and no up follows, so a view must react on the down alone.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle(20);
    }

    static void clickItem(ListView list, int position) {
        // The row view, position and id all come from the adapter, and the id is the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle(20);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
