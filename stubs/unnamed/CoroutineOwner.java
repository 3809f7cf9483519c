// Stand-in for the UI runtime's owner of an awaited state: the source it is waiting on.
package unnamed;

public final class CoroutineOwner {
    public StateSource source;
}
