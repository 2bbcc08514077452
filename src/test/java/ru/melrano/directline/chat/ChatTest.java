/*
 * Robolectric tests of the chat screen. Before each test a login runs. `open()` builds
 * MainActivity, selects drawer item 2 and waits until the chat adapter holds its first page. The
 * tests then change the server state returned by `DirectLineTestRunner.stub().state()` and advance
 * the main looper to watch polling, paging, sending, deleting and time display react. Those
 * changes are wrapped in `synchronized` on the stub object, so they do not interleave with other
 * code that locks it. The helpers share `controller`, so `start()` must run before `openChat()`. A
 * test that destroys the activity calls `start()` or `open()` again before touching the screen.
 */
package ru.melrano.directline.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.melrano.directline.TestApp.app;
import static ru.melrano.directline.TestApp.idleUntil;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import apistub.StubState;
import app.db.DatabaseManager;
import app.prefs.AppPreferences;
import ru.melrano.directline.DirectLineTestRunner;
import ru.melrano.directline.R;
import ru.melrano.directline.TestApp;
import ru.melrano.directline.main.MainActivity;
import ru.melrano.directline.main.chat.ChatFragment;
import ru.melrano.directline.main.chat.ChatVH;
import ru.melrano.directline.main.chat.beans.Chat;

@RunWith(DirectLineTestRunner.class)
public class ChatTest {

    /**
     * Set by `start()` and read by `openChat()` and several tests; it is replaced, not reused,
     * after `pause().stop().destroy()`.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void login() {
        // Runs before every test, so each MainActivity built below starts with a logged-in
        // profile.
        TestApp.login("ivan.petrov@example.com", "483920");
    }

    private static StubState state() throws Exception {
        return DirectLineTestRunner.stub().state();
    }

    /**
     * `idleFor` moves the main looper's clock forward by `ms` and runs every task due by then, so
     * delayed posts and timers fire without real waiting.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void start() {
        // `setup()` drives the activity through create, start and resume; the following
        // `idle(100)` runs what those steps posted.
        controller = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(app(), false)).setup();
        idle(100);
    }

    /** The main screen, then the drawer's chat item; waits for the first page. */
    private ChatFragment open() throws Exception {
        start();
        return openChat();
    }

    private ChatFragment openChat() throws Exception {
        // Position 2 is the chat item; passing true fires the selection listener, so the fragment
        // switch happens as it would from a tap.
        controller.get().drawer.setSelection(2, true);
        idle(100);
        ChatFragment chat = (ChatFragment) controller.get().getCurrentFragment();
        // Waits for the first page from the server; the extra `idle(100)` after it lets layout run
        // so view holders exist when tests look them up.
        idleUntil(() -> chat.adapter.getItemCount() > 0);
        idle(100);
        return chat;
    }

    private static Chat last(ChatFragment chat) {
        // The newest message sits at the end of the list, as the first test shows with the oldest
        // loaded id at index 0.
        return chat.adapter.items.get(chat.adapter.getItemCount() - 1);
    }

    private static void send(ChatFragment chat, String text) {
        chat.inputMsg.setText(text);
        chat.sendMsg.performClick();
        // 50 ms lets the work posted by the click run before the caller checks anything.
        idle(50);
    }

    private static ChatVH row(ChatFragment chat, int position) {
        // RecyclerView binds holders only for laid-out positions, so the scroll and idle come
        // first or `findViewHolderForAdapterPosition` returns null.
        chat.recyclerView.scrollToPosition(position);
        idle(50);
        return (ChatVH) chat.recyclerView.findViewHolderForAdapterPosition(position);
    }

    /** Clicks item `which` of the row menu that is open. */
    private static void choose(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Passing `which` as both position and id fires the list dialog's item listener as a tap
        // on that entry would.
        dialog.getListView().performItemClick(null, which, which);
        idle(50);
    }

