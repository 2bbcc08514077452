/*
 * Empty marker type; it adds only Serializable to its implementers.
 */
package app.ui.scroll;

import java.io.Serializable;

public interface ScrollListenerHost extends Serializable {
}
