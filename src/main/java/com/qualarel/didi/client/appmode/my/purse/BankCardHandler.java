/*
 * Updates the withdrawal-password dialog from handler messages. It rebuilds the card list from a
 * loaded JSON array and labels the default card, or it closes the dialog after a submit result.
 * The fields it writes are shared state: bankCards, selectedBank and selectedIndex belong to the
 * dialog and are replaced on each card load.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.qualarel.didi.client.common.DebugLog;

class BankCardHandler extends Handler {
  final DialogForTiXianMima dialog;

  BankCardHandler(DialogForTiXianMima dialog) {
    this.dialog = dialog;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        // Only arg1 1 carries card data; other arg1 values under what 0 are ignored.
        switch (msg.arg1) {
          case 1:
            JSONArray result = (JSONArray) msg.obj;
            dialog.bankCards = new ArrayList<MyBankCard>();
            // Starts from an empty card, so with no entry marked default, or an empty array,
            // selectedBank stays empty and selectedIndex keeps its earlier value.
            dialog.selectedBank = new MyBankCard();
            try {
              for (int i = 0; i < result.length(); i++) {
                JSONObject temp = result.getJSONObject(i);
                MyBankCard item = new MyBankCard();
                item.setBankCode(temp.getString("bid"));
                item.setCardId(temp.getString("cid"));
                item.setBankIconUrl(temp.getString("icon"));
                item.setCardNumber(temp.getString("bankaccount"));
                item.setBankName(temp.getString("bankname"));
                item.setHolderName(temp.getString("accountname"));
                item.setIsDefault(temp.getString("isdefault"));
                item.setSubBankName(temp.getString("address"));
                // Each entry with isdefault "1" overwrites the selection, so when two cards are
                // marked, the later one wins.
                if ("1".equals(temp.getString("isdefault"))) {
                  dialog.selectedBank = item;
                  dialog.selectedIndex = i;
                }
                dialog.bankCards.add(item);
              }
            } catch (Exception e) {
              DebugLog.logDebug("DialogForTiXianMima", "解析数据异常e=" + e);
            }
            // The label uses the last four characters of the card number, for example "123456" gives "3456". A
            // non-empty number shorter than four makes substring throw.
            if (dialog.selectedBank.getCardNumber() != null && !"".equals(dialog.selectedBank.getCardNumber())) {
              dialog.bankView.setText(dialog.selectedBank.getBankName()
                  + "(尾号"
                  + dialog.selectedBank.getCardNumber()
                      .substring(
                          dialog.selectedBank.getCardNumber().length() - 4,
                          dialog.selectedBank.getCardNumber().length()) + ")");
            }
            break;
        }
        break;
      case 1:
        switch (msg.arg1) {
          case 0:
            // Both results close the dialog and hide the keyboard through the sixth password box;
            // only arg1 1 also sets the change page's refresh flag.
            dialog.finish();
            dialog.hideKeyboard(dialog.passwordBoxes[5]);
            break;
          case 1:
            PersonMyChange.isNeedRefresh = true;
            dialog.finish();
            dialog.hideKeyboard(dialog.passwordBoxes[5]);
            break;
        }
        break;
    }
  }
}
