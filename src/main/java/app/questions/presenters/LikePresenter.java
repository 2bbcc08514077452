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
    public final CompositeDisposable disposables = new CompositeDisposable();
    public QuestionsInteractor interactor;
    public ReadStatusView view;

    // Updates the liked ids right away and reverts the view if the request fails
    public final void handleLike(int i, Integer num, boolean z, Observable<BaseBean> d_2Var, boolean z2) {
        // On subscribe, the likedIds list held in interactor state is changed in place before the
        // request completes.
        this.disposables.add(d_2Var.observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> {
            List<Long> likedIds = getLikedIds();
            if (z2) {
                likedIds.add(Long.valueOf(i));
            } else {
                // Boxing to Long makes this remove by value. remove(int) would remove by position.
                likedIds.remove(Long.valueOf(i));
            }
            updateView(i, num, likedIds, z2);
        }).subscribe(baseBean -> onLikeSuccess(i, num, z, baseBean), th -> {
            // Error handling runs first, so code 100 deletes the question before the view mark is
            // flipped back.
            handleLikeError(th, i, num);
            updateView(i, num, getLikedIds(), !z2);
        }, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
    }

    @Override
    public void destroy() {
        if (!this.disposables.isDisposed()) {
            this.disposables.dispose();
        }
    }

    public final void handleLikeError(Throwable th, int i, Integer num) {
        try {
            int intValue = getBaseBean(th).getCode();
            if (intValue != 100) {
                if (intValue == 666 && this.view != null) {
                    this.view.onQuestionRead(i, num);
                }
            } else {
                this.interactor.deleteQuestion(i);
                if (this.view != null) {
                    this.view.onQuestionRemoved(i, num);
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

    public void unlike(int i, Integer num, boolean z) {
        QuestionsInteractor questionsInteractor = this.interactor;
        // The interactor's onUnlikeError is attached before handleLike adds its own handlers.
        handleLike(i, num, z, questionsInteractor.applySchedulers(questionsInteractor.api.deleteLike(questionsInteractor.requestToken, i)).doOnError(th -> questionsInteractor.onUnlikeError(i, th)), false);
    }

    /**
     * Returns the shared state list itself, so changes are visible to the interactor.
     */
    public List<Long> getLikedIds() {
        return this.interactor.state.openedChatIds;
    }

    @Override
    public void setInteractor(QuestionsInteractor questionsInteractor) {
        this.interactor = questionsInteractor;
    }

    /**
     * Only z decides whether an UPDATE_ITEM event is posted.
     */
    public void onLikeSuccess(int i, Integer num, boolean z, BaseBean baseBean) {
        if (z) {
            QuestionsInteractor questionsInteractor = this.interactor;
            questionsInteractor.events.onNext(new ItemAction(ActionType.UPDATE_ITEM, i, num));
        }
    }

    public void like(int i, Integer num, boolean z) {
        QuestionsInteractor questionsInteractor = this.interactor;
        // The interactor's onLikeError is attached before handleLike adds its own handlers.
        handleLike(i, num, z, questionsInteractor.applySchedulers(questionsInteractor.api.addLike(questionsInteractor.requestToken, i, new PostLikeRequest().getBody())).doOnError(th -> questionsInteractor.onLikeError(i, th)), true);
    }

    public final void updateView(int i, Integer num, List<Long> list, boolean z) {
        ReadStatusView readStatusView = this.view;
        // Nothing is shown when no position was given.
        if (readStatusView != null && num != null) {
            if (z) {
                readStatusView.onLiked(i, num, list);
            } else {
                readStatusView.onUnliked(i, num, list);
            }
        }
    }
}
