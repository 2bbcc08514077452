/*
 * Inflates fragment_tutorial_third as this fragment's whole view. Passing false keeps the inflater
 * from attaching it, because the fragment manager adds it to the container.
 */
package app.shared.core.login.tutorial.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import ru.melrano.directline.R;

public class TutorialThirdPageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tutorial_third, container, false);
    }
}
