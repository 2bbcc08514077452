/*
 * Handles a click on one of the user's own comment rows by showing a list dialog built from the
 * delete-action array resource. Picking any entry in that list passes the comment id and row
 * position back to the owning adapter's onDeleteConfirmed.
 */
package directline.questions.details;

import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import ru.melrano.directline.R;
import ru.melrano.directline.main.questions.beans.entities.Comment;

public class CommentDeleteListener implements View.OnClickListener {

    public final Comment comment;
    /**
     * Adapter position at bind time, with the header counted. It is therefore one more than the
     * comment's index in the adapter's list.
     */
    public final int position;
    public final DetailsAdapter adapter;

    public CommentDeleteListener(DetailsAdapter adapter, Comment comment, int position) {
        this.adapter = adapter;
        this.comment = comment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The id is read once here, so the dialog callback captures a plain value rather than the
        // comment.
        long commentId = comment.getQuestionCommentId();

        // dialog with the delete action list:
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
        builder.setTitle(adapter.activity.getString(R.string.message));
        builder.setAdapter(ArrayAdapter.createFromResource(adapter.activity, R.array.action_delete,
                        android.R.layout.simple_list_item_1),
                (dialog, which) -> adapter.onDeleteConfirmed(commentId, position, dialog, which));
        builder.show();
    }
}
