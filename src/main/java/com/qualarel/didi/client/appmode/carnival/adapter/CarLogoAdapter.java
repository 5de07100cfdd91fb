package com.qualarel.didi.client.appmode.carnival.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.bean.CarLogo;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;

import java.util.List;

/**
 * 参赛记录的车标条（横向）：选中的车标不透明，其余半透明；点击交给 OnLogoSelectedListener
 */
public class CarLogoAdapter extends RecyclerView.Adapter<CarLogoAdapter.LogoHolder> {
    private Context context;
    private List<CarLogo> logos;
    private int selectedPosition = 0;
    private OnLogoSelectedListener listener;

    public interface OnLogoSelectedListener {
        void onLogoSelected(int position);
    }

    public CarLogoAdapter(Context context, List<CarLogo> logos) {
        this.context = context;
        this.logos = logos;
    }

    public void setOnLogoSelectedListener(OnLogoSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public LogoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LogoHolder(LayoutInflater.from(context).inflate(R.layout.item_car_logo, parent, false));
    }

    @Override
    public void onBindViewHolder(LogoHolder holder, final int position) {
        ImageLoader2.load(context, logos.get(position).getLogoUrl(), holder.logoImage,
                R.drawable.smdd_place_120, R.drawable.smdd_place_120);
        holder.logoImage.setAlpha(position == selectedPosition ? 1f : 0.4f);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLogoSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return logos == null ? 0 : logos.size();
    }

    class LogoHolder extends RecyclerView.ViewHolder {
        ImageView logoImage;

        LogoHolder(View itemView) {
            super(itemView);
            logoImage = (ImageView) itemView.findViewById(R.id.car_logo_image);
        }
    }
}
