/*
 * Disables a button and counts it down once per second on a background thread, posting each
 * remaining value to a Handler that rewrites the button's text. getTime records the button and
 * task id and then starts the thread. The runnable picks the counter field that matches the task
 * id, and the handler turns each message's arg1 into text. The button, task id and handler are
 * shared by every call on one instance, so a later getTime sends the updates from both threads to
 * the newer button.
 */
package com.qualario.views;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.TalraVik.lyg.R;

/**
 * Counts a button down from 60 seconds. Each task id has its own counter, kept per CountDown
 * instance.
 */
public class CountDown {
	/**
	 * Task ids accepted by getTime. An id not listed here matches no branch in the runnable, so no
	 * message is sent and the button stays disabled.
	 */
	public static final int COUNTTIME_REGISTER = 1;
	public static final int COUNTTIME_REPHONE = 2;
	public static final int COUNTTIME_OAUTHPAY = 3;
	public static final int COUNTTIME_QUICKPAY = 4;
	public static final int COUNTTIME_ADDCARD = 5;
	public static final int COUNTTIME_GETPW = 6;
	public static final int COUNTTIME_REPW = 7;
	public static final int COUNTTIME_OPENPUSH = 8;
	
	/**
	 * Seconds per countdown. The first message carries 60, the last nonzero one carries 1, and a 0
	 * message ends the countdown.
	 */
	public static final int ONCE_COUNTTIME = 60;
	
	/**
	 * These counters are public so callers can read the remaining seconds while a countdown runs.
	 * At rest each one holds ONCE_COUNTTIME.
	 */
	public int countRegisterTime = ONCE_COUNTTIME;
	public int countRePhoneTime = ONCE_COUNTTIME;
	public int countOAuthPayTime = ONCE_COUNTTIME;
	public int countQuickPayTime = ONCE_COUNTTIME;
	public int countAddCardTime = ONCE_COUNTTIME;
	public int countGetPwTime = ONCE_COUNTTIME;
	public int countRePwTime = ONCE_COUNTTIME;
	public int countOpenPushTime = ONCE_COUNTTIME;
	
    /**
     * Set by getTime before the thread starts. The runnable reads it at its start to choose a
     * branch.
     */
    private int mCountTime_Task = 0;
    
	private Button mGetPhoneCodeBtn;
	private ColorStateList orginColor;

	/**
	 * A Handler built without a Looper binds to the looper of the thread that creates it. So a
	 * CountDown must be created on the thread that owns the button, and handleMessage then runs
	 * there. arg1 carries the remaining seconds, and 0 means the countdown has finished.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// At zero the button is enabled again, turns color #32adfa and gets its label string
			// back. Any other value shows text such as "59s" in gray.
			if (msg.arg1 == 0) {
				mGetPhoneCodeBtn.setEnabled(true);
				mGetPhoneCodeBtn.setTextColor(Color.parseColor("#32adfa"));
				mGetPhoneCodeBtn.setText(R.string.plugin_unionpay_getMobileMac);
			} else {
				mGetPhoneCodeBtn.setText(msg.arg1+"s");
				mGetPhoneCodeBtn.setTextColor(Color.GRAY);
			}
		};
	};
	
	/**
	 * Disabling happens here, before the thread starts, so taps on the button during the countdown
	 * do not start a second one.
	 */
	public void getTime(Button getPhoneCodeBtn,int countTime_Task)
	{
		this.mCountTime_Task = countTime_Task;
		mGetPhoneCodeBtn = getPhoneCodeBtn;
		orginColor = getPhoneCodeBtn.getTextColors();
		getPhoneCodeBtn.setEnabled(false);
		

		// Each call starts a new thread. The counting runs off the calling thread because every
		// step sleeps one second.
		new Thread(mRunnable).start();
	}

