package net.fennora.sytaren.ec.twinspace;

import java.util.List;

/**
 * Cache size of the twin space apps, and the end of clearing it.
 */
public interface TwinSpaceCacheCallback {
    void onTwinSpaceCacheInfo(List<TwinSpaceApp> appCacheList);

    void onTwinSpaceCacheClear();
}
