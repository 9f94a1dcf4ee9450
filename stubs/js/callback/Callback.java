// Stand-in for the JS bridge library's reply handle (not served by any registry).
package js.callback;

/**
 * Reply handle that the bridge hands an async plugin method: onEvent answers the page and keeps the
 * call open, onResult answers and ends it.
 */
public interface Callback<T> {
    void onResult(T value);

    void onEvent(T value);
}
