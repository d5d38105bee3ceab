package app.network;

import java.io.ByteArrayOutputStream;

/**
 * Where a request body goes when answers come from assets: it is kept here and sent nowhere.
 */
public class Output extends ByteArrayOutputStream {
}
