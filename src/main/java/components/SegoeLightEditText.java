/*
 * An EditText whose constructors all set the Segoe UI Light typeface from assets, so both its hint
 * and the user's typed text use that font.
 */
package components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class SegoeLightEditText extends EditText {

	public SegoeLightEditText(Context context) {
		super(context);
		if (!isInEditMode())
			init();
	}

	public SegoeLightEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode())
			init();
	}

	public SegoeLightEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Outside the layout editor, the font is applied right after the base widget has read its
		// XML attributes.
		if (!isInEditMode())
			init();
	}

	private void init() {
		Typeface tempTypeface = Typeface.createFromAsset(getContext()
				.getResources().getAssets(), "fonts/Segoe UI Light.ttf");
		setTypeface(tempTypeface);
	}
}
