/*
 * Fills each of DetailsHeaderVH's seven view fields by looking up its id in the source view, and
 * unbind sets all seven back to null. Utils.findRequiredViewAsType throws when a required view is
 * absent or has another type, so a layout mismatch fails at bind time.
 */
package ru.melrano.directline.main.questions.details;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.melrano.directline.R;

public class DetailsHeaderVH_ViewBinding implements Unbinder {
  public DetailsHeaderVH_ViewBinding(final DetailsHeaderVH target, View source) {
    target.title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'title'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.header_date, "field 'date'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.header_time, "field 'time'", TextView.class);
    target.question = Utils.findRequiredViewAsType(source, R.id.question, "field 'question'", TextView.class);
    target.answerHolder = Utils.findRequiredViewAsType(source, R.id.answer_holder, "field 'answerHolder'", FrameLayout.class);
    target.answer = Utils.findRequiredViewAsType(source, R.id.text_answer, "field 'answer'", TextView.class);
    target.comments = Utils.findRequiredViewAsType(source, R.id.comments, "field 'comments'", TextView.class);
    // The holder is kept only so unbind can clear the fields of the same instance that was bound.
    this.target = target;
  }

  private DetailsHeaderVH target;

  @Override
  public void unbind() {
    target.title = null;
    target.date = null;
    target.time = null;
    target.question = null;
    target.answerHolder = null;
    target.answer = null;
    target.comments = null;
  }
}
