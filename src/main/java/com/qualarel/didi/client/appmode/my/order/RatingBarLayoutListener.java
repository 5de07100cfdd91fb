/*
 * Reads sizes for OrderMyRatingBar once layout has given them values: the bar's width goes into
 * starWidth and starView's width into starMinX. Widths read before the first layout would be 0.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.ViewTreeObserver;

class RatingBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final OrderMyRatingBar ratingBar;

  RatingBarLayoutListener(OrderMyRatingBar orderMyRatingBar) {
    this.ratingBar = orderMyRatingBar;
  }

  @Override
  public void onGlobalLayout() {
    // 获取控件宽度
    ratingBar.starWidth = ratingBar.getWidth();
    // 获取星星宽度
    ratingBar.starMinX = ratingBar.starView.getWidth();
    // 把该监听移除（防止重复运行）
    ratingBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
  }
}
