package ru.melrano.directline.main.questions.details;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.melrano.directline.R;

public class DetailsHeaderVH_ViewBinding implements Unbinder {
  public DetailsHeaderVH_ViewBinding(final DetailsHeaderVH target, View source) {
    target.title = Utils.c(source, R.id.header_title, "field 'title'", TextView.class);
    target.date = Utils.c(source, R.id.header_date, "field 'date'", TextView.class);
    target.time = Utils.c(source, R.id.header_time, "field 'time'", TextView.class);
    target.question = Utils.c(source, R.id.question, "field 'question'", TextView.class);
    target.answerHolder = Utils.c(source, R.id.answer_holder, "field 'answerHolder'", FrameLayout.class);
    target.answer = Utils.c(source, R.id.text_answer, "field 'answer'", TextView.class);
    target.comments = Utils.c(source, R.id.comments, "field 'comments'", TextView.class);
  }
}
