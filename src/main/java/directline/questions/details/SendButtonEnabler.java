/*
 * When run, re-enables the send button of the fragment it was built with; the caller chooses when
 * to run it.
 */
package directline.questions.details;

import ru.melrano.directline.main.questions.details.DetailsFragment;

public class SendButtonEnabler implements Runnable {

    public final DetailsFragment fragment;

    public SendButtonEnabler(DetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        fragment.sendMsg.setEnabled(true);
    }
}
