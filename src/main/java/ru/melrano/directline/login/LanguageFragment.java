/*
 * Language screen whose only shown behavior is its reaction to an activity result with request
 * code 112. For that code, whatever the result code is, it marks AuthActivity so the next onResume
 * skips checkDeviceSecure. It then adds EmailFragment with a slide animation.
 */
package ru.melrano.directline.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import app.view.base.BaseFragment;

import ru.melrano.directline.R;
import ru.melrano.directline.core.activities.BaseActivity;

public class LanguageFragment extends BaseFragment {

    @BindView(R.id.lang_rus)
    public TextView rus;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_language, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 112) {
            // With no activity attached, the result is dropped. Otherwise the cast requires the
            // host to be AuthActivity.
            if (getActivity() != null) {
                ((AuthActivity) getActivity()).setFromLanguageResult();
                getBaseActivity().addFragment(new EmailFragment(), BaseActivity.TransitionType.SLIDE_ANIMATION, true);
            }
        }
    }

}
