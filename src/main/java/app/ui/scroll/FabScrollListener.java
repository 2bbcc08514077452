/*
 * Hides the host's fab and slides txtShowNewQuestions to translation 0 after more than 25 px of
 * downward scroll, then reverses both after more than 25 px of upward scroll. scrollDelta sums
 * only scroll in the direction that would change the current state and resets on each change. The
 * host must be a MainFragment, since every change casts it.
 */
package app.ui.scroll;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import ru.melrano.directline.utils.AppUtils;

import ru.melrano.directline.main.MainFragment;

public class FabScrollListener extends RecyclerView.OnScrollListener {
    public ScrollListenerHost host;
    public int scrollDelta = 0;
    public boolean fabVisible = true;

    public FabScrollListener(ScrollListenerHost host) {
        this.host = host;
    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        // With the fab shown, dy of 10, 10, 10 brings scrollDelta to 30; the check runs before the
        // add, so the hide starts on the fourth event.
        if (fabVisible && scrollDelta > 25) {
            ((MainFragment) host).fab.animate().translationY(AppUtils.dpToPx(((MainFragment) host).getContext(), 16) + ((MainFragment) host).fab.getHeight()).setInterpolator(new AccelerateInterpolator(2)).start();
            (((MainFragment) host)).txtShowNewQuestions.animate().translationY(0).setInterpolator(new AccelerateInterpolator(2)).start();
            scrollDelta = 0;
            fabVisible = false;

        } else if (!fabVisible && scrollDelta < -25) {
            (((MainFragment) host)).fab.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
            (((MainFragment) host)).txtShowNewQuestions.animate().translationY(AppUtils.dpToPx(((MainFragment) host).getContext(), 60)).setInterpolator(new DecelerateInterpolator(2)).start();
            scrollDelta = 0;
            fabVisible = true;
        }

        if ((fabVisible && dy > 0) || (!fabVisible && dy < 0)) {
            scrollDelta += dy;
        }
    }
}
