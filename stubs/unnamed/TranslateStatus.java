// Stand-in for the UI runtime's translate status.
package unnamed;

public enum TranslateStatus {
    SHOW_ORIGINAL,
    SHOW_TRANSLATED
}
