// Stand-in for the UI runtime's press interaction.
package unnamed;

public final class PressStart {
}
