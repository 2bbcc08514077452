/*
 * Exercises the main question list of MainActivity against the stub server, logged in on profile 1
 * with English resources. start builds the activity with the intent used after a line choice and
 * waits for the first page of the "all" tab. After that, controller and main are shared by the
 * helpers list, items, row and shows. Server replies come from other threads while the looper is
 * driven by hand, so await alternates looper time with real sleeps. Tests change the stub's state
 * while holding its lock. Tests cover tabs and their colours, refreshing, search and sort, paging,
 * likes and favourites on rows, expanding text, and the ask button.
 */
package ru.melrano.directline.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.melrano.directline.TestApp.app;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import apistub.StubState;
import app.prefs.AppPreferences;
import ru.melrano.directline.utils.AppUtils;
import ru.melrano.directline.DirectLineTestRunner;
import ru.melrano.directline.R;
import ru.melrano.directline.TestApp;
import ru.melrano.directline.main.create.CreateQuestionFragment;
import ru.melrano.directline.main.questions.ExpiredLineDialog;
import ru.melrano.directline.main.questions.beans.entities.Question;
import ru.melrano.directline.main.questions.details.DetailsFragment;
import ru.melrano.directline.main.questions.list.QuestionVH;
import ru.melrano.directline.main.questions.list.QuestionsFragment;

@RunWith(DirectLineTestRunner.class)
@Config(qualifiers = "en")
public class MainTest {

    private ActivityController<MainActivity> controller;
    private MainFragment main;

    /**
     * Runs before every test: a saved login and profile id 1, so MainActivity opens without the
     * login flow.
     */
    @Before
    public void loggedIn() {
        TestApp.login("ivan.petrov@example.com", "483920");
        AppPreferences.INSTANCE.putInt("SP_USER_PROFILE_ID", 1);
    }

    private static StubState state() {
        return DirectLineTestRunner.stub().state();
    }

    private static void idle(long ms) {
        // Moves the looper clock by ms and runs whatever falls due; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Past the rows' click debouncing (0.5 s of the wall clock). */
    private static void pause() throws InterruptedException {
        // Both clocks move: the looper's for posted tasks, and the wall clock, by sleeping, for
        // the debounce that the rows measure.
        idle(600);
        Thread.sleep(600);
    }

    /** Runs the main looper in 20 ms steps until the condition holds (the API answers from other threads). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 500 rounds; with a 20 ms sleep per round that is at least 10 s of real
        // time.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out waiting", i < 500);
            idle(20);
            Thread.sleep(20);
        }
    }

    /** As the app starts it after a line is chosen; waits for the first page of the "all" tab. */
    private void start() throws Exception {
        // true asks for a refresh on open, the same flag a fresh line choice sets.
        controller = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(app(), true)).setup();
        main = controller.get().getMainFragment();
        // Each check guards the next: the pager, the tab fragment and its adapter may not exist
        // yet.
        await(() -> list(0) != null && list(0).adapter != null && list(0).adapter.getItemCount() > 0);
    }

    private QuestionsFragment list(int tab) {
        // Returns null until the pager adapter exists, so it can be polled from await.
        return main.pagerAdapter == null ? null : (QuestionsFragment) main.pagerAdapter.fragments.get(tab);
    }

    private List<Question> items() {
        return list(0).adapter.items;
    }

    private QuestionVH row(int position) {
        QuestionsFragment list = list(0);
        // Scrolling first gets the row laid out; findViewHolderForAdapterPosition returns null for
        // a position that is not bound.
        list.recyclerView.scrollToPosition(position);
        idle(50);
        return (QuestionVH) list.recyclerView.findViewHolderForAdapterPosition(position);
    }

    private static int addQuestion(String text) throws Exception {
        synchronized (DirectLineTestRunner.stub()) {
            // Adds an ECONOMY question dated now to the stub's state while holding the stub's
            // lock, and returns the new question's id.
            return state().addQuestion(1, 2, "ECONOMY", new Date(), false, text, null).id;
        }
    }

