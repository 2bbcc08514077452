package app.questions.view;

/**
 * Rating view; both calls identify the rated item by id, not by list index.
 */
public interface RatingView extends CountsView {
    void showRating(int id, int vote);

    void showRatingCount(int id, int voteCount);
}
