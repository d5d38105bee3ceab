/*
 * Callback bound to one LoadData of a SourceGenerator. Each method first checks by identity that
 * the generator's current loadData is still this one, so results from a fetch the generator has
 * moved past are dropped. Failures go straight to the generator's LoadJob. Data the disk cache
 * strategy accepts is parked in dataToCache and the job is rescheduled so that startNext writes it
 * to cache; any other data is passed on at once.
 */
package app.loader;

import app.fetch.DataFetcher;
import app.model.ModelLoader;
import app.source.DataSource;
import app.source.Key;

final public class LoadCallbackAdapter implements DataFetcher.DataCallback<Object> {

    public final ModelLoader.LoadData loadData;
    public final SourceGenerator parent;

    public LoadCallbackAdapter(SourceGenerator sourceGenerator, ModelLoader.LoadData loadData) {
        this.parent = sourceGenerator;
        this.loadData = loadData;
    }

    @Override // app.fetch.DataFetcher.DataCallback
    public final void onLoadFailed(Exception exception) {
        SourceGenerator sourceGenerator = this.parent;
        ModelLoader.LoadData loadData = this.loadData;
        ModelLoader.LoadData current = sourceGenerator.loadData;

        if (current != null && current == loadData) {
            DataCacheKey key = sourceGenerator.currentKey;
            DataFetcher fetcher = loadData.fetcher;
            DataSource dataSource = fetcher.getDataSource();
            sourceGenerator.callback.onDataFetcherFailed(key, exception, fetcher, dataSource);
        }
    }

    @Override // app.fetch.DataFetcher.DataCallback
    public final void onDataReady(Object data) {
        SourceGenerator sourceGenerator = this.parent;
        ModelLoader.LoadData expected = this.loadData;
        ModelLoader.LoadData current = sourceGenerator.loadData;

        if (current != null && current == expected) {
            DiskCacheStrategy strategy = sourceGenerator.helper.strategy;
            // Null data is never cached; it is forwarded as a ready result with the source key.
            if (data != null && strategy.isDataCacheable(expected.fetcher.getDataSource())) {
                sourceGenerator.dataToCache = data;
                // Returning here leaves delivery to the rescheduled startNext, which writes the
                // data to cache and reads it back.
                sourceGenerator.callback.reschedule();
                return;
            }
            Key sourceKey = expected.sourceKey;
            DataFetcher fetcher = expected.fetcher;
            DataSource dataSource = fetcher.getDataSource();
            DataCacheKey key = sourceGenerator.currentKey;
            LoadJob callback = sourceGenerator.callback;
            callback.onDataFetcherReady(sourceKey, data, fetcher, dataSource, key);
        }
    }

}
