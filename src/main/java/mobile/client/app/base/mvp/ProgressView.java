package mobile.client.app.base.mvp;

import ru.melrano.directline.core.activities.BaseActivity;

/**
 * The login screens' view contract under the names they implement (getHostActivity, showLoading,
 * hideLoading, showToastMessage); the presenters' names lead to them unless a base class already
 * declares those.
 */
public interface ProgressView extends app.mvp.base.ProgressView {

    BaseActivity getHostActivity();

    void showLoading();

    void hideLoading();

    void showToastMessage(String message);

    @Override
    default BaseActivity getBaseActivity() {
        return getHostActivity();
    }

    @Override
    default void showProgress() {
        showLoading();
    }

    @Override
    default void hideProgress() {
        hideLoading();
    }

    @Override
    default void showError(String message) {
        showToastMessage(message);
    }

    /**
     * Shows the host activity's progress bar; does nothing while detached.
     */
    default void showProgressDialog() {
        BaseActivity activity = getHostActivity();
        if (activity != null) {
            activity.showProgress();
        }
    }

    default void hideProgressDialog() {
        BaseActivity activity = getHostActivity();
        if (activity != null) {
            activity.hideProgress();
        }
    }
}
