package ru.melrano.directline.login;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;

import d.b.b_2;
import d.b.c_2;

import g.a.l.b.a;

import app.interactor.QuestionsInteractor;
import app.presenter.StreamsPresenter;

import ru.melrano.directline.R;
import ru.melrano.directline.api.requests.ChangeNameRequest;
import ru.melrano.directline.core.beans.BaseBean;

public class FullnameDialogFragment_ViewBinding implements Unbinder {
    public FullnameDialogFragment_ViewBinding(
            final FullnameDialogFragment target,
            View source)
    {
        target.txtName = c_2.c(source, R.id.txt_name, "field 'txtName'", TextInputEditText.class);
        target.txtSurname = c_2.c(source, R.id.txt_surname, "field 'txtSurname'", TextInputEditText.class);

        View btnNextView = c_2.b(source, R.id.btn_next, "field 'btnNext' and method 'onNextClick'");
        target.btnNext = c_2.a(btnNextView, R.id.btn_next, "field 'btnNext'", Button.class);
        btnNextView.setOnClickListener(
                new b_2() {
                    @Override
                    public void a(View p0) {
                        // Each part needs at least two characters, with no trimming. For example,
                        // "Li" passes, while "L" fails and so does a single space.
                        if (target.txtName.getText().toString().length() > 1
                                && target.txtSurname.getText().toString().length() > 1) {
                            // The button is disabled for the duration of the request to block a
                            // second submission.
                            target.setButtonEnabled(false);
                            // The order is surname, a space, then name. For example, "Smith" and
                            // "John" give "Smith John".
                            String fullName = target.txtSurname.getText().toString() + " " + target.txtName.getText().toString();
                            StreamsPresenter presenter = target.presenter;
                            presenter.view.showLoading();
                            QuestionsInteractor interactor = presenter.interactor;
                            // The request uses interactor.token, and the result is cast to
                            // BaseBean for onNameSaved.
                            presenter.disposable = interactor.applySchedulers(
                                    interactor.api.changeName(interactor.token, new ChangeNameRequest(fullName).getBody()))
                                    .k(result -> presenter.onNameSaved((BaseBean) result), error -> presenter.onError(error),
                                            () -> presenter.onComplete(), a.c_4);
                        } else {
                            target.setButtonEnabled(true);
                            target.showToastMessage(target.getString(R.string.enter_fullname));
                        }
                    }
                }
        );
    }
}
