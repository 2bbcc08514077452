/*
 * Describes one subject with its code, colour, names in two languages, description and deleted
 * flag, mapped by ORMLite with a generated integer id. Unlike Question, equality and hashCode
 * cover every field including id. Two rows with the same code but different names or ids are
 * therefore distinct. Changing any field of an instance that is already in a hash set or map stops
 * it from being found there.
 */
package ru.melrano.directline.main.questions.beans.entities;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * id has no accessor. ORMLite fills it in on insert, and allowGeneratedIdInsert lets an object
 * that already carries a nonzero id be inserted with that id.
 */
public class Subject implements Serializable {

    // usual bean fields. Annotated fields store into database and restore from there.
    @DatabaseField(allowGeneratedIdInsert = true, generatedId = true)
    public int id;
    @DatabaseField
    public String code;
    @DatabaseField
    public String color;
    @DatabaseField
    public String nameEn;
    @DatabaseField
    public String nameRu;
    @DatabaseField
    public String description;
    @DatabaseField
    public boolean deleted;

    public String getCode() {
        return code;
    }

    public String getColor() {
        return color;
    }

    public String getDescription() {
        return description;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameRu() {
        return nameRu;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setNameRu(String nameRu) {
        this.nameRu = nameRu;
    }

    @Override
    public int hashCode() {
        // Folds each field in with the usual factor 31, counting a null string as 0 and deleted as
        // 1 or 0. For example, id 1 with every string null and deleted true gives 31 to the fifth
        // power plus 1, which is 28629152.
        int result = id;
        result = 31 * result + (code != null ? code.hashCode() : 0);
        result = 31 * result + (color != null ? color.hashCode() : 0);
        result = 31 * result + (nameEn != null ? nameEn.hashCode() : 0);
        result = 31 * result + (nameRu != null ? nameRu.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (deleted ? 1 : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Subject subject = (Subject) o;

        // The cheap primitive checks come first. Each string field then matches only if both
        // values are null or both are equal.
        if (deleted != subject.deleted) return false;
        if (id != subject.id) return false;
        if (code != null ? !code.equals(subject.code) : subject.code != null) return false;
        if (color != null ? !color.equals(subject.color) : subject.color != null) return false;
        if (nameEn != null ? !nameEn.equals(subject.nameEn) : subject.nameEn != null) return false;
        if (nameRu != null ? !nameRu.equals(subject.nameRu) : subject.nameRu != null) return false;
        if (description != null ? !description.equals(subject.description) :
                subject.description != null) return false;

        return true;
    }

    @Override
    public String toString() {
        return "Subject{" +
                "id=" + id +
                ", code='" + code + '\'' +
                ", color='" + color + '\'' +
                ", nameEn='" + nameEn + '\'' +
                ", nameRu='" + nameRu + '\'' +
                ", description='" + description + '\'' +
                ", deleted=" + deleted +
                '}';
    }
}
