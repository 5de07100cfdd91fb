/*
 * Renders a note body from a JSON array: setJsonStr parses each element into a NoteDetailItem and
 * rebuilds the inner content layout with one child view per item, each view made by LabelAdapter.
 * The cid value picks the view: "1" is plain text, "2" is text with pictures, and "3" is an ad
 * built from a nested content object into an AdItemBean. Parsed items stay in the labels field and
 * are reused across calls. init must run first, because it creates that list and the adapter.
 * Scroll changes in the inner SlideScrollView make LabelAdapter.updateLayout run on the same
 * content layout.
 */
package com.qualarel.didi.client.appmode.index.index;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.AdItemBean;
import com.qualarel.didi.client.appmode.my._beans.ArticleBean;
import com.qualarel.didi.client.appmode.my._beans.ArticleBean.NoteDetailItem;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.SlideScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NoteDetailLabelView extends LinearLayout {
    /** 笔记标签解析后存储数据的集合 */
    private ArrayList<ArticleBean.NoteDetailItem> labels;
    /** 笔记标签的json数据 */
    private String jsonStr = "";

    public String getJsonStr() {
        return jsonStr;
    }
    /**
     * Storing the string also reparses it and refills the views right away. getJsonStr returns the
     * raw string, not the parsed items.
     */
    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
        // An empty string leaves labels untouched, so setViewData redraws the previous items.
        parseLabels(jsonStr);
        setViewData(labels);
    }
    /** 笔记内容布局容器 */
    private LinearLayout contentLayout;

    /** 滚动控件 */
    private SlideScrollView slideScrollView;
    private LabelAdapter labelAdapter;

    private Context context;
    public NoteDetailLabelView(Context context) {
        super(context);
        init(context);
    }

    public NoteDetailLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NoteDetailLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The view is inflated with a null parent, so the XML root's layout params are not
        // applied. It is attached by addView only after the views, data and listeners are set up.
        View view = LayoutInflater.from(context).inflate(R.layout.view_note_detail_label,null);
        initViews(view);
        initData();
        initListeners();
        addView(view);
    }

    private void initViews(View view) {
        slideScrollView = (SlideScrollView) view.findViewById(R.id.slideScrollView);
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_noteContent);
    }

    /**
     * The list and adapter are created once and reused by every later setJsonStr call.
     */
    private void initData() {
        labels = new ArrayList<>();
        labelAdapter = new LabelAdapter(context);
    }

    private void initListeners() {
        slideScrollView.setOnChanged(new SlideScrollView.OnScrollChangedListener() {
            // Every scroll step, in any direction, asks the adapter to update the content layout.
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                //滚动时更新内容布局
                labelAdapter.updateLayout(contentLayout);
            }
        });
    }


    /**
     * 解析json字符串，获取笔记数据
     */
    private void parseLabels(String detailStr){
        if(!TextUtils.isEmpty(detailStr)){
            // The list is cleared only for non-empty input, so a new array replaces the old items
            // rather than appending to them.
            labels.clear();
            try {
                JSONArray detailJArray = new JSONArray(detailStr);
                if(detailJArray.length()>0){
                    for(int index = 0; index < detailJArray.length(); index++){
                        JsonWrapper newsJson = new JsonWrapper(detailJArray.getJSONObject(index));
                        NoteDetailItem item = new NoteDetailItem();
                        // cid is stored as the item type, which fillLabels later uses to choose
                        // the view.
                        item.setType(newsJson.getString("cid"));//cid对应标签类型type
                        // Type "3" expects content to be a JSON object holding the ad fields.
                        // Every other type stores content as a string.
                        if (item.getType()!= null &&item.getType().equals("3")){
                            JsonWrapper adContent = new JsonWrapper(newsJson.getJSONObject("content"));
                            AdItemBean adItem = new AdItemBean();
                            adItem.setId(adContent.getString("id"));
                            adItem.setName(adContent.getString("name"));
                            adItem.setAdImg(adContent.getString("ad_img"));
                            adItem.setSellPrice(adContent.getString("sell_price"));
                            adItem.setStoreNums(adContent.getString("store_nums"));
                            adItem.setUpTime(adContent.getString("up_time"));
                            item.setContent(adItem);
                        }else {
                            item.setContent(newsJson.getString("content"));
                        }
                        item.setSort(newsJson.getString("sort"));
                        ArrayList<String> pics = new ArrayList<>();
                        // If pic_label comes back null or empty, the item gets an empty list,
                        // never null.
                        JSONArray pics_url = newsJson.getJSONArray("pic_label");
                        if(pics_url!=null && pics_url.length() > 0){
                            for(int i = 0;i<pics_url.length();i++){
                                pics.add(pics_url.getString(i));
                            }
                        }
                        item.setPicLabels(pics);
                        labels.add(item);
                    }
                }
            } catch (JSONException e) {
                // A JSON error stops parsing the remaining elements. Items already added stay in
                // labels and are still rendered.
                e.printStackTrace();
            }
        }
    }

    /**
     * 将数据填入view中
     * @param items
     */
    private void setViewData(ArrayList<NoteDetailItem> items) {
        // With no items, the old child views are kept, because fillLabels is the only place the
        // container is emptied.
        if(items.size()>0){
            fillLabels(contentLayout,items);
        }
    }


    /**
     * 根据items填充布局
     * @param container
     * @param items
     */
    private void fillLabels(ViewGroup container, ArrayList<NoteDetailItem> items) {

        //移除容器中原先的内容
        container.removeAllViews();
        if(container == null || items == null){
            return;
        }

/**根据items的type类型创建相应的布局，子view的创建已封装在LabelAdapter里*/
        for(int i =0;i<items.size();i++){
            NoteDetailItem item = items.get(i);

            // The type checks are separate ifs. An item whose type is not "1", "2" or "3" adds no
            // view. Views follow list order, not the sort field.
            if (item.getType().equals("2")){
                addTextWithPicsLabel(container,-1,""+item.getContent().toString(),item.getPicLabels());
            }
            if (item.getType().equals("1")){
                addTextLabel(container,-1,item.getContent().toString());}
            // Only content that really is an AdItemBean is rendered as an ad.
            if (item.getType().equals("3") && item.getContent() instanceof AdItemBean){
                addAdLabel(container,-1,item.getContent());

            }
        }
    }

    /**
     * 将label addView到container指定位置
     * @param container
     * @param index
     * @param label
     */
    private void addTextWithPicsLabel(ViewGroup container, int index, String label,List<String> pics)
    {
        // Index -1 appends the view at the end. The tag records the item's type number on the
        // created view.
        View labelView = labelAdapter.createTextWithPicsView(label, pics);
        labelView.setTag(2);
        container.addView(labelView, index);
    }
    private void addTextLabel(ViewGroup container, int index, String label)
    {
        View labelView = labelAdapter.createTextView(""+label);
        labelView.setTag(1);
        container.addView(labelView, index);
    }
    private void addAdLabel(ViewGroup container, int index, Object item)
    {
        View labelView = labelAdapter.createAdView(item);
        labelView.setTag(3);
        container.addView(labelView, index);
    }
}
