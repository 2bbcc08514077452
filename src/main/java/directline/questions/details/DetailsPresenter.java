/*
 * Presenter for the question details screen that keeps the questions interactor and a container of
 * RxJava subscriptions. destroy disposes that container, after which any disposable added to it is
 * disposed at once.
 */
package directline.questions.details;

import io.reactivex.disposables.CompositeDisposable;

import app.mvp.base.BasePresenter;
import app.mvp.base.BaseView;
import app.interactor.QuestionsInteractor;

public class DetailsPresenter extends BasePresenter {

    public final CompositeDisposable disposables = new CompositeDisposable();
    public QuestionsInteractor interactor;

    @Override
    public void destroy() {

        // The check makes a repeated destroy do nothing.
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    @Override
    public void setInteractor(QuestionsInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void setView(BaseView view) {
        // the view is only type-checked here
        DetailsView detailsView = (DetailsView) view;
    }
}
