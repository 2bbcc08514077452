package ru.melrano.directline.core.beans;

/**
 * Common part of the server's answers: code is the server's result code (an error body is read as
 * a BaseBean too), last marks the last page of a paged list.
 */
public class BaseBean {
    public Integer code;
    public boolean last;

    public Integer getCode() {
        return code;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }
}
