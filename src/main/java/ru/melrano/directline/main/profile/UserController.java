/*
 * Presenter for the profile screen: it loads the current user and the list of direct-line profiles
 * through the interactor, turns the profiles into spinner labels, and pushes the results to the
 * attached ProfileView. setView and setInteractor must be called before the load and save methods,
 * which use view or interactor without a null check. Successful loads leave their results in the
 * public fields user, directLineProfiles and data, which the getters return. Requests added to
 * compositeDisposable are cancelled together by destroy, and dropDatabase clears the interactor's
 * shared ViewState and its database.
 */
package ru.melrano.directline.main.profile;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.mvp.base.BasePresenter;
import app.mvp.base.BaseView;
import app.model.state.ViewState;
import app.interactor.QuestionsInteractor;
import app.profile.listeners.ProfileView;

import ru.melrano.directline.R;
import ru.melrano.directline.main.profile.beans.DirectLineProfile;
import ru.melrano.directline.main.profile.beans.DirectLineProfilesBean;
import ru.melrano.directline.main.profile.beans.DirectlineProfilesWrapper;
import ru.melrano.directline.main.profile.beans.UserBean;

public class UserController extends BasePresenter {

    public ProfileView view;
    public QuestionsInteractor interactor;
    public CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Profiles from the last load, in the order the bean gave them; null until
     * createWrapperWithUser or createProfilesWrapper runs. Entry i matches data[i].
     */
    public List<DirectLineProfile> directLineProfiles;
    /**
     * First element of the last loaded UserBean's content; stays null until a user load succeeds.
     */
    public User user = null;
    /**
     * Spinner labels built alongside directLineProfiles, with one extra trailing label when the
     * saved profile id is not in the list.
     */
    public String[] data;

    @Override
    public void setView(BaseView view) {
        this.view = (ProfileView) view;
    }

