package unnamed;

/** The order MultiComparator gives kinds it has no case for. */
public final class ComparatorSupport {
    /** Orders rules by package name, then uid. */
    public static final TwoArgFunction fallback = (first, second) -> {
        AppRule firstRule = (AppRule) first;
        AppRule secondRule = (AppRule) second;
        int byPackage = firstRule.packageName.compareTo(secondRule.packageName);
        return byPackage != 0 ? byPackage : Integer.compare(firstRule.uid, secondRule.uid);
    };

    private ComparatorSupport() {
    }
}
