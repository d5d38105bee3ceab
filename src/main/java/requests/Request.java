package requests;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import network.JsonBody;

/**
 * Base of the app's HTTP requests. NetworkManager reads from it what to send (method, URL with its
 * query parameters, headers, JSON body, timeout) and writes back what it got (status, headers, the
 * parsed response or the error response, the failure). The request queues order requests by id.
 *
 * @param <T> the type the response body is read into
 * @param <E> the type of the error response
 */
public abstract class Request<T, E> implements Comparable<Request<?, ?>> {

    public final HashMap<String, String> headers = new HashMap<>();
    public final HashMap<String, List<String>> responseHeaders = new HashMap<>();
    public JsonBody body;
    public Response<T> response;
    public Response<E> errorResponse;
    public Exception exception;
    public int responseCode;
    public int attempts;
    public int redirectCount;
    /** Connect and read timeout in milliseconds; 0 waits indefinitely. */
    public int timeout;

    private final Class<T> responseClass;
    private final Map<String, String> urlParams = new LinkedHashMap<>();
    private int requestId;

    protected Request(Class<T> responseClass) {
        this.responseClass = responseClass;
    }

    /** The URL without its query parameters. */
    public abstract String getUrl();

    public abstract String getMethodName();

    /** Delivers the failure of a request that got no usable response. */
    public abstract void deliverEmptyError();

    /** Called once the response is parsed: delivers it and logs it. */
    public abstract void logResponse();

    public String getMethod() {
        return getMethodName();
    }

    /** Adds a query parameter; a null value is left out. */
    public void addParam(String key, String value) {
        if (value != null) {
            urlParams.put(key, value);
        }
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    public JsonBody getBody() {
        return body;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public String buildUrl() throws UnsupportedEncodingException {
        StringBuilder url = new StringBuilder(getUrl());
        char separator = url.indexOf("?") < 0 ? '?' : '&';
        for (Map.Entry<String, String> param : urlParams.entrySet()) {
            url.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            separator = '&';
        }
        return url.toString();
    }

    public void parseResponse(InputStream inputStream) throws IOException {
        Response<T> parsed = new Response<>();
        parsed.responseClass = responseClass;
        parsed.result = parsed.parse(inputStream);
        response = parsed;
    }

    public Response<E> createErrorResponse() {
        return new Response<>();
    }

    /** The type an error body is read into; the app's errors carry no fields, so none is read. */
    public Class<E> getErrorClass() {
        return null;
    }

    @Override
    public int compareTo(Request<?, ?> other) {
        return Integer.compare(requestId, other.requestId);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " #" + requestId + " " + getMethod() + " " + getUrl();
    }
}
