/*
 * Shows a paged list of questions, either for one subject or for one of the user's own categories
 * picked by the UserQuestionsType argument, and applies like, favourite, read and removal
 * callbacks to single rows. QuestionsPresenter owns the question list the adapter displays.
 * loadQuestions builds a paging cursor from the adapter's last item, and showQuestions replaces or
 * extends the list depending on reloadRequired. The presenters outlive the view: onViewCreated
 * attaches this fragment and subscribes to interactor events, onDestroyView detaches and
 * unsubscribes, and onDestroy ends their pending requests.
 */
package ru.melrano.directline.main.questions.list;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import ru.melrano.directline.utils.AppUtils;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import app.view.base.BaseFragment;
import app.interactor.QuestionsInteractor;
import directline.questions.list.InfiniteScrollListener;
import directline.questions.list.QuestionListListener;
import directline.questions.list.QuestionPagingListener;
import directline.questions.list.QuestionsAdapter;
import app.questions.presenters.FavoritePresenter;
import app.questions.presenters.LikePresenter;
import app.questions.presenters.QuestionsPresenter;
import app.questions.view.QuestionsView;
import app.questions.view.RatingView;
import app.questions.view.ReadStatusView;
import app.copy.SpacingDecoration;
import app.ui.scroll.FabScrollListener;
import app.ui.scroll.ScrollListenerHost;
import app.questions.sort.SortOrder;

import ru.melrano.directline.R;
import ru.melrano.directline.core.activities.BaseActivity;
import ru.melrano.directline.main.MainActivity;
import ru.melrano.directline.main.MainFragment;
import ru.melrano.directline.main.profile.UserQuestionsType;
import ru.melrano.directline.main.questions.beans.entities.Question;
import ru.melrano.directline.main.questions.beans.entities.Subject;
import ru.melrano.directline.main.questions.details.DetailsFragment;
import ru.melrano.directline.utils.LinearLayoutManagerWithSmoothScroller;

public class QuestionsFragment extends BaseFragment implements QuestionsView, RatingView, ReadStatusView, QuestionListListener, QuestionPagingListener {
  private static final String BUNDLE_QUESTIONS_IDS = "BUNDLE_QUESTIONS_IDS";
  private static final String BUNDLE_USER_QUESTIONS_TYPE = "BUNDLE_USER_QUESTIONS_TYPE";
  @BindView(R.id.questions_recview) public RecyclerView recyclerView;
  @BindView(R.id.questions_empty_list) public TextView emptyListTxt;
  @BindView(R.id.progress_spinner_non_blocking) public SmoothProgressBar progressSpinnerNonBlocking;

  public QuestionsAdapter adapter;
  public QuestionsPresenter questionsPresenter;
  public LikePresenter votesPresenter;
  public FavoritePresenter favoritesPresenter;
  public InfiniteScrollListener scrollListener;
  public ScrollListenerHost mainCallback;
  /**
   * Last query from onSearchQuery; the next query is compared with it to decide whether to restart
   * from the top.
   */
  public String searchQuery = "";
  public boolean hasMore;
  /**
   * When true, the next load starts from the first page and showQuestions replaces the list
   * instead of appending. It starts true so the first onViewCreated loads, and showQuestions
   * resets it.
   */
  public boolean reloadRequired = true;
  public LinearLayoutManagerWithSmoothScroller layoutManager;
  /**
   * First visible index saved in onDestroyView and scrolled back to when the view is rebuilt
   * without a reload; -1 means no row was visible.
   */
  public int scrollPosition = 0;
  /**
   * Main-thread handler for the delayed subject-mode load; onDestroy removes anything still queued
   * on it.
   */
  public Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Null in subject mode; otherwise it selects which of the user's lists is requested.
   */
  public UserQuestionsType questionsType;
  public Subject subject;
  /** The event subscriptions of one view, made in onViewCreated and cleared in onDestroyView. */
  public final CompositeDisposable viewDisposables = new CompositeDisposable();

