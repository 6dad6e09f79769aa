/*
 * Lets the user withdraw part of a balance, passed in through the Intent, to the account typed in
 * edit_zfb. Input is filtered as it is typed, then checked on submit for empty fields and a
 * 0.1–100 range. The server is asked whether a trade password exists. The user is then either sent
 * to set one, or a password dialog collects it and withDrawDeposit posts the request. The amount
 * string is kept in ammount between the submit click and the final request.
 */
package com.TalraVik.lyg.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.CheckUtils;
import com.TalraVik.lyg.utils.EditTextJudgeNumberWatcher;
import com.TalraVik.lyg.utils.QRRSAUtils;
import com.TalraVik.lyg.utils.RSAUtils;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.TalraVik.lyg.view.MyAlertDialog;
import com.TalraVik.lyg.view.TraderPwdDialog;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请提现页面
 */
public class WithDrawActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {

    //支付宝账号
    private EditText edit_zfb;
    private EditText edit_ammount;
    private Button btn_submit;
    private TextView tv_yue;
    /**
     * Balance from the "usermoney" extra, 0 if absent; it caps what the amount field accepts while
     * typing.
     */
    private double usermoney;
    private KProgressHUD kProgressHUD;
    /**
     * Amount text captured at submit; withDrawDeposit sends this value, not whatever the field
     * holds later.
     */
    private String ammount;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_with_draw );
        edit_zfb = findViewById( R.id.edit_zfb );
        edit_ammount= findViewById( R.id.edit_ammount );
        btn_submit = findViewById( R.id.btn_submit );
        tv_yue = findViewById( R.id.tv_yue );
        kProgressHUD = KProgressHUD.create( this );
        usermoney = getIntent().getDoubleExtra( "usermoney", 0 );
        String s = CheckUtils.decimalStr( usermoney );
        tv_yue.setText( "零钱余额￥" + s );
        // EditTextJudgeNumberWatcher is attached before the watcher below, and both receive every
        // edit of the field.
        edit_ammount.addTextChangedListener( new EditTextJudgeNumberWatcher( edit_ammount));
        //提交
        btn_submit.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                if (checkIsEmpty()){
                    ammount = edit_ammount.getText().toString();
                    // Text that neither parses as an int nor parses as a double containing "."
                    // clears the field instead of showing a message.
                    if (isNumber( ammount ) && isNumber( ammount )){
                        double i = Double.parseDouble( ammount );
                        // Bounds are inclusive: 0.1 and 100 pass, while 0.09 and 100.01 are
                        // rejected. This check does not look at the balance; the watcher below
                        // enforces that.
                        if (i < 0.1|| i > 100){
                            ToastUtil.show( "输入金额不得大于100,不得小于0.1" );
                        }else {
                            checkTradePwdSet();
                        }
                    }else {
                        edit_ammount.setText("");
                    }
                }
            }
        } );
        edit_ammount.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after ) {

            }

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count ) {

            }

            @Override
            public void afterTextChanged( Editable s ) {
                String toString = s.toString();
                // Empty text returns early, which also ends the re-entry that setText("")
                // triggers.
                if (TextUtils.isEmpty( toString )){
                    return;
                }else {
                    // With a zero balance nothing may be typed, and each entry clears the field.
                    if (usermoney == 0){
                        edit_ammount.setText("");
                        return;
                    }else {
                        // A leading "." is cleared so that only text starting with a digit reaches
                        // parseDouble.
                        if (toString.startsWith( "." )){
                            edit_ammount.setText("");
                            return;
                        }else {
                            // With a balance of 50, typing "5", "0", "0" gives "500", which
                            // exceeds 50, so the character just before the cursor is removed and
                            // "50" remains. The same trimming applies above 100 when the balance
                            // is larger.
                            double money = Double.parseDouble( toString );
                            if (money > usermoney || money > 100){
                                //删除光标前刚输入的字符
                                int selectionEnd = edit_ammount.getSelectionStart();
                                s.delete(selectionEnd - 1, selectionEnd);
                            }
                        }
                    }
                }
                //限制小数点后最多两位
                String text = s.toString();
                // "12.345" has its dot at index 2, leaving 6 - 2 - 1 = 3 digits after it; that is
                // more than 2, so the digit before the cursor is deleted, giving "12.34" when
                // typing at the end. Deleting from s runs this watcher again on the shortened
                // text.
                int i = text.indexOf( "." );
                if (i != -1){
                    //获取光标所在位置
                    int selectionEnd = edit_ammount.getSelectionStart();
                    //截取点之后的字符串长度
                    int length = text.length() - i - 1;
                    if (length > 2){
                        s.delete(selectionEnd - 1, selectionEnd);
                    }
                }

            }
        } );
    }
    /**
     * True when str parses as an int or as a double with a "."; "5" and "5.5" pass, while "1e3"
     * parses as a double but has no dot and fails.
     */
    public static boolean isNumber(String str) {
        if (isInteger(str)||isDouble(str)) {
            return true;
        }
        return false;
    }

    public static boolean isInteger(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
    /**
     * The dot test also rejects other forms Double.parseDouble accepts without a dot, such as
     * "Infinity".
     */
    public static boolean isDouble(String str) {
        try {
            Double.parseDouble(str);
            if (str.contains(".")){
                return true;
            }
            return false;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Asks the server whether a trade password is set. A data.state of "0" offers to open
     * PayPwdPhoneActivity and then closes this screen, and "1" opens the password dialog, whose
     * entry goes to withDrawDeposit. Any other state only dismisses the indicator, and parse
     * errors show a retry toast.
     */
    private void checkTradePwdSet(){
        kProgressHUD.show();
        Map<String,String> map=new HashMap<>();
        map.put( "userId",UserInfo.getUserId() );
        HttpUtil.getDefault().doPostAsync( URLUtils.checkTradePwdSet, map, new CallbackOk() {
            @Override
            public void onResponse( String result ) {
                try {
                    JSONObject jsonObject = new JSONObject( result );
                    JSONObject data = jsonObject.getJSONObject( "data" );
                    String state = data.getString( "state" );

                    // Dismissing before branching removes the indicator before either dialog is
                    // shown.
                    kProgressHUD.dismiss();
                    if (state.equals( "0" ) ) {
                        MyAlertDialog dialog = new MyAlertDialog( WithDrawActivity.this ).builder();
                        dialog.setTitle( "您还未设置交易密码" );
                        dialog.setPositiveButton( "立即设置", new View.OnClickListener() {
                            @Override
                            public void onClick( View v ) {
                                launchActivity( PayPwdPhoneActivity.class );
                                finish();
                            }
                        } ).setNegativeButton( "取消",null).show();
                    }else if (state.equals( "1" )){
                        TraderPwdDialog traderPwdDialog=new TraderPwdDialog(WithDrawActivity.this);
                        traderPwdDialog.builder().setCancelable( true ).show();
                        traderPwdDialog.setOnItemClickListener( new TraderPwdDialog.OnItemClickListener() {
                            @Override
                            public void OnItemClick( String pwd ) {
                                withDrawDeposit( pwd );
                            }

                            @Override
                            public void onForgotPwd() {
                                // Choosing the forgot-password option closes this screen without
                                // submitting.
                                finish();
                            }
                        } );
                    }
                }catch (Exception e){
                    kProgressHUD.dismiss();
                    ToastUtil.show( "请求失败，请稍后重试" );
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorMessage( int code, String msg ) {
                kProgressHUD.dismiss();
                ToastUtil.makeCenterToast( msg ) ;
            }
        } );


    }

    /**
     * Sends userId and the password as returned by QRRSAUtils.encryptByPublicKey with
     * RSAUtils.pubKey. It also sends the amount captured at submit, the account text read at this
     * moment and a fixed languageType. A data.state of "6" is reported as success; any other state
     * shows the server's message.
     */
    private void withDrawDeposit(String password){
        kProgressHUD.show();
        Map<String,String> map=new HashMap<>();
        map.put( "userId", UserInfo.getUserId() );
        map.put( "tranPwd", QRRSAUtils.encryptByPublicKey( password,RSAUtils.pubKey) );
        map.put( "amount", ammount);
        map.put( "accountNumber", edit_zfb.getText().toString() );
        map.put( "languageType", "3" );
        HttpUtil.getDefault().doPostAsync( URLUtils.withDrawDeposit, map, new CallbackOk() {
            @Override
            public void onResponse( String result ) throws IOException {
                kProgressHUD.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject( result );
                    JSONObject data = jsonObject.getJSONObject( "data" );
                    String state = data.getString( "state" );
                    if (state.equals( "6" )){
                        ToastUtil.show( "提现成功" );
                    }else {
                        ToastUtil.show( data.getString( "message" ) );
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorMessage( int code, String msg ) {
                kProgressHUD.dismiss();
                ToastUtil.makeCenterToast( msg ) ;
            }
        } );

    }

    /**
     * Checks the account first, so with both fields empty only the account prompt appears.
     */
    private boolean checkIsEmpty() {
        if (TextUtils.isEmpty( edit_zfb.getText().toString() )){
            ToastUtil.makeCenterToast( R.string.zhifubaozhanghao );
            return false;
        }
        if (TextUtils.isEmpty( edit_ammount.getText().toString() )){
            ToastUtil.makeCenterToast( R.string.tixianjine );
            return false;
        }
        return true;
    }


    @Override
    public void initializeTitleBar( CTitleBar titleBar ) {
        titleBar.setTitle( "提现" );
    }
}
