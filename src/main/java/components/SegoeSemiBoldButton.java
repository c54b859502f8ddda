/*
 * A Button that uses the Segoe UI Semibold typeface, set by each of its three constructors from
 * the app's font assets.
 */
package components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class SegoeSemiBoldButton extends Button {

	public SegoeSemiBoldButton(Context context) {
		super(context);
		if (!isInEditMode())
			init();
	}

	public SegoeSemiBoldButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode())
			init();
	}

	public SegoeSemiBoldButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode())
			init();
	}

	/**
	 * Edit mode skips this method, so the design preview keeps the default font while the running
	 * app reads the asset.
	 */
	private void init() {
		Typeface tempTypeface = Typeface.createFromAsset(getContext()
				.getResources().getAssets(), "fonts/Segoe UI Semibold.ttf");
		setTypeface(tempTypeface);
	}
}
