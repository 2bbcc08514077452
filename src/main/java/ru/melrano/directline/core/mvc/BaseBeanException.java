/*
 * Checked exception that offers the three usual Exception constructors: no arguments, a message,
 * or a cause.
 */
package ru.melrano.directline.core.mvc;

public class BaseBeanException extends Exception {
    public BaseBeanException() {
    }

    public BaseBeanException(String message) {
        super(message);
    }

    public BaseBeanException(Throwable cause) {
        super(cause);
    }
}
