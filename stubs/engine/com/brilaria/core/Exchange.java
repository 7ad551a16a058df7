/*
 * Keeps all state in one lazily built singleton whose public methods are synchronized. set(path)
 * reseeds it from seed.json, which also drops the login and every order, flow and record made
 * since. Order, flow, in/out and notice ids all come from the single counter nextId, and request
 * numbers come from seq. Most requests check connected() first, change the account at once, then
 * post their on_* answer, so a caller reads the new state before the callback runs. book() rounds
 * each balance change to cents, while bails, charges and floating profit stay unrounded until
 * money() formats them.
 */
package com.brilaria.core;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the native trading engine (libzlbiz with libjsoncpp) and for the site-configuration
 * and trading servers behind it, which cannot be had here. One small in-memory exchange, seeded
 * from seed.json: sites with their lines, accounts, goods with their quotes and one-minute bars,
 * notices. Every request changes that state and answers through the on_* callback of
 * TraderManager that the real engine uses, posted to the main looper after the request returns.
 * ShadowTraderManager and ShadowConfigurationManager hand each native on to the method of the same
 * name here, with the arguments meaning what the app's callers pass.
 */
public class Exchange {

	static final int ERR_NOT_CONNECTED = -1;
	static final int ERR_BAD_REQUEST = -2;
	static final int ERR_LOGIN = 1001;
	static final int ERR_MARGIN = 1010;
	static final int ERR_AMOUNT = 1011;
	static final int ERR_SL = 1012;
	static final int ERR_TP = 1013;
	static final int ERR_PRICE = 1014;
	static final int ERR_NO_ORDER = 1015;
	static final int ERR_CLOSE_AMOUNT = 1016;
	static final int ERR_NO_POSITION = 1017;
	static final int ERR_FUNDS_PASSWORD = 1020;
	static final int ERR_OUT_AMOUNT = 1021;
	static final int ERR_OLD_PASSWORD = 1022;
	static final int ERR_CHANNEL = 1023;
	static final int ERR_NO_NOTICE = 1030;
	static final int ERR_DATE_RANGE = 1095;

	private static final int LOGIN_STEPS = 3;
	private static final double EPS = 1e-9;

	static class Line {
		int id;
		String name;
	}

	static class Site {
		String id, name, logo, version, url;
		boolean limitBuy, limitSell, stopBuy, stopSell;
		List<Line> lines;
	}

	static class ChannelInfo {
		int code, depositType, sign;
		String name, account;
	}

	static class Order {
		long id;
		String sn, closeSn, goods, openTime, time, closeTime, endDate;
		int direction, mode, tradeType, status, validType;
		double amount, price, openPrice, closePrice, closePl, sl, tp, bail, charge;
	}

	static class Flow {
		long id;
		int type;
		double change, balance;
		String time;
	}

	static class InOut {
		long id;
		int type, channel, status;
		double amount;
		String time;
	}

	static class SeedOrder {
		String goods, direction, openTime, closeTime;
		double amount, openPrice, closePrice;
		int daysAgo;
	}

	static class SeedFlow {
		String type, time;
		double change, balance;
		int daysAgo;
	}

	static class SeedInOut {
		String type, status, time;
		double amount;
		int channel, daysAgo;
	}

	static class Account {
		String site, login, password, fundsPassword, name;
		double balance;
		List<ChannelInfo> channels;
		List<SeedOrder> history;
		List<SeedFlow> fundFlows;
		List<SeedInOut> inOut;
		/** The balance before today's changes. */
		transient double openBalance;
		transient Map<Long, Order> orders;
		transient List<Flow> flows;
		transient List<InOut> inOuts;
	}

	static class Bar {
		long time;
		double open, high, low, close;
	}

	static class Goods {
		String code, name, bars;
		int decimal, spreadPt, slPt, tpPt, limitPt, start, end;
		double price, unit, marginRate, chargeRate, minAmount, maxAmount, stepAmount, lastClose;
		transient List<Bar> series;
		transient short direction;
		transient String quoteTime;
		transient Map<Short, Integer> cached;

		double point(int pts) {
			return pts * Math.pow(10, -decimal);
		}

		double bid() {
			return price;
		}

		double ask() {
			return price + point(spreadPt);
		}
	}

	static class Notice {
		long id;
		String title, time, content;
		transient boolean loaded;
	}

	static class Seed {
		List<Site> sites;
		List<Account> accounts;
		List<Goods> goods;
		List<Notice> notices;
	}

	private static Exchange instance;

	private final Map<String, Site> sites = new LinkedHashMap<String, Site>();
	private List<Account> accounts;
	private final Map<String, Goods> goods = new LinkedHashMap<String, Goods>();
	private final Map<Long, Notice> notices = new LinkedHashMap<Long, Notice>();
	private String basePath;
	private boolean configLoaded;
	private int netStatus = 1;
	private String user, password;
	private Account account;
	private int seq;
	private long nextId = 10000001;
	private String historyOrderIds = "", historyFlowIds = "", historyInOutIds = "";

	public static synchronized Exchange get() {
		if (instance == null) {
			instance = new Exchange();
		}
		return instance;
	}

	private Exchange() {
		seed();
	}

	/** Lays out the seeded state: every start of the app's process begins with it. */
	private void seed() {
		sites.clear();
		goods.clear();
		notices.clear();
		configLoaded = false;
		netStatus = 1;
		account = null;
		historyOrderIds = historyFlowIds = historyInOutIds = "";
		Seed seed = new Gson().fromJson(new InputStreamReader(resource("seed.json")), Seed.class);
		for (Site site : seed.sites) {
			sites.put(site.id, site);
		}
		Calendar minute = Calendar.getInstance();
		minute.set(Calendar.SECOND, 0);
		for (Goods g : seed.goods) {
			String[] bars = g.bars.split(",");
			g.series = new ArrayList<Bar>();
			for (int i = 0; i < bars.length; i++) {
				String[] ohlc = bars[i].split(" ");
				Bar bar = new Bar();
				Calendar at = (Calendar) minute.clone();
				at.add(Calendar.MINUTE, i - bars.length + 1);
				bar.time = stamp(at.getTime());
				bar.open = Double.parseDouble(ohlc[0]);
				bar.high = Double.parseDouble(ohlc[1]);
				bar.low = Double.parseDouble(ohlc[2]);
				bar.close = Double.parseDouble(ohlc[3]);
				g.series.add(bar);
			}
			g.quoteTime = format("HH:mm:ss", new Date());
			g.cached = new LinkedHashMap<Short, Integer>();
			goods.put(g.code, g);
		}
		for (Notice notice : seed.notices) {
			notices.put(notice.id, notice);
		}
		accounts = seed.accounts;
		for (Account a : accounts) {
			a.openBalance = a.balance;
			a.orders = new LinkedHashMap<Long, Order>();
			a.flows = new ArrayList<Flow>();
			a.inOuts = new ArrayList<InOut>();
			for (SeedOrder h : a.history) {
				Order o = new Order();
				o.id = nextId++;
				o.sn = String.valueOf(o.id);
				o.closeSn = String.valueOf(nextId++);
				o.goods = h.goods;
				o.direction = h.direction.charAt(0);
				o.mode = o.direction == OrderDirection.Buy.value() ? OrderMode.Buy.value() : OrderMode.Sell.value();
				o.tradeType = TradeType.Close.value();
				o.status = OrderStatus.Deal.value();
				o.amount = h.amount;
				o.openPrice = h.openPrice;
				o.closePrice = h.closePrice;
				o.closePl = (h.closePrice - h.openPrice) * sign(o.direction) * h.amount * goods.get(h.goods).unit;
				o.charge = h.openPrice * h.amount * goods.get(h.goods).unit * goods.get(h.goods).chargeRate;
				o.openTime = daysAgo(h.daysAgo) + " " + h.openTime;
				o.time = o.openTime;
				o.closeTime = daysAgo(h.daysAgo) + " " + h.closeTime;
				a.orders.put(o.id, o);
			}
			for (SeedFlow f : a.fundFlows) {
				Flow flow = new Flow();
				flow.id = nextId++;
				flow.type = f.type.charAt(0);
				flow.change = f.change;
				flow.balance = f.balance;
				flow.time = daysAgo(f.daysAgo) + " " + f.time;
				a.flows.add(flow);
			}
			for (SeedInOut r : a.inOut) {
				InOut record = new InOut();
				record.id = nextId++;
				record.type = r.type.charAt(0);
				record.amount = r.amount;
				record.channel = r.channel;
				record.status = r.status.charAt(0);
				record.time = daysAgo(r.daysAgo) + " " + r.time;
				a.inOuts.add(record);
			}
		}
	}

