package com.qualarel.didi.client.appmode.my.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ServeListBean;
import com.qualarel.didi.client.appmode.my.order.OrderMallEvaluateNew;
import com.qualarel.didi.client.common.cache.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城订单评价：每个商品一行（图片、名称、价格、数量、评论、至多五张图片），末尾一行（view type 1）是提交按钮。
 * The text typed in a row is kept on its ServeListBean.
 */
public class OrderEvaluateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static final int MAX_PICTURES = 5;
    static final int[] SLOTS = {R.id.adapter_evalute_rl1, R.id.adapter_evalute_rl2, R.id.adapter_evalute_rl3,
            R.id.adapter_evalute_rl4, R.id.adapter_evalute_rl5};
    static final int[] IMAGES = {R.id.adapter_evalute_iv1, R.id.adapter_evalute_iv2, R.id.adapter_evalute_iv3,
            R.id.adapter_evalute_iv4, R.id.adapter_evalute_iv5};
    static final int[] DELETES = {R.id.adapter_evalute_del1, R.id.adapter_evalute_del2, R.id.adapter_evalute_del3,
            R.id.adapter_evalute_del4, R.id.adapter_evalute_del5};

    private OrderMallEvaluateNew activity;
    private List<ServeListBean> serveList;

    public OrderEvaluateAdapter(OrderMallEvaluateNew activity, List<ServeListBean> serveList) {
        this.activity = activity;
        this.serveList = serveList;
    }

    public void updateList() {
        notifyDataSetChanged();
    }

    /** 各商品的评论，按商品行的顺序 */
    public List<String> getEvaluateData() {
        List<String> contents = new ArrayList<>();
        for (ServeListBean bean : serveList) {
            if (bean.getViewType() == 0) {
                contents.add(bean.getContent() == null ? "" : bean.getContent());
            }
        }
        return contents;
    }

    @Override
    public int getItemViewType(int position) {
        return serveList.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new SubmitHolder(LayoutInflater.from(activity).inflate(R.layout.item_evaluate_submit, parent, false));
        }
        return new GoodsHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_mall_evalute, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof SubmitHolder) {
            ((SubmitHolder) viewHolder).submitText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.getLoadingDialog().show();
                    activity.submitEvaluation();
                }
            });
            return;
        }
        final ServeListBean bean = serveList.get(position);
        GoodsHolder holder = (GoodsHolder) viewHolder;
        holder.bind(bean, position, new PictureActions() {
            public void add(int count) {
                activity.choosePicture(position, count);
            }

            public void show(int index) {
                activity.showImages(new ArrayList<>(bean.getPicList()), index, position);
            }
        }, this);
    }

    @Override
    public int getItemCount() {
        return serveList == null ? 0 : serveList.size();
    }

    /** What a picture slot's tap does: pick more (up to the count left) or view the picked ones. */
    interface PictureActions {
        void add(int count);

        void show(int index);
    }

    static class SubmitHolder extends RecyclerView.ViewHolder {
        TextView submitText;

        SubmitHolder(View itemView) {
            super(itemView);
            submitText = (TextView) itemView.findViewById(R.id.evaluate_submit);
        }
    }

    static class GoodsHolder extends RecyclerView.ViewHolder {
        ImageView goodsImage;
        TextView nameText;
        TextView priceText;
        TextView numText;
        EditText contentEdit;
        View[] slots = new View[MAX_PICTURES];
        ImageView[] images = new ImageView[MAX_PICTURES];
        ImageView[] deletes = new ImageView[MAX_PICTURES];
        ServeListBean bean;

        GoodsHolder(View itemView) {
            super(itemView);
            goodsImage = (ImageView) itemView.findViewById(R.id.com_img);
            nameText = (TextView) itemView.findViewById(R.id.com_name);
            priceText = (TextView) itemView.findViewById(R.id.com_total);
            numText = (TextView) itemView.findViewById(R.id.com_num);
            contentEdit = (EditText) itemView.findViewById(R.id.com_content);
            for (int i = 0; i < MAX_PICTURES; i++) {
                slots[i] = itemView.findViewById(SLOTS[i]);
                images[i] = (ImageView) itemView.findViewById(IMAGES[i]);
                deletes[i] = (ImageView) itemView.findViewById(DELETES[i]);
            }
            contentEdit.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    if (bean != null) {
                        bean.setContent(s.toString());
                    }
                }
            });
        }

        /** Slots 1..n show the n pictures with a delete mark; slot n+1 is the add button while fewer than five. */
        void bind(final ServeListBean row, int position, final PictureActions actions, final RecyclerView.Adapter adapter) {
            bean = null;
            ImageLoader.getInstance().displayImage(row.getImg(), goodsImage);
            nameText.setText(row.getName());
            priceText.setText("￥" + row.getGoods_price());
            numText.setText("x" + row.getGoods_nums());
            contentEdit.setText(row.getContent());
            bean = row;
            final List<String> pictures = row.getPicList();
            for (int i = 0; i < MAX_PICTURES; i++) {
                final int index = i;
                if (i < pictures.size()) {
                    slots[i].setVisibility(View.VISIBLE);
                    deletes[i].setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(pictures.get(i), images[i]);
                    images[i].setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            actions.show(index);
                        }
                    });
                    deletes[i].setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            pictures.remove(index);
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else if (i == pictures.size()) {
                    slots[i].setVisibility(View.VISIBLE);
                    deletes[i].setVisibility(View.GONE);
                    images[i].setImageResource(R.drawable.selector_btn_mall_getpho);
                    images[i].setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            actions.add(MAX_PICTURES - pictures.size());
                        }
                    });
                } else {
                    slots[i].setVisibility(View.GONE);
                }
            }
        }
    }
}
