/*
 * Keeps a per-account list of card recharge records in the cloud preferences file, and also models
 * one recharge in progress. Each record is a string "card,order,status" stored under
 * NFC_RECHARGE_RECORD0..N-1, and N is held under NFC_RECHARGE_RECORD_NUM. writeRechargeRecord
 * appends or updates records, readNeedTransRecord lists the ones with a given status, and
 * deleteRechargeRecord removes one by order number. For statuses "1" and "2", writeRechargeRecord
 * also stores a 16-field SecretReqData value under the record string itself, and
 * readNeedTransRecord later rebuilds it from there. The instance side holds the amounts, tags,
 * MACs and card replies of a single transaction.
 */
package com.TalraVik.lyg.nfc;

import android.nfc.Tag;
import android.util.Log;

import com.TalraVik.lyg.MainApplication;

import java.util.ArrayList;
import java.util.List;

public class RechargeInfo {
    /**
     * Base key for record slots: slot i is this text plus i, e.g. NFC_RECHARGE_RECORD0.
     * SharePreferencesUtils.saveCloud also prefixes the stored mobile value, so each account keeps
     * its own list.
     */
    public final static String NFC_RECHARGE_RECORD      = "NFC_RECHARGE_RECORD";

    /**
     * Key for the slot count, stored as a decimal string. A missing, empty or "0" value means no
     * records, and slots at or past this count are never read.
     */
    public final static String NFC_RECHARGE_RECORD_NUM  = "NFC_RECHARGE_RECORD_NUM";

