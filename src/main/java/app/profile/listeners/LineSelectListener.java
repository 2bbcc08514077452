/*
 * Switches the active direct-line profile when a different entry is picked: it saves the new
 * profile id, drops the local database and reloads user and profiles shortly after, all through
 * the fragment's shared state and handler.
 */
package app.profile.listeners;

import android.view.View;
import android.widget.AdapterView;

import ru.melrano.directline.main.profile.ProfileFragment;

public class LineSelectListener implements AdapterView.OnItemSelectedListener {
    public final ProfileFragment fragment;

    public LineSelectListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Reselecting the stored index does nothing; for example, picking index 2 again skips the
        // reload.
        if (this.fragment.selectedDirectlineIndex != position) {
            this.fragment.subjectsPending = true;
            this.fragment.userController.userChangedLine();
            // The list position indexes getDirectLineProfiles() directly, so the adapter's entries
            // must follow that list's order.
            this.fragment.userController.saveSelectedDirectlineId(this.fragment.userController.getDirectLineProfiles().get(position).getDirectlineProfileId());
            this.fragment.userController.dropDatabase();
            this.fragment.handler.postDelayed(() -> {
                this.fragment.userController.loadUser();
                this.fragment.userController.loadProfiles();
            }, 200);
        }
        this.fragment.selectedDirectlineIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
