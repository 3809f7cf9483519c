/*
 * Tests FinalDiagnostics with a clock read from the mutable now field and a sink that records each
 * emitted line and ignores its warning argument. The tests cover reporting each stage and class
 * pair once per interval, the 64-pair limit, how far the root-cause search follows causes, and
 * that neither warn nor installed lets an exception out.
 */
package io.github.garranix.focusweave.hook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.github.garranix.focusweave.hook.FinalDiagnostics.Stage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class FinalDiagnosticsTest {

    private long now = 10_000L;
    private final List<String> lines = new ArrayList<>();
    private final FinalDiagnostics diagnostics = new FinalDiagnostics(() -> now, (warning, line) -> lines.add(line));

    @Test
    public void reportsEachPairOncePerInterval() {
        diagnostics.warn(Stage.PARSE, new IllegalStateException());
        // At 59999 ms after the first report, the same PARSE and IllegalStateException pair stays
        // silent, while a new class or a new stage is reported.
        now = 69_999L;
        diagnostics.warn(Stage.PARSE, new IllegalStateException());
        diagnostics.warn(Stage.PARSE, new IllegalArgumentException());
        diagnostics.warn(Stage.PREF, new IllegalStateException());
        assertEquals(3, lines.size());
        // Exactly 60000 ms after the first report, the pair is reported again. A clock that jumps
        // back to 5 reports it once more, which makes five lines.
        now = 70_000L;
        diagnostics.warn(Stage.PARSE, new IllegalStateException());
        now = 5L;
        diagnostics.warn(Stage.PARSE, new IllegalStateException());
        assertEquals(5, lines.size());
        assertEquals("stage=PARSE class=java.lang.IllegalStateException"
                + " rootcauseClass=java.lang.IllegalStateException", lines.get(4));
    }

    @Test
    public void tracksAtMost64Pairs() {
        Throwable[] kinds = {new RuntimeException(), new IllegalStateException(), new IllegalArgumentException(),
            new NullPointerException(), new ArithmeticException(), new UnsupportedOperationException()};
        for (Stage stage : Stage.values()) {
            for (Throwable kind : kinds) {
                diagnostics.warn(stage, kind);
            }
        }
        // Stage.values()[11] exists, so the loops warn for at least 72 distinct pairs, yet only 64
        // lines come out.
        assertEquals(64, lines.size());
        now += 60_000L;
        diagnostics.warn(Stage.values()[11], kinds[5]);
        diagnostics.warn(Stage.ACCESS, kinds[0]);
        assertEquals(65, lines.size());
    }

    @Test
    public void rootCauseFollowsAtMostEightCauses() {
        Throwable chain = new IllegalArgumentException("ninth");
        chain = new IllegalStateException("eighth", chain);
        // The IllegalStateException sits exactly eight causes below the outermost of the eight
        // RuntimeException wrappers, so the search reports it and never reaches the
        // IllegalArgumentException beneath.
        for (int index = 0; index < 8; index++) {
            chain = new RuntimeException(chain);
        }
        diagnostics.warn(Stage.ACCESS, chain);
        // A cause that points to itself ends the search at the throwable's own anonymous class.
        Throwable cyclic = new RuntimeException() {
            @Override
            public synchronized Throwable getCause() {
                return this;
            }
        };
        diagnostics.warn(Stage.CONTEXT, cyclic);
        assertTrue(lines.get(0).endsWith("rootcauseClass=java.lang.IllegalStateException"));
        assertTrue(lines.get(1).endsWith("rootcauseClass=" + cyclic.getClass().getName()));
    }

    @Test
    public void neverThrows() {
        FinalDiagnostics failing = new FinalDiagnostics(() -> now, (warning, line) -> {
            throw new IllegalStateException(line);
        });
        // Exceptions thrown by the failing sink do not escape. A null stage or null throwable
        // produces no line, and a second installed call adds nothing.
        failing.installed();
        failing.warn(Stage.PM_VERIFY, new RuntimeException());
        diagnostics.warn(null, new RuntimeException());
        diagnostics.warn(Stage.PM_VERIFY, null);
        diagnostics.installed();
        diagnostics.installed();
        assertEquals(1, lines.size());
        assertEquals("Hooks installed", lines.get(0));
    }
}
