/*
 * Reads and recharges one kind of CPU card within StandardPboc's group walk, reporting results as
 * Application properties STEP, CARDTYPE and EXCEPTION. Reading selects DFI_AID, reports a locked
 * card, and validates the public information file with checkCardInfo before reading balance and
 * transaction records. Recharging repeats the validation, takes the card ID from the same file,
 * calls RechargeApply and then checks network access. recoverRechargeSEP re-selects the
 * application, checks that the card number matches the recharge record, and fetches a load proof
 * for the next transaction sequence, storing its TAC in the RechargeInfo.
 */
package com.TalraVik.lyg.nfc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.TalraVik.lyg.MainApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class TianJinSelCpu extends StandardPboc {

	protected static final byte[] DFI_DF01 = { (byte) 0xDF, 0x01 };

	/**
	 * Hides the base class constant with the same bytes, so this class and resetTag select the
	 * same application.
	 */
	protected static final byte[] DFI_AID = { (byte) 0xA0, 0x00, 0x00, 0x06,
			0x32, 0x01, 0x01, 0x05 };

	private static final short SW_APP_LOCKED = 0x6283;

	private static final int SFI_CARD_INFO = 21;

	private static final int SFI_EXTRA_CNT = 5;

	/** 交易成功 */
	public static final short SUCCESS_LOAD_PROOF = 0;

	/** 卡号和充值的卡号对不上 */
	public static final short ERROR_CARDNO_IMPARITY = 8300;

	/** 重新选择应用时出错 */
	public static final short ERROR_AID_SELECT = 8301;

	/** 读取卡号时出错 */
	public static final short ERROR_READ_CARDNO = 8302;

	/** 获取充值证明时出错 */
	public static final short ERROR_GET_LOAD_PROOF = 8303;

	/** 获取充值证明时卡片无响应 */
	public static final short ERROR_PROOF_NO_RESPONSE = 8304;

	private String mac2;
	/** 中心流水号 */
	private String centerSeqNo;
	/** pos流水号 */
	private String posSequence;

	private int resultStorageCpU = 0;

	/** 错误 */
	private boolean isError = false;

	/** 交易日期 */
	private String transactionDate;

	/** 交易时间 */
	private String transactionTime;

	private boolean isCustomService = false;

	@Override
	protected SPEC.APP getApplicationId() {
		return SPEC.APP.TIANJINSELCPU;
	}

	@Override
	protected StandardPboc.HINT readCard(Iso7816.StdTag tag, Card card)
			throws IOException {
		// errApp carries either an error or, on success, the queried data; unlike the base
		// readCard, ID and currency are not set here.
		Application errApp = createApplication();
		Iso7816.Response selectDFI_AID = tag.selectByName(DFI_AID);
		if (!selectDFI_AID.isOkey()) {
			// SW_APP_LOCKED ends the group with STOP, while any other select failure returns
			// GONEXT so a later reader may try; both paths close the tag first.
			if (selectDFI_AID.equalsSw12(SW_APP_LOCKED)) {
				errApp.setProperty(SPEC.PROP.STEP, "QUERY_ERROR");
				errApp.setProperty(SPEC.PROP.CARDTYPE, "CPU");
				errApp.setProperty(SPEC.PROP.EXCEPTION, "卡片已被锁");
				card.addApplication(errApp);
				tag.close();
				return StandardPboc.HINT.STOP;
			}
			errApp.setProperty(SPEC.PROP.STEP, "QUERY_ERROR");
			errApp.setProperty(SPEC.PROP.CARDTYPE, "CPU");
			errApp.setProperty(SPEC.PROP.EXCEPTION, "判断锁卡指令执行失败");
			card.addApplication(errApp);
			tag.close();
			return StandardPboc.HINT.GONEXT;

		}
		Iso7816.Response info21 = tag.readBinary(SFI_EXTRA);
		Log.i("-*-*>>", tag.toString());
		// SFI_EXTRA is read here and again inside checkCardInfo. A failed read here returns GONEXT
		// without adding any application.
		if (info21.isOkey()) {
			int errCode = checkCardInfo(tag);
			if (errCode != 0) {
				errApp.setProperty(SPEC.PROP.STEP, "QUERY_ERROR");
				errApp.setProperty(SPEC.PROP.CARDTYPE, "CPU");
				// 398 and 399 share a message because both mean the file could not be read: an
				// IOException and a failed status respectively.
				switch (errCode) {

				case 398:
				case 399:
					errApp.setProperty(SPEC.PROP.EXCEPTION, "获取公共信息区数据异常");
					break;
				case 400:
					errApp.setProperty(SPEC.PROP.EXCEPTION, "公共信息区长度异常");
					break;
				case 401:
					errApp.setProperty(SPEC.PROP.EXCEPTION, "发卡机构不匹配");
					break;
				case 402:
					errApp.setProperty(SPEC.PROP.EXCEPTION, "卡片应用版本号-未启用");
					break;
				case 403:
					errApp.setProperty(SPEC.PROP.EXCEPTION, "卡片应用版本号-未知");
					break;
				default:
					errApp.setProperty(SPEC.PROP.EXCEPTION, "卡片返回信息错误");
					break;
				}
				card.addApplication(errApp);
				tag.close();
				return StandardPboc.HINT.STOP;
			}

			Iso7816.Response balance = tag.getBalance(true);
			ArrayList<byte[]> logs = readLog24(tag, SFI_LOG);

			parseCardInfo2(errApp, info21);
			parseBalance(errApp, balance);
			parseLog24(errApp, logs);
			errApp.setProperty(SPEC.PROP.STEP, "STEP_QUERY");
			errApp.setProperty(SPEC.PROP.CARDTYPE, "CPU");
			card.addApplication(errApp);

			return StandardPboc.HINT.STOP;
		} else {

			return StandardPboc.HINT.GONEXT;
		}

	}

	/**
	 * Card ID is the 20 hex digits of bytes 10 to 19 minus the first digit, leaving 19 characters.
	 * Product ID is bytes 0 to 7 as 16 hex digits.
	 */
	private void parseCardInfo2(Application dst, Iso7816.Response info21) {
		if (info21.isOkey() && info21.size() >= 30) {
			byte data[] = info21.getBytes();

			String cardId = Util.toHexString(data, 10, 10).substring(1, 20);

			dst.setProperty(SPEC.PROP.CARDID, cardId);

			String cardProductId = Util.toHexString(data, 0, 8);

			dst.setProperty(SPEC.PROP.CARDPRODUCTID, cardProductId);

		}
	}

	/**
	 * 检查 天津市民卡
	 * 
	 * @param tag
	 * @return 如果返回值0表示校验成功没有啥异常，否则，返回的值 就是具体的异常编码
	 */
	public static int checkCardInfo(Iso7816.StdTag tag) {
		byte[] FINACIALORG = { 0x01, 0x47, 0x30, 0x70, (byte) 0xFF,
				(byte) 0xFF, (byte) 0xFF, (byte) 0xFF };
		// Returns 0 only when the read succeeds, has at least 30 bytes, starts with FINACIALORG
		// and byte 9 is 1. Otherwise: 399 failed read, 400 too short, 401 other first bytes, 402
		// version 0, 403 any other version, 398 an IOException.
		try {
			Iso7816.Response info21 = tag.readBinary(SFI_EXTRA);
			if (!info21.isOkey()) {
				return 399;
			}

			if (info21.isOkey() && info21.size() >= 30) {
				byte data[] = info21.getBytes();
				// 发卡
				if (!Arrays.equals(Util.subBytes(data, 0, 8), FINACIALORG)) {
					return 401;
				}
				// 卡片应用版本号 (09) 1-启用,0-未启用,其它-未知
				byte version = data[9];
				if (version != 1) {
					if (version == 0) {
						return 402;
					} else {
						return 403;
					}
				}
				return 0;

			} else {
				return 400;
			}
		} catch (IOException e) {
			return 398;
		}

	}

	/**
	 * 检查网络是否连通
	 * 
	 * @return 0 网络正常 1 网络不通
	 */
	private int isNetsOK() {
		int isNetsOK = 0;
		ConnectivityManager manager = (ConnectivityManager) MainApplication
				.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Returns 1 only when mobile data is absent or disconnected and Wi-Fi is disconnected;
		// either connection gives 0.
		if ((gprs == null || !gprs.isConnected()) && !wifi.isConnected()) {
			isNetsOK = 1;
		}

		return isNetsOK;
	}

	/**
	 * Every handled path returns normally. A failure adds an application with its error step, so
	 * the static rechargeCard reports 1. Exceptions inside the try are recorded as STEP_ERROR.
	 */
	@Override
	protected void rechargeCard(Iso7816.StdTag tag, Card card,
			RechargeInfo rechargeInfo) throws IOException {
		isError = false;
		Application application = createApplication();
		application.setProperty(SPEC.PROP.CARDTYPE, "CPU");

		try {
			int errCode = checkCardInfo(tag);
			// The same codes map to the same messages as in readCard, but with STEP
			// RECHARGE_ERROR.
			if (errCode != 0) {
				application.setProperty(SPEC.PROP.STEP, "RECHARGE_ERROR");
				switch (errCode) {

				case 398:
				case 399:
					application.setProperty(SPEC.PROP.EXCEPTION, "获取公共信息区数据异常");
					break;
				case 400:
					application.setProperty(SPEC.PROP.EXCEPTION, "公共信息区长度异常");
					break;
				case 401:
					application.setProperty(SPEC.PROP.EXCEPTION, "发卡机构不匹配");
					break;
				case 402:
					application.setProperty(SPEC.PROP.EXCEPTION, "卡片应用版本号-未启用");
					break;
				case 403:
					application.setProperty(SPEC.PROP.EXCEPTION, "卡片应用版本号-未知");
					break;
				default:
					application.setProperty(SPEC.PROP.EXCEPTION, "卡片返回信息错误");
					break;
				}
				card.addApplication(application);
				tag.close();
				return;
			}

			Iso7816.Response info21 = tag.readBinary(SFI_EXTRA);
			if (info21.isOkey()) {
				String orgNo = rechargeInfo.getOrderNO();
				String cardId = Util.toHexString(info21.getBytes(), 10, 10)
						.substring(1, 20);
				// RechargeApply gets the 19-character card ID and the order number before the
				// network check, so it runs even when the check then reports no connection.
				RechargeApply(tag, cardId, orgNo);
				if (isNetsOK() != 0) {
					application.setProperty(SPEC.PROP.STEP, "RECHARGE_ERROR");
					application.setProperty(SPEC.PROP.EXCEPTION, "网络无法连接，请检查网络");
					card.addApplication(application);
					return;
				}
			} else {
				application.setProperty(SPEC.PROP.STEP, "STEP_ERROR");
				card.addApplication(application);
				return;
			}
		} catch (Exception e) {
			application.setProperty(SPEC.PROP.STEP, "STEP_ERROR");
			card.addApplication(application);
		}

	}

	/**
	 * Returns SUCCESS_LOAD_PROOF or one of the ERROR_ codes. An IOException from the select or the
	 * card-number read propagates, as does a NumberFormatException for a sequence that isn't hex.
	 */
	public int recoverRechargeSEP(Iso7816.StdTag tag, RechargeInfo rechargeInfo)
			throws IOException {

		Iso7816.Response chooseAid = tag.selectByName(DFI_AID);
		if (!chooseAid.isOkey()) {
			return ERROR_AID_SELECT;
		}

		// 读取卡号，判断是否是同一卡号
		StringBuilder cardIdBuffer = new StringBuilder();
		int cardIdCode = getCardNo(tag, cardIdBuffer);
		if (cardIdCode != 0) {
			return ERROR_READ_CARDNO;
		}

		String cardNo = rechargeInfo.getCardNO();

		if (!cardNo.equals(cardIdBuffer.toString())) {
			return ERROR_CARDNO_IMPARITY;
		}

		// 流水号+1
		String seq = rechargeInfo.getTxnSequence();

		// The stored sequence is hex. Adding one and casting to short keeps the low 16 bits, so
		// 0009 becomes 0x000A and FFFF wraps to 0x0000.
		int lSq = Integer.parseInt(seq, 16);
		lSq = lSq + 1;

		byte[] lSqByte = Util.shortToBytes2((short) lSq);

		// 获取充值证明
		Iso7816.Response loadProof = null;
		try {
			loadProof = tag.getLoadTransactionProof(lSqByte);
			boolean ok = loadProof.isOkey();
			if (!ok) {
				return ERROR_GET_LOAD_PROOF;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return ERROR_PROOF_NO_RESPONSE;
		}

		// The TAC is bytes 4 to 7 of the proof response, written as 8 hex digits.
		rechargeInfo.setTAC(Util.toHexString(loadProof.getBytes(), 4, 4));

		return SUCCESS_LOAD_PROOF;
	}

	/**
	 * 获取卡号
	 * 
	 * @param tag
	 *            NFC tag对象
	 * @param cardIdBuffer
	 *            缓冲区
	 * @return 返回码，0 成功，其他 是失败
	 * @throws IOException
	 */
	private int getCardNo(Iso7816.StdTag tag, StringBuilder cardIdBuffer)
			throws IOException {

		// Returns 0 and appends the 19-character ID on success. Otherwise it returns the status
		// word of the failed read and leaves the buffer untouched.
		int infoCode = 0;

		Iso7816.Response info21 = tag.readBinary(SFI_EXTRA);
		if (info21.isOkey()) {
			String cardId = Util.toHexString(info21.getBytes(), 10, 10)
					.substring(1, 20);

			cardIdBuffer.append(cardId);
		} else {
			infoCode = info21.getSw12();
		}
		return infoCode;
	}

	/**
	 * On success stores the balance in rs[0], with the same top-bit adjustment as parseBalance,
	 * and returns 0. 1000 means a failed response and 1001 an IOException; rs is then left as it
	 * was. rs needs at least one element.
	 */
	protected int getCardBefBalance(Iso7816.StdTag tag, Integer[] rs) {
		int ret = 0;
		int set = 1000;
		try {

			Iso7816.Response balance = tag.getBalance(true);

			if (balance.isOkey()) {
				int v = Util.toInt(balance.getBytes(), 0, 4);
				if (v > 1000000 || v < -1000000)
					v -= 0x80000000;
				rs[0] = v;
			} else {
				ret = set;
			}

		} catch (IOException e) {
			ret = 1001;
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 圈存发请求
	 * 
	 * @param tag
	 * @param cardnosInfoPlat
	 * @param outTradeNO
	 */
	public void RechargeApply(Iso7816.StdTag tag, String cardnosInfoPlat,
			String outTradeNO) {
	}

	/**
	 * Connects, sends the hex string as one raw command and closes the tag afterwards. response
	 * stays null if the connect or the command throws.
	 */
	private String stringTo(Iso7816.StdTag tag, String str1Str) {
		
		byte[] response = null;
		
		try {
			tag.connect();
			response = tag.ExecuteInstruction(Util.HexStringToByte(str1Str));
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			tag.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.i(">>??>>", "$$$$"+(response == null));
		return Util.toHexString(response);
	}

	private int parseInitForLoad(RechargeInfo rechargeInfo,
			Iso7816.Response loadTransactionInit) {
		return 0;
	}

}
