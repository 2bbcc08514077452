package app.questions.presenters;

import g.a.k.c_2;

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

/**
 * Adds and removes favorites. The view is switched on subscribe, before the server answers, and
 * switched back on failure.
 */
public class FavoritePresenter extends BasePresenter {
    public final g.a.j.a disposables = new g.a.j.a();
    public QuestionsInteractor interactor;
    public RatingView view;

    public void removeFavorite(int i, Integer num, boolean z) {
        QuestionsInteractor questionsInteractor = this.interactor;
        // The interactor's onFavoriteRemoved is attached before the other operators. On subscribe
        // the view already shows the item as not favorite.
        this.disposables.e(questionsInteractor.applySchedulers(questionsInteractor.api.deleteFavorite(questionsInteractor.requestToken, i)).b((c_2<CommentsBean>) commentsBean -> questionsInteractor.onFavoriteRemoved(i, commentsBean), g.a.l.b.a.c_4, g.a.l.b.a.b, g.a.l.b.a.b).h(g.a.i.a.a.a()).c(disposable -> {
            RatingView ratingView = this.view;
            if (ratingView != null) {
                ratingView.showRating(i, num);
            }
        }).k(commentsBean -> onFavoriteRemoved(z, i, num, (CommentsBean) commentsBean), th -> {
            try {
                int intValue = getBaseBean(th).getCode();
                if (intValue != 100) {
                    // The same error codes as elsewhere: 100 deletes the question, 666 resets the
                    // vote count.
                    if (intValue == 666 && this.view != null) {
                        this.view.setVoteCount(i, num);
                    }
                } else {
                    this.interactor.deleteQuestion(i);
                    if (this.view != null) {
                        this.view.setAnswerCount(i, num);
                    }
                }
                // Restores the favorite display after the error is handled.
                if (this.view != null) {
                    this.view.showRatingCount(i, num);
                }
            } catch (BaseBeanException e) {
                e.printStackTrace();
            }
        }, g.a.l.b.a.b, g.a.l.b.a.c_4));
    }

    /**
     * REMOVE_FAVORITE is posted only when z is true. The calling view was already updated on
     * subscribe.
     */
    public void onFavoriteRemoved(boolean z, int i, Integer num, CommentsBean commentsBean) {
        if (z) {
            this.interactor.events.f(new ItemAction(ActionType.REMOVE_FAVORITE, i, num));
        }
    }

    @Override
    public void destroy() {
        if (!this.disposables.c_4) {
            this.disposables.b();
        }
    }

    public void onFavoriteAdded(boolean z, int i, Integer num, BaseBean baseBean) {
        if (z) {
            this.interactor.events.f(new ItemAction(ActionType.ADD_FAVORITE, i, num));
        }
    }

    public void onItemAction(app.questions.actions.ItemAction itemAction) {
        // Ordinal 4 is ADD_FAVORITE and 5 is REMOVE_FAVORITE. Every other action is ignored.
        int ordinal = itemAction.type.ordinal();
        if (ordinal != 4) {
            if (ordinal == 5 && this.view != null) {
                this.view.showRating(itemAction.itemId, itemAction.position);
            }
        } else if (this.view != null) {
            this.view.showRatingCount(itemAction.itemId, itemAction.position);
        }
    }

    public void addFavorite(int i, Integer num, boolean z) {
        QuestionsInteractor questionsInteractor = this.interactor;
        // The interactor's onFavoriteAdded is attached first. On subscribe the view already shows
        // the item as favorite.
        this.disposables.e(questionsInteractor.applySchedulers(questionsInteractor.api.addFavorite(questionsInteractor.requestToken, i, new PostFavoriteRequest().getBody())).b((c_2<BaseBean>) baseBean -> questionsInteractor.onFavoriteAdded(i, baseBean), g.a.l.b.a.c_4, g.a.l.b.a.b, g.a.l.b.a.b).h(g.a.i.a.a.a()).c(disposable -> {
            RatingView ratingView = this.view;
            if (ratingView != null) {
                ratingView.showRatingCount(i, num);
            }
        }).k(baseBean -> onFavoriteAdded(z, i, num, (BaseBean) baseBean), th -> {
            // Reverts the favorite display before the error code is read, so it happens even if
            // parsing fails.
            RatingView ratingView = this.view;
            if (ratingView != null) {
                ratingView.showRating(i, num);
            }
            try {
                int intValue = getBaseBean(th).getCode();
                if (intValue != 100) {
                    if (intValue == 666 && this.view != null) {
                        this.view.setVoteCount(i, num);
                    }
                } else {
                    this.interactor.deleteQuestion(i);
                    if (this.view != null) {
                        this.view.setAnswerCount(i, num);
                    }
                }
            } catch (BaseBeanException e) {
                e.printStackTrace();
            }
        }, g.a.l.b.a.b, g.a.l.b.a.c_4));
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
