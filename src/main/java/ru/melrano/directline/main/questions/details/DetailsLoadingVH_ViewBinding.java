/*
 * Looks up DetailsLoadingVH's progress bar and title text by id in the source view, throwing when
 * either is absent. Unbind nulls both fields on the stored holder.
 */
package ru.melrano.directline.main.questions.details;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.melrano.directline.R;

public class DetailsLoadingVH_ViewBinding implements Unbinder {
  public DetailsLoadingVH_ViewBinding(final DetailsLoadingVH target, View source) {
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_comments_progress, "field 'loadingProgress'", ProgressBar.class);
    target.loadingTitle = Utils.findRequiredViewAsType(source, R.id.loading_comments_txt, "field 'loadingTitle'", TextView.class);
    this.target = target;
  }

  private DetailsLoadingVH target;

  @Override
  public void unbind() {
    target.loadingProgress = null;
    target.loadingTitle = null;
  }
}
