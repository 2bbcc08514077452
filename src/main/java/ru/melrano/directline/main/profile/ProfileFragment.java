/*
 * Shows the user's profile: name, mail, counts of questions, favorites and commented questions,
 * and spinners for interface language and direct line. onCreate makes a UserController.
 * onViewCreated gives it the activity's interactor and this fragment as its view, then wires the
 * frame clicks. setupToolbar sets up the toolbar and language spinner, starts a 200 ms timer, and
 * asks the controller to load the user and the profiles. The results come back through showUser
 * and showProfiles. onConfigurationChanged relabels the screen, rebuilds the direct-line texts and
 * resubscribes with the new locale code. onDestroyView clears the controller's disposables.
 */
package ru.melrano.directline.main.profile;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

import com.mikepenz.materialdrawer.Drawer;

import common.format.DirectLineFormatter;

import app.copy.ClickDebouncer;
import app.prefs.AppPreferences;
import app.view.base.BaseFragment;
import app.profile.listeners.LanguageSelectListener;
import app.profile.listeners.LineSelectListener;
import app.profile.listeners.ProfileView;

import java.util.List;
import java.util.Locale;

import ru.melrano.directline.R;
import ru.melrano.directline.core.activities.BaseActivity;
import ru.melrano.directline.main.MainActivity;
import ru.melrano.directline.main.profile.beans.DirectLineProfile;
import ru.melrano.directline.main.profile.beans.UserBean;
import ru.melrano.directline.main.questions.beans.entities.Question;
import ru.melrano.directline.main.questions.list.QuestionsFragment;

/**
 * Фрагмент пользовательского профиля
 */
public class ProfileFragment extends BaseFragment implements ProfileView {

    /**
     * Created once per fragment and kept across view recreation. onViewCreated gives it a fresh
     * interactor and view each time.
     */
    public UserController userController;

    /**
     * Cached in setupToolbar and used for the adapters in showProfiles and the formatting in
     * onConfigurationChanged, so both depend on setupToolbar having run first.
     */
    public BaseActivity baseActivity;

    /**
     * Set in showProfiles. It equals the number of profiles when the current id matches none of
     * them, which points at the extra "deleted" entry.
     */
    public int selectedDirectlineIndex = 0;

    @BindView(R.id.text_user_name) public TextView userName;
    @BindView(R.id.txt_user_mail) public TextView userMail;
    @BindView(R.id.text_question_count) public TextView txtUserQuestionCount;
    @BindView(R.id.text_favorites_count) public TextView txtUserFavoritesCount;
    @BindView(R.id.text_comments_count) public TextView txtUserCommentedCount;
    @BindView(R.id.spinner_language) public AppCompatSpinner spinnerLanguage;

    @BindView(R.id.text_question) public TextView userQuestionTitle;
    @BindView(R.id.text_favorites) public TextView userFavoritesTitle;
    @BindView(R.id.text_comments) public TextView userCommentedTitle;
    @BindView(R.id.language) public TextView languageTitle;
    @BindView(R.id.directlines) public TextView directlineTitle;

    @BindView(R.id.spinner_directline) public AppCompatSpinner spinnerDirectlines;

    @BindView(R.id.frame_user_questions) public FrameLayout frameQuestions;
    @BindView(R.id.frame_user_favorites) public FrameLayout frameFavorites;
    @BindView(R.id.frame_user_commeted) public FrameLayout frameCommented;
    @BindView(R.id.frame_language) public FrameLayout frameLanguage;
    @BindView(R.id.frame_directlines) public FrameLayout frameDirectlines;

    /**
     * Starts false and turns true 200 ms after setupToolbar posts its delayed task.
     */
    public boolean initialDelayPassed = false;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    public Handler handler = new Handler();

    /**
     * When true, the next showUser asks the main fragment's presenter for subjects and then resets
     * the flag.
     */
    public boolean subjectsPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        userController = new UserController();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes the items added so far, so this screen shows an empty options menu.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the setup in onViewCreated, which runs again each time the view is
        // recreated; the controller lives on, so its composite is cleared, not disposed.
        userController.compositeDisposable.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userController.setInteractor(requireBaseActivity().interactor);
        userController.setView(this);

