/*
 * Three categories of a user's questions: favorites, commented, and the user's own.
 */
package ru.melrano.directline.main.profile;

import java.io.Serializable;

public enum UserQuestionsType implements Serializable {
    FAVORITES, COMMENTED, MY_QUESTIONS
}
