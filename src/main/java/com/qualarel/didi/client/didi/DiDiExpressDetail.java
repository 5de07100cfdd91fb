/*
 * Shows one parcel's tracking detail. The waybill number arrives in the launching Intent, and a
 * search request fetches the carrier, the saved flag and the progress list, which are drawn as
 * reused progress rows. Network callbacks never touch views directly: they post a Message to
 * ExpressHandler, whose arg1 separates a search from a follow or unfollow request and whose arg2
 * carries the search status (20 done, 21 failed, 22 timed out). The follow button flips the saved
 * flag through a second request, and leaving the screen reports a changed flag back to the caller
 * through setResult.
 */
package com.qualarel.didi.client.didi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.common.http.IInfoReceive.ReceiveMsgType;
import com.qualarel.didi.client.common.http.IInfoReceive.ResponseObj;
import com.qualarel.didi.client.personal.PersonalRequestImpl;
import com.qualarel.didi.client.personal.ServiceRecordBean.ServiceDetailProgressBean;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.view.TipsToast;
import com.qualarel.didi.client.view.TipsToast.DialogType;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * initData writes into views that initView looks up, so it relies on initView having run first;
 * the follow click set up in initEvent reads mExpressDetailBean, which is filled only by a
 * successful search.
 */
public class DiDiExpressDetail extends BaseActivity {

    private Context mContext;
    private LinearLayout llPSDProgress;
    private CircleImageView ivDEDIcon;
    private TextView tvDEDCompany;
    private TextView tvDEDFocus;
    private TextView tvDEDNumber;
    private String expressNumber = null;//运单号
    private String company = "";//公司名称
    /**
     * comcode from the Intent goes into the search request only; the follow request sends the
     * carrier code taken from the search result instead.
     */
    private String comcode = null;//公司编号
    /**
     * Created in initData; sendHandler and the follow callback drop their message while it is
     * still null.
     */
    private ExpressHandler mExpressHandler;
    private DiDiExpressDetailBean mExpressDetailBean = null;
    private static final int SEARCH_EXPRESS = 0;//查询快递信息
    private static final int FOCUS_ADD_CANCEL = 1;//关注、取消
    /**
     * Set by showExpressDetail: true when the parcel was not saved at load. onBackPressed compares
     * it with the current issave to tell whether the saved state changed.
     */
    private boolean isUnFocus = false;
    /**
     * EXPRESS_NUMBER is read in initData; the other two keys carry the result that onBackPressed
     * sets.
     */
    public static final String EXPRESS_NUMBER = "express_number";
    public static final String EXPRESS_ADD_OR_CANCEL = "express_add_or_cancel";
    public static final String EXPRESS_DETAIL_CALLBACK = "express_detail_callback";

    @Override
    public void initView() {
        mContext = this;
        setContentView(R.layout.didi_express_detail);
        CommonTitleBar.addLeftBackAndMidTitle(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, getString(R.string.express_detail));
        llPSDProgress = (LinearLayout) findViewById(R.id.llPSDProgress);
        ivDEDIcon = (CircleImageView) findViewById(R.id.ivDEDIcon);
        tvDEDNumber = (TextView) findViewById(R.id.tvDEDNumber);
        tvDEDCompany = (TextView) findViewById(R.id.tvDEDCompany);
        tvDEDFocus = (TextView) findViewById(R.id.tvDEDFocus);
    }

    @Override
    public void initData() {
        expressNumber = getIntent().getStringExtra(EXPRESS_NUMBER);
        // Carrier name and code come under the literal keys "com" and "comcode"; a null comcode is
        // sent as an empty string.
        company = getIntent().getStringExtra("com");
        comcode = getIntent().getStringExtra("comcode");
        // Without a waybill number there is nothing to query, so the screen shows an error and
        // closes before the handler or any request is created.
        if (expressNumber == null) {
            showToast(getString(R.string.msg_express_number_none), DialogType.LOAD_FAILURE);
            onBackPressed();
            return;
        }
        tvDEDNumber.setText(expressNumber == null ? "" : expressNumber);
        mExpressHandler = new ExpressHandler();
        // The reply reaches showExpressDetail through the handler created just above, so the
        // handler must exist before this call.
        espressDetailOperation(SEARCH_EXPRESS, null);
    }

