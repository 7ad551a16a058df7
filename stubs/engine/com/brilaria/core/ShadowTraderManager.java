/*
 * Robolectric runs each listed TraderManager method in place of the class's own. Each one passes
 * its arguments unchanged to the object from Exchange.get() and returns its answer, so logins,
 * quotes, orders, funds and notices all come from that object's state. Those arguments include the
 * HisKData and STHint objects the app hands in. Only the static setup does its own work here.
 */
package com.brilaria.core;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;


/**
 * Stand-in for the native half of TraderManager (libzlbiz with libjsoncpp): Robolectric runs each
 * native the app calls here, handed on to the in-memory Exchange. The static initializer, which
 * loads the native libraries, is skipped.
 */
@Implements(TraderManager.class)
public class ShadowTraderManager {

	/** Sets up TraderManager's statics without loading the native libraries. */
	@Implementation
	protected static void __staticInitializer__() {
		// Robolectric runs this instead of TraderManager's whole static initializer, so any static
		// that initializer would set keeps its default value unless it is set here; lock gets a
		// fresh Object so that it is not null.
		ReflectionHelpers.setStaticField(TraderManager.class, "lock", new Object());
	}

	@Implementation
	protected String getUserAccount() {
		return Exchange.get().getUserAccount();
	}

	@Implementation
	protected String getUserName() {
		return Exchange.get().getUserName();
	}

	@Implementation
	protected int getUserChannelCount() {
		return Exchange.get().getUserChannelCount();
	}

	@Implementation
	protected String getUserChannels() {
		return Exchange.get().getUserChannels();
	}

	@Implementation
	protected int getChannelId(int nIndex) {
		return Exchange.get().getChannelId(nIndex);
	}

	@Implementation
	protected String getChannelName(int channelIndex) {
		return Exchange.get().getChannelName(channelIndex);
	}

	@Implementation
	protected int getChannelBankDepositType(int channelIndex) {
		return Exchange.get().getChannelBankDepositType(channelIndex);
	}

	@Implementation
	protected String getChannelBankAccount(int channelIndex) {
		return Exchange.get().getChannelBankAccount(channelIndex);
	}

	@Implementation
	protected int getChannelSignStatus(int channelIndex) {
		return Exchange.get().getChannelSignStatus(channelIndex);
	}

	@Implementation
	protected String getGoodsCodes() {
		return Exchange.get().getGoodsCodes();
	}

	@Implementation
	protected long getGoodsCodeCount() {
		return Exchange.get().getGoodsCodeCount();
	}

	@Implementation
	protected String getGoodsCode(String goodCode) {
		return Exchange.get().getGoodsCode(goodCode);
	}

	@Implementation
	protected String getGoodsName(String goodCode) {
		return Exchange.get().getGoodsName(goodCode);
	}

	@Implementation
	protected long getGoodsStartTime(String goodCode) {
		return Exchange.get().getGoodsStartTime(goodCode);
	}

	@Implementation
	protected long getGoodsEndTime(String goodCode) {
		return Exchange.get().getGoodsEndTime(goodCode);
	}

	@Implementation
	protected double getGoodsStepAmount(String goodCode) {
		return Exchange.get().getGoodsStepAmount(goodCode);
	}

	@Implementation
	protected double getGoodsMinPerAmount(String goodCode) {
		return Exchange.get().getGoodsMinPerAmount(goodCode);
	}

	@Implementation
	protected double getGoodsMaxPerAmount(String goodCode) {
		return Exchange.get().getGoodsMaxPerAmount(goodCode);
	}

	@Implementation
	protected int getGoodsTrendData(String goodCode, HisKData kInfo, int iMaxCount) {
		return Exchange.get().getGoodsTrendData(goodCode, kInfo, iMaxCount);
	}

	@Implementation
	protected String getGoodsToAmount(String goodCode, double amount) {
		return Exchange.get().getGoodsToAmount(goodCode, amount);
	}

	@Implementation
	protected String calcGoodsPrice(String goodCode, double amount) {
		return Exchange.get().calcGoodsPrice(goodCode, amount);
	}

	@Implementation
	protected boolean calcGoodsKData(String goodCode, HisKData lpKLine, int iType, int nCount, int iQuoteClass) {
		return Exchange.get().calcGoodsKData(goodCode, lpKLine, iType, nCount, iQuoteClass);
	}

	@Implementation
	protected String getRealPrice(String goodCode) {
		return Exchange.get().getRealPrice(goodCode);
	}

	@Implementation
	protected String getRealBuy(String goodCode) {
		return Exchange.get().getRealBuy(goodCode);
	}

	@Implementation
	protected String getRealSell(String goodCode) {
		return Exchange.get().getRealSell(goodCode);
	}

