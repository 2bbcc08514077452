/*
 * Carries a list of Subject entities in content on top of BaseBean. The list field starts null
 * until it is set, and getContent returns that same list object rather than a copy.
 */
package ru.melrano.directline.main.questions.beans;

import java.io.Serializable;
import java.util.List;

import ru.melrano.directline.core.beans.BaseBean;
import ru.melrano.directline.main.questions.beans.entities.Subject;

public class SubjectBean extends BaseBean implements Serializable {

    public List<Subject> content;

    public List<Subject> getContent() {
        return content;
    }

    public void setContent(List<Subject> content) {
        this.content = content;
    }

}
