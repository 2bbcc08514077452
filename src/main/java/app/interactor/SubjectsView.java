package app.interactor;

import java.util.List;

import app.mvp.base.ProgressView;

import ru.melrano.directline.main.questions.beans.entities.Subject;

/**
 * Интерфейс отображения тем
 */
public interface SubjectsView extends ProgressView {

    /**
     * Отображение списка тем
     *
     * @param subjects список тем
     */
    void showSubjects(List<Subject> subjects);

}
