/*
 * Supplies rows for a ranked list of BonusHeroesBean items, turning each bean into a row with
 * photo, nickname, formatted amount and rate, id, place marker and rank icon. getView inflates a
 * row only when no recycled view is passed in. It caches the child views in a BonusHeroViewHolder
 * stored as the view's tag and sizes them once through applyItemSizes. Every later call just
 * rebinds those cached views from the bean at that position. The place marker comes from list
 * position, so the items must already be in rank order.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.BonusHeroesBean;
import com.qualarel.didi.client.common.cache.ImageLoader;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.screen.ScreenScale;

import java.util.List;

public class BonusHeroAdapter extends BaseAdapter {

    private Context context;
    /**
     * Elements are cast to BonusHeroesBean in getView. Null is allowed and reads as empty in
     * getCount, but getItem and getView index the list directly, so they rely on getCount being
     * above zero.
     */
    private List items;

    public BonusHeroAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list contents change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BonusHeroViewHolder holder;
        // The cast happens before any view work, so an element that is not a BonusHeroesBean
        // throws ClassCastException here.
        BonusHeroesBean info = (BonusHeroesBean) items.get(position);

        if (convertView == null) {
            holder = new BonusHeroViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.bonus_heroes_list_item, null);
            holder.picture = (CircleImageView) convertView.findViewById(R.id.bonus_heroes_list_item_pic);
            holder.rankBadge = (ImageView) convertView.findViewById(R.id.bonus_heroes_list_item_rank_photo);
            holder.place = (TextView) convertView.findViewById(R.id.bonus_heroes_list_item_place);
            holder.nickname = (TextView) convertView.findViewById(R.id.bonus_heroes_list_item_nickname);
            holder.rankImage = (ImageView) convertView.findViewById(R.id.bonus_heroes_list_item_rank_image);
            holder.price = (TextView) convertView.findViewById(R.id.bonus_heroes_list_item_price);
            holder.number = (TextView) convertView.findViewById(R.id.bonus_heroes_list_item_number);
            holder.numImage = (ImageView) convertView.findViewById(R.id.bonus_heroes_list_item_num_image);
            holder.num = (TextView) convertView.findViewById(R.id.bonus_heroes_list_item_num);
            holder.desc = (TextView) convertView.findViewById(R.id.bonus_heroes_list_item_desc);
            holder.get = (TextView) convertView.findViewById(R.id.bonus_heroes_list_item_get);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.bonus_heroes_list_item_rl);
            // Sizing runs only for freshly inflated rows, and recycled rows keep the sizes already
            // applied. It must come after every findViewById above has filled the holder.
            applyItemSizes(holder);
            convertView.setTag(holder);
        } else {
            holder = (BonusHeroViewHolder) convertView.getTag();
        }

        // Photo and nickname are set only when non-empty. Otherwise they are cleared so a
        // recycled row does not keep the previous item's picture or name.
        if (!TextUtils.isEmpty(info.getPhoto())) {
            ImageLoader.getInstance().displayImage(info.getPhoto(), holder.picture);
        } else {
            holder.picture.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(info.getNickname())) {
            holder.nickname.setText(info.getNickname());
        } else {
            holder.nickname.setText("");
        }

        // Both format strings are read on every bind. price gets frat filled with
        // getRedpacketAmount(), and num gets backfrat filled with the rate plus a percent sign, so
        // a rate of 15 is passed as the text "15%".
        String frat = context.getResources().getString(R.string.personal_rank_list_rank);
        String backfrat = context.getResources().getString(R.string.bonus_heroes_back);
        holder.price.setText(String.format(frat, info.getRedpacketAmount()));
        holder.num.setText(String.format(backfrat, info.getRate()+"%"));
        holder.number.setText(info.getId());

        // Positions 0, 1 and 2 show a badge image and hide the place text. Every later row hides
        // the badge and shows its one-based place, so position 3 shows "4". Both views are set in
        // every branch, which keeps a recycled row from showing a badge and a number together.
        if(position == 0){
            holder.rankBadge.setVisibility(View.VISIBLE);
            holder.place.setVisibility(View.GONE);
            holder.rankBadge.setImageResource(R.drawable.hero_one);
        }else if(position == 1){
            holder.rankBadge.setVisibility(View.VISIBLE);
            holder.place.setVisibility(View.GONE);
            holder.rankBadge.setImageResource(R.drawable.hero_two);
        }else if(position == 2){
            holder.rankBadge.setVisibility(View.VISIBLE);
            holder.place.setVisibility(View.GONE);
            holder.rankBadge.setImageResource(R.drawable.hero_three);
        }else {
            holder.rankBadge.setVisibility(View.GONE);
            holder.place.setVisibility(View.VISIBLE);
            holder.place.setText((position+1)+ "");
        }

        // Resetting to the default icon first means a rank id outside "1" to "5", such as "7",
        // shows the same icon as "1" rather than a recycled row's icon. getRankId must be non-null
        // because equals is called on it.
        holder.rankImage.setImageResource(R.drawable.rank_putong);
        if (info.getRankId().equals("1")) {
            holder.rankImage.setImageResource(R.drawable.rank_putong);
        } else if (info.getRankId().equals("2")) {
            holder.rankImage.setImageResource(R.drawable.rank_baiyin);
        } else if (info.getRankId().equals("3")) {
            holder.rankImage.setImageResource(R.drawable.rank_huangjin);
        } else if (info.getRankId().equals("4")) {
            holder.rankImage.setImageResource(R.drawable.rank_baijin);
        } else if (info.getRankId().equals("5")) {
            holder.rankImage.setImageResource(R.drawable.rank_zuanshi);
        }

        return convertView;
    }

    /**
     * Converts fixed design sizes through ScreenScale.scaleFromDesign into the row height, the
     * square picture, the badge and rank icon sizes, two minimum widths and six text sizes. Text
     * sizes use COMPLEX_UNIT_PX, so the scaled value is taken as raw pixels with no further
     * density scaling. Layout params are changed in place while the row is not yet attached to a
     * parent.
     */
    private void applyItemSizes(BonusHeroViewHolder holder){
        holder.layout.getLayoutParams().height = ScreenScale.scaleFromDesign(150);
        holder.picture.getLayoutParams().height = ScreenScale.scaleFromDesign(100);
        holder.picture.getLayoutParams().width = ScreenScale.scaleFromDesign(100);
        holder.rankBadge.getLayoutParams().height = ScreenScale.scaleFromDesign(53);
        holder.rankBadge.getLayoutParams().width = ScreenScale.scaleFromDesign(64);
        holder.rankImage.getLayoutParams().height = ScreenScale.scaleFromDesign(41);
        holder.rankImage.getLayoutParams().width = ScreenScale.scaleFromDesign(60);
        holder.place.setMinWidth(ScreenScale.scaleFromDesign(64));
        holder.numImage.setMinimumWidth(ScreenScale.scaleFromDesign(64));
        holder.place.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenScale.scaleFromDesign(24));
        holder.nickname.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenScale.scaleFromDesign(24));
        holder.desc.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenScale.scaleFromDesign(22));
        holder.get.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenScale.scaleFromDesign(22));
        holder.number.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenScale.scaleFromDesign(22));
        holder.num.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenScale.scaleFromDesign(22));

    }
    /**
     * Holds a row's child views so getView can rebind them without repeated lookups. numImage,
     * desc and get are only sized in applyItemSizes and are never filled with data.
     */
    class BonusHeroViewHolder {
        CircleImageView picture;
        ImageView rankBadge;
        ImageView rankImage;
        ImageView numImage;
        TextView place;
        TextView nickname;
        TextView price;
        TextView number;
        TextView num;
        TextView desc;
        TextView get;
        RelativeLayout layout;
    }
}
