/*
 * A TextView shown in the Segoe UI Light typeface, loaded from assets by every constructor except
 * in the layout editor.
 */
package components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class SegoeLightTextView extends TextView {

	public SegoeLightTextView(Context context) {
		super(context);
		if (!isInEditMode())
			init();
	}

	public SegoeLightTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode())
			init();
	}

	public SegoeLightTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode())
			init();
	}

	/**
	 * A new Typeface is created from the asset for each view instance; a missing font file makes
	 * createFromAsset throw.
	 */
	private void init() {
		Typeface tempTypeface = Typeface.createFromAsset(getContext()
				.getResources().getAssets(), "fonts/Segoe UI Light.ttf");
		setTypeface(tempTypeface);
	}
}
