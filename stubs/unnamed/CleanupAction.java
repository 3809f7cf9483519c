// Stand-in for the UI runtime's disposal action: run once when an effect leaves.
package unnamed;

public interface CleanupAction {

    void run();
}
