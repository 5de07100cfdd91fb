/*
 * Lists the goods of one order so the user can evaluate them, then posts the evaluations. initData
 * reads the order id and flags from the intent and calls loadOrderGoods, which fills serveList
 * through OrderActionHelper and appends a trailing marker row. choosePicture and showImages start
 * the picture picker and the preview. onActivityResult writes the returned paths into the row
 * recorded in picIndex or named by the preview's reply. submitEvaluation sends serveList together
 * with adapter.getEvaluateData and, on success, navigates back to an order list.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ServeListBean;
import com.qualarel.didi.client.appmode.my.adapter.OrderEvaluateAdapter;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.http.ResponseCallback;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ActionSheet;
import com.qualarel.didi.client.common.views.ActionSheetItem;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.ShowImagesPop;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 订单评价页面 包括商品评价和物流评价
 */
public class OrderMallEvaluateNew extends BaseActivity {
    private RecyclerView recyclerView;
    /**
     * Shared with the adapter, so every change here is followed by adapter.updateList to redraw
     * the rows.
     */
    private List<ServeListBean> serveList;
    private OrderEvaluateAdapter adapter;
    private String orderId;
    private OrderActionHelper loader;
    private LoadingDialog loadingDialog;
    private ActionSheet actionSheet;
    /**
     * Row whose picture list receives camera or album results. It is set when a picker item is
     * clicked, not when the sheet opens, and is read back in onActivityResult.
     */
    private int picIndex;
    private boolean fromConfirm = false;      //true是确认收货之后跳转
    private boolean isLogistic = false;
    /**
     * The value 3 makes a successful submit go to OrderAllActivity; any other value, including the
     * default 0, goes to OrderNew.
     */
    private int fromOrderAll;

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_mall_evalute_new);
        TitleBarHelper.initTitle(this, getResources().getString(R.string.serve_evalute_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycle_mall);
    }

    @Override
    public void initData() {
        serveList = new ArrayList<>();
        // Dismissed in every status branch of submitEvaluation's response handling.
        loadingDialog = new LoadingDialog(this, "发表评价中");

        adapter = new OrderEvaluateAdapter(this, serveList);
        loader = new OrderActionHelper(this);
        orderId = getIntent().getStringExtra("order_id");
        fromConfirm = getIntent().getBooleanExtra("is_from_confirm", false);
        isLogistic = getIntent().getBooleanExtra("is_logistic", false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        fromOrderAll = getIntent().getIntExtra("isFormOrderAll",0);
        loadOrderGoods();
    }

    @Override
    public void initListener() {

    }

    public void loadOrderGoods() {
        // The evalute_title view is handed to the helper along with the order id. Only onSuccess
        // is overridden here, so other outcomes follow DataCallback's own behavior.
        loader.loadEvaluateGoods(orderId, findViewById(R.id.evalute_title), new DataCallback<List<ServeListBean>>() {
            @Override
            public void onSuccess(final List<ServeListBean> data) {
                super.onSuccess(data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Rows are appended, not replaced, so each successful load adds its goods
                        // plus one more view-type-1 row at the end, after all goods rows.
                        serveList.addAll(data);
                        ServeListBean tag = new ServeListBean();
                        tag.setViewType(1);
                        serveList.add(tag);
                        adapter.updateList();
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // After a confirm-receipt flow, back opens OrderNew with CLEAR_TOP and the same extras
        // that a successful submit uses. In that case this activity is not finished directly;
        // otherwise it just finishes.
        if (fromConfirm) {
            Intent intent = new Intent();
            intent.setClass(this, OrderNew.class);
            intent.putExtra("is_from_pay", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("isformMallOrder", "0");
            startActivity(intent);
        } else {
            finish();
        }
    }

    /**
     * 选择图片
     */
    public void choosePicture(final int position, final int pictureNumber) {
        // Both picker items reuse one Intent with the didi.getphoto action. The camera item uses
        // key 0, type 1 and request 401. The album item uses key 1, type 2 and request 402, and
        // also passes pictureNumber. Each names the file "order" followed by the login user's id,
        // so a logged-in user is required.
        actionSheet = new ActionSheet(this, 0, recyclerView);
        final Intent photoIntent = new Intent();
        actionSheet.addItem(getResources().getString(R.string.personal_info_choose_camera), new ActionSheetItem.ActionSheetItemListener() {
            @Override
            public void onItemClick(View v) {
                String filename = "order" + ClientApplication.getInstance().getLoginUser().getUserId();
                picIndex = position;
                photoIntent.setAction("didi.getphoto");
                photoIntent.putExtra("getphoto.key", 0);
                photoIntent.putExtra("getphoto.type", 1);
                photoIntent.putExtra("photo.name", filename);
                startActivityForResult(photoIntent, 401);
                actionSheet.dismiss();
            }
        }, false);
        actionSheet.addItem(getResources().getString(R.string.personal_info_choose_album), new ActionSheetItem.ActionSheetItemListener() {
            @Override
            public void onItemClick(View v) {
                MemberModel user = ClientApplication.getInstance().getLoginUser();
                picIndex = position;
                String filename = "order" + user.getUserId();
                photoIntent.setAction("didi.getphoto");
                photoIntent.putExtra("getphoto.key", 1);
                photoIntent.putExtra("pictrue_number", pictureNumber);
                photoIntent.putExtra("getphoto.type", 2);
                photoIntent.putExtra("photo.name", filename);
                startActivityForResult(photoIntent, 402);
                actionSheet.dismiss();
            }
        }, false);
        actionSheet.addItem(getResources().getString(R.string.personal_info_choose_cancle), new ActionSheetItem.ActionSheetItemListener() {
            @Override
            public void onItemClick(View v) {
                actionSheet.dismiss();
            }
        }, true);
        actionSheet.show();
    }

    //显示评价图片大图
    public void showImages(ArrayList<String> pList, int subPosition, int positionParent) {
        // Uses request code 1001. positionParent is echoed back under the postionParent key, so
        // onActivityResult knows which row's pictures to replace.
        Intent intent = new Intent(this, ShowImagesPop.class);
        intent.putExtra("picList", pList);
        intent.putExtra("picPosition", subPosition);
        intent.putExtra("postionParent", positionParent);
        intent.putExtra("isLoad", 1);
        intent.putExtra("isDelete", true);
        startActivityForResult(intent, 1001);
        overridePendingTransition(R.anim.zoomscalein, R.anim.zoomscaleout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing happens unless the result is RESULT_OK with a non-null intent.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 401:
                    String imgPath = data.getStringExtra("getphoto.pathkey");
                    // Camera results return one path, which is appended to the row chosen in
                    // choosePicture.
                    serveList.get(picIndex).getPicList().add(imgPath);
                    adapter.updateList();
                    break;
                case 402:
                    ArrayList<String> imgPaths = data.getStringArrayListExtra("getphoto.pathkey");
                    if (imgPaths != null) {
                        // Album results return a list of paths. A missing list is skipped, so the
                        // row stays unchanged.
                        serveList.get(picIndex).getPicList().addAll(imgPaths);
                        adapter.updateList();
                    }
                    break;
                case 1001:
                    // Defaults to row 0 if the preview omits the index. That row's pictures are
                    // then replaced by the returned list, which may be shorter if images were
                    // removed.
                    int position = data.getIntExtra("postionParent", 0);
                    ArrayList<String> datas = data.getStringArrayListExtra("picList");
                    serveList.get(position).getPicList().clear();
                    serveList.get(position).getPicList().addAll(datas);
                    adapter.updateList();
                    break;
            }
        }
    }

    public void submitEvaluation() {
        OrderRequest loader = new OrderRequest(new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                try {
                    // The body is parsed before the status switch, so any parse failure or missing
                    // info field skips all status handling and is only printed.
                    JsonWrapper json = new JsonWrapper(new JSONObject(response.getBody()));
                    final String msg = json.getString("info");
                    switch (response.getStatus()) {
                        case OK:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                    ToastUtil.show(OrderMallEvaluateNew.this, getResources().getString(R.string.mall_evalute_finish_valute), 0);
                                    Intent intent = new Intent();
                                    // A fromOrderAll value of 3 returns to OrderAllActivity. Any
                                    // other value returns to OrderNew with the same extras that
                                    // onBackPressed uses. In both cases CLEAR_TOP drops the
                                    // activities above the target.
                                    if(fromOrderAll==3){
                                        intent.setClass(OrderMallEvaluateNew.this,OrderAllActivity.class);
                                    }else{
                                        intent.setClass(OrderMallEvaluateNew.this, OrderNew.class);
                                        intent.putExtra("is_from_pay", true);
                                        intent.putExtra("isformMallOrder", "0");
                                    }
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            });
                            break;
                        case FAILED:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                    // On FAILED, the server's info text is shown as the toast.
                                    ToastUtil.show(OrderMallEvaluateNew.this, msg, 0);
                                }
                            });
                            break;
                        case TIMEOUT:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                    ToastUtil.show(OrderMallEvaluateNew.this, getResources().getString(R.string.serve_evalute_internet_no), 0);
                                }
                            });
                            break;
                        default:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                    ToastUtil.show(OrderMallEvaluateNew.this, getResources().getString(R.string.serve_evalute_internet_no), 0);
                                }
                            });
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Requires a logged-in user. The activity is attached to the request before the post goes
        // out.
        String userId = ClientApplication.getInstance().getLoginUser().getUserId();
        loader.setActivity(this);
        loader.postEvaluation(userId, orderId, serveList, adapter.getEvaluateData());
    }

    /**
     * Exposes the dialog so other code can show or dismiss it around the submit.
     */
    public LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }
}