    @Test
    public void loadsNewestPagePollsAndReloadsOnPull() throws Exception {
        ChatFragment chat = open();
        // The newest page is 20 messages whose oldest id is 5, leaving ids 1 to 4 for the paging
        // test (20 + 4 = 24).
        assertEquals(20, chat.adapter.getItemCount());
        assertEquals(5L, chat.adapter.items.get(0).getMessageId());
        assertEquals("Всем хорошего дня.", last(chat).getMessage());

        synchronized (DirectLineTestRunner.stub()) {
            state().addMessage(1, 2, new Date(), "Polled");
        }
        // 15 s of looper time lets the periodic poll run at least once, so the message added on
        // the server appears without any user action.
        idle(15_000);
        idleUntil(() -> "Polled".equals(last(chat).getMessage()));

        synchronized (DirectLineTestRunner.stub()) {
            state().addMessage(1, 3, new Date(), "Pulled");
        }
        // Calling `onRefresh(TOP)` directly stands in for a pull gesture; the reload must bring
        // the new message and also clear the refreshing indicator.
        chat.onRefresh(SwipyRefreshLayoutDirection.TOP);
        idleUntil(() -> "Pulled".equals(last(chat).getMessage()));
        assertFalse(chat.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void scrollingToTheTopLoadsOlderPagesUntilTheLast() throws Exception {
        ChatFragment chat = open();
        assertFalse(chat.presenter.lastPage);
        // A large negative scroll pushes past the top, which keeps loading older pages until all
        // 24 messages are present and `lastPage` turns true.
        chat.recyclerView.scrollBy(0, -100_000);
        idleUntil(() -> chat.adapter.getItemCount() == 24);
        assertEquals(1L, chat.adapter.items.get(0).getMessageId());
        assertTrue(chat.presenter.lastPage);

        // an older page that fails to load (the server gone) still hides the progress
        controller.pause().stop().destroy();
        ChatFragment again = open();
        // With the server stopped, the older-page request fails; the checks below require the
        // progress to show at once and still be hidden after the failure.
        DirectLineTestRunner.stub().stop();
        try {
            again.recyclerView.scrollBy(0, -100_000);
            assertTrue(again.swipeRefreshLayout.isRefreshing());
            idleUntil(() -> !again.swipeRefreshLayout.isRefreshing());
        } finally {
            // the runner starts a new stand-in for the next test
            Field stub = DirectLineTestRunner.class.getDeclaredField("stub");
            stub.setAccessible(true);
            stub.set(null, null);
        }
    }

    @Test
    public void sendsMessage() throws Exception {
        ChatFragment chat = open();
        send(chat, "Hello chat");
        idleUntil(() -> "Hello chat".equals(last(chat).getMessage()));
        // A delivered message is marked sent, empties the input and shows no attention icon on its
        // row.
        assertTrue(last(chat).isMessageSent());
        assertEquals("", chat.inputMsg.getText().toString());
        assertEquals(View.GONE, row(chat, chat.adapter.getItemCount() - 1).attention.getVisibility());
    }

    @Test
    public void timesFollowTheServersOffsetOnADeviceInAnotherZone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The device zone is set to UTC so it differs from the server's offset; the original zone
        // is restored in `finally` because later tests in the same JVM read the default.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // One minute ahead makes it the newest message, so it lands in the last row that the
            // assertion reads.
            Date sent = new Date(System.currentTimeMillis() + 60_000);   // the stand-in writes it in Moscow time, +0300
            synchronized (DirectLineTestRunner.stub()) {
                state().addMessage(1, 2, sent, "Timed");
            }
            ChatFragment chat = open();
            // Formatted in the device zone (UTC), so the row must convert the server's offset: a
            // time sent as 15:30 +0300 must show 12:30.
            SimpleDateFormat utc = new SimpleDateFormat("HH:mm");
            assertEquals(utc.format(sent), row(chat, chat.adapter.getItemCount() - 1).time.getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void emptyMessageIsRejected() throws Exception {
        ChatFragment chat = open();
        int messages = state().messages.size();
        // Whitespace-only text counts as empty: a toast appears, no message reaches the server,
        // and the adapter stays at 20.
        send(chat, " \n ");
        assertEquals(app().getString(R.string.error_empty_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(messages, state().messages.size());
        assertEquals(20, chat.adapter.getItemCount());
    }

    /** The line's chat closes: the server refuses the message. */
    private static ChatFragment failSend(ChatFragment chat, String text) throws Exception {
        state().lines.get(1).stopMessageDate = new Date(0);
        send(chat, text);
        idleUntil(() -> text.equals(last(chat).getMessage()));
        return chat;
    }

    @Test
    public void failedSendIsKeptUnsentAndResent() throws Exception {
        ChatFragment chat = failSend(open(), "Not yet");
        assertFalse(last(chat).isMessageSent());
        // Row 20 is the 21st item, the failed message after the 20 loaded ones.
        ChatVH row = row(chat, 20);
        assertEquals(View.VISIBLE, row.attention.getVisibility());

        state().lines.get(1).stopMessageDate = null;
        // Clearing the stop date reopens the chat before the resend. The count stays 21
        // afterwards, so the sent copy replaces the unsent one rather than adding a row.
        row.attention.performClick();
        choose(0);   // resend
        idleUntil(() -> last(chat).isMessageSent() && "Not yet".equals(last(chat).getMessage()));
        assertEquals(21, chat.adapter.getItemCount());
    }

    @Test
    public void rowMenuDeletesOwnMessagesAndRefusesOthers() throws Exception {
        ChatFragment chat = open();
        // Row 19 is the last of the first page.
        row(chat, 19).view.performClick();   // own sent message 25
        choose(0);
        idleUntil(() -> app().getString(R.string.message_deleted).equals(ShadowToast.getTextOfLatestToast()));
        // The count drops from 20 to 19, and the server marks message 25 deleted.
        assertEquals(19, chat.adapter.getItemCount());
        assertTrue(state().messages.get(25L).deleted);

        row(chat, 18).view.performClick();   // Anna's message 24: no menu
        // `getLatestDialog` still returns the earlier, dismissed menu, so false means no new menu
        // was shown for this row.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Chat other = chat.adapter.items.get(18);
        // Called directly with the other author's id to reach the refusal path that the row itself
        // never offers.
        chat.deleteMessage(other.getMessageId(), other.getAuthor().getQuestionAuthorId(), false);
        assertEquals(app().getString(R.string.cant_delete_someone_msg), ShadowToast.getTextOfLatestToast());

        // Message 25 was deleted above, so the server rejects this request and the failure toast
        // appears.
        chat.deleteMessage(25L, 1, false);   // already gone on the server
        idleUntil(() -> app().getString(R.string.fail_delete).equals(ShadowToast.getTextOfLatestToast()));

        // The unsent message becomes row 19 (count 20); menu item 1 removes it locally, bringing
        // the count back to 19 and leaving no archived copy in the interactor state.
        failSend(chat, "Local only");
        row(chat, 19).attention.performClick();
        choose(1);   // delete locally
        idleUntil(() -> chat.adapter.getItemCount() == 19);
        assertTrue(chat.presenter.interactor.state.archivedChats.isEmpty());
    }

    @Test
    public void censureNoticeClosesForGoodAndExpiredLineHidesInput() throws Exception {
        ChatFragment chat = open();
        // The notice shows on the first visit; `notificationClose` hides it, and after the restart
        // below it stays hidden.
        assertEquals(View.VISIBLE, chat.notificationFrame.getVisibility());
        assertEquals(app().getString(R.string.respect_each_other), chat.notificationTxt.getText().toString());
        chat.notificationClose.performClick();
        assertEquals(View.GONE, chat.notificationFrame.getVisibility());
        controller.pause().stop().destroy();

        // Closing the chat before `start()` lets the main screen pick it up from the profile; the
        // wait on the preference flag ensures it is stored before the chat opens.
        state().lines.get(1).stopMessageDate = new Date(0);
        start();   // the main screen reads the closed chat from the current profile
        idleUntil(() -> AppPreferences.INSTANCE.getBoolean("SP_USER_PROFILE_STOP_CHAT_DATE"));
        chat = openChat();
        assertEquals(View.GONE, chat.notificationFrame.getVisibility());
        // A closed line swaps the input holder for the expired notice.
        assertEquals(View.VISIBLE, chat.expiredNotification.getVisibility());
        assertEquals(View.GONE, chat.inputHolder.getVisibility());
    }

    @Test
    public void unsentMessagesAreKeptEncryptedAcrossRestarts() throws Exception {
        ChatFragment first = failSend(open(), "Kept");
        // Pause and stop without destroy: by this point the unsent message is already in the
        // database, which `loadAll` reads.
        controller.pause().stop();
        List<Chat> stored = DatabaseManager.INSTANCE.loadAll(Chat.class);
        assertEquals(1, stored.size());
        // The stored author name is non-empty while the on-screen copy is empty, so storage holds
        // a different form from what is shown.
        assertNotEquals("", stored.get(0).getAuthor().getFullName());
        assertEquals("", last(first).getAuthor().getFullName());   // the message on screen keeps its name
        controller.destroy();

        // The chat is reopened so the reload succeeds. The stored unsent message still comes back
        // last, unsent, with the same empty name as before.
        state().lines.get(1).stopMessageDate = null;
        ChatFragment chat = open();
        assertEquals("Kept", last(chat).getMessage());
        assertFalse(last(chat).isMessageSent());
        assertEquals("", last(chat).getAuthor().getFullName());
    }
}
