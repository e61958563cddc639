/*
 * Single-method callback that receives one result value of type T.
 */
package app.reader.control;

/**
 * value callback
 */
public interface ValueCallback<T> {
    void onResult(T t);
}
