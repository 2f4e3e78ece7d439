/*
 * Generic zero-argument source of a value, returned by get.
 */
package app.callback;

public interface Supplier<T> {
  T get();
}
