/*
 * Drives four Api classes with isNetworkAvailable forced false through anonymous subclasses, and
 * counts every answer, success or failure, on one raw callback.
 */
package com.fennomex.step;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.CoinHistoryApi;
import unnamed.PhoneLoginApi;
import unnamed.ResultCallback;
import unnamed.SportsApi;
import unnamed.WordsApi;

/** The Api classes with no network: the offline failure is their one answer, and nothing is sent. */
@RunWith(BackendTestRunner.class)
public class OfflineApiTest {

    @Test
    @SuppressWarnings("unchecked")
    public void offlineCallsAnswerOnce() throws Exception {
        // A real user id is created first, so getCoinHistory gets a valid uid even though nothing
        // should be sent.
        int uid = Screens.freshUser().id;
        AtomicInteger answers = new AtomicInteger();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                answers.incrementAndGet();
            }

            @Override
            public void onFailure(int fail, String msg) {
                answers.incrementAndGet();
            }
        };
        // Each of the four calls must answer exactly once from its network check.
        new CoinHistoryApi() { @Override public boolean isNetworkAvailable() { return false; } }.getCoinHistory(1, 10, uid, callback);
        new PhoneLoginApi() { @Override public boolean isNetworkAvailable() { return false; } }.loginByCode("13800000000", "0000", callback);
        new SportsApi() { @Override public boolean isNetworkAvailable() { return false; } }.getUserSports(callback);
        new WordsApi() { @Override public boolean isNetworkAvailable() { return false; } }.getOneWord(callback);
        // Waiting until no request runs lets any call that did go out answer too, so a sent
        // request would push the count past four.
        Waits.until(Screens::settled);
        assertEquals(4, answers.get());
    }
}
