/*
 * Runs the main questions screen: a pager with an "all" tab plus one tab per non-deleted subject,
 * pull-to-refresh, search, a sort menu and a timed refresh. onCreate builds the
 * QuestionsPresenter, and onViewCreated gives it this view and the host's interactor and runs the
 * first refreshNow. A refresh posts a MANUAL_REFRESH event and loads the user and profile, and
 * showSubjects rebuilds the pager 200 ms after it is called. selectedSubjectName carries the open
 * tab's title across rebuilds so setupViewPager can select that tab again. When MainActivity
 * enables auto refresh, a main-looper handler reruns the refresh every 300000 ms (5 minutes);
 * onPause stops it, and onResume restarts the wait.
 */
package ru.melrano.directline.main;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import ru.melrano.directline.utils.AppUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.mikepenz.materialdrawer.Drawer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.util.List;

import app.view.base.BaseFragment;
import app.prefs.AppPreferences;
import app.interactor.SubjectsView;
import app.interactor.QuestionsPresenter;
import app.interactor.QuestionsPagerAdapter;
import app.interactor.IgnoreUserConsumer;
import app.questions.actions.ItemAction;
import app.questions.actions.ActionType;
import app.ui.scroll.ScrollListenerHost;

import ru.melrano.directline.R;
import ru.melrano.directline.core.activities.BaseActivity;
import ru.melrano.directline.main.profile.beans.UserBean;
import ru.melrano.directline.main.questions.beans.entities.Subject;
import ru.melrano.directline.main.questions.list.QuestionsFragment;
import ru.melrano.directline.utils.CustomSwipeRefreshLayout;

