/*
 * Shows car-help types as a horizontal row of inflated item views, one per CarHelpTypeBean, with
 * one item highlighted. setItems builds the row and calls updateSelection. updateSelection gives
 * the selected child its remote icon and highlight colour, turns the others grey, and reports the
 * selected bean to the OnItemSelectedListener. Touch input goes both to a GestureDetector, fed
 * from dispatchTouchEvent, and to a touch listener. The index, offset and count fields are
 * package-private state.
 */
package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carlife._beans.CarHelpTypeBean;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.logging.Logger;

import java.util.ArrayList;

/**
 * 车主服务的小车选项
 *
 */
public class CarHelpTypeSelectLinelayout extends LinearLayout{
    private ArrayList items;
    private Context context;
    private GestureDetector gestureDetector;
    int offset = 0;
    int selectedIndex = 0;
    int itemCount = 0;
    private ImageLoader imageLoader = null;
    private OnItemSelectedListener listener;
    public CarHelpTypeSelectLinelayout(Context context) {
        super(context);
        this.context = context;
        initOrientation();
        imageLoader = ImageLoader.getInstance();
        // This runs last because the gesture detector is built from the context assigned above.
        initListeners();
    }

    public CarHelpTypeSelectLinelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initOrientation();
        imageLoader = ImageLoader.getInstance();
        initListeners();
    }

    private void initOrientation() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees every event before normal dispatch, including events that a child item
        // consumes.
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    private void initListeners() {
        initGestureDetector();

        setOnTouchListener(new CarHelpTouchListener(this));
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(this.context, new CarHelpGestureListener(this));
    }

    public void setItems(ArrayList items) {
        // A null list is treated as empty, which gives no children and an itemCount of 0.
        if (items == null) {
            items = new ArrayList();
        }
        this.itemCount = items.size();
        this.items = items;
        for (int i = 0; i < items.size(); i++) {
            View v = View.inflate(context, R.layout.car_type_item, null);
            TextView tv = (TextView) v.findViewById(R.id.tv_name);
            System.out.println("---------" + v.getLayoutParams());
            // The id is the item's position. Child i matches item i as long as the row held no
            // other children beforehand.
            v.setId(i);
            tv.setText(((CarHelpTypeBean)items.get(i)).getName());
            v.setOnClickListener(new CarHelpClickListener(this));
            addView(v);
        }
        // selectedIndex starts at 0, so the first item is highlighted after the first load.
        updateSelection(selectedIndex);
    }

    /**
     * This uses the argument rather than the field of the same name, and it leaves the field
     * unchanged.
     */
    void updateSelection(int selectedIndex) {
        for (int i = 0; i < this.items.size(); i++) {
            ImageView iv = (ImageView) getChildAt(i).findViewById(R.id.iv_icon);
            TextView tv = (TextView) getChildAt(i).findViewById(R.id.tv_name);
            if (i == selectedIndex) {
                Logger.logDebug("weizhenbin","-----"+((CarHelpTypeBean)items.get(i)).getIconUrl());
                // An empty, null or literal "null" URL falls back to the grey dot. "".equals
                // returns false for null, so the null check placed second is still reached.
                if("".equals(((CarHelpTypeBean)items.get(i)).getIconUrl())||((CarHelpTypeBean)items.get(i)).getIconUrl() == null||"null".equals(((CarHelpTypeBean)items.get(i)).getIconUrl())){
                    iv.setImageResource(R.drawable.gray_dot_s_ico);
                }else {
                    imageLoader.displayImage(((CarHelpTypeBean)items.get(i)).getIconUrl(),iv);
                }
                tv.setTextColor(context.getResources().getColor(R.color.color_ec4018));
            } else {
                iv.setImageResource(R.drawable.gray_dot_s_ico);
                tv.setTextColor(context.getResources().getColor(R.color.color_b5b5b6));
            }
        }
        // The listener is notified after every update, including the first one from setItems. When
        // a listener is set, the list needs more than selectedIndex items, otherwise get throws.
        if (null != this.listener) {
            listener.onItemSelected(((CarHelpTypeBean)this.items.get(selectedIndex)));
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectedListener {
        public void onItemSelected(CarHelpTypeBean item);
    }
}
