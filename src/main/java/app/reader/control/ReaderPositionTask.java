/*
 * Runnable that passes the page and total captured at construction to the control's
 * updatePageText, so the update can be posted to run later.
 */
package app.reader.control;

public class ReaderPositionTask implements Runnable {
    public final ReaderControl control;
    public final int page;
    public final int totalPages;

    public ReaderPositionTask(ReaderControl control, int page, int totalPages) {
        this.control = control;
        this.page = page;
        this.totalPages = totalPages;
    }

    @Override
    public void run() {
        control.updatePageText(page, totalPages);
    }
}
