/*
 * Shows a popup where the user picks a year, month, day and whole hour on four wheels, and passes
 * the result as a "yyyy-MM-dd HH:00" string to an OnDatePickerInfoListener when OK is pressed. The
 * constructor inflates the layout, registers this object for every wheel's change and scroll
 * events, fills the wheel data and moves the wheels to the current time. Each wheel has a
 * display-text array and a map from that text to a bare number. The selected-text fields hold
 * those mapped numbers, and both the OK handler and the snap-back rules parse them. When a scroll
 * ends with autoscroll on, setToNow(WheelView) moves wheels back across "now" according to
 * autoScroll_direct and status. Separate helpers build yesterday, today or tomorrow as strings, or
 * move the wheels to those days, using TimeHelper's current date.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own wheel-change, wheel-scroll and click listener, so one object receives every
 * wheel event and the OK click once initEvent has registered it.
 */
public class RecentsDatePickerPopupWindow extends PopupWindow  implements OnWheelChangedListener,OnWheelScrollListener,View.OnClickListener {

	/**
	 * Root of the inflated layout; it becomes the popup's content view and is where the wheels and
	 * OK button are looked up.
	 */
	View view = null;

	Button bt_ok;
	Button bt_cancel;
	
	//弹出日期时间选择器
	WheelView wheel_year;
	WheelView wheel_month;
	WheelView wheel_day;
	WheelView wheel_hour; 

	// 当前滚轮的索引
	int currentItemIndex = 0;
	//当前年份条目的索引
	int currentYearItemIndex = 0;
	// 当前停留的条目项
	int scroll_stop_item = 0;
	/**
	 * 显示多少个条目数
	 */
	private final int visibleItemCount = 5;
	/**
	 * 是否滚动
	 */
	boolean canScroll = false;
	// 滚轮数据及其显示文本到数值的映射
	String[] wheel_year_data;
	/**
	 * Maps year display text such as "N年" to the bare year number string; filled once in initData.
	 */
	Map<String, String> map_year;

	String[] wheel_month_data;
	/**
	 * Maps "01月".."12月" to "1".."12", so the selected month text never carries a leading zero
	 * until onClick pads it.
	 */
	Map<String, String> map_month;

	String[] wheel_day_data;
	/**
	 * Refilled by initDay and setDay for each new month length; keys from a longer month stay
	 * behind but still map each label to the same number.
	 */
	Map<String, String> map_day;

	String[] wheel_hour_data; 
	/**
	 * Index i shows hour i+1, except the last entry, which shows "0点" but maps to "24" because the
	 * value is always i+1.
	 */
	Map<String, String> map_hour; 

	// 当前年选项的文本
	String wheel_year_selectedText;
	// 当前月的文本
	String wheel_month_selectedText;
	// 当前日的文本
	String wheel_day_selectedText;
	//当前点数的文本
	String wheel_hour_selectedText;
	// 选中的年索引
	int selectedYearIndex;
	// 选中的月索引
	int selectedMonthIndex;
	// 选中日索引
	int selectedDayIndex;
	// 选中小时索引
	int selectedHourIndex;
	
	// 设置是否需要自动滚动标志
	boolean need_autoScroll = true;
	
