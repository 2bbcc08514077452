/*
 * Holds the author, date, time and text views of one comment row. DetailsCommentsVH_ViewBinding
 * fills them in from the ids named in the annotations, and the constructor keeps the row view
 * itself as root.
 */
package ru.melrano.directline.main.questions.details;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import app.ui.adapter.BaseRecyclerAdapter;

import ru.melrano.directline.R;

public class DetailsCommentsVH extends BaseRecyclerAdapter.ViewHolder {

    @BindView(R.id.text_comment_author)
    public TextView author;

    @BindView(R.id.text_comment_date)
    public TextView date;

    @BindView(R.id.text_comment_time)
    public TextView time;

    @BindView(R.id.text_comment_content)
    public TextView commentContent;

    /**
     * The whole row, which DetailsAdapter colours and listens on; the same view as view.
     */
    public final View root;

    public DetailsCommentsVH(View itemView) {
        super(itemView);
        root = itemView;
    }

}
