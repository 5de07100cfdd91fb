/*
 * Binds a list of DemandBean rows into recycled item_order_didi_ views for the OrderDemand
 * activity. getView reuses each inflated row through a DemandViewHolder kept as the view's tag. It
 * then sets the status text from one of two status schemes chosen by sid, builds the release-time
 * line, and shows either the text remark or a voice player. After that it picks icons, border
 * colour and extra lines per sid, and attaches new click listeners. The package-private
 * demandBeans and activity fields are shared with DemandClickListener and SoundPlayClickListener,
 * which read them when a tap happens.
 */
package com.qualarel.didi.client.appmode.carlife.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carlife._beans.DemandBean;
import com.qualarel.didi.client.appmode.carlife.demand.OrderDemand;
import com.qualarel.didi.client.common.utils.VoiceCache;
import com.qualarel.didi.client.common.views.DashLineBgView;
import com.qualarel.didi.client.common.views.RecordPlayBackView;

import java.util.ArrayList;
import java.util.List;

/***********************
 * 需求列表界面(服务订单列表界面)的listview的adapter
 ***********************/

public class DemandListAdapter extends BaseAdapter {

    /**
     * Filled once by loadSoundDrawables on the first voice row, then the same array is handed to
     * every row's sound view.
     */
    private Drawable[] soundDrawables = null;
    /**
     * This is the list object passed to the constructor, held by reference, and the listeners
     * index it by position at click time.
     */
    List<DemandBean> demandBeans;// 列表数据源
    /**
     * Serves as the Context for inflating views and reading resources, and as the launcher in
     * DemandClickListener.
     */
    OrderDemand activity;
    private ArrayList demands = new ArrayList();

    public DemandListAdapter(OrderDemand mActivity, List mDemandBeans, ArrayList demands) {
        activity = mActivity;
        demandBeans = mDemandBeans;
        this.demands = demands;
    }

    @Override
    public int getCount() {
        // A null list is reported as empty. getItem and getView index the list directly, so they
        // rely on it being non-null whenever the count is above zero.
        return demandBeans == null ? 0 : demandBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return demandBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than a particular
        // demand when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DemandViewHolder holder;
        if (convertView == null) {
            holder = new DemandViewHolder();
            // Inflating with a null parent means the layout params on the XML root are not
            // applied.
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_order_didi_, null);
            holder.bgView = (DashLineBgView) convertView
                    .findViewById(R.id.v_demandBgView);
            holder.demandLayout = (LinearLayout) convertView
                    .findViewById(R.id.order_demand_ll);
            holder.contentImage = (ImageView) convertView
                    .findViewById(R.id.order_demand_img);
            holder.typeImage = (ImageView) convertView
                    .findViewById(R.id.order_demand_type);
            holder.timeText = (TextView) convertView
                    .findViewById(R.id.order_demand_time);
            holder.statusText = (TextView) convertView
                    .findViewById(R.id.order_demand_status);
            holder.contentText = (TextView) convertView
                    .findViewById(R.id.order_demand_content);
            holder.carTimeText = (TextView) convertView
                    .findViewById(R.id.order_demand_car_time);
            holder.soundView = (RecordPlayBackView) convertView
                    .findViewById(R.id.order_demand_sound);
            holder.clipImage = (ImageView) convertView.findViewById(R.id.iv_demandClip);
            // The holder is stored in the tag so a recycled view skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (DemandViewHolder) convertView.getTag();
        }

