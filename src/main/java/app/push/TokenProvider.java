package app.push;

import tasks.AsyncResult;

/**
 * Supplies a token asynchronously and accepts a token listener.
 */
public interface TokenProvider {
    /**
     * The token arrives through the returned result, not as a direct value.
     */
    AsyncResult<String> getToken();
    void setTokenListener(TokenListener listener);
    interface TokenListener {
    }

    String getTopic();
}
