/*
 * View holder for one question card. It holds header title, date and time, the expandable question
 * text in its holder layout, a confidential label, collapse button and hint, likes and comments
 * texts, and favourite and show-details images, twelve fields filled by QuestionVH_ViewBinding.
 */
package ru.melrano.directline.main.questions.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import app.ui.adapter.BaseRecyclerAdapter;

import ru.melrano.directline.R;
import ru.melrano.directline.widgets.ExpandableTextView;

public class QuestionVH extends BaseRecyclerAdapter.ViewHolder {
    @BindView(R.id.header_title) public TextView title;
    @BindView(R.id.header_date) public TextView date;
    @BindView(R.id.header_time) public TextView time;
    @BindView(R.id.question) public ExpandableTextView question;
    @BindView(R.id.question_holder) public LinearLayout questionHolder;
    @BindView(R.id.confidential_label) public TextView confidentialLabel;
    @BindView(R.id.collapse_btn) public ImageView collapseBtn;
    @BindView(R.id.collapse_hint) public TextView collapseHint;
    @BindView(R.id.ctrls_likes) public TextView likes;
    @BindView(R.id.ctrls_comments) public TextView comments;
    @BindView(R.id.ctrls_favorite) public ImageView favorite;
    @BindView(R.id.ctrls_show_details) public ImageView showDetails;

    public QuestionVH(View itemView) {
        super(itemView);
    }
}
