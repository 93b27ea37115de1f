// Stand-in for the view-animation library: plays a named technique on a view.
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;

public final class AnimationHelper {
    private AnimationHelper() {
    }

    /** Plays {@code technique} on {@code view} after {@code delay} ms; {@code repeat} loops it forever. */
    public static void animate(View view, Techniques technique, long duration, long delay, boolean repeat) {
        // Only scales the view by the technique's scale values, whatever the technique, while each
        // of the library's techniques runs its own animator.
        ObjectAnimator x = ObjectAnimator.ofFloat(view, View.SCALE_X, technique.scaleX);
        ObjectAnimator y = ObjectAnimator.ofFloat(view, View.SCALE_Y, technique.scaleY);
        for (ObjectAnimator a : new ObjectAnimator[]{x, y}) {
            a.setRepeatCount(repeat ? ValueAnimator.INFINITE : 0);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(x, y);
        set.setDuration(duration);
        set.setStartDelay(delay);
        set.start();
    }
}
