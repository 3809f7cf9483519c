// Stand-in for the UI runtime's receiver of an awaited result.
package unnamed;

public final class ResultSink {
    public Object value;

    public void accept(Object value) {
        this.value = value;
    }
}
