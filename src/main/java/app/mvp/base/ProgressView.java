/*
 * View contract for screens that show progress and errors and expose their host BaseActivity.
 */
package app.mvp.base;

import ru.melrano.directline.core.activities.BaseActivity;

public interface ProgressView extends BaseView {
    void showProgress();
    default void showContent() {
        showProgress();
    }
    void hideProgress();
    void showError(String message);
    BaseActivity getBaseActivity();
}
