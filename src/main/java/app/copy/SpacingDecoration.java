/*
 * Puts spacing pixels above every item and also below the item at the adapter's last position.
 */
package app.copy;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;

    public SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = spacing;

        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        // A view without a holder compares as -1. That equals getItemCount() - 1 only when getItemCount() is 0.
        if ((holder != null ? holder.getAdapterPosition() : -1) == parent.getAdapter().getItemCount() - 1) {
            // Only the last row gets bottom space, so the list ends with the same gap that
            // separates its rows.
            outRect.bottom = spacing;
        }
    }
}
