/*
 * Passes each request through unchanged; peekBody buffers up to 1 MiB of the response without
 * consuming it, and that copy is discarded.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Response response = chain.proceed(request);
        response.peekBody(1024 * 1024);

        return response;
    }
}
