/*
 * Order confirmation screen. It loads order data through the presenter and flattens it into one
 * typed list for the adapter. The list holds an address row (type 0), then for each group a title
 * row (1), the group's products (2), and a footer row (3) with the group's count, status, colour,
 * price range and computed price. addressId comes from the load response or from the address
 * picker in onActivityResult. Submitting sends that address id, the order token, and each selected
 * item's credit account and note, and is blocked while addressId is empty. The content stays
 * invisible until a load succeeds.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.DeliveryAddress;
import com.qualarel.didi.client.appmode.my._beans.OrderInfo;
import com.qualarel.didi.client.appmode.my._beans.OrderItem;
import com.qualarel.didi.client.appmode.my._beans.ProductGroup;
import com.qualarel.didi.client.appmode.my.adapter.OrderAdapter;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.cityselection.AddressInfo;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.views.ChatEditText;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayCarOrderActivity extends BaseActivity {


    private RecyclerView recyclerView;
    private PayOrderPresenter presenter;
    private OrderAdapter adapter;
    private List<OrderItem> items;
    private TextView confirmView;
    private LinearLayout contentLayout;
    private TextView totalNumView;
    private OrderInfo orderInfo;
    private TextView totalPriceView;
    /**
     * An empty string means no address is chosen yet. The confirm handler checks this with
     * TextUtils.isEmpty before building the request.
     */
    private String addressId="";
    private String orderToken="";
    private List<OrderItem> selectedItems;
    private String productsId;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_pay_car_order);
        TitleBarHelper.setup(this, "确认订单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        contentLayout=(LinearLayout)findViewById(R.id.pay_order_ll);
        contentLayout.setVisibility(View.INVISIBLE);
        totalNumView = (TextView) findViewById(R.id.pay_order_total_num);
        totalPriceView = (TextView) findViewById(R.id.pay_order_total_price);
        confirmView = (TextView) findViewById(R.id.pay_order_confirm);
        recyclerView = (RecyclerView) findViewById(R.id.pay_order_ry);

    }

    @Override
    public void initData() {
        items = new ArrayList<>();
        // The same presenter is handed to the adapter and used here for loading, submitting and
        // number conversion.
        presenter = new PayOrderPresenter();
        adapter = new OrderAdapter(this, items, presenter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        productsId = getIntent().getStringExtra("products_id");
        if (productsId == null) {
            productsId = "";
        }
        loadOrder();

    }

    @Override
    public void initListener() {
        confirmView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (TextUtils.isEmpty(addressId)) {
                    ToastUtil.show(PayCarOrderActivity.this,"请填写收货地址",Toast.LENGTH_LONG);
                } else {
                    Map<String,String> params = new HashMap<>();
                    // Each selected item adds keys indexed by its id, such as credit_account[12]
                    // and postscript[12]. Items that share an id overwrite each other's entries in
                    // the map.
                    selectedItems = adapter.getSelectedItems();
                    for (int x = 0; x < selectedItems.size(); x ++) {
                        OrderItem item = selectedItems.get(x);
                        if (!TextUtils.isEmpty(item.getCreditAccount())) {
                            params.put("credit_account[" + item.getId() + "]", item.getCreditAccount());
                        }
                        // A selected item's postscript must be non-null, because it is trimmed
                        // before the emptiness check. Blank notes are omitted, and the others pass
                        // through ChatEditText.filterInvalidChars.
                        if (!TextUtils.isEmpty(item.getPostscript().trim())) {
                            params.put("postscript[" + item.getId() + "]", ChatEditText.filterInvalidChars(item.getPostscript().trim()));
                        }
                    }
                    // 地址id
                    params.put("useraddress_id", addressId);
                    // 提交口令
                    params.put("order_token", PayCarOrderActivity.this.orderToken);
                    presenter.submitOrder(PayCarOrderActivity.this, params);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with an "address" extra changes anything, and data is read without a null
        // check on that path.
        if (resultCode == RESULT_OK) {
            AddressInfo addressInfo = (AddressInfo) data.getSerializableExtra("address");
            if (addressInfo != null) {
                // Copies the picker's fields into a DeliveryAddress and applies it to orderInfo,
                // addressId and row 0 (the address row), then rebinds only that row. A load must
                // already have succeeded, so that orderInfo is set and items is non-empty.
                DeliveryAddress deliveryAddress = new DeliveryAddress();
                deliveryAddress.setId(addressInfo.getId());
                deliveryAddress.setName(addressInfo.getName());
                deliveryAddress.setPhone(addressInfo.getPhone());
                deliveryAddress.setAddressDetail(addressInfo.getAddressDetail());
                deliveryAddress.setProvince(addressInfo.getProvince());
                deliveryAddress.setCity(addressInfo.getCity());
                deliveryAddress.setDistrict(addressInfo.getDistrict());
                orderInfo.setAddress(deliveryAddress);
                addressId = deliveryAddress.getId();
                items.get(0).setAddress(deliveryAddress);
                adapter.notifyItemChanged(0);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void loadOrder() {
        // Reuses the address id of an earlier response so a reload asks for the order at that
        // address. On the first call orderInfo is still null and no id is sent.
        if (orderInfo != null && orderInfo.getAddress() != null && orderInfo.getAddress().getId() != null) {
            addressId = orderInfo.getAddress().getId();
        }
        Map<String,String> params=new HashMap<>();
        if (!TextUtils.isEmpty(addressId)) {
            params.put("useraddress_id", addressId);
        }
        presenter.loadOrderInfo(this,findViewById(R.id.loPSCTop),params,new DataCallback<OrderInfo>(){

            @Override
            public void onSuccess(OrderInfo response) {
                super.onSuccess(response);
                orderInfo = response;
                // The response address has to be non-null here.
                addressId = orderInfo.getAddress().getId();
                // 收货地址
                OrderItem addressItem = new OrderItem();
                addressItem.setType(0);
                addressItem.setAddress(response.getAddress());
                // Rows are appended to items without clearing it, so each successful load adds its
                // rows after any that already exist.
                items.add(addressItem);
                for (int x = 0; x < response.getGroups().size(); x ++) {
                    ProductGroup group = response.getGroups().get(x);
                    // 添加每组标题
                    OrderItem itemTitle = new OrderItem();
                    itemTitle.setType(1);
                    itemTitle.setGroupName(group.getGroupName());
                    items.add(itemTitle);
                    for (int i = 0; i < group.getItems().size(); i ++) {
                        OrderItem item = group.getItems().get(i);
                        item.setType(2);
                        items.add(item);
                    }
                    // 添加商品后一条数据
                    OrderItem footItem = new OrderItem();
                    footItem.setType(3);
                    footItem.setId(group.getId());
                    footItem.setCount(group.getCount());
                    footItem.setStatus(group.getStatus());
                    footItem.setColor(group.getColor());
                    footItem.setPriceRange(group.getPriceRange());
                    footItem.setSize("");
                    footItem.setCreditAccount("");
                    footItem.setSpec("");
                    // The footer price is the smaller of the range minimum and group price times
                    // rate. Example: min 50, price 60 and rate 0.9 give min(50, 54) = 50. With min
                    // 60 the result is 54.
                    double itemPrice = Math.min(presenter.toDouble(footItem.getPriceRange().getMin()).doubleValue(),
                            presenter.toDouble(group.getPrice()).doubleValue() * presenter.toDouble(footItem.getPriceRange().getRate()).doubleValue());
                    footItem.setPrice(itemPrice);
                    items.add(footItem);

                    // Called once per group inside the loop. With no groups, the address row is
                    // added without any adapter notification.
                    adapter.notifyDataSetChanged();
                }
                totalPriceView.setText("总价：￥" + orderInfo.getTotalPrice());
                totalNumView.setText("共" + orderInfo.getTotalNum() + "件商品");
                // Kept for the order_token field of the submit request.
                PayCarOrderActivity.this.orderToken = orderInfo.getOrderToken();
                contentLayout.setVisibility(View.VISIBLE);
            }


        });
    }
}
