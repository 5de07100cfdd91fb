/*
 * Runs a screen where the user types six characters into six one-character boxes, then sends them
 * together with the amount passed in the "mt" extra through PersonalRequestImpl.getMoney. The
 * layout is set and the boxes are found in initView, the amount is read in initData, and the
 * shared listeners are attached in initEvent. A single TextWatcher and OnKeyListener serve all six
 * boxes: typing moves the one enabled box forward, and delete moves it back. The request callback
 * parses the JSON reply, shows a toast, closes the screen when status is 1, and passes a result
 * code to messageHandler, which hides the keyboard.
 */
package com.qualarel.didi.client.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.personal.PersonalRequestImpl;
import com.qualarel.didi.client.util.MD5;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogForTiquCrash extends BaseActivity {
    private static final String tag= "DialogForTiquCrash";
    /**
     * Only one box is enabled at a time. Both listeners find which box an event belongs to by
     * comparing view ids against this array.
     */
    private EditText[] ed = new EditText[6];
    private PersonalRequestImpl request;
    private TextView crash;
    /**
     * Shown in the crash view and passed as the last argument of getMoney. The three fields below
     * keep "0", because nothing in this class assigns them.
     */
    private String crash1="0";
    private String bid="0";
    private String bankaccount="0";
    private String accountname="0";

    @Override
    public boolean isDebugEnabled() {
        return false;
    }



    @Override
    public void initView() {
        WXAPIFactory.createWXAPI(this, null);
        setContentView(R.layout.person_tiqucrash);
        StringBuffer sb = new StringBuffer();
        // Must run after setContentView so the findViewById calls resolve against this layout.
        findView();
    }

    @Override
    public void initData() {
        crash=(TextView) findViewById(R.id.crash);
        Intent intent=getIntent();
        crash1=intent.getStringExtra("mt");
        crash.setText(crash1);
    }



    @Override
    public void initEvent() {
        addEvent();
    }
    /**
     * Enables and focuses only the first box, so characters can be entered only from box one
     * onward.
     */
    private void findView() {
        ed[0] = (EditText) findViewById(R.id.ed1);
        showSoftInput(ed[0]);
        // Shows the keyboard a second time from a one-shot timer, 300 ms later, on top of the
        // immediate call above.
        KeyBoard(ed[0], "1");
        ed[1] = (EditText) findViewById(R.id.ed2);
        ed[1].setEnabled(false);
        ed[2] = (EditText) findViewById(R.id.ed3);
        ed[2].setEnabled(false);
        ed[3] = (EditText) findViewById(R.id.ed4);
        ed[3].setEnabled(false);
        ed[4] = (EditText) findViewById(R.id.ed5);
        ed[4].setEnabled(false);
        ed[5] = (EditText) findViewById(R.id.ed6);
        ed[5].setEnabled(false);


    }
    private void addEvent() {
        for (int i = 0; i < ed.length; i++) {
            ed[i].addTextChangedListener(watcher);
            ed[i].setOnKeyListener(keyListener);
        }
    }

    View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Consumes delete key-downs. In the last box, if it still holds a character, only that
            // box is cleared. Otherwise the current and previous boxes are cleared and the enabled
            // state moves back one. For example, delete in an empty box 3 clears boxes 2 and 3 and
            // makes box 2 active. In box 1, delete only clears it.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                for (int i = 0; i < ed.length; i++) {
                    if (ed[i].getId() == v.getId())

                        if (i >= 1) {
                            if (i == 5 && !ed[i].getText().toString().equals("")) {
								ed[i].setText("");
                                return true;
                            } else {
                                ed[i].setText("");
                                ed[i - 1].setText("");
                                ed[i - 1].setEnabled(true);
                                ed[i - 1].requestFocus();
                                ed[i].setEnabled(false);
                                return true;
                            }
                        } else {
                            ed[i].setText("");
                            return true;
                        }
                }
                // Delete is consumed even when no box matched, so the default deletion never runs.
                return true;
            }
            return false;
        }
    };
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }
        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }
        @Override
        public void afterTextChanged(Editable s) {
            // Because one watcher serves all boxes, the box is identified by the focused view's id
            // rather than by the Editable.
            final int index = getWindow().getCurrentFocus().getId();
            // Text cleared by the key listener is empty here, so a deletion never advances focus.
            if (s.toString().trim().length() > 0) {
                for (int i = 0; i < ed.length; i++) {
                    if (ed[i].getId() == index) {
                        final int j = i + 1;
                        // j reaches 6 only after the last box gets a character. All boxes are then
                        // joined in order, so "1" through "6" become "123456".
                        if (j == ed.length) {
                            String ss = "";
                            for (int x = 0; x < ed.length; x++) {
                                ss += ed[x].getText().toString();
                            }

                            Debug.d(tag, "input is success");

                            payRequest(ss);

                        } else {
                            // Enables and focuses the next box, then disables the current one, so
                            // exactly one box accepts input.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ed[j].setEnabled(true);
                                    ed[j].requestFocus();
                                    showSoftInput(ed[j]);
                                    if (j >= 1) {
                                        ed[j - 1].setEnabled(false);
                                    }
                                }
                            });
                        }
                    }
                }

            }
        }
    };


    /**
     *支付请求
     *
     */
    private void payRequest(String s) {
       // The callback maps the reply to a message code: status 1 gives 1, any other status gives
       // 0, and unparsable JSON gives -2. Finishing the screen and showing toasts go through
       // runOnUiThread, so they work whichever thread the callback arrives on.
       request = new PersonalRequestImpl(new IInfoReceive() {
            @Override
            public void onMsgReceiver(ResponseObj receiveInfo) {
                Message msg = messageHandler.obtainMessage();
                try {
                    JSONObject help = new JSONObject(receiveInfo.getJsonStr());
                    int status = help.getInt("status");
                    if (status == 1) {
                        msg.what = 1;
                        jumpSuccess();
                        showToast("兑换成功");
                    } else {
                        msg.what = 0;
                        String err = help.optString("info");
                        showToast("兑换失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = -2;
                }
                messageHandler.sendMessage(msg);
            }
        });
        // The activity is attached to the request before getMoney is called.
        request.setActivity(this);
       request.getMoney(s,bid,bankaccount,accountname,crash1);
    }
	/**
	 * Codes 0 and 1 hide the keyboard attached to the last box. Code -2 matches no case and does
	 * nothing.
	 */
	private  Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    closeSoftKeyBoard(ed[5]);
                    break;
                case 1:
                    closeSoftKeyBoard(ed[5]);
                    break;
            }
        }
    };
    /**
     * 关闭界面
     */
    private void jumpSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /**
     * 提示信息
     */
    private void showToast(final String info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DialogForTiquCrash.this, info, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showSoftInput(EditText ed) {
        InputMethodManager m = (InputMethodManager) getSystemService(ed.getContext().INPUT_METHOD_SERVICE);
        m.showSoftInput(ed, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 关闭软键盘
     * @param ed
     */
    @Override
    public void closeSoftKeyBoard(EditText ed){
        // The hide call is skipped when the input method reports it is not active.
        InputMethodManager imm= (InputMethodManager) ed.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm.isActive())
            imm.hideSoftInputFromWindow(ed.getApplicationWindowToken(), 0);
    }

    // 自动唤起软键盘
    public static void KeyBoard(final EditText txtSearchKey, final String status) {
        // Creates a new Timer on every call and runs once, 300 ms later, on the timer's thread. A
        // status of "1" shows the keyboard with flag 2, the value of
        // InputMethodManager.SHOW_FORCED. Any other status hides it.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager m = (InputMethodManager) txtSearchKey.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (status.equals("1"))
                    m.showSoftInput(txtSearchKey, 2);
                else {
                    m.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);
                }
            }
        }, 300);

    }

    /**
     *　生成随机字符串
     */
    private String genNonceStr() {
        // Hashes the decimal text of a random number from 0 to 9999 with the MD5 helper.
        Random random = new Random();
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }

    /**
     * 获取时间戳
     */
    private long genTimeStamp() {
        // Seconds since the epoch, truncated, so 1700000000999 ms gives 1700000000.
        return System.currentTimeMillis() / 1000;
    }



}
