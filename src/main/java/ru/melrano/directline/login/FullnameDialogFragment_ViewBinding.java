/*
 * Binds the full-name dialog's inputs and Next button to FullnameDialogFragment and holds the
 * submit logic. A Next tap checks both fields, disables the button, shows progress and sends the
 * joined name through the interactor's changeName call. The subscription is stored in
 * presenter.disposable. unbind clears the three fields and the listener and may run only once.
 */
package ru.melrano.directline.login;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.interactor.QuestionsInteractor;
import app.presenter.StreamsPresenter;

import ru.melrano.directline.R;
import ru.melrano.directline.api.requests.ChangeNameRequest;

public class FullnameDialogFragment_ViewBinding implements Unbinder {
    private FullnameDialogFragment target;
    private View btnNextView;

    public FullnameDialogFragment_ViewBinding(
            final FullnameDialogFragment target,
            View source)
    {
        this.target = target;
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextInputEditText.class);
        target.txtSurname = Utils.findRequiredViewAsType(source, R.id.txt_surname, "field 'txtSurname'", TextInputEditText.class);

        btnNextView = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onNextClick'");
        target.btnNext = Utils.castView(btnNextView, R.id.btn_next, "field 'btnNext'", Button.class);
        btnNextView.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        // Each field needs at least two characters of raw text, and spaces count.
                        // For example, name "Al" with surname "B" fails on the surname and shows
                        // the enter_fullname toast.
                        if (target.txtName.getText().toString().length() > 1
                                && target.txtSurname.getText().toString().length() > 1) {
                            // Disabling the button prevents a second request while this one runs;
                            // onNameChanged enables it again.
                            target.setButtonEnabled(false);
                            // Surname comes first: surname "Ab" and name "Cd" give "Ab Cd".
                            String fullName = target.txtSurname.getText().toString() + " " + target.txtName.getText().toString();
                            StreamsPresenter presenter = target.presenter;
                            presenter.view.showLoading();
                            QuestionsInteractor interactor = presenter.interactor;
                            // The request uses interactor.requestToken, and the result goes to
                            // onNameSaved.
                            presenter.disposable = interactor.applySchedulers(
                                    interactor.api.changeName(interactor.requestToken, new ChangeNameRequest(fullName).getBody())).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(result -> presenter.onNameSaved(result), error -> presenter.onError(error),
                                            () -> presenter.onComplete());
                        } else {
                            // When the check fails, the button stays enabled so the user can
                            // correct the fields and try again.
                            target.setButtonEnabled(true);
                            target.showToastMessage(target.getString(R.string.enter_fullname));
                        }
                    }
                }
        );
    }

    @Override
    public void unbind() {
        FullnameDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.txtName = null;
        target.txtSurname = null;
        target.btnNext = null;
        btnNextView.setOnClickListener(null);
        btnNextView = null;
    }
}
