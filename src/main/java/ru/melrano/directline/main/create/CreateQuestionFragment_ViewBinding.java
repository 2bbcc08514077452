/*
 * Puts the create-question spinners and text field into the fragment and attaches the send
 * button's handler. On a click the handler hides the keyboard, trims the question and rejects
 * empty or short text with a toast. Otherwise it turns the visibility position into a status flag,
 * takes the subject code at the category position, shows progress, and posts the question through
 * the presenter's interactor. The result, an error or completion then goes back to the presenter
 * on the main thread.
 */
package ru.melrano.directline.main.create;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;

import app.interactor.QuestionsInteractor;
import app.subjects.presenter.SubjectsPresenter;

import ru.melrano.directline.R;
import ru.melrano.directline.api.requests.PostQuestionRequest;
import ru.melrano.directline.core.beans.BaseBean;

public class CreateQuestionFragment_ViewBinding implements Unbinder {

	public CreateQuestionFragment_ViewBinding(final CreateQuestionFragment target, View source) {
		target.spinnerQuestionCategory = Utils.findRequiredViewAsType(source, R.id.spinner_question_category, "field 'spinnerQuestionCategory'", AppCompatSpinner.class);
		target.spinnerQuestionVisibility = Utils.findRequiredViewAsType(source, R.id.spinner_question_visibility, "field 'spinnerQuestionVisibility'", AppCompatSpinner.class);
		target.editQuestion = Utils.findRequiredViewAsType(source, R.id.edit_question, "field 'editQuestion'", EditText.class);
		View view;
		view = Utils.findRequiredView(source, R.id.btn_send_question, "method 'onSendButtonClick'");
		// The debouncing listener lets rapid repeated taps through only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.requireBaseActivity().hideKeyboard();
				if (!TextUtils.isEmpty(target.editQuestion.getText().toString().trim())) {
					// The limit applies after trimming: "abcd" (4 characters) is sent, while "abc"
					// gets the short-question message.
					if (target.editQuestion.getText().toString().trim().length() > 3) {
						int selectedItemPosition = target.spinnerQuestionVisibility.getSelectedItemPosition();
						boolean questionStatus = false;
						// Any position other than 0 or 1 keeps the default false.
						switch (selectedItemPosition) {
							case 0:
								questionStatus = false;
								break;
							case 1:
								questionStatus = true;
								break;
						}
						SubjectsPresenter presenter = target.presenter;
						String question = target.editQuestion.getText().toString().trim();
						int categoryPosition = target.spinnerQuestionCategory.getSelectedItemPosition();
						presenter.view.showProgress();
						CompositeDisposable disposables = presenter.disposables;
						QuestionsInteractor interactor = presenter.interactor;
						// Assumes the category spinner's positions match presenter.subjects, which
						// holds only if the adapter was built from that same list.
						String code = presenter.subjects.get(categoryPosition).getCode();
						// The request is added to the presenter's composite, so disposing it in
						// onDestroy cancels a post that is still running.
						disposables.add(interactor.applySchedulers(interactor.api.postQuestion(interactor.requestToken, new PostQuestionRequest(question, code, questionStatus).getBody()))
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(bean -> presenter.onQuestionPosted((BaseBean) bean), error -> presenter.onQuestionError(error),
										() -> presenter.onQuestionComplete(), Functions.emptyConsumer()));
					} else {
						target.showMessage(target.getResources().getString(R.string.short_questions));
					}
				} else {
					target.showMessage(target.getResources().getString(R.string.empty_questions));
				}
			}
		});
	}

	/**
	 * Unbinding leaves the bound views in place on the fragment.
	 */
	@Override
	@CallSuper
	public void unbind() {
	}
}
