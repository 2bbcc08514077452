/*
 * Presenter that takes a loaded BroadcastingBean, keeps its first Broadcasting and passes it to
 * the TranslationView, or shows a load-failure message. setView must run before either callback,
 * since both call view, and after destroy they would find view null. destroy also disposes the
 * stored subscription if it is still live.
 */
package app.translations.presenter;

import app.mvp.base.BasePresenter;
import app.mvp.base.BaseView;
import app.interactor.QuestionsInteractor;

import io.reactivex.disposables.Disposable;

import ru.melrano.directline.R;
import ru.melrano.directline.main.translations.beans.Broadcasting;
import ru.melrano.directline.main.translations.beans.BroadcastingBean;

public class TranslationPresenter extends BasePresenter {

    public TranslationView view;
    public QuestionsInteractor interactor;
    public Disposable disposable;
    public Broadcasting broadcast;

    public void onBroadcastLoaded(BroadcastingBean bean) {
        view.hideProgress();
        // On null or empty content the earlier broadcast is kept, so showBroadcast gets the
        // previous value, or null if none was loaded.
        if (bean.getContent() != null && !bean.getContent().isEmpty()) {
            this.broadcast = bean.getContent().get(0);
        }
        view.showBroadcast(broadcast);
    }

    public void onLoadError(Throwable t) {
        view.hideProgress();
        view.showError(view.getBaseActivity()
                .getString(R.string.fail_load_streams));
    }

    @Override
    public void destroy() {
        // isDisposed() is checked before dispose(), so dispose() is only called while isDisposed() is false.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        view = null;
    }

    @Override
    public void setInteractor(QuestionsInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void setView(BaseView view) {
        // Throws ClassCastException unless the view is a TranslationView.
        this.view = (TranslationView) view;
    }

}
