/*
 * Likes and unlikes a question optimistically. like and unlike each build an API request whose
 * failure is first reported to the interactor, then handleLike updates the shared likedIds list in
 * the interactor state and the view at subscription. Success posts UPDATE_ITEM when notifyList is
 * true; failure maps the error code and redraws the row in the opposite state.
 */
package app.questions.presenters;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;

import java.util.List;

import app.mvp.base.BasePresenter;
import app.mvp.base.BaseView;
import app.interactor.QuestionsInteractor;
import app.questions.actions.ActionType;
import app.questions.actions.ItemAction;
import app.questions.view.ReadStatusView;

import ru.melrano.directline.api.requests.PostLikeRequest;
import ru.melrano.directline.core.beans.BaseBean;
import ru.melrano.directline.core.mvc.BaseBeanException;

public class LikePresenter extends BasePresenter {
    /**
     * Disposed in destroy; adds after that are cancelled at once.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public QuestionsInteractor interactor;
    public ReadStatusView view;

    // Updates the liked ids right away and reverts the view if the request fails
    public final void handleLike(int questionId, Integer position, boolean notifyList, Observable<BaseBean> request, boolean liked) {
        this.disposables.add(request.observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> {
            // getLikedIds returns the list held in interactor.state, so this edits that shared
            // list in place.
            List<Long> likedIds = getLikedIds();
            if (liked) {
                // Long.valueOf makes remove pick remove(Object) rather than remove(int index); add
                // does not check for an existing entry, and remove deletes one match.
                likedIds.add(Long.valueOf(questionId));
            } else {
                likedIds.remove(Long.valueOf(questionId));
            }
            updateView(questionId, position, likedIds, liked);
        }).subscribe(baseBean -> onLikeSuccess(questionId, position, notifyList, baseBean), th -> {
            // The interactor's doOnError hook has already run upstream; the code is mapped before
            // the row is redrawn with !liked and the list as it now stands.
            handleLikeError(th, questionId, position);
            updateView(questionId, position, getLikedIds(), !liked);
        }, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
    }

    @Override
    public void destroy() {
        if (!this.disposables.isDisposed()) {
            this.disposables.dispose();
        }
    }

    /**
     * 100 deletes the question and reports it removed, 666 reports it read, other codes do
     * nothing, and an unparsable error is only printed.
     */
    public final void handleLikeError(Throwable th, int questionId, Integer position) {
        try {
            int code = getBaseBean(th).getCode();
            if (code != 100) {
                if (code == 666 && this.view != null) {
                    this.view.onQuestionRead(questionId, position);
                }
            } else {
                this.interactor.deleteQuestion(questionId);
                if (this.view != null) {
                    this.view.onQuestionRemoved(questionId, position);
                }
            }
        } catch (BaseBeanException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setView(BaseView baseView) {
        this.view = (ReadStatusView) baseView;
    }

    public void unlike(int questionId, Integer position, boolean notifyList) {
        QuestionsInteractor questionsInteractor = this.interactor;
        // false tells handleLike to remove the id and show the unliked state.
        handleLike(questionId, position, notifyList, questionsInteractor.applySchedulers(questionsInteractor.api.deleteLike(questionsInteractor.requestToken, questionId)).doOnError(th -> questionsInteractor.onUnlikeError(questionId, th)), false);
    }

    public List<Long> getLikedIds() {
        return this.interactor.state.likedIds;
    }

    @Override
    public void setInteractor(QuestionsInteractor questionsInteractor) {
        this.interactor = questionsInteractor;
    }

    /**
     * Only notifyList decides whether an UPDATE_ITEM event is posted.
     */
    public void onLikeSuccess(int questionId, Integer position, boolean notifyList, BaseBean baseBean) {
        if (notifyList) {
            QuestionsInteractor questionsInteractor = this.interactor;
            questionsInteractor.events.onNext(new ItemAction(ActionType.UPDATE_ITEM, questionId, position));
        }
    }

    public void like(int questionId, Integer position, boolean notifyList) {
        QuestionsInteractor questionsInteractor = this.interactor;
        // true adds the id and shows the liked state; the request body comes from a fresh
        // PostLikeRequest.
        handleLike(questionId, position, notifyList, questionsInteractor.applySchedulers(questionsInteractor.api.addLike(questionsInteractor.requestToken, questionId, new PostLikeRequest().getBody())).doOnError(th -> questionsInteractor.onLikeError(questionId, th)), true);
    }

    public final void updateView(int questionId, Integer position, List<Long> likedIds, boolean liked) {
        ReadStatusView readStatusView = this.view;
        // A null position skips the view update, though the caller has still changed likedIds.
        if (readStatusView != null && position != null) {
            if (liked) {
                readStatusView.onLiked(questionId, position, likedIds);
            } else {
                readStatusView.onUnliked(questionId, position, likedIds);
            }
        }
    }
}