        // Resets the grey colour on every bind, because a recycled view may still be red from a
        // previous row's "去支付" or "已有商户响应" state.
        holder.statusText.setTextColor(0xFF666666);
        // 车主需求单特定情况单独判断(驾校和配驾)：开始时间、状态
        if (Integer.parseInt(demandBeans.get(position).getSid()) == 38 || Integer.parseInt(demandBeans.get(position).getSid()) == 40) {
            String demandStatus = demandBeans.get(position)
                    .getDemand_status();// 1待商户响应 2 已取消 3 待支付 4 已过期 5 订单已完成
            // A demand_status outside 1 to 5 sets no text, so the view keeps whatever text it
            // already had.
            if (demandStatus.equals("1")) {
                holder.statusText.setText("等待商户响应");
            } else if (demandStatus.equals("2")) {
                holder.statusText.setText("已取消");
            } else if (demandStatus.equals("3")) {
                holder.statusText.setText("去支付");
                holder.statusText.setTextColor(0xFFFF5555);
            } else if (demandStatus.equals("4")) {
                holder.statusText.setText("已过期");
            } else if (demandStatus.equals("5")) {
                holder.statusText.setText("已完成");
            }
        } else {// 其余需求类型
            // Status "0" means still open: a non-zero grab count shows that a merchant has
            // responded, in red. Status "1" means closed, and isend "0" or "1" separates expired
            // from cancelled.
            if (demandBeans.get(position).getStatus().equals("0")) {// 当前状态
                // grabnum is parsed as an int, so any non-numeric value throws.
                if (Integer.parseInt(demandBeans.get(position).getGrabnum()) != 0) {// 有商户抢单时
                    holder.statusText.setText("已有商户响应");
                    holder.statusText.setTextColor(0xFFFF5555);
                } else {
                    holder.statusText.setText("等待商户响应");
                }
            } else if (demandBeans.get(position).getStatus().equals("1")) {
                if (demandBeans.get(position).getIsend().equals("0")) {// 需求正常过期
                    holder.statusText.setText("已过期");
                } else if (demandBeans.get(position).getIsend().equals("1")) {// 需求取消
                    holder.statusText.setText("已取消");
                }
            }
        }

        holder.bgView.setInsets(12.0F, 12.0F, 12.0F, 24.0F);
        // 1、时间
        String time = "我在 "
                + demandBeans.get(position).getReleasetime().substring(5, 7)
                + activity.getResources().getString(R.string.item_order_didi_yue)
                + demandBeans.get(position).getReleasetime().substring(8, 10)
                + activity.getResources().getString(R.string.item_order_didi_ri)
                + demandBeans.get(position).getReleasetime().substring(10, 16)
                + " 发的";
        // The time is cut by fixed indices: in a string laid out as yyyy-MM-dd HH:mm:ss, 5 to 7
        // gives the month, 8 to 10 the day, and 10 to 16 the space plus HH:mm. Any string shorter
        // than 16 characters throws StringIndexOutOfBoundsException.
        holder.timeText.setText(time);
        // 2、文字或者语音需求
        if (demandBeans.get(position).getVoice() == null
                || "".equals(demandBeans.get(position).getVoice())) {// 音频不存在时
            holder.soundView.setVisibility(View.GONE);
            holder.contentText.setVisibility(View.VISIBLE);
            holder.carTimeText.setVisibility(View.GONE);
            holder.contentText.setText(demandBeans.get(position).getRemark());// 文字内容
        } else {// 音频存在时
            holder.soundView.setVisibility(View.VISIBLE);
            holder.contentText.setVisibility(View.GONE);
            holder.carTimeText.setVisibility(View.GONE);
            holder.soundView.setTimeTextViewColor(0xFF333333);
            // Runs on every bind of a voice row, before the same URL is given to the player view.
            VoiceCache.cacheVoice(activity, demandBeans.get(position).getVoice());
            holder.soundView.setPlaySourceUrl(demandBeans.get(position)
                    .getVoice());
            // Must come before setAnimationDrawables so the array passed in is never null.
            loadSoundDrawables();
            holder.soundView.setAnimationDrawables(soundDrawables);
        }

