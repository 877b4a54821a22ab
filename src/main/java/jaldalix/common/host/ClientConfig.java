/*
 * Holds the client settings, built through Builder and copied field by field in the private
 * constructor; only the retry flag can change later, through setRetryEnabled. The fields are
 * package-private so code in this package reads them directly.
 */
package jaldalix.common.host;

/**
 * Settings of the network client: pool sizes, timeouts (seconds) and whether failed calls retry.
 * The core thread count sizes ClientManager's task pool.
 */
public class ClientConfig {
    final int coreThreads;
    final int maxThreads;
    final int coreConnections;
    final int maxConnections;
    final long connectTimeout;
    final long readTimeout;
    final long writeTimeout;
    /**
     * Volatile, so a change made through setRetryEnabled is seen by calls on other threads without
     * locking.
     */
    private volatile boolean retryEnabled;

    private ClientConfig(Builder b) {
        coreThreads = b.coreThreads;
        maxThreads = b.maxThreads;
        coreConnections = b.coreConnections;
        maxConnections = b.maxConnections;
        connectTimeout = b.connectTimeout;
        readTimeout = b.readTimeout;
        writeTimeout = b.writeTimeout;
        // The builder's retryOnFailure only seeds this flag; later changes to the builder do not
        // reach a built config.
        retryEnabled = b.retryOnFailure;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public void setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }

    public static class Builder {
        /**
         * Defaults: one core and one max thread; pool sizes and timeouts stay 0 unless set, and
         * retry is off.
         */
        private int coreThreads = 1;
        private int maxThreads = 1;
        private int coreConnections;
        private int maxConnections;
        private long connectTimeout;
        private long readTimeout;
        private long writeTimeout;
        private boolean retryOnFailure;

        /**
         * Values are stored as given; nothing checks that core does not exceed max or that either
         * is positive.
         */
        public Builder threadPool(int core, int max) {
            coreThreads = core;
            maxThreads = max;
            return this;
        }

        public Builder connectionPool(int core, int max) {
            coreConnections = core;
            maxConnections = max;
            return this;
        }

        public Builder connectTimeout(long seconds) {
            connectTimeout = seconds;
            return this;
        }

        public Builder readTimeout(long seconds) {
            readTimeout = seconds;
            return this;
        }

        public Builder writeTimeout(long seconds) {
            writeTimeout = seconds;
            return this;
        }

        public Builder retryOnFailure(boolean retry) {
            retryOnFailure = retry;
            return this;
        }

        public ClientConfig build() {
            return new ClientConfig(this);
        }
    }
}
