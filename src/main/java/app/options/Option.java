/*
 * A named setting with a default value and a hook that writes it into a disk-cache digest. Options
 * are equal only when their key strings match, so two options sharing a key but holding different
 * defaults or updaters count as the same map entry in Options. update encodes the key once in
 * Key.CHARSET and hands those bytes and the value to the updater. Options made through forKey use
 * a shared updater that writes nothing, so they never change a cache key.
 */
package app.options;

import com.bumptech.glide.load.Key;
import java.security.MessageDigest;

public final class Option<T> {
  private final CacheKeyUpdater<T> updater;
  private final T value;
  private final String key;

  /**
   * Filled on first use by getKeyBytes. If two threads race, each computes equal bytes from the
   * same key, and the volatile write makes the stored array visible to other threads.
   */
  private volatile byte[] keyBytes;

  public static <T> Option<T> of(String key, T value, CacheKeyUpdater<T> updater) {
    return new Option<T>(key, value, updater);
  }

  private Option(String key, T value, CacheKeyUpdater<T> updater) {
    // Glide's checkNotEmpty rejects a null or empty key, because the key alone decides equality
    // and hashing.
    this.key = com.bumptech.glide.util.Preconditions.checkNotEmpty(key);
    this.value = value;
    this.updater = com.bumptech.glide.util.Preconditions.checkNotNull(updater);
  }

  public static <T> Option<T> forKey(String key,
      T defaultValue) {
    return new Option<T>(key, defaultValue, Option.<T>noOpUpdater());
  }

  public static <T> Option<T> forKey(String key) {
    return new Option<T>(key, /* defaultValue= */ null, Option.<T>noOpUpdater());
  }

  @SuppressWarnings("unchecked")
  private static <T> CacheKeyUpdater<T> noOpUpdater() {
    // The shared updater ignores its arguments, so one instance can serve every type parameter.
    return (CacheKeyUpdater<T>) NO_OP_UPDATER;
  }

  public T getValue() {
    return value;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Option) {
      Option<?> other = (Option<?>) o;
      // Only the key is compared. The default value and the updater play no part in equality.
      return key.equals(other.key);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return "Option{"
        + "key='"
        + key
        + '\''
        + '}';
  }

  private static final CacheKeyUpdater<Object> NO_OP_UPDATER = new CacheKeyUpdater<Object>() {
    @Override
    public void update(
        byte[] keyBytes,
        Object value, MessageDigest messageDigest) {
      // Do nothing.
    }
  };

  public void update(T value, MessageDigest messageDigest) {
    updater.update(getKeyBytes(), value, messageDigest);
  }

  private byte[] getKeyBytes() {
    if (keyBytes == null) {
      keyBytes = key.getBytes(Key.CHARSET);
    }
    return keyBytes;
  }

  public interface CacheKeyUpdater<T> {
    void update(byte[] keyBytes,
        T value, MessageDigest messageDigest);
  }
}
