/*
 * Shows car brands and their models in an expandable list with check marks and an A–Z side index,
 * starting from ids passed in the launching Intent. initData turns the preselected brand, model
 * and return ids into non-null lists. buildBrandList then turns the brand JSON into brandItems and
 * modelGroups; loadBrandCount and parseBrandJson parse that JSON once and keep it on
 * ClientApplication. Their entries carry an "ischeck" flag, "2" for checked and "1" for unchecked.
 * setupLetterBar builds the index column and maps each initial to the first brand position, which
 * scrollToLetter uses to move the list and show the letter in two overlay views.
 */
package com.qualarel.didi.client.hotgoods;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.util.JsonHelper;
import com.qualarel.didi.client.common.utils.PinyinHelper;
import com.qualarel.didi.client.common.utils.BrandComparators;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//汽车品牌车型选择界面
public class ShopCarObjectSelectType extends BaseActivity {
    //每个品牌下的车型列表
    List modelGroups;
    CarSelectAdapter adapter;


    //用于选择汽车
    private List brandJsonList; //品牌列表  通过这个list获取每个品牌的json数据
    /**
     * Flat list over all brands: one map per model, holding its JsonHelper under "hashMap_model",
     * in brand order and then model order, not grouped by brand.
     */
    private List modelMaps; //品牌下的所有车型hashmap列表
    /**
     * Flat list over all models of all brands: one map per car, holding its JsonHelper under
     * "jsonObj_car_detail".
     */
    private List carMaps; //车型下的车款列表

    /**
     * Static, so every instance shares it, and each buildBrandList call replaces it; each map
     * holds brandid, logo, brandname and ischeck.
     */
    public static List brandItems; //所有的品牌
    /**
     * Taken from the "brandid" Intent extra; initData replaces a null or empty extra with a new
     * empty list, so it is non-null afterwards.
     */
    ArrayList selectedBrandIds;//选中的品牌id
    ArrayList tempList;
    /**
     * Taken from the "modelid" extra, with the same null and empty handling as selectedBrandIds.
     */
    ArrayList selectedModelIds;//选中的车型id
    ArrayList tempModelIds;
    ArrayList tempReturnIds;
    /**
     * Taken from the "returnid" extra; only null is replaced, and an empty list from the Intent is
     * kept as is.
     */
    ArrayList returnIds;
    /**
     * buildBrandList only appends to it, in brand order; the positions that setupLetterBar records
     * are indices into this list.
     */
    List brandNames = new ArrayList();

    int letterCount = 0;
    ExpandableListView listView;
    /**
     * initView assigns the 26 letters A to Z here, and the index column gets one cell per entry.
     */
    static String[] letters;
    LinearLayout letterBar;
    WindowManager windowManager;
    WindowManager overlayWindowManager;
    /**
     * Maps a section key, either an uppercase letter or the changyong string, to the index of the
     * first brand name under that key.
     */
    HashMap letterPositions = new HashMap();
    private LayoutInflater inflater;
    TextView overlayLetter;
    WindowManager.LayoutParams overlayParams;
    /**
     * Set once showOverlay posts showTask and never cleared here, so the show task is posted at
     * most once.
     */
    private boolean overlayShown = false;

    Handler handler = new Handler();
    /**
     * Runnable form of hideOverlay that can be posted on handler; onDestroy's
     * removeCallbacksAndMessages(null) drops it if it is still pending.
     */
    HideOverlayTask hideTask = new HideOverlayTask();
    private boolean needsLoad = true;
    boolean showLetters = true;
    int screenHeight = 0;
    int overlayOffset = 0;

    boolean brandLoaded = false;
    ProgressBar progressBar;
    /**
     * Default "1" is replaced in initData by the "buxianchexing" extra, which getStringExtra
     * returns as null when the extra is absent.
     */
    String unlimitedFlag = "1";

