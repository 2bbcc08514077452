/*
 * Shows one question followed by its comments in a RecyclerView, with a comment input,
 * pull-from-top refresh and favourite and like menu actions. The question, its subject and its
 * list position come from the fragment arguments. The four presenters are built once in onCreate.
 * Each time the view is created they get the host activity's interactor, three of them also get
 * this fragment as their view, and then the first comment page is requested. Presenter callbacks
 * fill the adapter, switch menu icons and hide loading, and postUpdateItem publishes the
 * question's row position. onDestroyView clears the presenters' pending requests.
 */
package ru.melrano.directline.main.questions.details;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import app.view.base.BaseFragment;
import app.questions.actions.ActionType;
import app.questions.actions.ItemAction;
import directline.questions.details.DetailsAdapter;
import directline.questions.details.DetailsPresenter;
import directline.questions.details.DetailsView;
import app.questions.presenters.CommentsPresenter;
import app.questions.presenters.FavoritePresenter;
import app.questions.presenters.LikePresenter;
import app.questions.view.CommentsView;
import app.questions.view.RatingView;
import app.questions.view.ReadStatusView;

import ru.melrano.directline.R;
import ru.melrano.directline.core.activities.BaseActivity;
import ru.melrano.directline.core.beans.BaseBean;
import ru.melrano.directline.main.MainActivity;
import ru.melrano.directline.main.MainFragment;
import ru.melrano.directline.main.questions.beans.CommentsBean;
import ru.melrano.directline.main.questions.beans.entities.Comment;
import ru.melrano.directline.main.questions.beans.entities.Question;
import ru.melrano.directline.main.questions.beans.entities.Subject;
import ru.melrano.directline.main.questions.list.QuestionsFragment;

/**
 * Question details list
 */