    @Override
    public void setInteractor(QuestionsInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void destroy() {
        // A disposed CompositeDisposable also disposes anything added to it later, so loads
        // started after destroy are cancelled at once.
        compositeDisposable.dispose();
    }

    public void userChangedLine() {
        interactor.preferences.putBoolean("SP_IS_USER_CHANGED_LINE", true);
    }

    public void saveSelectedDirectlineId(int selectedDirectlineId) {
        interactor.preferences.putInt("SP_USER_PROFILE_ID", selectedDirectlineId);
    }

    public List<DirectLineProfile> getDirectLineProfiles() {
        return directLineProfiles;
    }

    public String[] getSpinnerData() {
        return data;
    }

    public int getDirectlineProfileId() {
        return interactor.getProfileId();
    }

    public User getUser() {
        return user;
    }

    /**
     * Emissions and errors are not handled here; the call is made only to start
     * interactor.loadProfile.
     */
    public void getCurrentProfile() {
        compositeDisposable.add(interactor.loadProfile()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe());
    }

    public void subscribeWithNewLocale(String locale) {
        // Collects the version name, keeping "1.0def" when the package lookup throws. It also
        // collects the device name, which is manufacturer and model joined with no separator, and
        // Settings.Secure.ANDROID_ID, then passes them with the locale to interactor.subscribe.
        String appVersion = "1.0def";
        try {
            PackageInfo pInfo = view.getBaseActivity().getPackageManager().getPackageInfo(view.getBaseActivity().getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String deviceName = android.os.Build.MANUFACTURER
                + android.os.Build.MODEL;
        String deviceToken = Settings.Secure.getString(view.getBaseActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        // This subscription is not added to compositeDisposable, so destroy does not cancel it.
        interactor.subscribe(appVersion, deviceName, deviceToken, locale)
                .subscribe();
    }


    public void loadUsersAndProfiles() {//gets user info and user profiles
        view.showContent();
        Observable<UserBean> userSource = interactor.getUser();
        Observable<DirectLineProfilesBean> profilesSource = interactor.loadProfiles();
        // zip pairs the first user emission with the first profiles emission through
        // createWrapperWithUser. If either source errors, only the error handler runs.
        compositeDisposable.add(Observable.zip(userSource, profilesSource, this::createWrapperWithUser)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userProfilesWrapper -> {
                    view.hideProgress();
                    view.showUser(userProfilesWrapper.getUser());
                    // Reads the first user from the content list; an empty or null list throws
                    // here, after showUser has already run.
                    user = userProfilesWrapper.getUser().getUserContent().get(0);
                    view.showProfiles(userProfilesWrapper.getDirectLineProfile(), userProfilesWrapper.getData());

                }, ee -> {
                    view.hideProgress();
                }));
    }

    public void loadProfiles() {
        view.showContent();
        compositeDisposable.add(interactor.loadProfiles()
                .map(this::createProfilesWrapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userProfilesWrapper -> {
                    view.hideProgress();
                    view.showProfiles(userProfilesWrapper.getDirectLineProfile(), userProfilesWrapper.getData());
                }, ee -> {
                    view.hideProgress();
                    view.showError(view.getBaseActivity().getString(R.string.fail_load_streams));
                }));

    }

    public void loadUser() {
        view.showContent();
        compositeDisposable.add(interactor.getUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    view.hideProgress();
                    view.showUser(user);
                    // this.user is needed because the lambda parameter user shadows the field.
                    this.user = user.getUserContent().get(0);
                }, ee -> {
                    view.hideProgress();
                }));
    }

    public void getSubjects() {
        compositeDisposable.add(interactor.loadSubjects()
                .subscribe());
    }

    public void dropDatabase() {
        // In-memory state is cleared first, then the stored database.
        QuestionsInteractor interactor = this.interactor;
        ViewState state = interactor.state;
        state.subjects = new HashMap<>();
        state.likedIds = new ArrayList<>();
        state.favoriteIds = new ArrayList<>();
        state.chats = new ArrayList<>();
        state.archivedChats = new ArrayList<>();
        state.user = null;
        state.filter = 0;
        state.hasLoaded = false;
        state.query = "";
        interactor.database.resetDatabase();
    }

    /**
     * Zip function for loadUsersAndProfiles that builds the same labels as createProfilesWrapper
     * and also carries the user. Example: with three profiles and a saved id of 7 that none has,
     * data has length 4, indices 0 to 2 hold names and index 3 holds the directline_deleted label.
     * If one profile has id 7, data has length 3. Profiles with a null id never match.
     */
    public DirectlineProfilesWrapper createWrapperWithUser(UserBean user, DirectLineProfilesBean profilesBean) {
        directLineProfiles = new ArrayList<>(profilesBean.getContent());
        int curId = interactor.getProfileId();
        boolean exists = false;
        for (DirectLineProfile profile : profilesBean.getContent()) {
            if (profile.getDirectlineProfileId() != null && profile.getDirectlineProfileId().equals(curId)) {
                exists = true;
                break;
            }
        }

        if (!exists) {
            data = new String[profilesBean.getContent().size() + 1];
        } else {
            data = new String[profilesBean.getContent().size()];
        }
        Locale current = view.getBaseActivity().getResources().getConfiguration().locale;
        int count = 0;
        for (DirectLineProfile profile : profilesBean.getContent()) {
            // Any English locale ("en", "en_US", "en_GB") picks English names.
            if ("en".equals(current.getLanguage())) {
                data[count++] = profile.getNameEn();
            } else {
                data[count++] = profile.getNameRu();
            }
        }
        if (!exists) {
            // This index equals the profile count, the one extra slot reserved when the saved id
            // was not found.
            data[profilesBean.getContent().size()] = view.getBaseActivity().getResources().getString(R.string.directline_deleted);
        }
        return new DirectlineProfilesWrapper(directLineProfiles, data, user);
    }

    /**
     * Same labelling as createWrapperWithUser without a user. Here the scan continues after a
     * match, which does not change the result.
     */
    public DirectlineProfilesWrapper createProfilesWrapper(DirectLineProfilesBean profilesBean) {
        directLineProfiles = new ArrayList<>(profilesBean.getContent());
        int curId = interactor.getProfileId();
        boolean exists = false;
        for (DirectLineProfile profile : profilesBean.getContent()) {
            if (profile.getDirectlineProfileId() != null && profile.getDirectlineProfileId().equals(curId)) {
                exists = true;
            }
        }
        if (!exists) {
            data = new String[profilesBean.getContent().size() + 1];
        } else {
            data = new String[profilesBean.getContent().size()];
        }
        Locale current = view.getBaseActivity().getResources().getConfiguration().locale;
        int count = 0;
        for (DirectLineProfile profile : profilesBean.getContent()) {
            if ("en".equals(current.getLanguage())) {
                data[count++] = profile.getNameEn();
            } else {
                data[count++] = profile.getNameRu();
            }
        }
        if (!exists) {
            data[profilesBean.getContent().size()] = view.getBaseActivity().getResources().getString(R.string.directline_deleted);
        }
        // The two-argument constructor leaves the wrapper's user null.
        return new DirectlineProfilesWrapper(directLineProfiles, data);
    }


}
