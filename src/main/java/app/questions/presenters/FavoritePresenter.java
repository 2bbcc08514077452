/*
 * Adds and removes question favorites optimistically: the view is switched as soon as the request
 * is subscribed, reverted if it fails, and on success the interactor is told before the
 * main-thread switch. When notifyList is true, success also posts an ADD_FAVORITE or
 * REMOVE_FAVORITE event, and onItemAction applies such events from the shared stream to this view.
 * Error codes are mapped as in the other question presenters, and every view call is skipped while
 * view is null.
 */
package app.questions.presenters;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;

import app.mvp.base.BasePresenter;
import app.mvp.base.BaseView;
import app.interactor.QuestionsInteractor;
import app.questions.actions.ActionType;
import app.questions.actions.ItemAction;
import app.questions.view.RatingView;

import ru.melrano.directline.api.requests.PostFavoriteRequest;
import ru.melrano.directline.core.beans.BaseBean;
import ru.melrano.directline.core.mvc.BaseBeanException;
import ru.melrano.directline.main.questions.beans.CommentsBean;

public class FavoritePresenter extends BasePresenter {
    /**
     * destroy disposes this container, after which new requests are cancelled as soon as they are
     * added.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public QuestionsInteractor interactor;
    public RatingView view;

    /**
     * position may be null; it is passed through to the view and the event unchanged.
     */
    public void removeFavorite(int questionId, Integer position, boolean notifyList) {
        QuestionsInteractor questionsInteractor = this.interactor;
        // The interactor update in doOnNext precedes the success callback and runs before this
        // chain's switch to the main thread.
        this.disposables.add(questionsInteractor.applySchedulers(questionsInteractor.api.deleteFavorite(questionsInteractor.requestToken, questionId)).doOnNext(commentsBean -> questionsInteractor.onFavoriteRemoved(questionId, commentsBean)).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> {
            // doOnSubscribe runs at subscription, before any response, so the favorite disappears
            // from the view at once.
            RatingView ratingView = this.view;
            if (ratingView != null) {
                ratingView.onFavoriteRemoved(questionId, position);
            }
        }).subscribe(commentsBean -> onFavoriteRemoved(notifyList, questionId, position, commentsBean), th -> {
            // Restores the favorite display before the error code is read, so it happens even if
            // parsing fails.
            if (this.view != null) {
                this.view.onFavoriteAdded(questionId, position);
            }
            try {
                int code = getBaseBean(th).getCode();
                // 100 deletes the question locally and reports it removed; 666 reports it read;
                // other codes leave only the restored favorite.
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
        }, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
    }

    /**
     * REMOVE_FAVORITE is posted only when notifyList is true. The calling view was already updated on
     * subscribe.
     */
    public void onFavoriteRemoved(boolean notifyList, int questionId, Integer position, CommentsBean commentsBean) {
        if (notifyList) {
            this.interactor.events.onNext(new ItemAction(ActionType.REMOVE_FAVORITE, questionId, position));
        }
    }

    @Override
    public void destroy() {
        if (!this.disposables.isDisposed()) {
            this.disposables.dispose();
        }
    }

    public void onFavoriteAdded(boolean notifyList, int questionId, Integer position, BaseBean baseBean) {
        if (notifyList) {
            // Without notifyList the calling view already shows the change from doOnSubscribe, so
            // nothing is posted.
            this.interactor.events.onNext(new ItemAction(ActionType.ADD_FAVORITE, questionId, position));
        }
    }

    public void onItemAction(app.questions.actions.ItemAction itemAction) {
        // Ordinal 4 is ADD_FAVORITE and 5 is REMOVE_FAVORITE; every other kind is ignored.
        // Reordering ActionType would silently change this mapping.
        int ordinal = itemAction.type.ordinal();
        if (ordinal != 4) {
            if (ordinal == 5 && this.view != null) {
                this.view.onFavoriteRemoved(itemAction.itemId, itemAction.position);
            }
        } else if (this.view != null) {
            this.view.onFavoriteAdded(itemAction.itemId, itemAction.position);
        }
    }

    public void addFavorite(int questionId, Integer position, boolean notifyList) {
        QuestionsInteractor questionsInteractor = this.interactor;
        // Mirror of removeFavorite: the view shows the favorite on subscribe and the interactor's
        // onFavoriteAdded runs on success before the main-thread switch.
        this.disposables.add(questionsInteractor.applySchedulers(questionsInteractor.api.addFavorite(questionsInteractor.requestToken, questionId, new PostFavoriteRequest().getBody())).doOnNext(baseBean -> questionsInteractor.onFavoriteAdded(questionId, baseBean)).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> {
            RatingView ratingView = this.view;
            if (ratingView != null) {
                ratingView.onFavoriteAdded(questionId, position);
            }
        }).subscribe(baseBean -> onFavoriteAdded(notifyList, questionId, position, baseBean), th -> {
            // A failed add hides the favorite again before the error code is handled.
            RatingView ratingView = this.view;
            if (ratingView != null) {
                ratingView.onFavoriteRemoved(questionId, position);
            }
            try {
                // Same mapping as the error branch of removeFavorite.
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
        }, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
    }

    @Override
    public void setView(BaseView baseView) {
        this.view = (RatingView) baseView;
    }

    @Override
    public void setInteractor(QuestionsInteractor questionsInteractor) {
        this.interactor = questionsInteractor;
    }
}
