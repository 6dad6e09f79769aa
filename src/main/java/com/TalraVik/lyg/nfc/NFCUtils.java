package com.TalraVik.lyg.nfc;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.util.Log;

import java.io.IOException;

/**
 * One connection to the city card for the write (top-up) steps, plus the card-number display
 * helpers. The steps run on the connection opened by connect() until closed(): the server hands
 * out APDUs, stringTo runs each one on the card and returns the card's answer as hex.
 */
public class NFCUtils {

    /**
     * The tag of the latest card read. NFCRechargeActivity writes to it after payment when no new
     * tag comes with the intent; it clears it when leaving the pay-ok step.
     */
    public static Tag tg;

    private final Iso7816.StdTag tag;

    public NFCUtils(IsoDep isoDep) {
        tag = isoDep != null ? new Iso7816.StdTag(isoDep) : null;
    }

    /** Opens the connection. A card that has left the field stays unconnected; resetTag then fails. */
    public void connect() {
        if (tag == null)
            return;
        try {
            tag.connect();
        } catch (IOException e) {
            Log.i("NFCUtils", "connect: " + e);
        }
    }

    /**
     * Selects the card's top-up application again. False when the card is not connected or
     * refuses the selection.
     */
    public boolean resetTag() throws IOException {
        if (tag == null || !tag.isConnected())
            return false;
        return new TianJinSelCpu().resetTag(tag);
    }

    /** 0 when the card's public information fits this issuer, else the error code (398 to 403). */
    public int checkCardInfo() {
        if (tag == null)
            return 398;
        return TianJinSelCpu.checkCardInfo(tag);
    }

    /**
     * The card number, derived like the readers do: the hex of bytes 10 to 19 of the public
     * information file without its first digit. Null when the card does not answer.
     */
    public String getCardNo() {
        if (tag == null)
            return null;
        try {
            Iso7816.Response info21 = tag.readBinary(StandardPboc.SFI_EXTRA);
            if (info21.isOkey() && info21.size() >= 20)
                return Util.toHexString(info21.getBytes(), 10, 10).substring(1, 20);
        } catch (IOException e) {
            Log.i("NFCUtils", "getCardNo: " + e);
        }
        return null;
    }

    /**
     * Runs one APDU given as hex on the card and returns the whole answer (data and status word)
     * as hex. "" when the card did not answer or the APDU is not hex.
     */
    public String stringTo(String apdu) {
        if (tag == null)
            return "";
        try {
            return Util.toHexString(tag.ExecuteInstruction(Util.HexStringToByte(apdu)));
        } catch (IOException | IllegalArgumentException e) {
            Log.i("NFCUtils", "stringTo " + apdu + ": " + e);
            return "";
        }
    }

    /** Closes the connection; a card already gone is not an error here. */
    public void closed() {
        if (tag == null)
            return;
        try {
            tag.close();
        } catch (IOException e) {
            Log.i("NFCUtils", "close: " + e);
        }
    }

    /** The card number without any whitespace; "" for null. */
    public static String removeAllSpace(String str) {
        if (str == null)
            return "";
        return str.replaceAll("\\s", "");
    }

    /**
     * The card number in groups of four digits separated by one space, e.g.
     * "3104730000001234567" becomes "3104 7300 0000 1234 567". removeAllSpace gives the number
     * back.
     */
    public static String AddSpace(String cardNo) {
        String s = removeAllSpace(cardNo);
        StringBuilder sb = new StringBuilder(s.length() + s.length() / 4);
        for (int i = 0; i < s.length(); i++) {
            if (i > 0 && i % 4 == 0)
                sb.append(' ');
            sb.append(s.charAt(i));
        }
        return sb.toString();
    }
}
