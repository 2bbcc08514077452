/*
 * Shows the chat as a list with an input box and drives it through ChatPresenter, which calls back
 * through the ChatView methods here. onViewCreated links presenter, interactor and adapter, loads
 * the first messages and starts a 15-second poll. Scrolling up near the top asks for an older
 * page, and scrolling to the bottom reloads chats. onStop writes the interactor's archived chats
 * back to the Chat table, and onDestroyView cancels polling and the presenter's subscriptions.
 */
package ru.melrano.directline.main.chat;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.j256.ormlite.table.TableUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import util.platform.PlatformKt;

import app.view.base.BaseFragment;
import app.interactor.QuestionsInteractor;
import app.chat.presenter.ChatAdapter;
import app.chat.presenter.ChatPresenter;
import app.chat.presenter.ChatView;

import ru.melrano.directline.R;
import ru.melrano.directline.core.activities.BaseActivity;
import ru.melrano.directline.main.MainActivity;
import ru.melrano.directline.main.chat.beans.Chat;
import ru.melrano.directline.main.chat.beans.ChatBean;

/**
 * Chat Fragment
 */
public class ChatFragment extends BaseFragment implements TextWatcher,
        SwipyRefreshLayout.OnRefreshListener, ChatAdapter.ChatAdapterListener, ChatView {

    @BindView(R.id.questions_recview)
    public RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    public SwipyRefreshLayout swipeRefreshLayout;
    @BindView(R.id.notification_holder)
    public FrameLayout notificationFrame;
    @BindView(R.id.expired_line_notification)
    public FrameLayout expiredNotification;
    @BindView(R.id.notification_txt)
    public TextView notificationTxt;
    @BindView(R.id.notification_close)
    public ImageView notificationClose;
    @BindView(R.id.input_etxt)
    public EditText inputMsg;
    @BindView(R.id.txt_send)
    public TextView sendMsg;
    @BindView(R.id.input_holder)
    public FrameLayout inputHolder;

    /**
     * Tells the first onViewCreated apart from later ones: the first only clears the flag, while a
     * recreated view calls loadChats straight away.
     */
    public boolean initialLoad = true;
    public Handler handler = new Handler();
    /**
     * Kept as one Runnable instance so handler.removeCallbacks can find and cancel the exact
     * callback that was posted.
     */
    public Runnable pollRunnable = this::pollMessages;

    public ChatAdapter adapter;
    public LinearLayoutManager layoutManager;
    public ScrollListener scrollListener;

    public ChatPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        presenter = new ChatPresenter();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears every item already in the menu, so the chat screen shows no options from the
        // host.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.core_recycler_with_input, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending poll so loadChats is not called after the views are gone; clearing
        // the subscriptions drops presenter callbacks that are still running.
        handler.removeCallbacks(pollRunnable);
        presenter.subscriptions.clear();
    }

    @Override
    public void onStop() {
        QuestionsInteractor interactor = presenter.interactor;
        List messages = interactor.state.archivedChats;
        try {
            // The table is emptied first so the saved list replaces the old cache rather than
            // adding to it; if clearing fails, the stack trace is printed and saving still goes
            // ahead.
            TableUtils.clearTable(interactor.database.helper.getConnectionSource(), Chat.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Authors' names are encrypted by translateAuthor only when a cipher exists on Android 6+,
        // on copies, so the messages on screen keep their names; otherwise all cached messages are
        // saved as they are.
        if (interactor.preferences.cipher != null && PlatformKt.isAtLeastMarshmallow()) {
            messages = new ArrayList(messages);
            for (int i = 0; i < messages.size(); i++) {
                Chat chat = ((Chat) messages.get(i)).copyDefault();
                interactor.translateAuthor(chat);
                messages.set(i, chat);
            }
        }
        interactor.database.saveAll((ArrayList) messages, Chat.class);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.view = this;
        // The interactor comes from the host activity and must be set before loadMessages and the
        // preference checks below, which both use it.
        presenter.interactor = getHostActivity().interactor;
        onReady();
        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        adapter = new ChatAdapter(getActivity());
        adapter.listener = this;

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        scrollListener = new ScrollListener();
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(adapter);
        inputMsg.addTextChangedListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        loadMessages(false);

        String notification = getString(R.string.respect_each_other);
        // While the stop-chat flag is false, the etiquette notice appears only until it has been
        // dismissed once. When the flag is true, the expired notice is shown and the input area is
        // hidden.
        if (!presenter.interactor.preferences.getBoolean("SP_USER_PROFILE_STOP_CHAT_DATE")) {
            if (!presenter.interactor.preferences.getBoolean("SP_NOTIFICATION_CENSURE_WAS_SHOWN")) {
                presenter.view.setNotificationText(notification);
                presenter.view.showNotification();
            }
        } else {
            presenter.view.showExpiredNotification();
            presenter.view.setInputVisibility(View.GONE);
        }

        if (initialLoad) {
            initialLoad = false;
        } else {
            presenter.loadChats();
        }

        // Starts polling; pollMessages then posts itself again, so the cycle continues until
        // onDestroyView removes it.
        handler.postDelayed(pollRunnable, 15000L);
    }

    // Reloads the chat every 15 seconds, skipping the first run
    public final void pollMessages() {
        if (initialLoad) {
            initialLoad = false;
        } else {
            presenter.loadChats();
        }

        handler.postDelayed(pollRunnable, 15000L);
    }

    /**
     * For an older page, the message id of the item at index 0 is the anchor and the current item
     * count is sent along. A fresh load passes 0 as the id.
     */
    public final void loadMessages(boolean older) {
        if (older) {
            presenter.loadMessages(true, adapter.items.get(0).getMessageId(), getMessageCount());
        } else {
            presenter.loadMessages(false, 0L, getMessageCount());
        }
    }

    @Override
    public void setupToolbar() {
        ((MainActivity) getBaseActivity()).drawer.setSelection(2, false);

        Toolbar toolbar = getHostActivity().mToolbar;
        toolbar.setLogo(null);
        toolbar.setTitle(R.string.chat_title);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // setElevation exists only from API 21, hence the version check.
            toolbar.setElevation(2.0F);
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        loadMessages(false);
    }

    public void deleteMessage(long id, int authorId, boolean isList) {
        // Only the current user's messages can be deleted, checked by comparing authorId with the
        // stored SP_USER_ID; for anyone else a toast is shown.
        if (authorId == presenter.interactor.preferences.getInt("SP_USER_ID")) {
            QuestionsInteractor interactor = presenter.interactor;
            Observable<ChatBean> observable;
            // With isList true, the message is removed only from local data. Otherwise the server
            // delete runs first and its response is passed to removeMessage. In both cases the
            // result reaches the presenter on the main thread.
            if (isList) {
                observable = Observable.just(id).map(item -> interactor.removeLocalMessage(item));
            } else {
                observable = interactor.applySchedulers(interactor.api.deleteChatMessage(interactor.requestToken, id))
                        .map(item -> interactor.removeMessage(id, item));
            }
            presenter.subscriptions.add(observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(item -> presenter.onMessageDeleted(item),
                            error -> presenter.onError(error)));
        } else {
            presenter.view.showError(presenter.view.getBaseActivity().getString(R.string.cant_delete_someone_msg));
        }
    }


    // TextWatcher

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            sendMsg.setVisibility(View.VISIBLE);
            // Caps input at 300 characters. Pasting 350 keeps the first 300, and the setText call
            // runs this method again with length 300, which is not cut further. The cursor is then
            // moved to 300.
            if (s.length() > 300) {
                inputMsg.setText(s.subSequence(0, 300));

                // Move cursor to the end
                inputMsg.setSelection(inputMsg.getText().toString().length());
            }
        } else {
            sendMsg.setVisibility(View.GONE);
        }
    }

    @Override
    public int getMessageCount() {
        return adapter.getItemCount();
    }

    @Override
    public BaseActivity getBaseActivity() {
        return getHostActivity();
    }

    @Override
    public void clearInput() {
        if (inputMsg != null) {
            inputMsg.setText("");
        }
    }

    @Override
    public void setInputVisibility(int visibility) {
        inputHolder.setVisibility(visibility);
    }

    @Override
    public void onMessageSent() {
        onReady();
    }

    @Override
    public void setNotificationText(String notificationTxt) {
        this.notificationTxt.setText(notificationTxt);
    }

    @Override
    public void showNotification() {
        notificationFrame.setVisibility(View.VISIBLE);
        notificationClose.setVisibility(View.VISIBLE);
    }

    @Override
    public void showExpiredNotification() {
        expiredNotification.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSending() {
        hideKeyboard();
    }

    @Override
    public void showContent() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideProgress() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showError(String error) {
        getHostActivity().showToast(error);
    }

    @Override
    public void notifyDataChanged() {
        // Allows the scroll listener to request the next older page once the previous page has
        // arrived.
        scrollListener.canLoadOlder = true;
    }

    @Override
    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    @Override
    public void showMessages(List<Chat> messages) {
        // A null or empty result is ignored, so the list already shown is not wiped.
        if (messages != null && !messages.isEmpty()) {
            adapter.setItems(messages);
        }
    }

    @Override
    public void showChats() {
        // The presenter's chats replace the list and it scrolls to the end only when
        // layoutManager.findLastVisibleItemPosition() has reached the last adapter index. Otherwise a reader scrolled up is
        // left in place.
        if (layoutManager.findLastVisibleItemPosition() >= adapter.items.size() - 1) {
            if (!presenter.chats.isEmpty()) {
                adapter.setItems(presenter.chats);
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
        }
    }

    public class ScrollListener extends RecyclerView.OnScrollListener {

        public boolean canLoadOlder = true;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // At most one older page is requested at a time: the flag stays false until
            // notifyDataChanged. Nothing is requested once presenter.lastPage is true.
            if (dy < 0) { // Scrolling up
                if (canLoadOlder) {
                    // Near the top means the last visible position is below 10. For example, with
                    // 50 items and position 8 last visible, an older page is requested.
                    if (layoutManager.findLastVisibleItemPosition() < 10) {
                        if (!presenter.lastPage) {
                            canLoadOlder = false;
                            loadMessages(true);
                        }
                    }
                }
            }

            if (dy > 0) {
                // Scrolling down onto the last adapter index triggers a chats reload.
                if (layoutManager.findLastVisibleItemPosition() >= adapter.items.size() - 1) {
                    presenter.loadChats();
                }
            }
        }
    }
}