        frameQuestions.setOnClickListener(new ClickDebouncer(v -> {
            // The count text must parse as an integer, and the list opens only when it is above
            // zero. Own questions pass a null list, while favorites and commented questions pass
            // the loaded user's lists and so also need a user.
            if (Integer.parseInt(txtUserQuestionCount.getText().toString()) > 0) {
                requireBaseActivity().replaceFragmentWithoutAnimation(QuestionsFragment.newInstance(UserQuestionsType.MY_QUESTIONS, null), false);
            }
        }));

        frameFavorites.setOnClickListener(new ClickDebouncer(v -> {
            if (Integer.parseInt(txtUserFavoritesCount.getText().toString()) > 0 && userController.getUser() != null) {
                requireBaseActivity().replaceFragmentWithoutAnimation(QuestionsFragment.newInstance(UserQuestionsType.FAVORITES, userController.getUser().getFavorite()), false);
            }
        }));

        frameCommented.setOnClickListener(new ClickDebouncer(v -> {
            if (Integer.parseInt(txtUserCommentedCount.getText().toString()) > 0 && userController.getUser() != null) {
                requireBaseActivity().replaceFragmentWithoutAnimation(QuestionsFragment.newInstance(UserQuestionsType.COMMENTED, userController.getUser().getCommented()), false);
            }
        }));

