/*
 * Shows rewards as card rows, each with a title and an image loaded from the reward's image URL.
 * getView inflates a new row_reward view and wraps it in an ItemViewHolder to look up its views,
 * then binds the title and the image. The holder is not stored on the view, so the lookups repeat
 * on every call.
 */
package id.telkom.hbali.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import id.telkom.hbali.R;
import id.telkom.hbali.model.Reward;

import java.util.List;

public class RewardAdapter2 extends BaseAdapter {

	private List<Reward> rewards;
	private ImageLoader imageLoader;
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory().cacheOnDisc().build();

	/**
	 * Looks up the card, title and image views of one row_reward view once, when the holder is
	 * built.
	 */
	public static class ItemViewHolder {
		public CardView CardView;
		public TextView RewardTitle;
		public ImageView RewardImage;
		
	    public ItemViewHolder(View itemView) {
	        RewardTitle = (TextView) itemView.findViewById(R.id.row_reward_title);
	        RewardImage = (ImageView) itemView.findViewById(R.id.row_reward_image);
	        CardView = (CardView) itemView.findViewById(R.id.card_view);
	        
	    }
	}
	
	 private Context mContext;
	
	public RewardAdapter2(Context context, List<Reward> aRewards) {
		this.mContext = context;
		this.rewards = aRewards;
				
		imageLoader = ImageLoader.getInstance();
		// The stored context configures the shared image loader singleton with its defaults.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));

	}
	
	@Override
	public int getCount() {
		return rewards.size();
	}

	@Override
	public Object getItem(int position) {
		return rewards.get(position);
	}

	@Override
	public long getItemId(int position) {		
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}
	 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
	              
		// Passing parent with false gives the row the parent's layout params without attaching it;
		// the list attaches the returned view itself.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_reward, parent, false);
		Reward RewardContent = rewards.get(position);

		ItemViewHolder ItemHolder = new ItemViewHolder(v);
        ItemHolder.RewardTitle.setText(RewardContent.getTitle());
        imageLoader.displayImage(RewardContent.getImage(), ItemHolder.RewardImage, options);
        
	 return v;
 
	}
}
