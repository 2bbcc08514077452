/*
 * Binds QuestionVH's twelve view fields by id from the source view, with the question field typed
 * as the ExpandableTextView widget, and unbind nulls the same twelve. The holder reference is held
 * between the two calls and is dropped at the start of unbind.
 */
package ru.melrano.directline.main.questions.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.melrano.directline.R;
import ru.melrano.directline.widgets.ExpandableTextView;

public class QuestionVH_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and read once by unbind.
   */
  private QuestionVH target;

  public QuestionVH_ViewBinding(final QuestionVH target, View source) {
    this.target = target;
    target.title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'title'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.header_date, "field 'date'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.header_time, "field 'time'", TextView.class);
    // The cast is checked against ExpandableTextView, so a layout with a plain TextView under this
    // id fails here at bind time rather than later.
    target.question = Utils.findRequiredViewAsType(source, R.id.question, "field 'question'", ExpandableTextView.class);
    target.confidentialLabel = Utils.findRequiredViewAsType(source, R.id.confidential_label, "field 'confidentialLabel'", TextView.class);
    target.collapseBtn = Utils.findRequiredViewAsType(source, R.id.collapse_btn, "field 'collapseBtn'", ImageView.class);
    target.collapseHint = Utils.findRequiredViewAsType(source, R.id.collapse_hint, "field 'collapseHint'", TextView.class);
    target.likes = Utils.findRequiredViewAsType(source, R.id.ctrls_likes, "field 'likes'", TextView.class);
    target.comments = Utils.findRequiredViewAsType(source, R.id.ctrls_comments, "field 'comments'", TextView.class);
    target.favorite = Utils.findRequiredViewAsType(source, R.id.ctrls_favorite, "field 'favorite'", ImageView.class);
    target.showDetails = Utils.findRequiredViewAsType(source, R.id.ctrls_show_details, "field 'showDetails'", ImageView.class);
    target.questionHolder = Utils.findRequiredViewAsType(source, R.id.question_holder, "field 'questionHolder'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The reference is copied to a local and the field nulled first, so this binding drops the
    // holder before its view fields are cleared.
    QuestionVH target = this.target;
    this.target = null;

    target.title = null;
    target.date = null;
    target.time = null;
    target.question = null;
    target.confidentialLabel = null;
    target.collapseBtn = null;
    target.collapseHint = null;
    target.likes = null;
    target.comments = null;
    target.favorite = null;
    target.showDetails = null;
    target.questionHolder = null;
  }
}
