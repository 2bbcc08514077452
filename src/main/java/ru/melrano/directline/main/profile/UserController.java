package ru.melrano.directline.main.profile;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import g.a.d_2;
import g.a.e_2;
import g.a.l.e.b.p;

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

/**
 * Presenter for the profile screen. It loads the user and the direct-line profiles and builds the
 * spinner labels. The last results are kept in fields that the getters return as they stand.
 */
public class UserController extends BasePresenter {

    public ProfileView view;
    public QuestionsInteractor interactor;
    public g.a.j.a compositeDisposable = new g.a.j.a();
    public List<DirectLineProfile> directLineProfiles;
    /**
     * Null until a user load succeeds, then the first entry of the user content list.
     */
    public User user = null;
    /**
     * Spinner labels, one per profile in server order. When the saved profile id is not found, a
     * trailing "deleted" label is added. Every profiles load rebuilds it.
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
        compositeDisposable.b();
    }

    public void userChangedLine() {
        // This only ever writes true; nothing here sets it back.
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

    public void getCurrentProfile() {
        compositeDisposable.e(interactor.loadCurrentProfile()
                .h(g.a.i.a.a.a())
                .j());
    }

    public void subscribeWithNewLocale(String locale) {
        // Kept as the version when the package lookup fails.
        String appVersion = "1.0def";
        try {
            PackageInfo pInfo = view.getBaseActivity().getPackageManager().getPackageInfo(view.getBaseActivity().getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Maker and model are joined with no separator, e.g. "maker" + "X1" gives "makerX1".
        String deviceName = android.os.Build.MANUFACTURER
                + android.os.Build.MODEL;
        String deviceToken = Settings.Secure.getString(view.getBaseActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        interactor.subscribe(appVersion, deviceName, deviceToken, locale)
                .j();
    }


    public void loadUsersAndProfiles() {//gets user info and user profiles
        view.showContent();
        // The two requests are zipped pairwise, so the success callback runs only after both have
        // emitted. One wrapper is built from the first item of each.
        d_2<UserBean> userSource = interactor.loadUser();
        d_2<DirectLineProfilesBean> profilesSource = interactor.loadProfiles();
        g.a.k.b_2<UserBean, DirectLineProfilesBean, DirectlineProfilesWrapper> zipper = this::createWrapperWithUser;
        g.a.l.b.b_2.a(userSource, "source1 is null");
        g.a.l.b.b_2.a(profilesSource, "source2 is null");
        g.a.l.b.b_2.a(zipper, "f is null");
        g.a.l.b.a.a_2<UserBean, DirectLineProfilesBean, DirectlineProfilesWrapper> zipFunction = new g.a.l.b.a.a_2<>(zipper);
        int bufferSize = g.a.b_2.a;
        e_2<?>[] sources = {userSource, profilesSource};
        g.a.l.b.b_2.a(zipFunction, "zipper is null");
        g.a.l.b.b_2.b(bufferSize, "bufferSize");
        compositeDisposable.e(new p<>(sources, null, zipFunction, bufferSize, false)
                .m(g.a.m.a.a_4)
                .h(g.a.i.a.a.a())
                .k(userProfilesPair -> {
                    view.hideProgress();
                    view.showUser(userProfilesPair.getUser());
                    // Requires at least one user in the response. The first one becomes the
                    // current user.
                    user = userProfilesPair.getUser().getUserContent().get(0);
                    view.showProfiles(userProfilesPair.getDirectLineProfile(), userProfilesPair.getData());

                }, ee -> {
                    view.hideProgress();
                }, g.a.l.b.a.b, g.a.l.b.a.c_4));
    }

    public void loadProfiles() {
        view.showContent();
        compositeDisposable.e(interactor.loadProfiles()
                .d(this::createProfilesWrapper)
                .h(g.a.i.a.a.a())
                .k(userProfilesWrapper -> {
                    view.hideProgress();
                    view.showProfiles(userProfilesWrapper.getDirectLineProfile(), userProfilesWrapper.getData());
                }, ee -> {
                    view.hideProgress();
                    view.showError(view.getBaseActivity().getString(R.string.fail_load_streams));
                }, g.a.l.b.a.b, g.a.l.b.a.c_4));

    }

    public void loadUser() {
        view.showContent();
        compositeDisposable.e(interactor.loadUser()
                .h(g.a.i.a.a.a())
                .k(user -> {
                    view.hideProgress();
                    view.showUser(user);
                    this.user = user.getUserContent().get(0);
                }, ee -> {
                    view.hideProgress();
                }, g.a.l.b.a.b, g.a.l.b.a.c_4));
    }

    public void getSubjects() {
        compositeDisposable.e(interactor.loadSubjects()
                .j());
    }

    /**
     * Resets every cached view-state field to an empty default, then clears the database, so both
     * start empty.
     */
    public void dropDatabase() {
        QuestionsInteractor interactor = this.interactor;
        ViewState state = interactor.state;
        state.cachedItems = new HashMap<>();
        state.cachedQuestions = new ArrayList<>();
        state.cachedFavorites = new ArrayList<>();
        state.cachedCommented = new ArrayList<>();
        state.cachedMyQuestions = new ArrayList<>();
        state.cachedUser = new User();
        state.cachedCount = 0;
        state.cacheLoaded = false;
        state.cachedText = "";
        interactor.database.clear();
    }

    /**
     * Overwrites the directLineProfiles and data fields as a side effect. Both getters see the new
     * values once this returns.
     */
    public DirectlineProfilesWrapper createWrapperWithUser(UserBean user, DirectLineProfilesBean profilesBean) {
        directLineProfiles = new ArrayList<>(profilesBean.getContent());
        int curId = interactor.getProfileId();
        boolean exists = false;
        for (DirectLineProfile profile : profilesBean.getContent()) {
            // A null id never matches. Integer.equals compares values, not boxed references.
            if (profile.getDirectlineProfileId() != null && profile.getDirectlineProfileId().equals(curId)) {
                exists = true;
                break;
            }
        }

        // With 3 profiles and the saved id absent, the array has 4 labels and the last is
        // directline_deleted. If the id is found, it has 3.
        if (!exists) {
            data = new String[profilesBean.getContent().size() + 1];
        } else {
            data = new String[profilesBean.getContent().size()];
        }
        Locale current = view.getBaseActivity().getResources().getConfiguration().locale;
        int count = 0;
        for (DirectLineProfile profile : profilesBean.getContent()) {
            // Only the exact Locale.ENGLISH ("en" with no country) picks English names. "en_US" is
            // not equal to it and gets Russian names.
            if (current.equals(Locale.ENGLISH)) {
                data[count++] = profile.getNameEn();
            } else {
                data[count++] = profile.getNameRu();
            }
        }
        if (!exists) {
            data[profilesBean.getContent().size()] = view.getBaseActivity().getResources().getString(R.string.directline_deleted);
        }
        return new DirectlineProfilesWrapper(directLineProfiles, data, user);
    }

    /**
     * Same labels as createWrapperWithUser, but with no user. The lookup loop does not stop early,
     * which gives the same result.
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
            if (current.equals(Locale.ENGLISH)) {
                data[count++] = profile.getNameEn();
            } else {
                data[count++] = profile.getNameRu();
            }
        }
        if (!exists) {
            data[profilesBean.getContent().size()] = view.getBaseActivity().getResources().getString(R.string.directline_deleted);
        }
        return new DirectlineProfilesWrapper(directLineProfiles, data);
    }


}
