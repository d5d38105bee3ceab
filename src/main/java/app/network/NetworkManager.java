/*
 * Sends a Request over HttpURLConnection and fills in its response. execute builds the URL,
 * method, headers and JSON body, connects and copies response headers. It follows 301, 302, 303
 * and 307 through followRedirect, then lets the request parse the input stream, or the error
 * stream on failure. Redirect counts and response headers build up on the request itself. With
 * useAssets set, an AssetUrlConnection replaces the network and the status is taken as 200.
 */
package app.network;

import com.google.gson.GsonBuilder;

import requests.Request;

import app.core.ContextHolder;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;

import javax.net.ssl.HttpsURLConnection;

/**
 * NetworkManager
 */
public class NetworkManager {

    /**
     * When true, execute skips the network: the body comes from an asset named after the request's
     * class, no headers are copied and the response code is taken as 200.
     */
    public boolean useAssets = false;

    /**
     * Context
     */
    public ContextHolder context;

    /**
     * Timeout. Default is 0.
     */
    public int timeout;

    /**
     * Request queue
     */
    public final PriorityBlockingQueue<Request> requestQueue;

    /**
     * Retry queue
     */
    public final PriorityBlockingQueue<Request> retryQueue;

    /**
     * Max retries
     */
    public int maxRetries;

    /**
     * Network manager
     */
    public NetworkManager() {
        new RequestRegistry();
        this.timeout = 0;
        this.requestQueue = new PriorityBlockingQueue<>();
        this.retryQueue = new PriorityBlockingQueue<>();
        this.maxRetries = 10;

        // Every construction replaces the process-wide default cookie handler with a fresh, empty
        // CookieManager, so connections opened afterwards share it and cookies held by an earlier
        // handler are no longer used.
        CookieManager cookieManager = new CookieManager();
        CookieHandler.setDefault(cookieManager);
    }

    /**
     * Appends each value of each response header to the request's list for that name, creating
     * lists on first use and never clearing them, so calls for several connections, or two for one
     * connection, merge or repeat values.
     */
    public static void copyHeaders(Request request, HttpURLConnection connection) {
        final Map<String, List<String>> lst = connection.getHeaderFields();
        if(lst != null) {
            for(String key: lst.keySet()) {
                for(String val: lst.get(key)) {
                    List<String> items = (List<String>) request.responseHeaders.get(key);

                    if(items == null) {
                        items = new ArrayList<>();
                    }

                    items.add(val);

                    request.responseHeaders.put(key, items);
                }
            }
        }
    }

    /**
     * Builds a text with the method in brackets, the URL, the response code and the response text,
     * using an empty string when the request has no response.
     */
    public static void logResponse(Request request) {
        String method = request.getMethod();
        String url = request.getUrl();
        int code = request.responseCode;

        String log = "";
        log += "[" + method + "] ";
        log += url + "\n";
        log += "Response Code: " + code + "\n";
        log += (request.response != null ? request.response.getText() : "") + "\n";
    }

    /**
     * Follows one redirect hop and recurses while the new hop answers 301, 302, 303 or 307,
     * returning the last connection opened; each intermediate hop is disconnected once its
     * successor exists.
     */
    public final HttpURLConnection followRedirect(Request request, HttpURLConnection connection, int responseCode) throws IOException {
        String location = connection.getHeaderField("Location");

        URL orig = connection.getURL();
        URL next = new URL(orig, location);

        copyHeaders(request, connection);

        // The count lives on the request and grows across the whole chain; it is checked only
        // after the hop connects, so the hop that pushes it past 10 is still sent before the
        // ProtocolException.
        request.redirectCount++;
        HttpURLConnection redir = (HttpURLConnection) new URL(next.toExternalForm()).openConnection();
        redir.setInstanceFollowRedirects(false);

        if(responseCode == 307) {
            // Response code 307 should be redirected using the same http method.
            // Otherwise, methods should be redirected using "GET"
            redir.setRequestMethod(connection.getRequestMethod());
        } else {
            redir.setRequestMethod("GET");
        }

        // Set RequestProperties.
        HashMap<String, String> hm = request.headers;
        Set<String> set = hm.keySet();
        for(String key: set) {
            String value = hm.get(key);
            redir.setRequestProperty(key, value);
        }

        // A 307 hop repeats the request, so its JSON body is sent again.
        if(responseCode == 307 && request.body != null && !request.body.isEmpty()) {
            // Only a 307 hop resends the body; 301, 302 and 303 become bodiless GETs. Opening the
            // output stream already connects this hop.
            redir.setDoOutput(true);
            redir.setRequestProperty("Content-Type", "application/json");
            BufferedOutputStream ouputs = new BufferedOutputStream(redir.getOutputStream());
            ouputs.write(new GsonBuilder().disableHtmlEscaping().create().toJson(request.body.content).getBytes());
            ouputs.flush();
            ouputs.close();
        }

        redir.connect();
        responseCode = redir.getResponseCode();

        // Response Headers
        copyHeaders(request, redir);

        if(request.redirectCount > 10) { // Max redirections
            throw new ProtocolException("NGSNetworkManager: Too many redirections");
        }

        if(responseCode == 307
                || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                || responseCode == HttpURLConnection.HTTP_MOVED_PERM
                || responseCode == HttpURLConnection.HTTP_SEE_OTHER) {
            HttpURLConnection nextHop = followRedirect(request, redir, responseCode);
            redir.disconnect();
            redir = nextHop;
        }

        return redir;
    }

