/*
 * Full-screen city picker that loads its city data on a background thread, then fills an
 * alphabetised list with letter headers and hooks up the side letter bar and the search box.
 * onViewsInit finds the views and starts CityLoadTask. Its doInBackground runs initCityData, and
 * its onPostExecute animates the list in and calls updateList with defaultCities. updateList
 * builds a CityListAdapter, which records where each index letter first appears in letterPositions
 * and sections. Each row's button is enabled only when getCityByName finds a city for its text,
 * and a tap on it goes to CityConfirmClickListener.
 */
package com.qualarel.didi.client.common.cityselection;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;

import java.util.HashMap;
import java.util.List;

public class CitySelectListNew extends BaseCitySelelctList {
    // 对listview中的城市列表数据进行装载，并对侧边的字母索引OnTouch事件监听
    private RelativeLayout listLayout;

    /**
     * Started once from onViewsInit; its result arrives on the UI thread through onPostExecute.
     */
    private CityLoadTask loadTask; // 异步任务加载策略
    // 控制后退键退出还是关闭城市select的界面

    @Override
    public void onBackPressed() {
        // finishOnBack starts false, so back presses are swallowed until something sets it to
        // true.
        if (finishOnBack) {
            super.onBackPressed();
        }
    }

    Intent intent;
    boolean finishOnBack = false;
    CitySelectRightLetterListView letterListView2;
    private CitySearchEditText searchEditText;

    @Override
    protected void onViewsInit() {
        super.onViewsInit();
        listLayout = (RelativeLayout) findViewById(R.id.shilist_reyout);
        letterListView2 = (CitySelectRightLetterListView) findViewById(R.id.cityLetterListView);
        searchEditText = (CitySearchEditText) findViewById(R.id.editText);
        intent = new Intent();

        loadTask = new CityLoadTask();
        loadTask.execute();
    }

    @Override
    protected void onDataReady() {
        super.onDataReady();
        // The letter-bar and search listeners are attached after the base class's data-ready step,
        // not in onViewsInit.
        letterListView2.setOnTouchingLetterChangedListener(new LetterTouchListener());
        searchEditText.addTextChangedListener(new CitySearchTextWatcher(this));
    }

    @Override
    protected void updateList(List defaultCities) {
        super.updateList(defaultCities);
        // The old adapter is dropped and a new one is built, which also recomputes letterPositions
        // and sections for the new list.
        if (adapter != null) {
            adapter = null;
        }
        // 通过adapter适配数据，并设置listview
        adapter = new CityListAdapter(this, defaultCities);
        cityListView.setAdapter(adapter);
    }

    public class CityListAdapter extends BaseAdapter {
        final CitySelectListNew outer = CitySelectListNew.this;

        private LayoutInflater inflater;
        private List cities;

        public CityListAdapter(Context context, List cities) {
            super();
            this.inflater = LayoutInflater.from(context);
            this.cities = cities;
            // letterPositions and sections are not declared in this adapter; they belong to the
            // activity, so each new adapter replaces them.
            letterPositions = new HashMap<String, Integer>();
            /**
             * 计算每个section的position和每个letter的position，放入HashMap中
             */
            sections = new String[cities.size()];
            // Only the first row of each run of equal index letters is recorded. For index letters
            // A, A, B the map becomes {A:0, B:2} and sections becomes [A, null, B]. Row 0 is
            // compared with a single space, so it starts a section unless its letter is a space.
            for (int i = 0; i < cities.size(); i++) {
                String currentStr = getIndexLetter(((CityBean) cities.get(i)).getTag());
                String previewStr = (i - 1) >= 0 ? getIndexLetter(((CityBean) cities.get(i - 1)).getTag()) : " ";
                if (!previewStr.equals(currentStr)) {
                    String insert = getIndexLetter(((CityBean) cities.get(i)).getTag());
                    letterPositions.put(insert, i);
                    sections[i] = insert;
                }
            }
        }

