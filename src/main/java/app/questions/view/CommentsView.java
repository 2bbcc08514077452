package app.questions.view;

import ru.melrano.directline.main.questions.beans.CommentsBean;

/**
 * View for a question's comments: vote updates by id, the comment count and the loaded comment
 * list.
 */
public interface CommentsView extends CountsView {

    void showVotes(int id, int vote);

    void showCommentCount(int commentCount);

    void showComments(CommentsBean bean);

}
