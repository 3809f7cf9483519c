// Stand-in for the UI runtime's session state: the job of the running session, or null.
package unnamed;

public final class StateHandle {
    public JobHandle job;
}