	// ---------------------------------------------------------------- helpers

	static InputStream resource(String name) {
		return Exchange.class.getClassLoader().getResourceAsStream(name);
	}

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	private static String now() {
		return format("yyyy-MM-dd HH:mm:ss", new Date());
	}

	private static String today() {
		return format("yyyy-MM-dd", new Date());
	}

	private static String daysAgo(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -days);
		return format("yyyy-MM-dd", c.getTime());
	}

	/** yyyyMMddHHmmss as a number, as KUnit.time holds it. */
	private static long stamp(Date date) {
		return Long.parseLong(format("yyyyMMddHHmm", date)) * 100;
	}

	private static String money(double value) {
		return String.format(Locale.US, "%.2f", value);
	}

	private static int sign(int direction) {
		return direction == OrderDirection.Buy.value() ? 1 : -1;
	}

	private static boolean isBuy(int mode) {
		return mode == OrderMode.Buy.value() || mode == OrderMode.Buy_Limit.value() || mode == OrderMode.Buy_Stop.value();
	}

	private String price(Goods g, double value) {
		return String.format(Locale.US, "%." + g.decimal + "f", value);
	}

	private String price(String code, double value) {
		Goods g = goods.get(code);
		return g == null ? "" : price(g, value);
	}

	private String optionalPrice(Order o, double value) {
		return value > 0 ? price(o.goods, value) : "";
	}

	private String amount(Goods g, double value) {
		int decimals = Math.max(0, new BigDecimal(String.valueOf(g.stepAmount)).stripTrailingZeros().scale());
		return String.format(Locale.US, "%." + decimals + "f", value);
	}

	private String amount(String code, double value) {
		Goods g = goods.get(code);
		return g == null ? "" : amount(g, value);
	}

	private String ids(List<Long> ids) {
		StringBuilder sb = new StringBuilder();
		for (Long id : ids) {
			sb.append(sb.length() > 0 ? "," : "").append(id);
		}
		return sb.toString();
	}

	private void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	private TraderManager engine() {
		return TraderManager.sharedEngine();
	}

	private void answerOrder(final int request, final int result) {
		post(new Runnable() {
			public void run() {
				engine().on_order_rsp(request, result);
			}
		});
	}

	private boolean connected() {
		return account != null && netStatus != 0;
	}

	private Order order(long id) {
		return account == null ? null : account.orders.get(id);
	}

	private static boolean isHold(Order o) {
		return o.tradeType == TradeType.Open.value()
				&& (o.status == OrderStatus.Deal.value() || o.status == OrderStatus.Part_Close.value());
	}

	private static boolean isPending(Order o) {
		return o.status == OrderStatus.Un_Deal.value();
	}

	private static boolean isClose(Order o) {
		return o.tradeType == TradeType.Close.value();
	}

	private static final int HOLD = 0, PENDING = 1, CLOSED_TODAY = 2;

	/** The account's positions, pending orders or orders closed today. */
	private List<Long> orderIds(int kind) {
		List<Long> ids = new ArrayList<Long>();
		if (account != null) {
			for (Order o : account.orders.values()) {
				if ((kind == HOLD && isHold(o)) || (kind == PENDING && isPending(o))
						|| (kind == CLOSED_TODAY && isClose(o) && o.closeTime.startsWith(today()))) {
					ids.add(o.id);
				}
			}
		}
		return ids;
	}

	/** Floating profit of a position at the price it would close at now. */
	private double floating(Order o) {
		Goods g = goods.get(o.goods);
		double close = o.direction == OrderDirection.Buy.value() ? g.bid() : g.ask();
		return (close - o.openPrice) * sign(o.direction) * o.amount * g.unit;
	}

	private double fpl() {
		double sum = 0;
		for (Order o : account.orders.values()) {
			if (isHold(o)) {
				sum += floating(o);
			}
		}
		return sum;
	}

	private double bails(boolean pending) {
		double sum = 0;
		for (Order o : account.orders.values()) {
			if (pending ? isPending(o) : isHold(o)) {
				sum += o.bail;
			}
		}
		return sum;
	}

	private double available() {
		return account.balance + fpl() - bails(false) - bails(true);
	}

	private double withdrawable() {
		return Math.max(0, Math.min(account.balance, available()));
	}

	/** Books a change of the balance, in cents, to the fund flow. */
	private void book(int type, double change) {
		change = Math.round(change * 100) / 100.0;
		account.balance = Math.round((account.balance + change) * 100) / 100.0;
		Flow flow = new Flow();
		flow.id = nextId++;
		flow.type = type;
		flow.change = change;
		flow.balance = account.balance;
		flow.time = now();
		account.flows.add(flow);
	}

	private interface Dated {
		String time(long id);
	}

	/** The candidates whose date lies in [start, end], joined; null for a start after the end. */
	private String range(String start, String end, List<Long> candidates, Dated dated) {
		try {
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			if (day.parse(start).after(day.parse(end))) {
				return null;
			}
		} catch (ParseException e) {
			return null;
		}
		List<Long> ids = new ArrayList<Long>();
		for (Long id : candidates) {
			String date = dated.time(id).substring(0, 10);
			if (date.compareTo(start) >= 0 && date.compareTo(end) <= 0) {
				ids.add(id);
			}
		}
		return ids(ids);
	}

	// ---------------------------------------------------------------- site configuration

	/** Called once as the app's process starts, with where the engine keeps its files. */
	public synchronized boolean set(String path) {
		seed();
		basePath = path;
		return true;
	}

	public synchronized boolean refreshConfiguration() {
		configLoaded = netStatus != 0;
		return configLoaded;
	}

	private Site site(String id) {
		return configLoaded && id != null ? sites.get(id) : null;
	}

	public synchronized String findConfiguration(String id) {
		Site site = site(id);
		return site == null ? "" : new Gson().toJson(site);
	}

	private File logoFile(String id) {
		return new File(basePath, "logo_" + id + ".png");
	}

	public synchronized boolean downloadLogo(String id) {
		Site site = site(id);
		return site != null && basePath != null && copy(site.logo, logoFile(id));
	}

	private static boolean copy(String resourceName, File to) {
		InputStream in = resource(resourceName);
		if (in == null) {
			return false;
		}
		try {
			to.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(to);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public synchronized String getConfigurationLogo(String id) {
		return basePath != null && logoFile(id).exists() ? logoFile(id).getAbsolutePath() : "";
	}

	public synchronized String getConfigurationName(String id) {
		Site site = site(id);
		return site == null ? "" : site.name;
	}

	/** The site's line ids; null for a site the configuration does not hold. */
	public synchronized String getConfigurationids(String id) {
		Site site = site(id);
		if (site == null) {
			return null;
		}
		List<Long> ids = new ArrayList<Long>();
		for (Line line : site.lines) {
			ids.add((long) line.id);
		}
		return ids(ids);
	}

	public synchronized String getConfigurationSiteName(String id, int lineId) {
		Line line = line(sites.get(id), lineId);
		return line == null ? "" : line.name;
	}

	private static Line line(Site site, int lineId) {
		if (site != null) {
			for (Line line : site.lines) {
				if (line.id == lineId) {
					return line;
				}
			}
		}
		return null;
	}

	public synchronized boolean isSupportLimitBuy(String id) {
		return sites.containsKey(id) && sites.get(id).limitBuy;
	}

	public synchronized boolean isSupportLimitSell(String id) {
		return sites.containsKey(id) && sites.get(id).limitSell;
	}

	public synchronized boolean isSupportStopBuy(String id) {
		return sites.containsKey(id) && sites.get(id).stopBuy;
	}

	public synchronized boolean isSupportStopSell(String id) {
		return sites.containsKey(id) && sites.get(id).stopSell;
	}

	/** The site's latest version, the package it downloads from and the package's md5. */
	public synchronized boolean checkVersion(String siteId, String appVersion, Version version) {
		Site site = sites.get(siteId);
		if (site == null || netStatus == 0) {
			return false;
		}
		version.version = site.version;
		version.url = site.url;
		version.md5 = "";
		try {
			InputStream in = resource(site.url);
			if (in != null) {
				MessageDigest md5 = MessageDigest.getInstance("MD5");
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					md5.update(buffer, 0, n);
				}
				in.close();
				version.md5 = String.format("%032x", new BigInteger(1, md5.digest()));
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public synchronized boolean download(String url, String directory, String fileName) {
		return url != null && netStatus != 0 && copy(url, new File(directory, fileName));
	}

	// ---------------------------------------------------------------- login and session

	public synchronized boolean init() {
		return true;
	}

	/** The key is the app's versionName; the stand-in holds no key and checks none. */
	public synchronized boolean init(String key) {
		return true;
	}

	public synchronized boolean setDebug(boolean debug) {
		return true;
	}

	public synchronized boolean recoveryMemory() {
		return true;
	}

	public synchronized boolean setNetStatus(int status) {
		netStatus = status;
		return true;
	}

	public synchronized boolean setLogin(String user, String password) {
		this.user = user;
		this.password = password;
		return true;
	}

	/** Logs in to line lineId of site siteId with the user given to setLogin. */
	public synchronized boolean start(String siteId, int lineId) {
		final Site site = sites.get(siteId);
		if (line(site, lineId) == null || netStatus == 0) {
			return false;
		}
		final int request = ++seq;
		Account found = null;
		for (Account a : accounts) {
			if (a.site.equals(siteId) && a.login.equals(user) && a.password.equals(password)) {
				found = a;
			}
		}
		account = found;
		final int result = found == null ? ERR_LOGIN : TraderManager.SUCCESS;
		post(new Runnable() {
			public void run() {
				engine().on_login_rsp(TraderManager.TRADE_FRONT, request, result);
				if (result == TraderManager.SUCCESS) {
					for (int step = 1; step <= LOGIN_STEPS; step++) {
						engine().on_login_progress(LOGIN_STEPS, step);
					}
				}
			}
		});
		return true;
	}

	/**
	 * The trading server ends the session: kicked when the account logs in elsewhere, killed when
	 * the server ends it; the engine tells the app through the matching callback.
	 */
	public synchronized void endSession(final boolean kicked) {
		account = null;
		post(new Runnable() {
			public void run() {
				if (kicked) {
					engine().on_kick_login();
				} else {
					engine().on_kill_login();
				}
			}
		});
	}

	public synchronized boolean destroy() {
		account = null;
		return true;
	}

	/** Reloads the account: answers with the whole progress once it is loaded again. */
	public synchronized int refresh(int channel) {
		if (!connected()) {
			return ERR_NOT_CONNECTED;
		}
		post(new Runnable() {
			public void run() {
				engine().on_login_progress(LOGIN_STEPS, LOGIN_STEPS);
			}
		});
		return ++seq;
	}

	public synchronized String getUserAccount() {
		return account == null ? "" : account.login;
	}

	public synchronized String getUserName() {
		return account == null ? "" : account.name;
	}

	// ---------------------------------------------------------------- goods and quotes

	private Goods goods(String code) {
		return code == null ? null : goods.get(code);
	}

	public synchronized String getGoodsCodes() {
		return String.join(",", goods.keySet());
	}

	public synchronized long getGoodsCodeCount() {
		return goods.size();
	}

	public synchronized String getGoodsCode(String code) {
		return goods(code) == null ? "" : code;
	}

	public synchronized String getGoodsName(String code) {
		return goods(code) == null ? "" : goods(code).name;
	}

	public synchronized long getGoodsStartTime(String code) {
		return goods(code) == null ? 0 : goods(code).start;
	}

	public synchronized long getGoodsEndTime(String code) {
		return goods(code) == null ? 0 : goods(code).end;
	}

	public synchronized double getGoodsStepAmount(String code) {
		return goods(code) == null ? 0 : goods(code).stepAmount;
	}

	public synchronized double getGoodsMinPerAmount(String code) {
		return goods(code) == null ? 0 : goods(code).minAmount;
	}

	public synchronized double getGoodsMaxPerAmount(String code) {
		return goods(code) == null ? 0 : goods(code).maxAmount;
	}

	public synchronized String getGoodsToAmount(String code, double value) {
		return amount(code, value);
	}

	public synchronized String calcGoodsPrice(String code, double value) {
		return price(code, value);
	}

	public synchronized String getRealPrice(String code) {
		return goods(code) == null ? "" : price(goods(code), goods(code).bid());
	}

	public synchronized String getRealBuy(String code) {
		return goods(code) == null ? "" : price(goods(code), goods(code).ask());
	}

	public synchronized String getRealSell(String code) {
		return getRealPrice(code);
	}

	private List<Bar> session(Goods g) {
		Calendar start = Calendar.getInstance();
		int minute = start.get(Calendar.HOUR_OF_DAY) * 60 + start.get(Calendar.MINUTE);
		if (minute < g.start) {
			start.add(Calendar.DAY_OF_MONTH, -1);
		}
		start.set(Calendar.HOUR_OF_DAY, g.start / 60);
		start.set(Calendar.MINUTE, g.start % 60);
		start.set(Calendar.SECOND, 0);
		long from = stamp(start.getTime());
		List<Bar> bars = new ArrayList<Bar>();
		for (Bar bar : g.series) {
			if (bar.time >= from) {
				bars.add(bar);
			}
		}
		return bars;
	}

	public synchronized String getRealHigh(String code) {
		Goods g = goods(code);
		if (g == null) {
			return "";
		}
		double high = g.price;
		for (Bar bar : session(g)) {
			high = Math.max(high, bar.high);
		}
		return price(g, high);
	}

	public synchronized String getRealLow(String code) {
		Goods g = goods(code);
		if (g == null) {
			return "";
		}
		double low = g.price;
		for (Bar bar : session(g)) {
			low = Math.min(low, bar.low);
		}
		return price(g, low);
	}

	public synchronized short getRealDirection(String code) {
		return goods(code) == null ? 0 : goods(code).direction;
	}

	public synchronized String getRealTime(String code) {
		return goods(code) == null ? "" : goods(code).quoteTime;
	}

	public synchronized String getDiagrameLastPrice(String code) {
		return goods(code) == null ? "" : price(goods(code), goods(code).lastClose);
	}

	/**
	 * The price feed: moves the goods' quote, fills the pending orders it reaches and pushes the
	 * quote as the engine does.
	 */
	public synchronized void moveQuote(final String code, double newPrice) {
		Goods g = goods.get(code);
		g.direction = (short) Math.signum(newPrice - g.price);
		g.price = newPrice;
		g.quoteTime = format("HH:mm:ss", new Date());
		long minute = stamp(new Date());
		Bar last = g.series.get(g.series.size() - 1);
		if (last.time == minute) {
			last.high = Math.max(last.high, newPrice);
			last.low = Math.min(last.low, newPrice);
			last.close = newPrice;
		} else {
			Bar bar = new Bar();
			bar.time = minute;
			bar.open = last.close;
			bar.high = Math.max(last.close, newPrice);
			bar.low = Math.min(last.close, newPrice);
			bar.close = newPrice;
			g.series.add(bar);
		}
		if (account != null) {
			for (Order o : account.orders.values()) {
				if (isPending(o) && o.goods.equals(code) && reached(g, o)) {
					fill(g, o);
				}
			}
		}
		post(new Runnable() {
			public void run() {
				engine().on_quote_real(code);
				engine().on_history_quote_changed_notify(code);
			}
		});
	}

	private static boolean reached(Goods g, Order o) {
		switch (o.mode) {
		case '3': return g.ask() <= o.price + EPS;
		case '4': return g.ask() >= o.price - EPS;
		case '5': return g.bid() >= o.price - EPS;
		default: return g.bid() <= o.price + EPS;
		}
	}

	/** A pending order whose price the quote reached becomes a position at that price. */
	private void fill(Goods g, Order o) {
		o.status = OrderStatus.Deal.value();
		o.openPrice = o.price;
		o.openTime = now();
		o.bail = o.price * o.amount * g.unit * g.marginRate;
		o.charge = o.price * o.amount * g.unit * g.chargeRate;
		book(o.direction == OrderDirection.Buy.value() ? FundsFlowType.Charge_Zf.value() : FundsFlowType.Charge_Sq.value(), -o.charge);
	}

	// ---------------------------------------------------------------- hints and checks

	private static final String AT_MOST = "≤";
	private static final String AT_LEAST = "≥";

	/** The stop-loss and take-profit bounds of a buy (or sell) entered at the given price. */
	private void stopHints(Goods g, boolean buy, double at, STHint hint) {
		hint.slPriceDirection = buy ? AT_MOST : AT_LEAST;
		hint.slPrice = price(g, at - (buy ? 1 : -1) * g.point(g.slPt));
		hint.tpPriceDirection = buy ? AT_LEAST : AT_MOST;
		hint.tpPrice = price(g, at + (buy ? 1 : -1) * g.point(g.tpPt));
	}

	private int checkStops(Goods g, boolean buy, double at, double sl, double tp) {
		STHint hint = new STHint();
		stopHints(g, buy, at, hint);
		double slBound = Double.parseDouble(hint.slPrice);
		double tpBound = Double.parseDouble(hint.tpPrice);
		if (sl > 0 && (buy ? sl > slBound + EPS : sl < slBound - EPS)) {
			return ERR_SL;
		}
		if (tp > 0 && (buy ? tp < tpBound - EPS : tp > tpBound + EPS)) {
			return ERR_TP;
		}
		return TraderManager.SUCCESS;
	}

	/** Market hints: a buy closes at the sell quote, a sell at the buy quote. */
	public synchronized int calcMarketHint(String code, int mode, STHint hint) {
		Goods g = goods(code);
		if (g == null || (mode != OrderMode.Buy.value() && mode != OrderMode.Sell.value())) {
			return ERR_BAD_REQUEST;
		}
		boolean buy = isBuy(mode);
		hint.price = price(g, buy ? g.ask() : g.bid());
		hint.priceDirection = "";
		stopHints(g, buy, buy ? g.bid() : g.ask(), hint);
		return TraderManager.SUCCESS;
	}

	/** The bound a pending order's price must keep from the quote. */
	private double limitBound(Goods g, int mode) {
		switch (mode) {
		case '3': return g.ask() - g.point(g.limitPt);
		case '4': return g.ask() + g.point(g.limitPt);
		case '5': return g.bid() + g.point(g.limitPt);
		default: return g.bid() - g.point(g.limitPt);
		}
	}

	private static boolean atMost(int mode) {
		return mode == OrderMode.Buy_Limit.value() || mode == OrderMode.Sell_Stop.value();
	}

	private static boolean isLimitMode(int mode) {
		return mode >= OrderMode.Buy_Limit.value() && mode <= OrderMode.Sell_Stop.value();
	}

	public synchronized int calcLimitHint(String code, double at, int mode, STHint hint) {
		Goods g = goods(code);
		if (g == null || !isLimitMode(mode)) {
			return ERR_BAD_REQUEST;
		}
		hint.price = price(g, limitBound(g, mode));
		hint.priceDirection = atMost(mode) ? AT_MOST : AT_LEAST;
		stopHints(g, isBuy(mode), at, hint);
		return TraderManager.SUCCESS;
	}

	private int checkLimit(Goods g, int mode, double at, double amount, double sl, double tp) {
		if (amount < g.minAmount - EPS || amount > g.maxAmount + EPS) {
			return ERR_AMOUNT;
		}
		double bound = Double.parseDouble(price(g, limitBound(g, mode)));
		if (at <= 0 || (atMost(mode) ? at > bound + EPS : at < bound - EPS)) {
			return ERR_PRICE;
		}
		return checkStops(g, isBuy(mode), at, sl, tp);
	}

	// ---------------------------------------------------------------- orders

	private Order newOrder(Goods g, int direction, int mode, double amount, double sl, double tp) {
		Order o = new Order();
		o.id = nextId++;
		o.sn = String.valueOf(o.id);
		o.goods = g.code;
		o.direction = direction;
		o.mode = mode;
		o.tradeType = TradeType.Open.value();
		o.amount = amount;
		o.sl = sl;
		o.tp = tp;
		o.time = now();
		account.orders.put(o.id, o);
		return o;
	}

	/** Opens a position at the current quote, taking its margin and opening charge. */
	private int openPosition(Goods g, int direction, double amount, double sl, double tp) {
		if (amount < g.minAmount - EPS || amount > g.maxAmount + EPS) {
			return ERR_AMOUNT;
		}
		boolean buy = direction == OrderDirection.Buy.value();
		int stops = checkStops(g, buy, buy ? g.bid() : g.ask(), sl, tp);
		if (stops != TraderManager.SUCCESS) {
			return stops;
		}
		double at = buy ? g.ask() : g.bid();
		if (available() < at * amount * g.unit * (g.marginRate + g.chargeRate)) {
			return ERR_MARGIN;
		}
		Order o = newOrder(g, direction, buy ? OrderMode.Buy.value() : OrderMode.Sell.value(), amount, sl, tp);
		o.price = at;
		fill(g, o);
		return TraderManager.SUCCESS;
	}

	/** Closes amount lots of a position at the current quote and books the profit. */
	private int closePosition(Order o, double amount) {
		if (amount > o.amount + EPS) {
			return ERR_CLOSE_AMOUNT;
		}
		Goods g = goods.get(o.goods);
		double part = amount / o.amount;
		Order close = new Order();
		close.id = nextId++;
		close.sn = o.sn;
		close.closeSn = String.valueOf(close.id);
		close.goods = o.goods;
		close.direction = o.direction;
		close.mode = o.mode;
		close.tradeType = TradeType.Close.value();
		close.status = OrderStatus.Deal.value();
		close.amount = amount;
		close.openPrice = o.openPrice;
		close.closePrice = o.direction == OrderDirection.Buy.value() ? g.bid() : g.ask();
		close.closePl = (close.closePrice - o.openPrice) * sign(o.direction) * amount * g.unit;
		close.sl = o.sl;
		close.tp = o.tp;
		close.charge = o.charge * part;
		close.openTime = o.openTime;
		close.time = o.time;
		close.closeTime = now();
		account.orders.put(close.id, close);
		book(FundsFlowType.Pl.value(), close.closePl);
		o.bail -= o.bail * part;
		o.charge -= close.charge;
		o.amount -= amount;
		o.status = o.amount > EPS ? OrderStatus.Part_Close.value() : OrderStatus.All_Close.value();
		return TraderManager.SUCCESS;
	}

	/** After a close, a back-hand amount opens the opposite position. */
	private int reverse(Goods g, int direction, double backAmount, int result) {
		if (result != TraderManager.SUCCESS || backAmount <= 0) {
			return result;
		}
		int opposite = direction == OrderDirection.Buy.value() ? OrderDirection.Sell.value() : OrderDirection.Buy.value();
		return openPosition(g, opposite, backAmount, 0, 0);
	}

	/** Take-profit comes before stop-loss, as the app passes them; ntpPt is the deviation. */
	public synchronized int openNewMakertOrder(String code, int mode, double amount, double tp, double sl, long deviation) {
		Goods g = goods(code);
		if (!connected()) {
			return ERR_NOT_CONNECTED;
		}
		if (g == null || (mode != OrderMode.Buy.value() && mode != OrderMode.Sell.value())) {
			return ERR_BAD_REQUEST;
		}
		int direction = isBuy(mode) ? OrderDirection.Buy.value() : OrderDirection.Sell.value();
		answerOrder(++seq, openPosition(g, direction, amount, sl, tp));
		return seq;
	}

	/** Called as (code, mode, price, take-profit, stop-loss, lots, validity, end date). */
	public synchronized int openNewLimitOrder(String code, int mode, double at, double tp, double sl, double amount,
			int validType, String endDate) {
		Goods g = goods(code);
		if (!connected()) {
			return ERR_NOT_CONNECTED;
		}
		if (g == null || !isLimitMode(mode)) {
			return ERR_BAD_REQUEST;
		}
		int result = checkLimit(g, mode, at, amount, sl, tp);
		if (result == TraderManager.SUCCESS && available() < at * amount * g.unit * g.marginRate) {
			result = ERR_MARGIN;
		}
		if (result == TraderManager.SUCCESS) {
			Order o = newOrder(g, isBuy(mode) ? OrderDirection.Buy.value() : OrderDirection.Sell.value(), mode, amount, sl, tp);
			o.status = OrderStatus.Un_Deal.value();
			o.price = at;
			o.bail = at * amount * g.unit * g.marginRate;
			o.validType = validType;
			o.endDate = endDate;
		}
		answerOrder(++seq, result);
		return seq;
	}

	/** Called as (order, take-profit, stop-loss); 0 clears either. */
	public synchronized int modifyOrder(long id, double tp, double sl) {
		if (!connected()) {
			return ERR_NOT_CONNECTED;
		}
		Order o = order(id);
		int result = ERR_NO_ORDER;
		if (o != null && isHold(o)) {
			Goods g = goods.get(o.goods);
			boolean buy = o.direction == OrderDirection.Buy.value();
			result = checkStops(g, buy, buy ? g.bid() : g.ask(), sl, tp);
			if (result == TraderManager.SUCCESS) {
				o.sl = sl;
				o.tp = tp;
			}
		}
		answerOrder(++seq, result);
		return seq;
	}

	/** Called as (order, price, take-profit, stop-loss). */
	public synchronized int modifyLimitOrder(long id, double at, double tp, double sl) {
		if (!connected()) {
			return ERR_NOT_CONNECTED;
		}
		Order o = order(id);
		int result = ERR_NO_ORDER;
		if (o != null && isPending(o)) {
			Goods g = goods.get(o.goods);
			result = checkLimit(g, o.mode, at, o.amount, sl, tp);
			double bail = at * o.amount * g.unit * g.marginRate;
			if (result == TraderManager.SUCCESS && available() + o.bail < bail) {
				result = ERR_MARGIN;
			}
			if (result == TraderManager.SUCCESS) {
				o.price = at;
				o.sl = sl;
				o.tp = tp;
				o.bail = bail;
			}
		}
		answerOrder(++seq, result);
		return seq;
	}

	/** Cancels a pending order, releasing its frozen margin. */
	public synchronized int cancleOrder(long id) {
		if (!connected()) {
			return ERR_NOT_CONNECTED;
		}
		Order o = order(id);
		int result = ERR_NO_ORDER;
		if (o != null && isPending(o)) {
			o.status = OrderStatus.Cancel.value();
			o.bail = 0;
			result = TraderManager.SUCCESS;
		}
		answerOrder(++seq, result);
		return seq;
	}

	/** Called as (order, lots, back-hand lots, deviation). */
	public synchronized int closeOrder(long id, double amount, double backAmount, int deviation) {
		if (!connected()) {
			return ERR_NOT_CONNECTED;
		}
		if (amount <= 0) {
			return ERR_BAD_REQUEST;
		}
		Order o = order(id);
		int result = ERR_NO_ORDER;
		if (o != null && isHold(o)) {
			result = reverse(goods.get(o.goods), o.direction, backAmount, closePosition(o, amount));
		}
		answerOrder(++seq, result);
		return seq;
	}

	/** Closes the goods' positions in one direction, oldest first: amount lots, or all for 0. */
	public synchronized int closeGoods(String code, int direction, double amount, double backAmount, int deviation) {
		if (!connected()) {
			return ERR_NOT_CONNECTED;
		}
		Goods g = goods(code);
		if (g == null) {
			return ERR_BAD_REQUEST;
		}
		double left = amount > 0 ? amount : Double.MAX_VALUE;
		boolean closed = false;
		for (Order o : new ArrayList<Order>(account.orders.values())) {
			if (left > EPS && isHold(o) && o.goods.equals(code) && o.direction == direction) {
				double lots = Math.min(left, o.amount);
				closePosition(o, lots);
				left -= lots;
				closed = true;
			}
		}
		answerOrder(++seq, reverse(g, direction, backAmount, closed ? TraderManager.SUCCESS : ERR_NO_POSITION));
		return seq;
	}

	public synchronized long getHoldOrderCount() {
		return orderIds(HOLD).size();
	}

	public synchronized String getHoldOrderTicks() {
		return ids(orderIds(HOLD));
	}

	public synchronized long getLimitOrderCount() {
		return orderIds(PENDING).size();
	}

	public synchronized String getLimitOrderTicks() {
		return ids(orderIds(PENDING));
	}

	public synchronized long getCloseOrderCount() {
		return orderIds(CLOSED_TODAY).size();
	}

	public synchronized String getCloseOrderTicks() {
		return ids(orderIds(CLOSED_TODAY));
	}

	public synchronized String getOrderHoldTotalAmount() {
		double sum = 0;
		for (Long id : orderIds(HOLD)) {
			sum += order(id).amount;
		}
		return String.format(Locale.US, "%.2f", sum);
	}

	public synchronized String getOrderGoodsAmount(String code, int direction) {
		double sum = 0;
		for (Long id : orderIds(HOLD)) {
			Order o = order(id);
			if (o.goods.equals(code) && o.direction == direction) {
				sum += o.amount;
			}
		}
		return amount(code, sum);
	}

	public synchronized String getOrderGoodsCode(long id) {
		return order(id) == null ? "" : order(id).goods;
	}

	public synchronized String getOrderOpensn(long id) {
		return order(id) == null ? "" : order(id).sn;
	}

	public synchronized String getOrderCloseSn(long id) {
		Order o = order(id);
		return o == null || o.closeSn == null ? "" : o.closeSn;
	}

	public synchronized int getOrderDirection(long id) {
		return order(id) == null ? 0 : order(id).direction;
	}

	public synchronized int getOrderMode(long id) {
		return order(id) == null ? 0 : order(id).mode;
	}

	public synchronized int getOrderTradeType(long id) {
		return order(id) == null ? 0 : order(id).tradeType;
	}

	public synchronized int getOrderStatus(long id) {
		return order(id) == null ? 0 : order(id).status;
	}

	public synchronized String getOrderAmount(long id) {
		Order o = order(id);
		return o == null ? "" : amount(o.goods, o.amount);
	}

	public synchronized String getOrderOpenAmount(long id) {
		return getOrderAmount(id);
	}

	public synchronized String getOrderCloseAmount(long id) {
		Order o = order(id);
		return o == null || !isClose(o) ? "" : amount(o.goods, o.amount);
	}

	public synchronized String getOrderPrice(long id) {
		Order o = order(id);
		return o == null ? "" : price(o.goods, isPending(o) ? o.price : o.openPrice);
	}

	public synchronized String getOrderOpenPrice(long id) {
		Order o = order(id);
		return o == null ? "" : price(o.goods, o.openPrice);
	}

	public synchronized String getOrderHolderPrice(long id) {
		return getOrderOpenPrice(id);
	}

	public synchronized String getOrderClosePrice(long id) {
		Order o = order(id);
		return o == null || !isClose(o) ? "" : price(o.goods, o.closePrice);
	}

	public synchronized String getOrderSlPrice(long id) {
		Order o = order(id);
		return o == null ? "" : optionalPrice(o, o.sl);
	}

	public synchronized String getOrderTpPrice(long id) {
		Order o = order(id);
		return o == null ? "" : optionalPrice(o, o.tp);
	}

	private double profit(Order o) {
		return isClose(o) ? o.closePl : isHold(o) ? floating(o) : 0;
	}

	/** A position's floating profit; a closed order's profit net of its charge. */
	public synchronized String getOrderPl(long id) {
		Order o = order(id);
		return o == null ? "" : money(isClose(o) ? o.closePl - o.charge : profit(o));
	}

	public synchronized String getOrderOpenClosePl(long id) {
		Order o = order(id);
		return o == null ? "" : money(profit(o));
	}

	public synchronized short getOrderFPLDirection(long id) {
		Order o = order(id);
		return o == null ? 0 : (short) Math.signum(profit(o));
	}

	public synchronized String getOrderBail(long id) {
		return order(id) == null ? "" : money(order(id).bail);
	}

	public synchronized String getOrderSumSwap(long id) {
		return order(id) == null ? "" : money(0);
	}

	public synchronized String getOrderOpenCharge(long id) {
		return order(id) == null ? "" : money(order(id).charge);
	}

	public synchronized String getOrderCommissionCharge(long id) {
		return getOrderOpenCharge(id);
	}

	public synchronized String getOrderTime(long id) {
		return order(id) == null ? "" : order(id).time;
	}

	public synchronized String getOrderOpenTime(long id) {
		Order o = order(id);
		return o == null || o.openTime == null ? "" : o.openTime;
	}

	public synchronized String getOrderCloseTime(long id) {
		Order o = order(id);
		return o == null || o.closeTime == null ? "" : o.closeTime;
	}

	/** The orders closed between two dates, inclusive; a start after the end is refused. */
	public synchronized int historyOrderReq(String start, String end) {
		if (!connected()) {
			return ERR_NOT_CONNECTED;
		}
		List<Long> closes = new ArrayList<Long>();
		for (Order o : account.orders.values()) {
			if (isClose(o)) {
				closes.add(o.id);
			}
		}
		final String found = range(start, end, closes, new Dated() {
			public String time(long id) {
				return order(id).closeTime;
			}
		});
		historyOrderIds = found == null ? "" : found;
		final int request = ++seq;
		post(new Runnable() {
			public void run() {
				engine().on_history_order_rsp(request, found == null ? ERR_DATE_RANGE : TraderManager.SUCCESS, historyOrderIds);
			}
		});
		return request;
	}

	public synchronized long getHistroyOrderCount() {
		return historyOrderIds.isEmpty() ? 0 : historyOrderIds.split(",").length;
	}

	public synchronized String getHistroyOrderTicks() {
		return historyOrderIds;
	}

	// ---------------------------------------------------------------- funds

	public synchronized String getFundBalance() {
		return account == null ? "" : money(account.balance);
	}

	public synchronized String getFundFreeze() {
		return account == null ? "" : money(bails(true));
	}

	public synchronized String getFundUsed() {
		return account == null ? "" : money(bails(false));
	}

	public synchronized String getFundFpl() {
		return account == null ? "" : money(fpl());
	}

	public synchronized short getFundDirection() {
		return account == null ? 0 : (short) Math.signum(fpl());
	}

	public synchronized String getFundNetWorth() {
		return account == null ? "" : money(account.balance + fpl());
	}

	public synchronized String getFundAvailablMargin() {
		return account == null ? "" : money(available());
	}

	/** Equity over the margin in use, in per cent. */
	public synchronized String getFundRiskRate() {
		if (account == null) {
			return "";
		}
		double used = bails(false);
		return used > 0 ? money((account.balance + fpl()) / used * 100) + "%" : "--";
	}

	public synchronized String getFundOpenBalance() {
		return account == null ? "" : money(account.openBalance);
	}

	/** Today's charges. */
	public synchronized String getFundCharge() {
		double sum = 0;
		for (Long id : todays(account == null ? new ArrayList<Flow>() : account.flows)) {
			Flow f = flow(id);
			if (f.type == FundsFlowType.Charge_Zf.value() || f.type == FundsFlowType.Charge_Sq.value()) {
				sum -= f.change;
			}
		}
		return money(sum);
	}

	private Flow flow(long id) {
		if (account != null) {
			for (Flow f : account.flows) {
				if (f.id == id) {
					return f;
				}
			}
		}
		return null;
	}

	private List<Long> todays(List<Flow> flows) {
		List<Long> ids = new ArrayList<Long>();
		for (Flow f : flows) {
			if (f.time.startsWith(today())) {
				ids.add(f.id);
			}
		}
		return ids;
	}

	public synchronized long getFundFlowCount() {
		return account == null ? 0 : todays(account.flows).size();
	}

	public synchronized String getFundFlowIds() {
		return account == null ? "" : ids(todays(account.flows));
	}

	public synchronized long getFundFlowChangeSn(long id) {
		return flow(id) == null ? 0 : id;
	}

	public synchronized String getFundFlowChangeFund(long id) {
		return flow(id) == null ? "" : money(flow(id).change);
	}

	public synchronized String getFundFlowBalance(long id) {
		return flow(id) == null ? "" : money(flow(id).balance);
	}

	public synchronized String getFundFlowChangeTime(long id) {
		return flow(id) == null ? "" : flow(id).time;
	}

	public synchronized int getFundFlowType(long id) {
		return flow(id) == null ? 0 : flow(id).type;
	}

	public synchronized int historyFundFlowsReq(String start, String end) {
		if (!connected()) {
			return ERR_NOT_CONNECTED;
		}
		List<Long> all = new ArrayList<Long>();
		for (Flow f : account.flows) {
			all.add(f.id);
		}
		final String found = range(start, end, all, new Dated() {
			public String time(long id) {
				return flow(id).time;
			}
		});
		historyFlowIds = found == null ? "" : found;
		final int request = ++seq;
		post(new Runnable() {
			public void run() {
				engine().on_history_fundflows_rsp(request, found == null ? ERR_DATE_RANGE : TraderManager.SUCCESS, historyFlowIds);
			}
		});
		return request;
	}

	public synchronized long getHistoryFundFlowCount() {
		return historyFlowIds.isEmpty() ? 0 : historyFlowIds.split(",").length;
	}

	public synchronized String getHistoryFundFlowIds() {
		return historyFlowIds;
	}

	// ---------------------------------------------------------------- channels, deposit and withdrawal

	private ChannelInfo channel(int code) {
		if (account != null) {
			for (ChannelInfo c : account.channels) {
				if (c.code == code) {
					return c;
				}
			}
		}
		return null;
	}

	public synchronized int getUserChannelCount() {
		return account == null ? 0 : account.channels.size();
	}

	public synchronized String getUserChannels() {
		List<Long> codes = new ArrayList<Long>();
		for (ChannelInfo c : account == null ? new ArrayList<ChannelInfo>() : account.channels) {
			codes.add((long) c.code);
		}
		return ids(codes);
	}

	public synchronized int getChannelId(int code) {
		return code;
	}

	public synchronized String getChannelName(int code) {
		ChannelInfo c = channel(code);
		return c == null || c.name == null ? "" : c.name;
	}

	public synchronized String getChannelBankAccount(int code) {
		ChannelInfo c = channel(code);
		return c == null || c.account == null ? "" : c.account;
	}

	public synchronized int getChannelBankDepositType(int code) {
		return channel(code) == null ? 0 : channel(code).depositType;
	}

	public synchronized int getChannelSignStatus(int code) {
		return channel(code) == null ? 0 : channel(code).sign;
	}

	/** Answers with the amount that can be withdrawn now. */
	public synchronized int outAllowFundsReq() {
		if (!connected()) {
			return ERR_NOT_CONNECTED;
		}
		final int request = ++seq;
		final String allowed = money(withdrawable());
		post(new Runnable() {
			public void run() {
				engine().on_allow_out_funds_rsp(request, TraderManager.SUCCESS, allowed);
			}
		});
		return request;
	}

	/** Called as (type, amount, -, funds password, -, -, channel). */
	public synchronized int applyInOutFundsReq(int type, double amount, String bankId, String fundsPassword,
			String bankName, String sign, int channel) {
		if (!connected()) {
			return ERR_NOT_CONNECTED;
		}
		boolean in = type == InOut_Funds_Type.In.value();
		if ((!in && type != InOut_Funds_Type.Out.value()) || amount <= 0) {
			return ERR_BAD_REQUEST;
		}
		int result = TraderManager.SUCCESS;
		if (!account.fundsPassword.equals(fundsPassword)) {
			result = ERR_FUNDS_PASSWORD;
		} else if (channel(channel) == null) {
			result = ERR_CHANNEL;
		} else if (!in && amount > withdrawable() + EPS) {
			result = ERR_OUT_AMOUNT;
		} else {
			InOut record = new InOut();
			record.id = nextId++;
			record.type = type;
			record.amount = amount;
			record.channel = channel;
			record.status = InOutFundsExchStatus.Success.value();
			record.time = now();
			account.inOuts.add(record);
			book(in ? FundsFlowType.In.value() : FundsFlowType.Out.value(), in ? amount : -amount);
		}
		final int request = ++seq;
		final int answer = result;
		final long count = getInOutFundCount();
		post(new Runnable() {
			public void run() {
				engine().on_exchtobank_apply_rsp(request, answer, "");
				if (answer == TraderManager.SUCCESS) {
					engine().on_inoutmonery_notify(count);
				}
			}
		});
		return request;
	}

	private InOut inOut(long id) {
		if (account != null) {
			for (InOut r : account.inOuts) {
				if (r.id == id) {
					return r;
				}
			}
		}
		return null;
	}

	private List<Long> todaysInOut() {
		List<Long> ids = new ArrayList<Long>();
		for (InOut r : account == null ? new ArrayList<InOut>() : account.inOuts) {
			if (r.time.startsWith(today())) {
				ids.add(r.id);
			}
		}
		return ids;
	}

	public synchronized long getInOutFundCount() {
		return todaysInOut().size();
	}

	public synchronized String getInOutFundIds() {
		return ids(todaysInOut());
	}

	public synchronized String getInOutFundAmount(long id) {
		return inOut(id) == null ? "" : money(inOut(id).amount);
	}

	public synchronized int getInOutFundInoutType(long id) {
		return inOut(id) == null ? 0 : inOut(id).type;
	}

	public synchronized int getInOutFundExchStatus(long id) {
		return inOut(id) == null ? 0 : inOut(id).status;
	}

	public synchronized int getInOutFundChannelId(long id) {
		return inOut(id) == null ? 0 : inOut(id).channel;
	}

	public synchronized int historyInOutFundReq(String start, String end) {
		if (!connected()) {
			return ERR_NOT_CONNECTED;
		}
		List<Long> all = new ArrayList<Long>();
		for (InOut r : account.inOuts) {
			all.add(r.id);
		}
		final String found = range(start, end, all, new Dated() {
			public String time(long id) {
				return inOut(id).time;
			}
		});
		historyInOutIds = found == null ? "" : found;
		final int request = ++seq;
		post(new Runnable() {
			public void run() {
				engine().on_history_inoutmonery_rsp(request, found == null ? ERR_DATE_RANGE : TraderManager.SUCCESS, historyInOutIds);
			}
		});
		return request;
	}

	public synchronized long getHistoryInOutFundCount() {
		return historyInOutIds.isEmpty() ? 0 : historyInOutIds.split(",").length;
	}

	public synchronized String getHistoryInOutFundIds() {
		return historyInOutIds;
	}

	// ---------------------------------------------------------------- passwords and notices

	public synchronized int modifyPwd(int type, String oldPassword, String newPassword) {
		if (!connected()) {
			return ERR_NOT_CONNECTED;
		}
		boolean login = type == PwdType.LoginPwd.value();
		if (!login && type != PwdType.FundsPwd.value()) {
			return ERR_BAD_REQUEST;
		}
		final int result;
		if (!(login ? account.password : account.fundsPassword).equals(oldPassword)) {
			result = ERR_OLD_PASSWORD;
		} else {
			if (login) {
				account.password = newPassword;
			} else {
				account.fundsPassword = newPassword;
			}
			result = TraderManager.SUCCESS;
		}
		final int request = ++seq;
		post(new Runnable() {
			public void run() {
				engine().on_modfiy_passwrod_rsp(request, result);
			}
		});
		return request;
	}

	public synchronized long getNoticeCount() {
		return notices.size();
	}

	public synchronized String getNoticeIds() {
		return ids(new ArrayList<Long>(notices.keySet()));
	}

	public synchronized String getNoticeTitle(long id) {
		return notices.containsKey(id) ? notices.get(id).title : "";
	}

	public synchronized String getNoticeCda(long id) {
		return notices.containsKey(id) ? notices.get(id).time : "";
	}

	/** Blank until noticeContentReq has fetched it. */
	public synchronized String getNoticeContent(long id) {
		Notice notice = notices.get(id);
		return notice != null && notice.loaded ? notice.content : "";
	}

	public synchronized int noticeContentReq(final long id) {
		if (!connected()) {
			return ERR_NOT_CONNECTED;
		}
		final Notice notice = notices.get(id);
		if (notice != null) {
			notice.loaded = true;
		}
		final int request = ++seq;
		post(new Runnable() {
			public void run() {
				engine().on_notices_content_rsp(request, notice == null ? ERR_NO_NOTICE : TraderManager.SUCCESS, id,
						notice == null ? "" : notice.content);
			}
		});
		return request;
	}

	/** Publishes a new notice and pushes its id, as the engine does. */
	public synchronized long publishNotice(String title, String content) {
		final Notice notice = new Notice();
		notice.id = nextId++;
		notice.title = title;
		notice.content = content;
		notice.time = now();
		notices.put(notice.id, notice);
		post(new Runnable() {
			public void run() {
				engine().on_notice_notify(notice.id);
			}
		});
		return notice.id;
	}

	// ---------------------------------------------------------------- charts

	/** The goods' bars of one period, oldest first, aggregated from its one-minute bars. */
	private List<Bar> bars(Goods g, short type) {
		Map<Long, Bar> periods = new LinkedHashMap<Long, Bar>();
		Calendar c = Calendar.getInstance();
		SimpleDateFormat minute = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
		for (Bar bar : g.series) {
			long key;
			long time = bar.time;
			try {
				c.setTime(minute.parse(String.valueOf(bar.time / 100)));
			} catch (ParseException e) {
				throw new IllegalStateException(e);
			}
			long day = bar.time / 1000000;
			if (type < KDataType.Day.value()) {
				long minutes = c.getTimeInMillis() / 60000;
				key = minutes - minutes % type;
			} else if (type == KDataType.Day.value()) {
				key = day;
				time = day * 1000000;
			} else if (type == KDataType.Week.value()) {
				c.setFirstDayOfWeek(Calendar.MONDAY);
				c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
				key = Long.parseLong(format("yyyyMMdd", c.getTime()));
				time = key * 1000000;
			} else {
				key = day / 100;
				time = key * 100000000 + 1000000;
			}
			Bar period = periods.get(key);
			if (period == null) {
				period = new Bar();
				period.time = time;
				period.open = bar.open;
				period.high = bar.high;
				period.low = bar.low;
				periods.put(key, period);
			}
			period.high = Math.max(period.high, bar.high);
			period.low = Math.min(period.low, bar.low);
			period.close = bar.close;
		}
		return new ArrayList<Bar>(periods.values());
	}

	/** How many bars of the period the engine holds for the charts so far. */
	public synchronized int getGoodsKDataCount(String code, short type) {
		Goods g = goods(code);
		return g == null || !g.cached.containsKey(type) ? 0 : g.cached.get(type);
	}

	/** Called as (code, period, bars already held, bars wanted): fetches the older bars. */
	public synchronized int historyQuoteReq(final String code, final short type, int held, int wanted) {
		final Goods g = goods(code);
		if (g == null || netStatus == 0) {
			return ERR_BAD_REQUEST;
		}
		final int count = Math.min(bars(g, type).size(), held + wanted);
		g.cached.put(type, count);
		final int request = ++seq;
		post(new Runnable() {
			public void run() {
				engine().on_history_quote_rsp(request, TraderManager.SUCCESS, code, (short) g.decimal, type, count);
			}
		});
		return request;
	}

	private void fill(Goods g, List<Bar> bars, HisKData data) {
		for (int i = 0; i < bars.size(); i++) {
			Bar bar = bars.get(i);
			KUnit unit = new KUnit();
			unit.time = bar.time;
			unit.open = bar.open;
			unit.high = bar.high;
			unit.low = bar.low;
			unit.close = bar.close;
			unit.str_open = price(g, bar.open);
			unit.str_high = price(g, bar.high);
			unit.str_low = price(g, bar.low);
			unit.str_close = price(g, bar.close);
			data.kData[i] = unit;
		}
		data.Count = bars.size();
		data.decimal = g.decimal;
		data.price = g.price;
		data.str_price = price(g, g.price);
	}

	/** Called as (code, period, data, capacity, display index, display count). */
	public synchronized int getGoodsKData(String code, short type, HisKData data, int capacity, int displayIndex, int displayCount) {
		Goods g = goods(code);
		if (g == null) {
			return 0;
		}
		List<Bar> all = bars(g, type);
		int count = Math.min(Math.min(getGoodsKDataCount(code, type), capacity), all.size());
		fill(g, all.subList(all.size() - count, all.size()), data);
		data.maxCount = capacity;
		calcGoodsKData(code, data, count, displayIndex, displayCount);
		return count;
	}

	private static double[] average(HisKData data, int count, int period) {
		double[] ma = new double[count];
		double sum = 0;
		for (int i = 0; i < count; i++) {
			sum += data.kData[i].close;
			if (i >= period) {
				sum -= data.kData[i - period].close;
			}
			ma[i] = i >= period - 1 ? sum / period : 0;
		}
		return ma;
	}

	/**
	 * Called as (code, data, bars held, display index, display count): the moving averages of 5, 10,
	 * 20 and 60 bars and MACD(12, 26, 9) of every bar, and the display window's high, low and MACD
	 * range.
	 */
	public synchronized boolean calcGoodsKData(String code, HisKData data, int count, int displayIndex, int displayCount) {
		Goods g = goods(code);
		count = Math.min(count, data.Count);
		if (g == null || count <= 0) {
			return false;
		}
		double[][] ma = { average(data, count, 5), average(data, count, 10), average(data, count, 20), average(data, count, 60) };
		double ema12 = data.kData[0].close, ema26 = ema12, dea = 0;
		for (int i = 0; i < count; i++) {
			KUnit unit = data.kData[i];
			unit.kMA1 = ma[0][i];
			unit.kMA2 = ma[1][i];
			unit.kMA3 = ma[2][i];
			unit.kMA4 = ma[3][i];
			ema12 = ema12 + (unit.close - ema12) * 2 / 13;
			ema26 = ema26 + (unit.close - ema26) * 2 / 27;
			unit.kDif = ema12 - ema26;
			dea = dea + (unit.kDif - dea) * 2 / 10;
			unit.kDea = dea;
			unit.kMacd = 2 * (unit.kDif - unit.kDea);
			unit.str_kMA1 = price(g, unit.kMA1);
			unit.str_kMA2 = price(g, unit.kMA2);
			unit.str_kMA3 = price(g, unit.kMA3);
			unit.str_kMA4 = price(g, unit.kMA4);
			unit.str_kDif = price(g, unit.kDif);
			unit.str_kDea = price(g, unit.kDea);
			unit.str_kMacd = price(g, unit.kMacd);
		}
		int from = Math.max(0, Math.min(displayIndex, count - 1));
		int to = Math.min(count, from + Math.max(1, displayCount));
		data.max = -Double.MAX_VALUE;
		data.min = Double.MAX_VALUE;
		data.macd_max = -Double.MAX_VALUE;
		data.macd_min = Double.MAX_VALUE;
		for (int i = from; i < to; i++) {
			KUnit unit = data.kData[i];
			data.max = Math.max(data.max, unit.high);
			data.min = Math.min(data.min, unit.low);
			data.macd_max = Math.max(data.macd_max, Math.max(unit.kMacd, Math.max(unit.kDif, unit.kDea)));
			data.macd_min = Math.min(data.macd_min, Math.min(unit.kMacd, Math.min(unit.kDif, unit.kDea)));
		}
		data.str_max = price(g, data.max);
		data.str_min = price(g, data.min);
		data.str_macd_max = price(g, data.macd_max);
		data.str_macd_min = price(g, data.macd_min);
		return true;
	}

	/** The one-minute bars of the goods' current session. */
	public synchronized int getGoodsTrendData(String code, HisKData data, int maxCount) {
		Goods g = goods(code);
		if (g == null) {
			return 0;
		}
		List<Bar> bars = session(g);
		bars = bars.subList(Math.max(0, bars.size() - Math.min(maxCount, data.kData.length)), bars.size());
		fill(g, bars, data);
		data.max = g.lastClose;
		data.min = g.lastClose;
		for (Bar bar : bars) {
			data.max = Math.max(data.max, bar.close);
			data.min = Math.min(data.min, bar.close);
		}
		data.str_max = price(g, data.max);
		data.str_min = price(g, data.min);
		return data.Count;
	}
}
