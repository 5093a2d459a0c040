/*
 * Fetches one word entry for the current user and passes its WordsList data to the callback.
 */
package unnamed;

import com.seldato.base.bean.WordsList;
import com.seldato.base.bean.WordsResponse;
import com.google.gson.Gson;

public class WordsApi extends BaseApi {

    public void getOneWord(final ResultCallback<WordsList> callback) {
        // There is no null-callback guard here, so callback must be non-null.
        if (!isNetworkAvailable()) {
            callback.onFailure(-1, "请检查网络连接");
            return;
        }
        params.put("uid", LoginManager.getUserInfo().getId());
        ApiClient.getInstance().post("/api/words/getOneWrods", params, ContextHolder.getContext(), new RequestListener() {
            @Override
            public void onSuccess(String data) {
                WordsResponse response = new Gson().fromJson(data, WordsResponse.class);
                if (response != null && response.isRet()) {
                    callback.onSuccess(response.getData());
                } else {
                    callback.onFailure(-1, "获取成语失败");
                }
            }
            @Override
            public void onFailure(int fail, String msg) {
                // Transport errors and rejected replies both end as -1 with the same message.
                callback.onFailure(-1, "获取成语失败");
            }
        });
    }
}
