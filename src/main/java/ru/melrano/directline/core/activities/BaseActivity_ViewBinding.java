/*
 * Fills BaseActivity's toolbar, progress frame and progress spinner fields from a view tree, and
 * clears them again on unbind.
 */
package ru.melrano.directline.core.activities;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import ru.melrano.directline.R;

public class BaseActivity_ViewBinding implements Unbinder {

	private BaseActivity target;

	public BaseActivity_ViewBinding(BaseActivity target, View source) {
		this.target = target;
		// Each lookup throws if source lacks the id or the view there has a different type.
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
		target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", FrameLayout.class);
		target.progressSpinner = Utils.findRequiredViewAsType(source, R.id.progress_spinner, "field 'progressSpinner'", SmoothProgressBar.class);
	}

	@Override
	public void unbind() {
		BaseActivity target = this.target;
		// Clearing target first makes a second unbind call throw instead of silently repeating the
		// work.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		target.mToolbar = null;
		target.mProgress = null;
		target.progressSpinner = null;
	}

}
