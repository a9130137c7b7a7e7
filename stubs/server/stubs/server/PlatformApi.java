// Stand-in for the game platform's API and web pages (sign-in, accounts, SMS codes, real name,
// orders, update offer, feedback, share logs), and WeChat's sign-in API (SendAuth code -> tokens). State is kept in memory; every answer is computed
// from the request and that state. Served over HTTP(S) by PlatformServer.
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class PlatformApi {
	static final String APK_HOST = "http://image.sdk-platform.example";

	static final class Fail extends RuntimeException {
		final int error;
		Fail(int error, String msg) { super(msg); this.error = error; }
		Fail(String msg) { this(1, msg); }
	}

	static final class Raw {
		final String s;
		Raw(String s) { this.s = s; }
		@Override public String toString() { return s; }
	}

	static final class Account {
		String uuid, userName, password = "", mobile = "", realName = "", idCard = "", type = "ld";
		int idCardState, onlineTime;
		boolean tourist;
	}

	static final class Order {
		String id, uuid;
		int status = 6; // 6 = waiting for payment
	}

	private final SecureRandom rnd = new SecureRandom();
	private final Map<String, Account> accounts = new LinkedHashMap<>();
	private final Map<String, String> tokens = new HashMap<>(), codes = new HashMap<>(), checks = new HashMap<>(), thirdIds = new HashMap<>();
	private final Map<String, String> wxCodes = new HashMap<>();
	private final Map<String, String[]> wxTokens = new HashMap<>();
	private final Set<String> resetMobiles = new HashSet<>(), oldMobileOk = new HashSet<>(), usedVerify = new HashSet<>();
	final Map<String, Order> orders = new LinkedHashMap<>();
	final List<Map<String, String>> feedback = new ArrayList<>(), shareLogs = new ArrayList<>(), roles = new ArrayList<>();
	private int offerCode, offerForce, orderSeq;

	synchronized String lastCode(String phone) { return codes.get(phone); }

	synchronized void offerVersion(int versionCode, int force) { offerCode = versionCode; offerForce = force; }

	private String apkPath() { return "/apk/game-" + offerCode + ".apk"; }

	/** A SendAuth code for WeChat's user on this device, as WeChat hands it to the app; good for one exchange. */
	synchronized String wxCode(String device) {
		String c = id();
		wxCodes.put(c, String.valueOf(device));
		return c;
	}

	synchronized String addAccount(String userName, String password, String mobile) {
		Account a = create(userName, password);
		a.mobile = mobile == null ? "" : mobile;
		return a.uuid;
	}

	synchronized void realName(String userName, String name, String idCard) { realName(byName(userName), name, idCard); }

	synchronized void addOnline(String uuid, int minutes) {
		Account a = accounts.get(uuid);
		if (a != null) a.onlineTime += minutes;
	}

	/** The update file named by the version answer (/apk/game-<versionCode>.apk), or null for another name or no offer. */
	synchronized byte[] apk(String path) {
		if (offerCode == 0 || !path.equals(apkPath())) return null;
		try {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			ZipOutputStream z = new ZipOutputStream(b);
			z.putNextEntry(new ZipEntry("version.txt"));
			z.write(("versionCode=" + offerCode + "\n").getBytes(StandardCharsets.UTF_8));
			z.close();
			return b.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** JSON reply, HTML page, or null for an unknown path. */
	synchronized String handle(String path, Map<String, String> p) {
		try {
			return route(path, p);
		} catch (Fail f) {
			if (path.endsWith("page") || path.endsWith("Page") || path.endsWith("submit"))
				return html("提示", "<p>" + esc(f.getMessage()) + "</p>");
			return "{\"error\":" + f.error + ",\"code\":400,\"msg\":" + q(f.getMessage()) + "}";
		}
	}

	private String route(String path, Map<String, String> p) {
		Account a;
		String m, t;
		switch (path) {
		case "/device/active":
			return ok("激活成功", obj());
		case "/login/android/inits":
			return ok("ok", obj("game_cfg", obj("pay_bind_mobile", "0", "online_time_open", "1", "one_key_reg", "1",
					"fcm_enable", 1, "fcm_limit_time", 90, "fcm_tips", "您今日的游戏时间已达上限，请注意休息"),
					"game_other_cfg", obj("ad_stat_open", "0", "qq_open", "1", "weixin_open", "1", "fcm_secret", "fcmstubsecret0001",
					"fcm_platform_id", "5", "fcm_host", "http://api-prevent.fcm-platform.example",
					"qq_app", pad("qqstubappid0001"), "qq_app_key", pad("qqstubappkey0001"),
					"weixin_app", pad("wxstubappid0001"), "weixin_app_key", pad("wxstubappkey0001"))));
		case "/login/stand-alone":
			m = need(p, "user_name", "账号不能为空");
			a = byName(m);
			if (a == null) a = create(m, "");
			return ok("登录成功", login(a, issue(a)));
		case "/reg/tourist":
			a = create(newName("游客"), "");
			a.tourist = true;
			return ok("游客登录成功", login(a, issue(a)));
		case "/reg/onekey":
			a = create(newName("mk"), id().substring(0, 8));
			return ok("注册成功", login(a, issue(a), "password", a.password));
		case "/login":
			a = auth(p, "token");
			return ok("登录成功", login(a, p.get("token")));
		case "/login/username":
			a = byName(p.get("user_name"));
			checkPwd(a, p.get("password"));
			return ok("登录成功", login(a, issue(a)));
		case "/login/thirdAccount": // an unknown name registers, unless plat_id asks for a login only
			m = need(p, "user_name", "用户名不能为空");
			t = need(p, "password", "密码不能为空");
			a = byName(m);
			if (a == null && p.containsKey("plat_id")) throw new Fail("账号不存在");
			if (a == null) a = create(m, t);
			else checkPwd(a, t);
			return ok("登录成功", login(a, issue(a)));
		case "/android/qq/login":
			need(p, "access_token", "授权失败，请重试");
			a = third("qq", need(p, "unionid", "授权失败，请重试"));
			return ok("登录成功", login(a, issue(a)));
		case "/android/weixin/login":
			need(p, "access_token", "授权失败，请重试");
			a = third("weixin", need(p, "unionid", "授权失败，请重试"));
			return ok("登录成功", login(a, issue(a)));
		case "/sns/oauth2/access_token": { // WeChat's sign-in API: a SendAuth code -> tokens, openid from the app id and the device
			// The code is removed on first use, as WeChat does, but it never lapses with time,
			// whereas WeChat's codes expire after five minutes; grant_type is not read, though
			// WeChat requires it to be authorization_code.
			String device = wxCodes.remove(String.valueOf(p.get("code")));
			if (device == null) return obj("errcode", 40029, "errmsg", "invalid code").toString();
			// A wrong appid and a wrong secret both give 40125 here; WeChat answers a wrong appid
			// with 40013 instead.
			if (!"wxstubappid0001".equals(p.get("appid")) || !"wxstubappkey0001".equals(p.get("secret")))
				return obj("errcode", 40125, "errmsg", "invalid appsecret").toString();
			String openid = md5(p.get("appid") + device).toUpperCase(), unionid = md5(device).toUpperCase(), token = id();
			wxTokens.put(token, new String[] {openid, unionid});
			// expires_in is only reported: the access token stays valid in wxTokens for as long as
			// the server runs, and the refresh_token is not stored, so nothing here can exchange
			// it the way WeChat's refresh endpoint would.
			return obj("access_token", token, "expires_in", 7200, "refresh_token", id(), "openid", openid, "scope", "snsapi_userinfo",
					"unionid", unionid).toString();
		}
		case "/sns/userinfo": {
			String[] u = wxTokens.get(p.get("access_token"));
			if (u == null || !u[0].equals(p.get("openid"))) return obj("errcode", 40014, "errmsg", "invalid access_token").toString();
			// Only openid, nickname and unionid are returned; WeChat's userinfo reply also carries
			// sex, province, city, country, headimgurl and privilege, and its nickname is the
			// user's own rather than one built from the openid.
			return obj("openid", u[0], "nickname", "微信用户" + u[0].substring(0, 6), "unionid", u[1]).toString();
		}
		case "/android/user/info":
			a = auth(p, "ssid");
			return ok("ok", login(a, p.get("ssid")));
		case "/android/user/createRole":
			auth(p, "ssid");
			roles.add(new LinkedHashMap<>(p));
			return ok("ok", obj("role_name", p.get("role_name")));
		case "/android/user/setpwd":
			a = auth(p, "ssid");
			if (!a.password.isEmpty()) throw new Fail("已设置过密码");
			a.password = need(p, "password", "密码不能为空");
			return ok("设置密码成功", obj("platformUserName", a.userName));
		case "/android/user/changepwd":
			a = auth(p, "ssid");
			checkPwd(a, p.get("old_password"));
			a.password = need(p, "new_password", "新密码不能为空");
			return ok("修改密码成功", obj());
		case "/reg/vfcode":
		case "/person/vfcode":
			sendCode(p.get("mobile"));
			return ok("验证码已发送", obj());
		case "/login/mobile/codeVerify":
		case "/android/mobile/login":
			m = p.get("mobile");
			checkCode(m, p.get("code"));
			return phoneLogin(m);
		case "/login/mobile/oneClick":
			return phoneLogin(verifyPhone(p));
		case "/reg/mobile/step1":
			m = p.get("mobile");
			checkCode(m, p.get("code"));
			if (byName(m) != null) throw new Fail("该手机号已注册");
			return ok("验证成功", obj("check_token", check("reg:" + m)));
		case "/reg/mobile/step2":
			m = p.get("mobile");
			t = need(p, "password", "密码不能为空");
			useCheck(p.get("check_token"), "reg:" + m);
			if (byName(m) != null) throw new Fail("该手机号已注册");
			a = create(m, t);
			a.mobile = m;
			return ok("注册成功", login(a, issue(a)));
		case "/check/name":
			a = byName(p.get("user_name"));
			if (a == null) throw new Fail("账号不存在");
			return ok("ok", obj("mobile", a.mobile));
		case "/check/vfmobile":
			m = p.get("mobile");
			checkCode(m, p.get("code"));
			resetMobiles.add(m);
			return ok("验证成功", obj());
		case "/check/setcode":
			a = byName(p.get("user_name"));
			if (a == null) throw new Fail("账号不存在");
			t = newPwd(p.get("new_code"), p.get("sure_code"));
			if (a.mobile.isEmpty() || !resetMobiles.remove(a.mobile)) throw new Fail("请先验证绑定的手机号");
			a.password = t;
			return ok("密码重置成功", login(a, issue(a)));
		case "/person/changepwd/step1":
			a = auth(p, "token");
			if (a.mobile.isEmpty()) throw new Fail("账号未绑定手机");
			checkCode(a.mobile, p.get("code"));
			t = check("pwd:" + a.uuid);
			return ok("验证成功", obj("check_token", t, "pwd_token", t));
		case "/person/changepwd/step2":
			a = auth(p, "token");
			t = newPwd(p.get("new_pwd"), p.get("sure_pwd"));
			useCheck(p.get("check_token"), "pwd:" + a.uuid);
			a.password = t;
			return ok("修改密码成功", login(a, p.get("token")));
		case "/person/realname/step1":
			a = auth(p, "token");
			checkPwd(a, p.get("password"));
			return ok("验证成功", obj("check_token", check("real:" + a.uuid)));
		case "/person/realname/step2":
			a = auth(p, "token");
			age(p.get("idcard"));
			need(p, "name", "请输入真实姓名");
			useCheck(p.get("check_token"), "real:" + a.uuid);
			realName(a, p.get("name"), p.get("idcard"));
			return ok("实名认证成功", login(a, p.get("token")));
		case "/person/mobile/bind":
			a = auth(p, "token");
			m = p.get("mobile");
			checkCode(m, p.get("code"));
			return bind(a, m, p.get("token"));
		case "/person/oneClick/bind":
			a = auth(p, "token");
			return bind(a, verifyPhone(p), p.get("token"));
		case "/person/oldMobile/check":
		case "/person/mobile/verify":
			a = auth(p, "token");
			m = p.get("mobile");
			if (a.mobile.isEmpty() || !a.mobile.equals(m)) throw new Fail("手机号与绑定的手机号不一致");
			checkCode(m, p.get("code"));
			oldMobileOk.add(a.uuid);
			return ok("验证成功", obj());
		case "/android/mobile/change":
			a = auth(p, "ssid");
			m = p.get("old_mobile");
			if (a.mobile.isEmpty() || !a.mobile.equals(m)) throw new Fail("原手机号与绑定的手机号不一致");
			checkCode(m, p.get("old_code"));
			checkCode(p.get("new_mobile"), p.get("new_code"));
			a.mobile = p.get("new_mobile");
			return ok("换绑成功", login(a, p.get("ssid")));
		case "/order/checkFcm":
			return fcm(auth(p, "token"), p.get("pay_money"));
		case "/order/android/recentstatus": {
			a = auth(p, "token");
			Order o = orders.get(p.get("order_id"));
			if (o == null || !o.uuid.equals(a.uuid)) throw new Fail("订单不存在");
			return ok("ok", obj("order_id", o.id, "status", o.status));
		}
		case "/order/android/paypage":
			return payPage(auth(p, "token"), p);
		case "/order/android/resultpage": {
			a = auth(p, "token");
			Order o = orders.get(p.get("order_id"));
			if (o == null || !o.uuid.equals(a.uuid)) throw new Fail("订单不存在");
			if ("1".equals(p.get("status"))) o.status = 0;
			else if ("2".equals(p.get("status"))) o.status = 1;
			else throw new Fail("支付状态无效");
			return html("支付结果", "<h3>" + esc(p.get("msg_title")) + "</h3><p>" + esc(p.get("msg"))
					+ "</p><button onclick=\"MDGameSdkApp.closeWindow(1)\">返回游戏</button>");
		}
		case "/person/realname/verifyPage":
			a = auth(p, "token");
			return html("实名认证", "<form method=\"post\" action=\"/person/realname/submit\">"
					+ "<input type=\"hidden\" name=\"uuid\" value=\"" + esc(a.uuid) + "\"><input type=\"hidden\" name=\"token\" value=\""
					+ esc(p.get("token")) + "\"><p>账号：" + esc(a.userName) + "</p><p>姓名 <input name=\"name\"></p>"
					+ "<p>身份证号 <input name=\"idcard\"></p><button type=\"submit\">提交</button></form>"
					+ "<button onclick=\"MDGameSdkAppVerify.closeWindow(0)\">关闭</button>");
		case "/person/realname/submit":
			a = auth(p, "token");
			need(p, "name", "请输入真实姓名");
			realName(a, p.get("name"), p.get("idcard"));
			t = obj("uuid", a.uuid, "token", p.get("token"), "expireTime", expire(), "displayName", a.userName, "showName", a.userName,
					"idCardState", a.idCardState, "isExperienceUser", a.tourist ? 1 : 0, "online_time", a.onlineTime, "fcm_uid", a.uuid).s;
			return html("实名认证", "<p>实名认证成功</p><script>MDGameSdkAppVerify.refreshUserinfo('" + js(t)
					+ "');MDGameSdkAppVerify.closeWindow(1);</script>");
		case "/agreement/service.html":
		case "/protocol/hand_travel_agreement.html":
			return html("服务协议", "<h3>服务协议</h3><p>使用本平台的游戏服务即表示您同意本协议。</p>");
		case "/agreement/privacy.html":
		case "/protocol/privacy_protocol.html":
			return html("隐私政策", "<h3>隐私政策</h3><p>本平台仅为提供游戏服务收集必要的账号与设备信息。</p>");
		case "/user/version/check": {
			if (offerCode < 0) throw new Fail("暂无版本信息");
			int v = p.get("version") == null ? 0 : Integer.parseInt(p.get("version"));
			if (offerCode <= v) return ok("已是最新版本", obj("force", 0, "version", v, "url", "", "size", "0", "versionName", "", "log", ""));
			return ok("发现新版本", obj("force", offerForce, "version", offerCode, "url", APK_HOST + apkPath(), "size", "" + apk(apkPath()).length,
					"versionName", "1." + offerCode, "log", "版本 1." + offerCode + " 更新"));
		}
		case "/user/suggest/post":
			if (!accounts.containsKey(p.get("uuid"))) throw new Fail("请先登录");
			need(p, "suggest", "反馈内容不能为空");
			feedback.add(new LinkedHashMap<>(p));
			return ok("提交成功", obj());
		case "/android/common/sharelog":
			auth(p, "ssid");
			shareLogs.add(new LinkedHashMap<>(p));
			return ok("ok", obj());
		case "/collection/loginout":
			return "{\"error\":0,\"msg\":\"ok\"}";
		default:
			return null;
		}
	}

	// ---- rules

	private Account auth(Map<String, String> p, String tokenKey) {
		String uuid = p.get("uuid"), t = p.get(tokenKey);
		if (uuid == null || t == null || !uuid.equals(tokens.get(t))) throw new Fail("登录已失效，请重新登录");
		return accounts.get(uuid);
	}

	private static void checkPwd(Account a, String pw) {
		if (a == null) throw new Fail("账号不存在");
		if (a.password.isEmpty() || !a.password.equals(pw)) throw new Fail("账号或密码错误");
	}

	private static String newPwd(String pw, String sure) {
		if (pw == null || pw.isEmpty()) throw new Fail("密码不能为空");
		if (!pw.equals(sure)) throw new Fail("两次输入的密码不一致");
		return pw;
	}

	private void sendCode(String phone) {
		if (phone == null || !phone.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
		String c = String.format("%06d", rnd.nextInt(1000000));
		codes.put(phone, c);
		System.out.println("SMS to " + phone + ": " + c);
	}

	private void checkCode(String phone, String code) {
		if (phone == null || code == null || !code.equals(codes.get(phone))) throw new Fail("验证码错误或已失效");
	}

	private String check(String purpose) {
		String t = id();
		checks.put(t, purpose);
		return t;
	}

	private void useCheck(String t, String purpose) {
		if (t == null || !purpose.equals(checks.remove(t))) throw new Fail("校验凭证无效，请重新验证");
	}

	/** The one-key token of the phone-number check: URL-safe Base64 of "phone:uuid", usable once. */
	private String verifyPhone(Map<String, String> p) {
		String t = p.get("verify_token");
		try {
			String s = new String(Base64.getUrlDecoder().decode(t), StandardCharsets.UTF_8);
			String phone = s.substring(0, s.indexOf(':'));
			UUID.fromString(s.substring(s.indexOf(':') + 1));
			if (phone.matches("1\\d{10}") && usedVerify.add(t)) return phone;
		} catch (RuntimeException e) {
			// falls through to the failure
		}
		throw new Fail("一键登录校验失败，请使用其他方式登录");
	}

	private String phoneLogin(String phone) {
		List<Account> s = siblings(phone);
		Account a = s.isEmpty() ? create(phone, "") : s.get(0);
		a.mobile = phone;
		String t = issue(a);
		List<Raw> kids = new ArrayList<>();
		if (s.size() > 1) for (Account c : s) kids.add(obj("account", c.userName, "uuid", c.uuid, "token", c == a ? t : issue(c)));
		return ok("登录成功", login(a, t, "child_account", kids));
	}

	private String bind(Account a, String phone, String token) {
		if (!a.mobile.isEmpty() && !a.mobile.equals(phone) && !oldMobileOk.remove(a.uuid)) throw new Fail("请先验证原绑定手机号");
		a.mobile = phone;
		return ok("绑定成功", login(a, token, "ld_user", siblings(phone).size() > 1 ? 0 : 1));
	}

	private static int age(String id) {
		if (id == null || !id.matches("\\d{17}[\\dXx]")) throw new Fail("身份证号格式不正确");
		int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		int sum = 0;
		for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
		if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) throw new Fail("身份证号不正确");
		try {
			int y = Period.between(LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears();
			if (y >= 0) return y;
		} catch (RuntimeException e) {
			// falls through to the failure
		}
		throw new Fail("身份证号不正确");
	}

	private static void realName(Account a, String name, String idCard) {
		int age = age(idCard);
		a.realName = name;
		a.idCard = idCard.toUpperCase();
		a.idCardState = age >= 18 ? 3 : 1;
	}

	private String fcm(Account a, String money) {
		if (a.idCardState == 0) throw new Fail(10001, "根据国家规定，充值前请先完成实名认证");
		// Only the single-payment caps are checked; the national rule these messages cite also
		// caps monthly totals (200 yuan from 8 to 16, 400 from 16 to 18), and nothing here records
		// them.
		if (a.idCardState != 3) {
			int age = age(a.idCard);
			double m = Double.parseDouble(money);
			if (age < 8) throw new Fail(10002, "根据国家规定，未满8周岁的用户不能充值");
			if (age < 16 && m > 50) throw new Fail(10003, "根据国家规定，8至16周岁的用户单次充值不能超过50元");
			if (m > 100) throw new Fail(10004, "根据国家规定，16至18周岁的用户单次充值不能超过100元");
		}
		return ok("ok", obj());
	}

	private String payPage(Account a, Map<String, String> p) {
		String money = need(p, "pay_money", "订单金额无效");
		Order o = new Order();
		o.id = "MK" + System.currentTimeMillis() + (++orderSeq);
		o.uuid = a.uuid;
		orders.put(o.id, o);
		String nonce = id().substring(0, 16), ts = "" + System.currentTimeMillis() / 1000;
		String sign = md5("appid=wxstubappid0001&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000001&prepayid=wx" + o.id
				+ "&timestamp=" + ts + "&key=wxstubpaykey0001").toUpperCase();
		String wx = obj("appid", "wxstubappid0001", "partnerid", "1900000001", "prepayid", "wx" + o.id, "noncestr", nonce,
				"timestamp", ts, "package", "Sign=WXPay", "sign", sign).s;
		String ali;
		try {
			ali = "out_trade_no=" + o.id + "&total_amount=" + URLEncoder.encode(money, "UTF-8")
					+ "&subject=" + URLEncoder.encode(p.get("desc") == null ? "" : p.get("desc"), "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return html("支付", "<input type=\"hidden\" id=\"pay_order_id\" value=\"" + o.id + "\"><p>订单号：" + o.id + "</p><p>商品："
				+ esc(p.get("desc")) + "</p><p>金额：￥" + esc(money) + "</p>"
				+ "<button onclick=\"wx()\">微信支付</button><button onclick=\"ali()\">支付宝支付</button>"
				+ "<button onclick=\"MDGameSdkApp.closeWindow(1)\">返回游戏</button><script>MDGameSdkApp.setOrderId('" + o.id
				+ "');function wx(){MDGameSdkApp.weixinPayOnclick('" + js(wx) + "');}function ali(){MDGameSdkApp.aliPayOnclick('"
				+ js(ali) + "');}</script>");
	}

	// ---- accounts

	private Account create(String userName, String password) {
		Account a = new Account();
		a.uuid = id();
		a.userName = userName;
		a.password = password;
		accounts.put(a.uuid, a);
		return a;
	}

	private Account byName(String name) {
		for (Account a : accounts.values()) if (a.userName.equals(name)) return a;
		return null;
	}

	private List<Account> siblings(String mobile) {
		List<Account> r = new ArrayList<>();
		for (Account a : accounts.values()) if (!a.mobile.isEmpty() && a.mobile.equals(mobile)) r.add(a);
		return r;
	}

	private String newName(String prefix) {
		String n;
		do n = prefix + (100000 + rnd.nextInt(900000)); while (byName(n) != null);
		return n;
	}

	private Account third(String type, String id) {
		String uuid = thirdIds.get(type + ":" + id);
		if (uuid != null) return accounts.get(uuid);
		Account a = create(newName(type), "");
		a.type = type;
		thirdIds.put(type + ":" + id, a.uuid);
		return a;
	}

	private String issue(Account a) {
		String t = id();
		tokens.put(t, a.uuid);
		return t;
	}

	/** The sign-in data of an account with both reply styles' keys (token and ssid, ...); phone logins add child_account. */
	private Raw login(Account a, String token, Object... more) {
		Object[] kv = {"uuid", a.uuid, "token", token, "ssid", token, "expireTime", expire(), "hasMobile", a.mobile.isEmpty() ? 0 : 1,
				"mobile", a.mobile, "displayName", a.userName, "showName", a.userName, "userName", a.userName,
				"platformUserName", a.userName, "nickname", a.userName, "headimg", "", "showNameType", a.type, "realName", a.realName,
				"idCard", a.idCard, "hasRealInfo", a.realName.isEmpty() ? 0 : 1, "idCardState", a.idCardState, "fcm_uid", a.uuid,
				"isExperienceUser", a.tourist ? 1 : 0, "online_time", a.onlineTime, "balance", 0,
				"has_child_account", siblings(a.mobile).size() > 1 ? 1 : 0};
		Object[] all = new Object[kv.length + more.length];
		System.arraycopy(kv, 0, all, 0, kv.length);
		System.arraycopy(more, 0, all, kv.length, more.length);
		return obj(all);
	}

	// ---- text

	private static long expire() { return System.currentTimeMillis() + 30L * 86400000L; }

	private String id() { return UUID.randomUUID().toString().replace("-", ""); }

	private static String need(Map<String, String> p, String k, String msg) {
		String v = p.get(k);
		if (v == null || v.trim().isEmpty()) throw new Fail(msg);
		return v;
	}

	/** Base64 of 6 pad characters + value + 6 pad characters, as the app's config decoder expects. */
	private String pad(String v) {
		String s = id();
		return Base64.getEncoder().encodeToString((s.substring(0, 6) + v + s.substring(6, 12)).getBytes(StandardCharsets.UTF_8));
	}

	private static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String ok(String msg, Raw data) {
		return "{\"error\":0,\"code\":200,\"msg\":" + q(msg) + ",\"data\":" + data + "}";
	}

	static Raw obj(Object... kv) {
		StringBuilder b = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2) b.append(i > 0 ? "," : "").append(q((String) kv[i])).append(':').append(val(kv[i + 1]));
		return new Raw(b.append('}').toString());
	}

	private static String val(Object v) {
		if (v instanceof String) return q((String) v);
		if (!(v instanceof List)) return String.valueOf(v);
		StringBuilder b = new StringBuilder("[");
		for (Object o : (List<?>) v) b.append(b.length() > 1 ? "," : "").append(val(o));
		return b.append(']').toString();
	}

	static String q(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') b.append('\\').append(c);
			else if (c < 0x20 || c == '\'' || c == '<') b.append(String.format("\\u%04x", (int) c));
			else b.append(c);
		}
		return b.append('"').toString();
	}

	/** A JS single-quoted string body whose value is exactly s. */
	private static String js(String s) { return s.replace("\\", "\\\\").replace("'", "\\'"); }

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
				+ title + "</title></head><body>" + body + "</body></html>";
	}

	/** 4 while minors may play (Fri, Sat, Sun 20:00-21:00), else 1; sent as the websocket's playtime. */
	static int playtime() {
		Calendar c = Calendar.getInstance();
		int d = c.get(Calendar.DAY_OF_WEEK);
		// Statutory public holidays count as closed here, although the national rule also lets
		// minors play from 20:00 to 21:00 on those days.
		boolean day = d == Calendar.FRIDAY || d == Calendar.SATURDAY || d == Calendar.SUNDAY;
		return day && c.get(Calendar.HOUR_OF_DAY) == 20 ? 4 : 1;
	}
}
