/*
 * Holds the list of Question entities under mobileQuestionList. The list starts null, and the
 * getter returns the same list object, so callers can see and change its contents.
 */
package ru.melrano.directline.main.questions.beans.entities;

import java.io.Serializable;
import java.util.List;

public class QuestionInit implements Serializable {

    public List<Question> mobileQuestionList;

    public List<Question> getMobileQuestionList() {
        return mobileQuestionList;
    }

    public void setMobileQuestionList(List<Question> mobileQuestionList) {
        this.mobileQuestionList = mobileQuestionList;
    }

}