	@Implementation
	protected String getRealHigh(String goodCode) {
		return Exchange.get().getRealHigh(goodCode);
	}

	@Implementation
	protected String getRealLow(String goodCode) {
		return Exchange.get().getRealLow(goodCode);
	}

	@Implementation
	protected short getRealDirection(String goodCode) {
		return Exchange.get().getRealDirection(goodCode);
	}

	@Implementation
	protected String getRealTime(String goodCode) {
		return Exchange.get().getRealTime(goodCode);
	}

	@Implementation
	protected String getDiagrameLastPrice(String goodCode) {
		return Exchange.get().getDiagrameLastPrice(goodCode);
	}

	@Implementation
	protected int getGoodsKData(String goodCode, short nType, HisKData kData, int iStart, int iCount, int iQuoteClass) {
		return Exchange.get().getGoodsKData(goodCode, nType, kData, iStart, iCount, iQuoteClass);
	}

	@Implementation
	protected int getGoodsKDataCount(String goodCode, short nType) {
		return Exchange.get().getGoodsKDataCount(goodCode, nType);
	}

	@Implementation
	protected String getFundBalance() {
		return Exchange.get().getFundBalance();
	}

	@Implementation
	protected String getFundFreeze() {
		return Exchange.get().getFundFreeze();
	}

	@Implementation
	protected String getFundAvailablMargin() {
		return Exchange.get().getFundAvailablMargin();
	}

	@Implementation
	protected String getFundRiskRate() {
		return Exchange.get().getFundRiskRate();
	}

	@Implementation
	protected String getFundFpl() {
		return Exchange.get().getFundFpl();
	}

	@Implementation
	protected String getFundCharge() {
		return Exchange.get().getFundCharge();
	}

	@Implementation
	protected String getFundNetWorth() {
		return Exchange.get().getFundNetWorth();
	}

	@Implementation
	protected short getFundDirection() {
		return Exchange.get().getFundDirection();
	}

	@Implementation
	protected String getFundOpenBalance() {
		return Exchange.get().getFundOpenBalance();
	}

	@Implementation
	protected String getFundUsed() {
		return Exchange.get().getFundUsed();
	}

	@Implementation
	protected long getFundFlowCount() {
		return Exchange.get().getFundFlowCount();
	}

	@Implementation
	protected String getFundFlowIds() {
		return Exchange.get().getFundFlowIds();
	}

	@Implementation
	protected long getFundFlowChangeSn(long rn) {
		return Exchange.get().getFundFlowChangeSn(rn);
	}

	@Implementation
	protected String getFundFlowChangeFund(long rn) {
		return Exchange.get().getFundFlowChangeFund(rn);
	}

	@Implementation
	protected String getFundFlowBalance(long rn) {
		return Exchange.get().getFundFlowBalance(rn);
	}

	@Implementation
	protected String getFundFlowChangeTime(long rn) {
		return Exchange.get().getFundFlowChangeTime(rn);
	}

	@Implementation
	protected int getFundFlowType(long rn) {
		return Exchange.get().getFundFlowType(rn);
	}

	@Implementation
	protected long getHoldOrderCount() {
		return Exchange.get().getHoldOrderCount();
	}

	@Implementation
	protected String getHoldOrderTicks() {
		return Exchange.get().getHoldOrderTicks();
	}

	@Implementation
	protected String getOrderHoldTotalAmount() {
		return Exchange.get().getOrderHoldTotalAmount();
	}

	@Implementation
	protected String getOrderGoodsAmount(String goodCode, int nDirection) {
		return Exchange.get().getOrderGoodsAmount(goodCode, nDirection);
	}

	@Implementation
	protected short getOrderFPLDirection(long orderid) {
		return Exchange.get().getOrderFPLDirection(orderid);
	}

	@Implementation
	protected String getOrderGoodsCode(long orderid) {
		return Exchange.get().getOrderGoodsCode(orderid);
	}

	@Implementation
	protected String getOrderAmount(long orderid) {
		return Exchange.get().getOrderAmount(orderid);
	}

	@Implementation
	protected String getOrderOpenAmount(long orderid) {
		return Exchange.get().getOrderOpenAmount(orderid);
	}

	@Implementation
	protected String getOrderCloseAmount(long orderid) {
		return Exchange.get().getOrderCloseAmount(orderid);
	}

	@Implementation
	protected int getOrderDirection(long orderid) {
		return Exchange.get().getOrderDirection(orderid);
	}

	@Implementation
	protected int getOrderTradeType(long orderid) {
		return Exchange.get().getOrderTradeType(orderid);
	}

	@Implementation
	protected int getOrderMode(long orderid) {
		return Exchange.get().getOrderMode(orderid);
	}

