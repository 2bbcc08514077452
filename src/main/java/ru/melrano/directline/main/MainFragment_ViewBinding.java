package ru.melrano.directline.main;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import d.b.b_2;
import d.b.c_2;

import app.prefs.AppPreferences;

import ru.melrano.directline.R;
import ru.melrano.directline.core.activities.BaseActivity;
import ru.melrano.directline.main.create.CreateQuestionFragment;
import ru.melrano.directline.main.questions.ExpiredLineDialog;
import ru.melrano.directline.utils.CustomSwipeRefreshLayout;

/**
 * Binds MainFragment's views from the inflated layout and sets the click handlers for the create
 * button and the new-questions banner.
 */
public class MainFragment_ViewBinding implements Unbinder {
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    View view;
    target.tabLayout = c_2.c(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.mViewPager = c_2.c(source, R.id.main_pager, "field 'mViewPager'", ViewPager.class);
    view = c_2.b(source, R.id.fab, "field 'fab' and method 'startCreateQuestionFragment'");
    target.fab = c_2.a(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        // The search action view is collapsed before either branch runs.
        target.searchMenuItem.collapseActionView();
        // When the stored stop-questions flag is true, only the expired-line dialog is shown and
        // no question screen is opened.
        if (AppPreferences.INSTANCE.getBoolean("SP_USER_PROFILE_STOP_QUESTIONS_DATE")) {
          new ExpiredLineDialog().show(target.getFragmentManager(), "dialog");
        } else {
          target.getHostActivity().hideKeyboard();
          target.getHostActivity().showFragment(new CreateQuestionFragment(), BaseActivity.AnimationType.SLIDE_ANIMATION, false);
        }
      }
    });
    view = c_2.b(source, R.id.txt_show_new_questions, "field 'txtShowNewQuestions' and method 'onShowNewQuestionClick'");
    target.txtShowNewQuestions = c_2.a(view, R.id.txt_show_new_questions, "field 'txtShowNewQuestions'", TextView.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.txtShowNewQuestions.setVisibility(View.GONE);
        // The banner is hidden at once; the list refresh runs 200 ms later on the fragment's
        // handler.
        target.handler.postDelayed(() -> target.showNewQuestions(), 200L);
      }
    });
    target.swipeRefreshLayout = c_2.c(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", CustomSwipeRefreshLayout.class);
  }
}
