package ru.melrano.directline.core.activities;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import d.b.c_2;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import ru.melrano.directline.R;

public class BaseActivity_ViewBinding implements Unbinder {

	public BaseActivity_ViewBinding(BaseActivity target, View source) {
		// These ids must match the @BindView ids on BaseActivity. The quoted names are the field
		// names used in binding messages.
		target.mToolbar = c_2.c(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
		target.mProgress = c_2.c(source, R.id.progress, "field 'mProgress'", FrameLayout.class);
		target.progressSpinner = c_2.c(source, R.id.progress_spinner, "field 'progressSpinner'", SmoothProgressBar.class);
	}

}