        // Tapping these frames opens the matching spinner's dropdown.
        frameLanguage.setOnClickListener(new ClickDebouncer(v -> spinnerLanguage.performClick()));
        frameDirectlines.setOnClickListener(new ClickDebouncer(v -> spinnerDirectlines.performClick()));
    }

    @Override
    public void showContent() {
        showLoading();
    }

    @Override
    public BaseActivity getBaseActivity() {
        return requireBaseActivity();
    }

    @Override
    public void setupToolbar() {
        Drawer navigation = ((MainActivity) requireBaseActivity()).drawer;
        navigation.setSelection(5, false);
        // Unlocking lets the drawer be swiped open on this screen as well as through the
        // navigation icon.
        navigation.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        Toolbar mToolbar = requireBaseActivity().mToolbar;
        mToolbar.setTitle(getString(R.string.profile_title));
        mToolbar.setLogo(null);
        mToolbar.setNavigationIcon(R.drawable.ic_menu);
        mToolbar.setNavigationOnClickListener(v -> {
            // Open the navigation drawer when it and its slider are present
            navigation.openDrawer();
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) mToolbar.setElevation(0);

        baseActivity = requireBaseActivity();

        String[] languages = getResources().getStringArray(R.array.languages);
        ArrayAdapter<String> adapterLanguages = new ArrayAdapter<>(baseActivity, R.layout.item_spinner_simple, languages);
        adapterLanguages.setDropDownViewResource(R.layout.item_spinner_simple_opened);

        spinnerLanguage.setAdapter(adapterLanguages);
        // The listener is attached before the initial selection below is applied.
        spinnerLanguage.setOnItemSelectedListener(new LanguageSelectListener(this));

        // The languages array order must match: position 1 for English, 0 otherwise. Only the
        // language is compared, so en_US selects 1.
        if (DirectLineFormatter.isEnglish(getActivity()))
            spinnerLanguage.setSelection(1);
        else
            spinnerLanguage.setSelection(0);

        // Flips the flag after 200 ms on this fragment's handler.
        handler.postDelayed(() -> initialDelayPassed = true, 200);

        // Both loads report back through showUser and showProfiles.
        userController.loadUser();
        userController.loadProfiles();
    }

    @Override
    public void showError(String error) {
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showUser(UserBean userBean) {
        // Only the first entry is used, so an empty list throws. A null entry skips the text
        // updates but still reaches the pending-subjects check.
        User user = userBean.getUserContent().get(0);
        if (user != null) {
            userName.setText(user.getAuthorName());
            userMail.setText(AppPreferences.INSTANCE.getString("SP_USER_EMAIL", ""));

            int questionsSize = 0;

            // Only undeleted own questions are counted, while favorites and commented questions
            // are counted in full. For example, 3 own questions with 1 deleted show "2".
            for (Question question : user.getOwn()) {
                if (!question.isDeleted()) {
                    questionsSize++;
                }
            }

            txtUserQuestionCount.setText(String.valueOf(questionsSize));
            txtUserFavoritesCount.setText(String.valueOf(user.getFavorite().size()));
            txtUserCommentedCount.setText(String.valueOf(user.getCommented().size()));
        }

        // Runs even when the user entry is null.
        if (subjectsPending) {
            ((MainActivity) requireBaseActivity()).getMainFragment().presenter.getSubjects();
            subjectsPending = false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Texts are reloaded from resources so that the labels follow the new locale.
        requireBaseActivity().mToolbar.setTitle(getString(R.string.profile_title));
        userQuestionTitle.setText(R.string.my_questions);
        userFavoritesTitle.setText(R.string.favorites);
        userCommentedTitle.setText(R.string.mine_comments);
        languageTitle.setText(R.string.interface_language);
        directlineTitle.setText(getString(R.string.directlines));

        // With profiles already loaded, the spinner texts are rebuilt in place; otherwise a fresh
        // load is started, whose result arrives in showProfiles.
        if (userController.getDirectLineProfiles() != null) {
            boolean isCurrentDirectlineFound = false;
            int index = 0;
            // Each profile's formatted text goes into the same index of the controller's array.
            // When no id matches the current one, the slot after the last profile gets the deleted
            // label. For example, with 2 profiles and no match, slot 2 holds that label, so the
            // array needs one slot more than there are profiles.
            for (DirectLineProfile directLineProfile : userController.getDirectLineProfiles()) {
                if (directLineProfile.getDirectlineProfileId() != null) {
                    if (directLineProfile.getDirectlineProfileId().equals(userController.getDirectlineProfileId())) {
                        isCurrentDirectlineFound = true;
                    }
                }

                userController.getSpinnerData()[index] = DirectLineFormatter.format(baseActivity, directLineProfile);

                index++;
            }

            if (!isCurrentDirectlineFound)
                userController.getSpinnerData()[index] = getResources().getString(R.string.directline_deleted);

            showProfiles(userController.getDirectLineProfiles(), userController.getSpinnerData());
        } else {
            userController.loadProfiles();
        }

        ((MainActivity) requireBaseActivity()).getMainFragment().pagerAdapter = null;

        // Sends EN for any English locale, en_US included; any other locale sends RU.
        userController
                .subscribeWithNewLocale(DirectLineFormatter.isEnglish(getActivity()) ? "EN" : "RU");
    }

    @Override
    public void showProfiles(List<DirectLineProfile> directLineProfiles, String[] spinnerData) {
        // Profile texts are taken as given. Matching runs over profiles only, so an unmatched
        // current id selects the extra slot past the last profile.
        ArrayAdapter<String> adapterDirectlines = new ArrayAdapter<>(baseActivity, R.layout.item_spinner_simple, spinnerData);
        adapterDirectlines.setDropDownViewResource(R.layout.item_spinner_simple_opened);
        spinnerDirectlines.setAdapter(adapterDirectlines);

        int index = 0;
        // Profiles with null ids are skipped. If none matches, the loop ends with index equal to
        // the list size.
        for (DirectLineProfile profile : directLineProfiles) {
            if (profile.getDirectlineProfileId() != null
                    && profile.getDirectlineProfileId().equals(userController.getDirectlineProfileId())) {
                break;
            }
            index++;
        }
        selectedDirectlineIndex = index;

        spinnerDirectlines.setSelection(index);

        // The listener is attached after the selection has been set.
        spinnerDirectlines.setOnItemSelectedListener(new LineSelectListener(this));
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

}
