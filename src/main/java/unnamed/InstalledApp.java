/*
 * Immutable record of one app. PackageDetails extends it, and the row list makes placeholder
 * instances with targetSdk 0 and both flags false for rules whose app is gone.
 */
package unnamed;

/** One installed application as the manager lists it. */
public class InstalledApp {
    public final String packageName;
    public final int uid;
    public final String label;
    public final int targetSdk;
    public final boolean enabled;
    public final boolean system;

    public InstalledApp(String packageName, int uid, String label, int targetSdk, boolean enabled, boolean system) {
        this.packageName = packageName;
        this.uid = uid;
        this.label = label;
        this.targetSdk = targetSdk;
        this.enabled = enabled;
        this.system = system;
    }
}
