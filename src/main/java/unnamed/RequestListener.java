/*
 * Callback pair for ApiClient.post; the failure codes are -1 or -2.
 */
package unnamed;

public interface RequestListener {
    void onSuccess(String body);

    void onFailure(int code, String errorMsg);
}
