/*
 * Handles subject-list and question-submission callbacks for a SubjectsView, with a
 * QuestionsInteractor and a CompositeDisposable for subscriptions. setView must run before any
 * callback, since each one uses the view.
 */
package app.subjects.presenter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;

import app.interactor.QuestionsInteractor;
import app.mvp.base.BasePresenter;
import app.mvp.base.BaseView;

import ru.melrano.directline.core.beans.BaseBean;
import ru.melrano.directline.core.mvc.BaseBeanException;
import ru.melrano.directline.main.questions.beans.entities.Subject;

public class SubjectsPresenter extends BasePresenter {
    public SubjectsView view;
    public QuestionsInteractor interactor;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public List<Subject> subjects = new ArrayList<>();

    /**
     * Fills the subjects field with the non-deleted map values and returns that same list. Order
     * follows the map's iteration.
     */
    public List mapSubjects(Map map) {
        // Clearing reuses the same list object, so a list returned earlier changes on the next
        // call.
        subjects.clear();
        // Unchecked cast: a map value that is not a Subject throws ClassCastException inside the
        // loop.
        for (Subject currentSubject : (Collection<Subject>) map.values()) {
            if (!currentSubject.isDeleted()) {
                subjects.add(currentSubject);
            }
        }
        return subjects;
    }

    public void onSubjectsLoaded(List list) {
        this.view.showSubjects(list);
    }

    public void onQuestionPosted(BaseBean baseBean) {
        this.view.showSubmitted();
    }

    public void onQuestionError(Throwable th) {
        try {
            // The code value is discarded. A BaseBeanException is printed, and progress is hidden
            // whether or not it was raised.
            getBaseBean(th).getCode().intValue();
        } catch (BaseBeanException e) {
            e.printStackTrace();
        }
        this.view.hideProgress();
    }

    @Override
    public void destroy() {
        // Skips dispose when the container is already disposed.
        if (!this.disposables.isDisposed()) {
            this.disposables.dispose();
        }
    }

    public void onQuestionComplete() {
        this.view.hideProgress();
    }

    @Override
    public void setInteractor(QuestionsInteractor questionsInteractor) {
        this.interactor = questionsInteractor;
    }

    @Override
    public void setView(BaseView baseView) {
        this.view = (SubjectsView) baseView;
    }
}
