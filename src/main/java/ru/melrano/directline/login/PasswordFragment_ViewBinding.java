/*
 * Binds the password screen: the code field goes into PasswordFragment.pass, and three buttons get
 * debounced click listeners. Back goes to the host activity's back handling, submit runs
 * PasswordFragment.submit, and repeat calls the interactor's register with the fragment's email.
 * Every listener works through fields that PasswordFragment sets in onCreate and onViewCreated.
 * unbind removes the listeners and the pass reference, and may run only once.
 */
package ru.melrano.directline.login;

import android.view.View;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.presenter.NoOpBeanConsumer;
import app.presenter.LoginPresenter;

import ru.melrano.directline.R;

public class PasswordFragment_ViewBinding implements Unbinder {
    private PasswordFragment target;
    private View backView, sbmtBtnView, repeatBtnView;

    public PasswordFragment_ViewBinding(PasswordFragment passwordFragment, View view) {

        target = passwordFragment;
        passwordFragment.pass = Utils.findRequiredViewAsType(view, R.id.pass_code, "field 'pass'", TextInputEditText
                .class);

        backView = Utils.findRequiredView(view, R.id.back_btn, "method 'back'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                passwordFragment.getHostActivity().onBackPressed();
            }
        });
        sbmtBtnView = Utils.findRequiredView(view, R.id.sbmt_btn, "method 'submit'");
        sbmtBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                passwordFragment.submit();
            }
        });
        repeatBtnView = Utils.findRequiredView(view, R.id.repeat_btn, "method 'repeatCode'");
        repeatBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                PasswordFragment fragment = passwordFragment;
                LoginPresenter presenter = fragment.presenter;
                String email = fragment.email;
                // showContent shows the fragment's loading indicator before the request starts.
                presenter.view.showContent();
                // Emitted items go to NoOpBeanConsumer and are dropped; only errors and completion
                // reach the presenter, on the main thread. The subscription joins the login one in
                // disposables, so onDestroyView cancels both.
                presenter.disposables.add(presenter.interactor.register(email).observeOn(AndroidSchedulers.mainThread()).subscribe(NoOpBeanConsumer.instance,
                        throwable -> presenter.onRepeatCodeError(throwable),
                        () -> presenter.onRepeatCodeComplete()));
            }
        });
    }

    @Override
    public void unbind() {
        PasswordFragment target = this.target;
        // A second unbind throws, as the first clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.pass = null;
        backView.setOnClickListener(null);
        backView = null;
        sbmtBtnView.setOnClickListener(null);
        sbmtBtnView = null;
        repeatBtnView.setOnClickListener(null);
        repeatBtnView = null;
    }
}
