/*
 * Shows a brand list that expands into models and car details, with an A-Z side bar for jumping to
 * brands, and returns the chosen car to the caller as a SelectCarInfo. onCreate starts
 * DataLoadThread, which parses the car JSON, or reuses the cached copy, into brand groups off the
 * main thread. ResultHandler then calls bindCarList on the main thread to set up the adapters and
 * the side bar. The click listeners share the chosen brand, model and detail through this class's
 * static fields, so a brand tap must come before a model or detail tap. Recent choices are kept in
 * LastPropertyStore, newest first.
 */
package com.qualarel.didi.client.common.modelselection;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.LastPropertyStore;
import com.qualarel.didi.client.common.utils.BrandComparators;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.utils.PinyinHelper;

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

/**
 * 车型选择列表
 */
public class CarSelectList extends Activity  {
    /**
     * These static selection fields are written and read by the click listeners. Because they are
     * static and not reset in onCreate, a new screen starts with the previous values until a brand
     * is tapped.
     */
    public static String brandLogo = "";
    public static String brandId = "";
    public static String modelId = "";
    public static String detailId = "";
    public static String brandName = "";
    public static String modelName = "";
    public static String detailName = "";
    /**
     * Holds one map per brand, with brandid, logo and brandname, filled by buildCarGroups in
     * brandItems order.
     */
    public static List brandList;

    BrandExpandableAdapter brandAdapter;
    private List recentBrands;
    private List recentModels;

    private LastPropertyStore recentStore;


    /**
     * LetterTouchListener indexes this array by touch position, so its length must equal the
     * number of side bar rows.
     */
    static String[] letters;
    int letterCount = 0;
    /**
     * Maps an initial, or the common-brand label, to the index of the first brand under it in the
     * sorted brandNames.
     */
    private HashMap letterPositions = new HashMap();
    private LayoutInflater layoutInflater;

    /**
     * 显示右侧悬浮字母提示
     */
    private boolean overlayAdded = false;
    /**
     * WindowManager for Autoselctor Main
     */
    WindowManager windowManager;
    /**
     * Obtained from the same window service as windowManager; this one holds touchHint and the
     * other holds hintView.
     */
    WindowManager overlayWindowManager;
    /**
     * 显示悬浮字母提示task
     */
    Handler uiHandler = new Handler();
    /**
     * Posted once by showOverlay; it adds both hint views to the window.
     */
    Runnable showOverlayTask = new OverlayShowRunnable(this);
    HideOverlayTask hideOverlayTask = new HideOverlayTask();
    //get height for all window
    boolean titleHeightPending = true;
    /**
     * Each pending flag lets its pre-draw listener record a measurement only once.
     */
    boolean popupWidthPending = true;
    private List brandNames = new ArrayList();
    /**
     * Screen height, title height, side bar left edge, touch y and popup width all feed the popup
     * position formula in showLetterHint and OverlayShowRunnable.
     */
    int screenHeight = 0;
    int titleHeight = 0;

    private List brandItems;
    private List modelItems;
    private List detailItems;

    private ModelListAdapter modelAdapter;

    public static String selectedLabel = "";

    ProgressBar progressBar;

    ExpandableListView brandListView;
    LinearLayout sideBar;
    public Handler readyHandler = new ReadyHandler(this);

    /**
     * These listeners read and write the static selection fields and selectInfo.
     */
    ExpandableListView.OnChildClickListener childClickListener = new ChildClickListener(this);

    ExpandableListView.OnGroupClickListener groupClickListener = new GroupClickListener(this);

    ExpandableListView.OnGroupClickListener brandClickListener = new BrandClickListener(this);

    /**
     * 车型列表选择信息结果体
     */
    SelectCarInfo selectInfo;

    /**
     * 是否显示“不限”，默认true
     */
    boolean showUnlimited;

    TextView hintView;
    TextView touchHint;
    /**
     * Layout of the touch hint window. It is created in OverlayShowRunnable and updated on every
     * letter touch.
     */
    WindowManager.LayoutParams popupParams;

    // handler for the loaded car data, when Done we handle it
    Handler dataHandler = new ResultHandler(this);

    TextView titleView;
    int sideBarLeft = 0;
    int touchY = 0;
    int popupWidth = 0;