    /**
     * Adds or updates the record for rechargeInfo according to its status. Statuses other than
     * "0", "1", "2" and "3" write nothing. A null status throws NullPointerException, and a
     * non-numeric stored count throws NumberFormatException from new Integer.
     */
    public static void writeRechargeRecord(RechargeInfo rechargeInfo, SecretReqData secretReqData) throws Exception{
        String CardNoByStatus = null;
        int iRecordNum=0;
        boolean sNew=true;

        String recordNum = SharePreferencesUtils.readCloud(MainApplication.getAppContext(),NFC_RECHARGE_RECORD_NUM);
        // readCloud gives an empty string for a missing key, so the empty and "0" tests cover the
        // no-records case.
        if(recordNum==null || SharePreferencesUtils.readCloud(MainApplication.getAppContext(),NFC_RECHARGE_RECORD_NUM).compareToIgnoreCase("")==0 || SharePreferencesUtils.readCloud(MainApplication.getAppContext(),NFC_RECHARGE_RECORD_NUM).compareToIgnoreCase("0")==0 )
        {
            iRecordNum=0;
        }
        else
        {
            iRecordNum = new Integer(SharePreferencesUtils.readCloud(MainApplication.getAppContext(),NFC_RECHARGE_RECORD_NUM));
        }

        //待卡片读取前写卡号冲正记录,要判断是否有了,

        if(rechargeInfo.getStatus().compareToIgnoreCase("0")==0)//等待读取
        {

            // Status "0": looks for an existing record with the same order number
            // (case-insensitive), ignoring card number and status. Slots that do not split into
            // exactly three parts are skipped.
            for(int i=0;i<iRecordNum;i++)
            {
                CardNoByStatus = SharePreferencesUtils.readCloud(MainApplication.getAppContext(), NFC_RECHARGE_RECORD + i);
                Log.i("readNeedNfcRecord", CardNoByStatus);

                String[] strRecord = CardNoByStatus.split(",");
                if(3==strRecord.length )
                {
                    if(strRecord[1].compareToIgnoreCase(rechargeInfo.orderNO) == 0)
                    {
                        sNew=false;
                        //已经记录了暂时先不回调
                        break;
                    }
                }
            }
            // Appends only when no match was found. Example: count "2" becomes "3" and slot 2
            // receives "card,order,0". The new count is saved first, so the new slot index is
            // iRecordNum-1.
            if(sNew)
            {
                iRecordNum++;
                Log.i("writeRechargeRecord", "NFC_RECHARGE_RECORD_NUM : " + String.valueOf(iRecordNum));
                SharePreferencesUtils.saveCloud(MainApplication.getAppContext(), NFC_RECHARGE_RECORD_NUM, String.valueOf(iRecordNum));
                Log.i("writeRechargeRecord", NFC_RECHARGE_RECORD + (iRecordNum-1) + " : " + rechargeInfo.getCardNO() + "," + rechargeInfo.getOrderNO() + "," + rechargeInfo.getStatus());

                SharePreferencesUtils.saveCloud(MainApplication.getAppContext(), NFC_RECHARGE_RECORD + (iRecordNum-1), rechargeInfo.getCardNO() + "," + rechargeInfo.getOrderNO() + "," + rechargeInfo.getStatus());
            }

        }
        else if(rechargeInfo.getStatus().compareToIgnoreCase("2")==0 || rechargeInfo.getStatus().compareToIgnoreCase("3")==0 || rechargeInfo.getStatus().compareToIgnoreCase("1")==0)
        {
            //能找到对应的订单号那么直接修改状态，如果找不到对应的记录那么将订单号以及状态，等待联网获取结果写入记录末尾，并且完成卡片充值后value写入修改后的记录中
            boolean sHave = false;
            // Statuses "1", "2" and "3": the first record whose card and order both match is
            // rewritten in place with the new status. The comparison is case-insensitive.
            for(int i=0;i<iRecordNum;i++)
            {
                CardNoByStatus = SharePreferencesUtils.readCloud(MainApplication.getAppContext(), NFC_RECHARGE_RECORD + i);
                Log.i("readNeedNfcRecord", CardNoByStatus);

                String[] strRecord = CardNoByStatus.split(",");
                if(3==strRecord.length )
                {
                    if(strRecord[0].compareToIgnoreCase(rechargeInfo.cardNO) == 0)
                    {
                        if(strRecord[1].compareToIgnoreCase(rechargeInfo.orderNO) == 0)
                        {
                            sHave=true;
                            Log.i("writeRechargeRecord", NFC_RECHARGE_RECORD + iRecordNum + " : " + rechargeInfo.getCardNO() + "," + rechargeInfo.getOrderNO() + "," + rechargeInfo.getStatus());
                            SharePreferencesUtils.saveCloud(MainApplication.getAppContext(), NFC_RECHARGE_RECORD + (i), rechargeInfo.getCardNO() + "," + rechargeInfo.getOrderNO() + "," + rechargeInfo.getStatus());
                            break;
                        }
                    }
                }
            }

            // With no matching record, the entry is appended exactly as in the "0" branch, so a
            // status update can also create a record.
            if(sHave == false)
            {
                iRecordNum++;
                Log.i("writeRechargeRecord", "NFC_RECHARGE_RECORD_NUM : " + String.valueOf(iRecordNum));
                SharePreferencesUtils.saveCloud(MainApplication.getAppContext(), NFC_RECHARGE_RECORD_NUM, String.valueOf(iRecordNum));
                Log.i("writeRechargeRecord", NFC_RECHARGE_RECORD + (iRecordNum-1) + " : " + rechargeInfo.getCardNO() + "," + rechargeInfo.getOrderNO() + "," + rechargeInfo.getStatus());

                SharePreferencesUtils.saveCloud(MainApplication.getAppContext(), NFC_RECHARGE_RECORD + (iRecordNum-1), rechargeInfo.getCardNO() + "," + rechargeInfo.getOrderNO() + "," + rechargeInfo.getStatus());
            }

            // For statuses "1" and "2" with data given, the 16 SecretReqData fields are stored
            // under a key equal to the record string, e.g. "C1,O1,2". readNeedTransRecord finds
            // this value only while the record still carries that same status, because the status
            // is part of the key.
            if(secretReqData!=null && (rechargeInfo.getStatus().compareToIgnoreCase("1")==0 || rechargeInfo.getStatus().compareToIgnoreCase("2")==0) )//圈存判断，卡未上次业务和补登不需要有卡片回调,消费的时候需要写回调参数，例如需要联网做消费文件这个时间就很长
            {
                // This field order is the contract with readNeedTransRecord, which reads by
                // position. getCardKey is written at positions 4 and 11, and null fields become
                // the text "null". A value containing a comma would shift every later position and
                // fail the 16-part check on read.
                String cardKey = secretReqData.getBalanceAmount()+","+
                                    secretReqData.getTransactionSeq()+","+
                                    secretReqData.getIcc()+","+
                                    secretReqData.getTransactionAmount()+","+
                                    secretReqData.getCardKey()+","+
                                    secretReqData.getCardKeyIndex()+","+
                                    secretReqData.getCardKeyVersion()+","+
                                    secretReqData.getPosId()+","+
                                    secretReqData.getPosSequence()+","+
                                    secretReqData.getOrderNo()+","+
                                    secretReqData.getCardNo()+","+
                                    secretReqData.getCardKey() + ","+
                                    secretReqData.getTac() + ","+
                                    secretReqData.getTransactionDate() + ","+
                                    secretReqData.getTransactionTime() + ","+
                                    secretReqData.getwStatus();

                Log.i("writeRechargeRecord", rechargeInfo.getCardNO() + "," + rechargeInfo.getOrderNO() + "," + rechargeInfo.getStatus());

                SharePreferencesUtils.saveCloud(MainApplication.getAppContext(), rechargeInfo.getCardNO() + "," + rechargeInfo.getOrderNO() + "," + rechargeInfo.getStatus(), cardKey);
            }
        }
    }

