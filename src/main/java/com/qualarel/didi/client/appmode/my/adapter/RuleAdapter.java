package com.qualarel.didi.client.appmode.my.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.Coupon;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 满减规则行：每行"满 X 减 Y"两个输入框。focusIndex[0] 记下正在输入的行（-1 为无），
 * 列表刷新后把焦点放回该行；getRuleParams 收集填好的规则。
 */
public class RuleAdapter extends BaseAdapter {

    private Context context;
    private List<Coupon.Rule> rules;
    /** [0] 行号，[1] 0=满 1=减 */
    public int[] focusIndex = {-1, 0};

    public RuleAdapter(Context context, List<Coupon.Rule> rules) {
        this.context = context;
        this.rules = rules;
    }

    @Override
    public int getCount() {
        return rules == null ? 0 : rules.size();
    }

    @Override
    public Object getItem(int position) {
        return rules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are inflated fresh each time, so no watcher of another row stays attached.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_fullcut_rule, null);
        EditText fullEdit = (EditText) convertView.findViewById(R.id.fullcut_rule_full);
        EditText cutEdit = (EditText) convertView.findViewById(R.id.fullcut_rule_cut);
        final Coupon.Rule rule = rules.get(position);
        fullEdit.setText(rule.getFull());
        cutEdit.setText(rule.getCut());
        bind(fullEdit, position, 0, rule);
        bind(cutEdit, position, 1, rule);
        if (focusIndex[0] == position) {
            EditText focused = focusIndex[1] == 0 ? fullEdit : cutEdit;
            focused.requestFocus();
            focused.setSelection(focused.getText().length());
        }
        return convertView;
    }

    private void bind(final EditText editText, final int position, final int field, final Coupon.Rule rule) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                focusIndex[0] = position;
                focusIndex[1] = field;
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (field == 0) {
                    rule.setFull(s.toString().trim());
                } else {
                    rule.setCut(s.toString().trim());
                }
            }
        });
    }

    /**
     * 两格都空的行跳过；只填一格或减免不小于门槛时返回 "error"。
     * 规则按行号放在 full[i]、cut[i]。
     */
    public Map<String, String> getRuleParams() {
        Map<String, String> map = new HashMap<>();
        int index = 0;
        for (Coupon.Rule rule : rules) {
            if (TextUtils.isEmpty(rule.getFull()) && TextUtils.isEmpty(rule.getCut())) {
                continue;
            }
            if (TextUtils.isEmpty(rule.getFull()) || TextUtils.isEmpty(rule.getCut())) {
                map.put("error", "请完善满减设置");
                return map;
            }
            try {
                if (Double.parseDouble(rule.getCut()) >= Double.parseDouble(rule.getFull())) {
                    map.put("error", "减免金额需小于满额");
                    return map;
                }
            } catch (NumberFormatException e) {
                map.put("error", "请输入正确的金额");
                return map;
            }
            map.put("full[" + index + "]", rule.getFull());
            map.put("cut[" + index + "]", rule.getCut());
            index++;
        }
        return map;
    }
}
