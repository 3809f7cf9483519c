/*
 * Two-value choice between a minimum and a maximum intrinsic measurement.
 */
package unnamed;

public enum IntrinsicSize {
    Min,
    Max
}
