/*
 * Bridges Java to a native trading engine: a static initializer loads two native libraries, and
 * getInstance lazily builds one shared instance whose constructor hands a licence string to native
 * init. The native methods read account, goods, quote, fund, order, notice and deposit/withdrawal
 * data, or send requests. The on_* methods take raw values and pass them, in the order received,
 * to the single OnTradeBizListener set through setOnTradeBizListener, catching whatever the
 * listener throws. A few Java helpers turn comma-separated id strings from native getters into int
 * or long arrays, and getGoodsPerAmountArray builds a nine-step amount ladder.
 */
package com.brilaria.core;

public class TraderManager {
    static {
        System.loadLibrary("jsoncpp");
        System.loadLibrary("zlbiz");
    }

    /**
     * Result code 0; the native methods here return raw ints and nothing in this class compares
     * them with it.
     */
    public static final int SUCCESS = 0;
    /**
     * The values 1 to 3 match the channel numbers that refresh takes, with 0 meaning all
     * connections.
     */
    public static final int BALANCE_FRONT = 1;
    public static final int TRADE_FRONT = 2;
    public static final int QUOTE_FRONT = 3;
    /**
     * Holds the one shared instance. It is volatile so that a thread taking the unlocked fast path
     * in getInstance sees a fully constructed object, not a half-built one.
     */
    private static volatile TraderManager mTraderManager = null;
    /**
     * Monitor held only while the singleton is being created; after that, getInstance never locks.
     */
    private static Object lock = new Object();
    /**
     * Receives every on_* event. It stays null until setOnTradeBizListener is called, and each
     * relay then throws NullPointerException inside its own try, so the event is lost.
     */
    private TraderManager.OnTradeBizListener onTradeBizListener;

    /**
     * Private, so getInstance is the only way in; the licence string goes straight to the native
     * init before the instance is published.
     */
    private TraderManager(String lpszLic) {
        this.init(lpszLic);
    }

    public TraderManager.OnTradeBizListener getOnTradeBizListener() {
        return onTradeBizListener;
    }

    public void setOnTradeBizListener(TraderManager.OnTradeBizListener onTradeBizListener) {
        this.onTradeBizListener = onTradeBizListener;
    }

    /**
     * Passes a null licence. That only matters if this is the very first call, because later calls
     * return the existing instance whatever licence they pass.
     */
    public static TraderManager sharedEngine() {
        return getInstance(null);
    }

    /**
     * Double-checked locking: the field is read once without the lock, and the lock is taken only
     * while it is still null. The lpszLic of the first successful call is the only licence init
     * ever receives.
     */
    public static TraderManager getInstance(String lpszLic) {
        TraderManager m = mTraderManager;
        if (m == null) {
            synchronized (lock) {
                // Re-read under the lock, because another thread may have built the instance
                // between the first check and acquiring the monitor; without this, two engines
                // could be built.
                m = mTraderManager;
                if (m == null) {
                    mTraderManager = new TraderManager(lpszLic);
                    // Runs only for the call that created the engine, still inside the lock, so
                    // ConfigurationManager is first touched after native init has run.
                    ConfigurationManager.getInstance();
                }
            }
        }
        // Returns the field rather than the local copy, which is still null on the creating path.
        return mTraderManager;
    }

    /**
     * Unlike every other relay, this one drops any listener exception, including a
     * NullPointerException from a missing listener, without printing anything.
     */
    public void on_kill_login() {
        try {
            onTradeBizListener.onKillLogin();
        } catch (Exception e) {
        }
    }

