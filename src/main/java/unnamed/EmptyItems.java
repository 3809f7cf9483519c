/*
 * Holds one immutable empty list; trying to add to it throws.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class EmptyItems {
    /** The shared empty list. */
    public static final List INSTANCE = Collections.emptyList();

    private EmptyItems() {
    }
}
