package mediation.bid;

/**
 * The config of a request that sends a T.
 */
public final class DefaultRequestConfig<T> extends RequestConfig {
    private DefaultRequestConfig(Builder<T> builder) {
        super(builder);
    }

    public static final class Builder<T> extends RequestConfig.Builder {
        @Override
        public DefaultRequestConfig<T> build() {
            return new DefaultRequestConfig<>(this);
        }
    }
}