	/**
	 * All eight branches differ only in the counter field they use. For example, the counter goes
	 * 60, send 60, sleep, and so on down to 1, send 1, sleep. At 0 the counter is reset to 60, a 0
	 * message is sent and the loop breaks. That makes 61 messages over about 60 seconds.
	 */
	private Runnable mRunnable = new Runnable() {
		public void run() {
			// Each branch first resets its counter to ONCE_COUNTTIME, so every call starts from
			// the full count. At zero the counter is set back to ONCE_COUNTTIME, so the
			// field reads as full once the countdown is done.
			if (mCountTime_Task == COUNTTIME_REGISTER) {
			countRegisterTime = ONCE_COUNTTIME;
			for (countRegisterTime = countRegisterTime;
					countRegisterTime >= 0; countRegisterTime--) {
				Message msg = new Message();
				if (countRegisterTime == 0) {
					countRegisterTime = ONCE_COUNTTIME;
					msg.arg1 = 0;
					mHandler.sendMessage(msg);
					break;
				} else {
					msg.arg1 = countRegisterTime;
					mHandler.sendMessage(msg);
				}
				try {
					// An interrupt only prints its stack trace and the loop goes on to the next
					// second, so interrupting the thread does not end the countdown.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			} else if (mCountTime_Task == COUNTTIME_REPHONE) {
				countRePhoneTime = ONCE_COUNTTIME;
				for (countRePhoneTime = countRePhoneTime;
						countRePhoneTime >= 0; countRePhoneTime--) {
					Message msg = new Message();
					if (countRePhoneTime == 0) {
						countRePhoneTime = ONCE_COUNTTIME;
						msg.arg1 = 0;
						mHandler.sendMessage(msg);
						break;
					} else {
						msg.arg1 = countRePhoneTime;
						mHandler.sendMessage(msg);
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				} else if (mCountTime_Task == COUNTTIME_OAUTHPAY) {
					countOAuthPayTime = ONCE_COUNTTIME;
					for (countOAuthPayTime = countOAuthPayTime;
							countOAuthPayTime >= 0; countOAuthPayTime--) {
						Message msg = new Message();
						if (countOAuthPayTime == 0) {
							countOAuthPayTime = ONCE_COUNTTIME;
							msg.arg1 = 0;
							mHandler.sendMessage(msg);
							break;
						} else {
							msg.arg1 = countOAuthPayTime;
							mHandler.sendMessage(msg);
						}
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				} else if (mCountTime_Task == COUNTTIME_QUICKPAY) {
					countQuickPayTime = ONCE_COUNTTIME;
					for (countQuickPayTime = countQuickPayTime;
							countQuickPayTime >= 0; countQuickPayTime--) {
						Message msg = new Message();
						if (countQuickPayTime == 0) {
							countQuickPayTime = ONCE_COUNTTIME;
							msg.arg1 = 0;
							mHandler.sendMessage(msg);
							break;
						} else {
							msg.arg1 = countQuickPayTime;
							mHandler.sendMessage(msg);
						}
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				} else if (mCountTime_Task == COUNTTIME_ADDCARD) {
					countAddCardTime = ONCE_COUNTTIME;
					for (countAddCardTime = countAddCardTime;
							countAddCardTime >= 0; countAddCardTime--) {
						Message msg = new Message();
						if (countAddCardTime == 0) {
							countAddCardTime = ONCE_COUNTTIME;
							msg.arg1 = 0;
							mHandler.sendMessage(msg);
							break;
						} else {
							msg.arg1 = countAddCardTime;
							mHandler.sendMessage(msg);
						}
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				} else if (mCountTime_Task == COUNTTIME_GETPW) {
					countGetPwTime = ONCE_COUNTTIME;
					for (countGetPwTime = countGetPwTime;
							countGetPwTime >= 0; countGetPwTime--) {
						Message msg = new Message();
						if (countGetPwTime == 0) {
							countGetPwTime = ONCE_COUNTTIME;
							msg.arg1 = 0;
							mHandler.sendMessage(msg);
							break;
						} else {
							msg.arg1 = countGetPwTime;
							mHandler.sendMessage(msg);
						}
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				} else if (mCountTime_Task == COUNTTIME_REPW) {
					countRePwTime = ONCE_COUNTTIME;
					for (countRePwTime = countRePwTime;
							countRePwTime >= 0; countRePwTime--) {
						Message msg = new Message();
						if (countRePwTime == 0) {
							countRePwTime = ONCE_COUNTTIME;
							msg.arg1 = 0;
							mHandler.sendMessage(msg);
							break;
						} else {
							msg.arg1 = countRePwTime;
							mHandler.sendMessage(msg);
						}
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				} else if (mCountTime_Task == COUNTTIME_OPENPUSH) {
					countOpenPushTime = ONCE_COUNTTIME;
					for (countOpenPushTime = countOpenPushTime;
							countOpenPushTime >= 0; countOpenPushTime--) {
						Message msg = new Message();
						if (countOpenPushTime == 0) {
							countOpenPushTime = ONCE_COUNTTIME;
							msg.arg1 = 0;
							mHandler.sendMessage(msg);
							break;
						} else {
							msg.arg1 = countOpenPushTime;
							mHandler.sendMessage(msg);
						}
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
		};
	};
}
