/*
 * Date-time picker with three wheels: a day wheel of today, tomorrow and the day after, then a
 * cyclic hour wheel and a cyclic minute wheel. Each wheel label maps through map_day, map_hour or
 * map_minute to the value used in the output, and onChanged keeps the three *_selectedText fields
 * in step with the wheels. While today is selected, onScrollingFinished pulls a past hour or
 * minute back to the present. The OK button dismisses the window and passes the listener
 * year-MM-dd, plus hour and minute when isNeedHour is set.
 */
package com.qualarel.didi.client.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.util.TimeHelper;
import com.qualarel.didi.client.view.wheel.ArrayWheelAdapter;
import com.qualarel.didi.client.view.wheel.OnWheelChangedListener;
import com.qualarel.didi.client.view.wheel.OnWheelScrollListener;
import com.qualarel.didi.client.view.wheel.WheelView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public  class RecentDatePickerPopupWindow extends PopupWindow implements OnWheelChangedListener, OnWheelScrollListener,View.OnClickListener{
	
	public interface OnDatePickerInfoListener{		
		void onDateReceiver(String data);
	}

	/*~~~date plicker~~~*/
	View view = null;		
	Button bt_ok, bt_cancel;	
	int currentItemIndex = 0;
	int currentDayItemIndex = 0;
	int maxDay = 3;//显示时间的天数        
	boolean isNeedHour = true; //是否包含了小时和分钟
	/**
	 * Index last reported by onChanged for whichever wheel moved; setCurrentState(WheelView)
	 * scrolls by the difference between its target index and this value.
	 */
	int scroll_stop_item = 0;
	WheelView wheel_day, wheel_hour, wheel_minute;
	
	List<CommonModel> list_model, list_car;
	/**
	 * Sized from maxDay when the object is created, so it holds the three labelled entries.
	 */
	String[] wheel_day_data = new String[maxDay];
	/**
	 * Each map turns a wheel label into its output value: day label to MM-dd, hour label to 1..24
	 * unpadded, minute label to two digits.
	 */
	Map<String,String> map_day = new HashMap<String,String>();
	String[] wheel_hour_data = new String[24];
	Map<String,String> map_hour = new HashMap<String,String>();
	String[] wheel_minute_data = new String[60];//分钟
	Map<String,String> map_minute = new HashMap<String,String>();
	
	String wheel_day_selectedText = "";
	String wheel_hour_selectedText = "";
	String wheel_minute_selectedText = "";
	/**
	 * selectedDayIndex 0 means today, the only case in which setCurrentState(WheelView) limits the
	 * hour and minute.
	 */
	int selectedDayIndex, selectedHourIndex, selectedMinuteIndex;
	//用int数组表示一年的天数，闰年的2月29天.
	int[] daysOfmonth = new int[]{31,28,31,30,31,30,31,31,30,31,30,31};
	int[] daysOfmonthLeapYear = new int[]{31,29,31,30,31,30,31,31,30,31,30,31};
	/*~~~date plicker~~~*/
	
	private final int visibleItemCount = 5;
	
	Context context; 
	
	OnDatePickerInfoListener onDatePickerInfoListener;

	/**
	 * initView must run first because initEvent and initData use the wheels and button it looks
	 * up. The listener is stored last, so setup never calls it.
	 */
	public RecentDatePickerPopupWindow(Activity context,OnDatePickerInfoListener listener) {
		super(context);
		this.context = context;
		initView(context);
		initEvent();
		initData(context);
		onDatePickerInfoListener = listener;
	}
	
	private void initData(Activity context){
		//初始化日期item
		for(int i=0 ; i < wheel_day_data.length ; i++){
			if(i == 0){
				wheel_day_data[i] = "今天";
			}else if(i == 1){
				wheel_day_data[i] = "明天";
			}else if(i == 2){
				wheel_day_data[i] = "后天";
			}
			// getDay is evaluated only here, so the MM-dd values are fixed at construction;
			// showAtLocation does not recompute them.
			map_day.put(wheel_day_data[i], getDay(wheel_day_data[i]));
		}
		
		for(int i=0 ; i < 24 ; i++){
			// Index i stands for hour i+1, so the wheel runs 1点 to 23点 and ends with 0点, whose
			// output value is "24".
			if(i == 23){
				wheel_hour_data[i] = "0点";
			}else{
				wheel_hour_data[i] = (i+1) + "点";
			}
			map_hour.put(wheel_hour_data[i], +(i+1)+"");
		}
		
		//初始化分钟item
		for(int j=0 ; j<60 ; j++){
			// Same shift as the hours: index j is minute j+1, zero-padded below 10, and the last
			// index is 00分 with value "00". E.g. index 4 gives 05分 and "05".
			if(j == 59){
				wheel_minute_data[j] = "00分";		
				map_minute.put(wheel_minute_data[j], "00");
			}else if(j < 9){
				wheel_minute_data[j] = "0"+(j+1) + "分";
				map_minute.put(wheel_minute_data[j], "0"+(j+1));
			}else{
				wheel_minute_data[j] = (j+1) + "分";
				map_minute.put(wheel_minute_data[j], j+1+"");
			}
		}
		
		wheel_day.setVisibleItems(5);              
		ArrayWheelAdapter<String> year_adapter = new ArrayWheelAdapter<String>(context,wheel_day_data);
		wheel_day.setViewAdapter(year_adapter);
		wheel_day.setCurrentItem(currentItemIndex);
		
		wheel_hour.setVisibleItems(5);
		ArrayWheelAdapter<String> month_adapter  = new ArrayWheelAdapter<String>(context,wheel_hour_data);
		wheel_hour.setViewAdapter(month_adapter);
		wheel_hour.setCurrentItem(currentItemIndex);
		
		wheel_minute.setVisibleItems(5);
		ArrayWheelAdapter<String> day_adapter  = new ArrayWheelAdapter<String>(context,wheel_minute_data);
		wheel_minute.setViewAdapter(day_adapter);
		wheel_minute.setCurrentItem(currentItemIndex);
		
		// Moves all three wheels from index 0 to the current time; the maps above must already be
		// filled.
		setCurrentState();
	}
	
	private void initEvent(){
		/*~~~date plicker~~~*/		
		wheel_day.addChangingListener(this);
		wheel_day.addScrollingListener(this);
		
		wheel_hour.addChangingListener(this);
		wheel_hour.addScrollingListener(this);
		
		wheel_minute.addChangingListener(this);
		wheel_minute.addScrollingListener(this);
		
		bt_ok.setOnClickListener(this);
	}
	
	private void initView(Activity context){
		view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.common_datepicker_popup_window, null);
		bt_ok = (Button) view.findViewById(R.id.bt_ok);
		
		/*~~~date plicker~~~*/
		wheel_day = (WheelView) view.findViewById(R.id.wheel_year);
		wheel_hour = (WheelView) view.findViewById(R.id.wheel_month);
		wheel_hour.setCyclic(true);
		wheel_minute = (WheelView) view.findViewById(R.id.wheel_day);
		wheel_minute.setCyclic(true);
		/*~~~date plicker~~~*/	
		
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
	}
	
	/**
	 * Selects today plus the current hour and minute, and refreshes the three output values from
	 * the maps. E.g. at 14:30 the minute wheel goes to index 29, label 30分, value "30".
	 */
	private void setCurrentState(){
		TimeHelper.MyDate date = TimeHelper.GetMyDate();
		selectedDayIndex = 0;
		// Wheel index is value minus 1, so hour 14 is index 13. Hour or minute 0 would give -1,
		// which is moved to the last index (0点 / 00分).
		selectedHourIndex = date.getHour() - 1;
		if(selectedHourIndex == -1)selectedHourIndex = 23;
		selectedMinuteIndex = date.getMinute() - 1;
		if(selectedMinuteIndex == -1)selectedMinuteIndex = 59;
		
		
		wheel_day_selectedText = map_day.get(wheel_day_data[selectedDayIndex]);
		wheel_hour_selectedText = map_hour.get(wheel_hour_data[selectedHourIndex]);
		wheel_minute_selectedText = map_minute.get(wheel_minute_data[selectedMinuteIndex]);
		wheel_day.setCurrentItem(selectedDayIndex);
		wheel_hour.setCurrentItem(selectedHourIndex);
		wheel_minute.setCurrentItem(selectedMinuteIndex);
	}
	
	/**
	 * Acts only while today is selected. The hour wheel goes back to the current hour when the
	 * chosen hour is earlier, or is 0点 (value 24) on today. The minute wheel goes back when the
	 * current hour is chosen with an earlier minute. E.g. at 14:30 with the hour wheel stopped at
	 * index 9 (10点), it scrolls 13 - 9 = 4 items.
	 */
	private void setCurrentState(WheelView wheel){
		if(selectedDayIndex <= 0){
			TimeHelper.MyDate date = TimeHelper.GetMyDate();
			// The day text is MM-dd, so part 1 of the split is the day of month.
			int sel_day = Integer.parseInt(wheel_day_selectedText.split("-")[1]);
			if(wheel == wheel_hour){
				int sel_hour = Integer.parseInt(wheel_hour_selectedText) ;
				if(sel_hour < date.getHour() || (sel_day == date.getDay() && sel_hour == 24))	{//表示选今天该方法不能过早当前时间
					selectedHourIndex = date.getHour() - 1;
					if(selectedHourIndex == -1)selectedHourIndex = 0;
					wheel_hour.scroll(selectedHourIndex - scroll_stop_item, 200);
				}
			}else if(wheel == wheel_minute){
				int sel_hour = Integer.parseInt(wheel_hour_selectedText) ;
				int sel_minute = Integer.parseInt(wheel_minute_selectedText);
				if(sel_minute < date.getMinute() && sel_day == TimeHelper.GetMyDate().getDay() && sel_hour == TimeHelper.GetMyDate().getHour()){
					selectedMinuteIndex = date.getMinute() - 1;
					if(selectedMinuteIndex == -1)selectedMinuteIndex = 0;
					wheel_minute.scroll(selectedMinuteIndex - scroll_stop_item, 200);
				}
			}
		}
	}
	
	/**
	 * 根据key(今天/明天/后天)得到MM-dd格式的日期
	 * @param key 今天、明天或后天
	 */
	private String getDay(String key){
		// Month is treated as 1 to 12, both to index the days-per-month tables and as the printed
		// month.
		int date_day = TimeHelper.GetMyDate().getDay();
		int date_month = TimeHelper.GetMyDate().getMonth();
		int year = TimeHelper.GetMyDate().getYear();
		int total ;
		
		if(isLeapYear(year)){//是否是闰年
			total = daysOfmonthLeapYear[date_month - 1];
		}else {
			total = daysOfmonth[date_month - 1];
		}

		String str_day = "", str_month = "";
		// Today returns at once; a key matching none of the three labels also falls through to
		// today's date below.
		if(key.equals("今天")){
			if(date_day < 10){
				str_day = "0" + date_day;
			}else{
				str_day = date_day + "";
			}
									
			if(date_month < 10){
				str_month = "0" + date_month ;
			}else{
				str_month = date_month + "";
			}							
			return str_month + "-" + str_day;
		}else if(key.equals("明天")){			
			// E.g. 31 December: 32 > 31, so the day becomes 1 and 12 % 12 + 1 gives month 1,
			// "01-01".
			if(date_day + 1 < total){
				date_day = date_day + 1;	
			}else if(date_day + 1 == total){
				date_day = total;
			}else if((date_day + 1) > total){
				date_day = 1;
				date_month = date_month % 12 + 1;
			}		
		}else if(key.equals("后天")){		
			// E.g. 27 February in a non-leap year: 27 + 1 equals 28, so the last branch gives
			// "03-01"; on 28 February the first branch gives "03-02".
			if(date_day == total){
				date_day = 2;
				date_month = date_month % 12 + 1;
			}else if(date_day + 1 < total && date_day + 2 < total){
				date_day = date_day + 2;	
			}else if(date_day + 1 < total && date_day + 2 == total){
				date_day = total;
			}else  if(date_day + 1 == total){
				date_day = 1;
				date_month = date_month % 12 + 1;
			}
		}
		
		if(date_day < 10){
			str_day = "0" + date_day;
		}else{
			str_day = date_day + "";
		}
								
		if(date_month < 10){
			str_month = "0" + date_month ;
		}else{
			str_month = date_month + "";
		}			
		
		return str_month + "-" + str_day;
	}

	/**
	 * 设置maxDay的值,需大于0
	 * @param max		
	 */
	public void setMaxDay(int max){
		// Values of zero or less are ignored and the previous value stays.
		if (max > 0){
			maxDay = max;
		}
	}
	
	/**
	 * 获取maxDay的值.
	 * @return 
	 */
	public int getMaxDay(){
		return maxDay;
	}

	/**
	 * 返回的日期是否包含小时和分钟，默认是true
	 * @param bool
	 */
	public void setNeddHourMM(boolean bool){
		// When false, onClick sends only year-MM-dd.
		this.isNeedHour = bool;
	}
	
	public boolean isNeddHourMM(){
		return isNeedHour;
	}

	/**
	 * Read by onClick to tell whether a wheel is still moving.
	 */
	boolean scrollOver = true;
	@Override
	public void onScrollingStarted(WheelView wheel) {
		scrollOver = false;
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		setCurrentState(wheel);
		scrollOver = true;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		scrollOver = false;
		if(wheel == wheel_day){
			wheel_day_selectedText = map_day.get(wheel_day_data[newValue]);//得到当前值
			// Moving the day wheel back to today from a later day resets all three wheels to now.
			if(selectedDayIndex > 0 && newValue == 0){//当前选中项不是今天且滑到今天
				setCurrentState();
			}
			selectedDayIndex = newValue;
		}else if(wheel == wheel_hour){
			wheel_hour_selectedText = map_hour.get(wheel_hour_data[newValue]);
		}else if(wheel == wheel_minute){
			wheel_minute_selectedText = map_minute.get(wheel_minute_data[newValue]);
		}
		scroll_stop_item = newValue;
	}

 
	/**
	 * 是否闰年
	 * @param year
	 * @return
	 */
	boolean isLeapYear(int year){
		// E.g. year 2000 is a leap year, 1900 is not.
		return year % 400 == 0 || (year % 4 == 0 && year % 100 != 0) ;
	}

	public void closeSoftKeyBoard(){
		if(context instanceof Activity){	
			Activity activity = (Activity) context;			
			// Does nothing when no view has focus, since the window token comes from the focused
			// view.
			if(activity.getCurrentFocus() != null){
				InputMethodManager m = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);			
				m.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Hides the keyboard and resets the wheels to the current time before every show.
		closeSoftKeyBoard();
		setCurrentState();
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onClick(View v) {
		int ids = v.getId();
		switch (ids) {
			case R.id.bt_ok:
				dismiss();
				if(onDatePickerInfoListener != null){//滑动未结束时重置为当前时间
					if(!scrollOver){
						setCurrentState();
					}
					
					// The 0点 item carries value "24" and is sent as "0".
					if("24".equals(wheel_hour_selectedText)){
						wheel_hour_selectedText = "0";
					}
					
					String date;
					// The year is the current one, or the next when the selected month is earlier
					// than the current month. Hour is unpadded ("7") and minute is
					// always two digits, e.g. year-MM-dd 7:05.
					int year = TimeHelper.GetMyDate().getYear();
					// E.g. choosing 明天 on 31 December gives "01-01"; 1 is below 12, so the year
					// goes up by one.
					if(Integer.parseInt(wheel_day_selectedText.split("-")[0]) < TimeHelper.GetMyDate().getMonth())year++;
					if(isNeedHour){				
						date = String.format("%s-%s %s:%s", year, wheel_day_selectedText, wheel_hour_selectedText, wheel_minute_selectedText);
					}else{
						date = String.format("%s-%s", year, wheel_day_selectedText);
					}
					 
					onDatePickerInfoListener.onDateReceiver(date);
				}
				break;
		}
	}
	public class CommonModel{
		public int id;
		public String name;
	}


}
