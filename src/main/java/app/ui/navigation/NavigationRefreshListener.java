package app.ui.navigation;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;

import app.view.base.BaseFragment;

import ru.melrano.directline.R;
import ru.melrano.directline.core.activities.BaseActivity;

/**
 * Слушатель событий при навигации
 */
public class NavigationRefreshListener implements FragmentManager.OnBackStackChangedListener {

    public final BaseActivity activity;

    public NavigationRefreshListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        // The activity field is reloaded from activity.getSupportFragmentManager() on every call, so later readers of the
        // activity see this value.
        activity.fragmentManager = activity.getSupportFragmentManager();

        FragmentManager fm = activity.fragmentManager;
        if (fm != null) {
            Fragment f = fm.findFragmentById(R.id.core_content_frame);
            // Only a BaseFragment in the core content frame is refreshed. Any other fragment there
            // is left alone.
            if (f instanceof BaseFragment) {
                ((BaseFragment) f).refresh();
            }
        }
    }
}
