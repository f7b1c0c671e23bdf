package mediation.bid;

/**
 * How a request is made: its timeout in ms, how many ads it asks for, and how often a failed
 * request is tried again.
 */
public abstract class RequestConfig {
    private final int timeout;
    private final int count;
    private final int retries;

    protected RequestConfig(Builder builder) {
        timeout = builder.timeout;
        count = builder.count;
        retries = builder.retries;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getCount() {
        return count;
    }

    public int getRetries() {
        return retries;
    }

    public abstract static class Builder {
        private int timeout;
        private int count;
        private int retries;

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setRetries(int retries) {
            this.retries = retries;
            return this;
        }

        public abstract RequestConfig build();
    }
}
