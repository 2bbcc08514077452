package app.questions.view;

import java.util.List;

import app.mvp.base.ProgressView;

import ru.melrano.directline.main.questions.beans.entities.Question;

/**
 * Questions list view: pages, search, sort and reload requests, row updates.
 */
public interface QuestionsView extends ProgressView {

    void requireReload();

    void showNetworkError();

    void onSearchQuery(String query);

    void onSearchCleared();

    void reload();

    void showQuestions(List<Question> values, boolean totalSync);

    /**
     * position is a boxed Integer, so callers may pass null.
     */
    void onQuestionUpdated(int questionId, Integer position);

}
