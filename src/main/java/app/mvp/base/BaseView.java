/*
 * Empty marker interface; each presenter's setView casts it to its own view type.
 */
package app.mvp.base;

public interface BaseView {
}
