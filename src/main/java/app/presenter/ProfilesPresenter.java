/*
 * Turns a loaded DirectLineProfilesBean into display names for a TagsView. mapProfiles keeps the
 * profiles and formats each one, onProfilesLoaded shows the names, and the error and completion
 * handlers hide progress. setView must run first, since mapping and every callback use view.
 * destroy disposes the single held subscription, if one is set.
 */
package app.presenter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import app.interactor.QuestionsInteractor;
import common.format.DirectLineFormatter;
import app.mvp.base.BasePresenter;
import app.mvp.base.BaseView;
import app.view.TagsView;

import ru.melrano.directline.R;
import ru.melrano.directline.core.beans.BaseBean;
import ru.melrano.directline.core.mvc.BaseBeanException;
import ru.melrano.directline.main.profile.beans.DirectLineProfile;
import ru.melrano.directline.main.profile.beans.DirectLineProfilesBean;

public class ProfilesPresenter extends BasePresenter {

    public Disposable disposable;
    public TagsView view;
    public QuestionsInteractor interactor;
    public ArrayList<DirectLineProfile> profiles;

    /**
     * Copies the content into profiles so each name's index matches its profile, so names[2] is
     * the formatted profiles.get(2). An empty content gives an empty array and an empty list.
     */
    public String[] mapProfiles(DirectLineProfilesBean response) {
        profiles = new ArrayList<>(response.getContent());
        String[] names = new String[response.getContent().size()];
        int i = 0;
        for (DirectLineProfile profile : response.getContent()) {
            names[i++] = DirectLineFormatter.format(view.getBaseActivity(), profile);
        }
        return names;
    }

    public void onProfilesLoaded(String[] names) {
        view.showTags(names);
    }

    /**
     * An error body that cannot be read is only logged and shows no message; progress is hidden
     * either way.
     */
    public void onError(Throwable throwable) {
        try {
            BaseBean bean = getBaseBean(throwable);
            // errors with code 666 are not reported to the user
            switch (bean.getCode()) {
                case 666:
                    break;
                default:
                    view.showError(view.getBaseActivity().getString(R.string.fail_load_streams));
                    break;
            }
        } catch (BaseBeanException e) {
            e.printStackTrace();
        }
        view.hideProgress();
    }

    public void onComplete() {
        view.hideProgress();
    }

    @Override
    public void setInteractor(QuestionsInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void setView(BaseView view) {
        this.view = (TagsView) view;
    }

    @Override
    public void destroy() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
