/*
 * Looks up the author, date, time, message and attention views of one chat row by id and stores
 * them in ChatVH. Each is required, so a layout missing one fails at bind time.
 */
package ru.melrano.directline.main.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.melrano.directline.R;

public class ChatVH_ViewBinding implements Unbinder {
  private ChatVH target;

  public ChatVH_ViewBinding(ChatVH target, View source) {
    this.target = target;
    target.author = Utils.findRequiredViewAsType(source, R.id.chat_author, "field 'author'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.chat_date, "field 'date'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.chat_time, "field 'time'", TextView.class);
    target.msg = Utils.findRequiredViewAsType(source, R.id.chat_msg, "field 'msg'", TextView.class);
    target.attention = Utils.findRequiredViewAsType(source, R.id.img_attention, "field 'attention'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Clears the five bound fields so the holder stops referencing the row's child views. target
    // is set to null first, so a second call throws IllegalStateException.
    ChatVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.author = null;
    target.date = null;
    target.time = null;
    target.msg = null;
    target.attention = null;
  }
}
