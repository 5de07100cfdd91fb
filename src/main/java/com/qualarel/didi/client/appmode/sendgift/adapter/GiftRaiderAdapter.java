/*
 * Feeds a list widget from GiftRow entries, each drawn as one of four layouts chosen by the row's
 * view type: a photo, a line of text, an advertisement image, or a card with an image, several
 * texts and two clickable areas. getView reuses a convertView only when the type stored in its tag
 * matches the row's type; otherwise it inflates the right layout and builds a holder. The card's
 * two click listeners receive this adapter and the row, and use the adapter's context to start
 * activities.
 */
package com.qualarel.didi.client.appmode.sendgift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.sendgift.bean.GiftRow;
import com.qualarel.didi.client.common.cache.ImageLoader;

import java.util.List;

/**
 * 送礼达人adapter
 * */
public class GiftRaiderAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Must be non-null and hold only GiftRow objects, since getCount, getItem and getView read it
	 * directly.
	 */
	private List gifts;
	/**
	 * Package-private so GiftRaiderGoodsClickListener and GiftRaiderOrderClickListener can start
	 * activities from it.
	 */
	Context context;

	public GiftRaiderAdapter(Context context, List gifts) {
		this.context = context;
		this.gifts = gifts;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {

		return gifts.size();
	}

	@Override
	public Object getItem(int position) {

		return gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is returned as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GiftRow giftRow = (GiftRow) gifts.get(position);
		GiftRaiderViewHolder photoHolder = null;
		GiftRaiderViewHolder wordsHolder = null;
		GiftRaiderViewHolder advertisementHolder = null;
		GiftRaiderViewHolder genjiHolder = null;
		// The type is 0 to 4. The view keeps it under the gift_raider_item_ll tag key and its
		// holder under gift_raider_view: reuse is decided by the first key and binding reads the
		// second.
		int itemType = getItemViewType(position);

		// 没有可复用的同类型视图时重新创建
		if (convertView == null
				|| ((Integer) convertView.getTag(R.id.gift_raider_item_ll)) != itemType) {
			// A view of another type cannot be reused because it lacks this type's holder fields.
			// For example, a recycled text row handed to a photo row would leave photo null, so a
			// fresh layout is inflated.
			switch (itemType) {						
				case 1://照片
					photoHolder = new GiftRaiderViewHolder();
					// With no parent given, layout attributes on the root of the item XML are not
					// applied.
					convertView = inflater.inflate(
							R.layout.gift_raider_list_item_photo, null);
					photoHolder.photo = (ImageView) convertView
							.findViewById(R.id.photo);
					convertView.setTag(R.id.gift_raider_view, photoHolder);
					break;
									
				case 2://文字
					wordsHolder = new GiftRaiderViewHolder();
					convertView = inflater.inflate(
							R.layout.gift_raider_list_item_words, null);
					wordsHolder.words = (TextView) convertView
							.findViewById(R.id.words);
					convertView.setTag(R.id.gift_raider_view, wordsHolder);
					break;					
					
				case 3://广告
					advertisementHolder = new GiftRaiderViewHolder();
					convertView = inflater.inflate(
							R.layout.gift_raider_list_item_advertisement, null);
					advertisementHolder.advertisement = (ImageView) convertView
							.findViewById(R.id.advertisement_image);
					convertView.setTag(R.id.gift_raider_view,
							advertisementHolder);
					break;					
					
				case 4:
					genjiHolder = new GiftRaiderViewHolder();
					convertView = inflater.inflate(
							R.layout.gift_raider_list_item_genji, null);
					genjiHolder.genjiPhoto = (ImageView) convertView
							.findViewById(R.id.genji_photo);
					genjiHolder.praise = (TextView) convertView
							.findViewById(R.id.genji_priase);
					genjiHolder.praisePhoto = (ImageView) convertView
							.findViewById(R.id.genji_praise_photo);
					genjiHolder.genjiFrame = (FrameLayout) convertView
							.findViewById(R.id.genji_fl);
					genjiHolder.name = (TextView) convertView
							.findViewById(R.id.genji_name);
					genjiHolder.story = (TextView) convertView
							.findViewById(R.id.genji_story);
					genjiHolder.send = (TextView) convertView
							.findViewById(R.id.genji_send);
					genjiHolder.genjiLayout = (LinearLayout) convertView
							.findViewById(R.id.gift_genji_ll);

					convertView.setTag(R.id.gift_raider_view, genjiHolder);
					break;					
				
				default:
					// Type 0 covers any unknown view type. It gets an empty View with no holder,
					// and the bind switch below has no case for it, so nothing is drawn.
					convertView = new View(context);
					break;
			}
			// Stored for every new view, including the empty one, so the next reuse check can
			// compare it.
			convertView.setTag(R.id.gift_raider_item_ll, itemType);
		} else {
			// Only the holder for this type is fetched; the other three stay null and are not
			// touched below.
			switch (itemType) {

				case 1:
					photoHolder = (GiftRaiderViewHolder) convertView
							.getTag(R.id.gift_raider_view);
					break;
										
				case 2:
					wordsHolder = (GiftRaiderViewHolder) convertView
							.getTag(R.id.gift_raider_view);
					break;					
				
				case 3:
					advertisementHolder = (GiftRaiderViewHolder) convertView
							.getTag(R.id.gift_raider_view);
					break;					
								
				case 4:
					genjiHolder = (GiftRaiderViewHolder) convertView
							.getTag(R.id.gift_raider_view);
					break;					
					
			}
		}

		switch (itemType) {
		
		    case 1://图片
		    	// Shows the default image first so a reused view does not display the old photo
		    	// while the new one loads.
		    	photoHolder.photo.setImageResource(R.drawable.morengoods_shouye);//设置默认图片
				ImageLoader.getInstance().displayImage(giftRow.getImageUrl(),
						photoHolder.photo);
				break;
				
			case  2://文字
				wordsHolder.words.setText(giftRow.getSubtitle());
				break;				
				
			case  3:	//广告
				ImageLoader.getInstance().displayImage(giftRow.getImageUrl(),
						advertisementHolder.advertisement);
				break;				
				
			case  4:
				genjiHolder.genjiPhoto.setImageResource(R.drawable.morengoods_shouye);//设置默认图片
				ImageLoader.getInstance().displayImage(giftRow.getTag(),genjiHolder.genjiPhoto);
				genjiHolder.name.setText(giftRow.getText());
				genjiHolder.praise.setText(giftRow.getSubtitle());
				genjiHolder.story.setText(giftRow.getPrice());
				// New listeners on each bind make clicks act on the row now shown in the recycled
				// view.
				genjiHolder.send.setOnClickListener(new GiftRaiderOrderClickListener(this,giftRow));
				genjiHolder.genjiLayout.setOnClickListener(new GiftRaiderGoodsClickListener(this,giftRow));
				break;				
				
		}

		return convertView;
	}

	@Override
	public int getItemViewType(int position) {

		// The switch passes 1 to 4 through and maps any other getViewType value to 0.
		int type = ((GiftRow) gifts.get(position)).getViewType();
		int value = 0;
		switch (type) {
			case 1:
				value = 1;
				break;
							
			case 2:
				value = 2;
				break;				
			
			case 3:
				value = 3;
				break;			
			
			case 4:
				value = 4;
				break;
			
		}
		return value;
	}

	@Override
	public int getViewTypeCount() {

		// Five covers type 0 plus types 1 to 4; every getItemViewType result must be below this
		// count.
		return 5;
	}

	/**
	 * One holder class serves all types; only the fields of the type it was made for are filled.
	 */
	class GiftRaiderViewHolder {

		ImageView photo;		
		TextView words;		 
		ImageView advertisement;		
		ImageView genjiPhoto;
		TextView praise;
		ImageView praisePhoto;
		FrameLayout genjiFrame;
		TextView name;
		TextView story;
		TextView send;
		LinearLayout genjiLayout;
	}

}
