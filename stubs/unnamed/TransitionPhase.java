// Stand-in for the UI runtime's enter/exit transition phase.
package unnamed;

public enum TransitionPhase {
    PreEnter,
    Visible,
    PostExit
}
