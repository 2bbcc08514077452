package app.error;

import android.content.DialogInterface;

/**
 * Обработчик нажатия кнопки диалога
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {

    /**
     * The listener holds no state, so one shared instance serves every dialog button.
     */
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    private DismissClickListener() {
        // Нет операций для выполнения
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Диалоговое окно просто закрывается при нажатии на кнопку
    }
}
