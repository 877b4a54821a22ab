/*
 * Joins cancel and copy to sending; isExecuted tells whether the single send has happened, and
 * cloneCall gives another Call for a resend.
 */
package jaldalix.common.host;

/**
 * One request of a service method: sent once, by execute() on the caller's thread or by
 * enqueue() on the Retrofit's executor.
 */
public interface Call<T> extends Cancelable, Copyable {
    void enqueue(Callback<T> callback);

    Response<T> execute();

    boolean isExecuted();

    Request getRequest();

    void releaseResources();

    Object tag();
}
