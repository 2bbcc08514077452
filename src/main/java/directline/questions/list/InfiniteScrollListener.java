/*
 * Asks the questions fragment for the next page when the user scrolls down near the end of the
 * list. Once it fires it switches itself off through loadingEnabled, and only code outside this
 * class can switch it back on.
 */
package directline.questions.list;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.melrano.directline.main.questions.list.QuestionsFragment;

public class InfiniteScrollListener extends RecyclerView.OnScrollListener {

    public LinearLayoutManager layoutManager;
    public QuestionPagingListener callbacks;

    public boolean loadingEnabled = true;

    public InfiniteScrollListener(LinearLayoutManager layoutManager, QuestionPagingListener callbacks) {
        this.layoutManager = layoutManager;
        this.callbacks = callbacks;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        if (dy > 0 && loadingEnabled) {

            // This is the adapter's total item count: with 50 items, a load starts once the last
            // visible position passes 40.
            int visibleItemCount = recyclerView.getAdapter().getItemCount();
            int lastItemPosition = layoutManager.findLastVisibleItemPosition();

            // got "10" items before the bottom:
            if (lastItemPosition > (visibleItemCount - 10) && !((QuestionsFragment) callbacks).hasMore) {

                // Cleared before loading so further scroll events do not request the same page
                // again.
                loadingEnabled = false;
                ((QuestionsFragment) callbacks).loadQuestions();
            }
        }
    }
}
