/*
 * Helpers that move through the app under Robolectric the way a user would, as static calls with
 * no shared state. The launcher is built, its Start button is clicked, and `started` checks the
 * intent that click produced and builds the next activity from it. `editor` then clicks a grid
 * entry to reach the editor. `press` answers the latest dialog, and `touch` and `drag` feed
 * synthetic touch events to any view.
 */
package ff.couple.photosuit.man.boy.dual.photo.suit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import ff.couple.photosuit.man.boy.dual.photo.suit.Activity.ImageEditAct;
import ff.couple.photosuit.man.boy.dual.photo.suit.Activity.SelectFrameAct;
import ff.couple.photosuit.man.boy.dual.photo.suit.splash.LauncherActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Walks the app from its launcher as a user would, for the tests. */
public final class AppFlow {
    /**
     * Only static helpers, so no instances are made.
     */
    private AppFlow() {
    }

    public static LauncherActivity launcher() {
        // `setup()` runs the activity through create, start, post-create, resume and visible, so
        // its views are laid out before a test clicks them.
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    /** Creates the activity that {@code from} started last, from the intent that it used. */
    public static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
        // The intent is taken off the shadow's queue of started activities, so each start is
        // checked once and a later call sees the next one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Comparing class names makes a wrong target fail with both names in the message.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The new activity is built from the very intent it was started with, so any extras it
        // reads from `getIntent()` are present.
        return Robolectric.buildActivity(type, intent).setup();
    }

    public static SelectFrameAct framePicker() {
        LauncherActivity launcher = launcher();
        launcher.findViewById(R.id.btnStart).performClick();
        return started(launcher, SelectFrameAct.class).get();
    }

    public static ActivityController<ImageEditAct> editor(SelectFrameAct frames, int position) {
        GridView grid = frames.findViewById(R.id.frameGrid);
        // The grid child at `position` must already be laid out, which `setup()` ensures for the
        // visible rows; the position doubles as the item id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return started(frames, ImageEditAct.class);
    }

    /** Presses a button of the dialog shown last; its listener runs from the main looper. */
    public static void press(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The app may show either the AndroidX or the platform `AlertDialog`, and neither is a
        // subclass of the other, so each gets its own cast.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        // Idling the main looper runs any work the button's listener posted, so its effects are
        // visible as soon as this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static boolean touch(View view, int action, float x, float y) {
        // A single-pointer event with down time 0, the current uptime as event time and meta state
        // 0.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        boolean handled = view.dispatchTouchEvent(event);
        // The event is recycled only after dispatch has finished with it.
        event.recycle();
        return handled;
    }

    /** Down at the first point, moves in ten steps to the second, then up. */
    public static void drag(View view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 10; i++) {
            // Each step adds a tenth of the span; for x from 0 to 40 the moves land on 4, 8, …,
            // 40, so the last move already sits on the end point.
            touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }
}
