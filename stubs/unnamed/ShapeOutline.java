// Stand-in for the UI runtime's outline: the shape a layout draws or clips to.
package unnamed;

public abstract class ShapeOutline {
}
