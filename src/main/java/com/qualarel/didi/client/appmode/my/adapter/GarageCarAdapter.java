package com.qualarel.didi.client.appmode.my.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.CarBean;
import com.qualarel.didi.client.appmode.my.my.GarageEdit;
import com.qualarel.didi.client.appmode.my.my.PeccancyAddCar;
import com.qualarel.didi.client.appmode.my.my.PersonalMyGarage;
import com.qualarel.didi.client.common.cache.ImageLoader;

import java.util.List;

/**
 * 我的车库列表：点行编辑车辆（回 5），点违章查询进 PeccancyAddCar（回 1）
 */
public class GarageCarAdapter extends BaseAdapter {

    private PersonalMyGarage activity;
    private List<CarBean> cars;
    private List<CarBean> profileCars;

    public GarageCarAdapter(PersonalMyGarage activity, List<CarBean> cars, List<CarBean> profileCars) {
        this.activity = activity;
        this.cars = cars;
        this.profileCars = profileCars;
    }

    @Override
    public int getCount() {
        return cars == null ? 0 : cars.size();
    }

    @Override
    public Object getItem(int position) {
        return cars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarHolder holder;
        if (null == convertView) {
            holder = new CarHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_my_garage, null);
            holder.carImage = (ImageView) convertView.findViewById(R.id.garage_car_image);
            holder.nameText = (TextView) convertView.findViewById(R.id.garage_car_name);
            holder.styleText = (TextView) convertView.findViewById(R.id.garage_car_style);
            holder.peccancyText = (TextView) convertView.findViewById(R.id.garage_car_peccancy);
            convertView.setTag(holder);
        } else {
            holder = (CarHolder) convertView.getTag();
        }
        final CarBean car = cars.get(position);
        holder.carImage.setImageResource(R.drawable.noimg_one);
        ImageLoader.getInstance().displayImage(car.getImage(), holder.carImage);
        holder.nameText.setText(car.getBrandName() + " " + car.getSeriesName());
        holder.styleText.setText(car.getStyleName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GarageEdit.start(activity, car);
            }
        });
        holder.peccancyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PeccancyAddCar.start(activity, car, true);
            }
        });
        return convertView;
    }

    class CarHolder {
        ImageView carImage;
        TextView nameText;
        TextView styleText;
        TextView peccancyText;
    }
}
