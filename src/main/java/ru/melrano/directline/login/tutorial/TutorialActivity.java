/*
 * Shows the tutorial as three pages in a ViewPager with a dot indicator, started from the language
 * screen. ButterKnife.bind must follow setContentView, since the pager and indicator fields it
 * fills are used right after.
 */
package ru.melrano.directline.login.tutorial;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.shared.core.login.tutorial.TutorialPagerAdapter;
import app.shared.core.login.tutorial.pages.TutorialFirstPageFragment;
import app.shared.core.login.tutorial.pages.TutorialSecondPageFragment;
import app.shared.core.login.tutorial.pages.TutorialThirdPageFragment;

import me.relex.circleindicator.CircleIndicator;

import ru.melrano.directline.R;

public class TutorialActivity extends AppCompatActivity {

    @BindView(R.id.pagerTutorial)
    public ViewPager viewPagerTutorial;
    @BindView(R.id.indicator)
    public CircleIndicator indicator;

    public TutorialPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        ButterKnife.bind(this);

        // All three pages are added before setAdapter, so the pager starts with its full count and
        // the Next button's last-page test compares against 3.
        pagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager());
        pagerAdapter.fragments.add(new TutorialFirstPageFragment());
        pagerAdapter.fragments.add(new TutorialSecondPageFragment());
        pagerAdapter.fragments.add(new TutorialThirdPageFragment());
        viewPagerTutorial.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPagerTutorial);
        // The indicator observes the adapter so its dots follow any later change to the page list.
        pagerAdapter.registerDataSetObserver(indicator.getDataSetObserver());
    }
}
