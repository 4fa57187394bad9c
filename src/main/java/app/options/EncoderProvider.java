package app.options;

import x1.Resource;

/**
 * An encoder of resources that also reports its strategy per options.
 */
public interface EncoderProvider<T> extends Encoder<Resource<T>> {
  EncodeStrategy getEncodeStrategy(Options options);
}
