package app.questions.view;

/**
 * Favorite changes; both calls carry the question's id and its row position.
 */
public interface RatingView extends CountsView {
    void onFavoriteRemoved(int questionId, int position);

    void onFavoriteAdded(int questionId, int position);
}