    /**
     * Pattern shared by the relays below: one call to the listener with the same arguments in the
     * same order, with any exception printed and swallowed so it never propagates back to the
     * caller.
     */
    public void on_net_status_notify(int ndType, int nStatus) {
        try {
            onTradeBizListener.onNetStatusRsp(ndType, nStatus);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Arguments pass by position, so nResult lands in the listener's nSeq parameter and nStatus in
     * its Recode parameter.
     */
    public void on_login_rsp(int ndType, int nResult, int nStatus) {
        try {
            onTradeBizListener.onLoginRsp(ndType, nResult, nStatus);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void on_login_progress(int iAll, int iNow) {
        try {
            onTradeBizListener.onLoginProgress(iAll, iNow);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void on_kick_login() {
        try {
            onTradeBizListener.onKickLogin();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void on_quote_real(String goodCode) {
        try {
            onTradeBizListener.onRealQuote(goodCode);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * nType reaches onOrderRep as nSeq and nTrade as Recode; implementers must go by position, not
     * by name.
     */
    public void on_order_rsp(int nType, int nTrade) {
        try {
            onTradeBizListener.onOrderRep(nType, nTrade);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * These package-private callbacks can only be invoked from inside com.brilaria.core.
     */
    void on_modfiy_passwrod_rsp(int nRecode, int nSeq) {
        try {
            // Positional again: nRecode fills the listener's nSeq slot and nSeq fills its Recode
            // slot.
            onTradeBizListener.onModfiyPasswrodRsp(nRecode, nSeq);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The long count is forwarded unchanged; no range check happens here.
     */
    void on_notice_notify(long nUnReadCount) {
        try {
            onTradeBizListener.onNoticeNotify(nUnReadCount);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void on_trade_notify(long nCount) {
        try {
            onTradeBizListener.onTradeNotify(nCount);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void on_inoutmonery_notify(long nCount) {
        try {
            onTradeBizListener.onInOutMoneryNotify(nCount);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Distinct from on_history_order_rsp below, which takes an extra String and calls
     * onHistoryOrderRsp; the two differ only by spelling and arity, so check which one you mean to
     * change.
     */
    void on_histroy_order_rsp(int nRecode, int nSeq) {
        try {
            onTradeBizListener.onHistroyOrderRsp(nRecode, nSeq);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * reCode arrives at the listener as nSeq, nSeq as istatus and szStrUrl as thirdmark.
     */
    public void on_exchtobank_apply_rsp(int reCode, int nSeq, String szStrUrl) {
        try {
            onTradeBizListener.onExchToBankApplyRsp(reCode, nSeq, szStrUrl);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Relays to onHistroyFundFlowsRsp, whose parameters name the string Ids; the string is passed
     * on as received, without parsing.
     */
    public void on_history_fundflows_rsp(int reCode, int nSeq, String szStrFundFlows) {
        try {
            onTradeBizListener.onHistroyFundFlowsRsp(reCode, nSeq, szStrFundFlows);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void on_history_order_rsp(int reCode, int nSeq, String szStrOrder) {
        try {
            onTradeBizListener.onHistoryOrderRsp(reCode, nSeq, szStrOrder);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same three-argument pattern as on_inoutmonery_rsp below, but routed to
     * onHistoryInOutMoneryRsp.
     */
    public void on_history_inoutmonery_rsp(int reCode, int nSeq, String szStrInOutMonery) {
        try {
            onTradeBizListener.onHistoryInOutMoneryRsp(reCode, nSeq, szStrInOutMonery);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void on_inoutmonery_rsp(int reCode, int nSeq, String szStrInOutMonery) {
        try {
            onTradeBizListener.onInOutMoneryRsp(reCode, nSeq, szStrInOutMonery);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The notice id is forwarded as a long, in the third position, ahead of the content string.
     */
    public void on_notices_content_rsp(int reCode, int nSeq, long nNoticeId, String lpszContent) {
        try {
            onTradeBizListener.onNoticesContentRsp(reCode, nSeq, nNoticeId, lpszContent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void on_user_notify() {
        try {
            onTradeBizListener.onUserNotify();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void on_refresh_notify() {
        try {
            onTradeBizListener.onRefreshNotify();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * All six values pass through unchanged, with the two shorts kept as shorts.
     */
    public void on_history_quote_rsp(int reCode, int nSeq, String code, short type, short curdata, int pos) {
        try {
            onTradeBizListener.onHistroyQuoteRsp(reCode, nSeq, code, type, curdata, pos);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void on_history_quote_changed_notify(String goodCode) {
        try {
            onTradeBizListener.onHistoryQuoteNotifyDataSetChanged(goodCode);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * reCode reaches onOutAllowFundsRep as nSeq, nSeq as iResult and allowFunds as outallowfunds.
     */
    public void on_allow_out_funds_rsp(int reCode, int nSeq, String allowFunds) {
        try {
            onTradeBizListener.onOutAllowFundsRep(reCode, nSeq, allowFunds);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the fixed value 10 without consulting any state or native call.
     */
    public int handler_net_work_status() {

        return 10;
    }

    /**
     * Splits the native channel list on commas and parses each piece as an int, so "3,7" gives {3,
     * 7} and trailing empty pieces are dropped ("3,7," also gives {3, 7}). An empty string splits
     * to one empty piece and parseInt throws NumberFormatException, as does any space, as in "3,
     * 7".
     */
    public int[] getChannels() {
        String[] arr = getUserChannels().split(",");
        int[] channels = new int[arr.length];
        int index = 0;
        for (String val : arr) {
            channels[index] = Integer.parseInt(val);
            index++;
        }
        return channels;
    }

    /**
     * Builds nine order amounts from the goods' min, max and step. Indices 0 to 5 climb from the
     * minimum by one step each, index 6 is halfway between index 5 and the maximum, index 7 is one
     * step above that, and index 8 is the maximum. With min 1, step 1 and max 10 this gives
     * 1,2,3,4,5,6,8,9,10.
     */
    public double[] getGoodsPerAmountArray(String goodsCode) {
        double dMin = getGoodsMinPerAmount(goodsCode);
        double dMax = getGoodsMaxPerAmount(goodsCode);
        double dStepAmount = getGoodsStepAmount(goodsCode);
        double perAmount[] = new double[9];

        perAmount[0] = dMin;

        for (int i = 1; i < 6; i++) {
            perAmount[i] = perAmount[i - 1] + dStepAmount;
        }

        // Nothing clamps to dMax or keeps the ladder ascending: with min 1, step 5 and max 10,
        // index 5 is 26, so index 6 becomes (10-26)/2+26 = 18, index 7 becomes 23 and index 8
        // drops back to 10.
        perAmount[6] = ((dMax - perAmount[5]) / 2 + perAmount[5]);
        perAmount[7] = perAmount[6] + dStepAmount;
        perAmount[8] = dMax;

        return perAmount;
    }

    /**
     * Parses the comma-separated hold-order ticket string into longs, so "101,102" gives {101,
     * 102}. getHoldOrderCount is not consulted, so the length comes from the string alone; an
     * empty string throws NumberFormatException rather than returning an empty array.
     */
    public long[] getHoldOrderTickets() {
        String[] longStr = getHoldOrderTicks().split(",");
        long[] longs = new long[longStr.length];
        int index = 0;
        for (String val : longStr) {
            longs[index] = Long.parseLong(val);
            index++;
        }
        return longs;
    }

    /**
     * Same parsing as getHoldOrderTickets, applied to the limit-order ticket string, with the same
     * exception on an empty string.
     */
    public long[] getLimitOrderTickets() {
        String[] longStr = getLimitOrderTicks().split(",");
        long[] longs = new long[longStr.length];
        int index = 0;
        for (String val : longStr) {
            longs[index] = Long.parseLong(val);
            index++;
        }
        return longs;
    }

    /**
     * Same parsing, applied to the close-order ticket string.
     */
    public long[] getCloseOrderTickets() {
        String[] longStr = getCloseOrderTicks().split(",");
        long[] longs = new long[longStr.length];
        int index = 0;
        for (String val : longStr) {
            longs[index] = Long.parseLong(val);
            index++;
        }
        return longs;
    }

    /**
     * Same parsing, applied to the history-order ticket string.
     */
    public long[] getHistroyOrderTickets() {
        String[] longStr = getHistroyOrderTicks().split(",");
        long[] longs = new long[longStr.length];
        int index = 0;
        for (String val : longStr) {
            longs[index] = Long.parseLong(val);
            index++;
        }
        return longs;
    }

    /**
     * Unlike the ticket helpers, the array is sized by the native notice count, and only that many
     * leading ids are parsed. With count 2 and ids "5,9,12", the result is {5, 9}; with count 3
     * and ids "5,9", index 2 throws ArrayIndexOutOfBoundsException.
     */
    public long[] getNoticeAllId() {
        // The long count is narrowed to int first, so a count beyond int range wraps, and a
        // negative result makes the allocation throw NegativeArraySizeException.
        int noticeCount = (int) getNoticeCount();
        long longsNoticeId[] = new long[noticeCount];
        // At zero the id string is never fetched, and the empty array is returned.
        if (noticeCount > 0) {

            String[] arrays = getNoticeIds().split(",");

            for (int i = 0; i < noticeCount; i++)
                longsNoticeId[i] = Long.parseLong(arrays[i]);
            return longsNoticeId;
        }

        return longsNoticeId;
    }

    /**
     * Same count-driven parsing as getNoticeAllId, for deposit/withdrawal ids: the loop compares
     * an int index with the long count, and the cast applies only to the array size.
     */
    public long[] getInOutFundAllId() {
        long inFundCount = getInOutFundCount();
        long fundIds[] = new long[(int) inFundCount];
        if (inFundCount > 0) {

            String[] arrays = getInOutFundIds().split(",");

            for (int i = 0; i < inFundCount; i++)
                fundIds[i] = Long.parseLong(arrays[i]);
            return fundIds;
        }

        return fundIds;

    }

    /**
     * Same count-driven parsing, for historical deposit/withdrawal ids; more ids than the count
     * are ignored, fewer throw.
     */
    public long[] getHistoryInOutFundAllId() {
        long inHisFundCount = getHistoryInOutFundCount();
        long fundIds[] = new long[(int) inHisFundCount];
        if (inHisFundCount > 0) {

            String[] arrays = getHistoryInOutFundIds().split(",");

            for (int i = 0; i < inHisFundCount; i++)
                fundIds[i] = Long.parseLong(arrays[i]);
            return fundIds;
        }

        return fundIds;
    }

    /**
     * Unlike its siblings, the count only decides whether to parse; the array length comes from
     * the split, so a count that disagrees with the id string does not truncate or overflow. Any
     * count of zero or below returns an empty array without touching the id string.
     */
    public long[] getHistoryFundFlowAllId() {
        long inHisFundFlowCount = getHistoryFundFlowCount();
        long flowIds[] = new long[0];
        if (inHisFundFlowCount > 0) {

            String[] arrays = getHistoryFundFlowIds().split(",");
            flowIds = new long[arrays.length];
            for (int i = 0; i < flowIds.length; i++)
                flowIds[i] = Long.parseLong(arrays[i]);
            return flowIds;
        }

        return flowIds;
    }

    /**
     * Count-driven like getNoticeAllId: getFundFlowCount sizes the array and bounds the loop over
     * getFundFlowIds.
     */
    public long[] getFundFlowAllId() {
        long inFundFlowCount = getFundFlowCount();
        long flowIds[] = new long[(int) inFundFlowCount];
        if (inFundFlowCount > 0) {

            String[] arrays = getFundFlowIds().split(",");

            for (int i = 0; i < inFundFlowCount; i++)
                flowIds[i] = Long.parseLong(arrays[i]);
            return flowIds;
        }

        return flowIds;
    }

    /////////////// 用户基本信息 ///////////////
    public native String getUserAccount();

    /**
     * Declared native: the body lives in a loaded native library, and calling it when no library
     * exports a matching symbol throws UnsatisfiedLinkError. The same holds for every native
     * declaration that follows.
     */
    public native String getUserName();

    public native int getUserChannelCount();

    /**
     * getChannels splits this on commas, so each piece must be a plain decimal int.
     */
    public native String getUserChannels();

    /**
     * Takes an index, while the channel getters after it take a channelIndex; all return raw
     * values with no Java-side checking.
     */
    public native int getChannelId(int nIndex);

    public native String getChannelName(int channelIndex);

    public native String getChannelBankId(int channelIndex);

    public native int getChannelBankDepositType(int channelIndex);

    public native String getChannelBankAccount(int channelIndex);

    public native String getChannelBankAccountName(int channelIndex);

    public native String getChannelSignNo(int channelIndex);

    public native int getChannelSignStatus(int channelIndex);

    ///////////// 品种 ////////////
    public native String getGoodsCodes();

    public native long getGoodsCodeCount();

    public native String getGoodsCode(String goodCode);

    public native long getGoodsID(String goodCode);

    public native String getGoodsName(String goodCode);

    public native int getGoodsTradeRight(String goodCode);

    public native long getGoodsStartTime(String goodCode);

    public native long getGoodsEndTime(String goodCode);

    public native int getGoodsDaySwapType(String goodCode);

    public native int getGoodsBailType(String goodCode);

    public native double getGoodsInitBail(String goodCode);

    public native int getGoodsChargeType(String goodCode);

    public native double getGoodsOpenCharge(String goodCode);

    public native double getGoodsCloseCharge(String goodCode);

    public native double getGoodsOpenChargeExchPart(String goodCode);

    public native double getGoodsCloseChargeExchPart(String goodCode);

    public native long getGoodsBuySellPtSub(String goodCode);

    public native long getGoodsTpPt(String goodCode);

    public native long getGoodsSlPt(String goodCode);

    public native long getGoodsQuotePt(String goodCode);

    public native int getGoodsFillPollcy(String goodCode);

    public native double getGoodsMinUnitStep(String goodCode);

    /**
     * getGoodsPerAmountArray uses this as the increment between ladder rungs.
     */
    public native double getGoodsStepAmount(String goodCode);

    /**
     * Becomes index 0 of the amount ladder built by getGoodsPerAmountArray.
     */
    public native double getGoodsMinPerAmount(String goodCode);

    /**
     * Becomes the last entry, index 8, of the amount ladder, and sets the midpoint used for index
     * 6.
     */
    public native double getGoodsMaxPerAmount(String goodCode);

    public native double getGoodsPendingMinPerAmount(String goodCode);

    public native double getGoodsMaxBuyPosition(String goodCode);

    public native double getGoodsMaxSellPosition(String goodCode);

    public native double getGoodsDeliveryCharge(String goodCode);

    public native int getGoodsDeliveryChargeType(String goodCode);

    /**
     * Takes a caller-supplied HisKData plus iMaxCount; the int it returns is passed back to the
     * caller untouched.
     */
    public native int getGoodsTrendData(String goodCode, HisKData kInfo, int iMaxCount);

    public native double getGoodsAbovePercent(String goodCode);

    public native double getGoodsBellowPercent(String goodCode);

    public native long getGoodsMaxDeviationPt(String goodCode);

    public native long getGoodsThreeDaySwap(String goodCode);

    public native long getGoodsMaxTimeOut(String goodCode);

    public native long getGoodsFreezePt(String goodCode);

    public native long getGoodsBuyPt(String goodCode);

    public native long getGoodsSellPt(String goodCode);

    public native double getGoodsBuySwap(String goodCode);

    public native double getGoodsSellSwap(String goodCode);

    public native double getGoodsAgreeUnit(String goodCode);

    public native double getGoodsLastReckonPrice(String goodCode);

    public native long getGoodsLimitorStopPt(String goodCode);

    public native long getGoodsMinDecimal(String goodCode);

    public native long getGoodsShowOrder(String goodCode);

    /**
     * Returns a String rather than a number, as do most price and amount getters here, so callers
     * parse or display it themselves.
     */
    public native String getGoodsToAmount(String goodCode, double amount);

    public native String getGoodsExtraQuoteCode(String goodCode);

    public native String getGoodsExtraQuoteName(String goodCode);

    public native String calcGoodsPrice(String goodCode, double amount);

    public native boolean calcGoodsKData(String goodCode, HisKData lpKLine, int iType, int nCount, int iQuoteClass); //获取K线
    /////////实时行情///////

    public native String getRealPrice(String goodCode);

    public native String getRealBuy(String goodCode);

    public native String getRealSell(String goodCode);

    public native String getRealOpen(String goodCode);

    public native String getRealHigh(String goodCode);

    public native String getRealLow(String goodCode);

    public native String getRealClose(String goodCode);

    public native String getRealDateTime(String goodCode);

    public native short getRealDirection(String goodCode);

    public native String getRealTime(String goodCode);

    public native String getDiagrameLastPrice(String goodCode);

    ///////历史行情返回K线情况////
    public native int getGoodsKData(String goodCode, short nType, HisKData kData, int iStart,
                                    int iCount, int iQuoteClass);

    /**
     * Takes the same goods code and short type pair as getGoodsKData, which pages with iStart and
     * iCount.
     */
    public native int getGoodsKDataCount(String goodCode, short nType);
    //////// /////////资金///////

    public native String getFundBalance();

    public native String getFundFreeze();

    public native String getFundAvailablMargin();

    public native String getFundRiskRate();

    public native String getFundMemberStopOutNetPosition();

    public native String getFundMemberstopoutlevel();

    public native String getFundPl();

    public native String getFundFpl();

    public native int getFundUserStatus();

    public native String getFundCharge();

    public native String getFundInterest();

    public native String getFundSwap();

    /**
     * 资金对冲信息更新
     */
    public native String getFundNetWorth();

    public native short getFundDirection();

    public native String getFundOpenBalance();

    public native String getFundUsed();

    public native String getFundInFunds();

    public native String getFundOutFunds();

    public native String getFundOutFundsFreeze();

    public native String getFundAdjustment();

    public native String getFundOpponentFpl();

    public native String getFundOpponentPl();

    public native String getFundOpponentCharge();

    public native String getFundOpponentInterest();

    public native String getFundOpponentSwap();

    public native String getFundOtherFreezeFee();

    public native String getFundDeliveryFunds();

    public native String getFundDeliveryCharge();

    public native String getFundOpponentDeliveryFunds();

    public native String getFundInOutCharge();

    public native String getFundOpponentInOutCharge();

    public native String getFundUserAccount();

    public native String getFundUserName();

    /**
     * getFundFlowAllId sizes its result array and bounds its loop with this count.
     */
    public native long getFundFlowCount();

    /**
     * Parsed by getFundFlowAllId as comma-separated longs, and only as many entries as
     * getFundFlowCount reports are read.
     */
    public native String getFundFlowIds();

    public native long getFundFlowChangeSn(long rn);

    public native String getFundFlowUserAccount(long rn);

    public native String getFundFlowOperatorId(long rn);

    public native String getFundFlowRemark(long rn);

    public native String getFundFlowChangeFund(long rn);

    public native String getFundFlowBalance(long rn);

    public native String getFundFlowChangeTime(long rn);

    public native int getFundFlowType(long rn);

    /**
     * Not used by getHoldOrderTickets, whose length comes only from the ticks string.
     */
    public native long getHoldOrderCount();

    /**
     * Split on commas by getHoldOrderTickets; each piece must parse as a long.
     */
    public native String getHoldOrderTicks();

    public native String getOrderHoldTotalAmount();

    public native String getOrderGoodsAmount(String goodCode, int nDirection);

    public native String getOrderMacCodeOpen(long orderid);

    public native String getOrderOpenRemarkets(long orderid);

    public native String getOrderMacCodeClose(long orderid);

    public native String getOrderRemarkets(long orderid);

    public native String getOrderCounterPartyId(long orderid);

    public native short getOrderFPLDirection(long orderid);

    public native String getOrderGoodsCode(long orderid);

    public native String getOrderAmount(long orderid);

    public native String getOrderOpenAmount(long orderid);

    public native String getOrderCloseAmount(long orderid);

    public native int getOrderDirection(long orderid);

    public native int getOrderTradeType(long orderid);

    public native int getOrderMode(long orderid);

    public native String getOrderHolderPrice(long orderid);

    public native String getOrderPrice(long orderid);

    public native String getOrderSwapDays(long orderid);

    public native String getOrderSumSwap(long orderid);

    public native String getOrderDaySwap(long orderid);

    public native String getOrderTpPrice(long orderid);

    public native String getOrderSlPrice(long orderid);

    public native String getOrderAcrossPrice(long orderid);

    public native int getOrderFillPollcy(long orderid);

    public native String getOrderQuotePt(long orderid);

    public native int getOrderStatus(long orderid);

    public native String getOrderStatusContent(long orderid);

    public native String getOrderPl(long orderid);

    public native String getOrderClearPl(long orderid);

    public native String getOrderClearPrice(long orderid);

    public native String getOrderDayCharge(long orderid);

    public native String getOrderCurrentPrice(long orderid);

    public native String getOrderBail(long orderid);

    public native String getOrderOpenCharge(long orderid);

    public native String getOrderCloseCharge(long orderid);

    public native String getOrderCommissionCharge(long orderid);

    public native String getOrderTime(long orderid);

    public native String getOrderMinDecimal(long orderid);

    public native long getLimitOrderCount();

    /**
     * Split on commas by getLimitOrderTickets; an empty value makes that helper throw.
     */
    public native String getLimitOrderTicks();

    public native String getOrderDifferpt(long orderid);

    ///////////closeOrderTicks
    public native long getCloseOrderCount();

    /**
     * Split on commas by getCloseOrderTickets; an empty value makes that helper throw.
     */
    public native String getCloseOrderTicks();

    public native int getOrderOpenOperatorType(long orderid);

    public native String getOrderOpenOperatorId(long orderid);

    public native String getOrderOpensn(long orderid);

    public native String getOrderOpenPrice(long orderid);

    public native String getOrderClientPrice(long orderid);

    public native String getOrderOpenTime(long orderid);

    public native String getOrderOpenClosePl(long orderid);

    public native int getOrderCloseOperatorType(long orderid);

    public native String getOrderCloseOperatorid(long orderid);

    public native String getOrderCloseSn(long orderid);

    public native String getOrderClosePrice(long orderid);

    public native String getOrderCloseTime(long orderid);

    public native String getOrderCloseRemarks(long orderid);

    public native int getOrderDeliveryStatus(long orderid);

    public native int getOrderValidType(long orderid);

    public native String getOrderEndDate(long orderid);

    public native String getOrderDeliveryFunds(long orderid);

    public native String getOrderDeliveryCharge(long orderid);

    public native String getOrderDeliveryConfirmtime(long orderid);

    //////////////历史交易记录
    public native long getHistroyOrderCount();

    /**
     * Split on commas by getHistroyOrderTickets; an empty value makes that helper throw.
     */
    public native String getHistroyOrderTicks();

    //////////////历史资金流水记录
    public native long getHistoryFundFlowCount();

    /**
     * Parsed by getHistoryFundFlowAllId, which uses the split length rather than the count.
     */
    public native String getHistoryFundFlowIds();

    /////////////历史出入金记录
    public native long getHistoryInOutFundCount();

    /**
     * Parsed by getHistoryInOutFundAllId up to getHistoryInOutFundCount entries.
     */
    public native String getHistoryInOutFundIds();

    //////////////出入金
    public native long getInOutFundCount();

    /**
     * Parsed by getInOutFundAllId up to getInOutFundCount entries.
     */
    public native String getInOutFundIds();

    public native long getInOutFundExchSn(long snindex);

    public native String getInOutFundIdCode(long snindex);

    public native String getInOutFundUserAccount(long snindex);

    public native String getInOutFundAmount(long snindex);

    public native int getInOutFundInoutType(long snindex);

    public native String getInOutFundApplyTime(long snindex);

    public native int getInOutFundExchStatus(long snindex);

    public native String getInOutFundBankId(long snindex);

    public native String getInOutFundBankAccount(long snindex);

    public native int getInOutFundChannelId(long snindex);

    public native String getInOutFundSignNo(long snindex);

    public native String getInOutFundApplyRemark(long snindex);

    public native int getInOutFundAuditResult(long snindex);

    public native String getInOutFundAuditTime(long snindex);

    public native String getInOutFundAuditRemark(long snindex);

    public native String getInOutFundBankSn(long snindex);

    public native String getInOutFundBankMsg(long snindex);

    public native String getInOutFundBankAccountName(long snindex);

    public native String getInOutFundInOutCharge(long snindex);

    public native String getInOutFundUrlContent(long snindex);

    public native String getInOutFundDigitalSign(long snindex);

    public native String getInOutFundMda(long snindex);

    ////////// Notice//////////////
    public native long getNoticeCount();

    /**
     * Parsed by getNoticeAllId, and only when getNoticeCount is above zero.
     */
    public native String getNoticeIds();

    public native long getNoticeId(long Noticeindex);

    public native int getNoticetype(long Noticeindex);

    public native String getNoticePublisher(long Noticeindex);

    public native String getNoticeCreatorid(long Noticeindex);

    public native int getNoticeEssystem(long Noticeindex);

    public native String getNoticeContent(long Noticeindex);

    public native String getNoticeValidate(long Noticeindex);

    public native String getNoticeCda(long Noticeindex);

    public native String getNoticeTitle(long Noticeindex);

    public native int getNoticeStatus(long Noticeindex);

    /////////////////////////////////////初始化///////////////////////////
    native boolean init(String key);

    /**
     * Native counterpart to the init run by the constructor; the Java singleton field is not
     * cleared here, so getInstance keeps returning the same object afterwards.
     */
    public native boolean destroy();

    //初始化过程中，可以关闭调试模式，节省报文打印
    public native boolean setDebug(boolean debug);

    /**
     * Returns a boolean, while the on_* relays carry the asynchronous events.
     */
    public native boolean start(String ip, int port);

    public native boolean setNetStatus(int nStatus);

    //加载证书, licensePath:证书全路径文件名，password:密钥，loginaccount:登录用户名
    public native boolean setCertificate(String licensePath, String password, String loginAccount);

    //恢复主程序内存数据，包括首页的持仓以及委托单信息

    public native boolean recoveryMemory();

    //////////////////////业务逻辑//////////////////////////

    //pChannelType:0 支持所有连接，1位 balance， 2位 trade, 3位 quote
    public native int refresh(int pChannelType); //刷新各数据

    //用户名，密码登录
    public native boolean setLogin(String szUser, String szPwd);

    //开市价单
    public native int openNewMakertOrder(String szGoodCode, int nDirection, double dAmount, double dClient, double dsl, long ntpPt);

    //开限价单
    public native int openNewLimitOrder(String szGoodCode, int nDirection, double dAmount, double dOpendsm, double dsl, double dtp, int nLimit, String szMark);

    //对开仓时候处理
    public native int closeOrder(long orderid, double dAmount, double dClosePrice, int nTradeClass);

    //对所有开仓订单进行平仓，如果amount==0则全平
    public native int closeGoods(String szGoodCode, int iDirection, double dAmount, double dClosePrice, int nTradeClass);

    /**
     * Returns the native int unchanged; this class assigns no meaning to the value.
     */
    public native int cancleOrder(long orderid);

    public native int modifyOrder(long orderid, double dsl, double dtp);

    //修改限价单
    public native int modifyLimitOrder(long orderid, double dOpendsm, double dsl, double dtp);

    public native int noticeContentReq(long noticeid);

    public native int modifyPwd(int type, String oldpwd, String newpwd);

    public native boolean isSLTPOrder(long nOrderId);

    //fundflow 历史
    public native int historyFundFlowsReq(String start, String end);

    //订单历史
    public native int historyOrderReq(String start, String end);

    //出入金历史记录
    public native int historyInOutFundReq(String start, String end);

    //支持入金
    public native boolean isSupportInMonery();

    ///支持出金
    public native boolean isSupportOutMonery();

    ///是否合约交易
    public native boolean isContract();

    public native int historyQuoteReq(String szGoodsCode, short nKtype, int nCount, int iQuoteClass);

    //最大可出入金
    public native int outAllowFundsReq();

    //申请出入金
    public native int applyInOutFundsReq(int nInoutType, double dAmount, String bankid, String bankacc, String bankname, String szChannelSign, int iChannelType);

    /**
     * Takes a caller-supplied STHint object alongside the goods code and direction.
     */
    public native int calcMarketHint(String szGoodscode, int dir, STHint hint);

    /**
     * Same as calcMarketHint but with an explicit price before the direction.
     */
    public native int calcLimitHint(String szGoodscode, double dPrice, int dir, STHint hint);

    /**
     * 网络监听回调
     */
    public interface OnTradeBizListener {
        /**
         * Reached from on_kill_login, the one relay that discards exceptions without printing
         * them.
         */
        public void onKillLogin();

        /**
         * Reached from on_net_status_notify with ndType and nStatus in that order.
         */
        public void onNetStatusRsp(int nType, int nStatus);

        /**
         * on_login_rsp supplies its nResult here as nSeq and its nStatus as Recode.
         */
        public void onLoginRsp(int ntype, int nSeq, int Recode);

        /**
         * on_login_progress passes its iAll as nTotal and its iNow as nIndex.
         */
        public void onLoginProgress(int nTotal, int nIndex);

        public void onKickLogin();

        public void onRealQuote(String pGoodCode);

        /**
         * on_order_rsp supplies nType as nSeq and nTrade as Recode.
         */
        public void onOrderRep(int nSeq, int Recode);

        /**
         * on_modfiy_passwrod_rsp supplies its nRecode as nSeq and its nSeq as Recode.
         */
        public void onModfiyPasswrodRsp(int nSeq, int Recode);

        public void onNoticeNotify(long realCont);

        public void onTradeNotify(long OrdTotCont);

        public void onInOutMoneryNotify(long inOutFundCount);

        /**
         * Two-int variant fed by on_histroy_order_rsp; compare onHistoryOrderRsp below, which also
         * carries a String.
         */
        public void onHistroyOrderRsp(int nSeq, int Recode);

        /**
         * Fed by on_exchtobank_apply_rsp: its reCode becomes nSeq, its nSeq becomes istatus, and
         * its URL string becomes thirdmark.
         */
        public void onExchToBankApplyRsp(int nSeq, int istatus, String thirdmark);

        public void onHistroyFundFlowsRsp(int nSeq, int istatus, String Ids);

        /**
         * Fed by on_history_order_rsp with the same positional shift: reCode as nSeq and nSeq as
         * istatus.
         */
        public void onHistoryOrderRsp(int nSeq, int istatus, String Ids);

        public void onHistoryInOutMoneryRsp(int nSeq, int istatus, String exchIds);

        public void onInOutMoneryRsp(int nSeq, int istatus, String inoutids);

        /**
         * Fed by on_notices_content_rsp; the notice id is a long in third position.
         */
        public void onNoticesContentRsp(int nSeq, int iResult, long noticeid, String szNoticeContent);

        public void onUserNotify();

        public void onRefreshNotify();

        /**
         * Fed by on_history_quote_rsp with six arguments in their original order.
         */
        public void onHistroyQuoteRsp(int nSeq, int iResult, String szGoodsCode, short kType, short cusrval, int pos);

        public void onHistoryQuoteNotifyDataSetChanged(String szGoodsCode);//更新历史报价

        /**
         * Fed by on_allow_out_funds_rsp; reCode arrives as nSeq and nSeq as iResult.
         */
        public void onOutAllowFundsRep(int nSeq, int iResult, String outallowfunds);//可出金返回所在渠道

    }
}
