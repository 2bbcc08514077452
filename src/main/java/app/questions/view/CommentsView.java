package app.questions.view;

import ru.melrano.directline.main.questions.beans.CommentsBean;

/**
 * View for a question's comments: a removed comment, an added comment and the loaded comment
 * list.
 */
public interface CommentsView extends CountsView {

    void removeComment(int questionId, int position);

    void onCommentAdded(int questionId);

    void showComments(CommentsBean bean);

}
