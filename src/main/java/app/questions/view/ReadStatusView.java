package app.questions.view;

import java.util.List;

/**
 * Read-state changes carry the row index, its tab and the full list of read ids.
 */
public interface ReadStatusView extends CountsView {

    void markRead(int index, int tab, List<Long> readIds);

    void markUnread(int index, int tab, List<Long> readIds);

}
