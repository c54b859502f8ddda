/*
 * A Button whose three constructors all apply the Artbrush typeface, so the font holds whether the
 * view is built in code or inflated from XML.
 */
package components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class ArtbrushButton extends Button {

	public ArtbrushButton(Context context) {
		super(context);
		// In the layout editor preview, init is skipped, so the preview never reads the font
		// asset.
		if (!isInEditMode())
			init();
	}

	public ArtbrushButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode())
			init();
	}

	public ArtbrushButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode())
			init();
	}

	private void init() {
		Typeface tempTypeface = Typeface.createFromAsset(getContext()
				.getResources().getAssets(), "fonts/Artbrush.ttf");
		setTypeface(tempTypeface);
	}

}
