// Stand-in for the UI runtime's open-addressed map of semantics nodes: values in slots and one metadata
// byte a slot, 8 to a word, 0x80 for an empty slot and under 0x80 for an occupied one. The capacity is
// 8n - 1 and the last word is a spare, so a reader scans words 0 to length - 2.
package unnamed;

import java.util.Arrays;

public final class NodeMap {
    public final Object[] values;
    public final long[] metadata;

    public NodeMap(int capacity) {
        int words = (capacity | 7) / 8 + 1;
        values = new Object[words * 8 - 8 + 7];
        metadata = new long[words + 1];
        Arrays.fill(metadata, 0x8080808080808080L);
    }

    /** Puts value in slot and marks the slot occupied. */
    public void set(int slot, Object value) {
        values[slot] = value;
        metadata[slot >> 3] &= ~(0xffL << ((slot & 7) * 8));
    }
}
