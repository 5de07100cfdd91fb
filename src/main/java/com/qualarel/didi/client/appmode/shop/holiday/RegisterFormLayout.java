/*
 * Builds a vertical registration form at runtime from a list of form items, adding one inflated
 * row per item. Each row writes the user's input straight back into its own item. Text-like rows
 * copy trimmed text on every edit. Select and checkbox rows open a SelectDialog and store the
 * chosen value, or comma-joined values. Radio rows toggle between the first two options. Each row
 * also saves its prompt on the item, which the hosting screen shows when a required item is still
 * empty.
 */
package com.qualarel.didi.client.appmode.shop.holiday;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.SelectDialog;
import com.qualarel.didi.client.appmode.carnival.bean.RegisterFormBean;
import com.qualarel.didi.client.common.listener.SafeClickListener;

import java.util.List;

/**
 * A vertical LinearLayout whose rows come only from setListBean; nothing is inflated until a list
 * is supplied.
 */
public class RegisterFormLayout extends LinearLayout {

    private Context context;
    /**
     * The same list given to setListBean. The row listeners change its items in place, so
     * getListBean returns the current user input.
     */
    private List<RegisterFormBean.FormItem> listBean;

    public RegisterFormLayout(Context context) {
        super(context);
        init(context);
    }

    public RegisterFormLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RegisterFormLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors; the stored context is used both to inflate rows and to
     * open selection dialogs.
     */
    private void init(Context context) {
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);
    }

    public List<RegisterFormBean.FormItem> getListBean() {
        return listBean;
    }

    /**
     * Walks the items in order and appends one row per item, choosing the layout by item type. The
     * list must be non-null, since size() is called on it straight away. A null or unrecognised
     * type falls through to the single-line text row, except exactly "other", which adds no row at
     * all.
     */
    public void setListBean(List<RegisterFormBean.FormItem> listBean) {
        this.listBean = listBean;
        for (int i = 0; i < listBean.size(); i++) {
            // Final because every listener created below for this row captures this item and
            // writes its value.
            final RegisterFormBean.FormItem item = listBean.get(i);
            if ("text".equals(item.getType())) {
                View view = LayoutInflater.from(context).inflate(R.layout.activity_register_info_type_ed, this, false);
                addView(view);
                TextView title = (TextView) view.findViewById(R.id.register_info_tv);
                EditText edit = (EditText) view.findViewById(R.id.register_info_ed);
                title.setText(item.getTitle());
                edit.setHint("请输入" + item.getTitle());
                // The same prompt is saved on the item so the confirm check can show it when this
                // field is required but left empty.
                item.setHint("请输入" + item.getTitle());
                edit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Trimmed, so input made only of spaces stores an empty value and fails a
                        // required check.
                        item.setValue(editable.toString().trim());
                    }
                });
                // Set after the watcher is attached, so the default text also passes through
                // afterTextChanged and becomes the item's initial value.
                if (!TextUtils.isEmpty(item.getDefaultValue())) {
                    edit.setText(item.getDefaultValue());
                }
            } else if ("select".equals(item.getType())) {
                View view = LayoutInflater.from(context).inflate(R.layout.activity_register_info_type_select, this, false);
                addView(view);
                LinearLayout root = (LinearLayout) view.findViewById(R.id.select_ll);
                TextView title = (TextView) view.findViewById(R.id.select_tv);
                final TextView selectInfo = (TextView) view.findViewById(R.id.select_info_tv);
                title.setText(item.getTitle());
                selectInfo.setHint("请选择" + item.getTitle());
                item.setHint("请选择" + item.getTitle());
                root.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // Mode "1" is paired with the onSingleSelect callback handled here; the
                        // option's label is shown in the row, while its value is what gets
                        // submitted.
                        new SelectDialog(context, "1", item.getOptions(), "取消", "确定", new SelectDialog.Callback() {
                            @Override
                            public void onSingleSelect(RegisterFormBean.FormOption bean) {
                                selectInfo.setText(bean.getLabel());
                                item.setValue(bean.getValue());
                            }
                        }).show();
                    }
                });
            } else if ("checkbox".equals(item.getType())) {
                View view = LayoutInflater.from(context).inflate(R.layout.activity_register_info_type_select, this, false);
                addView(view);
                LinearLayout root = (LinearLayout) view.findViewById(R.id.select_ll);
                TextView title = (TextView) view.findViewById(R.id.select_tv);
                final TextView selectInfo = (TextView) view.findViewById(R.id.select_info_tv);
                title.setText(item.getTitle());
                selectInfo.setHint("请选择" + item.getTitle());
                item.setHint("请选择" + item.getTitle());
                root.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // Mode "2" is paired with onMultiSelect; the chosen options are joined in
                        // the order the dialog returns them.
                        new SelectDialog(context, "2", item.getOptions(), "取消", "确定", new SelectDialog.Callback() {
                            @Override
                            public void onMultiSelect(List<RegisterFormBean.FormOption> listCheck) {
                                // Labels and values are built in parallel, with a comma before
                                // every element but the first. Picking options labelled A and B
                                // with values a and b shows "A,B" and stores "a,b"; an empty pick
                                // sets both to "".
                                String name = "";
                                String value = "";
                                for (int j = 0; j < listCheck.size(); j++) {
                                    if (j != 0) {
                                        name = name + ",";
                                        value = value + ",";
                                    }
                                    name = name + listCheck.get(j).getLabel();
                                    value = value + listCheck.get(j).getValue();
                                }
                                selectInfo.setText(name);
                                item.setValue(value);
                            }
                        }).show();
                    }
                });
            } else if ("radio".equals(item.getType())) {
                View view = LayoutInflater.from(context).inflate(R.layout.activity_register_info_type_sex, this, false);
                addView(view);
                TextView title = (TextView) view.findViewById(R.id.register_info_sex);
                TextView man = (TextView) view.findViewById(R.id.register_info_sex_man);
                TextView woman = (TextView) view.findViewById(R.id.register_info_sex_woman);
                final ImageView manIcon = (ImageView) view.findViewById(R.id.register_info_sex_man_im);
                final ImageView womanIcon = (ImageView) view.findViewById(R.id.register_info_sex_woman_im);
                title.setText(item.getTitle());
                // Only the first two options are ever shown; with fewer than two, the labels are
                // left as inflated.
                if (item.getOptions().size() >= 2) {
                    man.setText(item.getOptions().get(0).getLabel());
                    woman.setText(item.getOptions().get(1).getLabel());
                }
                item.setHint("请选择" + item.getTitle());
                // "0" = nothing chosen, "1" = first option, "2" = second option; one per row
                final String[] sex = {"0"};
                man.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // Tapping the first option again clears it: "0" to "1" stores the first
                        // option's value, and "1" to "0" stores an empty value. The second icon is
                        // hidden either way, so at most one mark shows.
                        if ("1".equals(sex[0])) {
                            sex[0] = "0";
                            item.setValue("");
                        } else {
                            sex[0] = "1";
                            item.setValue(item.getOptions().get(0).getValue());
                        }
                        if ("1".equals(sex[0])) {
                            manIcon.setVisibility(VISIBLE);
                        } else {
                            manIcon.setVisibility(GONE);
                        }
                        womanIcon.setVisibility(GONE);
                    }
                });
                woman.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // Guard so a row with fewer than two options never reads index 1 here.
                        if (item.getOptions().size() < 2) {
                            return;
                        }
                        // Mirrors the first option: "2" toggles back to "0" and clears the value,
                        // and any other state selects the second option and hides the first icon.
                        if ("2".equals(sex[0])) {
                            sex[0] = "0";
                            item.setValue("");
                        } else {
                            sex[0] = "2";
                            item.setValue(item.getOptions().get(1).getValue());
                        }
                        if ("2".equals(sex[0])) {
                            womanIcon.setVisibility(VISIBLE);
                        } else {
                            womanIcon.setVisibility(GONE);
                        }
                        manIcon.setVisibility(GONE);

                    }
                });
            } else if ("textarea".equals(item.getType())) {
                View view = LayoutInflater.from(context).inflate(R.layout.activity_register_info_type_text, this, false);
                addView(view);
                TextView title = (TextView) view.findViewById(R.id.remake);
                EditText edit = (EditText) view.findViewById(R.id.register_info_message);
                final TextView number = (TextView) view.findViewById(R.id.register_info_number);
                title.setText(item.getTitle());
                edit.setHint("请输入" + item.getTitle());
                item.setHint("请输入" + item.getTitle());
                edit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // The counter uses the trimmed length, so "  hi " shows "2/200"; the same
                        // trimmed text is stored as the value.
                        number.setText(editable.toString().trim().length() + "/200");
                        item.setValue(editable.toString().trim());
                    }
                });
                // As in the text row, the default is applied after the watcher is attached so it
                // reaches the item value.
                if (!TextUtils.isEmpty(item.getDefaultValue())) {
                    edit.setText(item.getDefaultValue());
                }
            } else if (!"other".equals(item.getType())) {
                View view = LayoutInflater.from(context).inflate(R.layout.activity_register_info_type_ed, this, false);
                addView(view);
                TextView title = (TextView) view.findViewById(R.id.register_info_tv);
                EditText edit = (EditText) view.findViewById(R.id.register_info_ed);
                title.setText(item.getTitle());
                edit.setHint("请输入" + item.getTitle());
                item.setHint("请输入" + item.getTitle());
                edit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        item.setValue(editable.toString().trim());
                    }
                });
                if (!TextUtils.isEmpty(item.getDefaultValue())) {
                    edit.setText(item.getDefaultValue());
                }
            }
        }
    }


}
