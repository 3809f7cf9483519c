package unnamed;

import io.github.garranix.focusweave.policy.PolicySnapshot;

import java.util.List;

/** An installed application with every package that shares its uid. */
public final class PackageDetails extends InstalledApp {
    public final List packages;

    public PackageDetails(String packageName, int uid, String label, int targetSdk, boolean enabled, boolean system, List packages) {
        super(packageName, uid, label, targetSdk, enabled, system);
        this.packages = packages;
    }

    /** Null when the module can verify this package, else a short reason. */
    public String validationError() {
        if (!PolicySnapshot.validUid(uid)) {
            return "uid " + uid + " is not an app uid";
        }
        if (!PolicySnapshot.validPackage(packageName)) {
            return "invalid package name";
        }
        // The module leaves out a uid that several packages share.
        if (packages.size() != 1) {
            return "uid " + uid + " is shared by " + packages.size() + " packages";
        }
        return null;
    }
}
