package ru.melrano.directline.main.questions.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.melrano.directline.R;
import ru.melrano.directline.widgets.ExpandableTextView;

/**
 * Binds all twelve QuestionVH fields. questionHolder is bound last even though it is declared
 * earlier; each lookup is independent, so the order does not matter.
 */
public class QuestionVH_ViewBinding implements Unbinder {
  public QuestionVH_ViewBinding(final QuestionVH target, View source) {
    target.title = Utils.c(source, R.id.header_title, "field 'title'", TextView.class);
    target.date = Utils.c(source, R.id.header_date, "field 'date'", TextView.class);
    target.time = Utils.c(source, R.id.header_time, "field 'time'", TextView.class);
    // question is requested as an ExpandableTextView, so the question id in the card layout must
    // be that widget type.
    target.question = Utils.c(source, R.id.question, "field 'question'", ExpandableTextView.class);
    target.confidentialLabel = Utils.c(source, R.id.confidential_label, "field 'confidentialLabel'", TextView.class);
    target.collapseBtn = Utils.c(source, R.id.collapse_btn, "field 'collapseBtn'", ImageView.class);
    target.collapseHint = Utils.c(source, R.id.collapse_hint, "field 'collapseHint'", TextView.class);
    target.likes = Utils.c(source, R.id.ctrls_likes, "field 'likes'", TextView.class);
    target.comments = Utils.c(source, R.id.ctrls_comments, "field 'comments'", TextView.class);
    target.favorite = Utils.c(source, R.id.ctrls_favorite, "field 'favorite'", ImageView.class);
    target.showDetails = Utils.c(source, R.id.ctrls_show_details, "field 'showDetails'", ImageView.class);
    target.questionHolder = Utils.c(source, R.id.question_holder, "field 'questionHolder'", LinearLayout.class);
  }
}
