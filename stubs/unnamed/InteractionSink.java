// Stand-in for the UI runtime's interaction source that can be emitted to.
package unnamed;

public interface InteractionSink {

    boolean tryEmit(Object interaction);
}
