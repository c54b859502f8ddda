/*
 * A Button drawn in the Segoe UI Light typeface, which each constructor loads from the app's
 * assets outside edit mode.
 */
package components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class SegoeLightButton extends Button {

	public SegoeLightButton(Context context) {
		super(context);
		if (!isInEditMode())
			init();
	}

	public SegoeLightButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode())
			init();
	}

	public SegoeLightButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode())
			init();
	}

	/**
	 * The asset path contains spaces and must match the file name under assets/fonts exactly, or
	 * createFromAsset throws.
	 */
	private void init() {
		Typeface tempTypeface = Typeface.createFromAsset(getContext()
				.getResources().getAssets(), "fonts/Segoe UI Light.ttf");
		setTypeface(tempTypeface);
	}

}
