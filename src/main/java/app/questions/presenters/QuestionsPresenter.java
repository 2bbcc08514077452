/*
 * Loads pages of questions and forwards them to the view, choosing between a filtered search
 * request and a plain list request whose results are also saved through the interactor. The branch
 * and the sort order come from mainPresenter's interactor state, while requests are sent through
 * this presenter's own interactor. Progress is shown before each request and hidden when it ends
 * in any way. onItemAction turns events from the shared stream into view calls.
 */
package app.questions.presenters;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.List;

import app.mvp.base.BasePresenter;
import app.mvp.base.BaseView;
import app.mvp.base.ProgressView;
import app.interactor.QuestionsInteractor;
import app.questions.actions.ItemAction;
import app.questions.sort.SortOrder;
import app.questions.view.QuestionsView;

import ru.melrano.directline.main.questions.beans.QuestionBean;
import ru.melrano.directline.main.questions.beans.entities.Question;

public class QuestionsPresenter extends BasePresenter {
    public CompositeDisposable disposables = new CompositeDisposable();
    public QuestionsInteractor interactor;
    public List<Question> questions = new ArrayList();
    public QuestionsView view;
    /**
     * A different class from this one despite the simple name; it must be assigned before
     * loadQuestions, which dereferences it without a check.
     */
    public app.interactor.QuestionsPresenter mainPresenter;

    public SortOrder getFilter() {
        return this.interactor.getSortOrder();
    }

    public void onQuestionsLoaded(QuestionBean questionBean) {
        QuestionsView questionsView = this.view;
        if (questionsView != null) {
            // With no view attached the page is dropped; the last-page flag is passed along
            // unchanged.
            questionsView.showQuestions(questionBean.getContent(), questionBean.isLast());
        }
    }

    public final Disposable subscribeToQuestions(Observable<QuestionBean> request) {
        Observable<QuestionBean> observedOnMain = request.observeOn(AndroidSchedulers.mainThread());
        // Runs once the stream terminates or is disposed
        Action onFinally = this::onLoadFinished;
        // Hiding progress in doFinally covers success, error and disposal alike, so a cleared
        // request does not leave progress showing.
        return observedOnMain.doFinally(onFinally).subscribe(this::onQuestionsLoaded, this::onLoadError, Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }

    @Override
    public void destroy() {
        if (!this.disposables.isDisposed()) {
            // clear() disposes current requests but keeps the container usable, unlike dispose()
            // in the other presenters, so loads can start again after destroy.
            this.disposables.clear();
        }
    }

    public void onLoadError(Throwable th) {
        QuestionsView questionsView = this.view;
        if (questionsView != null) {
            questionsView.showNetworkError();
        }
    }

    @Override
    public void setInteractor(QuestionsInteractor questionsInteractor) {
        this.interactor = questionsInteractor;
    }

    @Override
    public void setView(BaseView baseView) {
        this.view = (QuestionsView) baseView;
    }

    public void onLoadFinished() {
        ProgressView progressView = this.view;
        if (progressView != null) {
            progressView.hideProgress();
        }
    }

    public void loadQuestions(Integer lastId, Integer lastValue, String subjectCode) {
        int maxId;
        // hasLoaded selects the search endpoint, which adds the main presenter's search query and
        // does not save results; otherwise results are saved via saveQuestions.
        if (this.mainPresenter.interactor.state.hasLoaded) {
            // lastValue is the counter cursor and lastId the id cursor; null means the first page
            // and is sent as Integer.MAX_VALUE. Example: lastId 120 and lastValue 35 are sent as
            // 120 and 35.
            int maxCounter = Integer.MAX_VALUE;
            if (lastValue != null) {
                maxCounter = lastValue.intValue();
            }

            String searchQuery = this.mainPresenter.getSearchQuery();
            ProgressView progressView = this.view;
            if (progressView != null) {
                progressView.showProgress();
            }
            CompositeDisposable pending = this.disposables;
            QuestionsInteractor questionsInteractor = this.interactor;
            // Sort order here is read from mainPresenter's interactor, while getFilter reads this
            // presenter's.
            SortOrder sortOrder = this.mainPresenter.interactor.getSortOrder();
            int searchMaxId = lastId != null ? lastId.intValue() : Integer.MAX_VALUE;

            pending.add(subscribeToQuestions(questionsInteractor.applySchedulers(questionsInteractor.api.getFilteredQuestions(questionsInteractor.requestToken, sortOrder, searchMaxId, maxCounter, searchQuery, subjectCode))));
        } else {
            if (lastId == null) {
                maxId = Integer.MAX_VALUE;
            } else {
                maxId = lastId.intValue();
            }

            int maxCounter = lastValue == null ? Integer.MAX_VALUE : lastValue.intValue();
            ProgressView progressView = this.view;
            if (progressView != null) {
                progressView.showProgress();
            }
            CompositeDisposable pending = this.disposables;
            QuestionsInteractor questionsInteractor = this.interactor;

            // doOnNext saves each page before it reaches the main-thread subscriber.
            pending.add(subscribeToQuestions(questionsInteractor.applySchedulers(questionsInteractor.api.getQuestions(questionsInteractor.requestToken, this.mainPresenter.interactor.getSortOrder(), maxId, maxCounter, subjectCode).doOnNext(questionsInteractor::saveQuestions))));
        }
    }

    /**
     * Ordinal 0 requires a reload, 1 searches the text, 2 cancels search, 3 re-sorts and 6
     * updates the row. Favorite actions are ignored.
     */
    public void onItemAction(ItemAction itemAction) {
        // With no view attached every event is dropped.
        if (this.view != null) {
            int ordinal = itemAction.type.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            if (ordinal == 6) {
                                this.view.onQuestionUpdated(itemAction.itemId, itemAction.position);
                            }
                        } else {
                            this.view.onSortChanged();
                        }
                    } else {
                        this.view.onSearchCancelled();
                    }
                } else {
                    this.view.onSearchQuery(itemAction.text);
                }
            } else {
                this.view.requireReload();
            }
        }
    }
}
