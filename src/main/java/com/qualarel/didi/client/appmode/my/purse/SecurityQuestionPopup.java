/*
 * Shows a popup list of eleven fixed security questions at half the screen width. The adapter
 * marks the row whose one-based id matches the host's current question id. Each row's click
 * listener writes the chosen question back to the host and dismisses the popup. The context must
 * be an Activity for the screen-size lookup and a PersonSetSecurity for the adapter and listener
 * casts.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualarel.didi.client.R;

/**
 * 选择框
 */
public class SecurityQuestionPopup extends PopupWindow {
  /**
   * Filled from the default display in the constructor and used only to size the width.
   */
  private DisplayMetrics metrics = new DisplayMetrics();
  // 布局
  private View contentView;
  private ListView listView;

  // 数据源
  String questions[] =
      new String[] {"您父亲的姓名是？", "您母亲的姓名是？", "您配偶的姓名是？", "您的出生地是？", "您高中班主任的姓名是？", "您初中班主任的姓名是？", "您小学班主任的姓名是？", "你的小学校名是？", "您父亲的生日是？", "您母亲的生日是？", "您配偶的生日是？"};

  // 上下文对象
  Context context;

  public SecurityQuestionPopup(Context context) {
    super();
    this.context = context;
    // 代码填充布局
    contentView = View.inflate(context, R.layout.pop_selector_problem, null);
    // 获取屏幕宽高像素
    WindowManager wm = ((Activity) context).getWindowManager();
    Display display = wm.getDefaultDisplay();
    display.getMetrics(metrics);

    setContentView(contentView);

    // 1.查找控件
    findViews();

    // 2.初始化数据适配器
    initAdapter();

    initEmpty();

    setBackgroundDrawable(new BitmapDrawable()); // 必须添加背景才会接收到焦点
    setFocusable(true);
    setTouchable(true);
    setOutsideTouchable(true);
    // For example, a 1080-pixel-wide screen gives a 540-pixel popup.
    setWidth(metrics.widthPixels * 1 / 2);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  private void initEmpty() {
  }

  private void initAdapter() {
    listView.setAdapter(new QuestionListAdapter());
  }

  private void findViews() {
    listView = (ListView) contentView.findViewById(R.id.list_sort);
  }

  class QuestionListAdapter extends BaseAdapter {
    // 供条目点击监听器访问外部弹窗
    final SecurityQuestionPopup popup = SecurityQuestionPopup.this;

    @Override
    public int getCount() {
      // A null array yields an empty list instead of a failure.
      return questions == null ? 0 : questions.length;
    }

    @Override
    public Object getItem(int position) {
      return questions[position];
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      QuestionViewHolder holder;
      // A recycled row reuses the holder kept in its tag and skips inflation.
      if (convertView == null) {// 复用历史缓存
        holder = new QuestionViewHolder();
        // 导入布局
        convertView =
            View.inflate(context, R.layout.item_selector_problem_list, null);
        // 初始化控件
        holder.titleView = (TextView) convertView.findViewById(R.id.problem);
        // 保存view到缓存中
        convertView.setTag(holder);
      } else {
        holder = (QuestionViewHolder) convertView.getTag();
      }
      // 设置条目的显示状态
      if (("" + (position + 1))
          .equals(((PersonSetSecurity) context).getQuestionId())) {
        holder.titleView.setSelected(true);
      } else {
        holder.titleView.setSelected(false);
      }
      // 设置显示内容
      holder.titleView.setText(questions[position]);
      // 添加监听
      holder.titleView.setOnClickListener(new QuestionClickListener(this, position));
      return convertView;
    }

    class QuestionViewHolder {
      TextView titleView;
    }
  }
}
