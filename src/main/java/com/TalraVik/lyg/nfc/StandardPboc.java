/*
 * Reads and recharges contactless CPU cards over IsoDep by trying reader classes listed in groups,
 * each a subclass created by reflection. The static readCard connects one Iso7816.StdTag and hands
 * it to each reader in turn. The HINT a reader returns decides what the next reader in the group
 * does: re-select the application first (RESETANDGONEXT), go straight to reading (GONEXT), or end
 * the group (STOP). The instance readCard selects the main application, reads the info file,
 * balance and transaction records, and turns them into properties of an Application added to the
 * Card. Recharging walks the groups the same way but resets before every reader.
 */
package com.TalraVik.lyg.nfc;

import android.nfc.tech.IsoDep;
import android.util.Log;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

public abstract class StandardPboc {

	/**
	 * Each inner array is one group walked in order. Classes are created with newInstance, so each
	 * needs an accessible no-argument constructor.
	 */
	private static Class<?>[][] readers = {{ TianJinSelCpu.class }};
	private static Class<?>[][] recharges = {{ TianJinSelCpu.class }};

	public static void readCard(IsoDep isoDep, Card card)
			throws InstantiationException, IllegalAccessException, IOException {

		Iso7816.StdTag tag = new Iso7816.StdTag(isoDep);
		Log.i("??##?+dsa", "@!" + isoDep.getTag().toString());
		tag.connect();
		for (Class<?>[] classes : readers) {
			// The hint is reset for each group but carries from one reader to the next inside it,
			// so after a GONEXT the next reader skips resetTag.
			HINT hint = HINT.RESETANDGONEXT;
			for (Class<?> r : classes) {
				StandardPboc reader = (StandardPboc) r.newInstance();

				switch (hint) {
				case RESETANDGONEXT:
					if (!reader.resetTag(tag)) {
						Application errApp = new Application();
						errApp.setProperty(SPEC.PROP.STEP, "QUERY_ERROR");
						errApp.setProperty(SPEC.PROP.CARDTYPE, "CPU");
						errApp.setProperty(SPEC.PROP.EXCEPTION, "此卡无法识别");
						card.addApplication(errApp);
						// if RESETANDGONEXT fail, then this group
						// can not execute this cpu;
						break;
					}
				// There is no break above, so a successful reset falls through and the same reader
				// reads the card.
				case GONEXT:
					hint = reader.readCard(tag, card);
				default:
					break;
				}
				// STOP ends only the current group; later groups still run with the same connected
				// tag.
				if (hint == HINT.STOP) {
					break;
				}
			}
		}

		tag.close();
	}

	/**
	 * 充值
	 * 
	 * @param isoDep
	 *            手机NFC对象
	 * @param card
	 *            卡片对象
	 * @param rechargeInfo
	 *            充值信息对象
	 * @return 0 表示充值成功 ，1 表示充值失败
	 */
	public static int rechargeCard(IsoDep isoDep, Card card,
			RechargeInfo rechargeInfo) {
		// Starts at 1 and becomes 0 once a reader's rechargeCard returns without throwing and
		// without recording an error, which it adds to the fresh card as an application.
		int isSuceess = 1;
		try {
			Iso7816.StdTag tag = new Iso7816.StdTag(isoDep);
			tag.connect();
			for (Class<?>[] classes : recharges) {
				HINT hint = HINT.RESETANDGONEXT;
				Log.i("NFC", "HINT hint = HINT.RESETANDGONEXT");
				for (Class<?> r : classes) {
					Log.i("NFC", "r.newInstanc");
					StandardPboc reader = (StandardPboc) r.newInstance();
					// hint is never reassigned here, so every reader in a group is reset and, if
					// that succeeds, asked to recharge; the last reader to get there decides
					// isSuceess.
					switch (hint) {
					case RESETANDGONEXT:
						if (!reader.resetTag(tag)) {
							Log.i("NFC", "resetTag");
							break;
						}
					case GONEXT:
						Log.i("NFC", "rechargeCard(tag, card,rechargeInfo1111)");

						reader.rechargeCard(tag, card, rechargeInfo);
						
						Log.i("NFC", "rechargeCard(tag, card,rechargeInfo2222)");

						isSuceess = card.isUnknownCard() ? 0 : 1;
						break;

					default:
						break;
					}

				} 
			}

			tag.close();

		} catch (Throwable e) {
			// on failure the result reached so far is returned
		}
		return isSuceess;

	}

