/*
 * Shows a full-width popup where the user picks one reason from a grid of checkable SelectOption
 * items and may type an extra remark. Grid taps go to RemarkItemClickListener, which records the
 * label in selectedReason, marks that item through selectItem and refreshes RemarkAdapter. Typing
 * goes through ReasonLengthWatcher, which cleans and caps the text. The close button hands
 * selectedReason and the remark to the caller's RemarkSelectListener. These helper classes read
 * and write the package-private fields directly, so they all share this popup's state.
 */
package com.qualarel.didi.client.common.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carlife._beans.SelectOption;
import com.qualarel.didi.client.common.logging.Logger;

import java.util.ArrayList;

public class CloseDemandPopup extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View contentView;
    private Button closeButton;
    private GridView gridView;
    EditText reasonInput;
    /**
     * Raw list whose elements are cast to SelectOption wherever they are read.
     */
    ArrayList items;
    RemarkAdapter adapter;
    /**
     * Label of the last tapped item, or empty until one is tapped.
     */
    String selectedReason = "";
    String remark = "";

    LayoutInflater inflater;
    /**
     * ReasonLengthWatcher clears this while it rewrites the text, so its own setText call does not
     * re-enter it.
     */
    boolean textWatchEnabled = true;

    public CloseDemandPopup(Activity context, ArrayList items,
                            RemarkSelectListener listener) {
        super(context);
        this.context = context;
        // A null list becomes an empty one, so getCount and the size log work. A given list is
        // kept by reference, so the selection flags set here change the caller's objects.
        if (items == null) {
            this.items = new ArrayList();
        } else {
            this.items = items;
        }
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popupwindow_closebemand, null);
        bindViews(contentView);
        closeButton.setOnClickListener(new CloseDemandClickListener(this, listener));
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the EditText inside the popup can take keyboard input.
        setFocusable(true);
        setAnimationStyle(R.style.popu_animation);

        // 设置背景阴影
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // The ARGB value is black at alpha 0xb0, about 69% opaque.
        this.setBackgroundDrawable(dw);
        reasonInput.addTextChangedListener(new ReasonLengthWatcher(this, context));
        Logger.logDebug("", "mRemacks:" + this.items + this.items.size());
        // Logs the constructor argument itself, with size 0 when it was null.
        Logger.logDebug("", "remacks:" + items + (items == null ? 0 : items.size()));
        adapter = new RemarkAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new RemarkItemClickListener(this));
    }

    private void bindViews(View parent) {
        gridView = (GridView) parent.findViewById(R.id.gv_list);
        reasonInput = (EditText) parent
                .findViewById(R.id.et_closedemand_reason);
        closeButton = (Button) parent.findViewById(R.id.bt_close_demand);
    }

    /**
     * Sets selected on the item at index and clears it on every other item, so at most one reason
     * shows checked. An index outside the list clears them all.
     */
    void selectItem(int index) {
        for (int i = 0; i < items.size(); i++) {
            if (i == index) {
                ((SelectOption) items.get(i)).selected = true;
            } else {
                ((SelectOption) items.get(i)).selected = false;
            }
        }
    }

    class RemarkViewHolder {
        CheckBox checkBox;
    }

    class RemarkAdapter extends BaseAdapter {
        public RemarkAdapter() {
            super();
        }

        @Override
        public int getCount() {
            return items.size();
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
            // A recycled row brings its holder in its tag, so findViewById runs only when a row is
            // first inflated.
            RemarkViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_remack, null);
                holder = new RemarkViewHolder();
                holder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.tv_item);
                convertView.setTag(holder);
            } else {
                holder = (RemarkViewHolder) convertView.getTag();
            }
            Logger.logDebug("", "remacks.get(position).cname:"
                    + ((SelectOption) items.get(position)).selected);
            holder.checkBox.setText(((SelectOption) items.get(position)).value);

            // Both branches are needed, because a recycled checkbox keeps the checked state of the
            // row it showed before.
            if (((SelectOption) items.get(position)).selected) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {


    }


    public interface RemarkSelectListener {
        public void onRemarkSelected(String reason, String remark);
    }
}
