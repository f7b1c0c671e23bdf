package app.ads.core.network.api.response;

/**
 * The ad server's answer: its HTTP code and its body, null when it sent none.
 */
public final class Response<T> {
    private final int responseCode;
    private final T data;

    public Response(int responseCode, T data) {
        this.responseCode = responseCode;
        this.data = data;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public T getData() {
        return data;
    }
}
