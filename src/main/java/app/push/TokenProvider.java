package app.push;

import com.google.android.gms.tasks.Task;

/**
 * Supplies a token asynchronously and accepts a token listener.
 */
public interface TokenProvider {
    /**
     * The token arrives through the returned result, not as a direct value.
     */
    Task<String> getToken();
    void setTokenListener(TokenListener listener);
    interface TokenListener {
    }

    String getTopic();
}
