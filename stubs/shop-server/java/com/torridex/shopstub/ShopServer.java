package com.torridex.shopstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the shop server (http://shop.example/api/App/..., and the image hosts
 * shop.example, shop.store.example and shop.brand.example), which can't be had here. It answers
 * every endpoint that the app's DataService calls, from state it keeps in memory: sessions, users,
 * addresses, favourites, carts, orders, comments and feedback, seeded from shop-data.json. Region
 * names come from the app's own region database (res/raw/address). Images are plain placeholders.
 * The app reaches it through the standard HTTP proxy setting (http.proxyHost / http.proxyPort).
 */
public class ShopServer {

	static final String API = "/api/App/";
	static final int LIST_PAGE = 6, COMMENT_PAGE = 3, ORDER_PAGE = 5;

	final Map<String, JSONObject> goods = new LinkedHashMap<String, JSONObject>();
	final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
	final Map<String, JSONObject> sessions = new HashMap<String, JSONObject>();
	public final List<JSONObject> orders = new ArrayList<JSONObject>();
	final List<JSONObject> comments = new ArrayList<JSONObject>();
	final List<String> feedback = new ArrayList<String>();
	final Map<String, String> regions = new HashMap<String, String>();
	public final JSONObject data;
	int nextId = 1;
	HttpServer http;

