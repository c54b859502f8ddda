/*
 * A TextView that shows its text in the Artbrush typeface from the app's assets, applied by every
 * constructor.
 */
package components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class ArtbrushTextView extends TextView {

	public ArtbrushTextView(Context context) {
		super(context);
		if (!isInEditMode())
			init();
	}

	public ArtbrushTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode())
			init();
	}

	public ArtbrushTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode())
			init();
	}

	/**
	 * Each new view reads the font file again; createFromAsset throws if fonts/Artbrush.ttf is not
	 * among the assets.
	 */
	private void init() {
		Typeface tempTypeface = Typeface.createFromAsset(getContext()
				.getResources().getAssets(), "fonts/Artbrush.ttf");
		setTypeface(tempTypeface);
	}
}