    RelativeLayout unlimitedLayout;
    ImageView unlimitedImage;
    /**
     * True only when the brandid extra held at least one id; buildBrandList checks each brand id
     * against the list only in that case.
     */
    private Boolean hasSelectedBrand = false;
    private Boolean hasSelectedModel = false;
    TextView popupText;
    int screenWidth = 0;
    int touchY = 0;
    int overlayWidth = 0;
    public static String defaultText = "";

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_carobject_selecttype);
        TitleBarHelper.init(this, getResources().getString(R.string.didi_sell_car_selectcar),
                new SupplierHandler(this),
                getResources().getString(R.string.publish_demand_dingdialog_ok),
                new SupplierDemandClickListener(this));
        // Sends message 0 to loadingHandler after 1500 ms; that field's initializer has already
        // run by the time initView is called, and onDestroy removes the message if it is still
        // pending.
        loadingHandler.sendEmptyMessageDelayed(0, 1500);
        letters = new String[]{"A", "B", "C", "D","E", "F", "G", "H","I", "J", "K", "L","M", "N", "O", "P","Q", "R",
                "S", "T","U", "V", "W", "X","Y", "Z"};
        letterCount = letters.length;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Both fields come from getSystemService(WINDOW_SERVICE) on this activity; onDestroy
        // detaches popupText through windowManager and overlayLetter through overlayWindowManager.
        overlayWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        inflater = LayoutInflater.from(this);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        listView = (ExpandableListView) findViewById(R.id.expandablelistview);
        letterBar = (LinearLayout) findViewById(R.id.autoselect_carobject_ll);
        //获取屏幕的高度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Full display height in pixels; scrollToLetter subtracts half of it from the touch y.
        screenHeight = dm.heightPixels;
        unlimitedImage=(ImageView)findViewById(R.id.carobject_select_buxian);
        unlimitedLayout=(RelativeLayout)findViewById(R.id.buxianchexing_rl);
    }

    @Override
    public void initData() {
        // These empty lists are overwritten at once by the Intent extras below, which may be null;
        // the checks that follow put empty lists back.
        selectedBrandIds = new ArrayList();
        tempList = new ArrayList();
        selectedModelIds = new ArrayList();
        tempModelIds = new ArrayList();
        returnIds = new ArrayList();
        tempReturnIds = new ArrayList();
        Intent i = this.getIntent();
        selectedBrandIds = i.getStringArrayListExtra("brandid");
        selectedModelIds = i.getStringArrayListExtra("modelid");
        returnIds =  i.getStringArrayListExtra("returnid");
        unlimitedFlag=i.getStringExtra("buxianchexing");
        // A null or empty brandid extra ends as a fresh empty list with hasSelectedBrand left
        // false; a non-empty one keeps the Intent's list and sets the flag.
        if (selectedBrandIds != null) {
            if (selectedBrandIds.size() > 0) {
                hasSelectedBrand = true;
                Logger.debug("ShopCarObjectSelectType", ">seclListedBrandId"
                        + selectedBrandIds.toString());
            } else {
                selectedBrandIds=new ArrayList();
            }
        }else
            selectedBrandIds=new ArrayList();
        if (selectedModelIds != null) {
            if (selectedModelIds.size() > 0) {
                hasSelectedModel = true;
                Logger.debug("ShopCarObjectSelectType", ">secListedModelId"
                        + selectedModelIds.toString());
            } else {
                selectedModelIds=new ArrayList();
            }
        }else
            selectedModelIds=new ArrayList();
        // Unlike the two lists above, an empty returnid list is kept, and no flag is kept for it.
        if (returnIds ==null){
            returnIds=new ArrayList();

        }
        // By this point all three id lists are non-null, so the listener started here can read
        // them.
        SupplierTrustClickListener listener = new SupplierTrustClickListener(this);
        listener.start();
    }
    /**
     * 构造汽车品牌列表
     *
     * @throws IOException
     * @throws JSONException
     */
    final void buildBrandList() throws IOException, JSONException {
        // Brand i of this loop is brandJsonList entry i, so brandItems, brandNames and
        // brandJsonList stay index-aligned.
        brandItems = new ArrayList();
        // Also sets brandJsonList, modelMaps and carMaps, either from the ClientApplication cache
        // or by parsing.
        int brand_count = loadBrandCount();
        // 取得品牌列表
        for (int i = 0; i < brand_count; i++) {
            HashMap map = new HashMap();
            JsonHelper brandJson = (JsonHelper) ((HashMap) brandJsonList.get(i))
                    .get("jsonObj_brand");
            //品牌id
            map.put("brandid", brandJson.getString("brandid"));
            //品牌图标
            map.put("logo",  brandJson.getString("logo"));
            map.put("brandname",  brandJson.getString("brandname"));
            // A brand starts checked ("2") only when its id string is among the preselected ids;
            // with no preselection every brand starts at "1".
            if (hasSelectedBrand) {
                if (selectedBrandIds.contains(brandJson.getString("brandid").toString())) {
                    map.put("ischeck", "2");
                } else {
                    map.put("ischeck", "1");
                }
            } else {
                map.put("ischeck", "1");//默认无勾
            }
            brandItems.add(map);
            brandNames.add(brandJson.getString("brandname"));
        }
        // Second pass: modelGroups.get(i) holds the model maps of brandItems.get(i).
        modelGroups = new ArrayList();
        // 循环取得每个品牌下的车型列表
        for (int i = 0; i < brandItems.size(); i++) {
            JsonHelper brandJson = (JsonHelper) ((HashMap) brandJsonList.get(i))
                    .get("jsonObj_brand");
            List list = new ArrayList();
            JSONArray models = brandJson.getJSONArray("model");
            int checkCount = 0;
            for (int j = 0; j < models.length(); j++) {
                HashMap map = new HashMap();
                JsonHelper modelJson = new JsonHelper((JSONObject) models.get(j));
                // The display name is factory and modelname joined with no separator, e.g. "X" and
                // "Y" give "XY".
                String modelName = modelJson.getString("factory") + modelJson.getString("modelname");
                String modelId = modelJson.getString("modelid");
                map.put("modelname", modelName);
                map.put("modelid", modelId);
                // The flag depends only on whether modelId is in selectedModelIds; the loop runs
                // at least once because hasSelectedModel implies a non-empty list.
                if (hasSelectedModel) {
                    for (int x = 0; x < selectedModelIds.size(); x++) {
                        if (selectedModelIds.contains(modelId)) {
                            map.put("ischeck", "2");
                        } else {
                            map.put("ischeck", "1");
                        }
                    }
                } else {
                    map.put("ischeck", "1");//默认无勾
                }
                if ("2".equals(map.get("ischeck"))) {
                    checkCount++;
                }
                list.add(map);
            }
            // When every model of the brand is checked, e.g. 3 of 3, the brand is marked checked
            // too; a brand with an empty "model" array also qualifies, since 0 equals 0.
            if (checkCount == models.length()) {
                ((HashMap) brandItems.get(i)).put("ischeck", "2");
            }
            modelGroups.add(list);
        }
    }
    Handler dataHandler = new ShopCarHandler(this);

    /**
     * Returns the brand count. It also points brandJsonList, modelMaps and carMaps at data parsed
     * from the string held in ClientApplication.cityId.
     */
    private int loadBrandCount() throws IOException, JSONException {
        int brandCount = 0;
        // An empty cityId is filled from loadCarBrandJson; that value is then parsed as a JSON
        // array of brands.
        if (ClientApplication.cityId.equals("")) {
            ClientApplication.getInstance();
            ClientApplication.cityId = ClientApplication.getInstance().loadCarBrandJson();
        }
        ClientApplication.getInstance();
        // Parses again if the count is zero or any of the three caches is null; otherwise it
        // reuses the cached lists and count, so parsing happens once while the cache is kept.
        if (ClientApplication.brandCount == 0
                || ClientApplication.getInstance().brandJsonCache == null
                || ClientApplication.getInstance().modelCache == null
                || ClientApplication.getInstance().carCache == null) {
            JSONArray list = parseBrandJson(ClientApplication.cityId);
            brandCount = list.length();
        } else {
            brandJsonList = ClientApplication.getInstance().brandJsonCache;
            modelMaps = ClientApplication.getInstance().modelCache;
            carMaps = ClientApplication.getInstance().carCache;
            ClientApplication.getInstance();
            brandCount = ClientApplication.brandCount;
        }
        return brandCount;
    }

    /**
     * 第一次加载汽车列表时执行
     *
     * @param cityId  品牌列表的json字符串
     * @return
     */
    private JSONArray parseBrandJson(String cityId) throws JSONException {
        JSONArray response;
        // new JSONArray throws JSONException when the string is not a JSON array; the exception
        // propagates out through loadBrandCount and buildBrandList.
        response = new JSONArray(cityId);
        // 品牌列表
        brandJsonList = new ArrayList();
        // 品牌下车型列表
        modelMaps = new ArrayList();
        // 车型下车款列表
        carMaps = new ArrayList();
        // 循环每个品牌
        for (int i = 0; i < response.length(); i++) {
            JsonHelper brandJson = new JsonHelper(response.getJSONObject(i));
            HashMap brandMap = new HashMap();
            brandMap.put("jsonObj_brand", brandJson);
            brandJsonList.add(brandMap);
            JSONArray models = brandJson.getJSONArray("model");
            // 循环单个品牌下车型
            for (int j = 0; j < models.length(); j++) {
                JsonHelper modelJson = new JsonHelper(models.getJSONObject(j));
                HashMap modelMap = new HashMap();
                modelMap.put("hashMap_model", modelJson);
                modelMaps.add(modelMap);
                JSONArray cars = modelJson.getJSONArray("car");
                // 循环单个车型下车款
                for (int k = 0; k < cars.length(); k++) {
                    JsonHelper carJson = new JsonHelper(cars.getJSONObject(k));
                    HashMap carMap = new HashMap();
                    carMap.put("jsonObj_car_detail", carJson);
                    carMaps.add(carMap);
                }
            }
        }
        // Publishes the count and the three lists on ClientApplication so later loadBrandCount
        // calls skip parsing; the same list objects are stored, not copies.
        ClientApplication.getInstance();
        ClientApplication.brandCount = response.length();
        ClientApplication.getInstance().brandJsonCache = brandJsonList;
        ClientApplication.getInstance().modelCache = modelMaps;
        ClientApplication.getInstance().carCache = carMaps;
        return response;
    }

    @Override
    public void initListener() {
        // 全部车型选择按钮
        unlimitedImage.setOnClickListener(new UnlimitedClickListener(this));

        listView.setOnGroupExpandListener(new PayProductRefreshTask(this));

        listView.setOnChildClickListener(new SupplierLoadCallback(this));
    }


    /**
     * Builds the A–Z column in letterBar, computes letterPositions from brandNames, inflates the
     * two overlay TextViews and then calls showOverlay. It must run after buildBrandList has
     * filled brandNames.
     */
    public void setupLetterBar(LinearLayout letterBar, List list) {

        this.letterBar = letterBar;

        // A null layout is rejected with a RuntimeException before any view is added.
        if (this.letterBar == null) {
            throw new RuntimeException(
                    "you must set this right linearLayout for this listview");
        }
        TextView letter = null;
        // 初始化右侧的A~Z的字母索引
        for (int i = 0; i < letters.length; i++) {
            letter = new TextView(this);
            letter.setText(letters[i]);
            // 设置字母索引的字大小
            letter.setTextSize(10);

            letter.setTextColor(getResources().getColor(R.color.color_a9a9a9));
            // Height 0 with weight 1 gives each of the 26 cells an equal share of the column
            // height.
            letter.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
            letter.setGravity(Gravity.CENTER);
            letter.setPadding(4, 0, 4, 0);
            // This second setTextColor replaces the one set above, so the cells use color_feffff.
            letter.setTextColor(getResources().getColor(R.color.color_feffff));
            this.letterBar.addView(letter);
        }
        this.letterBar.setOnTouchListener(new PayBackListener(this));

        // 使用排序规则对list列表重新排序使之按字母A~Z顺次排列
        Collections.sort(list, new BrandComparators.CommonFirstComparator());
        // 必须在排序完成之后执行以下程序
        String last = "-1";
        // Records the first index of each run of equal initials, e.g. initials A, A, B, B, C give
        // A→0, B→2, C→4. Names starting with the ouge string go under O. Any initial that is not
        // an ASCII letter is stored under the changyong key, so a later non-letter run overwrites
        // that key's earlier position.
        for (int i = 0; i < brandNames.size(); i++) {
            String cat = null;
            String name = (String) brandNames.get(i);
            if (name.startsWith(getString(R.string.ouge))) {
                cat = "O";
            } else if (name.startsWith(getString(R.string.changyong))) {
                cat = getString(R.string.changyong);
            } else {
                // Takes the first character of the name's pinyin and uppercases it; substring
                // throws if the pinyin is empty.
                cat = PinyinHelper.getInstance().toPinyin(name).substring(0, 1).toUpperCase();
            }
            if (this.isLetter(cat)) {
                if (!cat.equals(last)) {
                    if (letterPositions != null) {
                        letterPositions.put(cat, i);
                    }
                    last = cat;
                }
            } else {
                if (!cat.equals(last)) {
                    // 常用
                    if (letterPositions != null) {
                        letterPositions.put(
                                getString(R.string.changyong), i);
                    }
                    last = cat;
                }
            }
        }
        // Both overlay views start invisible; scrollToLetter makes them visible, and hideOverlay
        // hides them again.
        popupText=(TextView)inflater.inflate(R.layout.auto_select_textview, null);
        popupText.setVisibility(View.INVISIBLE);

        overlayLetter = (TextView) inflater.inflate(
                R.layout.cityselect_overlay_s, null);
        overlayLetter.getViewTreeObserver().addOnPreDrawListener(new PayOrderLoadCallback(this));

        overlayLetter.setVisibility(View.INVISIBLE);
        if (!overlayShown) {
            showOverlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending show, hide and loading messages so none of them runs against the destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        loadingHandler.removeCallbacksAndMessages(null);
        if (windowManager != null) {
            // A non-null parent means the view is still attached; removing a view that is not
            // attached would throw.
            if (popupText != null && popupText.getParent() != null) {
                windowManager.removeViewImmediate(popupText);
            }
            if (overlayWindowManager != null && overlayLetter != null && overlayLetter.getParent() != null) {
                overlayWindowManager.removeViewImmediate(overlayLetter);
            }
            // Once windowManager is null, showOverlay returns early.
            windowManager = null;
        }
    }

    public void showOverlay() {
        // Posts showTask at most once. It needs both window managers and both overlay views, so it
        // does nothing before setupLetterBar has inflated the views or after onDestroy.
        if (overlayShown) {
            return;
        }
        if (windowManager == null || popupText == null) {
            return;
        }
        if (overlayWindowManager == null || overlayLetter == null) {
            return;
        }
        handler.post(showTask);
        overlayShown = true;
    }

    public void hideOverlay() {
        // Only hides the views; they stay attached to the window until onDestroy removes them.
        if (popupText != null)
            popupText.setVisibility(View.INVISIBLE);
        if (overlayLetter != null)
            overlayLetter.setVisibility(View.INVISIBLE);
    }

    Runnable showTask = new ShowOverlayTask(this);

    final class HideOverlayTask implements Runnable {
        public void run() {
            hideOverlay();
        }
    }

    /**
     * 设置当前选中的字母
     *
     * @param letter
     */
    private void scrollToLetter(String letter) {
        // Needs overlayParams set and overlayLetter already added to overlayWindowManager, since
        // updateViewLayout throws for a view that is not attached.
        popupText.setVisibility(View.VISIBLE);
        overlayLetter.setVisibility(View.VISIBLE);
        // Places the overlay from screen size and touch position, e.g. screenWidth 1080,
        // overlayWidth 120, touchY 600, screenHeight 1920 and overlayOffset 40 give x = 540 - 80 =
        // 460 and y = 600 - 960 + 60 = -300.
        overlayParams.x = screenWidth / 2 - overlayWidth * 2 / 3;
        overlayParams.y = touchY - screenHeight / 2 + overlayOffset * 3 / 2;
        overlayWindowManager.updateViewLayout(overlayLetter, overlayParams);
        // A letter that no brand starts with shows the none text and leaves the list where it is.
        if (letterPositions.containsKey(letter)) {
            popupText.setText(letter);
            overlayLetter.setText(letter);
            int position = (Integer) letterPositions.get(letter);
            listView.setSelection(position);
        } else {
            popupText.setText(getString(R.string.none));
            overlayLetter.setText(getString(R.string.none));
        }
    }

    /**
     * 判断是否是字母
     */
    private boolean isLetter(String str) {
        // Compiles the pattern on every call; matches() needs the whole string to be ASCII
        // letters, so an empty string or one with digits or Chinese characters gives false.
        Pattern pattern = Pattern.compile("[a-zA-Z]+");// 正则表达式
        Matcher matcher = pattern.matcher(str); // 指定要匹配的字符串
        return matcher.matches();
    }

    /**
     * 车型列表
     */
    public class CarSelectAdapter extends BaseExpandableListAdapter implements AbsListView.OnScrollListener {
        /**
         * Replaced wholesale by setLetterIndex; getGroupView needs an entry for every section key
         * it derives.
         */
        private HashMap letterIndex = new HashMap(); // 存放字母索引
        String lastLetter = "-1";
        private Context context;
        List groups; // header title
        List children; // child data in format of header title, child title
        private ImageLoader imageLoader;
        LayoutInflater inflater;
        /**
         * Reused by getGroupView across calls, whereas getChildView uses a local holder.
         */
        ViewHolder holder = null;

        /**
         * Sorts groups in place with PaySubmitCallback, so the caller's list is reordered.
         * children is not sorted, and getChild and getChildrenCount look it up by the same group
         * position, so its order must already match the sorted groups.
         */
        public CarSelectAdapter(Context context, List groups, List children) {
            this.context = context;
            imageLoader = ImageLoader.getInstance();
            inflater = LayoutInflater.from(context);
            this.groups = groups;
            this.children = children;

            // 使用排序规则对list列表重新排序使之按字母A~Z顺次排列
            Collections.sort(this.groups,
                    new PaySubmitCallback(this, ShopCarObjectSelectType.this));


        }

        /**
         * 设置外部组件传入的字母索引表
         *
         * @param letterIndex
         */
        public void setLetterIndex(HashMap letterIndex) {
            this.letterIndex = letterIndex;
        }

        public Object getChild(int groupPosition, int childPosition) {
            // children holds one List of model maps per group.
            return ((List) children.get(groupPosition)).get(childPosition);
        }

        public int getChildrenCount(int groupPosition) {
            return ((List) children.get(groupPosition)).size();
        }

        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.carlist_second_groupitem, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_second_grouitem_titles);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.car_secondselect_ck);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Shows the map's "modelname", which buildBrandList built from factory plus modelname.
            holder.nameText.setText(((HashMap) ((List) children.get(groupPosition)).get(childPosition)).get("modelname").toString());

            Object checkStr = ((HashMap) ((List) children.get(groupPosition)).get(childPosition)).get("ischeck");
            // Only "2" shows the checked icon; any other value, including a missing key, shows the
            // gray one.
            if ("2".equals(checkStr)) {
                holder.checkIcon.setImageResource(R.drawable.sel_ico_carobject);
            } else {
                holder.checkIcon.setImageResource(R.drawable.sel_ico_gray_carobject);
            }

            return convertView;
        }

        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        public HashMap getGroupMap(int groupPosition) {
            return (HashMap) groups.get(groupPosition);
        }

        public Object getGroup(int groupPosition) {
            return getGroupMap(groupPosition);
        }

        public int getGroupCount() {
            return groups.size();
        }

        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.carlist_first_groupitem, null);
                holder.letterText = (TextView) convertView.findViewById(R.id.car_select_letter);
                holder.nameText = (TextView) convertView.findViewById(R.id.car_select_name);
                holder.arrowIcon = (ImageView) convertView.findViewById(R.id.car_select_jiantou);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.car_select_ck);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The arrow points up for an expanded group and down for a collapsed one.
            if (isExpanded) {
                holder.arrowIcon.setImageResource(R.drawable.up_ico);
            } else {
                holder.arrowIcon.setImageResource(R.drawable.down_ico);
            }
            // The section key is derived as in setupLetterBar, except that any non-letter key is
            // forced to the changyong string.
            String name = ((HashMap) groups.get(groupPosition)).get("brandname").toString();
            String cat = null;
            if (name.startsWith(context.getString(R.string.ouge))) {
                cat = "O";
            } else if (name.startsWith(context.getString(R.string.changyong))) {
                cat = context.getString(R.string.changyong);
            } else {
                cat = PinyinHelper.getInstance().toPinyin(name).substring(0, 1).toUpperCase();
            }
            if (!isLetter(cat)) {
                cat = context.getString(R.string.changyong);
            }
            // Unboxing throws NullPointerException when letterIndex has no entry for cat, e.g.
            // while it is still the empty map set at construction.
            int section = (Integer) letterIndex.get(cat);
            // 当前组是该索引字母的第一个分组时显示索引字母
            if (section == groupPosition) {
                holder.letterText.setText(cat);
                holder.letterText.setVisibility(View.VISIBLE);
            } else {
                holder.letterText.setText(" ");
            }
            // For names with an underscore, the part after the first underscore is shown,
            // rearranged by commas: "p_a,b,c" shows "b c", "p_a,b" shows "a b" and "p_a" shows
            // "a". Four or more comma parts are shown unchanged, and text after a second
            // underscore is dropped.
            if (name.split("_").length > 1) {
                String newName = name.split("_")[1];
                String nameStr = newName;
                if (newName.split(",").length == 3) {
                    nameStr = newName.split(",")[1] + " " + newName.split(",")[2];
                } else if (newName.split(",").length == 2) {
                    nameStr = newName.split(",")[0] + " " + newName.split(",")[1];
                } else if (newName.split(",").length == 1) {
                    nameStr = newName.split(",")[0];
                }
                holder.nameText.setText(nameStr);
            } else {
                holder.nameText.setText(name);
            }

            // A checked brand also marks every model in modelGroups at this position as checked
            // each time its row is drawn; this reads modelGroups, not children.
            if ("2".equals(((HashMap) groups.get(groupPosition)).get("ischeck").toString())) {
                holder.checkIcon.setImageResource(R.drawable.sel_ico_carobject);
                for (int i = 0; i < ((List) modelGroups.get(groupPosition)).size(); i++) {
                    ((HashMap) ((List) modelGroups.get(groupPosition)).get(i)).put("ischeck", "2");
                }
            } else {
                holder.checkIcon.setImageResource(R.drawable.sel_ico_gray_carobject);
            }
            // A new listener on each bind carries the current groupPosition, so a recycled row
            // acts on the group it now shows.
            holder.checkIcon.setOnClickListener(new GroupCheckClickListener(this, groupPosition));
            return convertView;
        }

        public boolean isChildSelectable(int arg0, int arg1) {
            return true;
        }

        public boolean hasStableIds() {
            return true;
        }

        /**
         * 判断是否为字母
         *
         * @param str
         * @return
         */
        private boolean isLetter(String str) {
            Pattern pattern = Pattern.compile("[a-zA-Z]+");// 正则表达式
            Matcher matcher = pattern.matcher(str); // 指定要匹配的字符串
            return matcher.matches();
        }

        @Override
        public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
        }

        public void onScrollStateChanged(AbsListView view, int scrollState) {

            // Pauses image loading while the list moves by touch or fling, and resumes it once
            // scrolling is idle.
            switch (scrollState) {
                // 当不滚动时
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    imageLoader.resume();
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    imageLoader.pause();
                    break;

                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    imageLoader.pause();
                    break;
                default:
                    break;
            }

        }

        /**
         * Child rows fill only nameText and checkIcon; letterText and arrowIcon are set only for
         * group rows.
         */
        public class ViewHolder {
            public TextView letterText;
            public TextView nameText;
            public ImageView arrowIcon;
            public ImageView checkIcon;

        }

    }


    //延时加载消息处理
    public Handler loadingHandler = new SupplierDirectClickListener(this);
}
