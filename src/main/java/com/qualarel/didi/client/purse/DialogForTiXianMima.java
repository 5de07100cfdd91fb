/*
 * Withdrawal confirmation screen: it shows the amount from the "yuan" extra and fetches the user's
 * bank cards through ImageUploader as soon as the data is set up. The user can pick a card on a
 * separate screen, and a password is typed across six single-character boxes. Only the first box
 * starts enabled; the shared keyListener and textWatcher attached to every box drive the input
 * from there. submitWithdraw then sends the encrypted password together with the card details.
 * initView must come before initListener, since it finds bankText and fills pwdBoxes, which
 * initListener binds.
 */
package com.qualarel.didi.client.purse;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.appmode.my.my.ImageUploader;
import com.qualarel.didi.client.common.utils.CryptoUtils;
import com.qualarel.didi.client.util.PasswordMask;

import java.util.ArrayList;
import java.util.Timer;

public class DialogForTiXianMima extends BaseActivity {

    private ImageView closeButton;
    TextView bankText;
    int selectedPosition; //用户当前选中的银行卡位置
    /**
     * Six password boxes, filled in order by initPwdBoxes; index 0 holds the first character.
     */
    EditText[] pwdBoxes = new EditText[6];
    private TextView amountText;
    String amount = "0";

    /**
     * Raw list read as MyBankCard objects. It starts null and onActivityResult reads from it, so
     * it has to be filled before a card selection result comes back.
     */
    ArrayList bankCards = null;
    MyBankCard selectedCard = null;
    private ImageUploader purseTask;

    /**
     * 核心的Handler
     */
    Handler handler = new WithdrawHandler(this);

    /**
     * Package-level entry points that let the separate listener and callback classes reach the
     * private keyboard and toast helpers of a given activity.
     */
    static void showKeyboard(DialogForTiXianMima activity, EditText editText) {
        activity.showKeyboard(editText);
    }

