/*
 * Robolectric tests of question details, question creation and the expired-line dialog, run with
 * English resources. `loggedIn()` logs in, stores profile id 1, builds MainActivity and waits
 * until the first tab's list has rows. `open()` taps a row's comments counter and waits for
 * DetailsFragment's adapter to finish loading. `await()` alternates looper time with real sleep,
 * so both main-looper tasks and work running off it can progress. Tests change server state
 * through `state()`, then check both the screen and that state.
 */
package ru.melrano.directline.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.melrano.directline.TestApp.app;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import apistub.StubState;
import app.db.DatabaseManager;
import app.prefs.AppPreferences;
import ru.melrano.directline.DirectLineTestRunner;
import ru.melrano.directline.R;
import ru.melrano.directline.TestApp;
import ru.melrano.directline.main.MainActivity;
import ru.melrano.directline.main.MainFragment;
import ru.melrano.directline.main.create.CreateQuestionFragment;
import ru.melrano.directline.main.questions.ExpiredLineDialog;
import ru.melrano.directline.main.questions.beans.entities.Question;
import ru.melrano.directline.main.questions.details.DetailsFragment;
import ru.melrano.directline.main.questions.list.QuestionVH;
import ru.melrano.directline.main.questions.list.QuestionsFragment;

/** Question details (comments, likes, favourites), creating a question and the expired-line dialog. */
@RunWith(DirectLineTestRunner.class)
@Config(qualifiers = "en")
public class DetailsTest {

    // rows of the "all" tab, newest first: 0 = question 18, 1 = 17, 3 = 15 (12 comments), 7 = 10
    private MainActivity activity;
    /**
     * The main fragment whose pager holds the question list tabs; `list()` reads the first tab
     * from it.
     */
    private MainFragment main;

