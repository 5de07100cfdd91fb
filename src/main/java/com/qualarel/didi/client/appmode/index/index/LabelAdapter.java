package com.qualarel.didi.client.appmode.index.index;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.AdItemBean;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;

import java.util.List;

/**
 * 笔记详情的标签视图：文字、文字加图片、商品
 */
public class LabelAdapter {
    private Context context;

    public LabelAdapter(Context context) {
        this.context = context;
    }

    public View createTextView(String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setPadding(0, 10, 0, 10);
        return textView;
    }

    public View createTextWithPicsView(String text, List<String> pics) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(createTextView(text));
        for (String url : pics) {
            ImageView imageView = new ImageView(context);
            imageView.setAdjustViewBounds(true);
            layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            ImageLoader2.load(context, url, imageView, R.drawable.smdd_place_350, R.drawable.smdd_place_350);
        }
        return layout;
    }

    /** 商品标签：图片、名称、价格 */
    public View createAdView(Object item) {
        View view = View.inflate(context, R.layout.note_shop_item, null);
        AdItemBean ad = (AdItemBean) item;
        ImageLoader2.load(context, ad.getImage(), (ImageView) view.findViewById(R.id.iv_shopIcon),
                R.drawable.smdd_place_180, R.drawable.smdd_place_180);
        ((TextView) view.findViewById(R.id.tv_shopContent)).setText(ad.getTitle());
        ((TextView) view.findViewById(R.id.tv_shopPrice)).setText("¥" + ad.getPrice());
        return view;
    }

    /** 滚动时重新布局内容 */
    public void updateLayout(LinearLayout container) {
        container.requestLayout();
    }
}