  /**
   * The id list is stored only when given, while the type is always stored; a null type therefore
   * means subject mode.
   */
  public static QuestionsFragment newInstance(UserQuestionsType type, ArrayList<Long> questionsIds) {
    QuestionsFragment fragment = new QuestionsFragment();
    Bundle args = new Bundle();
    if (questionsIds != null) {
      args.putSerializable(BUNDLE_QUESTIONS_IDS, questionsIds);
    }
    args.putSerializable(BUNDLE_USER_QUESTIONS_TYPE, type);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * The position is only a hint: the row is removed only if the adapter still shows this id there.
   * For example, removing id 12 at position 3 is ignored when position 3 now holds id 15.
   */
  @Override public void onQuestionRemoved(int questionId, Integer position) {
    if (position != null) {
      Integer questIdAtPosition = adapter.questionIdAt(position);
      if (questIdAtPosition != null && questIdAtPosition == questionId) {
        // intValue() selects List.remove(int), which removes by index; the boxed Integer would
        // instead call remove(Object) and search for an equal element.
        questionsPresenter.questions.remove(position.intValue());
        adapter.setItems(questionsPresenter.questions);
      }
    }
  }

  @Override public void onQuestionUpdated(int questionId, Integer position) {
    if (position != null) {
      Integer questIdAtPosition = adapter.questionIdAt(position);
      if (questIdAtPosition != null && questIdAtPosition == questionId) {
        adapter.refreshItem(position);
      }
    }
  }

  @Override public void onQuestionRead(int questionId, Integer position) {
    onQuestionUpdated(questionId, position);
  }

  /**
   * Presenters are created only when this instance lacks them, so their lists and subscriptions
   * last as long as the fragment object. A fresh presenter forces a reload, while the adapter is
   * rebuilt on every call.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (questionsPresenter == null) {
      questionsPresenter = new QuestionsPresenter();
      reloadRequired = true;
    }
    if (votesPresenter == null) {
      votesPresenter = new LikePresenter();
    }
    if(favoritesPresenter == null) {
      favoritesPresenter = new FavoritePresenter();
    }
    adapter = new QuestionsAdapter(requireBaseActivity(), this);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_questions, container, false);
  }

  /**
   * Saves the first visible position before the presenters lose their view and clears only this
   * view's event subscriptions. The presenters' requests keep running until onDestroy.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    scrollPosition = layoutManager.findFirstVisibleItemPosition();
    questionsPresenter.view = null;
    votesPresenter.view = null;
    favoritesPresenter.view = null;
    viewDisposables.clear();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // The questions container is cleared and stays usable, while the other two are disposed, after
    // which RxJava disposes anything added to them at once.
    if (!questionsPresenter.disposables.isDisposed()) {
      questionsPresenter.disposables.clear();
    }
    if (!votesPresenter.disposables.isDisposed()) {
      votesPresenter.disposables.dispose();
    }
    if (!favoritesPresenter.disposables.isDisposed()) {
      favoritesPresenter.disposables.dispose();
    }
    // A subject-mode load still waiting its 150 ms would read the adapter cleared below.
    handler.removeCallbacksAndMessages(null);
    adapter = null;
  }

  @Override public void showProgress() {
    progressSpinnerNonBlocking.setVisibility(View.VISIBLE);
  }

  @Override public void hideProgress() {
    progressSpinnerNonBlocking.setVisibility(View.GONE);
  }

  @Override public void showNetworkError() {
    // The error shares the empty-list text and shows only when nothing is loaded; if questions are
    // on screen, the message stays hidden.
    emptyListTxt.setText(R.string.error_check_network_connection);
    if (questionsPresenter.questions.isEmpty()) {
      emptyListTxt.setVisibility(View.VISIBLE);
    } else {
      emptyListTxt.setVisibility(View.GONE);
    }
  }

  /**
   * Only a changed query forces a restart; repeating the same one continues from the current last
   * item.
   */
  @Override public void onSearchQuery(String query) {
    if(!searchQuery.equals(query)) {
      reloadRequired = true;
    }
    searchQuery = query;
    loadQuestions();
  }

  /**
   * On a reload the list is emptied and scrolled to the top before the page is added; otherwise
   * the page is appended. Setting the no-questions text here replaces any network error left by
   * showNetworkError.
   */
  @Override public void showQuestions(List<Question> items, boolean hasMore) {
    this.hasMore = hasMore;
    if(reloadRequired) {
      questionsPresenter.questions.clear();
      recyclerView.scrollToPosition(0);
    }
    reloadRequired = false;
    questionsPresenter.questions.addAll(items);
    emptyListTxt.setText(R.string.no_questions);
    if (questionsPresenter.questions.isEmpty()) {
      emptyListTxt.setVisibility(View.VISIBLE);
    } else {
      emptyListTxt.setVisibility(View.GONE);
    }
    adapter.setItems(questionsPresenter.questions);
    // Turns the scroll listener's loadingEnabled flag back on once this page is in place.
    scrollListener.loadingEnabled = true;

  }

  /**
   * User-category mode requests its list at once with a last-id cursor; subject mode defers to
   * loadSubjectQuestions by 150 ms.
   */
  public void loadQuestions() {
    progressSpinnerNonBlocking.setVisibility(View.VISIBLE);
    if(questionsType != null){
      Integer currentLastId = null;
      // The cursor is the last item's id unless a reload is pending or nothing is loaded, in which
      // case Integer.MAX_VALUE is sent. For example, with id 57 at the end the request passes 57,
      // and after onSearchCleared it passes Integer.MAX_VALUE.
      if (!reloadRequired && adapter.items.size() > 0) {
        currentLastId = adapter.items.get(adapter.getItemCount() - 1).getQuestionId();
      }
      QuestionsPresenter presenter = questionsPresenter;
      if (presenter.view != null) {
        presenter.view.showProgress();
      }
      QuestionsInteractor interactor = presenter.interactor;
      int lastId = currentLastId != null ? currentLastId : Integer.MAX_VALUE;
      Disposable disposable;
      // COMMENTED and FAVORITES have their own endpoints; any other type requests the user's own
      // questions.
      if (questionsType == UserQuestionsType.COMMENTED) {
        disposable = presenter.subscribeToQuestions(interactor.applySchedulers(interactor.api.getCommentedQuestions(interactor.requestToken, lastId)));
      } else if (questionsType == UserQuestionsType.FAVORITES) {
        disposable = presenter.subscribeToQuestions(interactor.applySchedulers(interactor.api.getFavoriteQuestions(interactor.requestToken, lastId)));
      } else {
        disposable = presenter.subscribeToQuestions(interactor.applySchedulers(interactor.api.getMyQuestions(interactor.requestToken, lastId)));
      }
      presenter.disposables.add(disposable);
    } else {
      handler.postDelayed(this::loadSubjectQuestions, 150);
    }
  }

  /**
   * Builds the subject-mode paging cursor and hands it, with the subject code, to the presenter. A
   * missing subject or code is sent as an empty string.
   */
  public void loadSubjectQuestions() {
    String subjectCode = "";
    if (subject != null && subject.getCode() != null) {
      subjectCode = subject.getCode();
    }
    // Paging cursor: id and sort value of the last loaded question
    Integer currentLastId = null;
    // The second cursor value follows the sort order: the last item's votes under VOTES, its
    // comments under COMMENTS, and otherwise, or on reload, Integer.MAX_VALUE. For example, with
    // no reload, VOTES order and a last item with id 40 and 12 votes, the call is
    // loadQuestions(40, 12, code).
    int currentLastValue = Integer.MAX_VALUE;
    if (!reloadRequired) {
      if (adapter.items.size() > 0) {
        currentLastId = adapter.items.get(adapter.getItemCount() - 1).getQuestionId();
      }
      if (questionsPresenter.getFilter() == SortOrder.VOTES
          && adapter.items.size() > 0) {
        currentLastValue = adapter.items.get(adapter.getItemCount() - 1).getVotesQuantity();
      }
      if (questionsPresenter.getFilter() == SortOrder.COMMENTS) {
        if(adapter.items.size() > 0) {
          currentLastValue = adapter.items.get(adapter.getItemCount() - 1).getCommentsQuantity();
        }
      }
    }
    questionsPresenter.loadQuestions(currentLastId, currentLastValue, subjectCode);
  }

  /**
   * Only user-category mode changes the toolbar: the drawer is locked closed, a back arrow
   * navigates back, the logo is removed, and elevation is zeroed on API 21 and up. Ordinals 0, 1
   * and 2 take the favorites, mine_comments and my_questions strings; any other ordinal keeps the
   * single-space title.
   */
  @Override public void setupToolbar() {
    questionsType = (UserQuestionsType) getArguments().getSerializable(BUNDLE_USER_QUESTIONS_TYPE);
    if(questionsType != null) {
      ((MainActivity) requireBaseActivity()).drawer.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
      Toolbar mToolbar = requireBaseActivity().mToolbar;
      mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
      String title = " ";
      switch (questionsType.ordinal()) {
        case 0:
          title = getString(R.string.favorites);
          break;
        case 1:
          title = getString(R.string.mine_comments);
          break;
        case 2:
          title = getString(R.string.my_questions);
          break;
      }
      mToolbar.setTitle(title);
      mToolbar.setLogo(null);
      mToolbar.setNavigationOnClickListener(view -> requireBaseActivity().onBackPressed());

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        mToolbar.setElevation(0f);
      }

      adapter.notifyDataSetChanged();
    }
  }

