/*
 * Vertical, non-reversed linear layout manager whose smooth scrolling snaps the target item to the
 * start. Each smoothScrollToPosition request builds a PositionScroller, which takes its direction
 * from the enclosing manager and its alignment from getVerticalSnapPreference.
 */
package ru.melrano.directline.utils;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

    public LinearLayoutManagerWithSmoothScroller(Context context) {
        // Orientation and reverse order are fixed here, so callers cannot choose them through this
        // constructor.
        super(context, LinearLayoutManager.VERTICAL, false);
    }

    public class PositionScroller extends LinearSmoothScroller {

        public PositionScroller(Context context) {
            super(context);
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegates to the enclosing layout manager's computeScrollVectorForPosition for the same position.
            return LinearLayoutManagerWithSmoothScroller.this.computeScrollVectorForPosition(targetPosition);
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                              int position) {
        // A new scroller is built per request, with its target set by setTargetPosition before startSmoothScroll is called.
        RecyclerView.SmoothScroller positionScroller = new PositionScroller(recyclerView.getContext());
        positionScroller.setTargetPosition(position);
        startSmoothScroll(positionScroller);
    }
}
