/*
 * Loads, pages and sends chat messages for a ChatView through QuestionsInteractor, and reports
 * deletion results. setView and setInteractor must run before any load or send, since those
 * methods dereference both fields. Each request's subscription goes into one CompositeDisposable,
 * which destroy disposes; RxJava disposes anything added after that right away. Results are
 * delivered on the Android main thread, update lastPage, then pass the returned message list to
 * the view.
 */
package app.chat.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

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
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    public List<Chat> chats = new ArrayList<>();
    /**
     * Mirrors isLast of the latest response from a page load, a first load or a send.
     */
    public boolean lastPage = false;
    public int userId=AppPreferences.INSTANCE.getInt("SP_USER_ID");


    /**
     * isNextPage chooses between fetching the page for messageId and the first load through
     * loadChats. size is the number of messages shown before the page request.
     */
    public void loadMessages(boolean isNextPage,long messageId,int size) {
        view.showContent();
        if (isNextPage) {

            // doOnError hides progress before the error reaches ChatPageErrorConsumer, which drops
            // it.
            subscriptions.add(interactor.applySchedulers(interactor.api.loadChat(interactor.requestToken, messageId)
                    .map(response -> interactor.parseChat(response)))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(throwable -> view.hideProgress())
                    .subscribe(chatBean -> {

                            lastPage = chatBean.isLast();
                            // Counts the messages returned beyond the previous size. For example,
                            // 45 returned with size 20 gives 25, and a response smaller than size
                            // gives a negative value, passed on unchanged.
                            int position = chatBean.getContent().size() - size;
                            view.hideProgress();
                            view.showMessages(chatBean.getContent());
                            view.scrollToPosition(position);
                            view.notifyDataChanged();

                    }, ChatPageErrorConsumer.INSTANCE));

        } else {

            // On a first-load error the only effect is hiding progress.
            subscriptions.add(interactor.loadChats()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(chatBean -> {
                            lastPage = chatBean.isLast();
                            view.hideProgress();
                            view.showMessages(chatBean.getContent());
                            // Read after showMessages so the count includes the new list: 30
                            // messages scroll to index 29.
                            view.scrollToPosition(view.getMessageCount() - 1);

                    }, throwable -> view.hideProgress()));
        }
    }


    public void onMessageDeleted(ChatBean chatBean) {
        // Replaces the shown messages with the bean's list before showing the message_deleted
        // notice.
        view.showMessages(chatBean.getContent());
        view.showError(view.getBaseActivity().getString(R.string.message_deleted));
    }

    public void onError(Throwable throwable) {
            // The throwable is not inspected; the same fail_delete text is shown for any error.
            view.showError(view.getBaseActivity().getString(R.string.fail_delete));
    }

    @Override
    public void destroy() {
        this.subscriptions.dispose();

    }


    public final void sendMessage(final Chat chat) {

        view.showSending();
        // onErrorReturn replaces a failed request with interactor.addOwnChat(chat, throwable), so
        // the success path still gets a ChatBean. The error consumer runs only if that replacement
        // itself fails. Both paths call onMessageSent.
        subscriptions.add(interactor.applySchedulers(interactor.api.sendMessage(interactor.requestToken, new ChatPostRequest(chat.getMessage())
                .getBody()).map(response -> interactor.parseSentChat(chat, response)))
                .onErrorReturn(throwable -> interactor.addOwnChat(chat, throwable))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chatBean -> {

                        lastPage = chatBean.isLast();
                        view.onMessageSent();
                        view.showMessages(chatBean.getContent());
                        view.scrollToPosition(view.getMessageCount() - 1);

                }, throwable -> view.onMessageSent()));

    }

    public void loadChats() {


        subscriptions.add(interactor.loadChats()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chatBean -> {
                        // Replaces the list reference before showChats, so the view sees the new
                        // list when it reads chats.
                        chats = chatBean.getContent();
                        view.showChats();

                }, ChatListErrorConsumer.INSTANCE));
    }

    @Override
    public void setInteractor(QuestionsInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void setView(BaseView view) {
        // Throws ClassCastException unless the view implements ChatView.
        this.view = (ChatView) view;
    }

}
