package app.questions.view;

import app.mvp.base.BaseView;

/**
 * Base for the question views: calls about one question, by its id and its row position.
 */
public interface CountsView extends BaseView {

    void onQuestionRemoved(int questionId, Integer position);

    void onQuestionRead(int questionId, Integer position);

}
