/*
 * Presenter that refreshes a RefreshView after a name is saved and hides progress once the request
 * completes or fails; error codes are read but never shown.
 */
package app.presenter;

import io.reactivex.disposables.Disposable;

import app.interactor.QuestionsInteractor;
import app.mvp.base.BasePresenter;
import app.mvp.base.BaseView;
import app.view.RefreshView;

import ru.melrano.directline.core.beans.BaseBean;
import ru.melrano.directline.core.mvc.BaseBeanException;

public class StreamsPresenter extends BasePresenter {

    public Disposable disposable;
    public RefreshView view;
    public QuestionsInteractor interactor;

    public void onNameSaved(BaseBean baseBean) {
        // Success refreshes the view but leaves progress alone; onComplete hides progress.
        view.refresh();
    }

    /**
     * Any failure, readable or not, ends the same way: the view only hides its progress.
     */
    public void onError(Throwable th) {
        try {
            getBaseBean(th).getCode().intValue();
        } catch (BaseBeanException e) {
            e.printStackTrace();
        }
        view.hideProgress();
    }

    public void onComplete() {
        view.hideProgress();
    }

    @Override
    public void setInteractor(QuestionsInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void setView(BaseView view) {
        this.view = (RefreshView) view;
    }

    @Override
    public void destroy() {
        // Disposes the single held subscription, and leaves a null or already disposed one alone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
