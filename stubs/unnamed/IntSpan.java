// Stand-in for the runtime's span of ints, from start (inclusive) to end (exclusive).
package unnamed;

public class IntSpan {
    public final int start;
    public final int end;

    public IntSpan(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
