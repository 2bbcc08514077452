/*
 * View holder for the loading row of the details list, exposing a progress bar and a title text
 * that DetailsLoadingVH_ViewBinding binds from itemView.
 */
package ru.melrano.directline.main.questions.details;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import app.ui.adapter.BaseRecyclerAdapter;

import ru.melrano.directline.R;

public class DetailsLoadingVH extends BaseRecyclerAdapter.ViewHolder {
    @BindView(R.id.loading_comments_progress) public ProgressBar loadingProgress;
    @BindView(R.id.loading_comments_txt) public TextView loadingTitle;

    public DetailsLoadingVH(View itemView) {
        super(itemView);
    }
}
