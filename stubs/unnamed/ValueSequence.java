// Stand-in for kotlin-stdlib's Sequence.
package unnamed;

import kotlin.sequences.Sequence;

public interface ValueSequence extends Sequence<Object> {
}
