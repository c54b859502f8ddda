/*
 * A TextView drawn in the Segoe UI Semibold typeface, which every constructor sets from the app's
 * assets when not in the layout editor.
 */
package components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class SegoeSemiBoldTextView extends TextView {

	public SegoeSemiBoldTextView(Context context) {
		super(context);
		if (!isInEditMode())
			init();
	}

	public SegoeSemiBoldTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode())
			init();
	}

	public SegoeSemiBoldTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode())
			init();
	}

	/**
	 * The font file is read again on every construction; createFromAsset throws if the named asset
	 * is absent.
	 */
	private void init() {
		Typeface tempTypeface = Typeface.createFromAsset(getContext()
				.getResources().getAssets(), "fonts/Segoe UI Semibold.ttf");
		setTypeface(tempTypeface);
	}
}
