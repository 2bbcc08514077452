package app.view;

import app.mvp.base.ProgressView;

/**
 * Интерфейс экрана ввода кода доступа
 */
public interface LoginView extends ProgressView {

    /**
     * Имя пользователя заполнено: переход к выбору линии
     */
    default void onNameFilled() {
        hideProgress2();
    }

    /**
     * The access code screen's name for onNameFilled: the login is done, the next step opens.
     */
    void hideProgress2();

    /**
     * Имя пользователя не заполнено: запрос имени
     */
    void onNameNotFilled();

    /**
     * Отображение ошибки кода доступа
     */
    void showRetry();

    /**
     * Отображение сообщения об ошибке
     */
    default void showErrorMessage(String message) {
        showError(message);
    }
}