public class MainFragment extends BaseFragment implements SubjectsView,
        ScrollListenerHost, SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener, SearchView.OnCloseListener {


    public static final String TAG = MainFragment.class.getName();
    @BindView(R.id.tabs)
    public TabLayout tabLayout;
    @BindView(R.id.main_pager)
    public ViewPager mViewPager;
    @BindView(R.id.fab)
    public FloatingActionButton fab;
    @BindView(R.id.swipe_refresh_layout)
    public CustomSwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.txt_show_new_questions)
    public TextView txtShowNewQuestions;

    /**
     * Set in onCreateOptionsMenu; updateSortIcons and onOptionsItemSelected rely on it being
     * there.
     */
    public Menu optionsMenu;
    public SearchView searchView;
    public MenuItem actionSearchItem;

    // just to watch if it`s the first run
    public boolean firstLoad = true;

    /**
     * Created in onCreate; its view field is set in onViewCreated and cleared in onDestroyView,
     * and its disposables end in onDestroy.
     */
    public QuestionsPresenter presenter;

    public QuestionsPagerAdapter pagerAdapter;
    public BaseActivity activity;
    /**
     * Starts empty, so the first pager built selects the "all" tab unless some subject's name is
     * empty.
     */
    public String selectedSubjectName = "";
    /**
     * Tab position to select after a rebuild: 0 is "all", and the n-th non-deleted subject sits at
     * n + 1.
     */
    public int selectedTabIndex;
    /**
     * Bound to the main looper, so every runnable posted here touches views on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only when MainActivity has auto refresh on; until then it stays null.
     */
    public Runnable refreshRunnable;
    public TabLayout.OnTabSelectedListener tabSelectedListener;

    // The last subject with this title decides; one without a color falls back to "000000"
    public static String findSubjectColor(MainFragment f, String name) {
        // Example: two subjects titled "Math", the first with "FF0000" and the second with no
        // color, give "000000"; a title with no match also gives "000000". Which one is last
        // follows getSubjectMap's iteration order.
        String color = "000000";
        for (Subject subject : f.presenter.getSubjectMap().values()) {
            if (AppUtils.getSubjectName(f.getActivity(), subject).equals(name)) {
                if (subject.getColor() != null) {
                    color = subject.getColor();
                } else {
                    color = "000000";
                }
            }
        }

        return color;
    }

    @Override
    public void showError(String error) {
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }


    @Override
    public BaseActivity getBaseActivity() {
        return getHostActivity();
    }

    @Override
    public void setupScreen() {
        AppPreferences preferences = AppPreferences.INSTANCE;
        Drawer navigation = ((MainActivity) getHostActivity()).drawer;
        // Passing false selects drawer item 1 without firing its click handler.
        navigation.setSelection(1, false);
        // Unlocking lets the user open the drawer on this screen by swipe as well as through the
        // navigation icon.
        navigation.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        Toolbar mToolbar = getHostActivity().mToolbar;
        mToolbar.setNavigationIcon(R.drawable.ic_menu);
        mToolbar.setTitle(" ");
        mToolbar.setLogo(R.drawable.main_logo);
        // The navigation icon opens the drawer 150 ms after the tap, through onNavigationClick.
        mToolbar.setNavigationOnClickListener(view -> onNavigationClick(navigation, view));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setElevation(0);
        }
        activity = getHostActivity();

        // A true flag triggers one refresh and is reset at once, so each change leads to a single
        // refresh.
        if (preferences.getBoolean("SP_IS_USER_CHANGED_LINE")) {
            refreshNow();
            preferences.putBoolean("SP_IS_USER_CHANGED_LINE", false);
        }

        // Moves the new-questions banner 56 dp along Y with an animation.
        txtShowNewQuestions.animate().translationY(AppUtils.dpToPx(getActivity(), 56));

    }

    @Override
    public void showContent() {
        showLoading();
    }

    @Override
    public void showSubjects(List<Subject> subjects) {
        // The list passed in is not used; setupViewPager reads subjects from
        // presenter.getSubjectMap() 200 ms later, after the spinner is stopped.
        swipeRefreshLayout.setRefreshing(false);
        handler.postDelayed(this::setupViewPager, 200);
    }

    @Override
    public boolean onClose() {
        // Returning false lets SearchView go on to clear and collapse itself after the search is
        // cancelled.
        presenter.cancelSearch();
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reloads the banner text from resources so it follows the new configuration, such as a
        // language change.
        txtShowNewQuestions.setText(R.string.load_new_content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called on this fragment.
        setHasOptionsMenu(true);

        presenter = new QuestionsPresenter();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clearing first keeps the main menu items from appearing twice when the menu is built
        // again.
        menu.clear();
        inflater.inflate(R.menu.main, menu);

        optionsMenu = menu;

        actionSearchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) actionSearchItem.getActionView();

        // The platform's search button has no public id, so it is looked up by name to swap in the
        // app's search icon.
        int searchIconId = searchView.getContext().getResources()
                .getIdentifier("android:id/search_button", null, null);
        ImageView iv = (ImageView) searchView.findViewById(searchIconId);
        iv.setImageResource(R.drawable.ic_menu_search);

        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);

        // hasLoaded is set by a submitted search; the search view then reopens expanded with the
        // old query, with focus cleared so the keyboard stays down.
        if (presenter.interactor.state.hasLoaded) {
            searchView.setFocusable(false);
            searchView.setIconified(false);
            searchView.clearFocus();
            searchView.setQuery(presenter.getSearchQuery(), false);
        }

        // state.filter is passed as the sort type: 0 date, 1 popular, 2 comments.
        updateSortIcons(presenter.interactor.state.filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!presenter.disposables.isDisposed()) {
            // dispose ends every presenter subscription for good; anything later added to this
            // container is disposed at once.
            presenter.disposables.dispose();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, presenter.view stays null until onViewCreated sets it again, while
        // refreshNow and the timed refresh both call presenter.view.showContent.
        presenter.view = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only items without an icon act: updateSortIcons gives the active sort a check mark, so
        // choosing it again does nothing.
        if (optionsMenu.findItem(item.getItemId()).getIcon() == null) {
            handler.postDelayed(() -> {
                // The current tab title is remembered so setupViewPager can reselect that tab
                // after the reload; before the first subject list there is no tab to remember.
                if (pagerAdapter != null) {
                    selectedSubjectName = pagerAdapter.getPageTitle(tabLayout.getSelectedTabPosition()).toString();
                }
                switch (item.getItemId()) {
                    case R.id.by_popular:
                        presenter.sortByVotes();
                        updateSortIcons(1);
                        break;
                    case R.id.by_comments:
                        presenter.sortByComments();
                        updateSortIcons(2);
                        break;
                    case R.id.by_date:
                        presenter.sortByDate();
                        updateSortIcons(0);
                        break;
                }
            }, 250);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the pending auto refresh while the fragment is paused; onResume posts it again.
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null until a refresh has scheduled one; removing before posting leaves a single pending
        // run, and the 300000 ms wait restarts from resume.
        if (refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 300000L);
        }
    }

    @Override
    public boolean onQueryTextChange(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Three or more characters start a search; shorter input such as "ab" cancels a running
        // search and does nothing when no search is active.
        if (query.length() > 2) {
            presenter.interactor.state.query = query;
            // hasLoaded marks the search as active, which onCreateOptionsMenu uses to restore the
            // query.
            presenter.interactor.state.hasLoaded = true;
            // The search itself runs through the interactor's event stream as a SEARCH action
            // carrying the query.
            presenter.interactor.events.onNext(new ItemAction(ActionType.SEARCH, query));
        } else {
            if (presenter.getSearchQuery().length() > 0) {
                presenter.cancelSearch();
            }
        }
        getHostActivity().hideKeyboard();
        // Returning false lets SearchView run its default submit handling too.
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.view = this;
        presenter.interactor = getHostActivity().interactor;

        swipeRefreshLayout.setOnRefreshListener(this);

        // First load for this view: firstLoad is still true, so it shows the full loading
        // indicator and hides the button.
        refreshNow();

    }

    @Override
    public void onRefresh() {
        refreshNow();
    }

    /**
     * Timed refresh body run by the handler: it makes the same loading, user and profile calls as
     * refreshNow, but it leaves the banner alone, posts no MANUAL_REFRESH event and removes no
     * callbacks, since its own post has already run.
     */
    public final void refreshAndReschedule() {

        if (firstLoad) {
            firstLoad = false;
            fab.setVisibility(View.GONE);
            showLoading();
        } else {
            swipeRefreshLayout.setRefreshing(true);
        }

        // A selected position of -1, meaning no tab, falls back to the first title.
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            selectedSubjectName = pagerAdapter
                    .getPageTitle(tabLayout.getSelectedTabPosition() >= 0 ? tabLayout.getSelectedTabPosition() : 0).toString();
        }
        QuestionsPresenter questionsPresenter = this.presenter;
        questionsPresenter.view.showContent();
        CompositeDisposable disposables = questionsPresenter.disposables;
        Observable userObservable = questionsPresenter.interactor.getUser();
        // onUserLoaded runs in doOnNext, upstream of observeOn, so it sees each user on the thread
        // getUser emits on; the subscriber ignores items, and only errors go to onUserError on the
        // main thread.
        Consumer onUser = (Consumer<UserBean>) user -> questionsPresenter.onUserLoaded(user);
        disposables.add(userObservable.doOnNext(onUser).observeOn(AndroidSchedulers.mainThread())
                .subscribe(IgnoreUserConsumer.INSTANCE, throwable -> questionsPresenter.onUserError((Throwable) throwable),
                        Functions.EMPTY_ACTION, Functions.emptyConsumer()));
        // The profile load has no handlers; adding it to disposables lets onDestroy cancel it.
        questionsPresenter.disposables.add(questionsPresenter.interactor.loadProfile().subscribe());

        if (getActivity() != null && getActivity() instanceof MainActivity) {
            if (((MainActivity) getActivity()).autoRefreshEnabled) {
                // Re-arms the next timed run, so each run schedules the one after it.
                refreshRunnable = this::refreshAndReschedule;
                handler.postDelayed(refreshRunnable, 300000L);
            }
        }
    }

    /**
     * Shows the questions the banner announced, by a refresh like refreshNow.
     */
    public void showNewQuestions() {
        refreshNow();
    }

    public void refreshNow() {
        //Clear not viewed questions when refresh any time
        txtShowNewQuestions.setVisibility(View.GONE);
        handler.removeCallbacks(refreshRunnable);   // reschedule
        // MANUAL_REFRESH goes out through the interactor's event stream before the loading
        // indicator and the user request.
        presenter.interactor.events.onNext(new ItemAction(ActionType.MANUAL_REFRESH));
        if (firstLoad) {
            firstLoad = false;
            fab.setVisibility(View.GONE);
            showLoading();
        } else {

            swipeRefreshLayout.setRefreshing(true);
        }

        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            selectedSubjectName = pagerAdapter
                    .getPageTitle(tabLayout.getSelectedTabPosition() >= 0 ? tabLayout.getSelectedTabPosition() : 0).toString();
        }
        QuestionsPresenter questionsPresenter = this.presenter;
        questionsPresenter.view.showContent();
        CompositeDisposable disposables = questionsPresenter.disposables;
        Observable userObservable = questionsPresenter.interactor.getUser();
        Consumer onUser = (Consumer<UserBean>) user -> questionsPresenter.onUserLoaded(user);
        disposables.add(userObservable.doOnNext(onUser).observeOn(AndroidSchedulers.mainThread())
                .subscribe(IgnoreUserConsumer.INSTANCE, throwable -> questionsPresenter.onUserError((Throwable) throwable),
                        Functions.EMPTY_ACTION, Functions.emptyConsumer()));
        questionsPresenter.disposables.add(questionsPresenter.interactor.loadProfile().subscribe());

        if (getActivity() != null && getActivity() instanceof MainActivity) {
            if (((MainActivity) getActivity()).autoRefreshEnabled) {
                refreshRunnable = this::refreshAndReschedule;
                handler.postDelayed(refreshRunnable, 300000L);
            }
        }
    }

    public void onNavigationClick(Drawer navigation, View view) {
        handler.postDelayed(navigation::openDrawer, 150);
    }

    /**
     * Clears all three check marks and sets one, for 0 date, 1 popular or 2 comments; any other
     * value leaves none, and optionsMenu must already exist.
     */
    public final void updateSortIcons(int sortType) {
        optionsMenu.findItem(R.id.by_date).setIcon(null);
        optionsMenu.findItem(R.id.by_popular).setIcon(null);
        optionsMenu.findItem(R.id.by_comments).setIcon(null);

        switch (sortType) {
            case 0:
                optionsMenu.findItem(R.id.by_date).setIcon(getResources().getDrawable(
                        R.drawable.ic_done_black));
                break;
            case 1:
                optionsMenu.findItem(R.id.by_popular).setIcon(getResources()
                        .getDrawable(R.drawable.ic_done_black));
                break;
            case 2:
                optionsMenu.findItem(R.id.by_comments).setIcon(getResources()
                        .getDrawable(R.drawable.ic_done_black));
                break;
            default:
                break;
        }
    }

    public final void setupViewPager() {
        // The old adapter is detached before a new one, with fresh fragments and titles, is built.
        mViewPager.setAdapter(null);
        pagerAdapter = new QuestionsPagerAdapter(getChildFragmentManager());

        // count covers only non-deleted subjects, so a subject's tab is count + 1. For example,
        // with A deleted, B and C kept, and "C" remembered, B gets count 0, C gets 1, and
        // selectedTabIndex becomes 2.
        int count = 0;
        Fragment allFragment = new QuestionsFragment();
        Bundle allArguments = new Bundle();
        // A null subject makes this the "all" tab.
        allArguments.putSerializable("BUNDLE_SUBJECT", null);
        allFragment.setArguments(allArguments);
        String allTitle = activity.getString(R.string.subject_all);
        pagerAdapter.fragments.add(allFragment);
        pagerAdapter.titles.add(allTitle);
        // Reset so that a remembered title that no longer exists falls back to "all".
        selectedTabIndex = 0;
        for (Subject subject : presenter.getSubjectMap().values()) {
            if (!subject.isDeleted()) {
                Fragment fragment = new QuestionsFragment();
                Bundle arguments = new Bundle();
                arguments.putSerializable("BUNDLE_SUBJECT", subject);
                fragment.setArguments(arguments);
                String title = AppUtils.getSubjectName(getActivity(), subject);
                pagerAdapter.fragments.add(fragment);
                pagerAdapter.titles.add(title);

                // If two subjects share the title, the later one wins.
                if (selectedSubjectName.equals(AppUtils.getSubjectName(getActivity(), subject))) {
                    selectedTabIndex = (count + 1);
                }
                count += 1;
            }
        }

        fab.setVisibility(View.VISIBLE);
        mViewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(mViewPager);

        // One listener for the fragment's life; addOnTabSelectedListener adds it to a tab layout once.
        if (tabSelectedListener == null) tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                int color;
                // Color.parseColor takes "#RRGGBB" or a color name, so "000000" or any other
                // unreadable value ends in the catch and the indicator turns black.
                try {
                    color = Color.parseColor(findSubjectColor(MainFragment.this, String.valueOf(tab
                            .getText())));
                } catch (IllegalArgumentException e) {
                    color = Color.BLACK;
                    findSubjectColor(MainFragment.this, String.valueOf(tab.getText()));
                }

                tabLayout.setSelectedTabIndicatorColor(color);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        // Posted 10 ms later on the main looper: child 0 of the TabLayout holds one view per tab,
        // the strip scrolls to the right edge of the chosen tab's view, and that tab is selected.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
                View obj = vg.getChildAt(selectedTabIndex);
                int right = obj.getRight();
                tabLayout.scrollTo(right, 0);
                tabLayout.getTabAt(selectedTabIndex).select();
            }
        }, 10);

    }
}
