/*
 * Checks, under Robolectric's native graphics, that the side menu's text rows load their fonts
 * from the app's assets and that route views colour their icon by the number they are given. Fonts
 * are told apart by the width width() measures for the same text, and icons by the centre pixel
 * that iconColour() samples.
 */
package id.telkom.hbali.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import id.telkom.hbali.AppTestCase;
import id.telkom.hbali.R;

/** MyTextView's asset fonts and RouteTextView's icons, drawn with native graphics. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomViewsTest extends AppTestCase {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void myTextViewLoadsItsRegularBoldAndItalicFonts() {
		LayoutInflater inflater = LayoutInflater.from(ctx);
		// The side menu's rows are MyTextViews: a menu title is plain, a separator bold.
		TextView title = (TextView) inflater.inflate(R.layout.row_menu, null).findViewById(R.id.row_title);
		TextView separator = (TextView) inflater.inflate(R.layout.row_menu_separator, null);

		Typeface regular = title.getTypeface();
		assertFalse(regular.isBold() || regular.isItalic());
		// A typeface that matches the asset font measures within 0.01 of it, while the default
		// face must measure differently.
		assertEquals(width(Typeface.createFromAsset(ctx.getAssets(), "fonts/TREBUC.TTF")), width(regular), 0.01);
		assertNotEquals(width(Typeface.DEFAULT), width(regular), 0.01);
		assertTrue(separator.getTypeface().isBold());
		assertFalse(separator.getTypeface().isItalic());

		// The style argument replaces the face's bold rather than adding italic to it, so the
		// result is italic but not bold.
		separator.setTypeface(Typeface.DEFAULT_BOLD, Typeface.ITALIC);
		assertTrue(separator.getTypeface().isItalic());
		assertFalse(separator.getTypeface().isBold());
	}

	@Test
	public void routeTextViewShowsGreenForZeroAndRedOtherwise() {
		int green = iconColour(new RouteTextView(ctx, 0));
		int red = iconColour(new RouteTextView(ctx, 2));
		// A pixel counts as green when its green channel is more than twice its red, so (40, 200,
		// 40) passes; the red check is the reverse.
		assertTrue(Color.green(green) > 2 * Color.red(green));
		assertTrue(Color.red(red) > 2 * Color.green(red));
	}

	private static float width(Typeface typeface) {
		Paint paint = new Paint();
		paint.setTextSize(40);
		paint.setTypeface(typeface);
		return paint.measureText("Bali City Guide");
	}

	private static int iconColour(RouteTextView view) {
		// The icon is the bitmap behind the view's first child.
		Bitmap icon = ((BitmapDrawable) view.getChildAt(0).getBackground()).getBitmap();
		return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
	}
}
