package directline.questions.details;

import app.mvp.base.BasePresenter;
import app.mvp.base.BaseView;
import app.interactor.QuestionsInteractor;

/**
 * Holds the interactor from setInteractor; setView only checks that the view is a DetailsView,
 * throwing ClassCastException otherwise.
 */
public class DetailsPresenter extends BasePresenter {

    public final g.a.j.a disposables = new g.a.j.a();
    public QuestionsInteractor interactor;

    @Override
    public void destroy() {

        if (!disposables.c_4) {
            disposables.b();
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