    //返回指定再记录状态下的有记录的圈存记录列表
    public static List<SecretReqData> readNeedTransRecord(String strStatus) throws Exception
    {
        // Returns a rebuilt SecretReqData for each record whose status equals strStatus
        // (case-insensitive), in slot order. Returns an empty list when no count is stored.
        int iRecordNum=0;
        List<SecretReqData> listNeedRecrodData = new ArrayList<SecretReqData>();


        String recordNum = SharePreferencesUtils.readCloud(MainApplication.getAppContext(),NFC_RECHARGE_RECORD_NUM);
        if(recordNum!=null && SharePreferencesUtils.readCloud(MainApplication.getAppContext(),NFC_RECHARGE_RECORD_NUM).compareToIgnoreCase("")!=0 && SharePreferencesUtils.readCloud(MainApplication.getAppContext(),NFC_RECHARGE_RECORD_NUM).compareToIgnoreCase("0")!=0 )
        {
            iRecordNum = new Integer(SharePreferencesUtils.readCloud(MainApplication.getAppContext(),NFC_RECHARGE_RECORD_NUM)).intValue();
        }

        // Any slot that does not split into three parts aborts the whole read with an exception,
        // unlike writeRechargeRecord, which skips such slots.
        for(int i=0;i<iRecordNum;i++)
        {
            String CardNoByStatus = SharePreferencesUtils.readCloud(MainApplication.getAppContext(), NFC_RECHARGE_RECORD + i);
            Log.i("readNeedTransRecord", CardNoByStatus);

            String[] strRecord = CardNoByStatus.split(",");
            if(3==strRecord.length )
            {
                if(strRecord[2].compareToIgnoreCase(strStatus)==0)//判断记录状态是否需要
                {
                    //读出订单号对应的SecretReqData数据填充到listNeedRecrodData中
                    CardNoByStatus = SharePreferencesUtils.readCloud(MainApplication.getAppContext(), CardNoByStatus);


                    // A matching record whose data key is missing reads as "", which splits into
                    // one part and throws. String.split also drops trailing empty strings, so an
                    // empty last field gives fewer than 16 parts.
                    String[] strSecretReqData = CardNoByStatus.split(",");
                    if(16==strSecretReqData.length )
                    {
                        SecretReqData  secretreqdata = new SecretReqData();

                        secretreqdata.setBalanceAmount(strSecretReqData[0]);
                        secretreqdata.setTransactionSeq(strSecretReqData[1]);
                        secretreqdata.setIcc(strSecretReqData[2]);
                        secretreqdata.setTransactionAmount(strSecretReqData[3]);
                        secretreqdata.setCardKey(strSecretReqData[4]);
                        secretreqdata.setCardKeyIndex(strSecretReqData[5]);
                        secretreqdata.setCardKeyVersion(strSecretReqData[6]);
                        secretreqdata.setPosId(strSecretReqData[7]);
                        secretreqdata.setPosSequence(strSecretReqData[8]);
                        secretreqdata.setOrderNo(strSecretReqData[9]);
                        secretreqdata.setCardNo(strSecretReqData[10]);
                        // Position 11 repeats cardKey, so this second call sets the value that
                        // remains.
                        secretreqdata.setCardKey(strSecretReqData[11]);
                        secretreqdata.setTac(strSecretReqData[12]);
                        secretreqdata.setTransactionDate(strSecretReqData[13]);
                        secretreqdata.setTransactionTime(strSecretReqData[14]);
                        secretreqdata.setwStatus(strSecretReqData[15]);

                        listNeedRecrodData.add(secretreqdata);
                    }
                    else
                    {
                        throw new Exception("本地充值记录读取失败2");
                    }
                }
            }
            else
            {
                throw new Exception("本地充值记录读取失败1");
            }
        }


        return listNeedRecrodData;
    }

