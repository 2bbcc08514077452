package app.interactor;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;

import app.mvp.base.BasePresenter;
import app.mvp.base.BaseView;
import app.questions.actions.ActionType;
import app.questions.actions.ItemAction;

import ru.melrano.directline.core.mvc.BaseBeanException;
import ru.melrano.directline.main.profile.beans.UserBean;
import ru.melrano.directline.main.questions.beans.entities.Subject;

/**
 * Презентер страниц компонента
 */
public class QuestionsPresenter extends BasePresenter {

    /**
     * Интерфейс отображения данных
     */
    public SubjectsView view;

    /**
     * Интерактор управления данными
     */
    public QuestionsInteractor interactor;

    /**
     * Пул ожидающих обработки запросов
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Сортировка вопросов по количеству голосов
     */
    public void sortByVotes() {
        // The filter is set before SORT is emitted, so handlers that call getSortOrder see the new
        // order.
        interactor.setFilter(1);
        interactor.events.onNext(new ItemAction(ActionType.SORT));
    }

    /**
     * Сброс поиска
     */
    public void cancelSearch() {
        // The query is cleared and hasLoaded is reset before CANCEL_SEARCH is emitted, so handlers
        // see an empty query.
        interactor.state.query = "";
        interactor.state.hasLoaded = false;
        interactor.events.onNext(new ItemAction(ActionType.CANCEL_SEARCH));
    }

    /**
     * Сортировка вопросов по дате
     */
    public void sortByDate() {
        interactor.setFilter(0);
        interactor.events.onNext(new ItemAction(ActionType.SORT));
    }

    /**
     * Сортировка вопросов по количеству комментариев
     */
    public void sortByComments() {
        interactor.setFilter(2);
        interactor.events.onNext(new ItemAction(ActionType.SORT));
    }

    /**
     * Получение последнего поискового запроса
     *
     * @return последний поисковый запрос
     */
    public String getSearchQuery() {
        return interactor.state.query;
    }

    /**
     * Загрузка и отображение списка тем
     */
    public void getSubjects() {
        // The subscription is added to disposables so destroy can dispose it.
        disposables.add(interactor.loadSubjects()
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(subjectBean -> {
                    // view may be null here, so every callback checks it before use.
                    if (view != null) {
                        view.showSubjects(subjectBean.getContent());
                    }
                }, throwable -> {
                    try {
                        // The code value is discarded; showSubjects(null) is reached only if this
                        // line does not throw.
                        getBaseBean(throwable).getCode().intValue();
                        if (view != null) {
                            // A null list is passed, so showSubjects implementations must accept
                            // null.
                            view.showSubjects(null);
                        }
                    } catch (BaseBeanException e) {
                        e.printStackTrace();
                    }
                    if (view != null) {
                        view.hideProgress();
                    }
                }, () -> {
                    if (view != null) {
                        view.hideProgress();
                    }
                }, Functions.emptyConsumer()));
    }

    /**
     * Обработка ошибки загрузки данных
     *
     * @param throwable ошибка
     */
    public void onUserError(Throwable throwable) {
        try {
            getBaseBean(throwable).getCode().intValue();
        } catch (BaseBeanException e) {
            e.printStackTrace();
        }
        if (view != null) {
            view.hideProgress();
        }
    }

    /**
     * Установка интерактора вопросов
     *
     * @param interactor интерактор вопросов
     */
    @Override
    public void setInteractor(QuestionsInteractor interactor) {
        this.interactor = interactor;
    }

    /**
     * Установка интерфейса отображения данных
     *
     * @param view интерфейс отображения данных
     */
    @Override
    public void setView(BaseView view) {
        // A view that is not a SubjectsView throws ClassCastException.
        this.view = ((SubjectsView) view);
    }

    /**
     * Уничтожение компонента
     */
    @Override
    public void destroy() {
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    /**
     * Уведомление и загрузка данных по корневым темам
     *
     * @param user данные об авторе
     */
    public void onUserLoaded(UserBean user) {
        // The user argument is unused; subjects load only after the user has loaded.
        getSubjects();
    }

    /**
     * Получение множества тем
     *
     * @return множество тем
     */
    public Map<String, Subject> getSubjectMap() {
        return interactor.state.subjects;
    }
}
