package com.TalraVik.lyg.nfc;

import android.nfc.tech.IsoDep;

import java.io.IOException;

/**
 * ISO 7816-4 command/response units as the card readers use them. StdTag sends the commands
 * through an IsoDep; every answer ends with the two status bytes SW1 SW2, 90 00 meaning success.
 */
public class Iso7816 {

    /** SW1 SW2 of a command that completed normally. */
    public static final short SW_NO_ERROR = (short) 0x9000;

    /**
     * One answer of the card: the data bytes followed by SW1 SW2. An answer shorter than two
     * bytes has no status word; it is kept as 6F 00 (no precise diagnosis), so it never counts
     * as OK.
     */
    public static class Response {
        private final byte[] data;

        public Response(byte[] bytes) {
            data = (bytes == null || bytes.length < 2) ? new byte[]{0x6F, 0x00} : bytes;
        }

        public byte getSw1() {
            return data[data.length - 2];
        }

        public byte getSw2() {
            return data[data.length - 1];
        }

        /** Status word as an unsigned value, e.g. 0x9000. */
        public int getSw12() {
            return ((data[data.length - 2] & 0xFF) << 8) | (data[data.length - 1] & 0xFF);
        }

        public boolean isOkey() {
            return equalsSw12(SW_NO_ERROR);
        }

        public boolean equalsSw12(short val) {
            return getSw12() == (val & 0xFFFF);
        }

        /** Number of data bytes, status word excluded. */
        public int size() {
            return data.length - 2;
        }

        /** The data bytes without the status word. */
        public byte[] getBytes() {
            byte[] ret = new byte[size()];
            System.arraycopy(data, 0, ret, 0, ret.length);
            return ret;
        }
    }

    /**
     * A card reached through IsoDep. The commands are the ISO 7816-4 ones (SELECT, READ BINARY,
     * READ RECORD) and the PBOC e-purse ones (GET BALANCE, GET TRANSACTION PROVE).
     */
    public static class StdTag {
        private final IsoDep nfcTag;

        public StdTag(IsoDep tag) {
            nfcTag = tag;
        }

        public boolean isConnected() {
            return nfcTag.isConnected();
        }

        /** Opens the connection; a tag that is already connected stays as it is. */
        public void connect() throws IOException {
            if (!nfcTag.isConnected())
                nfcTag.connect();
        }

        public void close() throws IOException {
            nfcTag.close();
        }

        /** Sends an APDU as it is and returns the card's whole answer, SW1 SW2 included. */
        public byte[] ExecuteInstruction(byte[] cmd) throws IOException {
            return nfcTag.transceive(cmd);
        }

        /**
         * Sends a command and follows the ISO 7816 T=1 conventions: 61 xx asks for a GET RESPONSE
         * of xx bytes, 6C xx asks to repeat the command with Le = xx.
         */
        public Response transceive(byte[] cmd) throws IOException {
            byte[] rsp = nfcTag.transceive(cmd);
            Response r = new Response(rsp);
            if (r.size() == 0 && (r.getSw1() & 0xFF) == 0x6C && cmd.length >= 4) {
                byte[] again = new byte[cmd.length == 4 ? 5 : cmd.length];
                System.arraycopy(cmd, 0, again, 0, cmd.length);
                again[again.length - 1] = r.getSw2();
                r = new Response(nfcTag.transceive(again));
            }
            if (r.size() == 0 && (r.getSw1() & 0xFF) == 0x61) {
                byte[] getResponse = {0x00, (byte) 0xC0, 0x00, 0x00, r.getSw2()};
                r = new Response(nfcTag.transceive(getResponse));
            }
            return r;
        }

        /** SELECT by DF name (AID): 00 A4 04 00 Lc name 00. */
        public Response selectByName(byte... name) throws IOException {
            byte[] cmd = new byte[6 + name.length];
            cmd[0] = 0x00;
            cmd[1] = (byte) 0xA4;
            cmd[2] = 0x04;
            cmd[3] = 0x00;
            cmd[4] = (byte) name.length;
            System.arraycopy(name, 0, cmd, 5, name.length);
            cmd[cmd.length - 1] = 0x00;
            return transceive(cmd);
        }

        /** SELECT by file identifier: 00 A4 00 00 Lc id 00. */
        public Response selectByID(byte... id) throws IOException {
            byte[] cmd = new byte[6 + id.length];
            cmd[0] = 0x00;
            cmd[1] = (byte) 0xA4;
            cmd[2] = 0x00;
            cmd[3] = 0x00;
            cmd[4] = (byte) id.length;
            System.arraycopy(id, 0, cmd, 5, id.length);
            cmd[cmd.length - 1] = 0x00;
            return transceive(cmd);
        }

        /** READ BINARY of the whole transparent file with short file id sfi: 00 B0 (80|sfi) 00 00. */
        public Response readBinary(int sfi) throws IOException {
            byte[] cmd = {0x00, (byte) 0xB0, (byte) (0x80 | (sfi & 0x1F)), 0x00, 0x00};
            return transceive(cmd);
        }

        /**
         * READ RECORD of all records of file sfi, from record 1 to the last one in one answer:
         * 00 B2 01 (sfi<<3|5) 00.
         */
        public Response readRecord(int sfi) throws IOException {
            byte[] cmd = {0x00, (byte) 0xB2, 0x01, (byte) (((sfi & 0x1F) << 3) | 0x05), 0x00};
            return transceive(cmd);
        }

        /** READ RECORD of record number index of file sfi: 00 B2 index (sfi<<3|4) 00. */
        public Response readRecord(int sfi, int index) throws IOException {
            byte[] cmd = {0x00, (byte) 0xB2, (byte) index, (byte) (((sfi & 0x1F) << 3) | 0x04), 0x00};
            return transceive(cmd);
        }

        /**
         * PBOC GET BALANCE: 80 5C 00 P2 04, P2 02 for the electronic purse (isEP) and 01 for the
         * electronic deposit. The answer holds the balance in cents in 4 bytes.
         */
        public Response getBalance(boolean isEP) throws IOException {
            byte[] cmd = {(byte) 0x80, 0x5C, 0x00, (byte) (isEP ? 0x02 : 0x01), 0x04};
            return transceive(cmd);
        }

        /**
         * PBOC GET TRANSACTION PROVE for a load (transaction type 02) with the given 2-byte
         * online sequence number: 80 5A 00 02 02 seq 08. The answer holds MAC2 (4 bytes) and
         * TAC (4 bytes).
         */
        public Response getLoadTransactionProof(byte[] seq) throws IOException {
            byte[] cmd = {(byte) 0x80, 0x5A, 0x00, 0x02, 0x02, seq[0], seq[1], 0x08};
            return transceive(cmd);
        }
    }
}
