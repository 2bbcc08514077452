/*
 * Shows the audio broadcast screen and drives AudioTranslationService through the shared event
 * bus. When the view is created it registers on the bus, then either starts the service with the
 * stream URL from its arguments or, if the service is already playing, asks it for its status. The
 * service answers with a FlagSetting that sets the play button's selected state. Leaving the view
 * posts a final FlagSetting and unregisters.
 */
package ru.melrano.directline.main.translations;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

import com.squareup.otto.Subscribe;

import app.questions.flags.FlagSetting;
import app.view.base.BaseFragment;
import app.copy.AppHolder;

import ru.melrano.directline.R;
import ru.melrano.directline.main.MainActivity;
import ru.melrano.directline.main.otto.RequestPlayerStatusEvent;

public class AudioTranslationFragment extends BaseFragment {

    @BindView(R.id.img_play)
    public ImageView imgPlay;

    /** Selected while the stream is paused. */
    @Subscribe
    public void onPlayerStatus(FlagSetting flag) {
        // The binding's click handler reads this state back: a selected button makes the next
        // click post a resume, an unselected one a pause.
        imgPlay.setSelected(flag.value);
    }

    /**
     * Locks the navigation drawer closed and turns the toolbar into a back-arrow bar titled for
     * audio.
     */
    @Override
    public void setupToolbar() {
        ((MainActivity)getBaseActivity()).drawer.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        Toolbar mToolbar = getHostActivity().mToolbar;
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setLogo(null);
        mToolbar.setTitle(getString(R.string.audio_translation));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHostActivity().onBackPressed();
            }
        });
        // setElevation exists only from Lollipop on, so older devices keep the default elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setElevation(2f);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_translation, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Posted before unregistering, so subscribers see the button state reset to unselected.
        AppHolder.INSTANCE.bus.post(new FlagSetting(false));
        AppHolder.INSTANCE.bus.unregister(this);
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering first lets the status reply from the service reach onPlayerStatus.
        AppHolder.INSTANCE.bus.register(this);
        final Intent playIntent = new Intent(getActivity(), AudioTranslationService.class);
        // Arguments must hold the URL; StartTranslationFragment_ViewBinding puts it under this
        // same key.
        playIntent.putExtra("BUNDLE_AUDIO_URL", getArguments().getString("BUNDLE_AUDIO_URL"));
        // The service's static playing flag keeps a stream in progress from restarting, since a
        // new start would release the current player and prepare a fresh one.
        if (!AudioTranslationService.playing) {
            getActivity().startService(playIntent);
        } else {
            AppHolder.INSTANCE.bus.post(new RequestPlayerStatusEvent());
        }
    }

}
