package com.TalraVik.lyg.nfc;

/**
 * Names shared by the card readers and the top-up screens. Application keeps its properties by
 * PROP ordinal, so every value the screens and readers store or read has a constant here.
 */
public final class SPEC {

    private SPEC() {
    }

    /** Keys of Application properties. */
    public enum PROP {
        /** SPEC.APP of the reader that produced the application. */
        ID,
        /** Card serial from the public information file. */
        SERIAL,
        /** Card application version. */
        VERSION,
        /** Validity period, "YYYY.MM.DD - YYYY.MM.DD". */
        DATE,
        /** SPEC.CUR of the balance. */
        CURRENCY,
        /** Balance as shown, e.g. "12.50元". */
        BALANCE,
        /** Transaction log lines (String[]). */
        TRANSLOG,
        /** Time of the latest logged transaction. */
        LASTTIME,
        /** Card number (19 digits). */
        CARDID,
        /** Issuer/product code from the public information file. */
        CARDPRODUCTID,
        /** "CPU" or "M1". */
        CARDTYPE,
        /** Step of the top-up flow: STEP_QUERY, PAY_OK, STEP_RECHARGE_OK, ... or an error step. */
        STEP,
        /** Message for an error step. */
        EXCEPTION,
        /** Order number of a paid top-up. */
        ORDERNO,
        /** Amount of a paid top-up, as shown to the user. */
        MONEY,
    }

    /** Card applications a reader recognises. */
    public enum APP {
        /** The city card's CPU e-purse application. */
        TIANJINSELCPU,
    }

    /** Currencies of a balance. */
    public enum CUR {
        CNY,
    }
}
