package app.fetch;

import android.content.ContentResolver;
import android.net.Uri;

import app.load.DataSource;
import com.bumptech.glide.Priority;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Reads a Uri through a ContentResolver; subclasses decide how the data is opened and closed.
 */
public abstract class UriFetcher<T> implements DataFetcher<T> {

  public T data;
  public final ContentResolver resolver;
  public final Uri uri;

  public UriFetcher(ContentResolver resolver, Uri uri) {
    this.resolver = resolver;
    this.uri = uri;
  }

  /**
   * Opens the data.
   *
   * @param resolver The ContentResolver to use in order to access the data.
   * @param uri The Uri to fetch data from.
   */
  public abstract Object openData(ContentResolver resolver, Uri uri) throws FileNotFoundException;

  /**
   * Closes the data.
   *
   * @param data The data to close.
   */
  public abstract void closeData(T data) throws IOException;

  @Override
  public final void loadData(Priority priority, DataCallback<? super T> callback) {
    try {
      // Only FileNotFoundException becomes a load failure; other exceptions from openData
      // propagate.
      T result = (T) openData(resolver, uri);
      // Kept before the callback so cleanup can close it.
      data = result;
      callback.onDataReady(result);
    } catch (FileNotFoundException e) {
      callback.onLoadFailed(e);
    }
  }

  @Override
  public final void cleanup() {
    // Null if opening failed or loading never ran, so nothing is closed.
    if (data != null) {
      try {
        closeData(data);
      } catch (IOException ignored) {
        // Ignored.
      }
    }
  }

  @Override
  public final void cancel() {
    // Do nothing.
  }

  @Override
  public final DataSource getDataSource() {
    return DataSource.LOCAL;
  }
}
