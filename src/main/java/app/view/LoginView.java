package app.view;

import app.mvp.base.ProgressView;

/**
 * Интерфейс экрана ввода кода доступа
 */
public interface LoginView extends ProgressView {

    /**
     * Имя пользователя заполнено: переход к выбору линии
     */
    void onNameFilled();

    /**
     * Имя пользователя не заполнено: запрос имени
     */
    void onNameNotFilled();

    /**
     * Отображение ошибки кода доступа
     */
    void showRetry();
}
