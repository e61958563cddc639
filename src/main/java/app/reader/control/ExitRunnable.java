/*
 * Runnable that, when run, closes the reader for its held ReaderControl through exitReader.
 */
package app.reader.control;

public class ExitRunnable implements Runnable {
	public final ReaderControl control;

	public ExitRunnable(ReaderControl control) {
		this.control = control;
	}

	@Override
	public void run() {
		ReaderControl.exitReader(control);
	}
}
