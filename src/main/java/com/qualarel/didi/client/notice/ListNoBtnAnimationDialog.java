/*
 * Single-choice list dialog without buttons that shows the list_offersquare_type strings by
 * default and marks the chosen row with a checkbox. Tapping a row moves the mark and stores the
 * position. After a 100 ms delay it hides the dialog and passes the position to listItemListener.
 * choicePosition is shared by the tap handler, the adapter and the delayed task.
 */
package com.qualarel.didi.client.notice;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarel.didi.client.R;

/**
 * @ClassName: ListNoBtnAnimationDialog
 * @Description: 单个列表,没有按钮的button 列表弹出的对话框
 */

public class ListNoBtnAnimationDialog extends AnimationDialog implements AdapterView.OnItemClickListener {

    private ListView mListView;
    private View animationView;
    private String[] items;
    /**
     * Starts at 0, so the first row is marked until another position is set or tapped.
     */
    private int choicePosition = 0;
    /**
     * Created on the constructing thread, which must have a Looper; the delayed task runs on that
     * thread.
     */
    private Handler handler = new Handler();

    private Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            //延时100毫秒看到点击事件的效果
            hide();
            // Runs after hide(), which removes the window without the exit animation that
            // dismiss() would play; the position reaches the listener as an Integer.
            if(listItemListener != null){
                listItemListener.onAnimationDialogClick(choicePosition);
            }
        }
    };


    public ListNoBtnAnimationDialog(Context context) {
        super(context);
        initView();
        // initView must run first, because setData writes to mListView.
        initData();
    }

    private void initView() {
        View view = getLayoutInflater().inflate(R.layout.dialog_offersquare_content , null);
        animationView = view;
        setContentView( view);

        mListView = (ListView) findViewById(R.id.lv_dialog_typelist);
        mListView.setOnItemClickListener(this);
    }


    /**
     * 设置初始化值
     **/
    private void initData() {
        // Default entries; setData can replace them later.
        items = getContext().getResources().getStringArray(R.array.list_offersquare_type);
        setData(items);
    }

    /**
     * 添加选择的条目数据
     * @param choicePosition 显示提供类型,如果数值不在正常范围内的话,默认显示默认的
     */
    public void setChoicePosition(int choicePosition) {
        // Out-of-range values are ignored, e.g. with 4 items both 4 and -1 keep the old choice;
        // the check uses the latest array passed to setData.
        if(items != null && choicePosition >= 0 && choicePosition <= items.length - 1){
            this.choicePosition = choicePosition;
        }
    }

    /**
     * 设置列表数据
     * @param items 字符串类型列表
     */
    public void setData(String[] items){
        this.items = items;
        // Each call sets a new adapter, so the list is rebuilt and reads choicePosition again.
        mListView.setAdapter(new ContextMenuDialogAdapter());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the rows currently on screen are children here; rows built later get their mark
        // from choicePosition in getView.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            v.findViewById(R.id.cb_around_type_dialog_item_cb).setVisibility(View.GONE);
        }
        ((CheckBox) view.findViewById(R.id.cb_around_type_dialog_item_cb)).setVisibility(View.VISIBLE);
        choicePosition = position;
        // The 100 ms wait lets the new checkbox show before the dialog goes away.
        handler.postDelayed(delayRunnable,100);
    }


    @Override
    protected View getAnimationView() {
        return animationView;
    }



    private class ContextMenuDialogAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null array gives an empty list rather than an exception.
            return items == null ? 0 : items.length;
        }

        @Override
        public Object getItem(int position) {
            // No item object is exposed; the position serves as the id.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call instead of reusing convertView, so each row's
            // checkbox state always comes from choicePosition.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.didi_around_type_dialog_item, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_around_type_dialog_item_content);
            CheckBox cb = (CheckBox) view.findViewById(R.id.cb_around_type_dialog_item_cb);
            tv.setText(items[position]);

            if (choicePosition == position) {
                cb.setVisibility(View.VISIBLE);
            } else {
                cb.setVisibility(View.GONE);
            }

            return view;
        }
    }
}
