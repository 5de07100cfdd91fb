package com.qualarel.didi.client.appmode.my.publish;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片上的一个商品标签：显示商品名，点按选中，长按进入删除状态（再点即删除）
 */
public class ImageLabelGroup extends LinearLayout {

    /** 长按后的删除状态 */
    public static final int STATE_DELETE = 7;

    public interface LabelViewListener {
        void onLabelClicked(ImageLabelGroup labelView);

        void onLabelLongPressed(ImageLabelGroup labelView);

        void onLabelRemoved(ImageLabelGroup labelView);
    }

    private ImageLabel lableInfo;
    private Point touchPoint;
    private int labelState;
    private TextView textView;

    public ImageLabelGroup(Context context, Point touchPoint, ImageLabel label, final LabelViewListener listener) {
        super(context);
        this.touchPoint = touchPoint;
        this.lableInfo = label;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        View dot = new View(context);
        dot.setBackgroundColor(Color.WHITE);
        addView(dot, new LayoutParams(12, 12));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(0x99000000);
        textView.setTextSize(12);
        textView.setPadding(10, 4, 10, 4);
        textView.setSingleLine(true);
        textView.setText(label.getGoodsName());
        addView(textView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (labelState == STATE_DELETE) {
                    listener.onLabelRemoved(ImageLabelGroup.this);
                } else {
                    listener.onLabelClicked(ImageLabelGroup.this);
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onLabelLongPressed(ImageLabelGroup.this);
                }
                return true;
            }
        });
    }

    public ImageLabel getLableInfo() {
        return lableInfo;
    }

    public Point getTouchPoint() {
        return touchPoint;
    }

    public void setLabelState(int state) {
        this.labelState = state;
        textView.setText(state == STATE_DELETE ? "删除 " + lableInfo.getGoodsName() : lableInfo.getGoodsName());
    }

    /**
     * 标签数据。toString 存为 json，x/y 存为相对图片宽高的比例，parse/setText 读回；
     * parse 遇到非 json 的串则把它当作标签 id
     */
    public static class ImageLabel {
        private String id = "";
        private String goodsName = "";
        private String price = "";
        private String label1 = "";
        private String label2 = "";
        private String label3 = "";
        private String link = "";
        private float x;
        private float y;
        private float xRate;
        private float yRate;
        private int imageWidth;
        private int imageHeight;

        public ImageLabel parse(String str) {
            if (TextUtils.isEmpty(str)) {
                return this;
            }
            try {
                JSONObject json = new JSONObject(str);
                id = json.optString("id");
                goodsName = json.optString("goods_name");
                price = json.optString("price");
                label1 = json.optString("label1");
                label2 = json.optString("label2");
                label3 = json.optString("label3");
                link = json.optString("link");
                xRate = (float) json.optDouble("x", 0);
                yRate = (float) json.optDouble("y", 0);
                x = xRate;
                y = yRate;
            } catch (JSONException e) {
                id = str;
            }
            return this;
        }

        public ImageLabel setText(String str) {
            return parse(str);
        }

        @Override
        public String toString() {
            JSONObject json = new JSONObject();
            try {
                json.put("id", id);
                json.put("goods_name", goodsName);
                json.put("price", price);
                json.put("label1", label1);
                json.put("label2", label2);
                json.put("label3", label3);
                json.put("link", link);
                json.put("x", imageWidth > 0 ? x / imageWidth : x);
                json.put("y", imageHeight > 0 ? y / imageHeight : y);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }

        public String getId() {
            return id;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getLabel1() {
            return label1;
        }

        public void setLabel1(String label1) {
            this.label1 = label1;
        }

        public String getLabel2() {
            return label2;
        }

        public void setLabel2(String label2) {
            this.label2 = label2;
        }

        public String getLabel3() {
            return label3;
        }

        public void setLabel3(String label3) {
            this.label3 = label3;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public float getXRate() {
            return xRate;
        }

        public float getYRate() {
            return yRate;
        }

        public void setImageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
        }

        public void setImageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
        }
    }
}
