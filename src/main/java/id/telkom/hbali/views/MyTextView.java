package id.telkom.hbali.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The tf argument is ignored. BOLD and ITALIC choose their own asset fonts; any other style,
	 * including BOLD_ITALIC, gets the regular font. Each call loads a new Typeface from assets.
	 */
	@Override
	public void setTypeface(Typeface tf, int style) {
		if (style == Typeface.BOLD) {
			super.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
														"fonts/TREBUCBD.TTF"));

		} else if (style == Typeface.ITALIC) {
			super.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
														"fonts/TREBUCIT.TTF"));
		} else {
			super.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
														"fonts/TREBUC.TTF"));
		}
	}

}
