/*
 * Pages through a question's comments and keeps them in a local list whose last entry supplies the
 * cursor for the next page. Responses arrive on the main thread and go to the view; failures are
 * mapped from the server error code to a removed or read question. Comment posts and deletions are
 * reported through the onComment callbacks, which update the list, the view and the interactor's
 * event stream. Subscriptions are held in one container that destroy disposes.
 */
package app.questions.presenters;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;

import app.mvp.base.BasePresenter;
import app.mvp.base.BaseView;
import app.interactor.QuestionsInteractor;
import app.questions.actions.ActionType;
import app.questions.actions.ItemAction;
import app.questions.view.CommentsView;

import ru.melrano.directline.core.beans.BaseBean;
import ru.melrano.directline.core.mvc.BaseBeanException;
import ru.melrano.directline.main.questions.beans.entities.Comment;

public class CommentsPresenter extends BasePresenter {
    /**
     * Once destroy disposes it, any later add is disposed immediately, so the presenter cannot
     * load again after destroy.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public QuestionsInteractor interactor;
    public boolean lastPage;
    /**
     * Holds every page loaded since the last fromStart reload, in arrival order.
     */
    public List<Comment> comments = new ArrayList();
    public CommentsView view;

    public void loadComments(int questionId, int lastCommentId) {
        QuestionsInteractor questionsInteractor = this.interactor;
        this.disposables.add(questionsInteractor.applySchedulers(questionsInteractor.api.getComments(questionsInteractor.requestToken, questionId, lastCommentId)).observeOn(AndroidSchedulers.mainThread()).subscribe(commentsBean -> {
            // The page is appended before the view is notified, and lastPage is updated last.
            this.comments.addAll(commentsBean.getContent());
            this.view.showComments(commentsBean);
            this.lastPage = commentsBean.isLast();
        }, th -> {
            try {
                // Code 100 means the question is gone: it is deleted through the interactor and
                // the view is told; 666 marks it read; any other code is ignored, and an
                // unparsable error is only printed.
                int code = getBaseBean(th).getCode();
                if (code != 100) {
                    if (code == 666) {
                        this.view.onQuestionRead(questionId, null);
                    }
                } else {
                    this.interactor.deleteQuestion(questionId);
                    this.view.onQuestionRemoved(questionId, null);
                }
            } catch (BaseBeanException e) {
                e.printStackTrace();
            }
        }, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
    }

    public void onCommentDeleted(int position, int questionId, BaseBean baseBean) {
        // View positions run one ahead of list indices: removing row 3 deletes comments[2].
        this.comments.remove(position - 1);
        this.view.removeComment(questionId, position);
    }

    public void onCommentDeleteError(int questionId, Throwable th) {
        try {
            int code = getBaseBean(th).getCode();
            if (code != 100) {
                if (code == 666) {
                    this.view.onQuestionRead(questionId, null);
                }
            } else {
                this.interactor.deleteQuestion(questionId);
                this.view.onQuestionRemoved(questionId, null);
            }
        } catch (BaseBeanException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        if (!this.disposables.isDisposed()) {
            this.disposables.dispose();
        }
    }

    public void onCommentPosted(int questionId, int position, BaseBean baseBean) {
        // The view is updated before the event goes out to other subscribers.
        this.view.onCommentAdded(questionId);
        // Here questionId is the item id and position the question's row.
        this.interactor.events.onNext(new ItemAction(ActionType.UPDATE_ITEM, questionId, position));
    }

    public void onCommentError(int questionId, Throwable th) {
        try {
            // Same code mapping as the error branch of loadComments.
            int code = getBaseBean(th).getCode();
            if (code != 100) {
                if (code == 666) {
                    this.view.onQuestionRead(questionId, null);
                }
            } else {
                this.interactor.deleteQuestion(questionId);
                this.view.onQuestionRemoved(questionId, null);
            }
        } catch (BaseBeanException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setView(BaseView baseView) {
        this.view = (CommentsView) baseView;
    }

    public void reloadComments(int questionId, boolean fromStart) {
        // The cursor is the id of the last loaded comment. With nothing loaded, Integer.MAX_VALUE
        // is sent. Example: if the last comment has id 57, loadComments(questionId, 57) is called.
        int lastCommentId = Integer.MAX_VALUE;
        if (fromStart) {
            // Clearing first means later incremental reloads take their cursor only from the new
            // pages.
            this.comments.clear();
            loadComments(questionId, Integer.MAX_VALUE);
            return;
        }

        if (this.comments.size() > 0) {
            List<Comment> list = this.comments;
            lastCommentId = ((Comment) list.get(list.size() - 1)).getQuestionCommentId();
        }

        loadComments(questionId, lastCommentId);
    }

    @Override
    public void setInteractor(QuestionsInteractor questionsInteractor) {
        this.interactor = questionsInteractor;
    }
}