    static void showToast(DialogForTiXianMima activity, String text) {
        activity.showToast(text);
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_for_tixian_mima);
        initPwdBoxes();
    }

    @Override
    public void initData() {
        closeButton = (ImageView) findViewById(R.id.close);
        amountText = (TextView) findViewById(R.id.mt);

        // Displayed as given with a "元" suffix and no parsing or formatting, so "100" shows as
        // "100元".
        amount = getIntent().getStringExtra("yuan");
        amountText.setText(amount + "元");

        // The card list request starts right away, while the screen is still being set up.
        showPreparing();
    }

    @Override
    public void initListener() {
        closeButton.setOnClickListener(new CloseClickListener(this));
        bindPwdBoxes();
        bankText.setOnClickListener(new BankSelectClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 12 identifies the bank selection result. Any other result only goes on to the base
        // class.
        if(resultCode == RESULT_OK && requestCode == 12){
            // A missing "position" extra selects the first card, index 0.
            selectedPosition = data.getIntExtra("position",0);
            // The label is the bank name plus the last four characters of the card number, taken
            // with begin length - 4 and end length. A 16-character number yields characters 12 to
            // 15, giving a label such as BankName(尾号7890).
            bankText.setText(((MyBankCard)bankCards.get(selectedPosition)).getBankName() + "(尾号"
            + ((MyBankCard)bankCards.get(selectedPosition)).getCardNum().substring(
                    (((MyBankCard)bankCards.get(selectedPosition)).getCardNum()).length() - 4,
                    (((MyBankCard)bankCards.get(selectedPosition)).getCardNum()).length())
            + ")"
            );
        }
        super.onActivityResult(requestCode, resultCode, data);
    }



    /**
     * 给6个输入框加事件
     */
    private void bindPwdBoxes(){
        // Every box gets the same watcher and key listener instances. They are created as field
        // initializers, so they already exist when this runs.
        for(int i=0;i<pwdBoxes.length;i++){
            pwdBoxes[i].addTextChangedListener(textWatcher);
            pwdBoxes[i].setOnKeyListener(keyListener);
        }
    }

    View.OnKeyListener keyListener = new PwdKeyListener(this);

    TextWatcher textWatcher = new PwdTextWatcher(this);

    /**
     * 提交提现申请
     * @param psw
     * @param bankId
     */
    final void submitWithdraw(String psw,String bankId,String three_city,String specificBank,String bankCardNo){
        // Each call creates a new request object and replaces purseTask. The password goes through
        // CryptoUtils.encrypt before it is passed on, and the response is handled by
        // WithdrawCallback.
        purseTask = new ImageUploader(new WithdrawCallback(this));
        purseTask.setContext(this);
        purseTask.setLoadingText("提现中");
        purseTask.requestWithdraw(CryptoUtils.encrypt(psw), bankId,three_city,specificBank,bankCardNo);
    }

    /**
     * 弹出提示阶段 准备提现....
     */
    public void showPreparing(){
        // Requests the bank card list with null as the view argument. The response goes to
        // PrepareCallback, not to the withdrawal callback.
        purseTask = new ImageUploader(new PrepareCallback(this));
        purseTask.setContext(this);
        purseTask.setLoadingText("准备中");
        purseTask.requestBankCards(null, true);
    }

    private void initPwdBoxes() {
        // bankText is looked up here rather than in initData, so it is ready when initListener
        // attaches its click handler.
        bankText = (TextView) findViewById(R.id.bank);
        pwdBoxes[0] = (EditText) findViewById(R.id.ed1);
        pwdBoxes[0].setTransformationMethod(new PasswordMask());
        // The keyboard is requested immediately, and focusWithDelay schedules a second step for
        // the first box 300 ms later.
        showKeyboard(pwdBoxes[0]);
        focusWithDelay(pwdBoxes[0], "1");

        pwdBoxes[1] = (EditText) findViewById(R.id.ed2);
        // Boxes 2 to 6 start disabled, so input can only begin in the first box. Every box masks
        // its content with PasswordMask.
        pwdBoxes[1].setEnabled(false);
        pwdBoxes[1].setTransformationMethod(new PasswordMask());
        pwdBoxes[2] = (EditText) findViewById(R.id.ed3);
        pwdBoxes[2].setEnabled(false);
        pwdBoxes[2].setTransformationMethod(new PasswordMask());
        pwdBoxes[3] = (EditText) findViewById(R.id.ed4);
        pwdBoxes[3].setEnabled(false);
        pwdBoxes[3].setTransformationMethod(new PasswordMask());
        pwdBoxes[4] = (EditText) findViewById(R.id.ed5);
        pwdBoxes[4].setEnabled(false);
        pwdBoxes[4].setTransformationMethod(new PasswordMask());
        pwdBoxes[5] = (EditText) findViewById(R.id.ed6);
        pwdBoxes[5].setEnabled(false);
        pwdBoxes[5].setTransformationMethod(new PasswordMask());
    }

    /**
     * 显示toast
     * @param text
     */
    private void showToast(final String text) {
        // Posted through runOnUiThread so that callers on background threads can still show a
        // toast.
        runOnUiThread(new ToastRunnable(this,text));
    }

    /**
     * 显示键盘
     * @param ed
     */
    private void showKeyboard(EditText ed) {
        InputMethodManager m = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        m.showSoftInput(ed, 0);
    }

    /**
     * 隐藏键盘
     * @param mEditText
     */
    @Override
    public void hideKeyboard(EditText mEditText) {
        InputMethodManager imm = (InputMethodManager) mEditText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard, using the box's window token, only while the input method manager
        // reports itself active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mEditText.getApplicationWindowToken(), 0);
        }
    }

    /**
     * 延时获取焦点
     */
    public static void focusWithDelay(final EditText eText,
                                      final String text) {
        // A fresh java.util.Timer is created on each call. FocusTask runs once, after 300 ms, on
        // that timer's background thread rather than on the UI thread.
        Timer timer = new Timer();
        timer.schedule(new FocusTask(eText,text), 300);
    }

}
