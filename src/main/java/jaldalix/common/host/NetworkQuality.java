/*
 * Grades of network quality, from UNKNOWN through POOR up to EXCELLENT.
 */
package jaldalix.common.host;

public enum NetworkQuality {
    UNKNOWN, POOR, MODERATE, GOOD, EXCELLENT
}
