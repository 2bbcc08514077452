/*
 * Shows chat messages as list rows. Each row gets the message's server timestamp as separate date
 * and time text, and the bubble's side and color depend on whether the current user wrote it. The
 * user id read at construction decides both the styling and whether tapping a message opens a
 * menu. A sent message opens a delete-only menu when its row is tapped. An unsent message shows an
 * attention marker whose tap offers resend or delete. Menu actions cast listener to ChatFragment,
 * so listener must hold that fragment before any menu item is chosen.
 */
package app.chat.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import ru.melrano.directline.utils.AppUtils;

import androidx.appcompat.app.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.prefs.AppPreferences;
import app.ui.adapter.BaseRecyclerAdapter;

import ru.melrano.directline.R;
import ru.melrano.directline.main.chat.ChatFragment;
import ru.melrano.directline.main.chat.ChatVH;
import ru.melrano.directline.main.chat.beans.Chat;

public class ChatAdapter extends BaseRecyclerAdapter<Chat, ChatVH> {
  /**
   * Z parses the zone offset that ends the server's timestamps, such as +0300.
   */
  public final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
  /**
   * Both output formats are applied to the same parsed Date in bindItem, filling the row's
   * separate date and time views.
   */
  public final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");
  public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
  public Activity activity;
  public ChatAdapterListener listener;

  public int userId;

  public ChatAdapter(Activity activity) {
    this.activity = activity;
    // Read once, so a later change to SP_USER_ID has no effect on this adapter.
    userId = AppPreferences.INSTANCE.getInt("SP_USER_ID");
  }


  /**
   * Does nothing unless authorId matches userId, so messages by other authors never get a menu.
   * isMessageSent picks which action list is shown.
   */
  public final void showMessageMenu(final boolean isMessageSent, final int position, final long messageId, final int authorId) {

    if (authorId == userId) {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setTitle(activity.getString(R.string.message));

      if (isMessageSent) {
        builder.setAdapter(ArrayAdapter.createFromResource(activity, R.array.action_delete, android.R.layout.simple_list_item_1), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            ((ChatFragment) listener).deleteMessage(messageId, authorId, false);
            dialog.dismiss();
          }
        });
      } else {
        builder.setAdapter(ArrayAdapter.createFromResource(activity, R.array.chat_actions, android.R.layout.simple_list_item_1), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // which is the tapped row of R.array.chat_actions: 0 resends, 1 deletes, and any other
            // index only dismisses.
            switch (which) {
              case 0: {
                ChatFragment fragment = (ChatFragment) listener;
                // Takes the message at the position captured when the row was bound, from the
                // fragment's adapter list, and hands it to the presenter's sendMessage.
                fragment.presenter.sendMessage(fragment.adapter.items.get(position));
                break;
              }
              case 1: {
                ((ChatFragment) listener).deleteMessage(messageId, authorId, true);
                break;
              }
            }
            dialog.dismiss();
          }
        });
      }

      builder.show();
    }
  }

  @Override
  public ChatVH createViewHolder(View view) {
    return new ChatVH(view);
  }

  @Override
  public void bindItem(Chat item, ChatVH vh, final int position) {
    // Any exception here, including a parse failure, is printed and swallowed. The date and time
    // views are not cleared on failure or on a null date, so a reused holder keeps its earlier
    // text.
    try {
      String creationDate = items.get(position).getCreatedDate();
      if (creationDate != null) {
        Date date = isoDateFormat.parse(creationDate);
        vh.date.setText(dateFormat.format(date));
        vh.time.setText(timeFormat.format(date));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }


    vh.author.setText(items.get(position).getAuthor().getFullName());
    vh.msg.setText(items.get(position).getMessage());

    // The cast requires msg's parent to be a FrameLayout. Changes made to this object take effect
    // through setLayoutParams at the end.
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) vh.msg.getLayoutParams();


    // Sent messages get an 8dp right margin, no attention marker, and a whole-row tap for the
    // menu. Unsent ones get a 40dp margin, and only the marker opens the menu.
    if (items.get(position).isMessageSent()) {
      params.rightMargin = AppUtils.dpToPx(activity, 8);
      vh.attention.setVisibility(View.GONE);
      vh.container.setOnClickListener(view -> showMessageMenu(true, position, items.get(position).getMessageId(), items.get(position).getAuthor().getQuestionAuthorId()));

    } else {
      vh.attention.setVisibility(View.VISIBLE);
      vh.attention.setOnClickListener(view -> showMessageMenu(false, position, items.get(position).getMessageId(), items.get(position).getAuthor().getQuestionAuthorId()));
      params.rightMargin = AppUtils.dpToPx(activity, 40);
      // Holders are reused, so without this a row last bound as sent would keep opening the delete
      // menu.
      vh.container.setOnClickListener(null);
    }

    // Own messages sit at END in a green bubble with white text, others at START in grey. Both
    // branches set every property so a reused holder drops the other style.
    if (items.get(position).getAuthor().getQuestionAuthorId() == userId) {
      params.gravity = Gravity.END;
      vh.msg.setGravity(Gravity.END);
      vh.msg.setBackgroundResource(R.drawable.chat_green_back);
      vh.msg.setTextColor(activity.getResources().getColor(R.color.white));

    } else {
      params.gravity = Gravity.START;
      vh.msg.setGravity(Gravity.START);
      vh.msg.setBackgroundResource(R.drawable.chat_grey_back);
      vh.msg.setTextColor(activity.getResources().getColor(R.color.chat_msg_grey));

    }
    vh.msg.setLayoutParams(params);
  }

  @Override
  public int getLayoutResId(int position) {
    // Every position uses the same row layout.
    return R.layout.item_chat;
  }

  /**
   * Declares no methods; the menu code reaches the fragment by casting instead.
   */
  public interface ChatAdapterListener {
  }

}