    //删除指定订单号的充值记录，返回0成功，1无记录，2无此记录
    public static int deleteRechargeRecord(String CardNO) throws Exception
    {
        // Removes the first record whose second field, the order number slot, equals CardNO
        // case-insensitively.
        int iRecordNum=0;


        if( SharePreferencesUtils.readCloud(MainApplication.getAppContext(),NFC_RECHARGE_RECORD_NUM)==null || SharePreferencesUtils.readCloud(MainApplication.getAppContext(),NFC_RECHARGE_RECORD_NUM).compareToIgnoreCase("")==0 || SharePreferencesUtils.readCloud(MainApplication.getAppContext(),NFC_RECHARGE_RECORD_NUM).compareToIgnoreCase("0")==0 )
        {
            return 1;//无记录
        }
        iRecordNum = new Integer(SharePreferencesUtils.readCloud(MainApplication.getAppContext(),NFC_RECHARGE_RECORD_NUM)).intValue();


        // A slot that does not split into three parts throws before any later slot is checked.
        for(int i=0;i<iRecordNum;i++)
        {
            String CardNoByStatus = SharePreferencesUtils.readCloud(MainApplication.getAppContext(), NFC_RECHARGE_RECORD + i);

            String[] strRecord = CardNoByStatus.split(",");
            if(3==strRecord.length )
            {
                if(strRecord[1].compareToIgnoreCase(CardNO)==0)//判断订单号是否匹配
                {
                    //清除该记录对应的卡片回调数据
                    CardNoByStatus = SharePreferencesUtils.readCloud(MainApplication.getAppContext(), NFC_RECHARGE_RECORD + i);
                    // The record string is also the key of its stored SecretReqData value; that
                    // value is overwritten with "" rather than removed.
                    SharePreferencesUtils.saveCloud(MainApplication.getAppContext(),CardNoByStatus,"");

                    // Removal moves the last record into the freed slot, so record order is not
                    // kept. Example: with count 3, deleting slot 0 copies slot 2 into slot 0 and
                    // the count becomes 2. The old last slot keeps its text but now lies past the
                    // count.
                    if(i==iRecordNum-1)
                    {
                        SharePreferencesUtils.saveCloud(MainApplication.getAppContext(), NFC_RECHARGE_RECORD + i,  "");
                    }
                    else
                    {
                        //用最后一条记录填补被删除的位置
                        String strEND = SharePreferencesUtils.readCloud(MainApplication.getAppContext(), NFC_RECHARGE_RECORD + (iRecordNum-1));
                        SharePreferencesUtils.saveCloud(MainApplication.getAppContext(), NFC_RECHARGE_RECORD + i,  strEND);
                    }
                    SharePreferencesUtils.saveCloud(MainApplication.getAppContext(), NFC_RECHARGE_RECORD_NUM , String.valueOf(iRecordNum-1));

                    return 0;
                }
            }
            else
            {
                throw new Exception("本地充值记录读取失败3");
            }
        }

        return 2;//无此记录
    }


    /**
     * Stores the amount and terminal tag as given, without the integer checks that the setters
     * apply. keyTag starts at "01".
     */
    public RechargeInfo(String txnAmt, String terminalTAG){
        this.txnAmt = txnAmt;
        this.terminalTAG = terminalTAG;
        this.keyTag = "01";//传01去卡片
    }

