package com.qualarel.didi.client.appmode.shop.common;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.shop._beans.GoodsSpec;
import com.qualarel.didi.client.appmode.shop._beans.GoodsSpecItem;
import com.qualarel.didi.client.appmode.shop._beans.SpecValue;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 商品规格选择弹出框：每个规格选一个取值，对应的规格组合（货品）给出价格、库存、图片，再选数量。
 * 确认后把货品 id、数量、已选规格文字和打开它的按钮类型交给 Callback。
 */
public class SpecSelectPopup extends PopupWindow {

    /** 选好规格后回调；type 为 show() 时传入的按钮类型 */
    public interface Callback {
        void onSpecSelected(String productId, String quantity, String specText, int type);
    }

    private Activity activity;
    private List<GoodsSpec> specs;
    private List<GoodsSpecItem> items;
    private String price, image, stock;
    private Callback callback;
    private int type;
    private int num = 1;
    // 每个规格已选的取值
    private SpecValue[] selected;
    private List<List<TextView>> valueViews = new ArrayList<>();

    private ImageView imageView;
    private TextView priceView, stockView, numView;

    public SpecSelectPopup(Activity activity, List<GoodsSpec> specs, List<GoodsSpecItem> items,
                           String price, String image, String stock, String goodsId) {
        super(activity);
        this.activity = activity;
        this.specs = specs;
        this.items = items;
        this.price = price;
        this.image = image;
        this.stock = stock;
        this.selected = new SpecValue[specs.size()];

        View view = LayoutInflater.from(activity).inflate(R.layout.popup_spec_select, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        imageView = (ImageView) view.findViewById(R.id.spec_image);
        priceView = (TextView) view.findViewById(R.id.spec_price);
        stockView = (TextView) view.findViewById(R.id.spec_stock);
        numView = (TextView) view.findViewById(R.id.spec_num);
        LinearLayout groupsLayout = (LinearLayout) view.findViewById(R.id.spec_groups);

        for (int i = 0; i < specs.size(); i++) {
            TextView nameView = new TextView(activity);
            nameView.setText(specs.get(i).getSpecGroup().getName());
            groupsLayout.addView(nameView);
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            List<TextView> views = new ArrayList<>();
            final int group = i;
            final List<SpecValue> values = specs.get(i).getSpecGroup().getValues();
            for (int j = 0; j < values.size(); j++) {
                final int index = j;
                TextView valueView = new TextView(activity);
                valueView.setText(values.get(j).getName());
                valueView.setPadding(20, 10, 20, 10);
                valueView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selected[group] = values.get(index);
                        showSelection();
                    }
                });
                row.addView(valueView);
                views.add(valueView);
            }
            valueViews.add(views);
            groupsLayout.addView(row);
        }

        view.findViewById(R.id.spec_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.spec_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (num > 1) {
                    num--;
                    numView.setText(String.valueOf(num));
                }
            }
        });
        view.findViewById(R.id.spec_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsSpecItem item = selectedItem();
                String max = item != null ? item.getStock() : SpecSelectPopup.this.stock;
                if (TextUtils.isEmpty(max) || num < toInt(max)) {
                    num++;
                    numView.setText(String.valueOf(num));
                } else {
                    ToastUtil.show(SpecSelectPopup.this.activity, "库存不足", Toast.LENGTH_SHORT);
                }
            }
        });
        ((Button) view.findViewById(R.id.spec_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsSpecItem item = selectedItem();
                if (item == null) {
                    ToastUtil.show(SpecSelectPopup.this.activity, "请选择规格", Toast.LENGTH_SHORT);
                } else if ("0".equals(item.getStock())) {
                    ToastUtil.show(SpecSelectPopup.this.activity, "此规格已售罄", Toast.LENGTH_SHORT);
                } else if (!TextUtils.isEmpty(item.getStock()) && num > toInt(item.getStock())) {
                    ToastUtil.show(SpecSelectPopup.this.activity, "库存不足", Toast.LENGTH_SHORT);
                } else {
                    dismiss();
                    if (callback != null) {
                        callback.onSpecSelected(item.getId(), String.valueOf(num), specText(), type);
                    }
                }
            }
        });
        showSelection();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * @param crowd no caller passes true; nothing says what it switches
     * @param type  the button that opened it (the detail page: 1 cart, 2 buy, 4 gift), handed back to the Callback
     */
    public void show(View anchor, boolean crowd, int type) {
        this.type = type;
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    // 刷新选中状态及所选货品的价格、库存、图片
    private void showSelection() {
        for (int i = 0; i < valueViews.size(); i++) {
            List<SpecValue> values = specs.get(i).getSpecGroup().getValues();
            for (int j = 0; j < valueViews.get(i).size(); j++) {
                boolean on = values.get(j) == selected[i];
                valueViews.get(i).get(j).setSelected(on);
                valueViews.get(i).get(j).setTextColor(on ? 0xffff5555 : 0xff333333);
            }
        }
        GoodsSpecItem item = selectedItem();
        priceView.setText("￥" + (item != null ? item.getPrice() : price));
        stockView.setText("库存" + (item != null ? item.getStock() : stock) + "件");
        String url = item != null && !TextUtils.isEmpty(item.getImage()) ? item.getImage() : image;
        ImageLoader2.loadImage(activity, url, imageView, R.drawable.smdd_place_180, R.drawable.smdd_place_180);
        numView.setText(String.valueOf(num));
    }

    // 各规格都选了取值时，spec_key（取值 id 以逗号连接，顺序不定）与之相同的货品
    private GoodsSpecItem selectedItem() {
        HashSet<String> ids = new HashSet<>();
        for (SpecValue value : selected) {
            if (value == null) {
                return null;
            }
            ids.add(value.getId());
        }
        for (GoodsSpecItem item : items) {
            if (item.getSpecKey() != null
                    && new HashSet<>(Arrays.asList(item.getSpecKey().split(","))).equals(ids)) {
                return item;
            }
        }
        return null;
    }

    private String specText() {
        StringBuilder text = new StringBuilder();
        for (SpecValue value : selected) {
            text.append(value.getName()).append(" ");
        }
        return text.toString().trim();
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }
}
