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

/**
 * Loads comments in pages, keeps the loaded ones in order, and reports add and delete results to
 * the view.
 */
public class CommentsPresenter extends BasePresenter {
    public final CompositeDisposable disposables = new CompositeDisposable();
    public QuestionsInteractor interactor;
    public boolean lastPage;
    public List<Comment> comments = new ArrayList();
    public CommentsView view;

    public void loadComments(int i, int i2) {
        QuestionsInteractor questionsInteractor = this.interactor;
        this.disposables.add(questionsInteractor.applySchedulers(questionsInteractor.api.getComments(questionsInteractor.requestToken, i, i2)).observeOn(AndroidSchedulers.mainThread()).subscribe(commentsBean -> {
            // Pages are appended, so a full reload must clear the list first to avoid duplicates.
            this.comments.addAll(commentsBean.getContent());
            this.view.showComments(commentsBean);
            this.lastPage = commentsBean.isLast();
        }, th -> {
            try {
                int intValue = getBaseBean(th).getCode();
                // Code 100 deletes the question locally and 666 resets the vote count. Other codes
                // do nothing, and an unreadable error is only logged.
                if (intValue != 100) {
                    if (intValue == 666) {
                        this.view.onQuestionRead(i, null);
                    }
                } else {
                    this.interactor.deleteQuestion(i);
                    this.view.onQuestionRemoved(i, null);
                }
            } catch (BaseBeanException e) {
                e.printStackTrace();
            }
        }, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
    }

    public void onCommentDeleted(int i, int i2, BaseBean baseBean) {
        // The position here is 1-based. Position 1 removes comments.get(0).
        this.comments.remove(i - 1);
        this.view.removeComment(i2, i);
    }

    public void onCommentDeleteError(int i, Throwable th) {
        try {
            int intValue = getBaseBean(th).getCode();
            if (intValue != 100) {
                if (intValue == 666) {
                    this.view.onQuestionRead(i, null);
                }
            } else {
                this.interactor.deleteQuestion(i);
                this.view.onQuestionRemoved(i, null);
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

    public void onCommentPosted(int i, int i2, BaseBean baseBean) {
        this.view.onCommentAdded(i);
        // Here i is the item id and i2 the question's row.
        this.interactor.events.onNext(new ItemAction(ActionType.UPDATE_ITEM, i, i2));
    }

    public void onCommentError(int i, Throwable th) {
        try {
            int intValue = getBaseBean(th).getCode();
            if (intValue != 100) {
                if (intValue == 666) {
                    this.view.onQuestionRead(i, null);
                }
            } else {
                this.interactor.deleteQuestion(i);
                this.view.onQuestionRemoved(i, null);
            }
        } catch (BaseBeanException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setView(BaseView baseView) {
        this.view = (CommentsView) baseView;
    }

    public void reloadComments(int i, boolean z) {
        // The cursor is the id of the last loaded comment. With nothing loaded, Integer.MAX_VALUE
        // is sent. Example: if the last comment has id 57, loadComments(i, 57) is called.
        int i2 = Integer.MAX_VALUE;
        if (z) {
            // Clearing first keeps the append in loadComments from duplicating entries.
            this.comments.clear();
            loadComments(i, Integer.MAX_VALUE);
            return;
        }

        if (this.comments.size() > 0) {
            List<Comment> list = this.comments;
            i2 = ((Comment) list.get(list.size() - 1)).getQuestionCommentId();
        }

        loadComments(i, i2);
    }

    @Override
    public void setInteractor(QuestionsInteractor questionsInteractor) {
        this.interactor = questionsInteractor;
    }
}
