/*
 * Asks for an email, checks it locally and then through interactor.register, and reacts through
 * the MessageView callbacks. The presenter is created in onCreate and connected to this view and
 * the host interactor in onViewCreated, which must happen before any submit. submit can come from
 * the button in the view binding or from the keyboard's Done key. The request is kept in
 * presenter.disposable and disposed in onDestroyView. showMessage moves on to PasswordFragment
 * with the address, while showEmpty and showConnectionError show warning dialogs.
 */
package ru.melrano.directline.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import app.view.base.BaseFragment;
import app.presenter.ResultPresenter;
import app.view.MessageView;

import ru.melrano.directline.R;
import ru.melrano.directline.core.activities.BaseActivity;

/**
 * Фрагмент получения емейла от пользователя.
 *
 */
public class EmailFragment extends BaseFragment implements MessageView, TextView.OnEditorActionListener {

    public ResultPresenter presenter;

    @BindView(R.id.reg_email)
    public TextInputEditText email;
    @BindView(R.id.back_btn)
    public ImageView backBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ResultPresenter();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_registration, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ResultPresenter presenter = this.presenter;
        presenter.view = this;
        presenter.interactor = getBaseActivity().interactor;
        //Здесь установка listener для того, чтобы можно было подтвердить именно нажатие
        //клавиши, по нему вызываем метод onEditorAction
        email.setOnEditorActionListener(this);
    }

    @Override
    public void showMessage(String email) {
        BaseActivity activity = getBaseActivity();
        Fragment fragment = new PasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_EMAIL", email);
        fragment.setArguments(bundle);
        activity.addFragment(fragment, BaseActivity.TransitionType.SLIDE_ANIMATION, true);
    }

    @Override
    public void showEmpty() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getBaseActivity());
        builder.setMessage(R.string.no_such_email_adress);
        builder.setTitle(R.string.attention);
        // The OK listener is empty, so tapping it only closes the dialog.
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
        });
        builder.show();
    }

    @Override
    public void showConnectionError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getBaseActivity());
        // Uses the not_valid_email text with the same attention title as showEmpty.
        builder.setMessage(R.string.not_valid_email);
        builder.setTitle(R.string.attention);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
        });
        builder.show();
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

    @Override
    public void showToastMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The view binding's submit click and onEditorAction on Done both call this.
     */
    @OnClick
    public void submit() {
        // Both checks run on the raw, untrimmed text. Empty text fails the first check, and text
        // without an at-sign, for instance, fails the pattern. Either failure goes to showError
        // and sends no request.
        boolean validationResult = !TextUtils.isEmpty(email.getText().toString()) && Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches();
        if (validationResult) {
            ResultPresenter presenter = this.presenter;
            String address = email.getText().toString();
            // presenter.view is this fragment, so this opens its progress dialog.
            presenter.view.showLoading();
            // Results arrive on the main thread and are passed to onEmailChecked together with the
            // address that was sent. Later edits to the field therefore do not change what the
            // presenter receives.
            presenter.disposable = presenter.interactor.register(address).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> presenter.onEmailChecked(address, result), error -> presenter.onError(error),
                            () -> presenter.onComplete());
        } else {
            showError(getString(R.string.not_valid_email_address));
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submit();
        }
        // Returning false leaves the action unconsumed, so TextView's own Done handling, which
        // hides the soft keyboard, still runs.
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ResultPresenter presenter = this.presenter;
        Disposable disposable = presenter.disposable;
        // Disposing keeps a late register result from calling into a view that no longer exists.
        if (disposable != null && !disposable.isDisposed()) {
            presenter.disposable.dispose();
        }
    }
}
