/*
 * Turns raw touches on a RecyclerView into item taps and long presses using a GestureDetector.
 * Every intercepted event feeds the detector. A completed single tap is reported from
 * onInterceptTouchEvent, while a long press is reported from the detector's own callback; both
 * find the child under the touch point.
 */
package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a single tap on an item as onItemClick and a long press as onLongItemClick, with the
 * item's view and adapter position. A tap is consumed; other touches pass on to the list.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    public OnItemClickListener listener;
    public GestureDetector gestureDetector;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onLongItemClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here makes the detector's onTouchEvent return true for the
                // lifting event, which onInterceptTouchEvent reads as a tap.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // findChildViewUnder gives null over empty space between items, which is then
                // ignored.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && RecyclerItemClickListener.this.listener != null) {
                    RecyclerItemClickListener.this.listener.onLongItemClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        // Every event goes to the detector, so it also sees a gesture that leaves the item.
        boolean tap = gestureDetector.onTouchEvent(e);
        View child = view.findChildViewUnder(e.getX(), e.getY());
        if (tap && child != null && listener != null) {
            // getChildAdapterPosition can be RecyclerView.NO_POSITION (-1) for a child being
            // removed, and is passed on as it is.
            listener.onItemClick(child, view.getChildAdapterPosition(child));
            // Returning true claims the gesture, so the item's own views do not receive this tap.
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
