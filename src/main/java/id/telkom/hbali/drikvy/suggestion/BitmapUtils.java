package id.telkom.hbali.drikvy.suggestion;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * The Picasso transformation of the suggestion pictures (list icons and the detail's four header
 * images): with square set it keeps the centre square of a picture, else the picture as it is.
 */
public class BitmapUtils implements Transformation {
	private boolean square;

	public BitmapUtils(boolean square) {
		this.square = square;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());
		if (!square || source.getWidth() == source.getHeight())
			return source;
		Bitmap result = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
		// Picasso wants the source recycled when a new bitmap replaces it
		source.recycle();
		return result;
	}

	@Override
	public String key() {
		return "square=" + square;
	}
}
