// Stand-in for the UI runtime's column measure policy: the renderer leaves measuring to LinearLayout.
package unnamed;

import android.widget.LinearLayout;

public final class MeasurePolicyImpl {
    public final int arrangement;
    public final int alignment;

    public MeasurePolicyImpl(int arrangement, int alignment) {
        this.arrangement = arrangement;
        this.alignment = alignment;
    }

    void applyTo(LinearLayout view) {
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(arrangement | alignment);
    }
}
