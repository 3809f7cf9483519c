// Stand-in for the UI runtime's padding values, in dp.
package unnamed;

public interface ContentPadding {
    float calculateLeftPadding(LayoutDir layoutDirection);

    float calculateRightPadding(LayoutDir layoutDirection);

    float calculateTopPadding();

    float calculateBottomPadding();
}
