/*
 * Holds a list of chats and gives back only those not marked deleted, sorted, as a new list on
 * each call.
 */
package ru.melrano.directline.main.chat.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.melrano.directline.core.beans.BaseBean;

public class ChatBean extends BaseBean implements Serializable {

	public List<Chat> content;

	/**
	 * A null deleted flag counts as not deleted, and the order comes from Chat's own ordering. The
	 * stored list is never changed, and content must be set before this is called.
	 */
	public List<Chat> getContent() {
		List<Chat> unDeletedContent = new ArrayList<>();
		for (Chat item : content) {
			if (!Boolean.TRUE.equals(item.getDeleted())) {
				unDeletedContent.add(item);
			}
		}
		Collections.sort(unDeletedContent);
		return unDeletedContent;
	}

	public void setContent(List<Chat> content) {
		this.content = content;
	}
}