public class DetailsFragment extends BaseFragment implements CommentsView, DetailsView, ReadStatusView,
        DetailsAdapter.DetailsCallback, RatingView, SwipyRefreshLayout.OnRefreshListener {

    // question details data
    public Question question;
    public Subject subject;
    /**
     * Row index the question had in the list it was opened from. It is passed back with the
     * favourite, like and UPDATE_ITEM calls.
     */
    public int position;

    @BindView(R.id.swipe_refresh_layout)
    public SwipyRefreshLayout swipeRefreshLayout;

    @BindView(R.id.questions_recview)
    public RecyclerView recyclerView;
    public EndlessScrollListener scrollListener;
    public DetailsAdapter adapter;    // recyclerView adapter

    // details presenter
    public DetailsPresenter dataProvider;

    // Comments
    @BindView(R.id.input_etxt)
    public EditText inputMsg;

    @BindView(R.id.txt_send)
    public TextView sendMsg;

    public CommentsPresenter commentsLoader;
    /**
     * onCommentsUpdated checks this flag once; when it is true, it scrolls to position 1 and
     * clears the flag.
     */
    public boolean scrollToTopPending = false;

    // Likes
    public LikePresenter likesManager;

    public FavoritePresenter favoritesManager;

    // Menu buttons
    public Menu menu;

    /**
     * Handler on the main looper, so delayed work such as postUpdateItem and onCommentsUpdated
     * runs on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public MainFragment mainFragment;

    /**
     * Recycler View scroll listener
     */
    public class EndlessScrollListener extends RecyclerView.OnScrollListener {

        public LinearLayoutManager layoutManager;
        /**
         * Cleared when a next-page request is sent and set back by onCommentsUpdated, so fast
         * scrolling cannot send the same page request twice.
         */
        public boolean canLoadMore = true;

        public EndlessScrollListener(LinearLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }

        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            // Only scrolling toward the end of the list, where dy is positive, can start a load.
            if (dy > 0) {
                if (canLoadMore) {
                    int totalItemCount = rv.getAdapter().getItemCount();
                    int currentLastItem = layoutManager.findLastVisibleItemPosition();
                    // Fires once the last visible row is within nine rows of the end. With 30
                    // items, position 21 triggers because 21 > 20, while position 20 does not.
                    if (currentLastItem > totalItemCount - 10) {
                        if (!commentsLoader.lastPage) {
                            canLoadMore = false;
                            // Called with false here, while the first load and refreshes pass
                            // true. canLoadMore stays false until the resulting onCommentsUpdated.
                            commentsLoader.reloadComments(question.getQuestionId(), false);
                        }
                    }
                }
            }
        }
    }

    //<editor-fold desc="lifecycle methods">
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenters are created here rather than in onViewCreated, so they and their state
        // outlive a destroyed view and are rewired when the view is recreated.
        setHasOptionsMenu(true);
        dataProvider = new DetailsPresenter();
        commentsLoader = new CommentsPresenter();
        likesManager = new LikePresenter();
        favoritesManager = new FavoritePresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.core_recycler_with_input, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // giving of interactor to presenters
        dataProvider.interactor = getHostActivity().interactor;
        commentsLoader.view = this;
        commentsLoader.interactor = getHostActivity().interactor;
        favoritesManager.view = this;
        favoritesManager.interactor = getHostActivity().interactor;
        likesManager.view = this;
        likesManager.interactor = getHostActivity().interactor;

        // get fragment and data for question details
        mainFragment = ((MainActivity) getActivity()).getMainFragment();
        QuestionsFragment fragment = (QuestionsFragment) mainFragment.getChildFragmentManager()
                .getFragments().get(0);
        // The arguments must hold BUNDLE_POSITION, BUNDLE_QUESTION and BUNDLE_SUBJECT; the calls
        // below dereference question without a null check.
        position = getArguments().getInt("BUNDLE_POSITION");

        question = (Question) getArguments().getSerializable("BUNDLE_QUESTION");

        subject = (Subject) getArguments().getSerializable("BUNDLE_SUBJECT");
        adapter = new DetailsAdapter(getActivity(), question, subject);
        adapter.callback = this;

        // The comment count starts from the question's stored commentsQuantity. onCommentAdded and
        // removeComment then adjust it locally.
        adapter.setCommentsCount(question.getCommentsQuantity());
        LinearLayoutManager recyclerLayout = new LinearLayoutManager(getActivity());
        scrollListener = new EndlessScrollListener(recyclerLayout);

        recyclerView.setLayoutManager(recyclerLayout);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(adapter);

        // loadPage first comments
        commentsLoader.reloadComments(question.getQuestionId(), true);

        // Listeners
        inputMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int
                    before, int count) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable editable) {
                // The send button is visible only while the input has text, so clearing the field
                // also hides it.
                if (editable.length() > 0) {
                    sendMsg.setVisibility(View.VISIBLE);
                    // Input is capped at 300 characters. setText calls this watcher again, but the
                    // second pass sees exactly 300 and stops.
                    if (editable.length() > 300) {
                        inputMsg.setText(editable.subSequence(0, 300));
                        // setText moves the cursor back to the start, so this puts it at the end
                        // of the shortened text.
                        inputMsg.setSelection(inputMsg.getText().toString().length());
                    }
                } else {
                    sendMsg.setVisibility(View.GONE);
                }
            }
        });
        swipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        swipeRefreshLayout.setOnRefreshListener(this);

        // After a 400 ms delay, an UPDATE_ITEM action for this question is published, once the
        // view setup above has finished.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                postUpdateItem();
            }
        }, 400);
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items that were already in the menu. Only the details menu then
        // remains, and the icon updates expect favourite at index 0 and like at index 1.
        menu.clear();
        inflater.inflate(R.menu.details, menu);
        this.menu = menu;
    }

    @Override public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The icons are refreshed from the interactor's favourite and liked ids each time the menu
        // is prepared.
        updateFavoriteIcon();
        updateLikeIcon();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection
        switch (item.getItemId()) {
            case R.id.action_favorite:
                // The id is widened to long, so contains looks for a boxed Long; a boxed Integer
                // never equals a Long.
                boolean isFavorite =
                        dataProvider.interactor.state.favoriteIds.contains((long) question.getQuestionId());
                // Loading shown here is hidden by the presenter callbacks onQuestionRead,
                // onFavoriteAdded and onFavoriteRemoved.
                showLoading();
                if (isFavorite) {
                    favoritesManager.removeFavorite(question.getQuestionId(), position, true);
                } else {
                    favoritesManager.addFavorite(question.getQuestionId(), position, true);
                }
                break;
            case R.id.action_like:
                boolean isLiked =
                        dataProvider.interactor.state.likedIds.contains((long) question.getQuestionId());
                // The like action toggles the same way: the current liked state picks unlike or
                // like, and onLiked or onUnliked hides the loading again.
                showLoading();
                if (isLiked) {
                    likesManager.unlike(question.getQuestionId(), position, true);
                } else {
                    likesManager.like(question.getQuestionId(), position, true);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Clearing cancels pending requests so their callbacks do not reach views after the view
        // is destroyed, and leaves the containers open for a view created again from the back stack.
        if (!commentsLoader.disposables.isDisposed()) {
            commentsLoader.disposables.clear();
        }
        if (!dataProvider.disposables.isDisposed()) {
            dataProvider.disposables.clear();
        }
        if (!likesManager.disposables.isDisposed()) {
            likesManager.disposables.clear();
        }
        if (!favoritesManager.disposables.isDisposed()) {
            favoritesManager.disposables.clear();
        }
    }
    //</editor-fold>

    //<editor-fold desc="listeners">
    @Override public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Pulling from the top reloads with true, the same flag as the first load in
        // onViewCreated.
        commentsLoader.reloadComments(question.getQuestionId(), true);
    }

    public void onCommentsUpdated() {
        // The comments are read from the presenter, not from the bean passed to showComments.
        adapter.setComments(commentsLoader.comments);
        swipeRefreshLayout.setRefreshing(false);
        // Re-arms the scroll listener now that a page has arrived.
        scrollListener.canLoadMore = true;
        if (scrollToTopPending) {
            scrollToTopPending = false;
            recyclerView.scrollToPosition(1);
        }
    }

    public void deleteComment(final int questionId, final long commentId, final int position) {
        CommentsPresenter presenter = commentsLoader;
        // The request joins the comments presenter's disposables, so onDestroyView cancels it too.
        // Results are observed on the main thread and go to the presenter's onCommentDeleted or
        // onCommentDeleteError.
        presenter.disposables.add(presenter.interactor.applySchedulers(
                presenter.interactor.api.deleteComment(presenter.interactor.requestToken, commentId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> presenter.onCommentDeleted(position, questionId, (BaseBean) bean),
                        error -> presenter.onCommentDeleteError(questionId, error)));
    }

    /**
     * Publishes an UPDATE_ITEM action for this question through interactor.events. position
     * must be the row index the question came from.
     */
    public final void postUpdateItem() {
        dataProvider.interactor.events.onNext(
                new ItemAction(ActionType.UPDATE_ITEM, question.getQuestionId(), position));
    }
    //</editor-fold>

    //<editor-fold desc="Details presenter events implementation">
    @Override public void showContent() {
        showLoading();
    }

    @Override public void hideProgress() {
        hideLoading();
    }

    @Override public void showError(String error) {
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
    }

    @Override public BaseActivity getBaseActivity() {
        return getHostActivity();
    }
    //</editor-fold>'

    // Likes
    public final void updateLikeIcon() {
        boolean isLiked = dataProvider.interactor.state.likedIds.contains((long) question.getQuestionId());
        // Needs the menu from onCreateOptionsMenu, with the like action at index 1. The liked ids
        // decide between the filled and the disabled like icon.
        menu.getItem(1).setIcon(isLiked ? this.getActivity().getResources()
                .getDrawable(R.drawable.ic_like) : getActivity().getResources().getDrawable(R
                .drawable.ic_like_disabled));
    }

    @Override public void onQuestionRead(int questionId, Integer position) {
        hideLoading();
        updateFavoriteIcon();
        updateLikeIcon();
    }

    // FavoritePresenter calls these before the interactor's favoriteIds change, so they set the
    // icon themselves.
    @Override public void onFavoriteAdded(int questionId, int position) {
        hideLoading();
        menu.getItem(0).setIcon(R.drawable.ic_menu_fav_a);
    }

    @Override public void onFavoriteRemoved(int questionId, int position) {
        hideLoading();
        menu.getItem(0).setIcon(R.drawable.ic_menu_fav_d);
    }

    @Override public void onQuestionRemoved(int questionId, Integer position) {
        hideLoading();
        // A removed question closes this screen through the host activity's back handling.
        getHostActivity().onBackPressed();
    }

    // Comments
    @Override
    public void showComments(CommentsBean entity) {
        // The update is posted 400 ms later on the main looper. entity itself is not used, because
        // onCommentsUpdated reads the presenter's list.
        handler.postDelayed(this::onCommentsUpdated, 400);
    }

    @Override public void onCommentAdded(int questionId) {
        // The local count rises by one right away. The reload with true then refetches the first
        // page, and postUpdateItem lets the list row refresh.
        adapter.setCommentsCount(adapter.commentsCount +  1);
        inputMsg.setText("");
        commentsLoader.reloadComments(question.getQuestionId(), true);
        postUpdateItem();
        // Clearing the text above already hid sendMsg through the watcher; this only re-enables it
        // for the next message.
        sendMsg.setEnabled(true);
    }

    @Override
    public void removeComment(int questionId, int position) {
        List<Comment> oldComments = commentsLoader.comments;
        // The adapter's list is replaced in place with the presenter's current comments, and then
        // the count drops by one, so a commentsCount of 5 becomes 4.
        adapter.loading = false;
        adapter.comments.clear();
        adapter.comments.addAll(oldComments);
        adapter.notifyDataSetChanged();
        adapter.setCommentsCount(adapter.commentsCount - 1);
        adapter.notifyDataSetChanged();
        postUpdateItem();
        showToast(getResources().getString(R.string.comment_removed));
    }

    // Favorites
    public final void updateFavoriteIcon() {
        boolean isFavorite = dataProvider.interactor.state.favoriteIds.contains((long) question.getQuestionId());
        // The favourite icon sits at menu index 0. The filled icon shows when favoriteIds holds
        // the question id.
        menu.getItem(0).setIcon(isFavorite ? this.getActivity().getResources()
                .getDrawable(R.drawable.ic_menu_fav_a) : getActivity().getResources().getDrawable
                (R.drawable.ic_menu_fav_d));
    }

    //Mark question read
    @Override public void onLiked(final int questionId, final int position, List<Long> likedIds) {
        // The liked ids passed in are not used; updateLikeIcon reads them from the interactor
        // state instead.
        hideLoading();
        updateLikeIcon();
    }

    //Mark question unread
    @Override public void onUnliked(final int questionId, final int position, List<Long> likedIds) {
        hideLoading();
        updateLikeIcon();
    }

    @Override
    public void setupToolbar() {
        MainActivity activity = (MainActivity) getHostActivity();
        // The navigation drawer stays locked closed while the details are shown, and the toolbar's
        // arrow acts as back.
        activity.drawer.getDrawerLayout().setDrawerLockMode
                (androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        Toolbar mToolbar = getHostActivity().mToolbar;
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setLogo(null);
        mToolbar.setTitle(getString(R.string.question));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getHostActivity().onBackPressed();
            }
        });
        // setElevation exists only from API 21, so older devices keep the toolbar without
        // elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setElevation(2);
        }
    }
}
