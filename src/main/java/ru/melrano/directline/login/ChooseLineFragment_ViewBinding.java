package ru.melrano.directline.login;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;

import d.b.b_2;
import d.b.c_2;

import app.presenter.ProfilesPresenter;

import ru.melrano.directline.R;
import ru.melrano.directline.main.MainActivity;

public class ChooseLineFragment_ViewBinding implements Unbinder {
    public ChooseLineFragment_ViewBinding(
            final ChooseLineFragment fragment,
            View source)
    {
        // Back delegates to the activity, so AuthActivity.onBackPressed rules apply.
        View backView = c_2.b(source, R.id.back_btn, "field 'backBtn' and method 'back'");
        fragment.backBtn = c_2.a(backView, R.id.back_btn, "field 'backBtn'", ImageView.class);
        backView.setOnClickListener(
                new b_2() {
                    @Override
                    public void a(View p0) {
                        fragment.getBaseActivity().onBackPressed();
                    }
                }
        );

        View sbmtBtnView = c_2.b(source, R.id.sbmt_btn, "field 'sbmtBtn' and method 'submit'");
        ImageView sbmtBtn =
                c_2.a(sbmtBtnView, R.id.sbmt_btn, "field 'sbmtBtn'", ImageView.class);
        sbmtBtnView.setOnClickListener(
                new b_2() {
                    @Override
                    public void a(View p0) {
                        ProfilesPresenter presenter = fragment.presenter;
                        // The spinner position is used directly as the index into
                        // presenter.profiles, so both must list profiles in the same order.
                        int selectedItemPosition = fragment.spinner.getSelectedItemPosition();
                        int profileId = presenter.profiles.get(selectedItemPosition).getDirectlineProfileId();
                        // The chosen profile id is saved before MainActivity opens, so it is
                        // already stored when that screen starts.
                        presenter.interactor.preferences.putInt("SP_USER_PROFILE_ID", profileId);
                        fragment.getBaseActivity().startActivity(MainActivity.createIntent(fragment.getActivity(), true));
                        // Finishing removes the login flow from the back stack.
                        fragment.getBaseActivity().finish();
                    }
                }
        );

        FrameLayout hint = c_2.c(source, R.id.hint, "field 'hint'", FrameLayout.class);
        fragment.spinner = c_2.c(source, R.id.profile_spinner, "field 'spinner'", AppCompatSpinner.class);
    }
}
