// Stand-in for the UI runtime's cancelled-press interaction.
package unnamed;

public final class PressCancel {
    public final PressStart press;

    public PressCancel(PressStart press) {
        this.press = press;
    }
}