    private boolean shows(String text) {
        // True once the first item has this text, meaning a reload has brought the added question
        // in.
        return list(0) != null && list(0).adapter != null && !items().isEmpty() && text.equals(items().get(0).getQuestion());
    }

    @Test
    public void mainScreenShowsAllTabAndOneTabPerOpenSubjectInItsColour() throws Exception {
        start();
        assertEquals(5, main.tabLayout.getTabCount());   // "All" and four subjects; Sport is closed
        assertEquals(controller.get().getString(R.string.subject_all), main.tabLayout.getTabAt(0).getText().toString());
        // The first page holds ten questions.
        assertEquals(10, items().size());
        assertEquals(List.of(4L, 8L, 10L, 13L, 15L, 16L), main.presenter.interactor.state.likedIds);   // this line's
        // The stop-questions flag stays false for this line.
        assertFalse(AppPreferences.INSTANCE.getBoolean("SP_USER_PROFILE_STOP_QUESTIONS_DATE"));

        // Finds the HEALTH tab by its label rather than by position, since tab order follows the
        // subjects the server sends.
        String health = AppUtils.getSubjectName(controller.get(), main.presenter.getSubjectMap().get("HEALTH"));
        for (int i = 1; i < 5; i++) {
            if (health.equals(main.tabLayout.getTabAt(i).getText().toString())) {
                main.tabLayout.getTabAt(i).select();
            }
        }
        // The indicator paint is private inside TabLayout, so it is read by reflection; its colour
        // must follow the selected subject.
        Paint indicator = ReflectionHelpers.getField(ReflectionHelpers.getField(main.tabLayout, "slidingTabIndicator"), "selectedIndicatorPaint");
        assertEquals(Color.parseColor("#C62828"), indicator.getColor());
    }

