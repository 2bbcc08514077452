package app.view;

import mobile.client.app.base.mvp.ProgressView;

/**
 * Интерфейс управления визуальным представлением
 */
public interface LoadingView extends ProgressView {

    /**
     * Отображение элемента загрузки данных
     */
    void showProgress();

    /**
     * Скрытие элемента загрузки данных
     */
    void hideLoading();

    /**
     * Отображение ошибки при загрузки данных
     */
    void showRetry();

}
