package app.chat.presenter;

import java.util.ArrayList;
import java.util.List;

import app.interactor.QuestionsInteractor;
import app.mvp.base.BasePresenter;
import app.mvp.base.BaseView;
import app.prefs.AppPreferences;

import ru.melrano.directline.R;
import ru.melrano.directline.api.requests.ChatPostRequest;
import ru.melrano.directline.main.chat.beans.Chat;
import ru.melrano.directline.main.chat.beans.ChatBean;

public class ChatPresenter extends BasePresenter {

    public ChatView view;
    public QuestionsInteractor interactor;
    public final g.a.j.a subscriptions = new g.a.j.a();
    public List<Chat> chats = new ArrayList<>();
    public boolean lastPage = false;
    public int userId=AppPreferences.INSTANCE.getInt("SP_USER_ID");


    /**
     * With isNextPage, loads the page for messageId and scrolls to content size minus size. For
     * example, 50 returned items with size 30 scroll to position 20.
     */
    public void loadMessages(boolean isNextPage,long messageId,int size) {
        view.showContent();
        if (isNextPage) {

            subscriptions.e(interactor.applySchedulers(interactor.api.loadChat(interactor.chatId, messageId)
                    .d(response -> interactor.parseChat(response)))
                    .h(g.a.i.a.a.a())
                    .k(chatBean -> {

                            // lastPage records whether the server reported the final page.
                            lastPage = chatBean.isLast();
                            int position = chatBean.getContent().size() - size;
                            view.hideProgress();
                            view.showMessages(chatBean.getContent());
                            view.scrollToPosition(position);
                            view.notifyDataChanged();

                    }, ChatPageErrorConsumer.INSTANCE, g.a.l.b.a.b, g.a.l.b.a.c_4));

        } else {

            // A first-page failure only hides progress; nothing is shown to the user.
            subscriptions.e(interactor.loadChats()
                    .h(g.a.i.a.a.a())
                    .k(chatBean -> {
                            lastPage = chatBean.isLast();
                            view.hideProgress();
                            view.showMessages(chatBean.getContent());
                            // With no messages this position is -1.
                            view.scrollToPosition(view.getMessageCount() - 1);

                    }, throwable -> view.hideProgress(), g.a.l.b.a.b, g.a.l.b.a.c_4));
        }
    }


    public void onMessageDeleted(ChatBean chatBean) {
        view.showMessages(chatBean.getContent());
        view.showError(view.getBaseActivity().getString(R.string.message_deleted));
    }

    public void onDeleteError(Throwable throwable) {
            view.showError(view.getBaseActivity().getString(R.string.fail_delete));
    }

    @Override
    public void destroy() {
        // Every request in this class is added to subscriptions, so this is the one teardown
        // point.
        this.subscriptions.b();

    }


    /**
     * Failures go with the chat to interactor.addOwnChat. Both the success and error paths end in
     * view.onMessageSent().
     */
    public final void sendMessage(final Chat chat) {

        view.showSending();
        subscriptions.e(interactor.applySchedulers(interactor.api.sendMessage(interactor.chatId, new ChatPostRequest(chat.getMessage())
                .getBody()).d(response -> interactor.parseSentChat(chat, response)))
                .i(throwable -> interactor.addOwnChat(chat, throwable))
                .h(g.a.i.a.a.a())
                .k(chatBean -> {

                        lastPage = chatBean.isLast();
                        view.onMessageSent();
                        view.showMessages(chatBean.getContent());
                        view.scrollToPosition(view.getMessageCount() - 1);

                }, throwable -> view.onMessageSent(), g.a.l.b.a.b, g.a.l.b.a.c_4));

    }

    public void loadChats() {


        subscriptions.e(interactor.loadChats()
                .h(g.a.i.a.a.a())
                .k(chatBean -> {
                        // Replaces the list wholesale; showChats reads the new field.
                        chats = chatBean.getContent();
                        view.showChats();

                }, ChatListErrorConsumer.INSTANCE, g.a.l.b.a.b, g.a.l.b.a.c_4));
    }

    @Override
    public void setInteractor(QuestionsInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void setView(BaseView view) {
        this.view = (ChatView) view;
    }

}
