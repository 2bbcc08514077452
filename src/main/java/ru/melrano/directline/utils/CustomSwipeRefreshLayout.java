package ru.melrano.directline.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * This class detects the vertical scroll through intercepting moving motion events.
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Static, so every new instance overwrites the value shared by all instances.
     */
    public static int touchSlop;

    public float touchStartY;

    public boolean dragging = false;

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        touchSlop = AppUtils.dpToPx(context, 100.0F);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dragging = false;
        }
        // An intercepted or cancelled gesture never passes its UP here, so each new one starts over.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragging = false;
        }
        // The start point is taken on the first MOVE after an UP, not on DOWN, so distance counts
        // from where dragging began.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!dragging) {
                touchStartY = event.getY();
            }
            dragging = true;
            // Moves within touchSlop of that point stay with child views; past it the superclass
            // decides.
            if (Math.abs(event.getY() - touchStartY) > touchSlop) {
                return super.onInterceptTouchEvent(event);
            } else {
                return false;
            }
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }
}
