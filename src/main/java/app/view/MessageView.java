package app.view;

import mobile.client.app.base.mvp.ProgressView;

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
