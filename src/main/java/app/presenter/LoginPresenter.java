/*
 * Routes the outcomes of login and code-resend requests to the LoginView. Success picks the next
 * screen step from the LoginBean, while the error and completion handlers hide progress. setView
 * must run before any callback, because each one dereferences view. After destroy, anything added
 * to the CompositeDisposable is disposed at once.
 */
package app.presenter;

import io.reactivex.disposables.CompositeDisposable;

import app.interactor.QuestionsInteractor;
import app.mvp.base.BasePresenter;
import app.mvp.base.BaseView;
import app.view.LoginView;

import ru.melrano.directline.core.beans.BaseBean;
import ru.melrano.directline.core.mvc.BaseBeanException;
import ru.melrano.directline.login.beans.LoginBean;

public class LoginPresenter extends BasePresenter {

    public LoginView view;
    public QuestionsInteractor interactor;

    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Chooses onNameFilled or onNameNotFilled by the bean's isFillName flag; progress stays
     * visible until onLoginComplete.
     */
    public void onLoginSuccess(LoginBean bean) {
        if (bean.isFillName()) {
            view.onNameFilled();
        } else {
            view.onNameNotFilled();
        }
    }

    /**
     * Only server code 400 shows a retry; other codes and unreadable errors are just logged, and
     * progress is hidden in every case.
     */
    public void onLoginError(Throwable th) {
        try {
            BaseBean bean = getBaseBean(th);
            switch (bean.getCode()) {
                case 400:
                    view.showRetry();
                    break;
            }
        } catch (BaseBeanException e) {
            e.printStackTrace();
        }
        view.hideProgress();
    }

    public void onLoginComplete() {
        view.hideProgress();
    }

    public void onRepeatCodeError(Throwable th) {
        try {
            // Resend errors are not shown; the code is read and dropped.
            getBaseBean(th).getCode().intValue();
        } catch (BaseBeanException e) {
            e.printStackTrace();
        }
        view.hideProgress();
    }

    @Override
    public void setInteractor(QuestionsInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void setView(BaseView view) {
        this.view = (LoginView) view;
    }

    @Override
    public void destroy() {
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    public void onRepeatCodeComplete() {
        view.hideProgress();
    }
}
