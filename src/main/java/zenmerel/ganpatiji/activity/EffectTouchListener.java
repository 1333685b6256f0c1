/*
 * Detects a single tap on a RecyclerView item and reports the child view and its adapter position
 * to the listener, without consuming any touch. The GestureDetector returns true only for the up
 * event of a tap, so scrolls and long presses report nothing.
 */
package zenmerel.ganpatiji.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a single tap on an item of the effect strip with the item's view and position.
 */
public class EffectTouchListener implements RecyclerView.OnItemTouchListener {

    public interface OnEffectTappedListener {
        void onEffectTapped(View view, int position);
    }

    private final OnEffectTappedListener listener;
    private final GestureDetector gestureDetector;

    public EffectTouchListener(Context context, OnEffectTappedListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent return true for the tap's up
                // event, which is what onInterceptTouchEvent tests.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        // Only events over a child reach the detector.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            listener.onEffectTapped(child, view.getChildAdapterPosition(child));
        }
        // Returning false leaves the events with the RecyclerView, so scrolling still works and
        // this class's onTouchEvent is never called.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
