/*
 * A Glide Key that maps Option objects to chosen values. When no entry exists, a lookup falls back
 * to the option's own default. updateDiskCacheKey feeds each stored entry, in the map's index
 * order, through that option's updater. equals and hashCode delegate to the map, so two Options
 * objects holding the same entries match as cache keys.
 */
package app.options;

import com.bumptech.glide.load.Key;
import java.security.MessageDigest;

public final class Options implements Key {
  private final androidx.collection.ArrayMap<Option<?>, Object> values = new com.bumptech.glide.util.CachedHashCodeArrayMap<>();

  @SuppressWarnings("unchecked")
  private static <T> void updateOption(
      Option<T> option, Object value, MessageDigest messageDigest) {
    // The map stores values as Object. put's signature ties each value to its option's type, which
    // is what this cast relies on.
    option.update((T) value, messageDigest);
  }

  @SuppressWarnings("unchecked")
  public <T> T get(Option<T> option) {
    // containsKey is checked instead of testing for null. An explicitly stored null is returned as
    // null and does not fall back to the default.
    return values.containsKey(option) ? (T) values.get(option) : option.getValue();
  }

  public void putAll(Options options) {
    // Entries from the other Options replace any existing entries with an equal key.
    values.putAll((androidx.collection.SimpleArrayMap<Option<?>, Object>) options.values);
  }

  public <T> Options put(Option<T> option, T value) {
    values.put(option, value);
    return this;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    for (int i = 0; i < values.size(); i++) {
      updateOption(values.keyAt(i), values.valueAt(i), messageDigest);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Options) {
      Options other = (Options) o;
      return values.equals(other.values);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return values.hashCode();
  }

  @Override
  public String toString() {
    return "Options{" + "values=" + values + '}';
  }
}
