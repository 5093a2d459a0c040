/*
 * Fetches one page of a user's coin history and delivers the parsed list to a callback.
 * getCoinHistory writes uid, pageNum and pageSize into the inherited params map and posts it
 * through ApiClient. The listener then parses the reply with Gson into EarnDetailsResponse and
 * chooses between success and failure.
 */
package unnamed;

import com.seldato.base.bean.EarnDetailBean;
import com.seldato.base.bean.EarnDetailsResponse;
import com.google.gson.Gson;

import java.util.List;

public class CoinHistoryApi extends BaseApi {
    private String uidKey = "uid";

    public void getCoinHistory(int page, int pageSize, int uid, ResultCallback<List<EarnDetailBean>> callback) {

        // A null callback ends the call before any parameter is written or any request is sent.
        if (callback == null) {
            return;
        }
        if (isNetworkAvailable() == false) {
            callback.onFailure(-1, "请检查网络连接");
            return;
        }


        params.put(uidKey, uid);
        params.put("pageNum", page);

        params.put("pageSize", pageSize);
        String url = "/api/coin/myCoinsHistory";
        ApiClient.getInstance().post(url, params, ContextHolder.getContext(), new RequestListener() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                EarnDetailsResponse resp = gson.fromJson(response, EarnDetailsResponse.class);

                // Success needs a non-null parse and isRet() true. An empty body (Gson returns
                // null for it) or a false ret flag both give code -1 with a fixed message.
                if (resp != null && resp.isRet()) {
                    callback.onSuccess(resp.getData());
                } else {
                    callback.onFailure(-1, "获取金币明细失败");
                }

            }

            @Override
            public void onFailure(int code, String message) {
                // Transport failures pass straight through with the client's own code and message.
                callback.onFailure(code, message);

            }
        });
    }
}
