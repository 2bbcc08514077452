package app.view;

import app.mvp.base.ProgressView;

/**
 * Интерфейс обновления элементов данных
 */
public interface RefreshView extends ProgressView {

    /**
     * Обновление данных в списке
     */
    void refresh();

}
