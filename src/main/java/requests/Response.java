package requests;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * A response body as received: its text, and the object read from that JSON text into
 * {@link #responseClass}, the expected type (none: only the text is kept).
 */
public class Response<T> {

    public Class<T> responseClass;
    public T result;
    private String text;

    public T parse(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            text = "";
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = inputStream.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        text = bytes.toString(StandardCharsets.UTF_8.name());
        return responseClass == null || text.isEmpty() ? null : new Gson().fromJson(text, responseClass);
    }

    public String getText() {
        return text;
    }
}
