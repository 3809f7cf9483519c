/*
 * Adapts either a SourceCollection or a ready Iterator to ValueSequence; kind, fixed by the
 * constructor used, decides whether iterator() builds a new SequenceIterator or returns the stored
 * one.
 */
package unnamed;

import java.util.Iterator;

public final class IterableWrapper implements ValueSequence {
    public final int kind;
    public final Object source;

    public IterableWrapper(Iterator it) {
        this.kind = 1;
        this.source = it;
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return new SequenceIterator(this);
            default:
                // Every call returns the same stored Iterator, so it can be walked only once.
                return (Iterator) this.source;
        }
    }

    public IterableWrapper(SourceCollection source) {
        this.kind = 0;
        this.source = source;
    }
}
