package app.questions.view;

import java.util.List;

/**
 * Like changes carry the question's id, its row position and the full list of liked ids.
 */
public interface ReadStatusView extends CountsView {

    void onLiked(int questionId, int position, List<Long> likedIds);

    void onUnliked(int questionId, int position, List<Long> likedIds);

}
