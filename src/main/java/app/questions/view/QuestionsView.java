package app.questions.view;

import java.util.List;

import app.mvp.base.ProgressView;

import ru.melrano.directline.main.questions.beans.entities.Question;

/**
 * Questions list view with its own reload flag and network error, beside the ProgressView
 * progress.
 */
public interface QuestionsView extends ProgressView {

    void requireReload();

    void showNetworkError();

    void showMessage(String message);

    /**
     * Errors are shown like any other message.
     */
    @Override
    default void showError(String message) {
        showMessage(message);
    }

    void onSearchQuery(String query);

    void onSearchCleared();

    /**
     * A search cancelled elsewhere clears this list's search, as onSearchCleared does.
     */
    default void onSearchCancelled() {
        onSearchCleared();
    }

    void reload();

    /**
     * A changed sort order reloads the list.
     */
    default void onSortChanged() {
        reload();
    }

    void showQuestions(List<Question> values, boolean totalSync);

    /**
     * position is a boxed Integer, so callers may pass null.
     */
    void onQuestionUpdated(int questionId, Integer position);

}
