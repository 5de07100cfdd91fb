/*
 * Shows the negotiation history of a refund and lets the current side post a reply. initData reads
 * order_id, id, rid and from out of the launching intent that start builds, then loadConsults
 * appends the server's records to the list behind the adapter. A from value of "0" selects the
 * buyer hint and the buyer reply call, and any other value, including null, selects the seller
 * ones. After a reply succeeds, the list is cleared and reloaded so the new entry shows without
 * duplicates.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ConsultResponse;
import com.qualarel.didi.client.appmode.my.adapter.ConsultAdapter;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.views.ChatEditText;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RefundConsultDetail extends BaseActivity {
    private ListView consultList;
    private ImageView addButton;
    private EditText replyEdit;
    private TextView replyButton;
    /**
     * Backs consultAdapter. loadConsults appends to it, so it has to be cleared before a reload or
     * records would show twice.
     */
    private List<ConsultResponse.ConsultItem> consults;
    private OrderApi orderApi;
    /**
     * orderId and id are used to load the history, while rid is sent with replies.
     */
    private String orderId;
    private String id;
    private String from;
    private String rid;
    private ConsultAdapter consultAdapter;

    @Override
    public void initView() {
        setContentView(R.layout.refuund_consult_detail);
        TitleBarHelper.setTitle(this, "退款协商详情");
        consultList = (ListView) findViewById(R.id.consult_list);
        addButton = (ImageView) findViewById(R.id.img_add);
        replyEdit = (EditText) findViewById(R.id.edit_reply);
        replyButton = (TextView) findViewById(R.id.reply);
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * Launched with startActivity, so no result comes back to the caller.
     */
    public static void start(Context context, String orderId, String id, String rid, String from) {
        Intent intent = new Intent();
        intent.putExtra("order_id", orderId);
        intent.putExtra("id", id);
        intent.putExtra("rid", rid);
        intent.putExtra("from", from);
        intent.setClass(context, RefundConsultDetail.class);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        orderApi = new OrderApi(this);
        from = getIntent().getStringExtra("from");
        rid = getIntent().getStringExtra("rid");
        orderId = getIntent().getStringExtra("order_id");
        id = getIntent().getStringExtra("id");
        consults = new ArrayList<ConsultResponse.ConsultItem>();
        consultAdapter = new ConsultAdapter(this, consults);
        consultList.setAdapter(consultAdapter);
        // Calling equals on the literal keeps a null extra from throwing, and a null extra falls
        // to the seller case.
        if("0".equals(from)) {
            replyEdit.setHint("买家回复");
        }else {
            replyEdit.setHint("卖家回复");
        }
        loadConsults();
    }

    private void loadConsults() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
        params.put("orderid", orderId);
        params.put("id", id);
        // Records are fetched by orderid and id, not by rid.
        orderApi.getConsults(null, params, new DataCallback<ConsultResponse>() {
            @Override
            public void onSuccess(ConsultResponse result) {
                // Appends rather than replaces. The reply handlers clear the list before calling
                // this.
                consults.addAll(result.getConsults());
                consultAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.show(RefundConsultDetail.this, error, 0);
            }
        });
    }

    private void sendBuyerReply() {
        HashMap<String, String> params = new HashMap<>();
        params.put("rid", rid);
        params.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
        // content is added only when the trimmed text is non-blank, after filterInvalidChars has
        // cleaned it. The click listener already ensures the text is non-blank.
        if (!TextUtils.isEmpty(replyEdit.getText().toString().trim())) {
            params.put("content", ChatEditText.filterInvalidChars(replyEdit.getText().toString().trim()));
        }
        orderApi.replyAsBuyer(params, new DataCallback() {
            @Override
            public void onSuccess(Object info) {
                // Clears the input, drops the old records and refetches the whole history so the
                // new reply appears in server order.
                replyEdit.setText("");
                consults.clear();
                loadConsults();
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.show(RefundConsultDetail.this, error, 0);
            }
        });
    }

    /**
     * Builds the same request as sendBuyerReply, but sends it through replyAsSeller.
     */
    private void sendSellerReply() {
        HashMap<String, String> params = new HashMap<>();
        params.put("rid", rid);
        params.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
        if (!TextUtils.isEmpty(replyEdit.getText().toString().trim())) {
            params.put("content", ChatEditText.filterInvalidChars(replyEdit.getText().toString().trim()));
        }
        orderApi.replyAsSeller(params, new DataCallback() {
            @Override
            public void onSuccess(Object info) {
                replyEdit.setText("");
                consults.clear();
                loadConsults();
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.show(RefundConsultDetail.this, error, 0);
            }
        });
    }

    @Override
    public void initListener() {
        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank replies are ignored silently, with no toast.
                if(!TextUtils.isEmpty(replyEdit.getText().toString().trim())) {
                    if("0".equals(from)) {
                        sendBuyerReply();
                    }else {
                        sendSellerReply();
                    }
                }
            }
        });
    }
}
