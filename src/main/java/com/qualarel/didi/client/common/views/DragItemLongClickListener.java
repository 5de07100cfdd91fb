/*
 * Starts a drag in DragGridView on long press. A snapshot of the pressed cell is shown in a
 * floating window centred on the touch point, and the grid's drag state and selected position are
 * set.
 */
package com.qualarel.didi.client.common.views;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.qualarel.didi.client.appmode.my.adapters.ShopImageAdapter;
import com.qualarel.didi.client.appmode.my.shopmanager.AddShopActivity;

class DragItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final DragGridView gridView;

    DragItemLongClickListener(DragGridView dragGridView) {
        this.gridView = dragGridView;
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean is_stop = false;
         AddShopActivity.ImageBean item = (AddShopActivity.ImageBean) ((ShopImageAdapter) this.gridView.getAdapter()).getItems().get(position);
         // The add-image cell cannot be dragged, and returning false leaves the long press
         // unconsumed.
         if (item.isAddIcon()) {
            is_stop = false;
        } else {
             gridView.dragPosition = position;
            // Dropping the old cache first makes the snapshot show the cell's current content.
            view.destroyDrawingCache();
            view.setDrawingCacheEnabled(true);      //生成缓存
            Bitmap bm = Bitmap.createBitmap(view.getDrawingCache());    //获得view的缓存，生成bitmap
            gridView.dragParams.gravity = 51;         //以左上角位置进行定位
            // The floating image is 1.2 times the cell: a 100x80 cell gives 120x96, placed at
            // downX - 60 and downY - 48 so that the touch point is its centre.
            gridView.dragParams.width = (int) (((float) bm.getWidth()) * 1.2f);   //bitmap 位置 的 宽高
            gridView.dragParams.height = (int) (((float) bm.getHeight()) * 1.2f);
            gridView.dragParams.x = gridView.downX - (gridView.dragParams.width / 2);  //参数放置位置
            gridView.dragParams.y = gridView.downY - (gridView.dragParams.height / 2);  //参数位置
            gridView.dragParams.flags = 408;
            gridView.dragParams.format = -3;       // PixelFormat.TRANSLUCENT
            gridView.dragParams.windowAnimations = 0;    // 窗口的动画，设置窗口为0

            // Tag 1 marks the image as already added to the window manager. It is removed first so
            // it is never added twice.
            if (((Integer) gridView.dragImage.getTag()).intValue() == 1) {     //从image处获取 tag  int 类型  此时为1
                gridView.windowManager.removeView(gridView.dragImage);          //windowManager （参数位置）移除
                gridView.dragImage.setTag(Integer.valueOf(0));
            }
            gridView.dragImage.setImageBitmap(bm);
            gridView.windowManager.addView(gridView.dragImage, gridView.dragParams);
            gridView.dragImage.setTag(Integer.valueOf(1));
            gridView.dragging = true;
            ((ShopImageAdapter) gridView.getAdapter()).setSelectedPosition(position);
            // Consuming the long press stops an item click from following it.
            is_stop = true;
        }
        return is_stop;
    }
}
