/*
 * Runs client-side operations on demands and car listings. Each public method stores a new
 * DiDiRequestInterface in the inherited requestInterface field and then fires the request. The
 * IInfoReceive wrapped in that interface turns the server reply into a call on the inherited
 * mCallback, so results arrive asynchronously and only through that callback. Failure text comes
 * from the reply's "info" field, and a body that cannot be parsed falls back to exceptionBean's
 * generic message. Most paths post callbacks to the UI thread through mContext cast to Activity,
 * so the context passed in must be an Activity.
 */
package com.qualarel.didi.client.didi;

import android.app.Activity;
import android.content.Context;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.OperateCallBack;
import com.qualarel.didi.client.common.OperateCallBackBean;
import com.qualarel.didi.client.common.OperateImpl;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.msgcenter.MsgCenterManager;
import com.qualarel.didi.client.util.XMLPropertyReader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DiDiOperateImpl extends OperateImpl implements DiDiOperate {

    public DiDiOperateImpl(Context context, OperateCallBack callback) {
        super(context, callback);
    }

    @Override
    public void endDeamnd(final String demandid, String cid, String remark) {
        // Assigning requestInterface ties the shared field to this call; any later operation on
        // the same instance replaces it again.
        requestInterface = new DiDiRequestInterface(new IInfoReceive() {

            @Override
            public void onMsgReceiver(ResponseObj receiveInfo) {
                try {
                    // The body is parsed before the status is checked, so an OK reply whose body
                    // is not a JSON object still ends in the catch block and reports failure.
                    JSONObject json = new JSONObject(receiveInfo.getJsonStr());
                    if (receiveInfo.getMsgType() == ReceiveMsgType.OK) {
                        MsgCenterManager.getInstance().deleteMsgCenterById(demandid, 1, true);//客户结束需求时同时删除需求撮合消息
                        // The success callback runs on the thread that delivered the reply rather
                        // than through runOnUiThread, and it receives null instead of a bean.
                        if (mCallback != null) {
                            mCallback.onSuccessful(null);
                        }
                    } else {
                        // If the "info" key is missing, getString throws JSONException and control
                        // falls to the generic failure path below.
                        final String info = json.getString("info");
                        final OperateCallBackBean bean = new OperateCallBackBean();
                        bean.setInfo(info);
                        ((Activity) mContext).runOnUiThread(new Runnable() {

                            public void run() {

                                if (mCallback != null) {
                                    mCallback.onFailure(bean);
                                }
                            }
                        });
                    }

                } catch (JSONException e) {
                    // A parse failure on either status reaches the callback as exceptionBean's
                    // fixed text, not the server's message.
                    e.printStackTrace();
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onFailure(exceptionBean());
                            }
                        }
                    });
                }

            }
        });

        Map<String, String> params = new HashMap<String, String>();
        // The user id is read from the login info at call time, so a user must be logged in before
        // this runs.
        String userid = ClientApplication.getApplication().getLoginInfo().getUserId();
        params.put("did", demandid);
        params.put("userid", userid);
        params.put("cid", cid);
        params.put("remark", remark);
        // The Activity and dialog title are handed to the sender before the request goes out with
        // showDialog set to true.
        requestInterface.setActivity((Activity) mContext);
        requestInterface.setDialogTitle("结束需求");
        ((DiDiRequestInterface) requestInterface).sendendDemand(params, true);
    }

    @Override
    public void collect(String mid, final String type) {
        String userid = ClientApplication.getApplication().getLoginInfo().getUserId();
        IInfoReceive collectReceive = new IInfoReceive() {
            @Override
            public void onMsgReceiver(ResponseObj receiveInfo) {
                // Only OK and FAILED are handled; any other message type produces no callback at
                // all.
                if (receiveInfo.getMsgType() == ReceiveMsgType.OK) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onSuccessful(new OperateCallBackBean());
                            }
                        }
                    });
                } else if (receiveInfo.getMsgType() == ReceiveMsgType.FAILED) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        public void run() {
                            if (mCallback != null) {
                                OperateCallBackBean bean = new OperateCallBackBean();
                                // The failure text is always the fixed resource string, whatever
                                // the server sent back.
                                String info = XMLPropertyReader.getString(R.string.publish_demand_business_hascollected);

                                bean.setInfo(info);
                                mCallback.onFailure(bean);
                            }
                        }
                    });
                }
            }
        };
        requestInterface = new DiDiRequestInterface(collectReceive);
        // type is already a String, so the "" + type in the send below only changes a null type
        // into the text "null".
        requestInterface.setActivity((Activity) mContext);
        ((DiDiRequestInterface) requestInterface).collectDemandBusinesser(userid, mid, "" + type, true);

    }

    /**
     * Builds the failure bean used when a reply body cannot be parsed, carrying the generic
     * exception string resource.
     */
    private OperateCallBackBean exceptionBean() {
        OperateCallBackBean bean = new OperateCallBackBean();
        bean.setInfo(XMLPropertyReader.getString(R.string.exception));
        return bean;
    }

    // 获取买车卖车详情
    @Override
    public void getBuyOrSellCarDetail(final int sid, String id, String businessType) {

        requestInterface = new DiDiRequestInterface(new IInfoReceive() {
            @Override
            public void onMsgReceiver(ResponseObj receiveInfo) {
                try {

                    JSONObject json = new JSONObject(receiveInfo.getJsonStr());
                    if (receiveInfo.getMsgType() == ReceiveMsgType.OK) {
                        // sid selects the parser: 23 builds a DiDiBuyCarDetailBean and 24 a
                        // DiDiSellCarDetailBean. With any other sid, an OK reply produces no
                        // callback.
                        if (sid == 23) {
                            final DiDiCarDetailBean bean1 = DiDiBuyCarDetailBean.parseJson(json);
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                public void run() {
                                    if (mCallback != null) {
                                        mCallback.onSuccessful(bean1);
                                    }
                                }
                            });
                        } else if (sid == 24) {
                            final DiDiCarDetailBean bean2 = DiDiSellCarDetailBean.parseJson(json);
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                public void run() {
                                    if (mCallback != null) {
                                        mCallback.onSuccessful(bean2);
                                    }
                                }
                            });
                        }
                    } else {

                        final OperateCallBackBean bean = new OperateCallBackBean();
                        // A reply without "info" throws here and is reported through exceptionBean
                        // instead.
                        String info = json.getString("info");
                        bean.setInfo(info);
                        ((Activity) mContext).runOnUiThread(new Runnable() {

                            public void run() {

                                if (mCallback != null) {
                                    mCallback.onFailure(bean);
                                }
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onFailure(exceptionBean());
                            }
                        }
                    });
                }

            }
        });
        // sid is sent as text, for example 24 becomes "24". businessType goes before id to match
        // the sender's (sid, type, id) parameter order.
        requestInterface.setActivity((Activity) mContext);
        ((DiDiRequestInterface) requestInterface).getBuyOrSellCarDetail("" + sid, businessType, id, true);
    }

    @Override
    public void getBuyOrSellCarMatchList(final String did, String releasetime) {
        // Unlike the other operations, no Activity is set, the request is sent with showDialog
        // false, and a null releasetime is sent as "". Every callback here is invoked directly on
        // the delivering thread without runOnUiThread.
        requestInterface = new DiDiRequestInterface(new IInfoReceive() {

            @Override
            public void onMsgReceiver(ResponseObj receiveInfo) {
                OperateCallBackBean bean = new OperateCallBackBean();
                if (receiveInfo.getMsgType() == ReceiveMsgType.OK) {
                    // 成功
                    bean.setInfo(receiveInfo.getJsonStr());
                    if (mCallback != null) {
                        mCallback.onSuccessful(bean);
                    }
                } else {
                    // 失败
                    JSONObject json;
                    try {
                        json = new JSONObject(receiveInfo.getJsonStr());
                        String info = json.getString("info");
                        bean.setInfo(info);
                        if (mCallback != null) {
                            mCallback.onFailure(bean);
                        }
                    } catch (JSONException e) {
                        // The same bean object is reused, so on a parse failure its info is
                        // overwritten with the generic exception text.
                        e.printStackTrace();
                        bean.setInfo(XMLPropertyReader.getString(R.string.exception));
                        if (mCallback != null) {
                            mCallback.onFailure(bean);
                        }
                    }
                }
            }
        });

        ((DiDiRequestInterface) requestInterface).getBuyOrSellCarMatchList(did, releasetime == null ? "" : releasetime, false);

    }
}
