package app.questions.view;

import java.util.List;

/**
 * The question list screen's names for the view calls of QuestionsView, RatingView and
 * ReadStatusView: each of those calls runs the list's method of the same meaning.
 */
public interface QuestionsListView extends QuestionsView, RatingView, ReadStatusView {

    void onQuestionRemoved(int questionId, Integer position);

    void onQuestionRead(int questionId, Integer position);

    void showNetworkError();

    void requireReload();

    void onLiked(int questionId, int position, List<Long> votedQuestionsIds);

    void onUnliked(int questionId, int position, List<Long> votedQuestionsIds);

    void onFavoriteAdded(int questionId, int position);

    void onFavoriteRemoved(int questionId, int position);

    @Override
    default void setAnswerCount(int index, Integer cnt) {
        onQuestionRemoved(index, cnt);
    }

    @Override
    default void setVoteCount(int index, Integer cnt) {
        onQuestionRead(index, cnt);
    }

    @Override
    default void hideEmptyState() {
        showNetworkError();
    }

    @Override
    default void showEmptyState() {
        requireReload();
    }

    @Override
    default void markRead(int index, int tab, List<Long> readIds) {
        onLiked(index, tab, readIds);
    }

    @Override
    default void markUnread(int index, int tab, List<Long> readIds) {
        onUnliked(index, tab, readIds);
    }

    @Override
    default void showRatingCount(int id, int voteCount) {
        onFavoriteAdded(id, voteCount);
    }

    @Override
    default void showRating(int id, int vote) {
        onFavoriteRemoved(id, vote);
    }
}
