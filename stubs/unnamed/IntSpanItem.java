// Stand-in for the runtime's item that covers a span of ints.
package unnamed;

public class IntSpanItem extends IntSpan {

    public IntSpanItem(int start, int end) {
        super(start, end);
    }
}
