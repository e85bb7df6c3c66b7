/*
 * Loads an image from a URL through Glide but caches it under a separately supplied key, so
 * differing URLs can share one cached entry.
 */
package com.calnelor.go.common.extension

import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.util.Preconditions

class GlideUrlWithCacheKey
(private val url: String, private val cacheKey: String) : GlideUrl(url) {

    // Construction throws at once if either string is empty.
    init {
        Preconditions.checkNotNull(url)
        Preconditions.checkNotEmpty(url)
        Preconditions.checkNotNull(cacheKey)
        Preconditions.checkNotEmpty(cacheKey)
    }

    override fun getCacheKey(): String {
        return cacheKey
    }

    override fun toString(): String {
        return url
    }
}