	// 0:当前日期向右 1：向左
	int autoScroll_direct;
	// 滚动是否完成
	boolean srcollOver;
	/**
	 * The Activity passed to the constructor, kept for building wheel adapters and for hiding the
	 * soft keyboard.
	 */
	Context context;
	/**
	 * Starts at 0; values 1 and 3 add the extra month and day rules in setToNow(WheelView), and 1
	 * also adds the one-month cap in onClick.
	 */
	int status;
	//平年不同月份天数
	int[] daysOfmonth = {31,28,31,30,31,30,31,31,30,31,30,31,};
	//闰年不同月份天数
	int[] daysOfmonthLeapYear = {31,29,31,30,31,30,31,31,30,31,30,31,};
	public RecentsDatePickerPopupWindow(Activity context,OnDatePickerInfoListener onDatePicker) {
		super(context);
		status = 0;
		canScroll = false;
		srcollOver = true;
		wheel_year_data = new String[30];
		map_year = new HashMap<String, String>();
		wheel_month_data = new String[12];
		map_month = new HashMap<String, String>();
		wheel_day_data = null;
		map_day = new HashMap<String, String>();
		wheel_hour_data = new String[24];
		map_hour = new HashMap<String, String>();
		
		// 初始化选择的文本
		this.wheel_year_selectedText = "";
		this.wheel_month_selectedText = "";
		this.wheel_day_selectedText = "";
		this.wheel_hour_selectedText=""; 

		this.context = context;
		// initView must run before initEvent and initData because both use the wheels and the OK
		// button it looks up. initData's first initDay call relies on the year text still being
		// empty so that it falls back to the current year.
		initView(context);
		initEvent();
		initData(context); 
		// Assigned last and read only in onClick; while it is null, OK does nothing.
		onDatePickerInfoListener = onDatePicker;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * 设置状态
	 * @param status
	 */
	public void setStatus(int status) { 
		this.status = status;
	}

	/**
	 * 设置是否需要自动滚动
	 * @param flag
	 */
	public void setAutoScroll(boolean flag) {
		this.need_autoScroll = flag;
	}

	/**
	 * 设置自动滚动的方向
	 * @param direct
	 */
	public void setAutoScrollDirect(int direct) {
		// Anything outside 0..1 becomes 0. Direction 0 pulls selections earlier than now forward,
		// and 1 pulls later ones back.
		this.autoScroll_direct = (direct > 1 || direct < 0) ? 0 : direct;
	}
 

	/**
	 * 初始化数据
	 * @param context
	 */
	private void initData(Activity context) {
		int i = 0;
		for ( i = 0; i < wheel_year_data.length; i++) {
			// With 30 entries, length/2 is 15, so entry i is current year − 14 + i. Index 0 is the
			// current year − 14, index 14 is the current year, and index 29 is the current year +
			// 15. Index 14 is the value written elsewhere as wheel_year_data.length - 16.
			wheel_year_data[i] = TimeHelper.GetMyDate().getYear()- wheel_year_data.length/2 + i+1 + "年";
			map_year.put(wheel_year_data[i], TimeHelper.GetMyDate().getYear()- wheel_year_data.length/2 + i +1 + "");
		}

		for (i = 0; i < 12; i++) {
			// Months before the tenth get a leading zero: i = 8 gives "09月", i = 9 gives "10月".
			if (i < 9)
				wheel_month_data[i] = "0" + (i + 1) + "月";
			else
				wheel_month_data[i] = (i + 1) + "月";

			map_month.put(wheel_month_data[i], (i + 1) + "");
		} 

		// Sets January as a placeholder so initDay can build a first day list; setToNow at the end
		// switches to the current month.
		this.wheel_month_selectedText = map_month
				.get(wheel_month_data[0]);

		initDay(this.wheel_month_selectedText);

		for (i = 0; i < 24; i++) { 
			// Indices 0..22 show 1点..23点. Index 23 shows 0点, yet its map value is "24".
			if (i == 23)
				wheel_hour_data[i] = "0点"; 
			else
				wheel_hour_data[i] = (i + 1) + "点";  

			map_hour.put(wheel_hour_data[i], (i + 1) + ""); 
		}  

		// Replaced again when setToNow calls initDay at the end of this method.
		wheel_day_selectedText = "1";


		// 设置同时显示的条目项为5
		wheel_year.setVisibleItems(visibleItemCount);
		ArrayWheelAdapter<String> year_adapter = new ArrayWheelAdapter<String>(
				context, wheel_year_data);

		wheel_year.setViewAdapter(year_adapter);
		wheel_year.setCurrentItem(currentItemIndex);

		wheel_month.setVisibleItems(visibleItemCount);
		ArrayWheelAdapter<String> month_adapter = new ArrayWheelAdapter<String>(
				context, wheel_month_data);

		wheel_month.setViewAdapter(month_adapter);
		wheel_month.setCurrentItem(currentItemIndex);


		wheel_day.setVisibleItems(visibleItemCount);
		// wheel_day_data was built by the initDay call above, so it is no longer null here.
		ArrayWheelAdapter<String> day_adapter = new ArrayWheelAdapter<String>(
				context, wheel_day_data);

		wheel_day.setViewAdapter(day_adapter);
		wheel_day.setCurrentItem(currentItemIndex);
		
		wheel_hour.setVisibleItems(visibleItemCount);
		ArrayWheelAdapter<String> hour_adapter = new ArrayWheelAdapter<String>(
				context, wheel_hour_data);

		wheel_hour.setViewAdapter(hour_adapter);
		wheel_hour.setCurrentItem(currentItemIndex); 
		
		// Overrides the index-0 positions just set, so the wheels open at the current year, month,
		// day and rounded hour.
		setToNow(); 
	} 
	
	
	/**  
	 * 设置为前一天
	 */
	public void setLastDay() {
		// Selects yesterday on the year, month and day wheels; the hour wheel is left as it is.
		// Index length − 16, which is 14, is the current year.
		TimeHelper.MyDate date = TimeHelper.GetMyDate();
		selectedYearIndex = wheel_year_data.length - 16;
		selectedMonthIndex = date.getMonth() - 1;
		int curr = date.getDay();
		
		// On the first of a month, the year and month step back as well. In January that means
		// December of the previous year; otherwise it is the previous month of this year, with the
		// day set to its last day.
		if(curr == 1){
			//每月第一天。年和月要改变
			if(selectedMonthIndex == 0){
				//月份为起始月
				selectedYearIndex = selectedYearIndex - 1;
				wheel_year_selectedText = map_year
						.get(wheel_year_data[selectedYearIndex]);
				wheel_year.setCurrentItem(selectedYearIndex);
				selectedMonthIndex = 11;
				
				wheel_month_selectedText = map_month
						.get(wheel_month_data[selectedMonthIndex]);

				wheel_month.setCurrentItem(selectedMonthIndex);
				
				// For December, getTotalDays returns 31, so setDay selects the 31st of the
				// previous year.
				int totalday = getTotalDays(Integer.valueOf(wheel_year_selectedText), wheel_month_selectedText);
				setDay(wheel_month_selectedText,Integer.valueOf(wheel_year_selectedText),totalday);
			}else{
				wheel_year_selectedText = map_year
						.get(wheel_year_data[selectedYearIndex]);
				wheel_year.setCurrentItem(selectedYearIndex);
				selectedMonthIndex = selectedMonthIndex - 1 ;
				wheel_month_selectedText = map_month
						.get(wheel_month_data[selectedMonthIndex]);

				wheel_month.setCurrentItem(selectedMonthIndex);
				
				// The one-argument getTotalDays uses the current year, which is the selected year
				// in this branch. On 1 March of a leap year it returns 29, so February 29 is
				// selected.
				int total = getTotalDays(wheel_month_selectedText);
				setDay(wheel_month_selectedText,date.getYear(),total);
			}
			
		}else{
			//非每月第一天。日减一   年和月不变
			wheel_year_selectedText = map_year
					.get(wheel_year_data[selectedYearIndex]);
			wheel_year.setCurrentItem(selectedYearIndex);

			wheel_month_selectedText = map_month
					.get(wheel_month_data[selectedMonthIndex]);

			wheel_month.setCurrentItem(selectedMonthIndex);
			// Any other day keeps year and month and selects the previous day, curr − 1, which is
			// at least 1 here.
			setDay(wheel_month_selectedText,date.getYear(),curr - 1);
		}
		
	}
	
	/**
	 * 设置当前月份天数
	 */
	public void setCurrenDay(){
		// Resets the year and month wheels to now and rebuilds the day list through initDay, which
		// selects today's day. The hour wheel is untouched.
		TimeHelper.MyDate date = TimeHelper.GetMyDate();
		selectedYearIndex = wheel_year_data.length - 16;
		selectedMonthIndex = date.getMonth() - 1;
		wheel_year_selectedText = map_year
				.get(wheel_year_data[selectedYearIndex]);
		wheel_month_selectedText = map_month
				.get(wheel_month_data[selectedMonthIndex]);
		wheel_year.setCurrentItem(selectedYearIndex);
		wheel_month.setCurrentItem(selectedMonthIndex);
		initDay(wheel_month_selectedText);
	}
	
	/**  
	 * 设置为下一天，跨月时从1日开始
	 */
	public void setNextDay(){
		// Mirror of setLastDay. On the last day of a month it selects the 1st of the next month;
		// on 31 December that is index 15, the next year, with January.
		TimeHelper.MyDate date = TimeHelper.GetMyDate();

		selectedYearIndex = wheel_year_data.length - 16;
		selectedMonthIndex = date.getMonth() - 1;
		int total = getTotalDays(date.getYear(), "" + date.getMonth());
		int curr = date.getDay();
		// total is today's month length in the current year, so this detects the last day,
		// including 29 February in a leap year.
		if(curr  == total){
			//当月最后一天。年和月要改变
			if(selectedMonthIndex == 11){
				//月份为最后一个月
				selectedYearIndex = selectedYearIndex + 1;
				wheel_year_selectedText = map_year
						.get(wheel_year_data[selectedYearIndex]);
				wheel_year.setCurrentItem(selectedYearIndex);
				selectedMonthIndex = 0;
				
				wheel_month_selectedText = map_month
						.get(wheel_month_data[selectedMonthIndex]);

				wheel_month.setCurrentItem(selectedMonthIndex);
				
				setDay(wheel_month_selectedText,Integer.valueOf(wheel_year_selectedText), 1);
			}else{
				wheel_year_selectedText = map_year
						.get(wheel_year_data[selectedYearIndex]);
				wheel_year.setCurrentItem(selectedYearIndex);
				selectedMonthIndex = selectedMonthIndex + 1 ;
				wheel_month_selectedText = map_month
						.get(wheel_month_data[selectedMonthIndex]);

				wheel_month.setCurrentItem(selectedMonthIndex);
				
				
				setDay(wheel_month_selectedText,date.getYear(),1);
			}
			
		}else{
			//当月非最后一天。日加一   年和月不变
			wheel_year_selectedText = map_year
					.get(wheel_year_data[selectedYearIndex]);
			wheel_year.setCurrentItem(selectedYearIndex);

			wheel_month_selectedText = map_month
					.get(wheel_month_data[selectedMonthIndex]);

			wheel_month.setCurrentItem(selectedMonthIndex);
			setDay(wheel_month_selectedText,date.getYear(),curr + 1);
		}
		
	}
	
	/**  
	 * 获取前一天的日期
	 * @return String 
	 */
	public String getLastDay(){
		// Computes yesterday as "yyyy-MM-dd" from TimeHelper's date without touching the wheels.
		// On 1 January it gives 31 December of the previous year. On 1 March it asks
		// getTotalDays("2") for the current year and so gives 28 or 29.
		TimeHelper.MyDate time = TimeHelper.GetMyDate();
		int year = time.getYear();
		int month = time.getMonth();
		int day = time.getDay();
		
		if(day == 1){
			//每月第一天。年和月要改变
			if(month==1){
				//月份为起始月
				month = 12;
				year = year - 1;

				day = getTotalDays(year,""+month);
			}else{
				month = month - 1;
				
				day = getTotalDays(""+month);
			}
			
		}else{
			//非每月第一天。日减一   年和月不变
			day = day - 1;
		}
		String str_day = "";
		// Zero-pads day and month to two digits, e.g. 7 becomes "07".
		if(day < 10){
			str_day = "0" +day;
		}else{
			str_day = ""+day;
		} 
		
		String str_month = "";
		if(month < 10){
			str_month = "0" + month;
		}else{
			str_month = "" + month;
		}
		
		String date = String.format("%s-%s-%s",
				year, str_month, str_day);
		
		return date;
	}
	
	/**
	 * 获取当天日期
	 * @return
	 */
	public String getCurrDay(){  
		// Builds today's date with the hour rounded up to the next whole hour, in the same
		// "yyyy-MM-dd HH:00" shape as the listener output.
		TimeHelper.MyDate time = TimeHelper.GetMyDate();
		int year = time.getYear();
		int month = time.getMonth();
		int day = time.getDay();
		
		
		String str_day = "";
		if(day < 10){
			str_day = "0" +day;
		}else{
			str_day = ""+day;
		} 
		
		String str_month = "";
		if(month < 10){
			str_month = "0" + month;
		}else{
			str_month = "" + month;
		}
 
		int hour = time.getHour();
		 
		// Any minutes past the hour round up: 9:15 gives hour 10, while 9:00 stays 9.
		if(time.getMinute() != 0){ 
			hour +=1; 
		} 
		
		String str_hour = "";
		if(hour < 10){
			str_hour = "0" +hour;
		}else{
			str_hour = ""+hour;
		}
		 
		String date = String.format("%s-%s-%s %s" ,year, str_month, str_day,str_hour);
		return date+":00";
		}
	
	/**  
	 * 获取下一天
	 * @return String 
	 */
	public String getNextDay(){
		// Same shape as getCurrDay but for tomorrow; on the last day of a month the day becomes 1
		// and the month advances, with December rolling into January of the next year.
		TimeHelper.MyDate time = TimeHelper.GetMyDate();
		int year = time.getYear();
		int month = time.getMonth();
		int totalday = getTotalDays(year, "" + month);
		int day = time.getDay();
		int hour = time.getHour();
		if(totalday == day){
			//当月最后一天。年和月要改变
			if(month==12){
				//月份为最后一个月
				month =  1;
				year = year + 1;
			
			}else{
				month = month + 1;
			}
			
			day =1;
		}else{
			//当月非最后一天。日加一   年和月不变
			day = day +  1;
		}
		String str_day = "";
		if(day < 10){
			str_day = "0" +day;
		}else{
			str_day = ""+day;
		} 
		
		String str_month = "";
		if(month < 10){
			str_month = "0" + month;
		}else{
			str_month = "" + month;
		}
		  
		// Same rounding as getCurrDay: any minutes past the hour add one to the hour.
		if(time.getMinute() != 0){ 
			hour +=1; 
		} 
		
		String str_hour = "";
		if(hour < 10){
			str_hour = "0" +hour;
		}else{
			str_hour = ""+hour;
		}
		
		String date = String.format("%s-%s-%s %s" ,year, str_month, str_day,str_hour);
		return date+":00";
	}
 
	/**
	 * 回到当前日期 
	 */
	@SuppressWarnings("deprecation")
	private void setToNow() { 
		// Moves the year, month and hour wheels to now and rebuilds the day list. It runs at the
		// end of initData, from onChanged when the year returns to index 14, and each time the
		// popup is shown.
		TimeHelper.MyDate date = TimeHelper.GetMyDate();

		selectedYearIndex = wheel_year_data.length - 16;
		selectedMonthIndex = date.getMonth() - 1; 
		// Index i shows hour i+1, so an exact hour h is index h − 1 and shows h. With minutes
		// past, the index is h and shows h+1. For example, 14:00 gives index 13 ("14点") and 14:20
		// gives index 14 ("15点").
		selectedHourIndex = date.getHour() - 1;

		if(date.getMinute() != 0){ 
			selectedHourIndex +=1; 
		}
		// At 00:00 the index would be −1; it is clamped to 0, which shows 1点.
		if(selectedHourIndex < 0){
			selectedHourIndex = 0;
		}

	
		wheel_year_selectedText = map_year
				.get(wheel_year_data[selectedYearIndex]);
		 
		wheel_month_selectedText = map_month
				.get(wheel_month_data[selectedMonthIndex]); 
		
		wheel_hour_selectedText = map_hour
				.get(wheel_hour_data[selectedHourIndex]);  

		wheel_year.setCurrentItem(selectedYearIndex);
		wheel_month.setCurrentItem(selectedMonthIndex);  
		wheel_hour.setCurrentItem(selectedHourIndex);  

		// Runs after the year and month texts are updated so the day list matches their month
		// length and selects today's day.
		initDay(wheel_month_selectedText);
	}
	/**
	 * 滚动结束后按方向和状态自动滚回允许的日期
	 * @param wheel
	 */
	private void setToNow(WheelView wheel) {
		// Runs after a wheel stops scrolling and moves it, or a smaller wheel, back across "now".
		// Each move is the difference between the target index and scroll_stop_item, the index
		// onChanged last reported.
		TimeHelper.MyDate date = TimeHelper.GetMyDate();
		int date_month = TimeHelper.GetMyDate().getMonth();
		int totalMonthDays = 0;
		if(isLeapYear(date.getYear())){
			//闰年
			totalMonthDays = daysOfmonthLeapYear[date_month - 1];
		}else{
			totalMonthDays = daysOfmonth[date_month - 1];
		}   

		if (wheel == wheel_year) {  
			if (autoScroll_direct == 0) { 
				// Direction 0: a year earlier than now scrolls back to index 14. For example,
				// stopping on index 10 scrolls by 14 − 10 = 4. canScroll is written only here and
				// starts false. It becomes true when the year wheel stops on the current year or a
				// later one (direction 0), or on the current year or an earlier one (direction 1).
				// Until then, every check below that needs canScroll == false stays active.
				if (date.getYear() > Integer.parseInt(wheel_year_selectedText)) {
					selectedYearIndex = wheel_year_data.length - 16;
					wheel_year.scroll(selectedYearIndex - scroll_stop_item,
							200);
					canScroll = false;
				} else {
					canScroll = true;
				}
			} else if (autoScroll_direct == 1) {
				if (date.getYear() < Integer.parseInt(wheel_year_selectedText)) {
					selectedYearIndex = wheel_year_data.length - 16;
					wheel_year.scroll(selectedYearIndex - scroll_stop_item,
							200);
					canScroll = false;
				} else {
					canScroll = true;
				}
			}
		} else if (wheel == wheel_month) { 
			if (autoScroll_direct == 0) { 
				int sel_month = Integer.parseInt(wheel_month_selectedText);
				int sel_year = Integer.parseInt(wheel_year_selectedText);
				// A month earlier than the current month scrolls back to it.
				if (date.getMonth() > Integer.parseInt(wheel_month_selectedText)   && canScroll == false  ) { 
					selectedMonthIndex = date.getMonth() - 1;
					wheel_month.scroll(selectedMonthIndex - scroll_stop_item, 200);
					 
					// A day before today is replaced by selectedDayIndex, which the last initDay
					// or setDay call set. initDay sets it to today's day, clamped to the month
					// length.
					if(Integer.parseInt(wheel_day_selectedText) < date.getDay()){
						wheel_day_selectedText = map_day.get(wheel_day_data[selectedDayIndex]);
						wheel_day.setCurrentItem(selectedDayIndex);
					}
					//day==day,hour<hour
					
					if (Integer.parseInt(wheel_day_selectedText) == date.getDay() && Integer.parseInt(wheel_hour_selectedText) < date.getHour()) {  
						if (date.getMinute() != 0) { 
							wheel_hour.setCurrentItem(date.getHour());
						}  else { 
							wheel_hour.setCurrentItem(date.getHour()-1);
							} 
							
						} 
					 
					
					} else if (status == 1||status == 3) {  
						// For status 1 on the 1st of a month, any later month is scrolled back to
						// the current month.
						if(( status == 1 && date.getDay()==1) && Integer.parseInt(wheel_month_selectedText) > date.getMonth() && canScroll == false){
							selectedMonthIndex = date.getMonth() - 1;
							wheel_month.scroll(selectedMonthIndex - scroll_stop_item, 200);
						}
						if(status == 1){ 
							// For status 1 with next month selected and a day on or after today's
							// day of month, the day wheel goes to its first item. For example, on
							// the 10th, choosing the 12th of next month gives the 1st.
							if(Integer.parseInt(wheel_month_selectedText) == date.getMonth()+1
									&& date.getDay()!=1 &&Integer.parseInt(wheel_day_selectedText) >date.getDay() -1 && canScroll == false){
								wheel_day.setCurrentItem(0);
							}
							//近期 月份刚好相差一个月   day>day
							 
							if(Integer.parseInt(wheel_month_selectedText) > date.getMonth() + 1  && canScroll == false)
							{
								// For status 1, anything more than one month ahead scrolls back to
								// the current month.
								selectedMonthIndex = date.getMonth() - 1;
								wheel_month.scroll(selectedMonthIndex - scroll_stop_item, 200);
							}
						}  

						//now_m < m_month
						if( (Integer.parseInt(wheel_month_selectedText) < date.getMonth()) 
								|| (status == 1 && Integer.parseInt(wheel_month_selectedText) > date.getMonth() + 1 )
								|| (Integer.parseInt(wheel_month_selectedText) == date.getMonth()) ){  
							//day>day
							if(Integer.parseInt(wheel_day_selectedText) < date.getDay()){
								// Applies to an earlier month, the current month, or (status 1) a
								// month beyond next. A day before today is replaced as above, and
								// the same day with an earlier hour is moved to the rounded-up
								// current hour.
								wheel_day_selectedText = map_day.get(wheel_day_data[selectedDayIndex]);
								wheel_day.setCurrentItem(selectedDayIndex);
							}
							//day==day,hour<hour 
							if (Integer.parseInt(wheel_day_selectedText) == date.getDay() && Integer.parseInt(wheel_hour_selectedText) < date.getHour()) {  
								if (date.getMinute() != 0) { 
									wheel_hour.setCurrentItem(date.getHour());
								}  else { 
									wheel_hour.setCurrentItem(date.getHour()-1);
									} 
									
								} 

						} 

				}  
			} else if (autoScroll_direct == 1) {
				// Direction 1: a month later than now scrolls back to the current month.
				if (date.getMonth() < Integer.parseInt(wheel_month_selectedText)&& canScroll == false) {
					selectedMonthIndex = date.getMonth() - 1;
					wheel_month.scroll(selectedMonthIndex - scroll_stop_item, 200);
				}
			}

		} else if (wheel == wheel_day) {  

			int sel_month = Integer.parseInt(wheel_month_selectedText);
			int sel_year = Integer.parseInt(wheel_year_selectedText);

			if (autoScroll_direct == 0) {
				// Direction 0 only pulls the day forward when the selected month and year are both
				// the current ones; the scroll target index is today's day − 1.
				if ( date.getDay() > Integer.parseInt(wheel_day_selectedText) &&  canScroll == false 
						&& sel_month == TimeHelper.GetMyDate().getMonth() && sel_year == TimeHelper.GetMyDate().getYear()) {
					selectedDayIndex = date.getDay() - 1;
					wheel_day.scroll(selectedDayIndex - scroll_stop_item, 200);
				}

				if (status == 1 || status == 3) {
					//选定月份是近期 day ==day hour < hour
					if (status == 1 && Integer.parseInt(wheel_month_selectedText) > date.getMonth()
							 && Integer.parseInt(wheel_day_selectedText) > date.getDay() -1
							&& canScroll == false) { 
						// For status 1, any later month combined with a day on or after today's
						// day of month selects the first day.
						wheel_day.setCurrentItem(0);
					}
					//day hour
					if (Integer.parseInt(wheel_month_selectedText) == date.getMonth()
							&& Integer.parseInt(wheel_day_selectedText) == date.getDay() &&Integer.parseInt(wheel_hour_selectedText) < date.getHour()) {  
						// If today's date is selected and the hour is earlier, the hour is moved
						// to the rounded-up current hour.
						if (date.getMinute() != 0) { 
							wheel_hour.setCurrentItem(date.getHour()); 
						} else { 
							wheel_hour.setCurrentItem(date.getHour()-1);
						}
					}
				}

			} else if (autoScroll_direct == 1) {

				// Direction 1 pulls a day later than today back to today, but only within the
				// current month and year.
				if ((date.getDay() < Integer
						.parseInt(wheel_day_selectedText)) && canScroll == false 
						&& sel_month == TimeHelper.GetMyDate().getMonth() && sel_year == TimeHelper.GetMyDate().getYear()) {
					selectedDayIndex = date.getDay() - 1;
					wheel_day.scroll(selectedDayIndex - scroll_stop_item, 200);
				}
			}

		} else if (wheel_hour == wheel) {

			if (autoScroll_direct == 0) {  
				// The hour rule applies only to direction 0 when the selected month and day match
				// today; the year is not compared.
				if (Integer.parseInt(wheel_month_selectedText) == date.getMonth() &&
						date.getDay() == Integer.parseInt(wheel_day_selectedText)) { 
					if (date.getMinute() != 0) {  
						// With minutes past the hour, the earliest allowed hour is hour + 1. At
						// 14:20, a selection of 14 scrolls to index 14, which shows 15点.
						if (date.getHour() + 1 > Integer.parseInt(wheel_hour_selectedText)  && canScroll == false  ) { 
							selectedHourIndex = date.getHour();
							wheel_hour.scroll(selectedHourIndex - scroll_stop_item, 200);
						}
					} else {
						// On an exact hour, the current hour itself is allowed. At 14:00, a
						// selection of 13 scrolls to index 13, which shows 14点.
						if (date.getHour() > Integer.parseInt(wheel_hour_selectedText)  && canScroll == false  ) { 
							selectedHourIndex = date.getHour()-1;
							wheel_hour.scroll(selectedHourIndex - scroll_stop_item, 200);
						}
					}

				}
			} 
		} 

	}
	/**
	 * 获取当年指定月份的所有天数
	 * @param _wheel_month_selectedText 月份
	 * @return
	 */
	private int getTotalDays(String _wheel_month_selectedText) {
		// Uses the current year, not the selected one. For "2" it returns 29 whenever the current
		// year is a leap year.
		int year = TimeHelper.GetMyDate().getYear();
		int total;
		if(isLeapYear(year)){
			//闰年
			total = daysOfmonthLeapYear[Integer.parseInt(_wheel_month_selectedText) -1];
		}else{
			 total = daysOfmonth[Integer.parseInt(_wheel_month_selectedText) -1];
		}
		return total;
	}
	/**
	 * 获取指定年份中月份的所有天数
	 * @param year
	 * @param _wheel_month_selectedText 月份
	 * @return
	 */
	private int getTotalDays(int year,String _wheel_month_selectedText) {
		// The month is a 1-based number string. A non-numeric string makes Integer.parseInt throw
		// NumberFormatException, and a value outside 1..12 indexes outside the arrays.
		int total;
		if(isLeapYear(year)){
			//闰年
			total = daysOfmonthLeapYear[Integer.parseInt(_wheel_month_selectedText) -1];
		}else{
			 total = daysOfmonth[Integer.parseInt(_wheel_month_selectedText) -1];
		}
		return total;
	}
	
	/**
	 * 初始化选中月份的日子
	 */
	private void initDay(String _wheel_month_selectedText) {
		 
		// The first call, from initData, comes while the year text is still empty, so the current
		// year is used.
		if(wheel_year_selectedText.equals("")){
			wheel_year_selectedText = TimeHelper.GetMyDate().getYear()+"";
		}
    	int total = getTotalDays( Integer.valueOf(wheel_year_selectedText) ,_wheel_month_selectedText);  

		// A fresh array is built for every call, and a new adapter replaces the day wheel's old
		// one below.
		wheel_day_data = new String[total];
		for (int i = 0; i < total; i++) {

			if (i < 9)
				wheel_day_data[i] = "0" + (i + 1) + "日";
			else
				wheel_day_data[i] = (i + 1) + "日";

			map_day.put(wheel_day_data[i], (i + 1) + "");
		}

		// Keeps today's day of month across month changes, clamped to the new month length. The
		// clamps run in the order 30, 28, 29. Tracing the 31st into a 29-day February: index 30 →
		// 29 by the first clamp, then → 28 by the third, so the 29th is selected.
		int day = TimeHelper.GetMyDate().getDay();
		selectedDayIndex = day - 1; 
		if(total <= 30 && selectedDayIndex >= 30){
			selectedDayIndex = 30 - 1;
		}
		if(total <= 28 && selectedDayIndex >= 28){
			selectedDayIndex = 28 - 1;
		}
		if(total <= 29 && selectedDayIndex >= 29){
			selectedDayIndex = 29 - 1;
		}

		wheel_day_selectedText = map_day.get(wheel_day_data[selectedDayIndex]);
		ArrayWheelAdapter<String> day_adapter = new ArrayWheelAdapter<String>(
				context, wheel_day_data);
		wheel_day.setViewAdapter(day_adapter);
		wheel_day.setCurrentItem(selectedDayIndex);

	} 
	
	/**
	 * 设置选中月份的日子并选中指定的日
	 */
	private void setDay(String _wheel_month_selectedText,int year,int day) {
		// Same rebuild as initDay, but it selects the given day rather than today's.
		int total = getTotalDays(year,_wheel_month_selectedText);

		wheel_day_data = new String[total];
		for (int i = 0; i < total; i++) {


			if( i < 9)
				wheel_day_data[i] = "0"+ (i + 1) + "日";
			else
				wheel_day_data[i] = (i + 1) + "日";

			map_day.put(wheel_day_data[i], (i + 1) + "");
		}  
		selectedDayIndex = day -1; 
		// A day past the month end selects the last day; setDay(…, 31) in a 30-day month selects
		// index 29.
		if( day> total){
			selectedDayIndex = total-1;
		}  

		wheel_day_selectedText = map_day.get(wheel_day_data[selectedDayIndex]);
		ArrayWheelAdapter<String> day_adapter = new ArrayWheelAdapter<String>(
				context, wheel_day_data);
		wheel_day.setViewAdapter(day_adapter);
		wheel_day.setCurrentItem(selectedDayIndex);

	}


	/**
	 * 初始化事件
	 */
	private void initEvent() {
		// Every wheel reports both value changes and scroll start and end to this object; only the
		// OK button gets the click listener.
		wheel_year.addChangingListener(this);
		wheel_year.addScrollingListener(this);
		wheel_month.addChangingListener(this);
		wheel_month.addScrollingListener(this);

		wheel_day.addChangingListener(this);
		wheel_day.addScrollingListener(this);
		
		wheel_hour.addChangingListener(this);
		wheel_hour.addScrollingListener(this); 
		bt_ok.setOnClickListener(this); 
 

	}

	/**
	 * 初始化视图
	 */
	private void initView(Activity context) { 
		// Inflated with no parent; the popup takes it as its content view below.
		LayoutInflater layoutInflater = (LayoutInflater) context  
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		view = layoutInflater.inflate(R.layout.common_recents_datepicker_popup_window, null); 
		bt_ok = (Button) view.findViewById(R.id.bt_ok); 

		wheel_year = (WheelView) view.findViewById(R.id.wheel_year);  
		wheel_month = (WheelView) view.findViewById(R.id.wheel_month);
		// Month, day and hour wrap from the last item back to the first; the year wheel does not.
		wheel_month.setCyclic(true);
		wheel_day = (WheelView) view.findViewById(R.id.wheel_day);
		wheel_day.setCyclic(true);

		wheel_hour = (WheelView) view.findViewById(R.id.wheel_hour); 
		wheel_hour.setCyclic(true); 

		setContentView(view);  


		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); 

		// Focusable so the popup receives input while shown.
		setFocusable(true);

		// A semi-transparent black background (ARGB, alpha b0).
		ColorDrawable dw = new ColorDrawable(0xb0000000); 
		setBackgroundDrawable(dw);

	}
	 
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Each change stores the mapped number for the new index in the matching selected-text
		// field.
		srcollOver = false;

