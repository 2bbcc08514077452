/*
 * Collects an access code for the email passed in the fragment's arguments and logs in through
 * LoginPresenter and its interactor. onCreate creates the presenter, and onViewCreated wires in
 * this view and the host activity's interactor, so submit works only after both. submit sends the
 * email and code to the login API, stores the returned LoginBean, then hands success, error and
 * completion to the presenter on the main thread. The LoginView callbacks then either open a
 * full-name dialog or move on to ChooseLineFragment. The request lives in presenter.disposables,
 * which onDestroyView clears.
 */
package ru.melrano.directline.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import app.view.base.BaseFragment;
import app.view.LoginView;
import app.presenter.LoginPresenter;
import app.interactor.QuestionsInteractor;

import ru.melrano.directline.R;
import ru.melrano.directline.core.activities.BaseActivity;
import ru.melrano.directline.login.beans.LoginBean;
import ru.melrano.directline.login.requests.LoginRequest;

public class PasswordFragment extends BaseFragment implements LoginView, TextView.OnEditorActionListener {

    public String email;
    @BindView(R.id.pass_code)
    public TextInputEditText pass;
    public LoginPresenter presenter;

    @Override
    public void onNameNotFilled() {
        new FullnameDialogFragment().show(getActivity().getSupportFragmentManager(), FullnameDialogFragment
                .class.getSimpleName());
    }

    @Override
    public void showContent() {
        // showContent here turns the loading indicator on, and hideProgress turns it off.
        showLoading();
    }

    @Override
    public void onNameFilled() {
        getHostActivity().addFragment(new ChooseLineFragment(), BaseActivity.TransitionType.SLIDE_ANIMATION,
                false);
        getHostActivity().hideKeyboard();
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new LoginPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_password, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear rather than dispose ends running requests but leaves the container usable, so a
        // view created again can still add new subscriptions.
        if (!presenter.disposables.isDisposed()) {
            presenter.disposables.clear();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submit();
        }
        // Returning false leaves the action unconsumed, so the editor's default Done handling
        // still runs after submit.
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.view = this;
        // The interactor comes from the host activity, so the host must have it ready
        // before this view is created.
        presenter.interactor = getHostActivity().interactor;

        // The fragment must be given arguments holding BUNDLE_EMAIL; this email goes into every
        // login and repeat-code request.
        email = getArguments().getString("BUNDLE_EMAIL");

        // Pressing Done on the keyboard reaches submit through onEditorAction.
        pass.setOnEditorActionListener(this);
    }

    @Override
    public void showRetry() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getHostActivity());
        builder.setMessage(R.string.not_valid_email);
        builder.setTitle(R.string.error);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {});
        builder.show();
    }

    @SuppressWarnings("WeakerAccess")
    @OnClick
    public void submit() {
        String passStr = pass.getText().toString();
        // Only codes longer than five characters are sent: "12345" shows the invalid code message,
        // and "123456" starts the login.
        if (passStr.length() > 5) {
            showLoading();
            LoginPresenter loginPresenter = this.presenter;
            String userEmail = email;
            // This calls back into showContent, so loading is shown a second time before the
            // request.
            loginPresenter.view.showContent();
            CompositeDisposable disposables = loginPresenter.disposables;
            QuestionsInteractor interactor = loginPresenter.interactor;
            Observable<LoginBean> loginObservable = interactor.api.login(new LoginRequest(userEmail, passStr).getBody());
            // saveLogin runs in doOnNext, upstream of observeOn, so each LoginBean is stored
            // before onLoginSuccess sees it on the main thread.
            Consumer<LoginBean> onLogin = loginBean -> interactor.saveLogin(loginBean);
            // The disposable is kept in the presenter's container so onDestroyView can cancel a
            // login still in flight.
            disposables.add(interactor.applySchedulers(loginObservable.doOnNext(onLogin)).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(loginBean -> loginPresenter.onLoginSuccess(loginBean),
                            throwable -> loginPresenter.onLoginError(throwable),
                            () -> loginPresenter.onLoginComplete()));
        } else {
            showError(getString(R.string.error_invalid_registration_code));
        }
    }
}
