/*
 * Builds a vertical form at run time from a list of form items. It adds one inflated row per item
 * according to the item's type string, and writes the user's input straight back into the same
 * item objects through setValue. Text rows copy trimmed text on every edit. Select and checkbox
 * rows open a SelectDialog and store the chosen option values, and radio rows toggle between the
 * item's first two options. Every item except type "other" also gets its prompt string through
 * setHint, so after setListBean the items, not the views, hold the answers that getListBean
 * returns.
 */
package com.qualarel.didi.client.appmode.carnival;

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
import com.qualarel.didi.client.appmode.carnival.bean.RegisterFormBean;
import com.qualarel.didi.client.common.listener.ViewClickListener;

import java.util.List;

/**
 * 狂欢节报名表单布局
 */
public class RegisterCarnivalLayout extends LinearLayout {
    /**
     * Kept from construction because setListBean needs it later to inflate rows and to build
     * dialogs.
     */
    private Context context;
    /**
     * Static, so it holds the list last passed to setListBean on any instance of this layout, and
     * that is what getListBean returns.
     */
    private static List<RegisterFormBean.FormItem> listBean;
    /**
     * Radio row state: "0" means neither option is chosen, "1" the first option, "2" the second.
     * The two click handlers of a radio row read and change it.
     */
    private String sexState = "0";

    public RegisterCarnivalLayout(Context context) {
        super(context);
        init(context);
    }

