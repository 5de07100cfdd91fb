package com.qualarel.didi.client.appmode.my.publish;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.appmode.my._beans.AdItemBean;
import com.qualarel.didi.client.common.cache.BitmapCallback;
import com.qualarel.didi.client.common.cache.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 笔记编辑区的各个块：标题、文字、图片（可加标签）、商品。
 * 每块为 FrameLayout > RelativeLayout > 内容视图（第 0 个子视图），内容视图之外是操作条
 * （插入、删除，图片另有"标签"），点块时显示，内容滚动时收起。
 */
public class NoteEditorBuilder {

    public interface NoteEditorListener {
        void onAddContent(View view);

        void onEditLabels(View view, Bitmap bitmap);

        void onDelete(View view);
    }

    private Context context;
    private NoteEditorListener listener;
    private List<View> actionBars = new ArrayList<>();

    public NoteEditorBuilder(Context context) {
        this.context = context;
    }

    public void setListener(NoteEditorListener listener) {
        this.listener = listener;
    }

    public View createTitleView(String title) {
        EditText titleEdit = new EditText(context);
        titleEdit.setHint("请输入标题");
        titleEdit.setTextSize(18);
        titleEdit.setSingleLine(true);
        titleEdit.setText(title);
        return titleEdit;
    }

    public View createTextView(String text) {
        EditText editText = new EditText(context);
        editText.setHint("请输入正文");
        editText.setTextSize(15);
        editText.setText(text);
        final FrameLayout block = wrap(editText, false);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showActionBar(block);
                }
            }
        });
        return block;
    }

    public View createImageView(String imagePath, final ArrayList<String> labels) {
        final MyImageLabelView labelView = new MyImageLabelView(context);
        labelView.setTag(imagePath);
        final FrameLayout block = wrap(labelView, true);
        labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActionBar(block);
            }
        });
        if (!TextUtils.isEmpty(imagePath) && imagePath.contains("http")) {
            ImageLoader.getInstance().displayImageWithListener(imagePath, new ImageView(context), new BitmapCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    showBitmap(labelView, bitmap, labels);
                }

                @Override
                public void onFailure() {
                }

                @Override
                public void onStart() {
                }
            });
        } else {
            showBitmap(labelView, BitmapFactory.decodeFile(imagePath), labels);
        }
        return block;
    }

    public View createMerchandiseView(Object item) {
        LinearLayout goodsLayout = new LinearLayout(context);
        goodsLayout.setOrientation(LinearLayout.HORIZONTAL);
        goodsLayout.setGravity(Gravity.CENTER_VERTICAL);
        goodsLayout.setPadding(10, 10, 10, 10);
        if (item instanceof AdItemBean) {
            AdItemBean bean = (AdItemBean) item;
            goodsLayout.setTag(bean.getId());
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(bean.getImage(), image);
            goodsLayout.addView(image, new LinearLayout.LayoutParams(160, 160));
            LinearLayout textLayout = new LinearLayout(context);
            textLayout.setOrientation(LinearLayout.VERTICAL);
            textLayout.setPadding(20, 0, 0, 0);
            TextView titleText = new TextView(context);
            titleText.setText(bean.getTitle());
            titleText.setTextColor(Color.parseColor("#333333"));
            TextView priceText = new TextView(context);
            priceText.setText("￥" + bean.getPrice());
            priceText.setTextColor(Color.parseColor("#ff5555"));
            textLayout.addView(titleText);
            textLayout.addView(priceText);
            goodsLayout.addView(textLayout);
        }
        final FrameLayout block = wrap(goodsLayout, false);
        goodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActionBar(block);
            }
        });
        return block;
    }

    /** 内容滚动时收起所有操作条 */
    public void onContentScrolled(ViewGroup contentLayout) {
        for (View bar : actionBars) {
            bar.setVisibility(View.GONE);
        }
    }

    private void showBitmap(MyImageLabelView labelView, Bitmap bitmap, ArrayList<String> labels) {
        if (bitmap == null) {
            return;
        }
        labelView.setSourceBmp(bitmap);
        labelView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDisplayMetrics().widthPixels * bitmap.getHeight() / bitmap.getWidth()));
        if (labels != null) {
            List<ImageLabelGroup.ImageLabel> list = new ArrayList<>();
            for (String str : labels) {
                ImageLabelGroup.ImageLabel label = new ImageLabelGroup.ImageLabel().parse(str);
                label.setImageWidth(bitmap.getWidth());
                label.setImageHeight(bitmap.getHeight());
                label.setX(label.getXRate() * bitmap.getWidth());
                label.setY(label.getYRate() * bitmap.getHeight());
                list.add(label);
            }
            labelView.setLabels(list, null);
        }
    }

    private void showActionBar(FrameLayout block) {
        for (View bar : actionBars) {
            bar.setVisibility(View.GONE);
        }
        RelativeLayout inner = (RelativeLayout) block.getChildAt(0);
        inner.getChildAt(1).setVisibility(View.VISIBLE);
    }

    private FrameLayout wrap(final View content, boolean withLabels) {
        final FrameLayout block = new FrameLayout(context);
        RelativeLayout inner = new RelativeLayout(context);
        inner.addView(content, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(0x99000000);
        bar.setVisibility(View.GONE);
        bar.addView(createAction("插入", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddContent(block);
                }
            }
        }));
        if (withLabels) {
            bar.addView(createAction("标签", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEditLabels(block, ((MyImageLabelView) content).getSourceBmp());
                    }
                }
            }));
        }
        bar.addView(createAction("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(block);
                }
            }
        }));
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        inner.addView(bar, barParams);
        actionBars.add(bar);

        block.addView(inner);
        return block;
    }

    private TextView createAction(String text, View.OnClickListener clickListener) {
        TextView action = new TextView(context);
        action.setText(text);
        action.setTextColor(Color.WHITE);
        action.setPadding(20, 10, 20, 10);
        action.setOnClickListener(clickListener);
        return action;
    }
}
