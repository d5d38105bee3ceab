/*
 * Fetches a model's source data and can route it through the data disk cache. startNext first
 * handles any dataToCache left by LoadCallbackAdapter: it writes that data under a DataCacheKey
 * built from the source key and signature, then reads it back through a DataCacheGenerator.
 * Otherwise it walks the helper's LoadData list from the stored index and starts the first entry
 * that is cacheable or has a load path. Results from the cache generator come back through the two
 * FetcherReadyCallback methods.
 */
package app.loader;

import android.os.SystemClock;
import android.util.Log;

import app.binding.include.DaoImpl;
import app.fetch.DataFetcher;
import app.model.ModelLoader;
import app.source.DataSource;
import app.source.Encoder;
import app.source.Key;
import app.util.LogTime;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

final public class SourceGenerator implements DataFetcherGenerator, DataFetcherGenerator.FetcherReadyCallback {

    public DataCacheGenerator cacheGenerator;

    public final LoadJob callback;
    public DataCacheKey currentKey;

    public Object dataToCache;
    public final DecodeHelper<?> helper;

    public volatile ModelLoader.LoadData<?> loadData;
    public int index;

    public SourceGenerator(DecodeHelper decodeHelper, LoadJob loadJob) {
        this.helper = decodeHelper;
        this.callback = loadJob;
    }

    @Override // app.loader.DataFetcherGenerator
    final public boolean startNext() {
        if (this.dataToCache != null) {
            Object obj = this.dataToCache;
            // Cleared before encoding so the same data is never written twice, even if the write
            // throws.
            this.dataToCache = null;
            int multiplier = LogTime.multiplier;
            SystemClock.elapsedRealtimeNanos();

            try {
                Encoder encoder = this.helper.getSourceEncoder(obj);
                DaoImpl dataCacheWriter = new DaoImpl(encoder, 12, obj, this.helper.options);
                this.currentKey = new DataCacheKey(this.loadData.sourceKey, this.helper.signature);

                this.helper.diskCache.getDiskCache().put(this.currentKey, dataCacheWriter);

                if (Log.isLoggable("SourceGenerator", 2)) {
                    Objects.toString(this.currentKey);
                    obj.toString();
                    encoder.toString();
                    SystemClock.elapsedRealtimeNanos();
                }
            } finally {
                // In a finally block so the source fetcher is released whether or not the disk
                // write succeeds.
                this.loadData.fetcher.cleanup();
            }

            // The data is read back from the cache with this object as callback, so delivery
            // reports the cached copy.
            this.cacheGenerator = new DataCacheGenerator(Collections.singletonList(this.loadData.sourceKey), this.helper, this);
        }
        if (this.cacheGenerator != null && this.cacheGenerator.startNext()) {
            return true;
        }

        this.cacheGenerator = null;
        // Cleared so cancel has nothing to cancel if no further entry starts.
        this.loadData = null;

        boolean started = false;
        while (!started && index < helper.getLoadData().size()) {
            List loadDataList = helper.getLoadData();
            int i = index;
            index = i + 1;

            ModelLoader.LoadData next = (ModelLoader.LoadData) loadDataList.get(i);
            this.loadData = next;

            // An entry is started if its data can be cached (it will be decoded from the cache
            // later) or if it can be decoded directly.
            if (loadData != null && (helper.strategy.isDataCacheable(loadData.fetcher.getDataSource())  ||  helper.getLoadPath(loadData.fetcher.getDataClass()) != null)) {
                started = true;
                this.loadData.fetcher.loadData(helper.priority, new LoadCallbackAdapter(this, this.loadData));
            }
        }

        return started;
    }

    @Override // app.loader.DataFetcherGenerator.FetcherReadyCallback
    public final void onDataFetcherFailed(Key key, Exception exc, DataFetcher<?> dataFetcher, DataSource dataSource) {
        // Both callbacks replace the cache generator's data source with the source fetcher's own,
        // so the job sees where the data first came from.
        this.callback.onDataFetcherFailed(key, exc, dataFetcher, this.loadData.fetcher.getDataSource());
    }

    @Override // app.loader.DataFetcherGenerator.FetcherReadyCallback
    public final void onDataFetcherReady(Key key, Object obj, DataFetcher<?> dataFetcher, DataSource dataSource, Key key2) {
        this.callback.onDataFetcherReady(key, obj, dataFetcher, this.loadData.fetcher.getDataSource(), key);
    }

    @Override // app.loader.DataFetcherGenerator
    public final void cancel() {
        ModelLoader.LoadData<?> current = this.loadData;

        if (current != null) {
            current.fetcher.cancel();
        }
    }
}
