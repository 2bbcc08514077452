package app.copy;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.l_2 {

    public final int spacing;

    public SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void d(Rect outRect, View view, RecyclerView parent, RecyclerView.x state) {
        // Every item gets top spacing. Only the last one also gets bottom spacing.
        outRect.top = spacing;

        RecyclerView.a0 holder = RecyclerView.K(view);
        // A view without a holder compares as -1. That equals g() - 1 only when g() is 0.
        if ((holder != null ? holder.e() : -1) == parent.getAdapter().g() - 1) {
            outRect.bottom = spacing;
        }
    }
}
