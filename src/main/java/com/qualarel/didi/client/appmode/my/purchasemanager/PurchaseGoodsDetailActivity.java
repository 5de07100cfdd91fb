/*
 * Shows one purchasable product. initData picks the price labels and the visible panels from the
 * "type" extra, then getNetData asks PurchaseApi for the detail with a DetailCallback.
 * showGoodsDetail hands the response to a GoodsDetailLoadTask on the UI thread. renderContent
 * turns HTML-like description text into a column of image and text views inside detailLayout,
 * using one of two string splitters. A Timer runs RefreshTimerTask from start until onDestroy
 * cancels it.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.views.GoodsDetailLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

/**
 *  商品详情
 */
public class PurchaseGoodsDetailActivity extends BaseActivity {

    private String TAG = "PurchaseGoodsDetailActivity";
    //规格选择页选定的 商品id_货品id_数量（逗号分隔）
    public static String selectedSpecParam;

    LinearLayout titleLayout;
    LinearLayout titleMiniLayout;
    private LinearLayout supplierInfoLayout;
    Button buyButton;

    GoodsDetailLayout adLayout;
    ImageLoader imageLoader;

    ScrollView scrollView;

    ImageView logoView;
    TextView nameView;
    TextView adPriceView;
    TextView yunFeeView;
    TextView brandView;
    TextView priceView;
    TextView vendorView;
    TextView telView;

    private ImageView backView;
    private ImageView backMiniView;

    private TextView nowPriceView;

    String goodsId;
    String priceLabel;
    /**
     * 0 selects the reduced layout with old/now prices. The intent default is 1, the
     * retail/purchase layout with supplier info.
     */
    int goodsType = 0;
    /**
     * Sent to requestProductDetail: "2" for type 0 and "1" otherwise.
     */
    private String priceType = "2";

    Handler handler = new ScrollHandler(this);

    PurchaseApi dataRequester;

    private View goodsDetailView;
    private View addView;
    private Timer timer;

    private LinearLayout detailLayout;

