/*
 * View holder for the header row of the question details list. It holds title, date, time,
 * question text, the answer text inside its holder frame, and a comments text, all filled from
 * itemView by DetailsHeaderVH_ViewBinding.
 */
package ru.melrano.directline.main.questions.details;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import app.ui.adapter.BaseRecyclerAdapter;

import ru.melrano.directline.R;

public class DetailsHeaderVH extends BaseRecyclerAdapter.ViewHolder {
    @BindView(R.id.header_title) public TextView title;
    @BindView(R.id.header_date) public TextView date;
    @BindView(R.id.header_time) public TextView time;
    @BindView(R.id.question) public TextView question;
    @BindView(R.id.answer_holder) public FrameLayout answerHolder;
    @BindView(R.id.text_answer) public TextView answer;
    @BindView(R.id.comments) public TextView comments;

    public DetailsHeaderVH(View itemView) {
        super(itemView);
    }
}
