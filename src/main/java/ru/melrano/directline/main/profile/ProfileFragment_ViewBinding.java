/*
 * Looks up each required view by id in the profile layout and stores it in the matching public
 * field of the fragment. A missing view, or one of the wrong type, makes the ButterKnife lookup
 * throw an IllegalStateException whose message includes the given field description. unbind sets
 * every one of those fields back to null and drops the stored fragment, which ends the fragment's
 * access to the layout.
 */
package ru.melrano.directline.main.profile;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.melrano.directline.R;

public class ProfileFragment_ViewBinding implements Unbinder {
	/**
	 * Kept only so that unbind can reach the fragment, and null once unbind has run.
	 */
	private ProfileFragment target;

	public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
		this.target = target;
		// The description strings appear only in the exception message when a lookup fails.
		target.userName = Utils.findRequiredViewAsType(source, R.id.text_user_name, "field 'userName'", TextView.class);
		target.userMail = Utils.findRequiredViewAsType(source, R.id.txt_user_mail, "field 'userMail'", TextView.class);
		target.txtUserQuestionCount = Utils.findRequiredViewAsType(source, R.id.text_question_count, "field 'txtUserQuestionCount'", TextView.class);
		target.txtUserFavoritesCount = Utils.findRequiredViewAsType(source, R.id.text_favorites_count, "field 'txtUserFavoritesCount'", TextView.class);
		target.txtUserCommentedCount = Utils.findRequiredViewAsType(source, R.id.text_comments_count, "field 'txtUserCommentedCount'", TextView.class);
		target.spinnerLanguage = Utils.findRequiredViewAsType(source, R.id.spinner_language, "field 'spinnerLanguage'", AppCompatSpinner.class);
		target.userQuestionTitle = Utils.findRequiredViewAsType(source, R.id.text_question, "field 'userQuestionTitle'", TextView.class);
		target.userFavoritesTitle = Utils.findRequiredViewAsType(source, R.id.text_favorites, "field 'userFavoritesTitle'", TextView.class);
		target.userCommentedTitle = Utils.findRequiredViewAsType(source, R.id.text_comments, "field 'userCommentedTitle'", TextView.class);
		target.languageTitle = Utils.findRequiredViewAsType(source, R.id.language, "field 'languageTitle'", TextView.class);
		target.directlineTitle = Utils.findRequiredViewAsType(source, R.id.directlines, "field 'directlineTitle'", TextView.class);
		target.spinnerDirectlines = Utils.findRequiredViewAsType(source, R.id.spinner_directline, "field 'spinnerDirectlines'", AppCompatSpinner.class);
		target.frameQuestions = Utils.findRequiredViewAsType(source, R.id.frame_user_questions, "field 'frameQuestions'", FrameLayout.class);
		target.frameFavorites = Utils.findRequiredViewAsType(source, R.id.frame_user_favorites, "field 'frameFavorites'", FrameLayout.class);
		target.frameCommented = Utils.findRequiredViewAsType(source, R.id.frame_user_commeted, "field 'frameCommented'", FrameLayout.class);
		target.frameLanguage = Utils.findRequiredViewAsType(source, R.id.frame_language, "field 'frameLanguage'", FrameLayout.class);
		target.frameDirectlines = Utils.findRequiredViewAsType(source, R.id.frame_directlines, "field 'frameDirectlines'", FrameLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ProfileFragment target = this.target;
		// The field is cleared first while the local copy keeps the fragment reachable, so a
		// second call would fail on the null target. Unbind should therefore run at most once.
		this.target = null;
		// After this point, any fragment code that touches these views, such as the frame click
		// handlers, showUser or onConfigurationChanged, finds null fields.
		target.userName = null;
		target.userMail = null;
		target.txtUserQuestionCount = null;
		target.txtUserFavoritesCount = null;
		target.txtUserCommentedCount = null;
		target.spinnerLanguage = null;
		target.userQuestionTitle = null;
		target.userFavoritesTitle = null;
		target.userCommentedTitle = null;
		target.languageTitle = null;
		target.directlineTitle = null;
		target.spinnerDirectlines = null;
		target.frameQuestions = null;
		target.frameFavorites = null;
		target.frameCommented = null;
		target.frameLanguage = null;
		target.frameDirectlines = null;
	}
}