		if (wheel == wheel_year) { 
			wheel_year_selectedText = map_year.get(wheel_year_data[newValue]); 
			// A new year can change February's length, so the day list is rebuilt for the current
			// month text.
			initDay(wheel_month_selectedText);
			// Returning to index 14, the current year, also resets month, day and hour to now
			// through setToNow().
			if (newValue == wheel_year_data.length - 16)
				setToNow(); 
			} else if (wheel == wheel_month) {
				wheel_month_selectedText = map_month
						.get(wheel_month_data[newValue]);
				initDay(wheel_month_selectedText);
			} else if (wheel == wheel_day) {
				wheel_day_selectedText = map_day.get(wheel_day_data[newValue]);
			}else if(wheel == wheel_hour){
				wheel_hour_selectedText = map_hour.get(wheel_hour_data[newValue]);
			} 
			

		// Recorded for whichever wheel changed last; setToNow(WheelView) scrolls from this index.
		scroll_stop_item = newValue;
	} 


	/**
	 * 判断是否为闰年
	 */
	boolean isLeapYear(int year){
		// Gregorian rule: years divisible by 400 are leap, and so are years divisible by 4 but not
		// by 100. So 2000 is leap and 1900 is not.
		if((year%400==0)||(year%4==0&&year%100!=0))
		{
			return true;
		}
		return false;
	}

	 
	/**
	 * 关闭软键盘
	 */
	public void closeSoftKeyBoard() {
		if(context instanceof Activity){
			Activity activity = (Activity) context;
			// Only hides the keyboard when a view in the Activity has focus, since the window
			// token comes from that view.
			if (activity.getCurrentFocus() != null) {
				InputMethodManager m = (InputMethodManager) activity
						.getSystemService(Activity.INPUT_METHOD_SERVICE);
				m.hideSoftInputFromWindow(activity.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

	} 

	/*
	 * (non-Javadoc)
	 * @see android.widget.PopupWindow#showAtLocation(android.view.View, int, int, int)
	 */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) { 
		// Hides the keyboard, then resets the wheels to now, so each showing discards the previous
		// selection.
		closeSoftKeyBoard();
		setToNow(); 
		super.showAtLocation(parent, gravity, x, y);
	} 

	public class CommonModel {
		public int id;
		public String name;

	}

	OnDatePickerInfoListener onDatePickerInfoListener;
	public interface OnDatePickerInfoListener {  

		public void onDateReceiver(String dateTime);
	}

	@Override
	public void onClick(View v) {
		// Only the OK button with a listener set produces a result; otherwise the click is ignored
		// and the popup stays open.
		if(v.getId()==R.id.bt_ok&&onDatePickerInfoListener!=null){
			dismiss();
			
			// The padding is written back into the month and day fields, e.g. "5" becomes "05".
			if(Integer.valueOf(wheel_month_selectedText) < 10){
				wheel_month_selectedText = "0"+wheel_month_selectedText;
			}
			if(Integer.valueOf(wheel_day_selectedText) < 10){
				wheel_day_selectedText = "0"+wheel_day_selectedText;
			} 
			String str_hour = "";
			// An empty hour text leaves str_hour empty, so the parse below fails.
			if(wheel_hour_selectedText != null && !"".equals(wheel_hour_selectedText)){
				if(Integer.parseInt(wheel_hour_selectedText) < 10){
					str_hour = "0"+wheel_hour_selectedText;
				}else{
					str_hour = wheel_hour_selectedText;
				}
			}
			
			String date = String.format("%s-%s-%s %s",
					wheel_year_selectedText, wheel_month_selectedText,
					wheel_day_selectedText,str_hour); 

			// Parsing uses the default lenient SimpleDateFormat, so hour "24" from the 0点 entry
			// rolls over to 00 on the next day.
			SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH");
			Date _date = new Date(); 
			Date nowDate = new Date(); 
			// Formatting and reparsing now cuts it down to the whole hour, so the comparisons
			// below work at hour precision.
			String nowDatesStr = formatDate.format(nowDate);
			// If parsing fails, _date keeps the instant created above, which is the current time.
			try {
				_date = formatDate.parse(date);
				
				nowDate = formatDate.parse(nowDatesStr);
			} catch (ParseException e) {
			} 

			if (autoScroll_direct == 0) {
				//今天的小时大于选定的时间 
				if (_date.getTime() < nowDate.getTime() ) { 
					date = nowDatesStr;
					 
				} 
				
				if(status == 1){
					// Compares months counted as year*12 + month. A choice more than one month
					// after now is replaced by now plus one hour. For example, choosing May while
					// it is March gives a difference of 2.
					if(_date.getYear() * 12 + _date.getMonth() > nowDate.getYear() * 12 + nowDate.getMonth() + 1){
						//当前月份和选定月份相差1月以上
						nowDate.setHours(nowDate.getHours() + 1);
						
						String nowDatesStr_ = formatDate.format(nowDate); 
						date = nowDatesStr_;
					} 
					
					// For status 1, an earlier choice becomes the next whole hour: at 14:20,
					// nowDate is 14:00, choosing 13 gives 15.
					if(_date.getTime() < nowDate.getTime() ){
						
						nowDate.setHours(nowDate.getHours() + 1);
						String nowDatesStr_ = formatDate.format(nowDate); 
						date = nowDatesStr_; 
					}
				}
							
			} else if (autoScroll_direct == 1) { 
				// Direction 1: a choice after the current whole hour is replaced by that hour.
				if (_date.getTime() > nowDate.getTime()) { 
					date = nowDatesStr;
				}
			}
			
			// Minutes are always ":00", matching getCurrDay and getNextDay.
			date = date+":00";
			onDatePickerInfoListener.onDateReceiver(date);
		}
	}
	

	@Override
	public void onScrollingStarted(WheelView wheel) {
		srcollOver = false;

	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		// The snap-back rules run only while need_autoScroll is true, and setAutoScroll can turn
		// them off.
		if (need_autoScroll)
			setToNow(wheel);
		srcollOver = true;
	} 

}
