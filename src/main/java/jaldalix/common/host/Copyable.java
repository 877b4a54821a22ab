/*
 * Gives a second Call for the same request, since each Call is sent only once.
 */
package jaldalix.common.host;

/**
 * A call that gives a fresh copy of itself, to send the same request again.
 */
public interface Copyable {
    Call cloneCall();
}
