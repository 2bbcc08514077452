/*
 * Shows the broadcasting start screen: it loads the current broadcast and shows one of three
 * frames for a finished, live or upcoming broadcast. The presenter is made once in onCreate. Its
 * view, interactor and request subscription are attached in onViewCreated and released in
 * onDestroyView, so each view gets its own request. Results reach the presenter on the main
 * thread, and it works with the fragment through TranslationView methods such as showBroadcast and
 * showError. An upcoming broadcast also starts a countdown timer, kept in a field so it can be
 * cancelled.
 */
package ru.melrano.directline.main.translations;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

import com.mikepenz.materialdrawer.Drawer;

import app.interactor.QuestionsInteractor;
import app.translations.presenter.TranslationCountdownTimer;
import app.translations.presenter.TranslationPresenter;
import app.translations.presenter.TranslationView;
import app.view.base.BaseFragment;
import app.questions.sort.DateFormats;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Date;

import ru.melrano.directline.R;
import ru.melrano.directline.core.activities.BaseActivity;
import ru.melrano.directline.main.MainActivity;
import ru.melrano.directline.main.translations.beans.Broadcasting;

public class StartTranslationFragment extends BaseFragment implements TranslationView {

    // for main frame
    @BindView(R.id.root_translations_types)
    public FrameLayout translationsAvailable;
    @BindView(R.id.root_translations_not_available)
    public FrameLayout translationsNotAvailable;

    // no broadcasting frame
    @BindView(R.id.no_broadcasting)
    public FrameLayout noBroadcating;

    // broadcasting frames
    @BindView(R.id.txt_start_translation_start_time)
    public TextView txtTimeToStart;
    @BindView(R.id.txt_translation_start_counter)
    public TextView startTimer;
    /**
     * Kept across view recreation; showBroadcast and the binding's click handlers read its
     * broadcast field.
     */
    public TranslationPresenter presenter;
    /**
     * Null until an upcoming broadcast is shown.
     */
    public CountDownTimer countdownTimer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        presenter = new TranslationPresenter();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing removes any items the host activity inflated, so this screen shows no options.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_start_translations, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Disposable disposable = presenter.disposable;
        // Disposing drops a pending request so its result never reaches the detached view.
        if (disposable != null && !disposable.isDisposed()) {
            presenter.disposable.dispose();
        }
        presenter.view = null;
        // The countdown stops with the view, so no tick outlives it.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // View and interactor are set before subscribing, because the callbacks go through the
        // presenter.
        presenter.view = this;
        presenter.interactor = getHostActivity().interactor;
        final QuestionsInteractor interactor = presenter.interactor;
        // observeOn moves both the result and the error callback onto the main thread, where they
        // may touch views.
        presenter.disposable = interactor.applySchedulers(interactor.api.getBroadcasting(interactor.requestToken))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> presenter.onBroadcastLoaded(bean),
                        throwable -> presenter.onLoadError(throwable));
    }

    /**
     * Toolbar logic
     */
    @Override
    public void setupToolbar() {
        final Drawer navigation = ((MainActivity)getBaseActivity()).drawer;
        // Marks drawer item 4 as selected without firing its click handler.
        navigation.setSelection(4, false);
        // The drawer stays usable here, unlike on the audio screen, which locks it closed.
        navigation.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        Toolbar mToolbar = getHostActivity().mToolbar;
        mToolbar.setNavigationIcon(R.drawable.ic_home);
        mToolbar.setTitle(getString(R.string.translation_title));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigation.openDrawer();
            }
        });
        mToolbar.setLogo(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setElevation(0f);
        }
    }

    @Override
    public void showError(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    @Override
    public BaseActivity getBaseActivity() {
        return getHostActivity();
    }

    @Override
    public void showBroadcast(Broadcasting broadcasting) {
        // A null broadcast only shows an error. A finished one shows the no-broadcasting frame and
        // leaves the other frames as they were.
        if (broadcasting == null) {
            showError(getString(R.string.fail_load_streams));
        } else if (broadcasting.isFinished()) {
            noBroadcating.setVisibility(View.VISIBLE);
        } else {
            noBroadcating.setVisibility(View.GONE);
            // Any broadcast that is not finished clears the no-broadcasting frame. An active one
            // shows the stream choices; otherwise the start date and countdown are shown.
            if (broadcasting.isActive()) {
                translationsAvailable.setVisibility(View.VISIBLE);
                translationsNotAvailable.setVisibility(View.GONE);
            } else {
                translationsAvailable.setVisibility(View.GONE);
                translationsNotAvailable.setVisibility(View.VISIBLE);
                try {
                    // Parses the start date from the presenter's broadcast, not from the argument.
                    Date date = DateFormats.DATE_FORMAT.parse(presenter.broadcast.getStartDate());
                    // Formats the date as day, full month name and year in the configuration
                    // locale.
                    SimpleDateFormat sdfDate = new SimpleDateFormat("dd MMMM yyyy", getResources().getConfiguration().locale);
                    txtTimeToStart.setText(sdfDate.format(date));
                    // The timer runs for the time left until the start and ticks every 60,000 ms;
                    // a start 90 minutes away gives 5,400,000 ms.
                    countdownTimer = new TranslationCountdownTimer(this, date.getTime() - System.currentTimeMillis(), 60000).start();
                } catch (Exception e) {
                    // A bad or missing date leaves the not-available frame shown without a date
                    // and reports a load failure.
                    e.getMessage();
                    showError(getString(R.string.fail_load_streams));
                }
            }
        }
    }
}
