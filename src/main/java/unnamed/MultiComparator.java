/*
 * Comparator whose kind picks the ordering: rank descending, byte arrays, index, span length, node
 * z-index with place order, or key. Any kind other than 0 to 5 hands both arguments to
 * ComparatorSupport.fallback.
 */
package unnamed;

import java.util.Comparator;

public final class MultiComparator implements Comparator {
    public final int kind;

    public MultiComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 0:
                RankedItem firstRanked = (RankedItem) first;
                RankedItem secondRanked = (RankedItem) second;
                // The arguments are swapped, so items with a higher rank sort first.
                return CommonUtils.compareValues(secondRanked.rank, firstRanked.rank);
            case 1:
                byte[] firstBytes = (byte[]) first;
                byte[] secondBytes = (byte[]) second;
                // A shorter array always sorts first regardless of content; for example, {9, 9}
                // comes before {0, 0, 0}.
                if (firstBytes.length != secondBytes.length) {
                    return firstBytes.length - secondBytes.length;
                }
                for (int index = 0; index < firstBytes.length; index++) {
                    byte firstByte = firstBytes[index];
                    byte secondByte = secondBytes[index];
                    if (firstByte != secondByte) {
                        // Java bytes are signed, so (byte) 0xFF, which is -1, sorts before 1 and
                        // the result is -2.
                        return firstByte - secondByte;
                    }
                }
                return 0;
            case 2:
                IndexedItem firstIndexed = (IndexedItem) first;
                IndexedItem secondIndexed = (IndexedItem) second;

                return CommonUtils.compareValues(firstIndexed.index, secondIndexed.index);
            case 3:
                IntSpan firstSpan = (IntSpanItem) first;
                IntSpan secondSpan = (IntSpanItem) second;

                // Orders spans by length, end minus start, so shorter spans come first.
                return (firstSpan.end - firstSpan.start) - (secondSpan.end - secondSpan.start);
            case 4:
                UiNode firstNode = (UiNode) first;
                UiNode secondNode = (UiNode) second;
                float f = firstNode.nodes.outer.zIndex;
                float f2 = secondNode.nodes.outer.zIndex;
                // z-index decides first, through Float.compare; placeOrder only breaks ties
                // between equal z-indexes.
                return f == f2 ? CommonUtils.compareValues(firstNode.placeOrder(), secondNode.placeOrder()) : Float.compare(f, f2);
            case 5:
                KeyedItem firstKeyed = (KeyedItem) first;
                KeyedItem secondKeyed = (KeyedItem) second;
                return CommonUtils.compareValues(firstKeyed.key, secondKeyed.key);
            default:
                // Kinds 9 and 10, which RuleSnapshot uses, arrive here as well, so they share the
                // same fallback order.
                return ((Number) ComparatorSupport.fallback.invoke(first, second)).intValue();
        }
    }
}
