/*
 * Declares an empty interface with no methods.
 */
package app.reader.control.progress;

public interface ReaderMarker {
}
