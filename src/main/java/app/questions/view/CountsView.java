package app.questions.view;

import app.mvp.base.BaseView;

/**
 * Base for the question views: updates one row's answer or vote count by its index.
 */
public interface CountsView extends BaseView {

    void setAnswerCount(int index, Integer cnt);

    void setVoteCount(int index, Integer cnt);

}
