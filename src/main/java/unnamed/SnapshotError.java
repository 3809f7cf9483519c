/*
 * Kinds of limit or consistency failure a snapshot can have.
 */
package unnamed;

public enum SnapshotError {
    RULE_LIMIT, SOURCE_LIMIT, DUPLICATE_SOURCES, JSON_LIMIT, ROUND_TRIP_MISMATCH
}
