package unnamed;

/** Whether the framework scope holds the system server ("system"), only "android", or neither. */
public enum ScopeCoverage {
    SYSTEM_SELECTED, ANDROID_ONLY, SYSTEM_MISSING
}
