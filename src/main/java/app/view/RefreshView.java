package app.view;

import mobile.client.app.base.mvp.ProgressView;

/**
 * Интерфейс обновления элементов данных
 */
public interface RefreshView extends ProgressView {

    /**
     * Обновление данных в списке
     */
    void refresh();

}
