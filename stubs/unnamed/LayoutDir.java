// Stand-in for the UI runtime's layout direction.
package unnamed;

public enum LayoutDir {
    Ltr,
    Rtl
}
