/*
 * Callbacks that ChatPresenter drives on the main thread. It passes whole message lists to
 * showMessages, reads getMessageCount to find the last index, and wraps a send in showSending and
 * onMessageSent.
 */
package app.chat.presenter;

import java.util.List;

import app.mvp.base.ProgressView;

import ru.melrano.directline.main.chat.beans.Chat;

public interface ChatView extends ProgressView {
    void showMessages(List<Chat> chats);

    void notifyDataChanged();

    void scrollToPosition(int position);

    int getMessageCount();

    void setInputVisibility(int visibility);

    void showChats();

    void showSending();

    void showNotification();

    void onMessageSent();

    void setNotificationText(String message);

    void clearInput();

    void showExpiredNotification();
}
