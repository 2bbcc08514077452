/*
 * Carries one QuestionInit payload in content on top of BaseBean. The field is public and starts
 * null until setContent or a direct write fills it, and the accessors only read and write it.
 */
package ru.melrano.directline.main.questions.beans;

import java.io.Serializable;

import ru.melrano.directline.core.beans.BaseBean;
import ru.melrano.directline.main.questions.beans.entities.QuestionInit;

public class QuestionsInitBean extends BaseBean implements Serializable {
    public QuestionInit content;

    public QuestionInit getContent() {
        return content;
    }

    public void setContent(QuestionInit content) {
        this.content = content;
    }

}
