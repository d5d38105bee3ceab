/*
 * Looks for an already transformed resource in the disk cache and starts loading it. Each
 * startNext call walks every pair of cache key and reachable resource class, builds a
 * ResourceCacheKey from that pair plus the helper's signature, size, transformation and options,
 * and asks the disk cache for a file. When a file exists, it tries that file's model loaders until
 * one yields LoadData with a load path, then starts that fetch with this object as the callback.
 * keyIndex, sourceIndex and loaderIndex live in fields, so a later call resumes where the last one
 * stopped. Results reach the LoadJob tagged RESOURCE_DISK_CACHE.
 */
package app.loader;

import com.bumptech.glide.Registry;

import app.cache.MultiClassKeyCache;
import app.fetch.DataFetcher;
import app.model.ModelLoader;
import app.model.ModelLoaderRegistry;
import app.source.DataSource;
import app.source.Key;
import app.source.Transformation;
import app.util.MultiClassKey;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final public class DiskCacheLoader implements DataFetcherGenerator, DataFetcher.DataCallback<Object> {

    public final LoadJob callback;
    public final DecodeHelper<?> helper;

    public List<ModelLoader<File, ?>> modelLoaders;
    public ResourceCacheKey cacheKey;

    public File cacheFile;

    public Key currentKey;

    /**
     * keyIndex and sourceIndex form a cursor over keys × resource classes; sourceIndex starts at
     * -1 so the first increment selects class 0 of key 0.
     */
    public int keyIndex;
    public int loaderIndex;
    public int sourceIndex = -1;
    /**
     * Volatile so that cancel, which may run on another thread, reads the fetch most recently
     * started.
     */
    public volatile ModelLoader.LoadData<?> loadData;

    public DiskCacheLoader(DecodeHelper decodeHelper, LoadJob loadJob) {
        this.helper = decodeHelper;
        this.callback = loadJob;
    }

    @Override // app.loader.DataFetcherGenerator
    final public boolean startNext() {
        ArrayList keys = helper.getCacheKeys();
        boolean isEmpty = keys.isEmpty();
        boolean started = false;
        if (isEmpty) {
            // No keys to check in cache.
            return false;
        }
        DecodeHelper<?> decodeHelper = helper;
        Registry registry = decodeHelper.glideContext.registry;
        Class modelClass = decodeHelper.model.getClass();
        Class<?> resourceClass = decodeHelper.resourceClass;
        Class<?> transcodeClass = decodeHelper.transcodeClass;
        // Look up the resource classes cached for this model, resource and transcode class.
        MultiClassKeyCache keyCache = registry.modelToResourceClassCache;
        // Borrows the shared reusable lookup key by taking it out of keyRef (another thread finds
        // null and allocates its own), refills its three classes and puts it back after the
        // lookup.
        MultiClassKey classKey = keyCache.keyRef.getAndSet(null);
        if (classKey == null) {
            classKey = new MultiClassKey(modelClass, resourceClass, transcodeClass);
        } else {
            classKey.first = modelClass;
            classKey.second = resourceClass;
            classKey.third = transcodeClass;
        }
        List resourceClasses;
        synchronized (keyCache.cache) {
            resourceClasses = keyCache.cache.getOrDefault(classKey, null);
        }
        keyCache.keyRef.set(classKey);
        if (resourceClasses == null) {
            // On a cache miss, collects each resource class that a decoder can make from any data
            // class the model loaders produce and that has a transcoder to transcodeClass, without
            // duplicates.
            ArrayList found = new ArrayList<>();
            resourceClasses = found;
            ModelLoaderRegistry loaderRegistry = registry.modelLoaderRegistry;
            ArrayList dataClasses;
            synchronized (loaderRegistry) {
                dataClasses = loaderRegistry.factory.getDataClasses(modelClass);
            }
            for (Class dataClass : (ArrayList<Class>) dataClasses) {
                for (Class registeredClass : (ArrayList<Class>) registry.decoderRegistry.getResourceClasses(dataClass, resourceClass)) {
                    if (!registry.transcoderRegistry.getTranscodeClasses(registeredClass, transcodeClass).isEmpty() && !found.contains(registeredClass)) {
                        found.add(registeredClass);
                    }
                }
            }
            MultiClassKeyCache resultCache = registry.modelToResourceClassCache;
            List unmodifiable = Collections.unmodifiableList(resourceClasses);
            synchronized (resultCache.cache) {
                // Stores the result under a fresh MultiClassKey, because the borrowed key is
                // mutated by later lookups and would corrupt the map entry.
                resultCache.cache.put(new MultiClassKey(modelClass, resourceClass, transcodeClass), unmodifiable);
            }
        }
        // With no load path this throws, except when the caller wants the File itself; then the
        // cache is simply skipped with false.
        if (resourceClasses.isEmpty()) {
            if (!File.class.equals(decodeHelper.transcodeClass)) {
                StringBuilder message = new StringBuilder("Failed to find any load path from ");
                message.append(String.valueOf(decodeHelper.model.getClass()));
                message.append(" to ");
                message.append(decodeHelper.transcodeClass);
                throw new IllegalStateException(message.toString());
            }
            return false;
        }
        while (true) {
            List loaders = this.modelLoaders;
            if (loaders != null && loaderIndex < loaders.size()) {
                this.loadData = null;
                // Tries the remaining loaders for the cached file in order; a loader counts only
                // if it builds LoadData whose data class has a load path, and the first such one
                // starts fetching.
                while (!started) {
                    if (!(loaderIndex < modelLoaders.size())) {
                        break;
                    }
                    List<ModelLoader<File, ?>> currentLoaders = this.modelLoaders;
                    int i = this.loaderIndex;
                    this.loaderIndex = i + 1;
                    ModelLoader modelLoader = (ModelLoader) currentLoaders.get(i);
                    File file = this.cacheFile;
                    decodeHelper = helper;
                    loadData = modelLoader.buildLoadData(file, decodeHelper.width, decodeHelper.height, decodeHelper.options);
                    if (loadData != null && (LoadPath) decodeHelper.getLoadPath(loadData.fetcher.getDataClass()) != null) {
                        loadData.fetcher.loadData(helper.priority, this);
                        started = true;
                    }
                }
                return started;
            }
            // Advances the cursor: with 2 keys and 3 classes it visits (0,0), (0,1), (0,2), (1,0),
            // (1,1), (1,2), then returns false once keyIndex reaches 2.
            this.sourceIndex = sourceIndex + 1;
            if (sourceIndex >= resourceClasses.size()) {
                this.keyIndex = keyIndex + 1;
                if (keyIndex >= keys.size()) {
                    return false;
                }
                this.sourceIndex = 0;
            }
            Key key = (Key) keys.get(keyIndex);
            Class cls = (Class) resourceClasses.get(sourceIndex);
            Transformation transformation = helper.getTransformation(cls);
            decodeHelper = helper;
            this.cacheKey = new ResourceCacheKey(decodeHelper.glideContext.arrayPool, key, decodeHelper.signature, decodeHelper.width, decodeHelper.height, transformation, cls, decodeHelper.options);
            File file = decodeHelper.diskCache.getDiskCache().get(cacheKey);
            this.cacheFile = file;
            // A hit records the matching key and the file's loaders and resets loaderIndex, so the
            // next loop pass enters the loader branch; a miss moves on to the next pair.
            if (file != null) {
                this.currentKey = key;
                this.modelLoaders = helper.glideContext.registry.getModelLoaders(file);
                this.loaderIndex = 0;
            }
        }
    }

    @Override // app.fetch.DataFetcher.DataCallback
    public final void onLoadFailed(Exception exception) {
        // Failure is reported against the resource cache key; success below reports the source key
        // and passes the cache key as the extra key.
        this.callback.onDataFetcherFailed(this.cacheKey, exception, this.loadData.fetcher, DataSource.RESOURCE_DISK_CACHE);
    }

    @Override // app.loader.DataFetcherGenerator
    public final void cancel() {
        ModelLoader.LoadData<?> current = this.loadData;
        if (current != null) {
            current.fetcher.cancel();
        }
    }

    @Override // app.fetch.DataFetcher.DataCallback
    public final void onDataReady(Object data) {
        this.callback.onDataFetcherReady(this.currentKey, data, this.loadData.fetcher, DataSource.RESOURCE_DISK_CACHE, this.cacheKey);
    }
}
