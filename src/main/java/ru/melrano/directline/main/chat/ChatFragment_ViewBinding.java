package ru.melrano.directline.main.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import d.b.b_2;
import d.b.c_2;

import java.util.Date;

import app.mvp.base.ProgressView;
import app.chat.presenter.ChatPresenter;
import app.questions.sort.DateFormats;

import ru.melrano.directline.R;
import ru.melrano.directline.main.chat.beans.AuthorBean;
import ru.melrano.directline.main.chat.beans.Chat;

public class ChatFragment_ViewBinding implements Unbinder {
  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    View view;
    target.recyclerView = c_2.c(source, R.id.questions_recview, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = c_2.c(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipyRefreshLayout.class);
    target.expiredNotification = c_2.c(source, R.id.expired_line_notification, "field 'expiredNotification'", FrameLayout.class);
    target.notificationFrame = c_2.c(source, R.id.notification_holder, "field 'notificationFrame'", FrameLayout.class);
    target.notificationTxt = c_2.c(source, R.id.notification_txt, "field 'notificationTxt'", TextView.class);
    view = c_2.b(source, R.id.notification_close, "field 'notificationClose' and method 'closeNotification'");
    target.notificationClose = c_2.a(view, R.id.notification_close, "field 'notificationClose'", ImageView.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        // Stores the flag that keeps the censure notice from showing again, then hides it now.
        target.presenter.interactor.preferences.putBoolean("SP_NOTIFICATION_CENSURE_WAS_SHOWN", true);
        target.notificationFrame.setVisibility(View.GONE);
      }
    });
    target.inputHolder = c_2.c(source, R.id.input_holder, "field 'inputHolder'", FrameLayout.class);
    target.inputMsg = c_2.c(source, R.id.input_etxt, "field 'inputMsg'", EditText.class);
    view = c_2.b(source, R.id.txt_send, "field 'sendMsg' and method 'onTextSendClicked'");
    target.sendMsg = c_2.a(view, R.id.txt_send, "field 'sendMsg'", TextView.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        ChatPresenter presenter = target.presenter;
        String message = target.inputMsg.getText().toString();
        // Blank input, e.g. "  \n ", is rejected with a toast. The field is cleared in both
        // branches.
        if (!message.trim().replace("\n", "").isEmpty()) {
          // Builds a local unsent message with the current time in milliseconds as its id, the
          // current date and time, and presenter.userId as author with an empty name.
          Chat chat = new Chat();
          chat.setMessage(message);
          chat.setMessageSent(false);
          chat.setMessageId(System.currentTimeMillis());
          chat.setCreatedDate(DateFormats.DATE_TIME.format(new Date(System.currentTimeMillis())));
          AuthorBean author = new AuthorBean();
          author.setQuestionAuthorId(presenter.userId);
          author.setFullName("");
          chat.setAuthor(author);
          presenter.sendMessage(chat);
          presenter.view.clearInput();
        } else {
          ProgressView chatView = presenter.view;
          chatView.showError(chatView.getBaseActivity().getString(R.string.error_empty_msg));
          presenter.view.clearInput();
        }
      }
    });
  }
}
