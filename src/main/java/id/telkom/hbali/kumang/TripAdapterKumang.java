package id.telkom.hbali.kumang;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import id.telkom.hbali.R;

/**
 * Binds a trip row: the from/to columns, plus the trip's id and time status that the list's
 * context menu reads back from the row.
 */
public class TripAdapterKumang extends SimpleCursorAdapter {

	public TripAdapterKumang(Context context, int layout, Cursor c, String[] from, int[] to) {
		super(context, layout, c, from, to);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);
		((TextView) view.findViewById(R.id.txttripid)).setText(cursor.getString(cursor.getColumnIndex("_id")));
		((TextView) view.findViewById(R.id.txttripts)).setText(cursor.getString(cursor.getColumnIndex(TripKumang.TIME_STATUS)));
	}
}