  @Override public void onSearchCleared() {
    searchQuery = "";
    reloadRequired = true;
    loadQuestions();
  }

  @Override public void showMessage(String message) {
    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
  }

  /**
   * Stores the new liked id list, then lowers the count by one only if the question is still at
   * that position, and rebinds just that row. For example, 5 votes become 4.
   */
  @Override
  public void onUnliked(int questionId, int position, List<Long> votedQuestionsIds) {
    adapter.likedIds = votedQuestionsIds;
    Integer questIdAtPosition = adapter.questionIdAt(position);
    if (questIdAtPosition != null && questIdAtPosition == questionId) {
      adapter.items.get(position).setVotesQuantity(adapter.items.get(position).getVotesQuantity() - 1);
      adapter.notifyItemRangeChanged(position, 1, null);
    }
  }

  @Override
  public void onLiked(int questionId, int position, List<Long> votedQuestionsIds) {
    // Mirror of onUnliked that adds one vote instead, so 5 votes become 6.
    adapter.likedIds = votedQuestionsIds;
    Integer questIdAtPosition = adapter.questionIdAt(position);
    if (questIdAtPosition != null && questIdAtPosition == questionId) {
      adapter.items.get(position).setVotesQuantity(adapter.items.get(position).getVotesQuantity() + 1);
      adapter.notifyItemRangeChanged(position, 1, null);
    }
  }

