/*
 * Screen callbacks for SubjectsPresenter: showing the subject list and confirming a submitted
 * question.
 */
package app.subjects.presenter;

import java.util.List;

import app.mvp.base.ProgressView;

import ru.melrano.directline.main.questions.beans.entities.Subject;

public interface SubjectsView extends ProgressView{
  void showSubjects(List<Subject> subjects);

  void showSubmitted();
}
