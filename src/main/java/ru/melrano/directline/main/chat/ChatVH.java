/*
 * Holds the views of one chat row, bound by id, plus the row's root view.
 */
package ru.melrano.directline.main.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import app.ui.adapter.BaseRecyclerAdapter;

import ru.melrano.directline.R;

public class ChatVH extends BaseRecyclerAdapter.ViewHolder {

    @BindView(R.id.chat_author)
    public TextView author;
    @BindView(R.id.chat_date)
    public TextView date;
    @BindView(R.id.chat_time)
    public TextView time;
    @BindView(R.id.chat_msg)
    public TextView msg;
    @BindView(R.id.img_attention)
    public ImageView attention;
    /**
     * The whole row, which opens the message menu for sent messages.
     */
    public final View container;

    public ChatVH(View itemView) {
        super(itemView);
        // container is the same object as itemView, so listeners set on it react to taps anywhere
        // on the row.
        container = itemView;
    }
}
