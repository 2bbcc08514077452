/*
 * Base for presenters that take an interactor and a view, release their work in destroy, and read
 * server error beans from failed calls.
 */
package app.mvp.base;

import app.interactor.QuestionsInteractor;

import ru.melrano.directline.core.beans.BaseBean;
import ru.melrano.directline.core.errors.RetrofitException;
import ru.melrano.directline.core.mvc.BaseBeanException;

public abstract class BasePresenter {

    public abstract void setInteractor(QuestionsInteractor interactor);
    public abstract void setView(BaseView view);
    public abstract void destroy();

    /**
     * Returns the BaseBean parsed from a RetrofitException's error body; a null result or any
     * other throwable throws an empty BaseBeanException, and a conversion failure throws one
     * wrapping its cause.
     */
    public BaseBean getBaseBean(Throwable throwable) throws BaseBeanException {
        if (throwable instanceof RetrofitException) {
            try {
                BaseBean bean = ((RetrofitException) throwable).convertErrorBody(BaseBean.class);
                if (bean != null) {
                    return bean;
                }
            } catch (Exception e) {
                throw new BaseBeanException(e);
            }
        }
        throw new BaseBeanException();
    }
}