	/**
	 * Success or status SW_APP_LOCKED both count as reachable, so a locked card still passes on to
	 * readCard, where TianJinSelCpu reports the lock.
	 */
	protected boolean resetTag(Iso7816.StdTag tag) throws IOException {
		Boolean rs = true;
		rs = Boolean.valueOf(rs);
		Iso7816.Response r = tag.selectByName(DFI_AID);
		if (r.isOkey() || r.equalsSw12(SW_APP_LOCKED))
			rs = true;
		else
			rs = false;
		return rs;
	}

	protected abstract SPEC.APP getApplicationId();

	protected byte[] getMainApplicationId() {
		return DFI_EP;
	}

	protected SPEC.CUR getCurrency() {
		return SPEC.CUR.CNY;
	}

	protected boolean selectMainApplication(Iso7816.StdTag tag)
			throws IOException {
		byte[] id = getMainApplicationId();
		// A two-byte id is selected as a file identifier and anything longer as a name; the
		// default DFI_EP has two bytes and goes through selectByID.
		Iso7816.Response r = id.length == 2 ? tag.selectByID(id) : tag
				.selectByName(id);
		return r.isOkey();
	}

	protected HINT readCard(Iso7816.StdTag tag, Card card) throws IOException {
		// GONEXT here lets the next reader in the group try without another reset.
		if (!selectMainApplication(tag))
			return HINT.GONEXT;

		// read info and balance
		Iso7816.Response info21 = tag.readBinary(SFI_EXTRA);
		Iso7816.Response balance = tag.getBalance(true);
		ArrayList<byte[]> logs = readLog24(tag, SFI_LOG);
		// generate content
		Application app = createApplication();
		parseBalance(app, balance);
		parseInfo21(app, info21, 4, true);
		parseLog24(app, logs);

		configApplication(app);
		card.addApplication(app);
		return HINT.STOP;
	}

	protected enum HINT {
		STOP, GONEXT, RESETANDGONEXT
	}

	protected void rechargeCard(Iso7816.StdTag tag, Card card,
			RechargeInfo rechargeInfo) throws IOException {

	}

	/**
	 * Adds up the first 4 bytes of each successful response of at least 4 bytes, as cents, and
	 * ignores the rest; with no usable response the balance shown is 0.00元.
	 */
	protected void parseBalance(Application dst, Iso7816.Response... balances) {
		double balance = 0;
		for (Iso7816.Response b : balances) {
			if (b.isOkey() && b.size() >= 4) {
				int v = Util.toInt(b.getBytes(), 0, 4);
				// Values outside ±1,000,000 have their top bit flipped by subtracting 0x80000000
				// in int arithmetic: a raw 0x80000064 becomes 100, shown as 1.00元.
				if (v > 1000000 || v < -1000000)
					v -= 0x80000000;
				balance += v;
			}
		}
		DecimalFormat df = new DecimalFormat("0.00");
		dst.setProperty(SPEC.PROP.BALANCE, df.format(balance / 100.0) + "元");
		dst.setProperty(SPEC.PROP.CARDTYPE, "CPU");
	}

	protected static final byte TRANS_CSU = 0x06;
	protected static final byte TRANS_CSU_CPX = 0x09;
	protected static final byte[] DFI_MF = { 0x3F, 0x00 };
	protected static final byte[] DFI_EP = { 0x10, 0x01 };
	protected static final byte[] DFN_PSE = { 0x31, 0x50, 0x41, 0x59, 0x2E,
			0x53, 0x59, 0x53, 0x2E, 0x44, 0x44, 0x46, 0x30, 0x31 };

	protected static final byte[] DFI_AID = { (byte) 0xA0, 0x00, 0x00, 0x06,
			0x32, 0x01, 0x01, 0x05 };

	private static final short SW_APP_LOCKED = 0x6283;

	protected static final byte[] DFN_PXX = { 0x50 };

	protected static final int SFI_EXTRA = 0x15;

	/**
	 * Sets the initial list size and the highest record number readLog24 requests one by one.
	 */
	protected static int MAX_LOG = 10;
	protected static int SFI_LOG = 0x18;

