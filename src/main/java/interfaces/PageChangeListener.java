/*
 * Callback through which a page index is passed to the implementer.
 */
package interfaces;

public interface PageChangeListener {
	public void changePage(int page);
}
