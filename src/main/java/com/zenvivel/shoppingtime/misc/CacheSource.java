package com.zenvivel.shoppingtime.misc;

/**
 * Enum identifying the cache source
 */
public enum CacheSource {
    /**
     * Where shop data came from: nowhere, the local file cache, or the web service.
     */
    No, FromFile, FromWeb
}
