/*
 * Binds QuestionsFragment's list, empty-list text and non-blocking progress bar by id from the
 * inflated view, throwing when one is absent. Unbind nulls these three fields again.
 */
package ru.melrano.directline.main.questions.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import ru.melrano.directline.R;

public class QuestionsFragment_ViewBinding implements Unbinder {
  private QuestionsFragment target;

  public QuestionsFragment_ViewBinding(final QuestionsFragment target, View source) {
    this.target = target;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.questions_recview, "field 'recyclerView'", RecyclerView.class);
    target.emptyListTxt = Utils.findRequiredViewAsType(source, R.id.questions_empty_list, "field 'emptyListTxt'", TextView.class);
    target.progressSpinnerNonBlocking = Utils.findRequiredViewAsType(source, R.id.progress_spinner_non_blocking, "field 'progressSpinnerNonBlocking'", SmoothProgressBar.class);
  }

  @Override
  public void unbind() {
    // Copying the reference to a local first means the binding stops holding the fragment while
    // its fields are cleared.
    QuestionsFragment target = this.target;
    this.target = null;

    target.recyclerView = null;
    target.emptyListTxt = null;
    target.progressSpinnerNonBlocking = null;
  }
}