	@Implementation
	protected String getOrderHolderPrice(long orderid) {
		return Exchange.get().getOrderHolderPrice(orderid);
	}

	@Implementation
	protected String getOrderPrice(long orderid) {
		return Exchange.get().getOrderPrice(orderid);
	}

	@Implementation
	protected String getOrderSumSwap(long orderid) {
		return Exchange.get().getOrderSumSwap(orderid);
	}

	@Implementation
	protected String getOrderTpPrice(long orderid) {
		return Exchange.get().getOrderTpPrice(orderid);
	}

	@Implementation
	protected String getOrderSlPrice(long orderid) {
		return Exchange.get().getOrderSlPrice(orderid);
	}

	@Implementation
	protected int getOrderStatus(long orderid) {
		return Exchange.get().getOrderStatus(orderid);
	}

	@Implementation
	protected String getOrderPl(long orderid) {
		return Exchange.get().getOrderPl(orderid);
	}

	@Implementation
	protected String getOrderBail(long orderid) {
		return Exchange.get().getOrderBail(orderid);
	}

	@Implementation
	protected String getOrderOpenCharge(long orderid) {
		return Exchange.get().getOrderOpenCharge(orderid);
	}

	@Implementation
	protected String getOrderCommissionCharge(long orderid) {
		return Exchange.get().getOrderCommissionCharge(orderid);
	}

	@Implementation
	protected String getOrderTime(long orderid) {
		return Exchange.get().getOrderTime(orderid);
	}

	@Implementation
	protected long getLimitOrderCount() {
		return Exchange.get().getLimitOrderCount();
	}

	@Implementation
	protected String getLimitOrderTicks() {
		return Exchange.get().getLimitOrderTicks();
	}

	@Implementation
	protected long getCloseOrderCount() {
		return Exchange.get().getCloseOrderCount();
	}

	@Implementation
	protected String getCloseOrderTicks() {
		return Exchange.get().getCloseOrderTicks();
	}

	@Implementation
	protected String getOrderOpensn(long orderid) {
		return Exchange.get().getOrderOpensn(orderid);
	}

	@Implementation
	protected String getOrderOpenPrice(long orderid) {
		return Exchange.get().getOrderOpenPrice(orderid);
	}

	@Implementation
	protected String getOrderOpenTime(long orderid) {
		return Exchange.get().getOrderOpenTime(orderid);
	}

	@Implementation
	protected String getOrderOpenClosePl(long orderid) {
		return Exchange.get().getOrderOpenClosePl(orderid);
	}

	@Implementation
	protected String getOrderCloseSn(long orderid) {
		return Exchange.get().getOrderCloseSn(orderid);
	}

	@Implementation
	protected String getOrderClosePrice(long orderid) {
		return Exchange.get().getOrderClosePrice(orderid);
	}

	@Implementation
	protected String getOrderCloseTime(long orderid) {
		return Exchange.get().getOrderCloseTime(orderid);
	}

	@Implementation
	protected long getHistroyOrderCount() {
		return Exchange.get().getHistroyOrderCount();
	}

	@Implementation
	protected String getHistroyOrderTicks() {
		return Exchange.get().getHistroyOrderTicks();
	}

	@Implementation
	protected long getHistoryFundFlowCount() {
		return Exchange.get().getHistoryFundFlowCount();
	}

	@Implementation
	protected String getHistoryFundFlowIds() {
		return Exchange.get().getHistoryFundFlowIds();
	}

	@Implementation
	protected long getHistoryInOutFundCount() {
		return Exchange.get().getHistoryInOutFundCount();
	}

	@Implementation
	protected String getHistoryInOutFundIds() {
		return Exchange.get().getHistoryInOutFundIds();
	}

	@Implementation
	protected long getInOutFundCount() {
		return Exchange.get().getInOutFundCount();
	}

	@Implementation
	protected String getInOutFundIds() {
		return Exchange.get().getInOutFundIds();
	}

	@Implementation
	protected String getInOutFundAmount(long snindex) {
		return Exchange.get().getInOutFundAmount(snindex);
	}

	@Implementation
	protected int getInOutFundInoutType(long snindex) {
		return Exchange.get().getInOutFundInoutType(snindex);
	}

	@Implementation
	protected int getInOutFundExchStatus(long snindex) {
		return Exchange.get().getInOutFundExchStatus(snindex);
	}

	@Implementation
	protected int getInOutFundChannelId(long snindex) {
		return Exchange.get().getInOutFundChannelId(snindex);
	}

	@Implementation
	protected long getNoticeCount() {
		return Exchange.get().getNoticeCount();
	}

	@Implementation
	protected String getNoticeIds() {
		return Exchange.get().getNoticeIds();
	}

