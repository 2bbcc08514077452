package ru.melrano.directline.login.tutorial;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import d.b.b_2;
import d.b.c_2;

import me.relex.circleindicator.CircleIndicator;

import ru.melrano.directline.R;

/**
 * Binds the pager and indicator and handles the Next button.
 */
public class TutorialActivity_ViewBinding implements Unbinder {
    public TutorialActivity_ViewBinding(TutorialActivity tutorialActivity, View view) {

        tutorialActivity.viewPagerTutorial = c_2.c(view, R.id.pagerTutorial, "field 'viewPagerTutorial'", ViewPager.class);
        tutorialActivity.indicator = c_2.c(view, R.id.indicator, "field 'indicator'", CircleIndicator.class);

        View btnNext = c_2.b(view, R.id.btn_next, "method 'onNextClicked'");
        btnNext.setOnClickListener(new b_2() {
            @Override
            public void a(View clickedView) {
                TutorialActivity activity = tutorialActivity;
                // When the current page equals the adapter's c() minus one, Next finishes the
                // activity. Otherwise it moves one page forward.
                if (activity.viewPagerTutorial.getCurrentItem() == activity.pagerAdapter.c() - 1) {
                    activity.finish();
                } else {
                    ViewPager viewPagerTutorial = activity.viewPagerTutorial;
                    viewPagerTutorial.setCurrentItem(viewPagerTutorial.getCurrentItem() + 1);
                }
            }
        });

    }
}
