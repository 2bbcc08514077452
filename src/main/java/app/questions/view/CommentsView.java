package app.questions.view;

import ru.melrano.directline.main.questions.beans.CommentsBean;

/**
 * View for a question's comments: vote updates by id, the comment count and the loaded comment
 * list.
 */
public interface CommentsView extends CountsView {

    void showVotes(int id, int vote);

    void showCommentCount(int commentCount);

    /**
     * A deleted comment leaves the list, which showVotes redraws with one comment fewer.
     */
    default void removeComment(int id, int vote) {
        showVotes(id, vote);
    }

    /**
     * A posted comment raises the count and reloads the comments, as showCommentCount does.
     */
    default void onCommentAdded(int commentCount) {
        showCommentCount(commentCount);
    }

    void showComments(CommentsBean bean);

}
