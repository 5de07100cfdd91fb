/*
 * Shows an order's logistics as a vertical timeline, with an empty-state background when there are
 * no entries. initData hides the main layout, sets up the list and adapter, and posts a
 * ReloadRunnable through a LogisticsHandler 5 ms later. loadLogistics sends an OrderNetRequest
 * whose reply goes to LogisticsCallback. Only the first call passes topView and true, and later
 * calls pass null and false. updateEmptyView switches between the content layout and the empty
 * background based on the size of the logistics list.
 */
package com.qualarel.didi.client.personal.purchasemanager;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

public class MyLogistics extends BaseActivity {
    private ListView logisticsList;
    LogisticsAdapter adapter;
    /**
     * Shared with the adapter. updateEmptyView reads its size to choose between content and empty
     * views.
     */
    List logistics;
    View topView;
    TextView payModeText;
    TextView expressNameText;
    TextView expressIdText;
    LinearLayout quanjuLayout;
    private LinearLayout listBgLayout;
    /**
     * Not set here, so it starts at the int default of 0 when passed to requestLogistics.
     */
    int page;
    OrderNetRequest loader;
    /**
     * Cleared on the first loadLogistics call, so only that call uses topView and the true flag.
     */
    private boolean firstLoad = true;
    /**
     * Created when the activity object is created and built with this activity. It is used to post
     * the delayed first load.
     */
    Handler handler = new LogisticsHandler(this);
    private boolean isLoading = false;
    String orderId = null;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_logistics);
        TitleBarHelper.setTitleWithBack(this, getString(R.string.my_logistics_title), new LogisticsBackListener(this));
        logisticsList = (ListView) findViewById(R.id.logistics_list);
        topView = findViewById(R.id.loPSATop);
        payModeText = (TextView) findViewById(R.id.pay_mode);
        expressNameText = (TextView) findViewById(R.id.express_name);
        expressIdText = (TextView) findViewById(R.id.express_id);
        quanjuLayout = (LinearLayout) findViewById(R.id.quanju_ll);
        listBgLayout = (LinearLayout) findViewById(R.id.my_logistics_list_bg);

    }

    @Override
    public void initData() {
        quanjuLayout.setVisibility(View.GONE);
        logistics = new ArrayList();
        adapter = new LogisticsAdapter(this, logistics);
        logisticsList.setAdapter(adapter);

        // Posts the first load 5 ms later instead of running it inside initData.
        handler.postDelayed(new ReloadRunnable(this), 5);

    }

    @Override
    public void initListener() {

    }

    /**
     * An empty list hides quanjuLayout and shows the list background, and any entries reverse
     * this.
     */
    final void updateEmptyView() {

        if (logistics.size() == 0) {
            quanjuLayout.setVisibility(View.GONE);
            listBgLayout.setVisibility(View.VISIBLE);
        } else {
            quanjuLayout.setVisibility(View.VISIBLE);
            listBgLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new OrderNetRequest on every call and attaches it to this activity before
     * requesting page.
     */
    final void loadLogistics() {
        loader = new OrderNetRequest(new LogisticsCallback(this));
        loader.attach(this);

        if (firstLoad) {
            // The flag is cleared before the request is sent.
            firstLoad = false;
            loader.requestLogistics(page, topView, true);
        } else {
            loader.requestLogistics(page, null, false);

        }
    }
    class LogisticsAdapter extends BaseAdapter{

        private Context context;
        private List items;

        public LogisticsAdapter(Context context, List items) {
            this.context = context;
            this.items = items;
        }


        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogisticsViewHolder viewHolder;

            if(convertView==null){
                viewHolder=new LogisticsViewHolder();
                convertView= LayoutInflater.from(context).inflate(R.layout.activity_my_logistics_item,null);
                viewHolder.dotImage= (ImageView) convertView.findViewById(R.id.img_dot);
                viewHolder.lineView=convertView.findViewById(R.id.line_v1);
                viewHolder.contentText= (TextView) convertView.findViewById(R.id.content_tv);
                viewHolder.timeText=(TextView)convertView.findViewById(R.id.time_tv);
                convertView.setTag(viewHolder);
            }else{
                viewHolder=(LogisticsViewHolder)convertView.getTag();
            }

            //设置圆点、连线
            if(items.size()==0){
                viewHolder.lineView.setVisibility(View.INVISIBLE);
                viewHolder.dotImage.setImageResource(R.drawable.blue_dot);
            }else if(position==items.size()-1){
                viewHolder.lineView.setVisibility(View.INVISIBLE);
                viewHolder.dotImage.setImageResource(R.drawable.blue_dot);
            }else{
                viewHolder.lineView.setVisibility(View.VISIBLE);
                viewHolder.dotImage.setImageResource(R.drawable.dot_gray);
            }
           //设置内容、时间
            viewHolder.contentText.setText(((LogisticsItem) items.get(position)).getContent());
            // Content and time come from the LogisticsItem at this position.
            viewHolder.timeText.setText(((LogisticsItem) items.get(position)).getTime());
            return convertView;
        }

        class LogisticsViewHolder{
            private ImageView dotImage;
            private View lineView;
            private TextView contentText;
            private TextView timeText;
        }
    }


    /**
     * One timeline entry: its text and its time string, each with a getter and a setter.
     */
    class LogisticsItem{

        private String content;
        private String time;


        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

}
