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

    /**
     * The presenter's call once the data is saved; runs refresh.
     */
    default void hideRefresh() {
        refresh();
    }

}