	protected void parseInfo21(Application dst, Iso7816.Response info21,
			int seriallen, boolean isBigEnd) {
		// Needs a successful read of at least 30 bytes, since indexes up to 27 are used; otherwise
		// nothing is set.
		if (info21.isOkey() && info21.size() >= 30) {
			byte data[] = info21.getBytes();
			// A length of 1 to 10 turns that many bytes of the serial field (bytes 10 to 19) into
			// a decimal printed as unsigned: with isBigEnd Util.toIntR starts at index 19,
			// otherwise the last seriallen bytes go to Util.toInt. Any other length shows all ten
			// bytes as hex.
			if (seriallen >= 1 && seriallen <= 10) {
				int v = isBigEnd ? Util.toIntR(data, 10 + 9, seriallen)
						: Util.toInt(data, 10 + 10 - seriallen, seriallen);
				dst.setProperty(SPEC.PROP.SERIAL,
						String.format("%d", v & 0xFFFFFFFFL));
			} else
				dst.setProperty(SPEC.PROP.SERIAL,
						Util.toHexString(data, 10, 10));

			if (data[9] != 0)
				dst.setProperty(SPEC.PROP.VERSION, String.valueOf(data[9]));

			// Bytes 20 to 23 and 24 to 27 are printed as hex digits, so bytes 0x12 0x34 0x56 0x78
			// read as 1234.56.78.
			dst.setProperty(
					SPEC.PROP.DATE,
					String.format("%02X%02X.%02X.%02X - %02X%02X.%02X.%02X",
							data[20], data[21], data[22], data[23], data[24],
							data[25], data[26], data[27]));
		}
	}

	protected boolean addLog24(Iso7816.Response log, ArrayList<byte[]> logs) {

		if (!log.isOkey())
			return false;

		byte l[] = log.getBytes();
		// Splits the response into 23-byte records and drops any shorter tail: 46 or 50 bytes give
		// two records, and fewer than 23 give none and false.
		int lmax = l.length - 23;
		if (lmax >= 0) {

			int n = 0;
			while (n <= lmax) {
				// Arguments are evaluated left to right, so each copy runs from the old n to n
				// plus 23.
				logs.add(Arrays.copyOfRange(l, n, n += 23));
			}
			return true;
		}

		return false;
	}

	protected ArrayList<byte[]> readLog24(Iso7816.StdTag tag, int sfi)
			throws IOException {
		ArrayList<byte[]> ret = new ArrayList<byte[]>(MAX_LOG);
		// A record read without a number is tried first and split if it succeeds. Otherwise
		// records 1 to MAX_LOG are read one at a time, stopping at the first that fails or is
		// shorter than 23 bytes.
		Iso7816.Response log = tag.readRecord(sfi);
		if (log.isOkey())
			addLog24(log, ret);
		else
			for (int i = 1; i <= MAX_LOG; ++i)
				if (!addLog24(tag.readRecord(sfi, i), ret))
					break;
		return ret;
	}

	protected void parseLog24(Application dst, ArrayList<byte[]>... logs) {
		ArrayList<String> data = new ArrayList<String>(MAX_LOG);
		String timeStamp = "";

		for (ArrayList<byte[]> log : logs) {
			if (log == null)
				continue;
			int i = 0;
			for (byte l[] : log) {
				// Each record holds the amount in bytes 5 to 8, a value shown in brackets when
				// positive in bytes 2 to 4, the type in byte 9 and the time as hex digits from
				// byte 16; records whose amount is zero or less are skipped.
				int cash = Util.toInt(l, 5, 4);
				if (cash <= 0)
					continue;

				// Only the first counted record of each list sets timeStamp, so with several lists
				// the last list's first record wins; its 14 hex digits are cut into date and time
				// parts.
				if (i++ == 0) {
					String t = Util.toHexString(l, 16, 7);
					timeStamp = t.substring(0, 4) + "年" + t.substring(4, 6)
							+ "月" + t.substring(6, 8) + "日 "
							+ t.substring(8, 10) + ":" + t.substring(10, 12)
							+ ":" + t.substring(12, 14);
				}

				String type = (l[9] == TRANS_CSU || l[9] == TRANS_CSU_CPX) ? "消费"
						: "充值";
				int after = Util.toInt(l, 2, 3);
				if (after > 0)
					data.add(String
							.format("%02X%02X年%02X月%02X日 %02X:%02X    %s%.2f元 [o:%.2f元]",
									l[16], l[17], l[18], l[19], l[20], l[21],
									type, cash / 100f, after / 100f));
				else
					data.add(String.format(
							"%02X%02X年%02X月%02X日 %02X:%02X    %s%.2f元", l[16],
							l[17], l[18], l[19], l[20], l[21], type,
							cash / 100f));
			}
		}
		if (!data.isEmpty())
			dst.setProperty(SPEC.PROP.TRANSLOG,
					data.toArray(new String[data.size()]));

		// LASTTIME is set even when no record qualified, and is then an empty string.
		dst.setProperty(SPEC.PROP.LASTTIME, timeStamp);
	}

	protected Application createApplication() {
		return new Application();
	}

	protected void configApplication(Application app) {
		app.setProperty(SPEC.PROP.ID, getApplicationId());
		app.setProperty(SPEC.PROP.CURRENCY, getCurrency());
	}

}