	public ShopServer(File dataFile, File regionDb) throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), "UTF-8"));
		JSONArray g = data.getJSONArray("goods");
		for (int i = 0; i < g.length(); i++) {
			goods.put(g.getJSONObject(i).getString("goods_id"), g.getJSONObject(i));
		}
		JSONArray c = data.getJSONArray("comments");
		for (int i = 0; i < c.length(); i++) {
			comments.add(c.getJSONObject(i));
		}
		Connection db = DriverManager.getConnection("jdbc:sqlite:" + regionDb.getAbsolutePath());
		ResultSet rs = db.createStatement().executeQuery("SELECT region_id, region_name FROM nk_region");
		while (rs.next()) {
			regions.put(rs.getString(1), rs.getString(2));
		}
		db.close();
		JSONArray u = data.getJSONArray("users");
		for (int i = 0; i < u.length(); i++) {
			JSONObject seed = u.getJSONObject(i);
			JSONObject user = newUser(seed.getString("user_name"), md5(seed.getString("password")));
			for (String key : new String[] { "email", "nickname", "real_name", "sex", "mobile_phone", "province",
					"city", "district", "address", "integral", "surplus" }) {
				user.put(key, seed.getString(key));
			}
			JSONArray addresses = seed.getJSONArray("addresses");
			for (int j = 0; j < addresses.length(); j++) {
				addAddress(user, addresses.getJSONObject(j));
			}
			JSONArray seedOrders = seed.getJSONArray("orders");
			for (int j = 0; j < seedOrders.length(); j++) {
				JSONObject o = seedOrders.getJSONObject(j);
				JSONObject order = newOrder(user, o.getJSONArray("goods"), user.getString("default_address"), "15", "9");
				order.put("order_status", o.getString("order_status")).put("pay_status", o.getString("pay_status"))
						.put("shipping_status", o.getString("shipping_status"));
			}
		}
	}

	/** Starts serving on 127.0.0.1; port 0 takes a free one. Returns the port. */
	public int start(int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
			}
		});
		http.start();
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws Exception {
		File dir = new File(args.length > 1 ? args[1] : "stubs/shop-server");
		ShopServer server = new ShopServer(new File(dir, "shop-data.json"), new File("src/main/res/raw/address"));
		int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
		System.out.println("shop stand-in on 127.0.0.1:" + port + " (use it as the HTTP proxy)");
	}

	synchronized void handle(HttpExchange ex) throws Exception {
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/upload/") || path.startsWith("/data/")) {
			send(ex, 200, "image/png", placeholder(path));
			return;
		}
		if (path.startsWith("/download/")) {
			// The update download answers with a short text body under the package content type
			// rather than an installable package, so an update fetched here cannot be installed.
			send(ex, 200, "application/vnd.android.package-archive", ("placeholder package " + path).getBytes("UTF-8"));
			return;
		}
		if (!path.startsWith(API)) {
			send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
			return;
		}
		Map<String, String> form = new HashMap<String, String>();
		parseForm(ex.getRequestURI().getRawQuery(), form);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			body.write(buf, 0, n);
		}
		parseForm(body.toString("UTF-8"), form);
		String sid = null;
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie != null && cookie.contains("PHPSESSID=")) {
			sid = cookie.substring(cookie.indexOf("PHPSESSID=") + 10).split(";")[0].trim();
		}
		if (sid == null) {
			sid = form.get("session_id");
		}
		String[] seg = path.substring(API.length()).split("/");
		List<String> parts = new ArrayList<String>();
		for (String s : seg) {
			parts.add(URLDecoder.decode(s, "UTF-8"));
		}
		Object reply = route(parts, form, sid, ex);
		if (reply instanceof JSONObject && ((JSONObject) reply).has("session_id")) {
			ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + ((JSONObject) reply).getString("session_id") + "; Path=/");
		}
		send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes("UTF-8"));
	}

	Object route(List<String> p, Map<String, String> f, String sid, HttpExchange ex) throws Exception {
		String head = p.get(0);
		JSONObject session = sid == null ? null : sessions.get(sid);
		if (head.equals("Home")) {
			if (session == null) {
				sid = sid != null ? sid : Long.toHexString(System.nanoTime()) + (nextId++);
				session = new JSONObject().put("cart", new JSONArray());
				sessions.put(sid, session);
			}
			return home(sid);
		}
		if (head.equals("Category")) {
			return p.size() < 3 ? data.getJSONArray("categories") : listing(p.get(2), null, pairs(p, 3));
		}
		if (head.equals("Search")) {
			return listing(null, p.size() > 2 ? p.get(2) : "", pairs(p, 3));
		}
		if (head.equals("Goods")) {
			return p.size() > 3 && p.get(3).equals("info") ? description(p.get(2)) : detail(p.get(2));
		}
		if (head.equals("Comment")) {
			return commentPage(p.get(2), Integer.parseInt(pairs(p, 3).get("page")));
		}
		if (head.equals("Versions")) {
			JSONObject v = data.getJSONObject("version");
			return new JSONObject().put("verisions", v.getString("verisions")).put("up", v.getString("up"))
					.put("url_android", "http://shop.example/download/" + v.getString("file"));
		}
		if (head.equals("Register")) {
			return register(f.get("username"), f.get("password"));
		}
		if (head.equals("Login")) {
			JSONObject user = users.get(f.get("username"));
			if (session == null || user == null || !user.getString("password").equals(f.get("password"))) {
				return status(1, "用户名或密码错误");
			}
			session.put("user", user.getString("user_name"));
			return status(0, "登录成功");
		}
		if (head.equals("Oathlogin")) {
			String name = "oauth_" + f.get("token_secret");
			if (session == null || isBlank(f.get("token_secret"))) {
				return status(1, "授权信息无效");
			}
			if (!users.containsKey(name)) {
				newUser(name, "").put("nickname", f.get("nickname"));
			}
			session.put("user", name);
			return status(0, "登录成功");
		}
		if (head.equals("Addmessage")) {
			if (isBlank(f.get("msg_content"))) {
				return status(1, "留言内容不能为空");
			}
			feedback.add(f.get("msg_content"));
			return status(0, "感谢您的留言，我们会尽快处理");
		}
		if (p.size() > 2 && p.get(2).equals("get_pass")) {
			JSONObject user = users.get(f.get("user_name"));
			if (user == null || !user.optString("email").equalsIgnoreCase(String.valueOf(f.get("email")))) {
				return status(1, "用户名与邮箱不匹配");
			}
			// This reply reports that a new password was sent but sends no mail; it only checks
			// that the user name and the email match.
			return status(0, "新密码已发送到您的邮箱");
		}
		if (session == null) {
			return status(1, "会话已失效，请重新打开应用");
		}
		JSONArray cart = session.getJSONArray("cart");
		if (head.equals("Islogin")) {
			return session.has("user") ? status(0, "已登录") : status(1, "未登录");
		}
		if (head.equals("Cart")) {
			return cart(cart);
		}
		if (head.equals("Addtocart")) {
			return addToCart(cart, f);
		}
		if (head.equals("Updatecart")) {
			JSONObject item = find(cart, "rec_id", f.get("rec_id"));
			int number = Integer.parseInt(f.get("number"));
			if (item == null) {
				return status(1, "购物车中没有该商品");
			}
			if (number < 1 || number > stock(item)) {
				return status(2, "商品数量超出库存");
			}
			item.put("number", number);
			return status(0, "修改数量成功");
		}
		if (head.equals("Delcart")) {
			JSONObject item = find(cart, "rec_id", p.get(2));
			if (item == null) {
				return status(1, "购物车中没有该商品");
			}
			remove(cart, item);
			return status(0, "删除成功");
		}
		if (!session.has("user")) {
			return status(1, "请先登录");
		}
		JSONObject user = users.get(session.getString("user"));
		if (head.equals("Logout")) {
			session.remove("user");
			return status(0, "退出成功");
		}
		if (head.equals("Consult")) {
			return consult(cart);
		}
		if (head.equals("Purchase")) {
			JSONObject order = find(orders, "order_id", f.get("order_id"));
			if (order == null || !order.getString("user").equals(user.getString("user_name"))
					|| !order.getString("pay_status").equals("0") || !order.getString("order_status").matches("[01]")) {
				return status(1, "该订单无法支付").put("tn", "");
			}
			String tn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%07d", nextId++);
			order.put("tn", tn);
			return status(0, "").put("tn", tn);
		}
		if (head.equals("Add_comment")) {
			if (!goods.containsKey(f.get("goods_id")) || isBlank(f.get("content"))) {
				return status(1, "评论内容不能为空");
			}
			comments.add(new JSONObject().put("goods_id", f.get("goods_id")).put("username", user.getString("user_name"))
					.put("content", f.get("content")).put("add_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
			return status(0, "评论成功");
		}
		if (head.equals("Order")) {
			return p.get(2).equals("order_info") ? orderInfo(user, p.size() > 4 ? p.get(4) : f.get("order_id"))
					: orderList(user, p.get(2), Integer.parseInt(pairs(p, 3).get("page")));
		}
		return userAct(user, p.get(2), p, f, cart);
	}

	Object userAct(JSONObject user, String act, List<String> p, Map<String, String> f, JSONArray cart) throws Exception {
		JSONArray addresses = user.getJSONArray("addresses");
		if (act.equals("index")) {
			return new JSONObject().put("username", user.getString("user_name")).put("integral", user.getString("integral"))
					.put("surplus", user.getString("surplus"));
		}
		if (act.equals("info")) {
			JSONObject info = new JSONObject(user, new String[] { "user_name", "nickname", "real_name", "sex", "email",
					"mobile_phone", "province", "city", "district", "address" });
			return info.put("user_id", user.getString("user_id"));
		}
		if (act.equals("edit")) {
			if (isBlank(f.get("email")) || !f.get("email").contains("@")) {
				return status(1, "请填写正确的邮箱");
			}
			for (String key : new String[] { "nickname", "real_name", "sex", "email", "mobile_phone", "province", "city",
					"district", "address" }) {
				if (f.containsKey(key)) {
					user.put(key, f.get(key));
				}
			}
			return status(0, "修改成功");
		}
		if (act.equals("update")) {
			if (!user.getString("password").equals(f.get("old_password"))) {
				return status(1, "原密码错误");
			}
			user.put("password", f.get("new_password"));
			return status(0, "密码修改成功");
		}
		if (act.equals("gaddress")) {
			JSONArray list = new JSONArray();
			for (int i = 0; i < addresses.length(); i++) {
				JSONObject a = addresses.getJSONObject(i);
				list.put(new JSONObject(a, new String[] { "address_id", "consignee", "province", "city", "district",
						"address", "zipcode", "tel" }).put("address_name", regionNames(a)).put("email", user.getString("email"))
						.put("country", "1").put("mobile", a.getString("tel")));
			}
			return list;
		}
		if (act.equals("add_addr")) {
			for (String key : new String[] { "consignee", "province", "city", "address", "tel" }) {
				if (isBlank(f.get(key))) {
					return status(1, "请填写完整的收货信息");
				}
			}
			addAddress(user, new JSONObject(f));
			return status(0, "添加地址成功");
		}
		JSONObject address = find(addresses, "address_id", f.get("address_id"));
		if (act.equals("get_def_addr")) {
			JSONObject def = find(addresses, "address_id", user.optString("default_address"));
			if (def == null) {
				return status(1, "没有默认地址");
			}
			return new JSONObject(def, new String[] { "address_id", "consignee", "tel", "address" })
					.put("region_name", regionNames(def));
		}
		if (act.equals("collec_list")) {
			JSONArray list = new JSONArray();
			JSONArray favourites = user.getJSONArray("favourites");
			for (int i = 0; i < favourites.length(); i++) {
				JSONObject fav = favourites.getJSONObject(i);
				JSONObject g = goods.get(fav.getString("goods_id"));
				list.put(new JSONObject(g, new String[] { "goods_id", "goods_name", "market_price", "shop_price", "promote_price" })
						.put("rec_id", fav.getString("rec_id")).put("goods_thumb", "goods/" + g.getString("goods_id") + ".png"));
			}
			return new JSONObject().put("collection", list);
		}
		if (act.equals("add_collec")) {
			String id = p.get(4);
			if (!goods.containsKey(id) || find(user.getJSONArray("favourites"), "goods_id", id) != null) {
				return status(1, "该商品已经存在");
			}
			user.getJSONArray("favourites").put(new JSONObject().put("rec_id", String.valueOf(nextId++)).put("goods_id", id));
			return status(0, "收藏成功");
		}
		if (act.equals("del_collec")) {
			JSONObject fav = find(user.getJSONArray("favourites"), "rec_id", p.get(4));
			if (fav == null) {
				return status(1, "收藏不存在");
			}
			remove(user.getJSONArray("favourites"), fav);
			return status(0, "删除收藏成功");
		}
		if (act.equals("insert_order")) {
			return insertOrder(user, address, f, cart);
		}
		if (address == null) {
			return status(1, "地址不存在");
		}
		if (act.equals("update-address")) {
			for (String key : new String[] { "consignee", "province", "city", "district", "address", "zipcode", "tel" }) {
				if (f.containsKey(key)) {
					address.put(key, f.get(key));
				}
			}
			return status(0, "修改地址成功");
		}
		if (act.equals("update-user-default")) {
			user.put("default_address", address.getString("address_id"));
			return status(0, "设置默认地址成功");
		}
		if (act.equals("del_addr")) {
			remove(addresses, address);
			if (address.getString("address_id").equals(user.optString("default_address"))) {
				user.put("default_address", addresses.length() > 0 ? addresses.getJSONObject(0).getString("address_id") : "");
			}
			return status(0, "删除地址成功");
		}
		return status(1, "未知的操作");
	}

	JSONObject home(String sid) throws Exception {
		JSONArray slides = new JSONArray();
		JSONArray s = data.getJSONArray("slides");
		for (int i = 0; i < s.length(); i++) {
			slides.put(ad(s.getJSONObject(i)));
		}
		return new JSONObject().put("session_id", sid).put("slide", slides)
				.put("topic", new JSONArray().put(ad(data.getJSONObject("topic"))));
	}

	JSONObject ad(JSONObject a) throws Exception {
		JSONObject out = new JSONObject(a.toString());
		return out.put("ad_code", "http://shop.example/data/afficheimg/" + a.getString("ad_code"));
	}

	JSONArray listing(String cat, String keyword, Map<String, String> opts) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject g : goods.values()) {
			boolean inCat = cat != null && g.getJSONArray("cat").toString().contains("\"" + cat + "\"");
			boolean named = keyword != null && g.getString("goods_name").toLowerCase().contains(keyword.trim().toLowerCase());
			if (inCat || named) {
				found.add(g);
			}
		}
		final String sort = opts.containsKey("sort") ? opts.get("sort") : "click_count";
		final int dir = "asc".equalsIgnoreCase(opts.get("order")) ? 1 : -1;
		Collections.sort(found, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return dir * Double.compare(a.optDouble(sort, 0), b.optDouble(sort, 0));
			}
		});
		int page = opts.containsKey("page") ? Integer.parseInt(opts.get("page")) : 1;
		JSONArray out = new JSONArray();
		for (JSONObject g : slice(found, page, LIST_PAGE)) {
			out.put(new JSONObject(g, new String[] { "goods_id", "goods_name", "market_price", "shop_price", "promote_price" })
					.put("goods_img", "http://shop.example/upload/goods/" + g.getString("goods_id") + ".png"));
		}
		return out;
	}

	JSONObject detail(String id) throws Exception {
		JSONObject g = goods.get(id);
		if (g == null) {
			return status(1, "商品不存在");
		}
		int total = 0, count = 0;
		JSONArray stock = new JSONArray();
		JSONObject s = g.getJSONObject("stock");
		for (java.util.Iterator<String> it = s.keys(); it.hasNext();) {
			String attr = it.next();
			total += s.getInt(attr);
			stock.put(new JSONArray().put(new JSONObject().put("goods_attr", attr).put("product_number", String.valueOf(s.getInt(attr)))));
		}
		for (JSONObject c : comments) {
			count += c.getString("goods_id").equals(id) ? 1 : 0;
		}
		JSONObject info = new JSONObject(g, new String[] { "goods_id", "goods_name", "market_price", "shop_price", "promote_price" })
				.put("goods_number", String.valueOf(total)).put("comment_count", String.valueOf(count));
		JSONArray pictures = new JSONArray();
		for (int i = 1; i <= g.getInt("pictures"); i++) {
			String base = "http://shop.example/upload/goods/" + id + "_" + i;
			pictures.put(new JSONObject().put("img_url", base + ".png").put("bimg_url", base + "_big.png"));
		}
		// A product without sizes has its colour group alone.
		JSONArray spes = new JSONArray().put(new JSONObject().put("name", "颜色").put("values", g.getJSONArray("colors")));
		if (g.getJSONArray("sizes").length() > 0) {
			spes.put(new JSONObject().put("name", "尺码").put("values", g.getJSONArray("sizes")));
		}
		return new JSONObject().put("goodsinfo", info).put("stock", stock).put("pictures", pictures).put("spes", spes);
	}

	JSONArray description(String id) {
		JSONArray out = new JSONArray();
		for (int i = 1; goods.containsKey(id) && i <= 2; i++) {
			out.put("http://shop.example/upload/desc/" + id + "_" + i + ".png");
		}
		return out;
	}

	JSONObject commentPage(String id, int page) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject c : comments) {
			if (c.getString("goods_id").equals(id)) {
				found.add(c);
			}
		}
		JSONArray list = new JSONArray();
		for (JSONObject c : slice(found, page, COMMENT_PAGE)) {
			list.put(c);
		}
		return new JSONObject().put("comments", list).put("pager", pager(page, found.size(), COMMENT_PAGE));
	}

	/** The items of page number page (from 1), size to a page; none before the first page or past the last. */
	static List<JSONObject> slice(List<JSONObject> items, int page, int size) {
		int from = page < 1 ? items.size() : Math.min(items.size(), (page - 1) * size);
		return items.subList(from, Math.min(items.size(), from + size));
	}

	JSONObject pager(int page, int count, int size) throws Exception {
		return new JSONObject().put("page", String.valueOf(page)).put("page_count", String.valueOf(Math.max(1, (count + size - 1) / size)));
	}

	JSONObject register(String name, String password) throws Exception {
		if (isBlank(name) || isBlank(password)) {
			return status(1, "用户名和密码不能为空");
		}
		if (users.containsKey(name)) {
			return status(2, "用户名已存在");
		}
		newUser(name, password);
		return status(0, "注册成功");
	}

	JSONObject newUser(String name, String md5Password) throws Exception {
		JSONObject user = new JSONObject().put("user_id", String.valueOf(nextId++)).put("user_name", name)
				.put("password", md5Password).put("addresses", new JSONArray()).put("favourites", new JSONArray())
				.put("integral", "0").put("surplus", "0.00").put("default_address", "");
		for (String key : new String[] { "email", "nickname", "real_name", "sex", "mobile_phone", "province", "city",
				"district", "address" }) {
			user.put(key, "");
		}
		users.put(name, user);
		return user;
	}

	void addAddress(JSONObject user, JSONObject fields) throws Exception {
		JSONObject a = new JSONObject().put("address_id", String.valueOf(nextId++));
		for (String key : new String[] { "consignee", "province", "city", "district", "address", "zipcode", "tel" }) {
			a.put(key, fields.optString(key));
		}
		user.getJSONArray("addresses").put(a);
		if (user.getString("default_address").isEmpty()) {
			user.put("default_address", a.getString("address_id"));
		}
	}

	JSONArray regionNames(JSONObject a) throws Exception {
		JSONArray names = new JSONArray();
		for (String key : new String[] { "province", "city", "district" }) {
			if (regions.containsKey(a.optString(key))) {
				names.put(regions.get(a.optString(key)));
			}
		}
		return names;
	}

	JSONObject addToCart(JSONArray cart, Map<String, String> f) throws Exception {
		JSONObject g = goods.get(f.get("goods_id"));
		if (g == null) {
			return status(1, "商品不存在");
		}
		String attr = f.get("color") + "|" + f.get("size");
		if (!g.getJSONObject("stock").has(attr)) {
			return status(2, "请选择商品的颜色和尺码");
		}
		int number = Integer.parseInt(f.get("number"));
		JSONObject item = null;
		for (int i = 0; i < cart.length(); i++) {
			JSONObject c = cart.getJSONObject(i);
			if (c.getString("goods_id").equals(g.getString("goods_id")) && c.getString("attr").equals(attr)) {
				item = c;
			}
		}
		int already = item == null ? 0 : item.getInt("number");
		if (number < 1 || already + number > g.getJSONObject("stock").getInt(attr)) {
			return status(3, "库存不足");
		}
		if (item == null) {
			cart.put(new JSONObject().put("rec_id", String.valueOf(nextId++)).put("goods_id", g.getString("goods_id"))
					.put("attr", attr).put("number", number));
		} else {
			item.put("number", already + number);
		}
		return status(0, "添加购物车成功");
	}

	int stock(JSONObject item) throws Exception {
		return goods.get(item.getString("goods_id")).getJSONObject("stock").getInt(item.getString("attr"));
	}

	/** The cart's or an order's goods as the app reads them, with their price and count added into sums. */
	JSONArray goodsLines(JSONArray items, String imageKey, double[] sums) throws Exception {
		JSONArray out = new JSONArray();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			JSONObject g = goods.get(item.getString("goods_id"));
			String[] attr = item.getString("attr").split("\\|");
			double price = price(g);
			sums[0] += price * item.getInt("number");
			sums[1] += item.getInt("number");
			out.put(new JSONObject().put("goods_id", g.getString("goods_id")).put("goods_name", g.getString("goods_name"))
					.put(imageKey, "goods/" + g.getString("goods_id") + ".png").put("goods_number", item.getInt("number"))
					.put("goods_price", String.format("%.2f", price)).put("color", label(g.getJSONArray("colors"), attr[0]))
					.put("size", label(g.getJSONArray("sizes"), attr[1])).put("rec_id", item.optString("rec_id"))
					.put("stock", item.has("rec_id") ? stock(item) : 0));
		}
		return out;
	}

	JSONObject cart(JSONArray cart) throws Exception {
		double[] sums = new double[2];
		JSONArray lines = goodsLines(cart, "goods_thumb", sums);
		// An empty cart has no goods_list: the app reads that as empty and shows its go-shopping view.
		return new JSONObject().put("goods_list", cart.length() == 0 ? null : lines).put("total", new JSONObject()
				.put("total_num", String.valueOf((int) sums[1])).put("goods_amount", String.valueOf(Math.round(sums[0]))));
	}

	JSONObject consult(JSONArray cart) throws Exception {
		double[] sums = new double[2];
		JSONArray lines = goodsLines(cart, "goods_thumb", sums);
		double fee = shippingFee("15");
		JSONObject total = new JSONObject().put("amount", String.format("%.2f", sums[0] + fee))
				.put("will_get_integral", String.format("%.2f", sums[0])).put("goods_number", String.valueOf((int) sums[1]))
				.put("shipping_fee", String.format("%.2f", fee));
		return new JSONObject().put("goods_list", lines).put("total", total)
				.put("shipping_list", data.getJSONArray("shipping")).put("payment_list", data.getJSONArray("payment"));
	}

	JSONObject insertOrder(JSONObject user, JSONObject address, Map<String, String> f, JSONArray cart) throws Exception {
		JSONObject failed = status(1, "").put("order_id", "").put("pay_name", "").put("order_sn", "").put("order_amount", "");
		if (address == null) {
			return failed.put("msg", "请选择收货地址");
		}
		if (cart.length() == 0) {
			return failed.put("msg", "购物车是空的");
		}
		if (find(data.getJSONArray("shipping"), "shipping_id", f.get("shipping")) == null
				|| find(data.getJSONArray("payment"), "pay_id", f.get("payment")) == null) {
			return failed.put("msg", "配送或支付方式无效");
		}
		for (int i = 0; i < cart.length(); i++) {
			if (cart.getJSONObject(i).getInt("number") > stock(cart.getJSONObject(i))) {
				return failed.put("msg", "库存不足");
			}
		}
		JSONArray items = new JSONArray();
		for (int i = 0; i < cart.length(); i++) {
			JSONObject item = cart.getJSONObject(i);
			JSONObject s = goods.get(item.getString("goods_id")).getJSONObject("stock");
			s.put(item.getString("attr"), s.getInt(item.getString("attr")) - item.getInt("number"));
			String[] attr = item.getString("attr").split("\\|");
			items.put(new JSONObject().put("goods_id", item.getString("goods_id")).put("color", attr[0]).put("size", attr[1])
					.put("number", item.getInt("number")));
		}
		JSONObject order = newOrder(user, items, address.getString("address_id"), f.get("shipping"), f.get("payment"));
		order.put("postscript", String.valueOf(f.get("postscript")));
		while (cart.length() > 0) {
			cart.remove(0);
		}
		return status(0, "订单提交成功").put("order_id", order.getString("order_id"))
				.put("pay_name", order.getString("pay_name")).put("order_sn", order.getString("order_sn"))
				.put("order_amount", order.getString("total_fee"));
	}

	JSONObject newOrder(JSONObject user, JSONArray goodsItems, String addressId, String shipping, String payment) throws Exception {
		JSONArray items = new JSONArray();
		double amount = 0;
		for (int i = 0; i < goodsItems.length(); i++) {
			JSONObject it = goodsItems.getJSONObject(i);
			items.put(new JSONObject().put("goods_id", it.getString("goods_id"))
					.put("attr", it.getString("color") + "|" + it.getString("size")).put("number", it.getInt("number")));
			amount += price(goods.get(it.getString("goods_id"))) * it.getInt("number");
		}
		Date now = new Date();
		int id = nextId++;
		JSONObject order = new JSONObject().put("order_id", String.valueOf(id)).put("user", user.getString("user_name"))
				.put("order_sn", new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%05d", id))
				.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now)).put("items", items)
				.put("address", new JSONObject(find(user.getJSONArray("addresses"), "address_id", addressId).toString()))
				.put("shipping_name", find(data.getJSONArray("shipping"), "shipping_id", shipping).getString("shipping_name"))
				.put("pay_name", find(data.getJSONArray("payment"), "pay_id", payment).getString("pay_name"))
				.put("goods_amount", String.format("%.2f", amount)).put("shipping_fee", String.format("%.2f", shippingFee(shipping)))
				.put("total_fee", String.format("%.2f", amount + shippingFee(shipping)))
				.put("order_status", "1").put("pay_status", "0").put("shipping_status", "0");
		orders.add(order);
		return order;
	}

	JSONObject orderList(JSONObject user, String state, int page) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = orders.size() - 1; i >= 0; i--) {
			JSONObject o = orders.get(i);
			if (o.getString("user").equals(user.getString("user_name")) && state(o).equals(state)) {
				found.add(o);
			}
		}
		JSONArray list = new JSONArray();
		for (JSONObject o : slice(found, page, ORDER_PAGE)) {
			list.put(new JSONObject(o, new String[] { "order_id", "order_sn", "add_time", "total_fee", "order_status",
					"pay_status", "shipping_status" }).put("goods_lsit", goodsLines(o.getJSONArray("items"), "goods_img", new double[2])));
		}
		return new JSONObject().put("order_list", list).put("pager", pager(page, found.size(), ORDER_PAGE));
	}

	static String state(JSONObject o) throws Exception {
		if (o.getString("order_status").matches("[234]")) {
			return "nullity_order";
		}
		if (o.getString("pay_status").equals("0")) {
			return "unpaid_order";
		}
		return o.getString("shipping_status").equals("2") ? "achieve_order" : "distribution_order";
	}

	JSONObject orderInfo(JSONObject user, String id) throws Exception {
		JSONObject o = find(orders, "order_id", id);
		if (o == null || !o.getString("user").equals(user.getString("user_name"))) {
			return status(1, "订单不存在");
		}
		JSONObject a = o.getJSONObject("address");
		return new JSONObject(o, new String[] { "order_sn", "pay_name", "shipping_name", "order_status", "shipping_status", "pay_status" })
				.put("consignee", a.getString("consignee")).put("zipcode", a.getString("zipcode")).put("tel", a.getString("tel"))
				.put("address", a.getString("address")).put("region_name", regionNames(a))
				.put("formated_add_time", o.getString("add_time")).put("pay_time", "").put("confirm_time", "").put("shipping_time", "")
				.put("formated_goods_amount", "￥" + o.getString("goods_amount") + "元")
				.put("formated_shipping_fee", "￥" + o.getString("shipping_fee") + "元")
				.put("formated_total_fee", "￥" + o.getString("total_fee") + "元")
				.put("goods_list", goodsLines(o.getJSONArray("items"), "goods_img", new double[2]));
	}

	double shippingFee(String id) throws Exception {
		JSONObject s = find(data.getJSONArray("shipping"), "shipping_id", id);
		return s == null ? 0 : s.getDouble("shipping_fee");
	}

	static double price(JSONObject g) throws Exception {
		return Double.parseDouble(g.getString("promote_price").isEmpty() ? g.getString("shop_price") : g.getString("promote_price"));
	}

	static String label(JSONArray values, String id) throws Exception {
		JSONObject v = find(values, "id", id);
		return v == null ? null : v.getString("label");
	}

	static JSONObject find(JSONArray list, String key, String value) throws Exception {
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).optString(key).equals(value)) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}

	static JSONObject find(List<JSONObject> list, String key, String value) throws Exception {
		return find(new JSONArray(list), key, value);
	}

	static void remove(JSONArray list, JSONObject item) {
		for (int i = 0; i < list.length(); i++) {
			if (list.opt(i) == item) {
				list.remove(i);
				return;
			}
		}
	}

	static Map<String, String> pairs(List<String> p, int from) {
		Map<String, String> out = new HashMap<String, String>();
		for (int i = from; i + 1 < p.size(); i += 2) {
			out.put(p.get(i), p.get(i + 1));
		}
		return out;
	}

	static JSONObject status(int status, String msg) throws Exception {
		return new JSONObject().put("status", status).put("msg", msg);
	}

	static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}

	static String md5(String s) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	static void parseForm(String text, Map<String, String> into) throws Exception {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws java.io.IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A plain solid placeholder picture, its colour taken from the path, so that pictures tell apart. */
	static byte[] placeholder(String path) throws Exception {
		int w = 120, h = 120, rgb = path.hashCode();
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int at = y * (1 + w * 3) + 1 + x * 3;
				raw[at] = (byte) (0x40 | (rgb >> 16));
				raw[at + 1] = (byte) (0x40 | (rgb >> 8));
				raw[at + 2] = (byte) (0x40 | rgb);
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!deflater.finished()) {
			z.write(buf, 0, deflater.deflate(buf));
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(png, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0 });
		chunk(png, "IDAT", z.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws Exception {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes("US-ASCII"));
		crc.update(body);
		out.write(int32(body.length));
		out.write(type.getBytes("US-ASCII"));
		out.write(body);
		out.write(int32(crc.getValue()));
	}

	static byte[] int32(long v) {
		return new byte[] { (byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v };
	}
}
