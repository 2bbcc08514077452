package ru.melrano.directline.main.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import d.b.c_2;

import ru.melrano.directline.R;

public class ChatVH_ViewBinding implements Unbinder {
  /**
   * Looks up each ChatVH field in the row view by id and type. No click listeners are set on rows
   * here.
   */
  public ChatVH_ViewBinding(ChatVH target, View source) {
    target.author = c_2.c(source, R.id.chat_author, "field 'author'", TextView.class);
    target.date = c_2.c(source, R.id.chat_date, "field 'date'", TextView.class);
    target.time = c_2.c(source, R.id.chat_time, "field 'time'", TextView.class);
    target.msg = c_2.c(source, R.id.chat_msg, "field 'msg'", TextView.class);
    target.attention = c_2.c(source, R.id.img_attention, "field 'attention'", ImageView.class);
  }
}