    /**
     * Builds the card, order and status triple that writeRechargeRecord persists.
     */
    public RechargeInfo(String CardNO, String OrderNO, String Status){
        this.cardNO = CardNO;
        this.orderNO = OrderNO;
        this.status = Status;

    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrderNO() {
        return orderNO;
    }

    public void setOrderNO(String orderNO) {
        this.orderNO = orderNO;
    }

    public String getCardNO() {
        return cardNO;
    }

    public void setCardNO(String cardNO) {
        this.cardNO = cardNO;
    }

    /**
     * State of one transaction. The static methods read only cardNO, orderNO and status, and this
     * class persists no other field.
     */
    private Tag nfcTag;
    private String orderNO;
    private String cardNO;
    private String txnAmt;//充值或扣费的金额
    private String terminalTAG;//终端机标记
    private String keyTag;//默认01，传给卡片去计算MAC1
    private String MAC1;//从卡处获得
    private String MAC2;//从卡处获得
    private String cardRandom;//一串hex的随机数
    private String TAC;//卡返回的TAC
    private String status;//记录的状态
    private String befTxnAmt;//充值前的余额
    private String txnSequence;//充值序号
    private String txnDate;//txn date
    private String txnTime;



    public Tag getNfcTag() {
        return nfcTag;
    }

    public void setNfcTag(Tag nfcTag) {

        this.nfcTag = nfcTag;
    }

    public String getTxnAmt() {
        return txnAmt;
    }

    /**
     * Returns befTxnAmt as an int, or 0 with a printed stack trace when it is null or not a
     * decimal integer in int range. A real balance of 0 and a parse failure therefore look the
     * same.
     */
    public int getBefTxnAmtInt()
    {
        int iBefTxnAmt=0;

        try {
            iBefTxnAmt = Integer.parseInt(befTxnAmt);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return iBefTxnAmt;
    }

    /**
     * Same rule for txnAmt: e.g. "500" gives 500, while "5.00" gives 0.
     */
    public int getTxnAmtInt()
    {
        int iTxnAmt=0;

        try {
            iTxnAmt = Integer.parseInt(txnAmt);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return iTxnAmt;
    }

    /**
     * Stores txnAmt only if it parses as an int. Example: "100" and "-5" are accepted, while
     * "1.5", null or "3000000000" return false and leave the old value.
     */
    public Boolean setTxnAmt(String txnAmt) {
        Boolean bResult = false;
        try {
            // 校验是否为整数
            Integer.valueOf(txnAmt).intValue();

            this.txnAmt = txnAmt;
            bResult = true;
        }catch (Exception e) {
            bResult = false;
        }
        return bResult;
    }

    public String getKeyTag() {
        return keyTag;
    }

    public void setKeyTag(String keyTag) {
        this.keyTag = keyTag;
    }

    public String getTerminalTAG() {
        return terminalTAG;
    }

    /**
     * Uses the same integer check as setTxnAmt, so a tag with letters or surrounding spaces is
     * rejected and the previous value stays.
     */
    public Boolean setTerminalTAG(String terminalTAG) {
        Boolean bResult = false;
        try {
            // 校验是否为整数
            Integer.valueOf(terminalTAG).intValue();

            this.terminalTAG = terminalTAG;
            bResult = true;
        }catch (Exception e) {
            bResult = false;
        }
        return bResult;
    }

    public String getMAC1() {
        return MAC1;
    }

    public void setMAC1(String MAC1) {
        this.MAC1 = MAC1;
    }

    public String getMAC2() {
        return MAC2;
    }

    public void setMAC2(String MAC2) {
        this.MAC2 = MAC2;
    }

    public String getCardRandom() {
        return cardRandom;
    }

    public void setCardRandom(String cardRandom) {
        this.cardRandom = cardRandom;
    }

    public String getBefTxnAmt() {
        return befTxnAmt;
    }

    public void setBefTxnAmt(String befTxnAmt) {
        this.befTxnAmt = befTxnAmt;
    }

    public String getTxnSequence() {
        return txnSequence;
    }

    public void setTxnSequence(String SAMNO) {
        this.txnSequence = SAMNO;
    }

    public String getTAC() {
        return TAC;
    }

    public void setTAC(String TAC) {
        this.TAC = TAC;
    }

    public String getTxnDate() {
        return txnDate;
    }

    public void setTxnDate(String txnDate) {
        this.txnDate = txnDate;
    }

    public String getTxnTime() {
        return txnTime;
    }

    public void setTxnTime(String txnTime) {
        this.txnTime = txnTime;
    }
}