    /**
     * Makes a single attempt per call: i takes the incremented request.attempts, so with attempts
     * starting at 0 it becomes 1 and the loop ends after the first pass. Returns true once a
     * response is parsed, false after any exception.
     */
    public final boolean execute(Request request) {
        boolean success = false;
        int i = 0;
        // The loop counter follows the request's attempt count.
        for(; !success && i < 1; ) {
            try {
                // The request's own timeout applies to both connecting and reading, not this
                // manager's timeout field; 0 means no timeout for HttpURLConnection.
                int timeout = request.timeout;

                i = ++request.attempts;
                String url1 = request.buildUrl();
                URL url = new URL(url1);
                HttpURLConnection connection;

                if(!this.useAssets) {
                    connection = (HttpURLConnection) url.openConnection();
                } else {
                    connection = new AssetUrlConnection(request, this.context);
                }

                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
                connection.setDoInput(true);
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod(request.getMethod());

                // Set RequestProperties.
                HashMap<String, String> hm = request.headers;
                Set<String> set = hm.keySet();
                for(String key: set) {
                    String value = hm.get(key);
                    connection.setRequestProperty(key, value);
                }

                String data = null;
                request.toString();

                // Content-Type
                if(request.body != null) {
                    // Content-Type is JSON whenever a body object exists, even an empty one, while
                    // the body itself is written only when non-empty.
                    data = "application/json";
                }

                if(data != null) {
                    connection.addRequestProperty("Content-Type", data);
                }

                if(connection instanceof HttpsURLConnection) {
                    HttpsURLConnection secureConnection = (HttpsURLConnection) connection;
                }

                if(request.body != null
                        && !request.body.isEmpty()) {
                    connection.setDoOutput(true);

                    String encoded = "";
                    long contentLength = 0;
                    if(request.body != null
                            && !request.body.isEmpty()) {
                        encoded = new GsonBuilder().disableHtmlEscaping().create().toJson(request.body.content);
                        // Content-Length is the byte count of the JSON text in the platform
                        // charset; for example, {"a":1} gives 7.
                        contentLength = encoded.getBytes().length;
                    }
                    connection.addRequestProperty("Content-Length", contentLength + "");
                    BufferedOutputStream ouputs = new BufferedOutputStream(connection.getOutputStream());

                    if(request.body != null
                            && !request.body.isEmpty()) {
                        encoded = new GsonBuilder().disableHtmlEscaping().create().toJson(request.body.content);
                        try {
                            ouputs.write(encoded.getBytes());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    ouputs.flush();
                    ouputs.close();
                }

                if(!this.useAssets) {
                    connection.connect();

                    if(connection instanceof HttpsURLConnection) {
                        HttpsURLConnection secureConnection = (HttpsURLConnection) connection;
                        secureConnection.getServerCertificates();
                    }

                    // Response Headers
                    copyHeaders(request, connection);
                }

                int responseCode = 200;
                if(!this.useAssets) {
                    responseCode = connection.getResponseCode();
                }

                // If the response code is 30X, then we are going to manually redirect here.
                if(((responseCode == 307)
                        || (responseCode == HttpURLConnection.HTTP_MOVED_TEMP)
                        || (responseCode == HttpURLConnection.HTTP_MOVED_PERM)
                        || (responseCode == HttpURLConnection.HTTP_SEE_OTHER))) {
                    connection = followRedirect(request, connection, responseCode);
                    responseCode = connection.getResponseCode();
                }

                request.responseCode = responseCode;

                try {
                    // getInputStream throws for HTTP status 400 and above, which sends control to
                    // the catch that parses the error stream.
                    request.parseResponse(connection.getInputStream());
                    NetworkManager.logResponse(request);
                } catch(Exception e) {
                    InputStream inputStream = connection.getErrorStream();
                    try {
                        // An error response is created, with the request's error class, only when
                        // the request has none yet; its parsed result replaces any earlier one.
                        if(request.errorResponse == null) {
                            request.errorResponse = request.createErrorResponse();
                            request.errorResponse.responseClass = request.getErrorClass();
                        }

                        if(request.errorResponse != null) {
                            request.errorResponse.result = request.errorResponse.parse(inputStream);
                        }
                    } catch(Exception parseException) {
                        parseException.printStackTrace();
                        throw parseException;
                    }
                    // The original exception is rethrown after the error body is parsed, so the
                    // outer catch records it and execute returns false; a failure while parsing is
                    // rethrown instead.
                    throw e;
                } finally {
                    // Runs whether parsing succeeds or fails, disconnecting the connection the
                    // response was read from, which is the final redirect hop when one was
                    // followed.
                    connection.disconnect();
                }
                return true;
            } catch(Exception e) {
                request.exception = e;

                String method = request.getMethod();
                String url = request.getUrl();
                String error = request.errorResponse != null ? request.errorResponse.getText() : null;
                Throwable th = null;
                if(request.exception != null) {
                    th = request.exception;
                }

                boolean connectTimeout = false;
                if(th != null && th instanceof SocketTimeoutException) {
                    connectTimeout = true;
                }

                // A stack trace is printed only when no error body text was obtained, which marks
                // a network or request failure rather than a server error reply.
                if((error == null || !(error.length() > 0))) {
                    // Network or Request Error
                    th.printStackTrace();
                }

                success = false;
            }
        }
        return success;
    }
}
