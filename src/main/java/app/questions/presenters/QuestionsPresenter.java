package app.questions.presenters;

import g.a.d_2;
import g.a.j.b_2;
import g.a.k.c_2;

import java.util.ArrayList;
import java.util.List;

import app.mvp.base.BasePresenter;
import app.mvp.base.BaseView;
import app.mvp.base.ProgressView;
import app.interactor.QuestionsInteractor;
import app.interactor.UserState;
import app.questions.actions.ItemAction;
import app.questions.sort.SortOrder;
import app.questions.view.QuestionsView;

import ru.melrano.directline.main.questions.beans.QuestionBean;
import ru.melrano.directline.main.questions.beans.entities.Question;

/**
 * Loads question pages, in search mode or plain mode, and reacts to item actions posted by the
 * other presenters.
 */
public class QuestionsPresenter extends BasePresenter {
    public g.a.j.a disposables = new g.a.j.a();
    public QuestionsInteractor interactor;
    public List<Question> questions = new ArrayList();
    public QuestionsView view;
    public UserState userState;

    public SortOrder getFilter() {
        return this.interactor.getSortOrder();
    }

    public void onQuestionsLoaded(QuestionBean questionBean) {
        QuestionsView questionsView = this.view;
        if (questionsView != null) {
            questionsView.showQuestions(questionBean.getContent(), questionBean.isLast());
        }
    }

    public final b_2 subscribeToQuestions(d_2<QuestionBean> d_2Var) {
        d_2<QuestionBean> observedOnMain = d_2Var.h(g.a.i.a.a.a());
        // Runs once the stream terminates or is disposed
        g.a.k.a onFinally = this::onLoadStarted;
        g.a.l.b.b_2.a(onFinally, "onFinally is null");
        return new g.a.l.e.b.b_2<>(observedOnMain, onFinally).k(this::onQuestionsLoaded, this::onLoadError, g.a.l.b.a.b, g.a.l.b.a.c_4);
    }

    @Override
    public void destroy() {
        if (!this.disposables.c_4) {
            this.disposables.f();
        }
    }

    /**
     * Errors only hide the empty state. Progress is hidden by the finally action.
     */
    public void onLoadError(Throwable th) {
        QuestionsView questionsView = this.view;
        if (questionsView != null) {
            questionsView.hideEmptyState();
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

    public void onLoadStarted() {
        ProgressView progressView = this.view;
        if (progressView != null) {
            progressView.hideProgress();
        }
    }

    public void loadQuestions(Integer num, Integer num2, String str) {
        int i;
        // Search mode uses the filtered endpoint with the stored query. Plain mode also passes
        // each page to the interactor's onQuestionsLoaded.
        if (this.userState.interactor.state.searchActive) {
            int i2 = Integer.MAX_VALUE;
            if (num2 != null) {
                i2 = num2.intValue();
            }

            String searchQuery = this.userState.getSearchQuery();
            ProgressView progressView = this.view;
            if (progressView != null) {
                progressView.showProgress();
            }
            g.a.j.a aVar = this.disposables;
            QuestionsInteractor questionsInteractor = this.interactor;
            SortOrder sortOrder = this.userState.interactor.getSortOrder();
            // In both branches a null cursor becomes Integer.MAX_VALUE. Example:
            // loadQuestions(null, 20, s) sends MAX_VALUE and 20.
            int intValue2 = num != null ? num.intValue() : Integer.MAX_VALUE;

            aVar.e(subscribeToQuestions(questionsInteractor.applySchedulers(questionsInteractor.api.getFilteredQuestions(questionsInteractor.requestToken, sortOrder, intValue2, i2, searchQuery, str))));
        } else {
            if (num == null) {
                i = Integer.MAX_VALUE;
            } else {
                i = num.intValue();
            }

            int intValue5 = num2 == null ? Integer.MAX_VALUE : num2.intValue();
            ProgressView progressView = this.view;
            if (progressView != null) {
                progressView.showProgress();
            }
            g.a.j.a aVar = this.disposables;
            QuestionsInteractor questionsInteractor = this.interactor;

            aVar.e(subscribeToQuestions(questionsInteractor.applySchedulers(questionsInteractor.api.getQuestions(questionsInteractor.requestToken, this.userState.interactor.getSortOrder(), i, intValue5, str).b((c_2<QuestionBean>) questionBean -> questionsInteractor.onQuestionsLoaded(questionBean), g.a.l.b.a.c_4, g.a.l.b.a.b, g.a.l.b.a.b))));
        }
    }

    /**
     * Ordinal 0 shows the empty state, 1 shows the text, 2 cancels search, 3 re-sorts and 6
     * updates the count. Favorite actions are ignored.
     */
    public void onItemAction(ItemAction itemAction) {
        if (this.view != null) {
            int ordinal = itemAction.type.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            if (ordinal == 6) {
                                this.view.setQuestionCount(itemAction.itemId, itemAction.position);
                            }
                        } else {
                            this.view.onSortChanged();
                        }
                    } else {
                        this.view.onSearchCancelled();
                    }
                } else {
                    // text is null unless the action was built with the text constructor.
                    this.view.showMessage(itemAction.text);
                }
            } else {
                this.view.showEmptyState();
            }
        }
    }
}