	@Implementation
	protected String getNoticeContent(long Noticeindex) {
		return Exchange.get().getNoticeContent(Noticeindex);
	}

	@Implementation
	protected String getNoticeCda(long Noticeindex) {
		return Exchange.get().getNoticeCda(Noticeindex);
	}

	@Implementation
	protected String getNoticeTitle(long Noticeindex) {
		return Exchange.get().getNoticeTitle(Noticeindex);
	}

	@Implementation
	protected boolean init(String key) {
		return Exchange.get().init(key);
	}

	@Implementation
	protected boolean destroy() {
		return Exchange.get().destroy();
	}

	@Implementation
	protected boolean setDebug(boolean debug) {
		return Exchange.get().setDebug(debug);
	}

	@Implementation
	protected boolean start(String ip, int port) {
		return Exchange.get().start(ip, port);
	}

	@Implementation
	protected boolean setNetStatus(int nStatus) {
		return Exchange.get().setNetStatus(nStatus);
	}

	@Implementation
	protected boolean recoveryMemory() {
		return Exchange.get().recoveryMemory();
	}

	@Implementation
	protected int refresh(int pChannelType) {
		return Exchange.get().refresh(pChannelType);
	}

	@Implementation
	protected boolean setLogin(String szUser, String szPwd) {
		return Exchange.get().setLogin(szUser, szPwd);
	}

	@Implementation
	protected int openNewMakertOrder(String szGoodCode, int nDirection, double dAmount, double dClient, double dsl, long ntpPt) {
		return Exchange.get().openNewMakertOrder(szGoodCode, nDirection, dAmount, dClient, dsl, ntpPt);
	}

	@Implementation
	protected int openNewLimitOrder(String szGoodCode, int nDirection, double dAmount, double dOpendsm, double dsl, double dtp, int nLimit, String szMark) {
		return Exchange.get().openNewLimitOrder(szGoodCode, nDirection, dAmount, dOpendsm, dsl, dtp, nLimit, szMark);
	}

	@Implementation
	protected int closeOrder(long orderid, double dAmount, double dClosePrice, int nTradeClass) {
		return Exchange.get().closeOrder(orderid, dAmount, dClosePrice, nTradeClass);
	}

	@Implementation
	protected int closeGoods(String szGoodCode, int iDirection, double dAmount, double dClosePrice, int nTradeClass) {
		return Exchange.get().closeGoods(szGoodCode, iDirection, dAmount, dClosePrice, nTradeClass);
	}

	@Implementation
	protected int cancleOrder(long orderid) {
		return Exchange.get().cancleOrder(orderid);
	}

	@Implementation
	protected int modifyOrder(long orderid, double dsl, double dtp) {
		return Exchange.get().modifyOrder(orderid, dsl, dtp);
	}

	@Implementation
	protected int modifyLimitOrder(long orderid, double dOpendsm, double dsl, double dtp) {
		return Exchange.get().modifyLimitOrder(orderid, dOpendsm, dsl, dtp);
	}

	@Implementation
	protected int noticeContentReq(long noticeid) {
		return Exchange.get().noticeContentReq(noticeid);
	}

	@Implementation
	protected int modifyPwd(int type, String oldpwd, String newpwd) {
		return Exchange.get().modifyPwd(type, oldpwd, newpwd);
	}

	@Implementation
	protected int historyFundFlowsReq(String start, String end) {
		return Exchange.get().historyFundFlowsReq(start, end);
	}

	@Implementation
	protected int historyOrderReq(String start, String end) {
		return Exchange.get().historyOrderReq(start, end);
	}

	@Implementation
	protected int historyInOutFundReq(String start, String end) {
		return Exchange.get().historyInOutFundReq(start, end);
	}

	@Implementation
	protected int historyQuoteReq(String szGoodsCode, short nKtype, int nCount, int iQuoteClass) {
		return Exchange.get().historyQuoteReq(szGoodsCode, nKtype, nCount, iQuoteClass);
	}

	@Implementation
	protected int outAllowFundsReq() {
		return Exchange.get().outAllowFundsReq();
	}

	@Implementation
	protected int applyInOutFundsReq(int nInoutType, double dAmount, String bankid, String bankacc, String bankname, String szChannelSign, int iChannelType) {
		return Exchange.get().applyInOutFundsReq(nInoutType, dAmount, bankid, bankacc, bankname, szChannelSign, iChannelType);
	}

	@Implementation
	protected int calcMarketHint(String szGoodscode, int dir, STHint hint) {
		return Exchange.get().calcMarketHint(szGoodscode, dir, hint);
	}

	@Implementation
	protected int calcLimitHint(String szGoodscode, double dPrice, int dir, STHint hint) {
		return Exchange.get().calcLimitHint(szGoodscode, dPrice, dir, hint);
	}
}
