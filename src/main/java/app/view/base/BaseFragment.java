package app.view.base;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import ru.melrano.directline.core.activities.BaseActivity;

/**
 * Screens extending this get view binding, progress and toast helpers.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Annotated view fields are bound only from this point on, so they must not be touched
        // before onViewCreated.
        ButterKnife.bind(this, view);
    }

    public BaseActivity getBaseActivity() {
        // Returns null while detached; a host that is not a BaseActivity throws
        // ClassCastException.
        return (BaseActivity) getActivity();
    }

    public BaseActivity getHostActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * Shows the activity's progress bar; unlike showProgress, screens don't override it.
     */
    public void showLoading() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showProgress();
        }
    }

    public void hideLoading() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideProgress();
        }
    }

    /**
     * The host activity, or null while detached; screens may return it from getHostActivity or
     * getBaseActivity, so it calls neither.
     */
    public BaseActivity requireBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public void showProgress() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showProgress();
        }
    }

    public void hideProgress() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideProgress();
        }
    }

    /**
     * Hides the soft keyboard through the host activity.
     */
    public void hideKeyboard() {
        getHostActivity().hideKeyboard();
    }

    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void onReady() {
        setupToolbar();
    }

    /**
     * The screen's own setup (toolbar, drawer), run by onReady; by default it runs setupScreen.
     */
    public void setupToolbar() {
        setupScreen();
    }

    /**
     * The setup hook of a screen that overrides neither onReady nor setupToolbar.
     */
    public void setupScreen() {
    }

    /**
     * Called when a back stack change leaves this screen in the content frame.
     */
    public void refresh() {
        onReady();
    }
}
