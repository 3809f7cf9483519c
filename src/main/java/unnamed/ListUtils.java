package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public final class ListUtils {

    private ListUtils() {
    }

    /** Without repeats, each element where it first occurs. */
    public static List distinct(List items) {
        return new ArrayList(new LinkedHashSet(items));
    }

    /** The last count elements, or all when there are fewer. */
    public static List takeLast(int count, List items) {
        return new ArrayList(items.subList(Math.max(0, items.size() - count), items.size()));
    }
}
