/*
 * Binds a list of Detail objects to rows that show a title and a description. getView reuses a
 * recycled row when the ListView supplies one. It keeps the row's TextViews in an ItemViewHolder
 * stored as the view's tag, so they are looked up only when a row is first inflated.
 */
package id.telkom.hbali.drikvy.suggestion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import id.telkom.hbali.R;
import id.telkom.hbali.model.Detail;

import java.util.List;

public class SuggestionDetailListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Detail> details;

    public SuggestionDetailListAdapter(Context context, List<Detail> details) {
        this.context = context;
        // The list is kept by reference, so changes made by the caller, or by clear(), are seen on
        // both sides.
        this.details = details;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int location) {
        return details.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ItemViewHolder viewHolder = null;
        View v = convertView;
        Detail item = details.get(position);
        if (v == null) {
            v = inflater.inflate(R.layout.suggested_detail_list_item, null);

            viewHolder = new ItemViewHolder();
            viewHolder.title = (TextView) v.findViewById(R.id.tv_title_item);
            viewHolder.desc = (TextView) v.findViewById(R.id.tv_desc_item);

            v.setTag(viewHolder);
        } else {
            // A recycled row was inflated by the branch above, so its tag holds an ItemViewHolder.
            viewHolder = (ItemViewHolder) v.getTag();
        }

        viewHolder.title.setText(item.getTitle());
        viewHolder.desc.setText(item.getDescription());

        return v;

    }

    public void clear() {
        // Empties the caller's list as well, then tells the ListView to redraw with no rows.
        details.clear();
        notifyDataSetChanged();
    }

    public static class ItemViewHolder {
        TextView title;
        TextView desc;

    }

}