    @Test
    public void refreshesOnSwipeEveryFiveMinutesAndAfterALineChange() throws Exception {
        start();
        // A pull-to-refresh must bring in a question added on the server after the first page.
        addQuestion("Swiped in?");
        main.onRefresh();
        await(() -> shows("Swiped in?"));

        addQuestion("Five minutes later?");
        controller.pause().resume();   // the timed refresh goes on after the screen comes back
        // Five minutes of looper time trigger the timed refresh.
        idle(300_000);
        await(() -> shows("Five minutes later?"));

        addQuestion("Another line?");
        // With the line-changed flag set, onReady reloads the list and clears the flag.
        AppPreferences.INSTANCE.putBoolean("SP_IS_USER_CHANGED_LINE", true);
        main.onReady();
        await(() -> shows("Another line?"));
        assertFalse(AppPreferences.INSTANCE.getBoolean("SP_IS_USER_CHANGED_LINE"));

        // A gesture that the layout took never passes its UP here; the next one measures from its own start.
        long now = SystemClock.uptimeMillis();
        main.swipeRefreshLayout.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 0, 0));
        main.swipeRefreshLayout.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 1000, 0));
        main.swipeRefreshLayout.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 500, 0));
        main.swipeRefreshLayout.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 510, 0));
        // The expected start, 510, comes from the second gesture's events, not from the first
        // gesture's 0 or 1000.
        assertEquals(510, main.swipeRefreshLayout.touchStartY, 0);

        list(0).loadQuestions();   // a subject page due in 150 ms, and the screen goes
        // The activity is torn down before the 150 ms delay ends; idling 200 ms then runs the due
        // load with no screen, and the test passes only if that raises no error.
        controller.pause().stop().destroy();
        idle(200);
    }

    @Test
    public void searchesCancelsAndSorts() throws Exception {
        synchronized (DirectLineTestRunner.stub()) {   // the server answers nothing yet
            controller = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(app(), true)).setup();
            main = controller.get().getMainFragment();
            // The sort is chosen while the server is still holding back the first list.
            main.onOptionsItemSelected(main.optionsMenu.findItem(R.id.by_comments));   // before the first subject list
            idle(300);
            // The chosen sort is marked by an icon on its menu item.
            assertNotNull(main.optionsMenu.findItem(R.id.by_comments).getIcon());
        }
        await(() -> list(0) != null && list(0).adapter != null && list(0).adapter.getItemCount() > 0);
        main.onQueryTextSubmit("поликлиник");
        // The query matches two questions.
        await(() -> items().size() == 2);
        assertTrue(items().get(0).getQuestion().contains("поликлиник"));

        main.onQueryTextSubmit("ab");   // shorter than three: the search is cancelled
        await(() -> items().size() == 10);
        // Cancelling also resets the presenter's stored query to empty.
        assertEquals("", main.presenter.getSearchQuery());

        main.onOptionsItemSelected(main.optionsMenu.findItem(R.id.by_popular));
        await(() -> items().get(0).getVotesQuantity() == 4);   // question 6, four votes
        assertNotNull(main.optionsMenu.findItem(R.id.by_popular).getIcon());
        // Only the selected sort keeps an icon.
        assertNull(main.optionsMenu.findItem(R.id.by_date).getIcon());
    }

    @Test
    public void detailsReplaceTheListSoASearchAfterComingBackShowsEachMatchOnce() throws Exception {
        start();
        for (int i = 0; i < 2; i++) {
            // Kept to detect that coming back has built a new pager adapter.
            Object pages = main.pagerAdapter;
            shown().recyclerView.scrollToPosition(0);
            idle(50);
            ((QuestionVH) shown().recyclerView.findViewHolderForAdapterPosition(0)).comments.performClick();
            await(() -> controller.get().getCurrentFragment() instanceof DetailsFragment);
            assertNull(main.getView());
            idle(500);
            controller.get().onBackPressed();
            // Waits for the new adapter and for its restored "all" page to have a list again.
            await(() -> main.pagerAdapter != pages && shown() != null && shown().recyclerView != null);
            // Lets the row debounce pass before the next round's click.
            pause();
        }
        assertSame(main, controller.get().getCurrentFragment());
        main.onQueryTextSubmit("поликлиник");
        await(() -> shown().adapter.items.size() == 2);
        // An extra second of looper time makes sure no late duplicate page arrives after the two
        // matches.
        idle(1000);
        assertEquals(2, shown().adapter.items.size());
    }

    /** The "all" page that the pager shows: after coming back, the one that its saved state restores. */
    private QuestionsFragment shown() {
        // mFragments is the pager adapter's private list of the pages it actually holds; after a
        // restore these can differ from the fragments list that list() reads.
        List<QuestionsFragment> pages = ReflectionHelpers.getField(main.pagerAdapter, "mFragments");
        return pages.isEmpty() ? null : pages.get(0);
    }

    @Test
    public void listsPageOnScrollShowTheEmptyStateAndTheNewQuestionsBanner() throws Exception {
        start();
        // Scrolling far past the end loads the next page, 13 items in all.
        list(0).recyclerView.scrollBy(0, 100_000);
        await(() -> items().size() == 13);

        main.onQueryTextSubmit("nothing like this");
        // A query with no match empties the list and shows the empty-state text.
        await(() -> list(0).emptyListTxt.getVisibility() == View.VISIBLE);
        assertEquals(0, items().size());
        assertEquals(app().getString(R.string.no_questions), list(0).emptyListTxt.getText().toString());
        // An empty query clears the search again.
        main.onQueryTextSubmit("");

        addQuestion("Banner?");
        // With a new question on the server, a banner click hides the banner and reloads the list.
        main.txtShowNewQuestions.performClick();
        assertEquals(View.GONE, main.txtShowNewQuestions.getVisibility());
        await(() -> shows("Banner?"));
    }

    @Test
    public void likesAndFavouritesFromARowArePutBackOnFailure() throws Exception {
        start();
        QuestionVH first = row(0);   // question 18: one vote, not liked, not a favourite
        first.likes.performClick();
        await(() -> state().questions.get(18).votes.contains(1));
        // The row updates from 1 to 2 votes and shows as selected.
        assertEquals("2", row(0).likes.getText().toString());
        assertTrue(row(0).likes.isSelected());
        // Without the pause a second click within the debounce would be ignored.
        pause();
        row(0).likes.performClick();
        await(() -> !state().questions.get(18).votes.contains(1));
        assertEquals("1", row(0).likes.getText().toString());

        row(0).favorite.performClick();
        await(() -> state().questions.get(18).favorites.contains(1));
        assertTrue(row(0).favorite.isSelected());

        // The server already has what row 6 (question 11) does not show: 409, and the row is put back.
        synchronized (DirectLineTestRunner.stub()) {
            state().questions.get(11).votes.add(1);
            state().questions.get(11).favorites.add(1);
        }
        // A reference to the interactor's live list, so the polls below see it change.
        List<Long> liked = main.presenter.interactor.state.likedIds;
        pause();
        row(6).likes.performClick();
        // The like is shown at once, before the server answers.
        assertTrue(liked.contains(11L));
        // The 409 reply takes it out again.
        await(() -> !liked.contains(11L));
        assertEquals("0", row(6).likes.getText().toString());
        assertFalse(row(6).likes.isSelected());

        pause();
        row(6).favorite.performClick();
        // The favourite is shown at once, then undone after the server's 409.
        assertTrue(items().get(6).isFavorite());
        await(() -> !items().get(6).isFavorite());
        assertFalse(row(6).favorite.isSelected());

        // With the server gone a removal fails with no error body, and the row is put back too.
        DirectLineTestRunner.stub().stop();
        try {
            pause();
            row(0).favorite.performClick();
            // The removal is shown at once, then undone when the request fails.
            assertFalse(items().get(0).isFavorite());
            await(() -> items().get(0).isFavorite());
            assertTrue(row(0).favorite.isSelected());
        } finally {
            // the runner starts a new stand-in for the next test
            ReflectionHelpers.setStaticField(DirectLineTestRunner.class, "stub", null);
        }
    }

    @Test
    public void expandsAndCollapsesAQuestion() throws Exception {
        start();
        QuestionVH row = row(0);
        // A tap at 10 dp across and 80 dp down in the question view, with down and up 50 ms apart.
        float x = AppUtils.dpToPx(app(), 10);
        float y = AppUtils.dpToPx(app(), 80);
        long now = SystemClock.uptimeMillis();
        row.question.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        row.question.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(600);
        // 999 max lines is the expanded state and 3 the collapsed one, with the collapse button
        // shown only when expanded.
        assertEquals(999, row(0).question.getMaxLines());
        assertEquals(View.VISIBLE, row(0).collapseBtn.getVisibility());

        row(0).collapseBtn.performClick();
        idle(100);
        assertEquals(3, row(0).question.getMaxLines());
        assertEquals(View.GONE, row(0).collapseBtn.getVisibility());
    }

    @Test
    public void fabOpensCreateQuestionOrTheExpiredLineDialog() throws Exception {
        start();
        main.fab.performClick();
        idle(300);
        assertTrue(controller.get().getCurrentFragment() instanceof CreateQuestionFragment);

        // Back to the main list so the fab is on screen again.
        controller.get().showMainFragment();
        idle(300);
        // With the stop flag set, the ask actions show ExpiredLineDialog instead of opening the
        // form.
        AppPreferences.INSTANCE.putBoolean("SP_USER_PROFILE_STOP_QUESTIONS_DATE", true);
        main.fab.performClick();
        idle(300);
        ExpiredLineDialog dialog = (ExpiredLineDialog) main.getFragmentManager().findFragmentByTag("dialog");
        // The dialog's message is the first child of its holder.
        assertEquals(app().getString(R.string.line_is_over), ((TextView) dialog.holder.getChildAt(0)).getText().toString());

        dialog.dismiss();
        controller.get().drawer.setSelection(3, true);   // the drawer's ask item checks the line too
        idle(300);
        // A new dialog instance under the same tag, while the main fragment stays current.
        assertNotSame(dialog, main.getFragmentManager().findFragmentByTag("dialog"));
        assertTrue(main.getFragmentManager().findFragmentByTag("dialog") instanceof ExpiredLineDialog);
        assertSame(main, controller.get().getCurrentFragment());
    }
}
