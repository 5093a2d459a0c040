/*
 * Receives either parsed data or a failure code and message from API calls.
 */
package unnamed;

public interface ResultCallback<T> {
    void onSuccess(T data);
    void onFailure(int fail, String msg);
}
