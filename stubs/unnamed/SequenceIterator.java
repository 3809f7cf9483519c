// Stand-in for the UI runtime's iterator over a wrapper's SourceCollection, from SequenceDefaults.initialValue.
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SequenceIterator implements Iterator<Object> {
    private final SourceCollection source;
    private int index = SequenceDefaults.initialValue;

    public SequenceIterator(IterableWrapper wrapper) {
        this.source = (SourceCollection) wrapper.source;
    }

    @Override
    public boolean hasNext() {
        return index < source.items.size();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return source.items.get(index++);
    }
}