    ArrayList detailItems;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_purchase_goods_detail);

        scrollView = (ScrollView) findViewById(R.id.goods_detail_one_scroll);
        adLayout = (GoodsDetailLayout) findViewById(R.id.goods_detail_ad_layout);
        nameView = (TextView) findViewById(R.id.purchase_goodsdetail_name);
        priceView = (TextView) findViewById(R.id.purchase_goodsdetail_price);
        adPriceView = (TextView) findViewById(R.id.purchase_goodsdetail_adprice);
        yunFeeView = (TextView) findViewById(R.id.purchase_goodsdetail_yunfee);
        nowPriceView = (TextView) findViewById(R.id.goods_detail_price_tv);
        vendorView = (TextView) findViewById(R.id.purchase_goodsdetail_vender);
        logoView = (ImageView) findViewById(R.id.purchase_goodsdetail_logo);
        brandView = (TextView) findViewById(R.id.purchase_goodsdetail_brand);
        telView = (TextView) findViewById(R.id.purchase_goodsdetail_tel);

        imageLoader = ImageLoader.getInstance();

        titleLayout = (LinearLayout) findViewById(R.id.purchase_goodsdetail_title);
        backView = (ImageView) findViewById(R.id.purchase_goodsdetail_back);
        backMiniView = (ImageView) findViewById(R.id.purchase_goodsdetail_backm);
        buyButton = (Button) findViewById(R.id.purchase_goodsdetail_buy);
        titleMiniLayout = (LinearLayout) findViewById(R.id.purchase_goodsdetail_titlem);
        supplierInfoLayout = (LinearLayout)findViewById(R.id.detail_supplier_info_layout);
        goodsDetailView = findViewById(R.id.goods_detail_view);
        addView = findViewById(R.id.scrollView_add_view);
        detailLayout = (LinearLayout) findViewById(R.id.goods_detail_layout);
    }

    @Override
    public void initData() {
        timer = new Timer();
        goodsType = getIntent().getIntExtra("type", 1);
        goodsId = getIntent().getStringExtra("id");
        DebugLog.logDebug(TAG, "goodsId" + goodsId);
        detailItems = new ArrayList();

        if (goodsType == 0) {
            supplierInfoLayout.setVisibility(View.GONE);
            goodsDetailView.setVisibility(View.GONE);
            addView.setVisibility(View.GONE);
            priceLabel = this.getResources().getString(R.string.goods_detail_old_price);
            priceType = "2";
            nowPriceView.setText(this.getResources().getString(R.string.goods_detail_now_price));
        } else {
            priceType = "1";
            priceLabel = this.getResources().getString(R.string.goods_detail_lingshou_price);
            nowPriceView.setText(this.getResources().getString(R.string.goods_detail_caigou_price));
            supplierInfoLayout.setVisibility(View.VISIBLE);
            goodsDetailView.setVisibility(View.VISIBLE);
        }

        // 请求网络数据
        getNetData(titleLayout);
        // Fixed-rate schedule with no initial delay and a 5 ms period on the Timer's own
        // background thread.
        timer.scheduleAtFixedRate(new RefreshTimerTask(PurchaseGoodsDetailActivity.this), 0, 5);
    }

    @Override
    public void initEvents() {
        backView.setOnClickListener(new CloseClickListener(PurchaseGoodsDetailActivity.this));
        backMiniView.setOnClickListener(new CloseButtonListener(PurchaseGoodsDetailActivity.this));
        buyButton.setOnClickListener(new GoToPayOrderListener(PurchaseGoodsDetailActivity.this));
    }

    //请求网络数据
    public void getNetData( View view){
        dataRequester = new PurchaseApi(new DetailCallback(PurchaseGoodsDetailActivity.this));
        // The requester gets the type as a string together with the price type and the passed
        // view.
        dataRequester.requestProductDetail(goodsId, String.valueOf(goodsType), priceType, view);
        dataRequester.setActivity(this);
    }

    // 数据显示
    public void showGoodsDetail(ResponseListener.Response response) {
        // runOnUiThread runs the task at once when already on the UI thread and otherwise posts
        // it, so the views are touched only from that thread.
        runOnUiThread(new GoodsDetailLoadTask(PurchaseGoodsDetailActivity.this, response));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled and purged here, so RefreshTimerTask stops when the activity is
        // destroyed.
        timer.cancel();
        timer.purge();
    }

    /**
     * With "img" present, otherDetail 0 splits by paragraphs and any other value splits by image
     * tags. Each piece containing "http" becomes an image, and the rest become text blocks in
     * order. Without "img", all paragraphs are joined into one text block.
     */
    void renderContent(String content, int otherDetail) {
        ImageView v;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        ArrayList list = new ArrayList();

        if (content.contains("img")) {
            // HTML文本
            if (otherDetail == 0) {
                list.addAll(parseHtmlParagraphs(content));
            } else {
                list.addAll(parseImageTags(content));
            }

            for (int i = 0; i < list.size(); i++) {
                if (((String)list.get(i)).contains("http")) {
                    v = new ImageView(PurchaseGoodsDetailActivity.this);
                    v.setLayoutParams(params);
                    // All image views share this one params object, so the 5-pixel top and bottom
                    // margins set here apply to every image.
                    params.setMargins(0, 5, 0, 5);
                    v.setAdjustViewBounds(true);
                    // The placeholder drawable shows until the loader has fetched the image.
                    v.setImageResource(R.drawable.daily_recommend_bg);
                    v.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    imageLoader.displayImage(((String)list.get(i)).trim(), v);
                    DebugLog.logDebug(TAG, "http:" + ((String) list.get(i)).trim());
                    detailLayout.addView(v);
                } else {
                    addTextBlock((String) list.get(i));
                }
            }
        } else {
            String str = "";
            ArrayList resultList = parseHtmlParagraphs(content);
            Iterator it = resultList.iterator();
            while (it.hasNext()) {
                str +=((String) it.next());
            }
            addTextBlock(str);

        }
    }

    public void addTextBlock(String str) {
        TextView t = new TextView(PurchaseGoodsDetailActivity.this);

        t.setText(str);
        t.setTextColor(getResources().getColor(R.color.color_666666));
        detailLayout.addView(t);
    }

    private ArrayList parseHtmlParagraphs(String para) {
        ArrayList array = null;
        // Each closing tag becomes a "#" separator. For example, "<p>Hi</p><p><img src=X></p>"
        // becomes "Hi#<img src=X>#", which gives the pieces "Hi" and "X". A "#" inside the text
        // also splits, and blank pieces are dropped.
        para = para.replace("<p>", "").replace("</p>", "#");
        DebugLog.logDebug(TAG, para);
        String[] split =  para.split("#");
        array = new ArrayList();
        for (String s: split) {
            if (!s.trim().equals("")) {
                if (s.contains("img")) {
                    // Only the "<img src=" prefix and every ">" are removed, leaving the source
                    // text; newlines are kept in image pieces and removed only from text pieces.
                    s = s.replace("<img src=", "").replace(">", "");
                    array.add(s);
                } else {
                    s = s.replace("\n","");
                    array.add(s);
                }
                DebugLog.logDebug(TAG, s);
            }
        }
        return array;
    }
    private ArrayList parseImageTags(String para) {
        ArrayList array = null;
        // Quotes are removed first, so alt="" /> becomes the marker "alt= />". Each image tag
        // start then becomes a separator.
        para = para.replace("\"", "").replace("<img src=", "#");
        String[] split =  para.split("#");
        array = new ArrayList();
        for (String s: split) {
            if (!s.trim().equals("")) {
                if (s.contains("alt= />")) {
                    // When the marker closes the piece, only the source remains. Otherwise text
                    // follows the tag, e.g. "A alt= />tail" becomes "A #tail", which yields "A "
                    // and "tail".
                    if (s.indexOf(">") == s.length() - 1) {
                        array.add(s.replace("alt= />", ""));
                    } else {
                        String[] pieces = s.replace("alt= />","#").split("#");
                        for (String item: pieces) {
                            array.add(item);;
                        }
                    }
                } else {
                    array.add(s);
                }
            }
        }
        return array;
    }
}