        // The same sid string as above, parsed again and unboxed to int. This value also drives
        // the click listener attached at the end.
        int sid = Integer.valueOf(demandBeans.get(position).getSid()); // 服务类型id
        // 根据服务类型显示不同的图标、背景色和内容
        if (sid == 27) {// 大电
            holder.contentImage.setImageResource(R.drawable.dadian_ico50);
            holder.typeImage.setImageResource(R.drawable.dadian_lab);
            // getColor turns the colour resource into an ARGB int, and that int is what setColorId
            // receives.
            holder.bgView.setColorId(activity.getResources().getColor(R.color.color_ffafb9));
            holder.clipImage.setImageResource(R.drawable.hxz_dadian);
        } else if (sid == 22) {// 轮胎
            holder.contentImage.setImageResource(R.drawable.luntai_ico50);
            holder.typeImage.setImageResource(R.drawable.luntai_lab);
            holder.bgView.setColorId(activity.getResources().getColor(R.color.color_ffc288));
            holder.clipImage.setImageResource(R.drawable.hxz_luntai);
        } else if (sid == 37) {// 清空图标，边框色恢复默认
            holder.contentImage.setImageDrawable(null);
            holder.typeImage.setImageDrawable(null);
            holder.bgView.setColorId(Color.BLACK);
            holder.clipImage.setImageDrawable(null);
        } else if (sid == 35) {// 美容
            holder.contentImage.setImageResource(R.drawable.meirong_ico50);
            holder.typeImage.setImageResource(R.drawable.meirong_lab);
            holder.bgView.setColorId(activity.getResources().getColor(R.color.color_cbb4e6));
            holder.clipImage.setImageResource(R.drawable.hxz_meirong);
        } else if (sid == 36) {// 保养
            holder.contentImage.setImageResource(R.drawable.baoyan_ico50);
            holder.typeImage.setImageResource(R.drawable.baoyang_lab);
            holder.bgView.setColorId(activity.getResources().getColor(R.color.color_a5dffa));
            holder.clipImage.setImageResource(R.drawable.hxz_baoyang);
        } else if (sid == 26) {// 代办年检
            holder.contentImage.setImageResource(R.drawable.daiban_ico50);
            holder.typeImage.setImageResource(R.drawable.daiban__lab);
            holder.bgView.setColorId(activity.getResources().getColor(R.color.color_fbbaa1));
            holder.clipImage.setImageResource(R.drawable.hxz_daiban);
        } else if (sid == 38) {// 车主发布的学车需求，显示发布时间、科目、档位、预约时间、时长
            holder.contentImage.setImageResource(R.drawable.xueche_ico50);
            holder.typeImage.setImageResource(R.drawable.xueche_lab);
            holder.bgView.setColorId(activity.getResources().getColor(R.color.color_ade076));
            holder.clipImage.setImageResource(R.drawable.hxz_xueche);

            // Stays empty unless subject is "2" or "3". The gear label is then added after two
            // spaces, so subject "2" with gears_type "1" gives the subject-two string, two spaces,
            // then the manual-gear string.
            String subject = "";
            if (demandBeans.get(position).getSubject().equals("2")) {
                subject = activity.getResources().getString(R.string.item_order_didi_subject_two);
            } else if (demandBeans.get(position).getSubject().equals("3")) {
                subject = activity.getResources().getString(R.string.item_order_didi_subject_three);
            }
            if (demandBeans.get(position).getGears_type().equals("1")) {// 手动
                subject += "  " + activity.getResources().getString(R.string.item_order_didi_stall_shoudong);
            } else if (demandBeans.get(position).getGears_type().equals("2")) {// 自动
                subject += "  " + activity.getResources().getString(R.string.item_order_didi_stall_zidong);
            }
            // For sid 38 this replaces the remark set above. If the row has voice, contentText was
            // hidden and stays hidden.
            holder.contentText.setText(subject);// 学车科目
            // 预约时间
            String carTime = activity.getResources().getString(R.string.item_order_didi_car_time_yuyue)
                    + demandBeans.get(position).getDemandtime().substring(5, 7)
                    + activity.getResources().getString(R.string.item_order_didi_yue)
                    + demandBeans.get(position).getDemandtime().substring(8, 10)
                    + activity.getResources().getString(R.string.item_order_didi_ri)
                    + demandBeans.get(position).getDemandtime().substring(10, 16)
                    + "("
                    + demandBeans.get(position).getDuration()
                    + activity.getResources().getString(R.string.item_order_didi_xiaoshi) + ")";
            // This line and the matching line in the sid 40 branch are the only places the
            // booking-time line is made visible. It uses the same slicing as the release time,
            // followed by the duration and the hours string in parentheses.
            holder.carTimeText.setVisibility(View.VISIBLE);
            holder.carTimeText.setText(carTime);
        } else if (sid == 39) {// 清空图标，边框色恢复默认
            holder.contentImage.setImageDrawable(null);
            holder.typeImage.setImageDrawable(null);
            holder.bgView.setColorId(Color.BLACK);
            holder.clipImage.setImageDrawable(null);

        } else if (sid == 40) {// 车主发布的配驾需求，显示档位、开始时间和（时长）

            holder.contentImage.setImageResource(R.drawable.peijia_ico50);
            holder.typeImage.setImageResource(R.drawable.peijia_lab);
            holder.bgView.setColorId(activity.getResources().getColor(R.color.color_82e4c0));
            holder.clipImage.setImageResource(R.drawable.hxz_peijia);

            // For sid 40 the same gears_type field selects one of two car-availability labels
            // instead of a gear label. Any other value leaves contentText as it was.
            if (demandBeans.get(position).getGears_type().equals("1")) {// 自带车
                holder.contentText
                        .setText(activity.getResources().getString(R.string.item_order_didi_car_zidai));
            } else if (demandBeans.get(position).getGears_type().equals("2")) {// 不带车
                holder.contentText
                        .setText(activity.getResources().getString(R.string.item_order_didi_car_budai));
            }
            // 开始时间
            String carTime = activity.getResources().getString(R.string.item_order_didi_car_time_kaishi)
                    + demandBeans.get(position).getDemandtime().substring(5, 7)
                    + activity.getResources().getString(R.string.item_order_didi_yue)
                    + demandBeans.get(position).getDemandtime().substring(8, 10)
                    + activity.getResources().getString(R.string.item_order_didi_ri)
                    + demandBeans.get(position).getDemandtime().substring(10, 16)
                    + "("
                    + demandBeans.get(position).getDuration()
                    + activity.getResources().getString(R.string.item_order_didi_xiaoshi) + ")";
            holder.carTimeText.setVisibility(View.VISIBLE);
            holder.carTimeText.setText(carTime);
        }
        RecordPlayBackView linkAudioPlay = holder.soundView;
        // A new listener is attached on every bind, replacing the previous one, so a recycled view
        // controls the sound view held by its own holder.
        holder.soundView.setOnClickListener(new SoundPlayClickListener(this, linkAudioPlay));

        // Recreated on every bind with this row's sid and position, so a recycled view opens the
        // row now shown rather than the one it showed before.
        holder.demandLayout.setOnClickListener(new DemandClickListener(this, sid, position));
        return convertView;
    }

    /**
     * Caches a row's child views so rebinding a recycled view needs no further lookups.
     */
    class DemandViewHolder {
        DashLineBgView bgView;
        LinearLayout demandLayout;
        ImageView contentImage;
        ImageView typeImage;
        TextView timeText;
        TextView statusText;
        TextView contentText;
        TextView carTimeText;
        RecordPlayBackView soundView;
        ImageView clipImage;
    }

    /**
     * 获取音频播放时动画
     */
    private void loadSoundDrawables() {
        // Only the first call loads the three frames. Later calls return at once and reuse the
        // array.
        if (soundDrawables == null) {
            soundDrawables = new Drawable[3];
            soundDrawables[0] = activity.getResources().getDrawable(
                    R.drawable.new_sound);
            soundDrawables[1] = activity.getResources().getDrawable(
                    R.drawable.new_sound1);
            soundDrawables[2] = activity.getResources().getDrawable(
                    R.drawable.new_sound2);
        }

    }

}
