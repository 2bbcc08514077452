/*
 * A server response holding a list of profile entries. Each entry has two flags that say whether
 * question creation and chat are stopped.
 */
package ru.melrano.directline.main.profile;

import java.util.List;

import ru.melrano.directline.core.beans.BaseBean;

public class CurrentProfileBean extends BaseBean {

	public List<CurrentProfile> content;

	public List<CurrentProfile> getContent() {
		return content;
	}

	/**
	 * An inner class rather than a static one, so each entry is tied to an enclosing bean
	 * instance.
	 */
	public class CurrentProfile {
		public boolean createQuestionStopped;
		public boolean chatStopped;

		public boolean isCreateQuestionStopped() {
			return createQuestionStopped;
		}

		public boolean isChatStopped() {
			return chatStopped;
		}
	}
}
