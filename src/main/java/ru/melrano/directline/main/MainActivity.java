/*
 * Builds the main screen. onCreate reads the auto-refresh flag from the launching intent, builds
 * the drawer with five items whose identifiers 1 to 5 the click listener switches on, and then
 * shows MainFragment. Items 2, 4 and 5 put a new fragment in place on each click. Item 3 does so
 * only while the stop-questions preference is false, and item 1 goes back to MainFragment.
 * showMainFragment adds MainFragment on its first call and on later calls pops the back stack down
 * to it, finding and popping it by the class's simple name.
 */
package ru.melrano.directline.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;

import app.prefs.AppPreferences;
import app.ui.drawer.DrawerItem;
import app.ui.drawer.DrawerItem.DrawerSection;

import ru.melrano.directline.core.activities.BaseActivity;
import ru.melrano.directline.main.chat.ChatFragment;
import ru.melrano.directline.main.create.CreateQuestionFragment;
import ru.melrano.directline.main.profile.ProfileFragment;
import ru.melrano.directline.main.questions.ExpiredLineDialog;
import ru.melrano.directline.main.translations.StartTranslationFragment;

/**
 * Main screen: the side drawer (1 questions, 2 chat, 3 ask, 4 broadcasts, 5 profile) over
 * MainFragment, which stays at the bottom of the back stack.
 */
public class MainActivity extends BaseActivity {

    /**
     * Public so that code outside the activity can select items; BroadcastTest calls setSelection
     * on it, which runs the same click listener.
     */
    public Drawer drawer;

    /**
     * While true, MainFragment refreshes every five minutes.
     */
    public boolean autoRefreshEnabled;

    /**
     * The extra's key must match the one onCreate reads.
     */
    public static Intent createIntent(Context context, boolean autoRefresh) {
        return new Intent(context, MainActivity.class).putExtra("INTENT_AUTO_REFRESH", autoRefresh);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default is false when the activity is started without createIntent's extra.
        autoRefreshEnabled = getIntent().getBooleanExtra("INTENT_AUTO_REFRESH", false);
        // The identifiers given here are the values the switch below tests, so changing one means
        // changing its case as well.
        drawer = new DrawerBuilder().withActivity(this).withToolbar(mToolbar)
                .addDrawerItems(new DrawerItem(DrawerSection.LIST).withIdentifier(1),
                        new DrawerItem(DrawerSection.CHAT).withIdentifier(2),
                        new DrawerItem(DrawerSection.ASK).withIdentifier(3),
                        new DrawerItem(DrawerSection.TRANSLATION).withIdentifier(4),
                        new DrawerItem(DrawerSection.LK).withIdentifier(5))
                .withOnDrawerItemClickListener((view, position, item) -> {
                    // getIdentifier returns a long, cast here for the switch. An identifier
                    // outside 1 to 5 matches no case, and the click only closes the drawer.
                    switch ((int) item.getIdentifier()) {
                        case 1:
                            showMainFragment();
                            break;
                        case 2:
                            // Each click makes a new ChatFragment, so the screen starts afresh
                            // instead of reusing an earlier instance.
                            replaceFragment(new ChatFragment(), TransitionType.SLIDE_ANIMATION, false);
                            break;
                        case 3:
                            // The same check as the create button's: a line that is over shows its dialog.
                            if (AppPreferences.INSTANCE.getBoolean("SP_USER_PROFILE_STOP_QUESTIONS_DATE")) {
                                // The dialog is shown instead of the create screen, so no fragment
                                // is replaced.
                                new ExpiredLineDialog().show(getSupportFragmentManager(), "dialog");
                            } else {
                                replaceFragment(new CreateQuestionFragment(), TransitionType.SLIDE_ANIMATION, false);
                            }
                            break;
                        case 4:
                            replaceFragment(new StartTranslationFragment(), TransitionType.SLIDE_ANIMATION, false);
                            break;
                        case 5:
                            replaceFragment(new ProfileFragment(), TransitionType.SLIDE_ANIMATION, false);
                            break;
                    }
                    // false lets the drawer close after the click
                    return false;
                })
                .build();
        // On a first start no MainFragment exists yet, so one is added. After a recreation,
        // super.onCreate has already restored it, so the lookup finds it and the back stack is
        // popped instead of a second one being added.
        showMainFragment();
    }

    /**
     * The main screen's fragment, also while another screen is shown above it.
     */
    public MainFragment getMainFragment() {
        // Returns null until showMainFragment has run once. The cast assumes that the fragment
        // under this tag is a MainFragment.
        return (MainFragment) getSupportFragmentManager().findFragmentByTag(MainFragment.class.getSimpleName());
    }

    /**
     * Adds MainFragment the first time; afterwards pops every screen above it.
     */
    public void showMainFragment() {
        // For example, with Chat opened over MainFragment, the fragment is found and the pop
        // removes the Chat entry, leaving MainFragment shown. Flag 0 keeps the named entry itself;
        // if no entry has that name, nothing is popped.
        if (getMainFragment() == null) {
            replaceFragmentWithoutAnimation(new MainFragment(), false);
        } else {
            getSupportFragmentManager().popBackStackImmediate(MainFragment.class.getSimpleName(), 0);
        }
    }
}
