/*
 * Plain data holder for one direct-line profile: a status text, Russian and English names, a
 * numeric id, a basic flag and several dates, each a public field with a getter and setter. It has
 * no logic of its own. UserController reads the id to find the saved profile and picks one of the
 * two names by locale.
 */
package ru.melrano.directline.main.profile.beans;

import java.util.Date;

public class DirectLineProfile {
    public String profileStatus;
    /**
     * Shown under an English locale, whatever its country. nameRu is shown otherwise.
     */
    public String nameEn;
    public String nameRu;
    /**
     * Boxed, so it can be null; UserController skips null ids when matching, so such a profile is
     * never treated as the saved one.
     */
    public Integer directlineProfileId;
    /**
     * Primitive, so it is false when never set.
     */
    public boolean basic;
    /**
     * The dates start as null, and nothing here checks their order.
     */
    public Date stopQuestionDate;
    public Date stopMessageDate;
    public Date startQuestionDate;
    public Date createdDate;
    public Date archivedDate;

    public Date getArchivedDate() {
        return archivedDate;
    }

    public void setArchivedDate(Date archivedDate) {
        this.archivedDate = archivedDate;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public Date getStartQuestionDate() {
        return startQuestionDate;
    }

    public void setStartQuestionDate(Date startQuestionDate) {
        this.startQuestionDate = startQuestionDate;
    }

    public Date getStopQuestionDate() {
        return stopQuestionDate;
    }

    public void setStopQuestionDate(Date stopQuestionDate) {
        this.stopQuestionDate = stopQuestionDate;
    }

    public Date getStopMessageDate() {
        return stopMessageDate;
    }

    public void setStopMessageDate(Date stopMessageDate) {
        this.stopMessageDate = stopMessageDate;
    }

    public boolean isBasic() {
        return basic;
    }

    public void setBasic(boolean basic) {
        this.basic = basic;
    }

    public Integer getDirectlineProfileId() {
        return directlineProfileId;
    }

    public void setDirectlineProfileId(Integer directlineProfileId) {
        this.directlineProfileId = directlineProfileId;
    }

    public String getNameRu() {
        return nameRu;
    }

    public void setNameRu(String nameRu) {
        this.nameRu = nameRu;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getProfileStatus() {
        return profileStatus;
    }

    public void setProfileStatus(String profileStatus) {
        this.profileStatus = profileStatus;
    }

}
