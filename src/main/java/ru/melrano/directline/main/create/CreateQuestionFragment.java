/*
 * Runs the create-question screen. onCreate makes a SubjectsPresenter. onViewCreated makes this
 * fragment the presenter's view, gives the presenter the activity's interactor, and maps the
 * cached subjects map into a list on an io thread; the list reaches onSubjectsLoaded on the main
 * thread. The SubjectsView methods here fill the category and visibility spinners and show errors,
 * progress and the result after submitting. Sending happens in the view binding's click handler,
 * which uses the same presenter, its subjects list and its disposables. onDestroy disposes those
 * disposables, and after that the composite cancels anything added to it at once.
 */
package ru.melrano.directline.main.create;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableJust;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import app.view.base.BaseFragment;
import app.model.state.ViewState;
import app.subjects.presenter.SubjectSpinnerAdapter;
import app.subjects.presenter.SubjectsPresenter;
import app.subjects.presenter.SubjectsView;

import ru.melrano.directline.R;
import ru.melrano.directline.core.activities.BaseActivity;
import ru.melrano.directline.main.MainActivity;
import ru.melrano.directline.main.questions.beans.entities.Subject;

/**
 * Фрагмент создания нового вопроса
 */
public class CreateQuestionFragment extends BaseFragment implements SubjectsView {

    /**
     * Created in onCreate and wired in onViewCreated, so it is only usable once the view exists.
     * The send handler reads its view, interactor, subjects and disposables.
     */
    public SubjectsPresenter presenter;

    /**
     * Set in onViewCreated. showSubmitted relies on it, which assumes the host is a MainActivity.
     */
    public MainActivity activity;

    @BindView(R.id.spinner_question_category) public AppCompatSpinner spinnerQuestionCategory;
    @BindView(R.id.spinner_question_visibility) public AppCompatSpinner spinnerQuestionVisibility;
    @BindView(R.id.edit_question) public EditText editQuestion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        presenter = new SubjectsPresenter();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes the items added so far, so this screen shows an empty options menu even though
        // it reports having one.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_create_question, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SubjectsPresenter subjectsPresenter = presenter;
        // Disposal is permanent and happens once per fragment instance, in onDestroy rather than
        // onDestroyView, so the composite is still usable if the view is recreated.
        if (!subjectsPresenter.disposables.isDisposed()) {
            subjectsPresenter.disposables.dispose();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SubjectsPresenter subjectsPresenter = presenter;
        // The view and interactor have to be set before the subscription below, because the
        // mapping step and onSubjectsLoaded go through this presenter.
        subjectsPresenter.view = this;
        subjectsPresenter.interactor = requireBaseActivity().interactor;
        hideLoading();

        activity = (MainActivity) getActivity();

        // Build the subject list from the cached map off the main thread
        CompositeDisposable disposables = subjectsPresenter.disposables;
        Map subjectsMap = subjectsPresenter.interactor.state.subjects;
        // With no cached map this throws a NullPointerException with this message before anything
        // is subscribed.
        ObjectHelper.requireNonNull(subjectsMap, "The item is null");
        // The map is emitted once. mapSubjects runs on an io thread and the list arrives on the
        // main thread. An error goes to RxJava's global error handler because no error callback is
        // given. Adding the subscription to the composite lets onDestroy cancel it.
        disposables.add(new ObservableJust<>(subjectsMap).map(item -> subjectsPresenter.mapSubjects((Map) item))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(subjects -> subjectsPresenter.onSubjectsLoaded((List) subjects), Functions.ON_ERROR_MISSING,
                        Functions.EMPTY_ACTION, Functions.emptyConsumer()));
    }

    @Override
    public void showContent() {
        hideLoading();
    }

    @Override
    public BaseActivity getBaseActivity() {
        return requireBaseActivity();
    }

    @Override
    public void setupToolbar() {
        ((MainActivity) requireBaseActivity()).drawer.setSelection(3, false);
        Toolbar mToolbar = requireBaseActivity().mToolbar;
        mToolbar.setTitle(getString(R.string.create_question_title));
        mToolbar.setLogo(null);
        // setElevation exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) mToolbar.setElevation(0);
    }

    @Override
    public void showSubjects(List<Subject> subjects) {
        // A new adapter is built on each call. The category spinner's positions must follow the
        // order of the presenter's subjects list, because the send handler looks up the code by
        // position.
        SubjectSpinnerAdapter adapter = new SubjectSpinnerAdapter(getActivity(), subjects);
        spinnerQuestionCategory.setAdapter(adapter);

        // The order of the visibility array matters: the send handler maps position 0 to a false
        // status and position 1 to true.
        ArrayAdapter<CharSequence> spinnerVisibilityAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.questions_visibility, R.layout.item_spinner_simple);
        spinnerVisibilityAdapter.setDropDownViewResource(R.layout.item_spinner_simple_opened);
        spinnerQuestionVisibility.setAdapter(spinnerVisibilityAdapter);
    }

    @Override
    public void showError(String error) {
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
    }

    /**
     * The send button's messages about the question's length; shown like errors.
     */
    public void showMessage(String message) {
        showError(message);
    }

    @Override
    public void showSubmitted() {
        activity.showMainFragment();
        // The shared interactor state is reset before refreshNow, so that call sees an empty query
        // and hasLoaded set to false.
        ViewState state = presenter.interactor.state;
        state.query = "";
        state.hasLoaded = false;
        activity.getMainFragment().refreshNow();
        activity.getMainFragment().pagerAdapter = null;
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }
}
