/*
 * Holds one question with its answer, subject code, flags and counters, mapped by ORMLite so that
 * each annotated field is a column. questionId is the primary key and comes with the data instead
 * of being generated. Equality and hashCode use questionId alone, so two instances with the same
 * id count as the same question whatever their other fields hold. toString lists every field for
 * logging.
 */
package ru.melrano.directline.main.questions.beans.entities;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;

public class Question implements Serializable {

    // usual bean fields. Annotated fields store into database and restore from there.
    @DatabaseField(id = true)
    public int questionId;
    @DatabaseField
    public String subjectCode;
    @DatabaseField
    public String question;
    @DatabaseField
    public String answer;
    @DatabaseField
    public boolean deleted;
    @DatabaseField
    public int changedIndex;
    @DatabaseField
    public Date receivedAt;
    @DatabaseField
    public boolean confidential;
    @DatabaseField
    public int profileId;
    @DatabaseField
    public int commentsQuantity;
    @DatabaseField
    public int votesQuantity;

    /**
     * Stored like the other columns, so the favourite flag is saved and restored together with the
     * question.
     */
    @DatabaseField
    public boolean favorite;

    public String getAnswer() {
        return answer;
    }

    public int getChangedIndex() {
        return changedIndex;
    }

    public int getCommentsQuantity() {
        return commentsQuantity;
    }

    public int getProfileId() {
        return profileId;
    }

    public String getQuestion() {
        return question;
    }

    public int getQuestionId() {
        return questionId;
    }

    public Date getReceivedAt() {
        return receivedAt;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public int getVotesQuantity() {
        return votesQuantity;
    }

    public boolean isConfidential() {
        return confidential;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setChangedIndex(int changedIndex) {
        this.changedIndex = changedIndex;
    }

    public void setCommentsQuantity(int commentsQuantity) {
        this.commentsQuantity = commentsQuantity;
    }

    public void setConfidential(boolean confidential) {
        this.confidential = confidential;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setReceivedAt(Date receivedAt) {
        this.receivedAt = receivedAt;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setVotesQuantity(int votesQuantity) {
        this.votesQuantity = votesQuantity;
    }

    /**
     * Prints the question and answer text in full, so log output carries whatever was written
     * there.
     */
    @Override public String toString() {
        return "Question{" +
                "questionId=" + questionId +
                ", subjectCode='" + subjectCode + '\'' +
                ", question='" + question + '\'' +
                ", answer='" + answer + '\'' +
                ", deleted=" + deleted +
                ", changedIndex=" + changedIndex +
                ", receivedAt=" + receivedAt +
                ", confidential=" + confidential +
                ", profileId=" + profileId +
                ", commentsQuantity=" + commentsQuantity +
                ", votesQuantity=" + votesQuantity +
                ", favorite=" + favorite +
                '}';
    }

    @Override
    public int hashCode() {
        // The id is its own hash, matching equals. For example, two questions with id 7 but
        // different answer text both hash to 7 and compare equal, so adding the newer one to a
        // HashSet that already holds the older one keeps the older instance.
        return questionId;
    }

    @Override
    public boolean equals(Object o) {
        // comparing works only by questionId
        if (this == o) return true;
        // getClass is used rather than instanceof, so a subclass instance never equals a plain
        // Question even when the ids match.
        if (o == null || getClass() != o.getClass()) return false;
        Question question = (Question) o;
        return questionId == question.questionId;
    }
}
