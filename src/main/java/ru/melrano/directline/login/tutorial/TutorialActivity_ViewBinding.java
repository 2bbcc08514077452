/*
 * Binds TutorialActivity's pager and indicator fields and its Next button. Next reads the adapter
 * set in onCreate and moves one page at a time. With three pages, taps on pages 0 and 1 advance,
 * and a tap on page 2 finishes the activity, which returns to the fragment that started it with
 * request code 112. unbind clears the fields and the listener and may run only once.
 */
package ru.melrano.directline.login.tutorial;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.relex.circleindicator.CircleIndicator;

import ru.melrano.directline.R;

public class TutorialActivity_ViewBinding implements Unbinder {
    private TutorialActivity target;
    private View btnNext;

    public TutorialActivity_ViewBinding(TutorialActivity tutorialActivity, View view) {

        target = tutorialActivity;
        tutorialActivity.viewPagerTutorial = Utils.findRequiredViewAsType(view, R.id.pagerTutorial, "field 'viewPagerTutorial'", ViewPager.class);
        tutorialActivity.indicator = Utils.findRequiredViewAsType(view, R.id.indicator, "field 'indicator'", CircleIndicator.class);

        btnNext = Utils.findRequiredView(view, R.id.btn_next, "method 'onNextClicked'");
        btnNext.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                TutorialActivity activity = tutorialActivity;
                // When the current page equals the adapter's getCount() minus one, Next finishes the
                // activity. Otherwise it moves one page forward.
                if (activity.viewPagerTutorial.getCurrentItem() == activity.pagerAdapter.getCount() - 1) {
                    activity.finish();
                } else {
                    ViewPager viewPagerTutorial = activity.viewPagerTutorial;
                    // The new index is one past the current page, which the last-page check above
                    // keeps within the adapter's range.
                    viewPagerTutorial.setCurrentItem(viewPagerTutorial.getCurrentItem() + 1);
                }
            }
        });

    }

    @Override
    public void unbind() {
        TutorialActivity target = this.target;
        // target marks the binding as live; a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.viewPagerTutorial = null;
        target.indicator = null;
        btnNext.setOnClickListener(null);
        btnNext = null;
    }
}
