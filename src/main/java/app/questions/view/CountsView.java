package app.questions.view;

import app.mvp.base.BaseView;

/**
 * Base for the question views: a question gone from the server, or one to show again.
 */
public interface CountsView extends BaseView {

    void onQuestionRemoved(int questionId, Integer position);

    void setVoteCount(int questionId, Integer position);

}
