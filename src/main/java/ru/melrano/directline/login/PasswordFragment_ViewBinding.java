package ru.melrano.directline.login;

import android.view.View;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;

import d.b.b_2;
import d.b.c_2;

import g.a.l.b.a;

import app.presenter.NoOpBeanConsumer;
import app.presenter.LoginPresenter;

import ru.melrano.directline.R;

/**
 * Binds the code field and the back, submit and resend buttons.
 */
public class PasswordFragment_ViewBinding implements Unbinder {
    public PasswordFragment_ViewBinding(PasswordFragment passwordFragment, View view) {

        passwordFragment.pass = c_2.c(view, R.id.pass_code, "field 'pass'", TextInputEditText
                .class);

        View view2 = c_2.b(view, R.id.back_btn, "method 'back'");
        view2.setOnClickListener(new b_2() {
            @Override
            public void a(View view) {
                // Back goes through the host activity, the same as the system back key.
                passwordFragment.getHostActivity().onBackPressed();
            }
        });
        View view3 = c_2.b(view, R.id.sbmt_btn, "method 'submit'");
        view3.setOnClickListener(new b_2() {
            @Override
            public void a(View view) {
                passwordFragment.submit();
            }
        });
        View view4 = c_2.b(view, R.id.repeat_btn, "method 'repeatCode'");
        view4.setOnClickListener(new b_2() {
            @Override
            public void a(View view) {
                PasswordFragment fragment = passwordFragment;
                LoginPresenter presenter = fragment.presenter;
                String email = fragment.email;
                presenter.view.showContent();
                // Resend asks for a new access code for the same email. Its value is ignored; only
                // error and completion reach the presenter.
                presenter.disposables.e(presenter.interactor.requestAccessCode(email).k(NoOpBeanConsumer.INSTANCE,
                        throwable -> presenter.onRepeatCodeError(throwable),
                        () -> presenter.onRepeatCodeComplete(), a.c_4));
            }
        });
    }
}
