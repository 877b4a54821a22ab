/*
 * Splits the end of an enqueued call in two: an error status still comes to onResponse, while
 * onFailure carries the Throwable that stopped any answer.
 */
package jaldalix.common.host;

/**
 * Hears the end of an enqueued call, on the executor's thread: onResponse for every HTTP answer
 * (check Response.isSuccessful()), onFailure when no answer came (I/O error, cancel, bad body).
 */
public interface Callback<T> {
    void onResponse(Call<T> call, Response<T> response);

    void onFailure(Call<T> call, Throwable t);
}
