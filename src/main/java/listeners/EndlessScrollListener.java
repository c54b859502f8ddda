/*
 * Fetches further scoreboard pages while a list scrolls: a request is allowed once the list grows
 * past its last recorded size, and nearing the end requests the next page, then blocks until the
 * list grows again.
 */
package listeners;

import android.widget.AbsListView;

import interfaces.ReadyToSetView;

import provider.ServiceDataProvider;

public class EndlessScrollListener implements AbsListView.OnScrollListener {

	private int page = 2;
	private int visibleThreshold = 5;
	private int currentPage = 0;
	private int previousTotal = 0;
	private boolean loading = true;
	private ReadyToSetView readyToSetView;

	public EndlessScrollListener(int visibleThreshold) {
		this.visibleThreshold = visibleThreshold;
		
	}
	public EndlessScrollListener(ReadyToSetView readyToSetView) {
		this.readyToSetView = readyToSetView;
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (loading) {
			// Growth in item count means the last requested page has arrived, so another request
			// is allowed.
			if (totalItemCount > previousTotal) {
				loading = false;
				previousTotal = totalItemCount;
				currentPage++;
			}
		}

		// Near the end of the list: request the next scoreboard page
		if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
			// With 20 items, 8 visible and threshold 5, a request fires once the first visible
			// index reaches 7.
			new ServiceDataProvider(readyToSetView).scoreboard(page);
			loading = true;
			page++;
		}

	}

}
