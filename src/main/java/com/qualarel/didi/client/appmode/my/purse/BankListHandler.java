/*
 * Turns the card array sent by the list callback into PersonBankCard objects and updates the list
 * screen. A message with arg1 set to 1 shows the main layout and replaces bankCards with a fresh
 * list. It then maps each JSON field onto a card, switches between the list and the empty layout,
 * and sets a new adapter. Other arg1 values are ignored.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class BankListHandler extends Handler {
    final PersonBankList list;

    BankListHandler(PersonBankList list) {
        this.list = list;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.arg1) {
            case 1:// 获取银行卡列表成功
                list.mainLayout.setVisibility(View.VISIBLE);
                JSONArray array = null;
                array = (JSONArray) msg.obj;
                // A new list each time means a reload never appends to old cards; a null array
                // leaves it empty.
                list.bankCards = new ArrayList<>();
                if (array != null) {
                    try {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            JsonWrapper wrapper = new JsonWrapper(object);
                            PersonBankList.PersonBankCard card = list.new PersonBankCard();
                            card.setBankCode(wrapper.getString("bid"));
                            card.setCardId(wrapper.getString("cid"));
                            card.setBankIconUrl(wrapper.getString("icon"));
                            card.setCardNumber(wrapper.getString("bankaccount"));
                            card.setBankName(wrapper.getString("bankname"));
                            card.setHolderName(wrapper.getString("accountname"));
                            card.setIsDefault(wrapper.getString("isdefault"));
                            card.setSubBankName(wrapper.getString("address"));
                            list.bankCards.add(card);
                        }
                    } catch (Exception e) {
                        // A parse failure stops the loop but keeps the cards added so far: with
                        // three entries where the second is not an object, only the first card is
                        // shown.
                        Logger.logDebug("PersonBankList", "解析数据异常e=" + e);
                    }
                }
                if (list.bankCards.size() == 0) {
                    // With no cards, the saved login info is marked as having no bound card, which
                    // the withdraw button reads on its next click.
                    MemberModel memberModel = ClientApplication.getInstance().getLoginInfo();
                    memberModel.setIsBindCard(false);
                    ClientApplication.getInstance().saveLoginInfo(memberModel);
                    list.listView.setVisibility(View.GONE);
                    list.emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    list.listView.setVisibility(View.VISIBLE);
                    list.emptyLayout.setVisibility(View.GONE);
                }
                // The adapter is rebuilt around the same bankCards list that the item click
                // listener indexes by position.
                PersonBankList.PersonBankListAdapter adapter = list.new PersonBankListAdapter(list, list.bankCards);
                list.listView.setAdapter(adapter);
                break;
            default:
                break;
        }
    }
}
