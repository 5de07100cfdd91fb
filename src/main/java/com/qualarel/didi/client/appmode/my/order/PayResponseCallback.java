/*
 * Handles the server reply to a payment-code submission from OrderPayInputDialog. On OK it reads
 * data.payid: "4", "5" or "6" start an external payment through DiDiPayUtil.payDirectly with a
 * parameter map built from data.result, and any other payid shows the reply's info and the
 * password-error state. Timeout and offline results may resubmit the same code, gated by the
 * dialog's shared enabled flag. Other statuses show info and, for status "2", post PayRetryUiTask.
 */
package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.payment.model.PayModel;
import com.qualarel.didi.payment.pay.util.DiDiPayUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class PayResponseCallback implements ResponseListener {

  final OrderPayInputDialog dialog;

  /**
   * The code the user typed, kept so that a timeout can resubmit exactly the same value.
   */
  final String inputCode;

  PayResponseCallback(OrderPayInputDialog orderPayInputDialog, String paymentCode) {
    this.dialog = orderPayInputDialog;
    inputCode = paymentCode;
  }

  @Override
  public void onResponse(ResponseListener.Response response) {
    Logger.logDebug("tag", "网络异常" + response.getStatus());
    try {
      // The body is parsed before the status is checked, so a reply that is not JSON ends in the
      // catch block whatever its status, and no retry or error display follows.
      JsonWrapper w = new JsonWrapper(new JSONObject(response.getJson()));
      switch (response.getStatus()) {
        case OK:
          JsonWrapper output = new JsonWrapper(w.getObject("data"));
          String payType = output.getString("payid");
          Logger.logDebug("OrderPayInputDialog", "payType:" + payType);
          // 跳转支付页面。
          if (payType.equals("4") || payType.equals("5") || payType.equals("6")) {
            Logger.logDebug("OrderPayInputDialog", "jumpWx");
            Logger.logDebug("OrderPayInputDialog", "info");
            JsonWrapper info = new JsonWrapper(output.getObject("result"));
            ClientApplication.getInstance().setLatitude(dialog.orderId);
            ClientApplication.getInstance().setAddress("0");
            Logger.logDebug("OrderPayInputDialog", "PayState:" + ClientApplication.getInstance().getAddress());
            HashMap<String, String> paramsMap = new HashMap<String, String>();
            PayModel curPayModel;
            // Maps payid to a PayModel: "4" gives weixin, "6" gives unionpay, and the only
            // remaining case, "5", gives zhifubaoLite.
            if (payType.equals("4")) {
              curPayModel = PayModel.weixin;
            } else if (payType.equals("6")) {
              curPayModel = PayModel.unionpay;
            } else {
              curPayModel = PayModel.zhifubaoLite;
            }
            Logger.logDebug("OrderPayInputDialog", "curPayModel -=" +curPayModel.toString());
            // Each model needs its own keys, all copied from the result object; for zhifubaoLite
            // the amount comes from total_fee, while the other two put the fixed string given
            // here.
            if (curPayModel == PayModel.weixin) {
              paramsMap.put("order", info.getString("orderid"));
              paramsMap.put("appid", info.getString("appid"));
              paramsMap.put("mch_id", info.getString("mch_id"));
              paramsMap.put("prepay_id", info.getString("prepay_id"));
              paramsMap.put("key", info.getString("key"));
              paramsMap.put("amt", "2.0");
            } else if (curPayModel == PayModel.unionpay) {
              paramsMap.put("order", info.getString("orderid"));
              paramsMap.put("tn", info.getString("tn"));
              paramsMap.put("amt", "2.0");
            } else if (curPayModel == PayModel.zhifubaoLite) {
              paramsMap.put("partner", info.getString("partner"));
              paramsMap.put("seller_id", info.getString("seller_id"));
              paramsMap.put("notify_url", info.getString("notify_url"));
              paramsMap.put("out_trade_no", info.getString("out_trade_no"));
              paramsMap.put("subject", info.getString("subject"));
              paramsMap.put("body", info.getString("body"));
              paramsMap.put("amt", info.getString("total_fee"));
              paramsMap.put("it_b_pay", info.getString("it_b_pay"));
            }
            // The outcome of this payment is reported to dialog.payListener, not back to this
            // callback.
            DiDiPayUtil.payDirectly(dialog, paramsMap, curPayModel, dialog.payListener);
          } else {
            Logger.logDebug("OrderPayInputDialog", "jumpSuccess");
            // A payid outside 4 to 6 shows the top-level info text through showError and then
            // switches the dialog to its password-error display.
            dialog.showError(w.getString("info"));
            dialog.showPwdError();
          }
          break;
        case TIMEOUT:
        case OFFLINE:
          // Example: a first timeout with enabled true shows the toast, resubmits inputCode and
          // sets enabled false; if that retry also times out, enabled goes back to true without
          // another send, so a later timeout may retry once again.
          if (dialog.enabled) { // 当联网超时或离线，自动重新发送一次。
            dialog.runOnUiThread(new TimeoutToastTask(this));
            dialog.submitPayment(inputCode);
            dialog.enabled = false;
          } else {
            dialog.enabled = true;
          }
          break;
        case FAILED:
        default:
          // Every other status, FAILED included, shows the server's info text; only status "2"
          // also swaps to the retry layout on the UI thread.
          dialog.showError(w.getString("info"));
          if ("2".equals(w.getString("status"))) {
            // 显示支付失败界面。
            dialog.runOnUiThread(new PayRetryUiTask(this));
          }
          break;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