        @Override
        public int getCount() {
            // Returns 0 for a null or empty list.
            return cities != null && !cities.isEmpty() ? cities.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return cities != null && !cities.isEmpty() ? cities.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CityAlphaHolder holder;
            Log.i("devlog", "--position--=" + position);
            // Holder pattern: the row layout is inflated once and its two views are cached in the
            // tag for recycled rows.
            if (convertView == null) {
                holder = new CityAlphaHolder();
                convertView = inflater.inflate(R.layout.personlist_item, null);
                holder.alphaText = (TextView) convertView.findViewById(R.id.alpha_m);
                holder.nameButton = (Button) convertView.findViewById(R.id.namealpha_m);
                convertView.setTag(holder);
            } else {
                holder = (CityAlphaHolder) convertView.getTag();
            }
            // Special rows are matched by position and tag: a "---" tag at row 0 gets the GPS
            // location header, "--" at row 1 gets the nearby header, and any "-" row gets the
            // hot-city header.
            if (position == 1 && "--".equals(((CityBean)cities.get(position)).getTag())){
                holder.alphaText.setVisibility(View.VISIBLE);
                holder.alphaText.setText(getResources().getString(R.string.near_select));
                holder.nameButton.setText(((CityBean)cities.get(position)).getCityName());
            }else if (position == 0 && "---".equals(((CityBean)cities.get(position)).getTag())){
                holder.alphaText.setVisibility(View.VISIBLE);
                holder.alphaText.setText(getResources().getString(R.string.location_city_gps));
                holder.nameButton.setText(((CityBean)cities.get(position)).getCityName());
                holder.nameButton.setVisibility(View.VISIBLE);

                Log.i("devlog","position="+position);
                Log.i("devlog","locationCityname()="+(((CityBean)cities.get(position)).getCityName()));
            }else if ("-".equals(((CityBean)cities.get(position)).getTag())){
                holder.alphaText.setVisibility(View.VISIBLE);
                holder.alphaText.setText(getResources().getString(R.string.hot_city));
                holder.nameButton.setText(((CityBean)cities.get(position)).getCityName());
            }else {
                // Ordinary rows show a letter header only when their index letter differs from the
                // previous row's, and "#" is shown as the hot-city title.
                holder.nameButton.setText(((CityBean)cities.get(position)).getCityName());
                String currentStr = getIndexLetter(((CityBean) cities.get(position)).getTag());
                String previewStr = (position - 1) >= 0 ? getIndexLetter(((CityBean) cities.get(position - 1)).getTag()) : " ";
                if (!previewStr.equals(currentStr)) {
                    holder.alphaText.setVisibility(View.VISIBLE);
                    if (currentStr.equals("#")){
                        currentStr = getResources().getString(R.string.hot_city);
                    }
                    holder.alphaText.setText(currentStr);
                } else {
                    holder.alphaText.setVisibility(View.GONE);
                }
            }
            // The enabled state and the click listener are reset on every bind, because a recycled
            // view still holds the previous row's.
            CityBean city = getCityByName(holder.nameButton.getText().toString());
            if (city != null) {
                holder.nameButton.setEnabled(true);
                holder.nameButton.setOnClickListener(new CityConfirmClickListener(this, city));
            } else {
                holder.nameButton.setEnabled(false);
            }
            return convertView;
        }

        class CityAlphaHolder {
            TextView alphaText;
            Button nameButton;
        }
    }


    class CityLoadTask extends AsyncTask<Void, Void, Void> {
        final CitySelectListNew outer = CitySelectListNew.this;
        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread, so initCityData must not touch views.
            initCityData();
            return null;
        }

        @Override
        protected void onPostExecute(Void r) {
            super.onPostExecute(r);
            Animation anim = AnimationUtils.loadAnimation(CitySelectListNew.this, R.anim.activity_in);
            // CityPanelAnimationListener gets this task and reacts to the entry animation's
            // events.
            anim.setAnimationListener(new CityPanelAnimationListener(this));
            listLayout.setAnimation(anim);
            // The list is filled right after the animation is set, inside the same UI-thread
            // callback.
            updateList(defaultCities);
        }
    }
}
