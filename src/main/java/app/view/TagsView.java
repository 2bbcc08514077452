package app.view;

import app.mvp.base.ProgressView;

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
