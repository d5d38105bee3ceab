package app.network;

import requests.Request;

import app.core.ContextHolder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Connection that serves responses from the app's assets instead of the network.
 *
 * The input stream is read from an asset file named after the simple class
 * name of the request + .txt
 */
public final class AssetUrlConnection extends HttpURLConnection {

    /**
     * Request
     */
    public final Request request;

    /**
     * Context
     */
    public final ContextHolder context;

    /**
     * @param request Request
     * @param context Context
     * @throws MalformedURLException MalformedURLException
     */
    public AssetUrlConnection(Request request, ContextHolder context) throws MalformedURLException {
        // The superclass needs some URL, but nothing is sent to it, because connect and disconnect
        // do nothing.
        super(new URL("http://www.placeholder.com"));
        this.request = request;
        this.context = context;
    }

    @Override
    public void disconnect() {
    }

    @Override
    public boolean usingProxy() {
        return false;
    }

    @Override
    public void connect() {
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // The asset name comes from the request's simple class name. A request class named
        // LoginRequest reads LoginRequest.txt, and a missing asset makes open throw an
        // IOException.
        String file = request.getClass().getSimpleName() + ".txt";
        return this.context.context.getAssets().open(file);
    }

    @Override
    public OutputStream getOutputStream() {
        // Each call returns a new Output instance, so bytes written through one stream are not
        // seen by the next.
        return new Output();
    }

    @Override
    public boolean getDoOutput() {
        return true;
    }
}
