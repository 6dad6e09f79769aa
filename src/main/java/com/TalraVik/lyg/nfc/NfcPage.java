package com.TalraVik.lyg.nfc;

import com.TalraVik.lyg.activity.NFCRechargeActivity;

/**
 * The screen a card read reports to: NfcManager hands it the Card it read, and it passes the card
 * on to the top-up screen.
 */
public class NfcPage {

    private final NFCRechargeActivity activity;

    public NfcPage(NFCRechargeActivity activity) {
        this.activity = activity;
    }

    /** Called on the thread that delivered the tag (the main thread) with what the read produced. */
    public void onCardRead(Card card) {
        activity.setCard(card);
    }
}
