package app.view;

import app.mvp.base.ProgressView;

/**
 * Интерфейс отображения текстовых сообщений компонента
 */
public interface MessageView extends ProgressView {

    /**
     * Метод отображения сообщения
     *
     * @param text Текст сообщения
     */
    void showMessage(String text);

    /**
     * Информирование об отсутствии контента
     */
    void showEmpty();

    /**
     * Информирование о недоступности сервиса
     */
    void showConnectionError();
}
