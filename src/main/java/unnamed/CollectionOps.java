/*
 * Copies any Iterable into a new set or a new sorted list, leaving the source untouched.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class CollectionOps {

    private CollectionOps() {
    }

    /** The distinct elements, in first-seen order. */
    public static Set toSet(Iterable items) {
        LinkedHashSet set = new LinkedHashSet();
        for (Object item : items) {
            set.add(item);
        }
        return set;
    }

    /**
     * Natural order needs Comparable elements; any other element makes the sort throw
     * ClassCastException.
     */
    public static List sorted(Iterable items) {
        return sortedWith(items, Comparator.naturalOrder());
    }

    public static List sortedWith(Iterable items, Comparator comparator) {
        ArrayList list = new ArrayList();
        for (Object item : items) {
            list.add(item);
        }
        // The sort is stable, so equal elements keep their iteration order.
        Collections.sort(list, comparator);
        return list;
    }
}
