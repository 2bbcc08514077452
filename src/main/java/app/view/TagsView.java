package app.view;

import mobile.client.app.base.mvp.ProgressView;

/**
 * Интерфейс отображения элементов Тегов компонента
 */
public interface TagsView extends ProgressView {

    /**
     * Метод отображения списка Тегов
     *
     * @param tags Список Тегов для отображения
     */
    void showTags(String[] tags);
}
