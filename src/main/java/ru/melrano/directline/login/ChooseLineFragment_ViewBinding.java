/*
 * Binds the profile-choice layout to ChooseLineFragment. It fills backBtn and spinner and attaches
 * click handlers to the back and submit buttons. The submit handler saves the chosen profile's id
 * and moves on to MainActivity. unbind clears the fields and listeners and may run only once.
 */
package ru.melrano.directline.login;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.presenter.ProfilesPresenter;

import ru.melrano.directline.R;
import ru.melrano.directline.main.MainActivity;

public class ChooseLineFragment_ViewBinding implements Unbinder {
    private ChooseLineFragment target;
    private View backView, sbmtBtnView;

    public ChooseLineFragment_ViewBinding(
            final ChooseLineFragment fragment,
            View source)
    {
        target = fragment;
        backView = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'back'");
        fragment.backBtn = Utils.castView(backView, R.id.back_btn, "field 'backBtn'", ImageView.class);
        // Back goes through the activity's onBackPressed, the same path as the system back key.
        backView.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        fragment.getBaseActivity().onBackPressed();
                    }
                }
        );

        sbmtBtnView = Utils.findRequiredView(source, R.id.sbmt_btn, "field 'sbmtBtn' and method 'submit'");
        ImageView sbmtBtn =
                Utils.castView(sbmtBtnView, R.id.sbmt_btn, "field 'sbmtBtn'", ImageView.class);
        sbmtBtnView.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        ProfilesPresenter presenter = fragment.presenter;
                        int selectedItemPosition = fragment.spinner.getSelectedItemPosition();
                        // The spinner position indexes presenter.profiles directly, so both lists
                        // must be in the same order. For example, position 2 takes
                        // profiles.get(2), and that entry's id is saved under SP_USER_PROFILE_ID.
                        int profileId = presenter.profiles.get(selectedItemPosition).getDirectlineProfileId();
                        presenter.interactor.preferences.putInt("SP_USER_PROFILE_ID", profileId);
                        fragment.getBaseActivity().startActivity(MainActivity.createIntent(fragment.getActivity(), true));
                        // finish after starting MainActivity keeps the login screens out of the
                        // back stack.
                        fragment.getBaseActivity().finish();
                    }
                }
        );

        FrameLayout hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", FrameLayout.class);
        // spinner is assigned after the listeners are attached. This works because the submit
        // handler reads it only when a tap happens.
        fragment.spinner = Utils.findRequiredViewAsType(source, R.id.profile_spinner, "field 'spinner'", AppCompatSpinner.class);
    }

    @Override
    public void unbind() {
        ChooseLineFragment target = this.target;
        // target also serves as the bound flag, so a second unbind finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.backBtn = null;
        target.spinner = null;
        backView.setOnClickListener(null);
        backView = null;
        sbmtBtnView.setOnClickListener(null);
        sbmtBtnView = null;
    }
}