  /**
   * After the id match, the flag is set only when the position lies inside the presenter's list,
   * and the row is rebound either way.
   */
  @Override public void onFavoriteAdded(int questionId, int position) {
    Integer questIdAtPosition = adapter.questionIdAt(position);
    if (questIdAtPosition != null && questIdAtPosition == questionId) {
      if(questionsPresenter.questions.size() > position){
        questionsPresenter.questions.get(position).setFavorite(true);
      }
      adapter.notifyItemRangeChanged(position, 1, null);
    }
  }

  @Override public void onFavoriteRemoved(int questionId, int position) {
    Integer questIdAtPosition = adapter.questionIdAt(position);
    if (questIdAtPosition != null && questIdAtPosition == questionId) {
      if(questionsPresenter.questions.size() > position){
        questionsPresenter.questions.get(position).setFavorite(false);
      }
      adapter.notifyItemRangeChanged(position, 1, null);
    }
  }

  @Override public void requireReload() {
    reloadRequired = true;
  }

  @Override public void reload() {
    reloadRequired = true;
    loadQuestions();
  }

  @Override public BaseActivity getHostActivity() {
    return requireBaseActivity();
  }

  /**
   * Each new view reattaches the kept presenters to this fragment and the activity's interactor.
   * It also subscribes the questions and favourite presenters to interactor events on the main
   * thread; those subscriptions stay in viewDisposables until onDestroyView.
   */
  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    app.interactor.QuestionsPresenter mainPresenter = ((MainActivity) requireBaseActivity()).getMainFragment().presenter;
    QuestionsPresenter presenter = questionsPresenter;
    presenter.view = this;
    presenter.interactor = requireBaseActivity().interactor;
    presenter.mainPresenter = mainPresenter;
    viewDisposables.add(presenter.interactor.events.observeOn(AndroidSchedulers.mainThread())
        .subscribe(event -> presenter.onItemAction(event)));

