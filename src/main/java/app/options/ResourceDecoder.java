package app.options;

import java.io.IOException;

import com.bumptech.glide.load.engine.Resource;

/**
 * Converts a source of type T into a Resource of Z at the given width and height.
 */
public interface ResourceDecoder<T, Z> {
  /**
   * Returns whether this decoder can decode the given source with the given options.
   */
  boolean handles(T source, Options options) throws IOException;

  /**
   * Decodes the source into a resource of the requested width and height.
   */
  Resource<Z> decode(T source, int width, int height, Options options)
      throws IOException;
}
