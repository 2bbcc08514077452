package app.questions.view;

/**
 * Favourite marks; both calls carry the question id and its list position.
 */
public interface RatingView extends CountsView {
    void onFavoriteRemoved(int questionId, int position);

    void onFavoriteAdded(int questionId, int position);
}