    FavoritePresenter favorites = favoritesPresenter;
    favorites.view = this;
    favorites.interactor = requireBaseActivity().interactor;
    viewDisposables.add(favorites.interactor.events.observeOn(AndroidSchedulers.mainThread())
        .subscribe(event -> favorites.onItemAction(event)));

    votesPresenter.view = this;
    votesPresenter.interactor = requireBaseActivity().interactor;

    // mainCallback keeps its earlier value when the current fragment is not a MainFragment.
    if (requireBaseActivity().getCurrentFragment() instanceof MainFragment) {
      mainCallback = (MainFragment) requireBaseActivity().getCurrentFragment();
    }

    subject = (Subject) getArguments().getSerializable("BUNDLE_SUBJECT");

    adapter.subjects = mainPresenter.getSubjectMap();
    adapter.likedIds = votesPresenter.getLikedIds();
    // Items are handed over here only when the adapter has none yet.
    if (adapter.items.isEmpty()) {
      adapter.setItems(questionsPresenter.questions);
    }

    layoutManager = new LinearLayoutManagerWithSmoothScroller(getActivity());
    scrollListener = new InfiniteScrollListener(layoutManager, this);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addOnScrollListener(scrollListener);
    recyclerView.setAdapter(adapter);
    recyclerView.addItemDecoration(new SpacingDecoration(AppUtils.dpToPx(getActivity(), 8)));

    questionsType = (UserQuestionsType) getArguments().getSerializable(BUNDLE_USER_QUESTIONS_TYPE);
    // Only subject mode adds the FabScrollListener fed with mainCallback.
    if(questionsType == null) {
      recyclerView.addOnScrollListener(new FabScrollListener(mainCallback));
    }

    // Either loads afresh, or redisplays the kept list and smooth-scrolls back to the saved
    // position unless that position is -1.
    if (reloadRequired) {
      loadQuestions();
    } else {
      adapter.setItems(questionsPresenter.questions);
      if (scrollPosition != -1) {
        layoutManager.smoothScrollToPosition(recyclerView, null, scrollPosition);
      }
    }
  }

  /**
   * Passes position, question and subject to DetailsFragment under the BUNDLE_POSITION,
   * BUNDLE_QUESTION and BUNDLE_SUBJECT keys, then replaces this screen with a slide animation.
   */
  public void openDetails(Question question, Subject subject, int position) {
    Fragment detailsFragment = new DetailsFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("BUNDLE_POSITION", position);
    bundle.putSerializable("BUNDLE_QUESTION", question);
    bundle.putSerializable("BUNDLE_SUBJECT", subject);
    detailsFragment.setArguments(bundle);
    requireBaseActivity().replaceFragment(detailsFragment, BaseActivity.TransitionType.SLIDE_ANIMATION, true);
  }
}
