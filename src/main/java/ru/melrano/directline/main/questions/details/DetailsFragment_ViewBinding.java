/*
 * Binds DetailsFragment's list, input field, send button and refresh layout from the inflated
 * view. It also wires the send button to check the typed text and post it as a comment on the
 * shown question through the comments presenter. The constructor fills the fragment's fields and
 * unbind nulls them again, so the fields are usable only between the two calls.
 */
package ru.melrano.directline.main.questions.details;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.interactor.QuestionsInteractor;
import directline.questions.details.SendButtonEnabler;
import app.questions.presenters.CommentsPresenter;

import ru.melrano.directline.R;
import ru.melrano.directline.api.requests.PostCommentRequest;
import ru.melrano.directline.core.beans.BaseBean;

public class DetailsFragment_ViewBinding implements Unbinder {
  public DetailsFragment_ViewBinding(final DetailsFragment target, View source) {
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.questions_recview, "field 'recyclerView'", RecyclerView.class);
    target.inputMsg = Utils.findRequiredViewAsType(source, R.id.input_etxt, "field 'inputMsg'", EditText.class);
    // A single lookup serves both the sendMsg field and the click listener, so the view is cast
    // separately below.
    View view = Utils.findRequiredView(source, R.id.txt_send, "field 'sendMsg' and method 'postComment'");
    target.sendMsg = Utils.castView(view, R.id.txt_send, "field 'sendMsg'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        DetailsFragment fragment = target;
        // Newlines are stripped only for the length check. For example, "a\nb\nc" counts as "abc",
        // length 3, and passes, yet the posted text keeps its inner newlines because it is only
        // trimmed.
        String message = fragment.inputMsg.getText().toString().trim().replace("\n", "");
        if (message.length() >= 3) {
          fragment.scrollToTopPending = true;
          fragment.requireBaseActivity().hideKeyboard();
          CommentsPresenter presenter = fragment.commentsLoader;
          int questionId = fragment.question.getQuestionId();
          String comment = fragment.inputMsg.getText().toString().trim();
          // Question id and list position are read now, so the async callbacks report the values
          // of this click.
          int position = fragment.position;
          QuestionsInteractor interactor = presenter.interactor;
          presenter.disposables.add(interactor.applySchedulers(interactor.api.postComment(interactor.requestToken, questionId,
                  new PostCommentRequest(comment).getBody()))
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(response -> presenter.onCommentPosted(questionId, position, (BaseBean) response),
                  throwable -> presenter.onCommentError(questionId, throwable)));
          // Disabling the button blocks a second post until SendButtonEnabler runs on the
          // fragment's handler.
          fragment.sendMsg.setEnabled(false);
          // Re-enables the send button after a short delay
          fragment.handler.postDelayed(new SendButtonEnabler(fragment), 2000L);
        } else if (!message.isEmpty()) {
          fragment.showError(fragment.getResources().getString(R.string.error_length_msg));
        } else {
          fragment.showError(fragment.getResources().getString(R.string.error_empty_msg));
          // Whitespace-only input ends up here, and clearing the field drops the leftover spaces
          // or newlines.
          fragment.inputMsg.setText("");
        }
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipyRefreshLayout.class);
    // The target is kept so unbind can clear its fields, and the send view is kept so its listener
    // can be detached.
    this.target = target;
    this.view = view;
  }

  private DetailsFragment target;
  private View view;

  @Override
  public void unbind() {
    target.recyclerView = null;
    target.inputMsg = null;
    target.sendMsg = null;
    target.swipeRefreshLayout = null;
    view.setOnClickListener(null);
  }
}
