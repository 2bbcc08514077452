package ru.melrano.directline.login.tutorial;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import c.a.k.k_2;

import app.shared.core.login.tutorial.TutorialPagerAdapter;
import app.shared.core.login.tutorial.pages.TutorialFirstPageFragment;
import app.shared.core.login.tutorial.pages.TutorialSecondPageFragment;
import app.shared.core.login.tutorial.pages.TutorialThirdPageFragment;

import me.relex.circleindicator.CircleIndicator;

import ru.melrano.directline.R;

/**
 * Three-page tutorial. The Next button walks through the pages and finishes the activity on the
 * last one.
 */
public class TutorialActivity extends k_2 {

    @BindView
    public ViewPager viewPagerTutorial;
    @BindView
    public CircleIndicator indicator;

    public TutorialPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        ButterKnife.a(this);

        pagerAdapter = new TutorialPagerAdapter(j());
        // The order added here is the order shown, and it decides which page counts as last for
        // the Next button.
        pagerAdapter.fragments.add(new TutorialFirstPageFragment());
        pagerAdapter.fragments.add(new TutorialSecondPageFragment());
        pagerAdapter.fragments.add(new TutorialThirdPageFragment());
        viewPagerTutorial.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPagerTutorial);
        // Registers the indicator's observer on the adapter, so the dots follow changes to the
        // page list.
        pagerAdapter.a_4.registerObserver(indicator.getDataSetObserver());
    }
}
