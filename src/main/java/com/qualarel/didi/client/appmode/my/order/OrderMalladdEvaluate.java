/*
 * Lets the user add follow-up evaluations to the items of one order, attach photos to each item,
 * and submit everything at once. initData reads the order id and navigation extras from the
 * launching intent, and then loadData fills serveList, the list handed to the adapter. Photo
 * picking and the image preview report back through onActivityResult, which writes the returned
 * paths into the picture list of the entry they were opened for and then notifies the adapter.
 * submitEvaluate sends the whole serveList and, on success, opens an order list screen chosen from
 * the isFormOrderAll extra.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ServeListBean;
import com.qualarel.didi.client.appmode.my.adapter.MallAddEvaluateAdapter;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import com.qualarel.didi.client.common.views.ActionSheet;
import com.qualarel.didi.client.common.views.ConfirmDialog;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.ActionSheetItem;
import com.qualarel.didi.client.common.views.ShowImagesPop;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderMalladdEvaluate extends BaseActivity{

    private RecyclerView recyclerView;
    private ActionSheet photoPopup;
    /**
     * Index in serveList of the entry whose photo chooser was last used. It is written when a
     * camera or album item is tapped and read when result 501 or 502 arrives, and it starts at 0.
     */
    private int currentPosition = 0;
    /**
     * Holds the loaded entries plus one trailing entry of view type 1. The whole list, trailing
     * entry included, is what submitEvaluate sends.
     */
    private List<ServeListBean> serveList;
    private MallAddEvaluateAdapter adapter;
    private OrderEvaluateModel evaluateModel;
    private String orderId;
    private LoadingDialog loadingDialog;
    /**
     * Value of the isFormOrderAll extra. A value of 3 sends a successful submit to
     * OrderAllActivity; any other value, including the default 0, sends it to OrderNew.
     */
    private int fromOrderAll;
    /**
     * Set from is_from_confirm. When true, confirming the back dialog reopens OrderNew instead of
     * just finishing.
     */
    private boolean isFromConfirm=false;
    private boolean isLogistic=false;//是否是实物订单

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_mall_add_evalute);
        TitleBarHelper.initTitle(this, "追加评价", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        recyclerView= (RecyclerView) findViewById(R.id.recycle_mall);
    }

    @Override
    public void initData() {
        // This class never shows the dialog; it only dismisses it in each branch of the submit
        // callback. getLoadingDialog exposes the same instance.
        loadingDialog = new LoadingDialog(this, "发表追加评价中");
        serveList=new ArrayList<>();
        adapter=new MallAddEvaluateAdapter(this,serveList);
        evaluateModel=new OrderEvaluateModel(this);
        orderId = getIntent().getStringExtra("order_id");
        isFromConfirm = getIntent().getBooleanExtra("is_from_confirm", false);
        isLogistic = getIntent().getBooleanExtra("is_logistic", false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        fromOrderAll = getIntent().getIntExtra("isFormOrderAll", 0);
        // Runs last because it needs orderId and fills the list the adapter was just built with.
        loadData();
    }

    public void loadData() {
        // The evalute_title view goes to the model along with the order id. The result is posted
        // with runOnUiThread, so the list and the adapter change on the main thread whichever
        // thread calls onSuccess.
        evaluateModel.loadAddEvaluateList(orderId, findViewById(R.id.evalute_title),new DataCallback<List<ServeListBean>>(){
            @Override
            public void onSuccess(final List<ServeListBean> beans) {
                super.onSuccess(beans);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Items are appended, not replaced, so the list matches the server data
                        // only when loadData runs once on an empty list.
                        serveList.addAll(beans);
                        // One bean of view type 1 follows the loaded items, so 3 loaded items give
                        // 4 rows.
                        ServeListBean bean=new ServeListBean();
                        bean.setViewType(1);
                        serveList.add(bean);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public void initListener() {

    }

    /**
     * Every back press, from the title bar or the system, asks for confirmation first. Choosing
     * cancel leaves the screen as it is.
     */
    @Override
    public void onBackPressed() {
        if (isFromConfirm) {
            new ConfirmDialog(this, "是否放弃追加评价", "取消", "是", new ConfirmDialog.OnButtonClickListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    // CLEAR_TOP closes the activities above an existing OrderNew in the task.
                    // is_from_pay true makes OrderNew's own back press go to the home tab.
                    Intent intent = new Intent();
                    intent.setClass(OrderMalladdEvaluate.this, OrderNew.class);
                    intent.putExtra("is_from_pay", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("isformMallOrder", "0");

                    startActivity(intent);
                }
            }).show();
        } else {
            new ConfirmDialog(this, "是否放弃追加评价", "取消", "是", new ConfirmDialog.OnButtonClickListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    // Without the is_from_confirm flag, confirming simply closes this screen.
                    finish();
                }
            }).show();
        }
    }

    /**
     * Builds a fresh three-item sheet on each call. position is the serveList index that will
     * receive the photos, and picMax goes to the album picker as pictrue_number. Both pick items
     * share one Intent with action didi.getphoto and differ in the getphoto.key and getphoto.type
     * extras and in the request code: 501 for the camera, 502 for the album.
     */
    public void showPhotoChooser(final int position,final int picMax) {
        photoPopup = new ActionSheet(this, 0, recyclerView);
        final Intent b=new Intent();
        photoPopup.addItem(getResources().getString(R.string.personal_info_choose_camera), new ActionSheetItem.ActionSheetItemListener() {
            @Override
            public void onItemClick(View view) {
                // The photo name is "order" followed by the current user id.
                String name = "order" + ClientApplication.getInstance().getUserInfo().getUserId();
                // currentPosition changes only when a picker is actually launched, so tapping
                // cancel keeps the previous target.
                currentPosition = position;
                b.setAction("didi.getphoto");
                b.putExtra("getphoto.key", 0);
                b.putExtra("getphoto.type", 1);
                b.putExtra("photo.name", name);
                startActivityForResult(b, 501);
                photoPopup.dismiss();
            }
        }, false);
        photoPopup.addItem(getResources().getString(R.string.personal_info_choose_album), new ActionSheetItem.ActionSheetItemListener() {
            @Override
            public void onItemClick(View view) {
                MemberModel bean = ClientApplication.getInstance().getUserInfo();
                currentPosition = position;
                String name = "order" + bean.getUserId();
                b.setAction("didi.getphoto");
                b.putExtra("getphoto.key", 1);
                b.putExtra("pictrue_number", picMax);
                b.putExtra("getphoto.type", 2);
                b.putExtra("photo.name", name);
                startActivityForResult(b, 502);
                photoPopup.dismiss();
            }
        }, false);
        photoPopup.addItem(getResources().getString(R.string.personal_info_choose_cancle), new ActionSheetItem.ActionSheetItemListener() {
            @Override
            public void onItemClick(View view) {
                photoPopup.dismiss();
            }
        }, true);
        photoPopup.show();
    }
    /**
     * Opens ShowImagesPop with deletion allowed for the pictures of entry postionParent. Request
     * 1001 reads postionParent back from the result, defaulting to 0, to find the entry to
     * overwrite.
     */
    public  void showImages(ArrayList<String> mList, int position,int postionParent) {
        Intent intent = new Intent(this, ShowImagesPop.class);
        intent.putExtra("picList", mList);
        intent.putExtra("picPosition", position);
        intent.putExtra("postionParent", postionParent);
        intent.putExtra("isLoad", 1);
        intent.putExtra("isDelete", true);
        startActivityForResult(intent, 1001);
        overridePendingTransition(R.anim.zoomscalein,R.anim.zoomscaleout);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data change nothing.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                // 拍照和相册的返回回调
                case 501:
                    String path = data.getStringExtra("getphoto.pathkey");
                    // The camera returns one path, which is appended to the entry recorded in
                    // currentPosition.
                    serveList.get(currentPosition).getPicList().add(path);
                    adapter.notifyDataSetChanged();
                    break;
                case 502:
                    ArrayList<String> paths = data.getStringArrayListExtra("getphoto.pathkey");
                    // A missing path list ends the handling without touching the list or the
                    // adapter.
                    if (paths == null) {
                        return;
                    }
                    serveList.get(currentPosition).getPicList().addAll(paths);
                    adapter.notifyDataSetChanged();
                    break;
                case 1001:
                    int postionParent = data.getIntExtra("postionParent", 0);
                    ArrayList<String> picList = data.getStringArrayListExtra("picList");
                    // The entry's pictures are replaced, not merged, so pictures deleted in the
                    // preview disappear. For example, 3 pictures with one deleted leave 2.
                    serveList.get(postionParent).getPicList().clear();
                    serveList.get(postionParent).getPicList().addAll(picList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }
    /**
     * Sends the user id, the order id and the full serveList. When nobody is logged in, it opens
     * login and sends nothing.
     */
    public void submitEvaluate() {
        OrderRequest request=new OrderRequest(new ResponseListener() {
                @Override
                public void onResponse(ResponseListener.Response response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.getJson());
                        JsonWrapper jsonWrapper = new JsonWrapper(jsonObject);
                        // info is read before branching so the FAILED branch can show the server's
                        // own message. A body that fails to parse is caught below, and then no
                        // branch runs.
                        final String parseInfo = jsonWrapper.getString("info");
                        switch (response.getState()) {
                            // 请求成功的回调
                            case OK:
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingDialog.dismiss();
                                        ToastUtil.show(OrderMalladdEvaluate.this, getResources().getString(R.string.mall_evalute_add_finish_valute), 0);
                                        Intent intent = new Intent();
                                        // Both targets get CLEAR_TOP. Only OrderNew also gets
                                        // is_from_pay, so its back press goes home.
                                        if (fromOrderAll==3){
                                            intent.setClass(OrderMalladdEvaluate.this, OrderAllActivity.class);
                                        }else{
                                            intent.setClass(OrderMalladdEvaluate.this, OrderNew.class);
                                            intent.putExtra("is_from_pay", true);
                                            intent.putExtra("isformMallOrder", "0");
                                        }
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }
                                });
                                break;
                            // 请求失败的回调
                            case FAILED:
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingDialog.dismiss();
                                        ToastUtil.show(OrderMalladdEvaluate.this, parseInfo, 0);
                                    }
                                });
                                break;
                            // 请求超时的回调
                            case TIMEOUT:
                                // A timeout and any other unlisted state show the same network
                                // message.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingDialog.dismiss();
                                        ToastUtil.show(OrderMalladdEvaluate.this, getResources().getString(R.string.serve_evalute_internet_no), 0);
                                    }
                                });
                                break;
                            default:
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingDialog.dismiss();
                                        ToastUtil.show(OrderMalladdEvaluate.this, getResources().getString(R.string.serve_evalute_internet_no), 0);
                                    }
                                });
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        if (LoginHelper.isLoggedIn()) {
            String uid = ClientApplication.getInstance().getUserInfo().getUserId();
            request.setActivity(this);
            request.submitAddEvaluate(uid,orderId,serveList);
        } else {
            LoginNavigator.toLogin(this);
        }
    }
    /**
     * Returns the dialog that the submit callbacks dismiss.
     */
    public LoadingDialog getLoadingDialog() {
        return  loadingDialog;
    }
}