    /**
     * 获取快递详情
     */
    private void espressDetailOperation(final int type, final String company) {
        // The parameter company shadows the field of the same name. For a follow request it
        // carries the carrier name only when initEvent is adding, and null, sent as an empty
        // string, when cancelling. The search branch ignores it.
        PersonalRequestImpl request = new PersonalRequestImpl(new IInfoReceive() {
            @Override
            public void onMsgReceiver(ResponseObj receiveInfo) {
                // Search replies are parsed here and reduced to a status code plus text; follow
                // replies are forwarded raw and parsed in the handler.
                if (type == SEARCH_EXPRESS) {
                    try {
                        JSONObject json = new JSONObject(receiveInfo.getJsonStr());
                        JSONObject jsonDetail;
                        switch (receiveInfo.getMsgType()) {
                            case OK:
                                // Only the "data" object goes to the bean parser, and the bean's
                                // nu is then overwritten with the number this screen was opened
                                // with.
                                jsonDetail = json.getJSONObject("data");
                                mExpressDetailBean = DiDiExpressDetailBean.getExpressDetail(jsonDetail);
                                mExpressDetailBean.setNu(expressNumber);
                                sendHandler(20, null);
                                break;
                            case FAILED:
                                try {
                                    // A failure reply without an "info" field still yields a
                                    // message, the generic exception text.
                                    sendHandler(21, json.getString("info"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    sendHandler(21, getString(R.string.exception));
                                }
                                break;
                            case TIMEOUT:
                                sendHandler(22, getString(R.string.time_out));
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        // Any parse error, including a reply body that is not JSON, is reported as
                        // status 21.
                        sendHandler(21, getString(R.string.exception));
                    }

                } else {
                    // arg1 holds the request type, so the handler routes this to its
                    // FOCUS_ADD_CANCEL branch with the whole ResponseObj in obj.
                    if (mExpressHandler != null) {
                        Message msg = mExpressHandler.obtainMessage();
                        msg.arg1 = type;
                        msg.obj = receiveInfo;
                        mExpressHandler.sendMessage(msg);
                    }
                }
            }
        });
        request.setActivity(this);
        // A null user id, waybill number or carrier code is sent as an empty string rather than
        // null.
        if (type == SEARCH_EXPRESS) {
            request.setDialogTitle(getString(R.string.get_ing));
            request.searchExpress(
                    ClientApplication.getApplication().getLoginInfo()
                            .getUserId() == null ? "" : ClientApplication
                            .getApplication().getLoginInfo().getUserId(),
                    expressNumber == null ? "" : expressNumber,
                    comcode == null ? "" : comcode);
        } else if (type == FOCUS_ADD_CANCEL) {
            request.setDialogTitle(getString(R.string.submit_ing));
            // This branch reads the carrier code from mExpressDetailBean, so it expects a
            // completed search.
            request.expressFocusAddCan(
                    ClientApplication.getApplication().getLoginInfo()
                            .getUserId() == null ? "" : ClientApplication
                            .getApplication().getLoginInfo().getUserId(),
                    expressNumber == null ? "" : expressNumber,
                    company == null ? "" : company,
                    mExpressDetailBean.getComcode() == null ? "" : mExpressDetailBean.getComcode());
        }
    }

    /**
     * 发送数据处理消息
     */
    private void sendHandler(int status, String info) {
        // arg1 is fixed at 0, which equals SEARCH_EXPRESS, so only search results travel through
        // here. Example: a timeout posts arg1 0, arg2 22 and the time-out text in obj.
        if (mExpressHandler != null) {
            Message msg = mExpressHandler.obtainMessage();
            msg.arg1 = 0;
            msg.arg2 = status;
            msg.obj = info;
            mExpressHandler.sendMessage(msg);
        }
    }

    /**
     * 显示快递内容
     */
    private void showExpressDetail() {
        tvDEDCompany.setText(mExpressDetailBean.getCom());
        tvDEDFocus.setVisibility(View.VISIBLE);
        // issave "0" means not saved: the button reads as add-focus and is unselected, and
        // isUnFocus records that starting state. Any other value is treated as saved.
        if (mExpressDetailBean.getIssave().equals("0")) {
            isUnFocus = true;
            tvDEDFocus.setSelected(false);
            tvDEDFocus.setText(getString(R.string.focus_add));
        } else {
            isUnFocus = false;
            tvDEDFocus.setSelected(true);
            tvDEDFocus.setText(getString(R.string.focus_already));
        }
        // An empty or missing progress list leaves any rows already shown untouched.
        if (mExpressDetailBean.getProcess() != null && mExpressDetailBean.getProcess().size() > 0) {
            refreshProgressViews(mExpressDetailBean.getProcess());
        }
    }

    /**
     * 显示订单进度
     */
    private void refreshProgressViews(List<ServiceDetailProgressBean> list) {
        if (list == null || list.size() < 0)
            return;
        // Rows already in the layout are reused by position; a row is taken from the pool only
        // when the list is longer than the current child count.
        for (int i = 0; i < list.size(); i++) {
            ServiceDetailProgressBean p = list.get(i);
            int count = llPSDProgress.getChildCount();
            if (i >= count) {
                View v = progressGetFromStack();
                llPSDProgress.addView(v);
            }

            // Example: with 3 rows shown and 5 entries, rows 0 to 2 are refilled, rows 3 and 4
            // come from the pool, and each is then filled by getProgressView.
            View v = llPSDProgress.getChildAt(i);
            getProgressView(v, p, i);
        }
        // Surplus rows are detached from the end and pooled. Example: with 5 rows and 2 entries,
        // rows 4, 3 and 2 go back to the pool.
        while (llPSDProgress.getChildCount() > list.size()) {
            int i = llPSDProgress.getChildCount() - 1;
            View v = llPSDProgress.getChildAt(i);
            progressPutBackToStack(v);
        }
        llPSDProgress.invalidate();
    }

    /**
     * 不用的进度存起来
     */
    private void progressPutBackToStack(View v) {
        if (null == v) {
            return;
        }
        // A row must be detached before it can be added to a layout again; a parent that is not a
        // ViewGroup keeps the row, and it is not pooled.
        if (v.getParent() != null) {
            if (!(v.getParent() instanceof ViewGroup)) {
                return;
            }
            ViewGroup parent = (ViewGroup) v.getParent();
            parent.removeView(v);
            parent.invalidate();
        }
        if (progressViewStack != null) {
            // Pool access is guarded by the PROGRESS_STACK lock; once onDestroy nulls the pool,
            // rows are no longer kept.
            synchronized (PROGRESS_STACK) {
                progressViewStack.add(v);
            }

        }
    }

    /**
     * Detached progress rows waiting for reuse. add appends and poll takes from the head, so the
     * row pooled first is reused first.
     */
    private LinkedList<View> progressViewStack = new LinkedList<View>();
    private String PROGRESS_STACK = "progress_stack";

    /**
     * 获取一个进度视图对象
     */
    private View progressGetFromStack() {
        View v = null;
        if (progressViewStack != null) {
            synchronized (PROGRESS_STACK) {
                v = progressViewStack.poll();
            }
            // An empty pool inflates a fresh row and caches its three child views in a
            // ProgressHolder tag, which getProgressView needs in order to fill it.
            if (v == null) {
                v = LayoutInflater.from(mContext).inflate(
                        R.layout.personal_service_detail_ll_item, null);
                ProgressHolder holder = new ProgressHolder();
                holder.ivMSDProgressTip = (ImageView) v
                        .findViewById(R.id.ivMSDProgressTip);
                holder.tvMSDFinishedTime = (TextView) v
                        .findViewById(R.id.tvMSDFinishedTime);
                holder.tvMSDFinishedContent = (TextView) v
                        .findViewById(R.id.tvMSDFinishedContent);
                v.setTag(holder);
            }
        }
        return v;
    }

    /**
     * 进度视图对象赋值
     */
    private View getProgressView(View v, ServiceDetailProgressBean p, int num) {
        if (v == null)
            return null;
        Object tag = v.getTag();
        // A row without a ProgressHolder tag, or a null entry, is returned unchanged.
        if (!(tag instanceof ProgressHolder)) {
            return v;
        }
        ProgressHolder holder = (ProgressHolder) tag;
        if (null == p) {
            return v;
        }
        // Index 0, the first entry in the list, gets the progressed icon and middleblue text;
        // every later entry gets the in-progress icon and gray text.
        if (num == 0) {
            holder.ivMSDProgressTip
                    .setImageResource(R.drawable.merchants_service_detail_progressed_bg);
            holder.tvMSDFinishedTime.setTextColor(mContext.getResources()
                    .getColor(R.color.middleblue));
            holder.tvMSDFinishedContent.setTextColor(mContext.getResources()
                    .getColor(R.color.middleblue));
        } else {
            holder.ivMSDProgressTip
                    .setImageResource(R.drawable.merchants_service_detail_progressing_bg);
            holder.tvMSDFinishedTime.setTextColor(mContext.getResources()
                    .getColor(R.color.gray));
            holder.tvMSDFinishedContent.setTextColor(mContext.getResources()
                    .getColor(R.color.gray));
        }
        holder.tvMSDFinishedTime.setText(p.getCreatetime());
        holder.tvMSDFinishedContent.setText(p.getContent());
        return v;
    }

    @Override
    public void initEvent() {
        // Both cases send FOCUS_ADD_CANCEL. The only difference is the company argument: the
        // carrier name when issave is "0", null otherwise.
        tvDEDFocus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mExpressDetailBean.getIssave().equals("0")) {
                    espressDetailOperation(FOCUS_ADD_CANCEL, mExpressDetailBean.getCom());
                } else {
                    espressDetailOperation(FOCUS_ADD_CANCEL, null);
                }
            }
        });
    }

    /**
     * Bound to the looper of the thread that created it in initData, so every view update driven
     * by a reply runs on that thread.
     */
    private class ExpressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case SEARCH_EXPRESS:
                    // 20 shows the detail; 21 and 22 both show obj, which sendHandler set to the
                    // error text.
                    switch (msg.arg2) {
                        case 20:
                            showExpressDetail();
                            break;
                        case 21:
                            showToast(String.valueOf(msg.obj),
                                    DialogType.LOAD_FAILURE);
                            break;
                        case 22:
                            showToast(String.valueOf(msg.obj),
                                    DialogType.LOAD_FAILURE);
                            break;
                        default:
                            break;
                    }
                    break;
                case FOCUS_ADD_CANCEL:
                    // Messages whose type is not search carry the raw ResponseObj rather than
                    // prepared text.
                    if (msg.obj instanceof ResponseObj) {
                        ResponseObj responseObj = (ResponseObj) msg.obj;
                        try {
                            JSONObject json = new JSONObject(responseObj.getJsonStr());
                            // On success the saved flag and button flip locally without another
                            // search: "0" becomes "1" and selected, and anything else becomes "0"
                            // and unselected.
                            if (responseObj.getMsgType() == ReceiveMsgType.OK) {
                                if (mExpressDetailBean.getIssave().equals("0")) {
                                    tvDEDFocus.setSelected(true);
                                    mExpressDetailBean.setIssave("1");
                                    tvDEDFocus.setText(getString(R.string.focus_already));
                                } else {
                                    tvDEDFocus.setSelected(false);
                                    mExpressDetailBean.setIssave("0");
                                    tvDEDFocus.setText(getString(R.string.focus_add));
                                }
                            } else if (ReceiveMsgType.FAILED == responseObj.getMsgType()) {
                                // Failure and any unlisted type show the server's "info" text; a
                                // reply lacking it falls to the JSONException catch and shows the
                                // generic text.
                                showToast(json.getString("info"), DialogType.LOAD_FAILURE);
                            } else if (ReceiveMsgType.TIMEOUT == responseObj.getMsgType()) {
                                showToast(getString(R.string.time_out), DialogType.LOAD_FAILURE);
                            } else {
                                showToast(json.getString("info"), DialogType.LOAD_FAILURE);
                            }
                        } catch (JSONException e) {
                            showToast(getString(R.string.exception), DialogType.LOAD_FAILURE);
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Cached child views of one progress row, attached to the row as its tag.
     */
    private class ProgressHolder {
        ImageView ivMSDProgressTip;
        TextView tvMSDFinishedTime;
        TextView tvMSDFinishedContent;
    }

    @Override
    public boolean isDebugEnabled() {
        return true;
    }

    /**
     * 显示Toast提示
     *
     * @param msg
     */
    private void showToast(String msg, DialogType type) {
        TipsToast.showToast(mContext, msg, 0, type);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Once the pool is null, the null checks in the two pool methods skip pooling.
        if (progressViewStack != null) {
            progressViewStack = null;
        }
        if (mExpressDetailBean != null) {
            mExpressDetailBean = null;
        }
        // Existing rows are removed before the layout reference is dropped.
        if (llPSDProgress.getChildCount() > 0) {
            llPSDProgress.removeAllViews();
        }
        llPSDProgress = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A result is set only when the saved flag differs from its state at load. Example: loaded
        // with issave "0" (isUnFocus true) and then followed to "1" sets EXPRESS_ADD_OR_CANCEL "1"
        // with the bean; loaded "1" and cancelled to "0" sets "0". No change, or no loaded detail,
        // sets no result.
        if (isUnFocus && mExpressDetailBean != null && mExpressDetailBean.getIssave().equals("1")) {
            Intent i = new Intent();
            i.putExtra(EXPRESS_ADD_OR_CANCEL, "1");
            i.putExtra(EXPRESS_DETAIL_CALLBACK, mExpressDetailBean);
            setResult(RESULT_OK, i);
        } else if (!isUnFocus && mExpressDetailBean != null && mExpressDetailBean.getIssave().equals("0")) {
            Intent i = new Intent();
            i.putExtra(EXPRESS_ADD_OR_CANCEL, "0");
            i.putExtra(EXPRESS_DETAIL_CALLBACK, mExpressDetailBean);
            setResult(RESULT_OK, i);
        }
        finish();
        super.onBackPressed();
    }

}
