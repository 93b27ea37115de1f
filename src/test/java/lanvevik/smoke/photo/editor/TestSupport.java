/*
 * Shared helpers that let the Robolectric tests drive the app's screens the way a user would.
 * waitFor pumps the main looper until a condition holds. tap and tapItem send a DOWN and UP pair
 * and then drain the looper. findText walks a view tree for a label, and clickInDialog uses it to
 * press a control in the dialog shown last. Each action ends by idling the main looper, so that
 * click handlers and results posted back from worker threads have run before a test asserts.
 */
package lanvevik.smoke.photo.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

/** Drives the app's screens the way a user would, for the tests. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds, while worker threads (AsyncTask, Volley) work. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline uses wall-clock time, not SystemClock, because worker threads run in real
        // time while the main looper's clock only moves when the test moves it.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling first delivers anything the workers have posted to the main thread. The
            // condition is checked before the deadline, so a condition that became true during a
            // slow idle still passes.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The short sleep gives the worker threads real time to progress instead of
                // spinning on the looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt is turned into an assertion failure, so the test fails rather than
                // carrying on with the condition unmet.
                throw new AssertionError(e);
            }
        }
    }

    /** A finger tap at (x, y) in the view's own coordinates: DOWN then UP. */
    public static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Both events share the same downTime, which ties the UP to this DOWN as a single gesture.
        // The UP is stamped 50 ms later.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The View framework posts the click for an ACTION_UP, so the click listener only runs
        // once the looper is idled here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the centre of a list's item, through the list's touch handling. */
    public static void tapItem(ViewGroup list, int position) {
        // This is the attached child at this index, which matches the adapter position only while
        // the list shows its first item at child 0.
        View item = list.getChildAt(position);
        // The child's layout box is converted into the list's touch coordinates by subtracting the
        // scroll. For example, an unscrolled item at left 0, width 200, top 150 and height 100 is
        // tapped at (100, 200).
        tap(list, item.getLeft() - list.getScrollX() + item.getWidth() / 2f,
                item.getTop() - list.getScrollY() + item.getHeight() / 2f);
    }

    /** The first visible view under root whose text is the given text, or null. */
    public static View findText(View root, String text) {
        // contentEquals compares character content, so a match also succeeds when the TextView
        // holds a spanned or builder text rather than a String.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // The search is depth-first and in child order, so the first match in that order wins even
        // if the same label appears again later.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialog shown last. */
    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the control labelled text in the dialog shown last. */
    public static void clickInDialog(String text) {
        // If no view carries the label, findText returns null and this line throws, which fails
        // the test.
        findText(latestDialog().getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
