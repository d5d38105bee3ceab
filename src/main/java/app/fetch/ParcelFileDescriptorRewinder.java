/*
 * Lets a ParcelFileDescriptor be read again from the beginning by seeking its file offset back to
 * 0. The descriptor sits in a Holder and is returned as is after each seek. The Factory builds one
 * rewinder per data object and reports ParcelFileDescriptor as its data class.
 */
package app.fetch;

import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import java.io.IOException;

/**
 * Allows rewinding a {@link ParcelFileDescriptor} for new reads by moving the cursor to 0.
 */
public final class ParcelFileDescriptorRewinder implements Rewinder<ParcelFileDescriptor> {

  public final Holder holder;

  public ParcelFileDescriptorRewinder(ParcelFileDescriptor parcelFileDescriptor) {
    holder = new Holder(parcelFileDescriptor);
  }

  @Override
  public final ParcelFileDescriptor rewind() throws IOException {
    ParcelFileDescriptor parcelFileDescriptor = holder.parcelFileDescriptor;
    try {
      // This moves the offset of the underlying file, which works only for seekable descriptors; a
      // pipe or socket fails with ErrnoException, which is rethrown as IOException.
      Os.lseek(parcelFileDescriptor.getFileDescriptor(), 0L, OsConstants.SEEK_SET);
    } catch (ErrnoException e) {
      throw new IOException(e);
    }
    // The same descriptor is returned, so the caller reads it from offset 0.
    return parcelFileDescriptor;
  }

  @Override
  public final void cleanup() {
    // Do nothing.
  }

  public static final class Holder {
    public final ParcelFileDescriptor parcelFileDescriptor;

    public Holder(ParcelFileDescriptor parcelFileDescriptor) {
      this.parcelFileDescriptor = parcelFileDescriptor;
    }
  }

  public static final class Factory implements Rewinder.Factory {

    @Override
    public final Rewinder build(Object data) {
      // Data of any other type fails here with a ClassCastException.
      ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) data;
      return new ParcelFileDescriptorRewinder(parcelFileDescriptor);
    }

    @Override
    public final Class<ParcelFileDescriptor> getDataClass() {
      return ParcelFileDescriptor.class;
    }
  }
}
