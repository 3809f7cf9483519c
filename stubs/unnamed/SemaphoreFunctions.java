// Stand-in for kotlinx-coroutines' semaphore constants.
package unnamed;

public final class SemaphoreFunctions {
    public static final int SEGMENT_SIZE = 16;

    private SemaphoreFunctions() {
    }
}
