/*
 * Binds the car list handed in by PersonalCarManagement to rows that show the logo, brand and
 * model, detail name, a default marker and a delete icon. A delete runs from
 * CarDeleteClickListener through the confirm dialog to deleteCar. Its PersonalRequest reports to
 * CarDeleteResponseCallback and then to CarDeleteResultTask, which edits cars and calls back into
 * the activity.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.modelselection.SelectCarInfo;
import com.qualarel.didi.client.common.views.XListView;

import java.util.List;

/**
 * func: 汽车列表数据适配
 */
public class CarListAdapter extends BaseAdapter {

    /**
     * Raw List: every entry is cast to SelectCarInfo in getView and in the delete classes, so an
     * entry of any other type fails there with ClassCastException.
     */
    List cars;
    PersonalCarManagement activity;
    ImageLoader imageLoader;
    private XListView listView;

    public CarListAdapter(PersonalCarManagement activity, List cars, ListView listView) {
        this.activity = activity;
        this.cars = cars;
        // The ListView passed in is cast to XListView, so any other kind of list throws
        // ClassCastException here.
        this.listView = (XListView)listView;
        imageLoader = ImageLoader.getInstance();
    }


    @Override
    public int getCount() {
        // A null list counts as empty here, while getItem and getView index cars directly.
        return cars == null ? 0 : cars.size();
    }

    @Override
    public Object getItem(int position) {
        return cars.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when a car is inserted at index 0 or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CarItemViewHolder viewHolder = new CarItemViewHolder();
        // convertView is replaced by a freshly inflated row on each call, so the holder stored
        // with setTag is attached to the row but never reused in this method.
        convertView = LayoutInflater.from(activity).inflate(R.layout.personal_carmanament_base_list_item,null);
        viewHolder.carImage = (ImageView) convertView
                .findViewById(R.id.personal_carmanagement_list_image);
        viewHolder.nameView = (TextView) convertView
                .findViewById(R.id.personal_carmanagement_list_name);
        viewHolder.textView = (TextView) convertView
                .findViewById(R.id.personal_carmanagement_list_text);
        viewHolder.carTypeImage = (ImageView) convertView
                .findViewById(R.id.personal_carmanagement_list_cartype);
        viewHolder.defaultImage = (ImageView) convertView
                .findViewById(R.id.personal_moren_ico);
        convertView.setTag(viewHolder);

        // The placeholder is set first, so it stays in place if the logo load sets nothing.
        viewHolder.carImage.setImageResource(R.drawable.noimg_one);
        imageLoader.displayImageWithListener(((SelectCarInfo) cars.get(position)).getLogo(), viewHolder.carImage, new CarImageLoadListener(this));
        viewHolder.nameView.setText(((SelectCarInfo) cars.get(position)).getBrandName() + " " + ((SelectCarInfo) cars.get(position)).getModelName());
        viewHolder.textView.setText(((SelectCarInfo) cars.get(position)).getDetailName());
        viewHolder.defaultImage.setImageResource(R.drawable.moren_ico);
        // The default icon shows only for cars with the unlimited flag, which CarAddTask sets on
        // the first car and CarDeleteResultTask moves to the head after a delete.
        if (((SelectCarInfo) cars.get(position)).isUnlimited()) {
            viewHolder.defaultImage.setVisibility(View.VISIBLE);
        } else{
            viewHolder.defaultImage.setVisibility(View.GONE);
        }

        // The listener keeps this call's position; CarDeleteConfirmListener resolves it to a car
        // when the dialog is created.
        viewHolder.carTypeImage.setOnClickListener(new CarDeleteClickListener(this, position));

        return convertView;
    }

    private PersonalRequest deleteRequest;
    /**
     * 删除车辆型号
     * @param carInfo
     */
    final void deleteCar(SelectCarInfo carInfo) {
        // A new PersonalRequest replaces deleteRequest on each call, and the callback keeps
        // carInfo so the result task removes that same entry.
        deleteRequest = new PersonalRequest(new CarDeleteResponseCallback(this, carInfo));
        deleteRequest.setActivity(activity);
        // The "del" action sends the car's brand, model and detail ids plus its own id; the other
        // arguments are passed as empty strings or null.
        deleteRequest.saveCarForm("del",carInfo.getBrandId(),carInfo.getModelId(),carInfo.getDetailId(),"",carInfo.getId(),"",null);
    }

    class CarItemViewHolder {
        ImageView carImage;
        TextView nameView;
        TextView textView;
        ImageView carTypeImage;
        ImageView defaultImage;
    }

}