    public RegisterCarnivalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RegisterCarnivalLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors route here, so the layout is vertical and has a context however it is
     * created.
     */
    private void init(Context context) {
        ////// 初始View
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Returns null until setListBean has been called on some instance.
     */
    public static List<RegisterFormBean.FormItem> getListBean() {
        return listBean;
    }

    //add child view
    public void setListBean(final List<RegisterFormBean.FormItem> listBean) {
        this.listBean = listBean;

        for (int i = 0; i < listBean.size(); i++) {
            final RegisterFormBean.FormItem item = listBean.get(i);
            if ("text".equals(item.getType())) {
                // Inflating with attachToRoot false and then calling addView keeps the row's XML
                // layout params and adds the row exactly once.
                View view = LayoutInflater.from(context).inflate(R.layout.activity_register_info_type_ed, this, false);
                addView(view);

                TextView title = (TextView) view.findViewById(R.id.register_info_tv);
                final EditText ed = (EditText) view.findViewById(R.id.register_info_ed);

                title.setText(item.getTitle());
                ed.setHint("请输入" + item.getTitle());
                // The same prompt text is copied onto the item, so it can be read from the list
                // without going through the view.
                item.setHint("请输入" + item.getTitle());
                ed.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The value is stored trimmed, e.g. "  Tom " becomes "Tom", and a cleared
                        // field stores "".
                        item.setValue(s.toString().trim());
                    }
                });

                // The watcher is already attached here, so this setText runs afterTextChanged and
                // writes the trimmed text back, e.g. a stored " a " becomes "a".
                if (!TextUtils.isEmpty(item.getValue())) {
                    ed.setText(item.getValue());
                }
            } else if ("select".equals(item.getType())) {
                View view = LayoutInflater.from(context).inflate(R.layout.activity_register_info_type_select, this, false);
                addView(view);

                LinearLayout layout = (LinearLayout) view.findViewById(R.id.select_ll);
                TextView title = (TextView) view.findViewById(R.id.select_tv);
                final TextView select = (TextView) view.findViewById(R.id.select_info_tv);

                title.setText(item.getTitle());
                select.setHint("请选择" + item.getTitle());
                item.setHint("请选择" + item.getTitle());
                // Each click builds a new dialog from the item's options, passing "1", and the
                // result arrives through onSingleSelect.
                layout.setOnClickListener(new ViewClickListener() {
                    @Override
                    public void onViewClick(View v) {

                        SelectDialog filterDialog = new SelectDialog(context, "1", item.getOptions(), "取消", "确定", new SelectDialog.Callback() {
                            @Override
                            public void onSingleSelect(RegisterFormBean.FormOption bean) {
                                // The label is shown to the user, but the option's value is what
                                // is stored on the item.
                                select.setText(bean.getLabel());
                                item.setValue(bean.getValue());
                            }
                        });
                        filterDialog.show();
                    }
                });
            } else if ("checkbox".equals(item.getType())) {
                ////// 多选
                View view = LayoutInflater.from(context).inflate(R.layout.activity_register_info_type_select, this, false);
                addView(view);

                LinearLayout layout = (LinearLayout) view.findViewById(R.id.select_ll);
                TextView title = (TextView) view.findViewById(R.id.select_tv);
                final TextView select = (TextView) view.findViewById(R.id.select_info_tv);

                title.setText(item.getTitle());
                select.setHint("请选择" + item.getTitle());
                item.setHint("请选择" + item.getTitle());

                layout.setOnClickListener(new ViewClickListener() {

                    @Override
                    public void onViewClick(View v) {

                        // Same as the select row, but the dialog gets "2" and the result arrives
                        // through onMultiSelect.
                        SelectDialog filterDialog = new SelectDialog(context, "2", item.getOptions(), "取消", "确定", new SelectDialog.Callback() {
                            @Override
                            public void onMultiSelect(List<RegisterFormBean.FormOption> options) {
                                // Joins the chosen options with commas, placing one before every
                                // element after the first. For example, labels A and B with values
                                // 1 and 2 give the text "A,B" and the value "1,2". An empty list
                                // gives "" for both and clears the item's value.
                                String str = "";
                                String value = "";
                                for (int i = 0; i < options.size(); i++) {
                                    if (i != 0) {

                                        str += ",";
                                        value += ",";
                                    }

                                    str += options.get(i).getLabel();
                                    value += options.get(i).getValue();
                                }
                                select.setText(str);
                                item.setValue(value);
                            }
                        });
                        filterDialog.show();

                    }
                });

            } else if ("radio".equals(item.getType())) {
                ////// 单选  性别
                View view = LayoutInflater.from(context).inflate(R.layout.activity_register_info_type_sex, this, false);
                addView(view);

                TextView title = (TextView) view.findViewById(R.id.register_info_sex);
                final TextView man = (TextView) view.findViewById(R.id.register_info_sex_man);
                final TextView woman = (TextView) view.findViewById(R.id.register_info_sex_woman);

                final ImageView manIm = (ImageView) view.findViewById(R.id.register_info_sex_man_im);
                final ImageView womanIm = (ImageView) view.findViewById(R.id.register_info_sex_woman_im);

                title.setText(item.getTitle());
                // The labels are set only when there are at least two options; otherwise the row
                // keeps the text from its XML.
                if (item.getOptions().size() >= 2) {
                    man.setText(item.getOptions().get(0).getLabel());
                    woman.setText(item.getOptions().get(1).getLabel());
                }
                item.setHint("请选择" + item.getTitle());

                man.setOnClickListener(new ViewClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        // Tapping the option that is already chosen clears it (state "0", value
                        // ""); any other tap selects it. For example, in state "2" a tap here
                        // gives state "1" and the first option's value.
                        if ("1".equals(sexState)) {
                            sexState = "0";
                            item.setValue("");
                        } else {
                            sexState = "1";
                            item.setValue(item.getOptions().get(0).getValue());
                        }

                        // At most one check mark shows: the tapped option's mark follows the new
                        // state, and the other option's mark is always hidden.
                        if ("1".equals(sexState)) {
                            manIm.setVisibility(View.VISIBLE);
                        } else {
                            manIm.setVisibility(View.GONE);
                        }
                        womanIm.setVisibility(View.GONE);
                    }
                });

                woman.setOnClickListener(new ViewClickListener() {

                    @Override
                    public void onViewClick(View v) {
                        // Mirrors the first option's handler for the second option, using state
                        // "2" and option index 1.
                        if ("2".equals(sexState)) {
                            sexState = "0";
                            item.setValue("");
                        } else {
                            sexState = "2";
                            item.setValue(item.getOptions().get(1).getValue());
                        }

                        if ("2".equals(sexState)) {
                            womanIm.setVisibility(View.VISIBLE);
                        } else {
                            womanIm.setVisibility(View.GONE);
                        }
                        manIm.setVisibility(View.GONE);
                    }
                });
            } else if ("textarea".equals(item.getType())) {
                ///////文本框
                View view = LayoutInflater.from(context).inflate(R.layout.activity_register_info_type_text, this, false);
                addView(view);

                TextView title = (TextView) view.findViewById(R.id.remake);
                final EditText ed = (EditText) view.findViewById(R.id.register_info_message);
                final TextView number = (TextView) view.findViewById(R.id.register_info_number);

                title.setText(item.getTitle());
                ed.setHint("请输入" + item.getTitle());
                item.setHint("请输入" + item.getTitle());

                ed.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The counter counts the trimmed text, so surrounding spaces are not
                        // counted, e.g. "hello " shows "5/200".
                        number.setText(s.toString().trim().length() + "/200");
                        item.setValue(s.toString().trim());
                    }
                });

                // As with text rows, prefilling runs the watcher, which here also updates the
                // counter.
                if (!TextUtils.isEmpty(item.getValue())) {
                    ed.setText(item.getValue());
                }
            } else if (!"other".equals(item.getType())) {
                ////// 其他类型（other 除外）默认显示用输入框
                View view = LayoutInflater.from(context).inflate(R.layout.activity_register_info_type_ed, this, false);
                addView(view);

                TextView title = (TextView) view.findViewById(R.id.register_info_tv);
                final EditText ed = (EditText) view.findViewById(R.id.register_info_ed);

                title.setText(item.getTitle());
                ed.setHint("请输入" + item.getTitle());
                item.setHint("请输入" + item.getTitle());
                ed.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        item.setValue(s.toString().trim());
                    }
                });

                if (!TextUtils.isEmpty(item.getValue())) {
                    ed.setText(item.getValue());
                }
            }
        }
    }
}
