package ru.melrano.directline.utils;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.p.c.o;

public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

    public LinearLayoutManagerWithSmoothScroller(Context context) {
        // The context argument is unused; the layout is always vertical and not reversed.
        super(LinearLayoutManager.VERTICAL, false);
    }

    public class PositionScroller extends o {

        public PositionScroller(Context context) {
            super(context);
        }

        // snap to start
        @Override
        public int f() {
            return -1;
        }

        @Override
        public PointF a(int targetPosition) {
            // Delegates to the enclosing layout manager's a for the same position.
            return LinearLayoutManagerWithSmoothScroller.this.a(targetPosition);
        }
    }

    @Override
    public void V0(RecyclerView recyclerView, RecyclerView.x state,
                              int position) {
        // A new scroller is built per request, with its target set in field a before W0 is called.
        RecyclerView.w positionScroller = new PositionScroller(recyclerView.getContext());
        positionScroller.a = position;
        W0(positionScroller);
    }
}
