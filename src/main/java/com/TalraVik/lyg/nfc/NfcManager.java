package com.TalraVik.lyg.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.util.Log;

import java.io.IOException;

/**
 * The NFC side of a screen. While the screen is in front, every card held to the phone comes to it
 * as a new intent (foreground dispatch); readCard then reads the card through IsoDep with the
 * readers of StandardPboc and hands the result to an NfcPage.
 * <p>
 * The card is a device: the answers to the APDUs come from whatever IsoDep.get(tag) returns for
 * the intent's tag, so a host without NFC hardware supplies a card by giving the tag an IsoDep
 * that answers.
 */
public class NfcManager {

    private final Activity activity;
    private final NfcAdapter nfcAdapter;
    private final PendingIntent pendingIntent;

    public NfcManager(Activity activity) {
        this.activity = activity;
        nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        // FLAG_MUTABLE lets the system add the tag to the intent; SINGLE_TOP brings it to the
        // running screen through onNewIntent instead of starting a new one.
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE);
    }

    /** Call from the screen's onResume: cards seen from now on are sent to this screen. */
    public void onResume() {
        if (nfcAdapter == null || !nfcAdapter.isEnabled())
            return;
        try {
            nfcAdapter.enableForegroundDispatch(activity, pendingIntent, null, null);
        } catch (IllegalStateException e) {
            Log.i("NfcManager", "enableForegroundDispatch: " + e);
        }
    }

    /** Call from the screen's onPause. */
    public void onPause() {
        if (nfcAdapter == null)
            return;
        try {
            nfcAdapter.disableForegroundDispatch(activity);
        } catch (IllegalStateException e) {
            Log.i("NfcManager", "disableForegroundDispatch: " + e);
        }
    }

    /**
     * Reads the card whose tag the intent carries and reports the Card to page. An intent without
     * a tag (the screen opened from a menu) reads nothing and returns false. The tag is kept in
     * NFCUtils.tg, so a later write can reach the same card without a new tap. A tag without
     * ISO-DEP gives a Card with no application (unknown card); a read that fails half-way gives a
     * Card with a reading exception.
     */
    public boolean readCard(Intent intent, NfcPage page) {
        Tag tag = intent != null ? (Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG) : null;
        if (tag == null)
            return false;
        NFCUtils.tg = tag;

        Card card = new Card();
        IsoDep isoDep = IsoDep.get(tag);
        if (isoDep != null) {
            try {
                StandardPboc.readCard(isoDep, card);
            } catch (Exception e) {
                card.setReadingException(e);
                // StandardPboc.readCard leaves the connection open when it stops on an exception.
                try {
                    isoDep.close();
                } catch (IOException ignored) {
                }
            }
        }
        page.onCardRead(card);
        return true;
    }
}