    boolean dataReady = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.auto_select_main);
        // Back presses do nothing until this message arrives 1500 ms later and ReadyHandler sets
        // dataReady.
        readyHandler.sendEmptyMessageDelayed(0, 1500);
        // Set Title
        CommonTitleBar.addSimpleTitle(this, getString(R.string.car_select), new BackClickListener(this));
        // Each of the 26 letters becomes one equal-height row in setupSideBar.
        letters = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
        letterCount = letters.length;
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        overlayWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        recentStore = new LastPropertyStore(getApplicationContext());



        layoutInflater = LayoutInflater.from(this);

        progressBar = (ProgressBar) findViewById(R.id.pb);
        brandListView = (ExpandableListView) findViewById(R.id.expandablelistview);
        sideBar = (LinearLayout) findViewById(R.id.autoselect_ll);

        // get height for all window
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Used to turn the touch y into a popup offset.
        screenHeight = dm.heightPixels;

        titleView = (TextView) findViewById(5);
        // Records the title's measured height before its first draw, for the popup y offset.
        titleView.getViewTreeObserver().addOnPreDrawListener(new TitleHeightListener(this));

        // init
        showUnlimited = getIntent().getBooleanExtra("noShowUnlimited", true);
        // selectInfo is assigned right after the thread starts. No listener can use it before
        // then, because the list is bound only when ResultHandler runs on the main thread, after
        // onCreate returns.
        new DataLoadThread(this).start();
        selectInfo = new SelectCarInfo();
    }//oncreat method end

    /**
     * Runs on DataLoadThread and builds one BrandGroup per brand whose children are ModelGroups.
     * Each ModelGroup keeps detail ids in extras and detail names in children at matching indexes,
     * which ChildClickListener relies on. It also fills brandList and brandNames for the side bar.
     */
    final List buildCarGroups() throws IOException, JSONException {
        brandList = new ArrayList();

        // This call also fills brandItems, either from the cache or from freshly parsed JSON.
        int brandNum = loadBrandCount();// 获取了车品牌个数

        for (int i = 0; i < brandNum; i++) {
            HashMap hashMap_brand = new HashMap();
            JsonWrapper jsonObj_brand = (JsonWrapper) ((HashMap) brandItems.get(i)).get("jsonObj_brand");

            hashMap_brand.put("brandid", jsonObj_brand.getString("brandid"));
            hashMap_brand.put("logo", jsonObj_brand.getString("logo"));
            hashMap_brand.put("brandname", jsonObj_brand.getString("brandname"));
            brandList.add(hashMap_brand);
            brandNames.add(jsonObj_brand.getString("brandname"));

        }
        List groups = new ArrayList();
        for (int i = 0; i < brandList.size(); i++) {// 添加相应元素的车品牌
            BrandExpandableAdapter.BrandGroup brandGroup = new BrandExpandableAdapter.BrandGroup();
            brandGroup.info = (HashMap) brandList.get(i);

            JsonWrapper jsonObj_brand = (JsonWrapper) ((HashMap) brandItems.get(i)).get("jsonObj_brand");
            // This brand-level "不限" group has no children, which is the case GroupClickListener
            // handles directly.
            if (showUnlimited) {
                ModelListAdapter.ModelGroup modelGroup = new ModelListAdapter.ModelGroup();
                modelGroup.title = "不限";
                brandGroup.children.add(modelGroup);// 添加一个不限子车型
            }
            JSONArray jsonArr_model = jsonObj_brand.getArray("model");
            for (int k = 0; k < jsonArr_model.length(); k++) {
                ModelListAdapter.ModelGroup modelGroup = new ModelListAdapter.ModelGroup();
                JsonWrapper jsonObj2_model = new JsonWrapper((JSONObject) (jsonArr_model.get(k)));

                modelGroup.title = jsonObj2_model.getString("modelname");
                modelGroup.label = jsonObj2_model.getString("modelid");

                // The detail-level "不限" is added only when the model has cars, paired with an
                // empty id so extras and children stay aligned. For example, cars X and Y give
                // children ["不限", "X", "Y"] and extras ["", idX, idY].
                if (jsonObj2_model.getArray("car").length() > 0 && showUnlimited) {
                    modelGroup.extras.add("");
                    modelGroup.children.add("不限");// 添加一个不限车款
                }
                for (int m = 0; m < jsonObj2_model.getArray("car").length(); m++) {
                    JsonWrapper jsonObj3_car = new JsonWrapper((JSONObject) (jsonObj2_model.getArray("car").get(m)));
                    modelGroup.extras.add(jsonObj3_car.getString("detailid"));
                    modelGroup.children.add(jsonObj3_car.getString("detailname"));
                }
                brandGroup.children.add(modelGroup);
            }
            groups.add(brandGroup);
        }

        return groups;
    }
    /**
     * 数据初始化，然后绑定部分视图属性
     *
     * @param groups 品牌组列表
     */
    void bindCarList(List groups) {

        // Called on the main thread by ResultHandler; each call makes fresh adapters.
        modelAdapter = new ModelListAdapter(this, 10);
        brandAdapter = new BrandExpandableAdapter(this, childClickListener, groupClickListener);
        modelAdapter.clearGroups();
        modelAdapter.notifyDataSetChanged();
        brandAdapter.clearGroups();
        brandAdapter.notifyDataSetChanged();

        // setupSideBar sorts brandNames and fills letterPositions, which the brand adapter then
        // receives.
        setupSideBar(sideBar, brandNames);
        brandAdapter.setLetterPositions(letterPositions);// 将字母定位传递到adpter中

        brandAdapter.setGroups(groups);
        if (brandListView != null && brandAdapter != null) {
            brandListView.setAdapter(brandAdapter);
            brandListView.setGroupIndicator(null);
            // Brand taps go to BrandClickListener; the model and detail listeners were handed to
            // the brand adapter when it was built.
            brandListView.setOnGroupClickListener(brandClickListener);
            brandListView.setOnGroupExpandListener(new GroupExpandListener(this));
        }
    }

    /**
     * 获取车品牌总数，若保存了数据，仍然从本地获取，免得刷新前端，重新解析JSON
     *
     * @return 车品牌总数
     * @throws IOException
     * @throws JSONException
     */
    private int loadBrandCount() throws IOException, JSONException {
        int brandCount;

        // The raw car JSON is read once and kept in ClientApplication.currentStreet for later use.
        if (ClientApplication.currentStreet.equals("")) {
            ClientApplication.getInstance().currentStreet = ClientApplication.getInstance().readCarData();
        }

        // Reuses the lists and count cached by an earlier parseCarJson when all of them are
        // present. A cached count of zero forces a new parse.
        if (ClientApplication.getInstance().notifyCount != 0 &&
                ClientApplication.getInstance().messageList != null &&
                ClientApplication.getInstance().chatList != null &&
                ClientApplication.getInstance().contactList != null) {
            brandItems = ClientApplication.getInstance().messageList;
            modelItems = ClientApplication.getInstance().chatList;
            detailItems = ClientApplication.getInstance().contactList;
            brandCount = ClientApplication.getInstance().notifyCount;
        } else {
            // parseCarJson sets brandItems and fills the cache as a side effect.
            JSONArray ja = parseCarJson(ClientApplication.currentStreet);
            brandCount = ja.length();
        }
        return brandCount;
    }

    /**
     * 解析JSON字符串初始化车品牌集合列表
     *
     * @param jsonStr JSON数据串
     * @return
     * @throws JSONException
     */
    private JSONArray parseCarJson(String jsonStr) throws JSONException {
        // Flattens the JSON into three lists: every brand, every model across all brands, and
        // every car detail across all models. Each entry is a one-key map around a JsonWrapper.
        // Malformed input throws JSONException, which DataLoadThread turns into a failure message.
        JSONArray carItems = new JSONArray(jsonStr);
        brandItems = new ArrayList();
        modelItems = new ArrayList();
        detailItems = new ArrayList();
        JsonWrapper jsonObj;
        for (int i = 0; i < carItems.length(); i++) {
            jsonObj = new JsonWrapper(carItems.getJSONObject(i));
            HashMap hashMap_brand = new HashMap();
            hashMap_brand.put("jsonObj_brand", jsonObj);
            brandItems.add(hashMap_brand);
            JSONArray models = jsonObj.getArray("model");
            for (int j = 0; j < models.length(); j++) {
                jsonObj = new JsonWrapper(models.getJSONObject(j));
                HashMap hashMap_model = new HashMap();
                hashMap_model.put("hashMap_model", jsonObj);
                modelItems.add(hashMap_model);
                JSONArray details = jsonObj.getArray("car");
                for (int k = 0; k < details.length(); k++) {
                    jsonObj = new JsonWrapper(details.getJSONObject(k));
                    HashMap hashMap_car_detail = new HashMap();
                    hashMap_car_detail.put("jsonObj_car_detail", jsonObj);
                    detailItems.add(hashMap_car_detail);
                }
            }
        }
        // Caching the results here lets later calls of loadBrandCount skip parsing.
        ClientApplication.getInstance().notifyCount = carItems.length();
        ClientApplication.getInstance().messageList = brandItems;
        ClientApplication.getInstance().chatList = modelItems;
        ClientApplication.getInstance().contactList = detailItems;
        return carItems;
    }

    // overlay task

    public void showOverlay() {
        // Needs both hint views, so it can only succeed after setupSideBar inflates them.
        // overlayAdded ensures the views are added at most once, and onBackPressed sets it so no
        // later add happens.
        if (!overlayAdded && windowManager != null && hintView != null && overlayWindowManager != null && touchHint != null) {
            uiHandler.post(showOverlayTask);
            overlayAdded = true;
        }

    }

    /**
     * Only hides the views; they stay attached to the window until onDestroy.
     */
    public void hideOverlay() {
        if (hintView != null) {
            hintView.setVisibility(View.INVISIBLE);
        }
        if (touchHint != null) {
            touchHint.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 显示右侧字母MSG
     */
    final void showLetterHint(String letter) {
        // Uses popupParams, which OverlayShowRunnable creates, so it assumes that task has already
        // run.
        hintView.setVisibility(View.VISIBLE);
        touchHint.setVisibility(View.VISIBLE);
        // The offsets place the touch hint left of the side bar, following the finger. For
        // example, sideBarLeft 1000 and popupWidth 90 give x = 500 - 60 = 440, and touchY 300,
        // screenHeight 1920 and titleHeight 100 give y = 300 - 960 + 150 = -510.
        popupParams.x = sideBarLeft / 2 - popupWidth * 2 / 3;
        popupParams.y = touchY - screenHeight / 2 + titleHeight * 3 / 2;
        overlayWindowManager.updateViewLayout(touchHint, popupParams);

        // A letter with no brands shows the none text and leaves the list where it is.
        if (letterPositions.containsKey(letter)) {
            hintView.setText(letter);
            touchHint.setText(letter);

            int index = (Integer) letterPositions.get(letter);
            brandListView.setSelection(index);
        } else {
            hintView.setText(getString(R.string.none));
            touchHint.setText(getString(R.string.none));
        }
    }

    /**
     * 右边的侧边栏效果 linearLayout为右边侧边栏的布局
     */
    public void setupSideBar(LinearLayout linearLayout, List contactItems) {
        // contactItems is the brandNames list passed from bindCarList, and it is sorted here in
        // place.
        sideBar = linearLayout;
        if (sideBar == null) {
            throw new RuntimeException("you must set this right linearLayout for this listview");
        }
        // Each letter row gets weight 1 and zero height, so all rows share the bar's height
        // equally, which the height division in LetterTouchListener assumes.
        for (int i = 0; i < letters.length; i++) {
            TextView tv = new TextView(this);
            tv.setText(letters[i]);
            tv.setTextSize(14);
            tv.setTextColor(getResources().getColor(R.color.color_4a96fd));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1);
            tv.setLayoutParams(lp);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(4, 0, 4, 0);
            sideBar.addView(tv);
        }
        final LetterTouchListener letterTouchListener = new LetterTouchListener(this);

        sideBar.setOnTouchListener(letterTouchListener);
        // The positions recorded below are indices into this sorted order.
        Collections.sort(contactItems, new BrandComparators.CommonFirstComparator());

        // lastC starts as "-1", so the first brand's initial counts as new.
        String lastC="-1";
        for (int i = 0; i < brandNames.size(); i++) {
            String name = (String) brandNames.get(i);
            String strC = "";
            // Brands starting with the ouge string are filed under O, those with the changyong
            // prefix under that label, and all others under the upper-cased first pinyin letter.
            if (name.startsWith(getString(R.string.ouge))) {
                strC = "O";
            } else if (name.startsWith(getString(R.string.changyong))) {
                strC = getString(R.string.changyong);
            } else {
                strC = PinyinHelper.getInstance().toPinyin(name).substring(0, 1).toUpperCase();
            }
            // Only the first brand of each run with the same initial is recorded; for example,
            // initials A, A, B give A -> 0 and B -> 2. Any non-letter initial is stored under the
            // changyong key.
            if (isLetter(strC)) {
                if (!strC.equals(lastC)) {
                    if (letterPositions != null) {
                        letterPositions.put(strC, i);

                    }
                    lastC = strC;
                }
            } else {
                if (!strC.equals(lastC)) {
                    if (letterPositions != null) {
                        letterPositions.put(getString(R.string.changyong), i);
                    }
                    lastC = strC;

                }
            }
        }

        // hintView and touchHint are created here, so showOverlay can only add them after this
        // point.
        hintView = (TextView) layoutInflater.inflate(R.layout.auto_select_textview, null);
        hintView.setVisibility(View.INVISIBLE);
        touchHint = (TextView) layoutInflater.inflate(R.layout.cityselect_overlay_s, null);
        // The width is read on the first layout, for the popup x offset.
        touchHint.getViewTreeObserver().addOnPreDrawListener(new OverlayWidthListener(this));
        touchHint.setVisibility(View.INVISIBLE);

        if (!overlayAdded) {
            showOverlay();
        }
    }

    /**
     * Returns true only if the whole string is one or more ASCII letters, so a digit or a
     * non-Latin character fails.
     */
    private boolean isLetter(String letter) {
        Pattern p = Pattern.compile("[a-zA-Z]+");
        Matcher m = p.matcher(letter);
        return m.matches();

    }

    /**
     * 保存最近查找的车型名称和车型ID
     */
    void saveRecentSelection(String selectedModelNames, String selectedModelIds) {
        // Keeps recent names newest first. An entry already present leaves the stored list
        // untouched rather than moving it to the front. For example, stored [a, b, c] plus d gives
        // [d, a, b].
        recentBrands = new ArrayList();
        recentBrands.add(selectedModelNames);
        List names = recentStore.getCarTypeNames();
        if (names != null) {
            boolean isExists = false;
            for (int i = 0; i < names.size(); i++) {
                String name = (String) names.get(i);
                if (name.equals(selectedModelNames)) {
                    isExists = true;
                    break;
                }
            }
            if (!isExists) {
                // Dropping index 2 before putting the new entry in front keeps a three-entry list
                // at three entries.
                if (names.size() >= 3) {
                    names.remove(2);
                }
                recentBrands.addAll(names);
                recentStore.setCarTypeNames(recentBrands);
            }
        } else {
            recentStore.setCarTypeNames(recentBrands);
        }
        // Ids are checked and stored separately from names, by the same rules.
        recentModels = new ArrayList();
        recentModels.add(selectedModelIds);
        List ids = recentStore.getCarTypeIds();
        if (ids != null) {
            boolean isExists = false;
            for (int i = 0; i < ids.size(); i++) {
                String id = (String) ids.get(i);
                if (id.equals(selectedModelIds)) {
                    isExists = true;
                    break;
                }
            }
            if (!isExists) {
                if (ids.size() >= 3) {
                    ids.remove(2);
                }
                recentModels.addAll(ids);
                recentStore.setCarTypeIds(recentModels);
            }
        } else {
            recentStore.setCarTypeIds(recentModels);
        }
    }

    @Override
    protected void onDestroy() {
        if (brandListView != null) {
            brandListView = null;
        }
        if (brandItems != null) {
            brandItems = null;
        }
        if (modelItems != null) {
            modelItems = null;
        }
        if (detailItems != null) {
            detailItems = null;
        }
        hideOverlayTask = null;

        // Removes a show task that is still pending, so it cannot add the views after this point.
        if (uiHandler != null) {
            uiHandler.removeCallbacks(showOverlayTask);
            uiHandler = null;
        }
        // Each view is removed only if it is attached, because removing an unattached view from a
        // WindowManager throws.
        if (windowManager != null && hintView != null && hintView.getParent() != null) {
            windowManager.removeView(hintView);
        }
        if (overlayWindowManager != null && touchHint != null && touchHint.getParent() != null) {
            overlayWindowManager.removeView(touchHint);
        }

        if (letterPositions != null) {
            letterPositions.clear();
            letterPositions = null;
        }
        if (brandAdapter != null) {
            brandAdapter.resumeImageLoading();
            brandAdapter = null;
        }
        modelAdapter = null;

        System.gc();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Setting overlayAdded stops showOverlay from adding views while the activity finishes.
        if (dataReady) {
            overlayAdded = true;
            readyHandler = null;
            finish();
            super.onBackPressed();
        }
    }

    /**
     * 右侧字母隐藏task
     */
    final class HideOverlayTask implements Runnable {
        /**
         * Posted by LetterTouchListener when the finger lifts or leaves the letter range.
         */
        @Override
        public void run() {
            hideOverlay();
        }
    }
}
