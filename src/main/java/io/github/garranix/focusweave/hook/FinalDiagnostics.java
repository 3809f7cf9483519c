/*
 * Rate-limits warnings keyed by stage and exception class, and emits a one-time "installed"
 * notice, passing each line to a Sink with a flag that tells a warning from info. The same key is
 * written at most once per interval, measured by an injectable Clock. Both public methods are
 * synchronized and swallow every Throwable, so a failing clock or sink never reaches the caller.
 */
package io.github.garranix.focusweave.hook;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

final class FinalDiagnostics {
    public enum Stage {
        ACCESS,
        HOOK_FROM_GAIN,
        HOOK_FRAMEWORK_LOSS,
        PREF,
        PARSE,
        CONTEXT,
        PM_VERIFY,
        RULE_ISOLATED,
        RECEIVER,
        FROM_GAIN,
        FIELD_WRITE,
        FRAMEWORK_LOSS
    }

    public interface Clock {
        long now();
    }

    public interface Sink {
        void write(boolean warning, String message);
    }

    /**
     * Minimum gap between two writes of the same key, in clock units; with the default clock these
     * are milliseconds of elapsed realtime.
     */
    private static final long INTERVAL_MS = 60_000L;
    /**
     * Cap on distinct keys remembered. Entries are never removed, so once the cap is reached,
     * warnings with new keys are dropped while known keys are still rate-limited.
     */
    private static final int MAX_KEYS = 64;
    private final Clock clock;
    private final Sink sink;
    private final Map<String, Long> last = new HashMap<>();
    private boolean installed;

    public FinalDiagnostics(Sink sink) {
        this(SystemClock::elapsedRealtime, sink);
    }

    public FinalDiagnostics(Clock clock, Sink sink) {
        this.clock = clock;
        this.sink = sink;
    }

    public synchronized void installed() {
        try {
            if (!installed) {
                installed = true;
                sink.write(false, "Hooks installed");
            }
        } catch (Throwable ignored) {
        }
    }

    public synchronized void warn(Stage stage, Throwable throwable) {
        try {
            if (throwable == null || stage == null) {
                return;
            }
            String key = stage.name() + ":" + throwable.getClass().getName();
            long now = clock.now();
            Long previous = last.get(key);
            // The now >= previous test handles a clock that goes backwards: the key is then
            // written again and its time reset. Example: previous 10_000 and now 50_000 gives a
            // gap of 40_000, which is under 60_000, so nothing is written; now 70_000 is written.
            if (previous != null && now >= previous && now - previous < INTERVAL_MS) {
                return;
            }
            if (previous == null && last.size() >= MAX_KEYS) {
                return;
            }
            last.put(key, now);
            Throwable root = throwable;
            // Follows at most eight getCause links and stops on null or a self-referencing cause,
            // so a cause cycle cannot loop forever.
            for (int i = 0; i < 8; i++) {
                Throwable cause = root.getCause();
                if (cause == null || cause == root) {
                    break;
                }
                root = cause;
            }
            // Only class names are written, never exception messages or stack traces.
            sink.write(true, "stage=" + stage.name()
                    + " class=" + throwable.getClass().getName()
                    + " rootcauseClass=" + root.getClass().getName());
        } catch (Throwable ignored) {
        }
    }
}
