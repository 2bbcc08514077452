/*
 * Binds the main screen's tab bar, pager, floating button, "new questions" label and swipe-refresh
 * view into MainFragment, and wires two click handlers. The button opens question creation unless
 * a stored flag blocks it, and the label reveals pending questions after a short delay. The
 * binding keeps the two clickable views so unbind can detach their listeners.
 */
package ru.melrano.directline.main;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import app.prefs.AppPreferences;

import ru.melrano.directline.R;
import ru.melrano.directline.core.activities.BaseActivity;
import ru.melrano.directline.main.create.CreateQuestionFragment;
import ru.melrano.directline.main.questions.ExpiredLineDialog;
import ru.melrano.directline.utils.CustomSwipeRefreshLayout;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  private View fabView;

  private View txtShowNewQuestionsView;

  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;
    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.main_pager, "field 'mViewPager'", ViewPager.class);
    // The button's view is looked up once and kept in fabView, so unbind can remove this listener
    // later.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'startCreateQuestionFragment'");
    fabView = view;
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Collapses the search action view before anything else, so an expanded search does not
        // remain open when the next screen or dialog appears.
        target.actionSearchItem.collapseActionView();
        // When the stored flag is true, only the expired-line dialog is shown and no fragment is
        // pushed; otherwise the keyboard is hidden and CreateQuestionFragment replaces the current
        // one with a slide animation.
        if (AppPreferences.INSTANCE.getBoolean("SP_USER_PROFILE_STOP_QUESTIONS_DATE")) {
          new ExpiredLineDialog().show(target.getFragmentManager(), "dialog");
        } else {
          target.getHostActivity().hideKeyboard();
          target.getHostActivity().replaceFragment(new CreateQuestionFragment(), BaseActivity.TransitionType.SLIDE_ANIMATION, false);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_show_new_questions, "field 'txtShowNewQuestions' and method 'onShowNewQuestionClick'");
    txtShowNewQuestionsView = view;
    target.txtShowNewQuestions = Utils.castView(view, R.id.txt_show_new_questions, "field 'txtShowNewQuestions'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The label hides itself at once, and showNewQuestions runs 200 ms later through the
        // fragment's own handler.
        target.txtShowNewQuestions.setVisibility(View.GONE);
        target.handler.postDelayed(() -> target.showNewQuestions(), 200L);
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", CustomSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    this.target = null;

    target.tabLayout = null;
    target.mViewPager = null;
    target.fab = null;
    target.txtShowNewQuestions = null;
    target.swipeRefreshLayout = null;

    // Removing the listeners stops the views from keeping the anonymous click handlers, which hold
    // the fragment.
    fabView.setOnClickListener(null);
    fabView = null;
    txtShowNewQuestionsView.setOnClickListener(null);
    txtShowNewQuestionsView = null;
  }
}
