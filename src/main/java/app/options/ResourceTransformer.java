/*
 * A Glide Key that can also turn a resource into one sized to a target width and height.
 */
package app.options;

import com.bumptech.glide.load.Key;
import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

public interface ResourceTransformer<T> extends Key {

  Resource<T> transform(
      Context context, Resource<T> resource, int outWidth, int outHeight);
}
