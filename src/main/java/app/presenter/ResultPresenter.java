/*
 * Presenter that forwards an email-check result and request failures to a MessageView, hiding
 * progress after an error and on completion.
 */
package app.presenter;

import io.reactivex.disposables.Disposable;

import app.interactor.QuestionsInteractor;
import app.mvp.base.BasePresenter;
import app.mvp.base.BaseView;
import app.view.MessageView;

import ru.melrano.directline.core.beans.BaseBean;
import ru.melrano.directline.core.mvc.BaseBeanException;

public class ResultPresenter extends BasePresenter {

    public Disposable disposable;
    public MessageView view;
    public QuestionsInteractor interactor;

    /**
     * Shows the text passed in by the caller.
     */
    public void onEmailChecked(String str, BaseBean bean) {
        view.showMessage(str);
    }

    public void onError(Throwable throwable) {
        try {
            BaseBean bean = getBaseBean(throwable);
            // Code 400 shows a connection error and 403 the empty state; other codes and
            // unreadable errors change nothing but the progress bar.
            switch (bean.getCode()) {
                case 400:
                    view.showConnectionError();
                    break;
                case 403:
                    view.showEmpty();
                    break;
            }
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
        this.view = (MessageView) view;
    }

    @Override
    public void destroy() {
        // Does nothing while disposable is null or already disposed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
