package app.options;

import android.content.Context;

import x1.Resource;

/**
 * Extends Key, so each transformation also contributes to cache keys.
 */
public interface ResourceTransformer<T> extends Key {

  Resource<T> transform(
      Context context, Resource<T> resource, int outWidth, int outHeight);
}
