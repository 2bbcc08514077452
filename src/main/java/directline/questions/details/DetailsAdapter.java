/*
 * Feeds a RecyclerView showing one question's details. Row 0 is a header with subject, question
 * text, date, answer and comment count. After it come one row per loaded comment or, while the
 * list is empty, a single placeholder row that shows either progress or a no-comments message.
 * getItemViewType picks the row kind, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it from the shared fields. setComments and setCommentsCount replace that
 * state and trigger rebinding; the user's own comment rows open a CommentDeleteListener, whose
 * choice returns through onDeleteConfirmed to the fragment held in callback.
 */
package directline.questions.details;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.BaseRecyclerAdapter;
import app.prefs.AppPreferences;

import ru.melrano.directline.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.melrano.directline.R;
import ru.melrano.directline.main.questions.beans.entities.Comment;
import ru.melrano.directline.main.questions.beans.entities.Question;
import ru.melrano.directline.main.questions.beans.entities.Subject;
import ru.melrano.directline.main.questions.details.DetailsCommentsVH;
import ru.melrano.directline.main.questions.details.DetailsFragment;
import ru.melrano.directline.main.questions.details.DetailsHeaderVH;
import ru.melrano.directline.main.questions.details.DetailsLoadingVH;

public class DetailsAdapter extends RecyclerView.Adapter {

    /**
     * Cast to DetailsFragment in onDeleteConfirmed, so it must hold one before any delete is
     * confirmed.
     */
    public DetailsCallback callback;
    public Activity activity;
    public Question question;
    public Subject subject;

    /**
     * Compared with each comment author's id to decide which rows get the highlight and the delete
     * listener.
     */
    public int userId;

    /**
     * Static, so every adapter instance shares these, with the default locale fixed when the class
     * loads.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy", Locale.getDefault());
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Null until setCommentsCount is called; the header then shows "0".
     */
    public Integer commentsCount;

    public List<Comment> comments;
    /**
     * True until the first setComments call; it only changes what the empty-list placeholder says.
     */
    public boolean loading = true;


    public DetailsAdapter(Activity activity, Question question, Subject subject) {
        this.activity = activity;
        this.subject = subject;
        this.question = question;
        comments = new ArrayList<>();
        userId = AppPreferences.INSTANCE.getInt("SP_USER_ID");
    }

    @Override
    public int getItemCount() {
        // The header always takes one row, and an empty list adds the placeholder, so the count is
        // never below 2: 0 comments gives 2 rows, 3 comments gives 4.
        return comments.isEmpty() ? 2 : comments.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // These view type numbers must match the cases handled in onCreateViewHolder.
        if (position == 0) {
            // Row 0 is always the header.
            return 111;
        } else {
            if (comments.isEmpty()) {
                // With no comments, position 1 is the only other row and it holds the placeholder.
                return 333;
            }
            return 222;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A view type other than the three handled below returns null.
        BaseRecyclerAdapter.ViewHolder holder = null;

        switch (viewType) {
            case 111:
                View detailsHeader = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_details_header, parent, false);
                holder = new DetailsHeaderVH(detailsHeader);
                break;

            case 222:
                View commentRow = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_comment, parent, false);
                holder = new DetailsCommentsVH(commentRow);
                break;

            case 333:
                View loadingRow = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_comments_loading, parent, false);
                holder = new DetailsLoadingVH(loadingRow);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Each holder created above is a BaseRecyclerAdapter.ViewHolder, and the instanceof checks
        // below choose the binding per kind.
        BaseRecyclerAdapter.ViewHolder item = (BaseRecyclerAdapter.ViewHolder) holder;

        if (item instanceof DetailsHeaderVH) {
            final DetailsHeaderVH headerVh = (DetailsHeaderVH) item;

            // With no question, none of the header views are set.
            if (question != null) {
                // set subject title and color of subject:
                AppUtils.tintBackground(activity.getResources(), headerVh.title, subject != null ? subject.getColor() : " ");
                headerVh.title.setText(AppUtils.getSubjectName(activity, subject));

                // set question body
                headerVh.question.setText(question.getQuestion());
                // A formatting failure is only logged, leaving date and time text unchanged.
                try {
                    headerVh.date.setText(dateFormat.format(question.getReceivedAt()));
                    headerVh.time.setText(timeFormat.format(question.getReceivedAt()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only a non-empty answer makes the answer block visible; otherwise its visibility
                // stays as previously set.
                if (question.getAnswer() != null && !question.getAnswer().isEmpty()) {
                    headerVh.answerHolder.setVisibility(View.VISIBLE);
                    headerVh.answer.setText(question.getAnswer());
                }

                // set comments count:
                headerVh.comments.setText(commentsCount != null ? String.valueOf(commentsCount) : "0");
            }
        }

        if (item instanceof DetailsCommentsVH) {
            DetailsCommentsVH commentsVh = (DetailsCommentsVH) item;

            // Position 1 maps to comments[0], so position 3 shows the third comment.
            Comment comment = comments.get(position - 1);    // header is visible as well!

            commentsVh.commentContent.setText(comment.getText());
            commentsVh.date.setText(dateFormat.format(comment.getCreatedDate()));
            commentsVh.time.setText(timeFormat.format(comment.getCreatedDate()));

            String authorText = comment.getAuthor().getFullName();

            // Holders are recycled, so the other branch must reset the background to white and
            // remove the listener.
            if (comment.getAuthor().getQuestionAuthorId() == userId) {
                authorText += activity.getResources().getString(R.string.you);

                commentsVh.root.setBackgroundColor(activity.getResources().getColor(R.color.comment_green_back));
                // Passes the adapter position, not the list index, through to the fragment.
                commentsVh.root.setOnClickListener(new CommentDeleteListener(this, comment, position));
            } else {
                commentsVh.root.setBackgroundColor(activity.getResources().getColor(R.color.white));
                commentsVh.root.setOnClickListener(null);
            }

            commentsVh.author.setText(authorText);
        }

        if (item instanceof DetailsLoadingVH) {

            DetailsLoadingVH loadingVH = (DetailsLoadingVH) item;

            // setComments clears loading, so an empty result reads as no comments instead of
            // loading.
            if (!loading) {
                loadingVH.loadingProgress.setVisibility(View.GONE);
                loadingVH.loadingTitle.setText(R.string.no_comments);
            } else {
                loadingVH.loadingProgress.setVisibility(View.VISIBLE);
                loadingVH.loadingTitle.setText(R.string.loading_comments);
            }
        }
    }

    /**
     * Called from the comment dialog for any picked entry, without checking which. The fragment
     * receives the question id, comment id and row position, then the dialog is closed.
     */
    public void onDeleteConfirmed(long commentId, int position, DialogInterface dialog, int which) {

        DetailsFragment detailsFragment = (DetailsFragment) this.callback;
        detailsFragment.deleteComment(question.getQuestionId(), commentId, position);
        dialog.dismiss();
    }

    public void setCommentsCount(Integer count) {

        // Only the header shows the count, so only row 0 is rebound.
        commentsCount = count;

        // notify the header row (position 0):
        notifyItemChanged(0);
    }

    public void setComments(List<Comment> items) {

        // Cleared first so an empty result binds the placeholder as no-comments.
        loading = false;

        // Elements are copied into the adapter's own list; the caller's list is not kept.
        comments.clear();
        comments.addAll(items);

        // A full rebind, because both the row count and the row types at position 1 can change.
        notifyDataSetChanged();
    }

    /**
     * Declares no methods; the adapter relies on the implementor being a DetailsFragment.
     */
    public interface DetailsCallback {
    }
}