    @Before
    public void loggedIn() throws Exception {
        // ButterKnife's click debouncing is static: a test that ends between a click and the main
        // looper's next turn leaves it off for the tests after it (in the same sandbox).
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        TestApp.login("ivan.petrov@example.com", "483920");
        // Id 1 is the user whose votes and favourites the like and favourite tests look for on the
        // server.
        AppPreferences.INSTANCE.putInt("SP_USER_PROFILE_ID", 1);
        activity = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(app(), true)).setup().get();
        main = activity.getMainFragment();
        await(() -> list() != null && list().adapter != null && list().adapter.getItemCount() > 0);
    }

    private static StubState state() {
        return DirectLineTestRunner.stub().state();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Each round gives 20 ms of looper time and 20 ms of real sleep; after 500 rounds, about
        // 10 s of real time, the assertion fails the test.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out waiting", i < 500);
            idle(20);
            Thread.sleep(20);
        }
    }

    private QuestionsFragment list() {
        // Returns null until the pager adapter exists, which is why the wait in `loggedIn()`
        // checks for null first.
        return main.pagerAdapter == null ? null : (QuestionsFragment) main.pagerAdapter.fragments.get(0);
    }

    /** Taps the comments counter of a list row and waits for the details with their first page. */
    private DetailsFragment open(int row) throws Exception {
        list().recyclerView.scrollToPosition(row);
        idle(50);
        ((QuestionVH) list().recyclerView.findViewHolderForAdapterPosition(row)).comments.performClick();
        await(() -> activity.getCurrentFragment() instanceof DetailsFragment
                && ((DetailsFragment) activity.getCurrentFragment()).adapter != null
                && !((DetailsFragment) activity.getCurrentFragment()).adapter.loading);
        // Lets the header and options menu bind before tests read them.
        idle(500);
        return (DetailsFragment) activity.getCurrentFragment();
    }

    private static View row(DetailsFragment details, int position) {
        details.recyclerView.scrollToPosition(position);
        idle(50);
        return details.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void send(DetailsFragment details, String text) {
        details.inputMsg.setText(text);
        details.sendMsg.performClick();
    }

    @Test
    public void opensDetailsWithHeaderCommentsPagingAndRefresh() throws Exception {
        DetailsFragment details = open(3);
        // Row 3 is question 15 with 12 comments; the first page holds 10, newest first, and the
        // header row shows the total of 12.
        assertEquals(15, details.question.getQuestionId());
        assertEquals(activity.getString(R.string.question), activity.mToolbar.getTitle().toString());
        assertEquals(10, details.adapter.comments.size());
        assertEquals("Комментарий номер 12", details.adapter.comments.get(0).getText());
        assertEquals("12", ((TextView) row(details, 0).findViewById(R.id.comments)).getText().toString());

        // Scrolling to the bottom loads the remaining 2 comments, after which `lastPage` is true.
        details.recyclerView.scrollBy(0, 100_000);
        await(() -> details.adapter.comments.size() == 12);
        assertTrue(details.commentsLoader.lastPage);

        // A refresh drops back to the first page of 10.
        details.onRefresh(null);
        await(() -> details.adapter.comments.size() == 10);
        assertFalse(details.swipeRefreshLayout.isRefreshing());

        // Opening the chat over the details and going back recreates the details view, which must
        // load its 10 comments again.
        activity.drawer.setSelection(2, true);   // the chat over the details, then back: the comments load again
        idle(300);
        activity.onBackPressed();
        await(() -> details.getView() != null && details.adapter.comments.size() == 10);
    }

    @Test
    public void addsAComment() throws Exception {
        DetailsFragment details = open(1);
        send(details, "  We need it too.  ");
        // Sending disables the button at once. The comment is stored trimmed and the count goes
        // from 1 to 2. The button is enabled again within 2 s.
        assertFalse(details.sendMsg.isEnabled());
        await(() -> details.adapter.comments.size() == 2);
        assertEquals("We need it too.", details.adapter.comments.get(0).getText());
        assertEquals(Integer.valueOf(2), details.adapter.commentsCount);
        assertEquals("", details.inputMsg.getText().toString());
        idle(2000);
        assertTrue(details.sendMsg.isEnabled());
    }

    @Test
    public void deletesOnlyOnesOwnComment() throws Exception {
        DetailsFragment details = open(7);
        // Only the user's own comments get a click listener; row 2 belongs to another author.
        assertFalse(row(details, 2).hasOnClickListeners());   // Anna's
        row(details, 1).performClick();                         // Ivan's
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first menu entry must be the first string of `action_delete`.
        assertEquals(activity.getResources().getStringArray(R.array.action_delete)[0],
                dialog.getListView().getAdapter().getItem(0).toString());
        dialog.getListView().performItemClick(null, 0, 0);
        await(() -> details.adapter.comments.size() == 1);
        // The server marks the comment deleted, and the header count goes from 2 to 1.
        assertTrue(state().comments.values().stream().anyMatch(c -> c.text.equals("И меньше проверок.") && c.deleted));
        assertEquals(Integer.valueOf(1), details.adapter.commentsCount);
        assertEquals(activity.getString(R.string.comment_removed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likesAndUnfavoursFromTheMenu() throws Exception {
        DetailsFragment details = open(1);   // question 17: a favourite, not liked
        // `getCreatedFromResId` identifies which drawable each menu icon was built from.
        assertEquals(R.drawable.ic_menu_fav_a, shadowOf(details.menu.findItem(R.id.action_favorite).getIcon()).getCreatedFromResId());
        assertEquals(R.drawable.ic_like_disabled, shadowOf(details.menu.findItem(R.id.action_like).getIcon()).getCreatedFromResId());

        shadowOf(activity).clickMenuItem(R.id.action_like);
        // The like is recorded on the server as user 1's vote, and the icon switches to the
        // enabled drawable.
        await(() -> state().questions.get(17).votes.contains(1));
        await(() -> details.menu.findItem(R.id.action_like).getIcon() != null
                && shadowOf(details.menu.findItem(R.id.action_like).getIcon()).getCreatedFromResId() == R.drawable.ic_like);

        shadowOf(activity).clickMenuItem(R.id.action_favorite);
        await(() -> !state().questions.get(17).favorites.contains(1));
        await(() -> shadowOf(details.menu.findItem(R.id.action_favorite).getIcon()).getCreatedFromResId() == R.drawable.ic_menu_fav_d);
        // Unfavouriting also removes id 17 from the interactor's local favourite set.
        await(() -> !details.dataProvider.interactor.state.favoriteIds.contains(17L));
    }

    @Test
    public void aConflictRefreshesTheIconsAndAGoneQuestionGoesBack() throws Exception {
        DetailsFragment details = open(1);
        assertTrue(DatabaseManager.INSTANCE.loadAll(Question.class).stream().anyMatch(q -> q.getQuestionId() == 17));
        synchronized (DirectLineTestRunner.stub()) {
            state().questions.get(17).votes.add(1);   // liked elsewhere: the like is a conflict (666)
        }
        shadowOf(activity).clickMenuItem(R.id.action_like);
        // After the conflict, 17 is not in the local liked set, the icon stays disabled and the
        // details stay open.
        await(() -> !details.dataProvider.interactor.state.likedIds.contains(17L));
        idle(500);
        assertEquals(R.drawable.ic_like_disabled, shadowOf(details.menu.findItem(R.id.action_like).getIcon()).getCreatedFromResId());
        assertTrue(activity.getCurrentFragment() instanceof DetailsFragment);

        synchronized (DirectLineTestRunner.stub()) {
            state().questions.get(17).deleted = true;   // gone (100)
        }
        // With the question deleted on the server, a refresh goes back to the main fragment and
        // removes question 17 from the database.
        details.onRefresh(null);
        await(() -> activity.getCurrentFragment() instanceof MainFragment);
        assertTrue(DatabaseManager.INSTANCE.loadAll(Question.class).stream().noneMatch(q -> q.getQuestionId() == 17));
    }

    @Test
    public void createsAConfidentialQuestion() throws Exception {
        main.fab.performClick();
        await(() -> activity.getCurrentFragment() instanceof CreateQuestionFragment
                && ((CreateQuestionFragment) activity.getCurrentFragment()).spinnerQuestionCategory.getAdapter() != null);
        CreateQuestionFragment create = (CreateQuestionFragment) activity.getCurrentFragment();
        // Four categories are offered to choose from.
        assertEquals(4, create.spinnerQuestionCategory.getAdapter().getCount());   // Sport is closed
        assertEquals(activity.getString(R.string.create_question_title), activity.mToolbar.getTitle().toString());

        // Category index 2 and visibility index 1, which the assertions below expect to give a
        // confidential question in the subject `subjects.get(2)`.
        create.spinnerQuestionCategory.setSelection(2);
        create.spinnerQuestionVisibility.setSelection(1);
        // The surrounding spaces are trimmed before sending, as the server text lookup below
        // requires.
        create.editQuestion.setText("  Will the park be lit at night?  ");
        create.getView().findViewById(R.id.btn_send_question).performClick();
        await(() -> activity.getCurrentFragment() instanceof MainFragment);
        StubState.Question created = state().questions.values().stream()
                .filter(q -> q.text.equals("Will the park be lit at night?")).findFirst().get();
        assertTrue(created.confidential);
        assertEquals(create.presenter.subjects.get(2).getCode(), created.subjectCode);
        // After creation the list's search query is reset to empty.
        assertEquals("", main.presenter.interactor.state.query);
    }

    @Test
    public void theExpiredLineDialogClosesByItsButtonAndByBack() throws Exception {
        // With this flag set, the button opens the expired-line dialog instead of the creation
        // screen.
        AppPreferences.INSTANCE.putBoolean("SP_USER_PROFILE_STOP_QUESTIONS_DATE", true);
        // Round 0 closes the dialog with its button, round 1 with back; both must behave the same.
        for (int i = 0; i < 2; i++) {
            main.fab.performClick();
            idle(100);
            ExpiredLineDialog dialog = (ExpiredLineDialog) main.getFragmentManager().findFragmentByTag("dialog");
            assertTrue(dialog.getDialog().isShowing());
            if (i == 0) {
                dialog.close.performClick();
            } else {
                dialog.getDialog().onBackPressed();
            }
            // the exit animation plays first
            assertTrue(dialog.getDialog().isShowing());
            assertTrue(dialog.holder.getAnimation() != null && dialog.background.getAnimation() != null);
            // 400 ms lets the exit animation finish, after which the dialog fragment is removed
            // and no creation screen opened.
            idle(400);
            assertNull(main.getFragmentManager().findFragmentByTag("dialog"));
            assertFalse(activity.getCurrentFragment() instanceof CreateQuestionFragment);
        }
    }

    @Test
    public void aTooShortCommentIsNotSent() throws Exception {
        DetailsFragment details = open(1);
        int comments = state().comments.size();
        send(details, "ab");
        // "ab" fails the length check with its own toast and is not sent.
        assertEquals(activity.getString(R.string.error_length_msg), ShadowToast.getTextOfLatestToast());
        idle(1000);
        send(details, " \n ");
        // Whitespace-only input gets the empty-message toast and is cleared, the server count is
        // unchanged, and the list keeps its single comment.
        assertEquals(activity.getString(R.string.error_empty_msg), ShadowToast.getTextOfLatestToast());
        assertEquals("", details.inputMsg.getText().toString());
        assertEquals(comments, state().comments.size());
        assertEquals(1, details.adapter.comments.size());
    }

    @Test
    public void aTooShortQuestionIsNotSent() throws Exception {
        main.fab.performClick();
        await(() -> activity.getCurrentFragment() instanceof CreateQuestionFragment);
        CreateQuestionFragment create = (CreateQuestionFragment) activity.getCurrentFragment();
        int questions = state().questions.size();
        create.editQuestion.setText(" abc ");
        create.getView().findViewById(R.id.btn_send_question).performClick();
        // " abc " is rejected as too short; nothing reaches the server and the creation screen
        // stays open.
        assertEquals(activity.getString(R.string.short_questions), ShadowToast.getTextOfLatestToast());
        idle(500);
        assertEquals(questions, state().questions.size());
        assertTrue(activity.getCurrentFragment() instanceof CreateQuestionFragment);
    }
}
