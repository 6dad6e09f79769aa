/*
 * Plain Serializable holder for the string fields of one card load exchange, with a getter and
 * setter per field and no checks. RechargeInfo.writeRechargeRecord joins 16 of its values with
 * commas, and readNeedTransRecord splits them back by position, so only those fields survive that
 * round trip.
 */
package com.TalraVik.lyg.nfc;

import java.io.Serializable;

public class SecretReqData implements Serializable {
    /**
     * Fixed id that lets Java serialization accept objects written by builds with a compatible
     * class shape. Changing it makes earlier serialized objects unreadable.
     */
    private static final long serialVersionUID = -7647091744468856351L;
    /**
     * RechargeInfo stores each field at a fixed position: balanceAmount 0, transactionSeq 1,
     * transactionAmount 3, cardKey 4 and 11, cardKeyIndex 5, cardKeyVersion 6, posId 7,
     * posSequence 8, orderNo 9, cardNo 10, transactionDate 13, transactionTime 14, wStatus 15.
     * centerSeqNo is not stored, so a rebuilt object leaves it null.
     */
    private String  /**卡余额**/               balanceAmount,
                    /**卡交易序号**/             transactionSeq,
                    /**PSAM卡终端脱机交易序号**/    posSequence,
                    /**卡密钥分散索引**/           cardKeyIndex,
                    /**圈存密钥版本**/             cardKeyVersion,
                    /**PSAM卡号**/                 posId,
                    /**交易金额**/                 transactionAmount,
                    /**子域密钥版本号**/             cardKey,
                    /**小圈存时间**/
                    transactionTime,
                    /**小圈存日期**/
                    transactionDate,
                    /**写卡状态**/
                    wStatus,
            orderNo,

                    cardNo,

                    centerSeqNo;

    /**卡认证码**/
    private String cardAuthCode;
    /**交易数量**/
    private String count;
    /**卡版本号**/
    private String cardVerNo;
    /**ICC卡号**/
    private String icc;
    /**物理卡号**/
    private String csn;

    /**
     * tac is position 12 and icc is position 2 of the persisted record. cardAuthCode, count,
     * cardVerNo and csn are not stored there and come back null.
     */
    private String tac;
    // 卡类型
    private String cardKind;

    /**
     * forgiveAmount and cardKind are likewise not part of the persisted record.
     */
    private String forgiveAmount;

    public String getPosSequence() {
        return posSequence;
    }

    public void setPosSequence(String posSequence) {
        this.posSequence = posSequence;
    }

    public String getCardKeyIndex() {
        return cardKeyIndex;
    }

    public void setCardKeyIndex(String cardKeyIndex) {
        this.cardKeyIndex = cardKeyIndex;
    }

    public String getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(String balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public String getTransactionSeq() {
        return transactionSeq;
    }

    public void setTransactionSeq(String transactionSeq) {
        this.transactionSeq = transactionSeq;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public String getCardKey() {
        return cardKey;
    }

    /**
     * Called twice when a record is rebuilt, for positions 4 and 11; the later value is the one
     * kept.
     */
    public void setCardKey(String cardKey) {
        this.cardKey = cardKey;
    }

    public String getCardKeyVersion() {
        return cardKeyVersion;
    }

    public void setCardKeyVersion(String cardKeyVersion) {
        this.cardKeyVersion = cardKeyVersion;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardAuthCode() {
        return cardAuthCode;
    }

    public void setCardAuthCode(String cardAuthCode) {
        this.cardAuthCode = cardAuthCode;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCardVerNo() {
        return cardVerNo;
    }

    public void setCardVerNo(String cardVerNo) {
        this.cardVerNo = cardVerNo;
    }

    public String getIcc() {
        return icc;
    }

    public void setIcc(String icc) {
        this.icc = icc;
    }

    public String getCsn() {
        return csn;
    }

    public void setCsn(String csn) {
        this.csn = csn;
    }

    public String getTac() {
        return tac;
    }

    public void setTac(String tac) {
        this.tac = tac;
    }

    public String getwStatus() {
        return wStatus;
    }

    /**
     * wStatus is the last of the 16 positions. If it is empty, String.split drops it and the
     * record fails the 16-part check.
     */
    public void setwStatus(String wStatus) {
        this.wStatus = wStatus;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }

    public String getCenterSeqNo() {
        return centerSeqNo;
    }

    public void setCenterSeqNo(String centerSeqNo) {
        this.centerSeqNo = centerSeqNo;
    }

    public String getCardKind() {
        return cardKind;
    }

    public void setCardKind(String cardKind) {
        this.cardKind = cardKind;
    }

    public String getForgiveAmount() {
        return forgiveAmount;
    }

    public void setForgiveAmount(String forgiveAmount) {
        this.forgiveAmount = forgiveAmount;
    }
}
