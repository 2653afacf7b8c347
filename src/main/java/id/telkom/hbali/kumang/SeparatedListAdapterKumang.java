package id.telkom.hbali.kumang;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import id.telkom.hbali.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Sections one under another, each a header row (row_header) with its title, then the rows of its
 * adapter. A header's item is its title; a row's item is what its adapter gives (a Cursor moved to
 * the row for a CursorAdapter). Headers are not enabled, so they take no clicks.
 */
public class SeparatedListAdapterKumang extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> titles = new ArrayList<String>();
	private List<Adapter> sections = new ArrayList<Adapter>();

	public SeparatedListAdapterKumang(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void addSection(String title, Adapter adapter) {
		titles.add(title);
		sections.add(adapter);
	}

	// { section, row within it }; row -1 is the section's header
	private int[] locate(int position) {
		int i = 0;
		while (position > sections.get(i).getCount()) {
			position -= sections.get(i).getCount() + 1;
			i++;
		}
		return new int[] { i, position - 1 };
	}

	@Override
	public int getCount() {
		int count = 0;
		for (Adapter a : sections)
			count += a.getCount() + 1;
		return count;
	}

	@Override
	public Object getItem(int position) {
		int[] at = locate(position);
		return at[1] < 0 ? titles.get(at[0]) : sections.get(at[0]).getItem(at[1]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		int count = 1;
		for (Adapter a : sections)
			count += a.getViewTypeCount();
		return count;
	}

	// 0 for headers; each section's own types follow those of the sections above it
	@Override
	public int getItemViewType(int position) {
		int[] at = locate(position);
		if (at[1] < 0)
			return 0;
		int type = 1;
		for (int i = 0; i < at[0]; i++)
			type += sections.get(i).getViewTypeCount();
		return type + sections.get(at[0]).getItemViewType(at[1]);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return locate(position)[1] >= 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] at = locate(position);
		if (at[1] >= 0)
			return sections.get(at[0]).getView(at[1], convertView, parent);
		View v = convertView != null ? convertView : inflater.inflate(R.layout.row_header, parent, false);
		((TextView) v.findViewById(R.id.list_header_title)).setText(titles.get(at[0]));
		return v;
	}
}
