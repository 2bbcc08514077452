/*
 * Screen that loads the available profiles and shows them as spinner rows for the user to choose
 * from. The presenter is created once in onCreate. onViewCreated connects it to this view and to
 * the host activity's interactor, then starts the load. The subscription is kept in the presenter
 * and disposed in onDestroyView. Submitting the choice is handled by the view binding, which looks
 * up the spinner position in presenter.profiles.
 */
package ru.melrano.directline.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.BindView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import app.view.base.BaseFragment;
import app.presenter.ProfilesPresenter;
import app.view.TagsView;

import ru.melrano.directline.R;
import ru.melrano.directline.core.activities.BaseActivity;

/**
 * Фрагмент, отображающий экран с выбором профиля при первом входе
 * в приложение.
 *
 */
public class ChooseLineFragment extends BaseFragment implements TagsView {

    public ProfilesPresenter presenter;

    //адаптер для спинера, в котором выводятся разные варианты профилей
    public ArrayAdapter<String> adapter;

    @BindView(R.id.back_btn)
    public ImageView backBtn;
    @BindView(R.id.profile_spinner)
    public AppCompatSpinner spinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created in onCreate, so it outlives view recreation; each new view
        // reconnects it and reloads in onViewCreated.
        presenter = new ProfilesPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choose_line, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ProfilesPresenter presenter = this.presenter;
        Disposable disposable = presenter.disposable;
        // Disposing stops a late result from reaching the spinner and adapter after the view is
        // gone.
        if (disposable != null && !disposable.isDisposed()) {
            presenter.disposable.dispose();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ProfilesPresenter presenter = this.presenter;
        presenter.view = this;
        presenter.interactor = getBaseActivity().interactor;
        // mapProfiles runs before observeOn, on whatever thread loadProfiles emits on. Only the
        // three presenter callbacks are moved to the main thread.
        presenter.disposable = presenter.interactor.loadProfiles()
                .map(profiles -> presenter.mapProfiles(profiles))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tags -> presenter.onProfilesLoaded(tags), error -> presenter.onError(error),
                        () -> presenter.onComplete());
    }

    @Override
    public void showTags(String[] tags) {
        // Each call builds a new adapter that replaces the old list. The submit handler treats
        // spinner row i as presenter.profiles entry i, so the tags must keep that order.
        adapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner_simple, tags);
        //Second setup layout for drop-down view
        adapter.setDropDownViewResource(R.layout.item_spinner_simple_opened);
        spinner.setAdapter(adapter);
    }

    @Override
    public void showToastMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public BaseActivity getHostActivity() {
        return getBaseActivity();
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }
}
