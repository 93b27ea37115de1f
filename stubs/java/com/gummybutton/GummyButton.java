// Stand-in for the bouncy-button library: a button that runs its action when tapped.
package com.gummybutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/** A Button (text from android:text) that shrinks a little while pressed; a tap runs its action. */
public class GummyButton extends Button {
    /** The tap action; gets the tap's up event, or null for a programmatic click. */
    public interface Action {
        void onAction(MotionEvent e);
    }

    private Action action;
    private MotionEvent upEvent;

    public GummyButton(Context context) {
        super(context);
    }

    public GummyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAction(Action action) {
        this.action = action;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int act = event.getActionMasked();
        float scale = act == MotionEvent.ACTION_DOWN ? 0.92f : act == MotionEvent.ACTION_MOVE ? getScaleX() : 1f;
        setScaleX(scale);
        setScaleY(scale);
        if (act == MotionEvent.ACTION_UP) {
            if (upEvent != null) upEvent.recycle();
            upEvent = MotionEvent.obtain(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        MotionEvent e = upEvent;
        upEvent = null;
        if (action != null) {
            action.onAction(e);
            handled = true;
        }
        if (e != null) e.recycle();
        return handled;
    }
}
