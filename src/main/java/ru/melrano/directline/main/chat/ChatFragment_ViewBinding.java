/*
 * Binds the chat screen's list, refresh layout, notices and input views into ChatFragment and
 * wires two clicks. Closing the notice stores a flag that stops it from showing again, and
 * pressing send turns the input text into a pending Chat that is passed to the presenter. unbind
 * clears every field and listener and throws if called twice.
 */
package ru.melrano.directline.main.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import java.util.Date;

import app.chat.presenter.ChatPresenter;
import app.questions.sort.DateFormats;

import ru.melrano.directline.R;
import ru.melrano.directline.main.chat.beans.AuthorBean;
import ru.melrano.directline.main.chat.beans.Chat;

public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;
  private View viewClose;
  private View viewSend;

  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;
    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.questions_recview, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipyRefreshLayout.class);
    target.expiredNotification = Utils.findRequiredViewAsType(source, R.id.expired_line_notification, "field 'expiredNotification'", FrameLayout.class);
    target.notificationFrame = Utils.findRequiredViewAsType(source, R.id.notification_holder, "field 'notificationFrame'", FrameLayout.class);
    target.notificationTxt = Utils.findRequiredViewAsType(source, R.id.notification_txt, "field 'notificationTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.notification_close, "field 'notificationClose' and method 'closeNotification'");
    target.notificationClose = Utils.castView(view, R.id.notification_close, "field 'notificationClose'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The flag is saved before the frame is hidden, so the check in onViewCreated skips the
        // notice on later visits.
        target.presenter.interactor.preferences.putBoolean("SP_NOTIFICATION_CENSURE_WAS_SHOWN", true);
        target.notificationFrame.setVisibility(View.GONE);
      }
    });
    target.inputHolder = Utils.findRequiredViewAsType(source, R.id.input_holder, "field 'inputHolder'", FrameLayout.class);
    target.inputMsg = Utils.findRequiredViewAsType(source, R.id.input_etxt, "field 'inputMsg'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txt_send, "field 'sendMsg' and method 'onTextSendClicked'");
    target.sendMsg = Utils.castView(view, R.id.txt_send, "field 'sendMsg'", TextView.class);
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ChatPresenter presenter = target.presenter;
        String message = target.inputMsg.getText().toString();
        // Text that is blank after trimming and dropping newlines counts as empty; for example "
        // \n " becomes "" and produces the error toast.
        if (!message.trim().replace("\n", "").isEmpty()) {
          Chat chat = new Chat();
          chat.setMessage(message);
          // The message is marked unsent, and the current time in milliseconds serves as its local
          // id and created date until the presenter handles it.
          chat.setMessageSent(false);
          chat.setMessageId(System.currentTimeMillis());
          chat.setCreatedDate(DateFormats.DATE_FORMAT.format(new Date(System.currentTimeMillis())));
          AuthorBean author = new AuthorBean();
          // The author carries only the presenter's userId and an empty name.
          author.setQuestionAuthorId(presenter.userId);
          author.setFullName("");
          chat.setAuthor(author);
          presenter.sendMessage(chat);
          // The input is cleared in both branches, so a rejected blank message is also removed
          // from the box.
          presenter.view.clearInput();
        } else {
          presenter.view.showError(presenter.view.getBaseActivity().getString(R.string.error_empty_msg));
          presenter.view.clearInput();
        }
      }
    });
  }

  @Override
  public void unbind() {
    ChatFragment target = this.target;
    // A second unbind fails straight away, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.expiredNotification = null;
    target.notificationFrame = null;
    target.notificationTxt = null;
    target.notificationClose = null;
    target.inputHolder = null;
    target.inputMsg = null;
    target.sendMsg = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
  }
}
