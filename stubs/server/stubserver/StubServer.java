/*
 * Stand-in for the app's web servers: the JSON API (phoneapi.tourapi.example, and
 * api.travelapi.example for the coordinate offset), the image hosts (a placeholder PNG for any
 * other path) and the audio host (a short MP3 for any .mp3 path); the two microblog services are
 * answered by WeiboStub. Every answer is computed from the request and the data files in stubs/data.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class StubServer implements HttpHandler {

	private static final String DATA = "stubs/data/";
	private static final String[] WEEK = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
	/** Hotspot type ids of each day of a built line, by line type 1 classic, 2 family, 3 love, 4 scenery. */
	private static final int[][] PLAN = { { 4, 5, 1 }, { 4, 2, 5, 1 }, { 4, 3, 5, 1 }, { 4, 4, 5, 1 } };
	private static final String[] THEME = { "经典", "亲子", "浪漫", "山水" };
	private static final int WEIBO_PAGE = 5;

	final JSONArray hotspots = (JSONArray) load("hotspots.json");
	final JSONArray imgs = (JSONArray) load("imgs.json");
	final JSONArray types = (JSONArray) load("hotspot_types.json");
	final JSONArray channels = (JSONArray) load("channels.json");
	final JSONArray lines = (JSONArray) load("lines.json");
	final JSONArray trends = (JSONArray) load("trends.json");
	final JSONObject weather = (JSONObject) load("weather.json");
	final JSONArray ads = (JSONArray) load("ads.json");
	final JSONObject weibo = (JSONObject) load("weibo.json");
	final JSONArray statuses = weibo.getJSONArray("statuses");
	final Map<String, List<JSONObject>> hotspotComments = new HashMap<String, List<JSONObject>>();
	final Map<String, List<JSONObject>> imgComments = new HashMap<String, List<JSONObject>>();
	final List<JSONObject> feedbacks = new ArrayList<JSONObject>();
	final WeiboStub weiboStub = new WeiboStub(this);
	private final byte[] png = bytes("placeholder.png");
	private final byte[] mp3 = bytes("audio.mp3");
	private long commentId;

	StubServer() {
		for (Object o : (JSONArray) load("comments.json")) {
			JSONObject c = (JSONObject) o;
			hotspotComments.computeIfAbsent(c.getString("hotspotId"), k -> new ArrayList<JSONObject>()).add(0, c);
			commentId = Math.max(commentId, c.getLongValue("id"));
		}
	}

	/**
	 * Starts the server on 127.0.0.1:80 once per JVM (the flag is a system property, so Robolectric's
	 * class loaders share it); its threads are daemons.
	 */
	public static void ensureStarted() {
		synchronized (System.getProperties()) {
			if (System.getProperty("stubserver.started") != null)
				return;
			try {
				HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
				server.createContext("/", new StubServer());
				server.setExecutor(Executors.newSingleThreadExecutor(r -> {
					Thread t = new Thread(r, "stubserver");
					t.setDaemon(true);
					return t;
				}));
				// The dispatcher thread takes the daemon flag of the thread that starts it.
				Thread starter = new Thread(server::start);
				starter.setDaemon(true);
				starter.start();
				starter.join();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("stubserver.started", "true");
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = params(ex);
			if (host.startsWith("api.weibo.") || host.startsWith("api.tweibo.")) {
				weiboStub.handle(ex, host, path, p);
			} else if (path.endsWith(".action")) {
				Object reply = answer(path.substring(path.lastIndexOf('/') + 1, path.length() - 7), p);
				if (reply == null)
					send(ex, 404, "text/plain", "unknown action".getBytes(StandardCharsets.UTF_8));
				else
					sendJson(ex, 200, reply);
			} else if (path.endsWith(".mp3")) {
				send(ex, 200, "audio/mpeg", mp3);
			} else {
				send(ex, 200, "image/png", png);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The reply to one API call ("action!method"), or null for an unknown one. */
	Object answer(String action, Map<String, String> p) {
		switch (action) {
		case "tonglu!adList":
			List<JSONObject> adList = where(ads, a -> eq(a.get("districtId"), p.get("districtId")));
			adList.sort(Comparator.comparingInt((JSONObject a) -> a.getIntValue("seq")).thenComparingInt(a -> a.getIntValue("id")));
			return root(adList);
		case "tonglu!channel":
			List<String> codes = blank(p.get("channelCode")) ? new ArrayList<String>() : Arrays.asList(p.get("channelCode").split(","));
			return root(list(channels(c -> codes.contains(c.getString("channelCode")))));
		case "travel!channel":
			JSONObject channelRoot = list(channels(c -> blank(p.get("parentId")) || eq(c.get("parentId"), p.get("parentId"))));
			if ("1".equals(p.get("allHotspotType")))
				channelRoot.put("hotspotTypeList", types);
			return root(channelRoot);
		case "travel!viewChannel":
			JSONObject channel = byId(channels, p.get("channelId"));
			return root(channel == null ? new JSONObject() : obj("channel", channel(channel.clone()), "imgList", imgs(4, p.get("channelId"))));
		case "feedback!add":
			if (blank(p.get("content")))
				return root(obj("result", "0", "msg", "反馈内容不能为空"));
			feedbacks.add(obj("email", p.get("email"), "type", p.get("type"), "version", p.get("version"), "content", p.get("content"), "createDate", now()));
			return root(obj("result", "1", "msg", "谢谢您的反馈，已收到第" + feedbacks.size() + "条意见"));
		case "travel!hotspotTypeAllList":
		case "travel!hotspotTypeList":
			return root(types);
		case "travel!queryHotspotsByLatLng":
			double lat = Double.parseDouble(p.get("lat")), lng = Double.parseDouble(p.get("lng"));
			List<String> hts = Arrays.asList(String.valueOf(p.get("hts")).split(","));
			List<JSONObject> near = where(hotspots, h -> blank(p.get("hts")) || hts.contains(h.getString("hotspotTypeId")));
			near.sort(Comparator.comparingDouble(h -> distance(h, lat, lng)));
			int num = blank(p.get("num")) ? 20 : Integer.parseInt(p.get("num"));
			return root(hotspots(near.subList(0, Math.min(num, near.size()))));
		case "travel!viewHotspot":
			JSONObject hotspot = byId(hotspots, p.get("hotspotId"));
			return root(hotspot == null ? new JSONObject() : obj("hotspot", hotspot(hotspot.clone()), "imgList", imgs(2, p.get("hotspotId"))));
		case "tonglu!surroundHotspot":
			return root(list(hotspots(where(hotspots, h -> eq(h.get("districtId"), p.get("districtId"))
					&& (blank(p.get("hotspotTypeId")) || eq(h.get("hotspotTypeId"), p.get("hotspotTypeId")))
					&& (blank(p.get("channelCode")) || Arrays.asList(h.getString("channelCode").split(",")).contains(p.get("channelCode")))))));
		case "travel!hotspotFind":
			String key = String.valueOf(p.get("keyStr")).trim();
			return root(list(hotspots(where(hotspots, h -> !blank(p.get("keyStr"))
					&& (h.getString("name").contains(key) || h.getString("introduce").contains(key) || h.getString("address").contains(key))))));
		case "tonglu!viewComment":
			return root(list(hotspotComments.getOrDefault(p.get("hotspotId"), new ArrayList<JSONObject>())));
		case "tonglu!addComment":
			return root(obj("result", byId(hotspots, p.get("hotspotId")) == null ? 0 : addComment(hotspotComments, p)));
		case "member!commentByImgId":
			return root(list(imgComments.getOrDefault(p.get("imgId"), new ArrayList<JSONObject>())));
		case "member!addMeituComment":
			return root(obj("result", addComment(imgComments, p)));
		case "fh!profile":
			return root(list(imgs(3, p.get("districtId"))));
		case "img!imgByObjType":
			return root(obj("imgList", imgs(p.get("objType"), p.get("districtId")), "sycDate", now()));
		case "img!zanMeitu":
			JSONObject img = byId(imgs, p.get("imgId"));
			if (img != null)
				img.put("zan", img.getIntValue("zan") + 1);
			return root(obj("result", img == null ? "fail" : "success"));
		case "tonglu!queryLineByDistrict":
			List<JSONObject> lineList = where(lines, l -> eq(l.get("districtId"), p.get("districtId")));
			lineList.sort(Comparator.comparingInt(l -> l.getIntValue("orderId")));
			lineList.replaceAll(this::line);
			return root(list(lineList));
		case "tonglu!queryLineSpot":
			JSONObject travelLine = byId(lines, p.get("travelLineId"));
			List<JSONObject> spots = new ArrayList<JSONObject>();
			if (travelLine == null)
				return root(list(spots));
			for (Object s : travelLine.getJSONArray("spots")) {
				JSONObject spot = (JSONObject) s;
				spots.add(lineSpot(travelLine.getString("id"), spot.getIntValue("dayOrder"), spot.getString("title"), spot.getString("intro"),
						spot.getJSONArray("hotspots").toJavaList(String.class)));
			}
			JSONObject lineRoot = list(spots);
			lineRoot.put("travelLine", line(travelLine.clone()));
			return root(lineRoot);
		case "tonglu!queryLineByOther":
			return root(lineByOther(p));
		case "tonglu!trends":
			List<JSONObject> trendList = where(trends, t -> eq(t.get("districtId"), p.get("districtId")));
			trendList.sort(Comparator.comparing((JSONObject t) -> t.getString("pubDate")).reversed());
			trendList.forEach(t -> t.put("sycDate", now()));
			return root(list(trendList));
		case "tonglu!viewTrends":
			JSONObject trend = byId(trends, p.get("trendId"));
			return root(trend == null ? new JSONObject() : obj("trends", trend));
		case "tonglu!weather":
			return weather(p.get("districtId"));
		case "weibo_status!tongluWeibo":
			List<JSONObject> sList = where(statuses, s -> (p.get("wid") == null || eq(s.get("uid"), p.get("wid")))
					&& (p.get("districtId") == null || account(s.getString("uid")) != null && eq(account(s.getString("uid")).get("districtId"), p.get("districtId"))));
			sList.sort(Comparator.comparing((JSONObject s) -> s.getString("createdAt")).reversed());
			int from = Math.min(sList.size(), WEIBO_PAGE * (blank(p.get("currentPage")) ? 0 : Integer.parseInt(p.get("currentPage"))));
			List<JSONObject> page = new ArrayList<JSONObject>(sList.subList(from, Math.min(sList.size(), from + WEIBO_PAGE)));
			for (JSONObject s : page) {
				JSONObject a = account(s.getString("uid"));
				if (a != null) {
					s.put("screenName", a.getString("screenName"));
					s.put("useName", a.getString("screenName"));
					s.put("useImg", a.getString("avatar"));
				}
			}
			return root(list(page));
		case "weibo_status!info":
			JSONObject account = account(p.get("wid"));
			JSONArray counts = new JSONArray();
			if (account != null)
				counts.add(obj("friends_count", account.getIntValue("friends"), "followers_count", followers(account), "statuses_count",
						where(statuses, s -> eq(s.get("uid"), account.get("uid"))).size()));
			return counts;
		case "share_gambit!backGambit":
			// Topic types 1 scenic spot, 2 hotel, 3 dish; their hotspot type ids.
			String[] typeIds = { "", "4", "1", "5" };
			int type = Integer.parseInt(p.get("type"));
			JSONObject topic = byId(hotspots, p.get("typeNum"));
			if (topic == null || type < 1 || type > 3 || !eq(topic.get("districtId"), p.get("cityId")) || !eq(topic.get("hotspotTypeId"), typeIds[type]))
				return obj("gambitId", 0);
			return obj("gambitId", topic.getIntValue("id"), "gambitName", "#" + topic.getString("districtName") + topic.getString("name") + "#");
		case "geo!fromEarthToMars":
			double[] mars = toMars(Double.parseDouble(p.get("latitude")), Double.parseDouble(p.get("longitude")));
			return obj("geoLatLng", obj("latitude", String.valueOf(mars[0]), "longitude", String.valueOf(mars[1])));
		default:
			return null;
		}
	}

	/** A line of the type and days asked, or of a random type and 1..3 days for a shake. */
	private JSONObject lineByOther(Map<String, String> p) {
		boolean shake = "1".equals(p.get("shake"));
		Random random = new Random();
		int type = shake ? 1 + random.nextInt(PLAN.length) : Integer.parseInt(p.get("type"));
		int days = shake ? 1 + random.nextInt(3) : Integer.parseInt(p.get("continueDay"));
		List<JSONObject> pool = where(hotspots, h -> eq(h.get("districtId"), p.get("districtId")) && h.get("parentId") == null);
		if (pool.isEmpty())
			return new JSONObject();
		pool.sort(Comparator.comparingInt((JSONObject h) -> h.getIntValue("recomeIndex")).reversed());
		int[] plan = PLAN[type - 1];
		JSONArray spots = new JSONArray();
		List<String> ids = new ArrayList<String>();
		for (int day = 1; day <= days; day++) {
			List<String> dayIds = new ArrayList<String>();
			int[] used = new int[6];
			for (int t : plan) {
				String typeId = String.valueOf(t);
				List<JSONObject> ofType = where(pool, h -> eq(h.get("hotspotTypeId"), typeId));
				// No lodging on the last day.
				if (ofType.isEmpty() || (t == 1 && day == days))
					continue;
				int perDay = (int) Arrays.stream(plan).filter(x -> x == t).count();
				dayIds.add(ofType.get(((day - 1) * perDay + used[t]++) % ofType.size()).getString("id"));
			}
			ids.addAll(dayIds);
			spots.add(lineSpot("0", day, "第" + day + "天", "", dayIds));
		}
		String name = pool.get(0).getString("districtName") + THEME[type - 1] + days + "日游";
		// The built line is the newest, so it is ordered after every line (the client takes the last line by order as it).
		int order = 1 + lines.stream().mapToInt(l -> ((JSONObject) l).getIntValue("orderId")).max().orElse(0);
		return obj("travelLine", obj("id", "0", "lineName", name, "days", String.valueOf(days), "type", type, "districtId", p.get("districtId"),
				"districtName", pool.get(0).getString("districtName"), "intro", name, "ids", String.join(",", ids), "isPublish", 1, "valid", 1,
				"orderId", order, "sycDate", now(), "hotspotDaylineList", spots));
	}

	/** One day of a line, with a day detail for each hotspot that exists. */
	private JSONObject lineSpot(String lineId, int day, String title, String intro, List<String> hotspotIds) {
		String spotId = lineId + "0" + day;
		JSONArray details = new JSONArray();
		for (String id : hotspotIds) {
			JSONObject h = byId(hotspots, id);
			if (h == null)
				continue;
			double lat = h.getDoubleValue("latitude"), lng = h.getDoubleValue("longitude");
			double[] mars = toMars(lat, lng);
			List<JSONObject> images = imgs(2, id);
			details.add(obj("id", spotId + (details.size() + 1), "hotspotDaylineId", spotId, "hotspotId", id, "hotspotName", h.getString("name"),
					"hotspotIntro", h.getString("introduce"), "hotspotThumbImg", images.isEmpty() ? null : images.get(0).getString("smaImg"),
					"latitude", lat, "latitudeOff", mars[0], "longitude", lng, "longitudeOff", mars[1], "hotspotType", h.getIntValue("hotspotTypeId"),
					"orderId", String.valueOf(details.size() + 1)));
		}
		return obj("id", spotId, "lineId", lineId, "dayOrder", day, "hotOrder", 1, "title", title, "intro", intro, "sycDate", now(), "hotspotDayDetails", details);
	}

	/** A copy of a line as the list calls send it: its hotspot ids, image count and date instead of its day plan. */
	private JSONObject line(JSONObject l) {
		JSONObject o = l.clone();
		List<String> ids = new ArrayList<String>();
		for (Object s : (JSONArray) o.remove("spots"))
			ids.addAll(((JSONObject) s).getJSONArray("hotspots").toJavaList(String.class));
		o.put("ids", String.join(",", ids));
		o.put("imgCount", where(imgs, i -> eq(i.get("objType"), 2) && ids.contains(i.getString("objId"))).size());
		o.put("sycDate", now());
		return o;
	}

	private List<JSONObject> hotspots(List<JSONObject> list) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject h : list)
			out.add(hotspot(h.clone()));
		return out;
	}

	/** Adds the fields computed from the other data: offset coordinates, image count and thumb, type name, date. */
	private JSONObject hotspot(JSONObject h) {
		double[] mars = toMars(h.getDoubleValue("latitude"), h.getDoubleValue("longitude"));
		h.put("latitudeOff", String.valueOf(mars[0]));
		h.put("longitudeOff", String.valueOf(mars[1]));
		List<JSONObject> images = imgs(2, h.getString("id"));
		h.put("imgCount", String.valueOf(images.size()));
		if (!images.isEmpty())
			h.put("thumbImg", images.get(0).getString("smaImg"));
		h.put("hotspotTypeName", byId(types, h.getString("hotspotTypeId")).getString("name"));
		h.put("sycDate", now());
		return h;
	}

	private List<JSONObject> channels(Predicate<JSONObject> test) {
		List<JSONObject> list = where(channels, test);
		for (JSONObject c : list)
			channel(c);
		return list;
	}

	private JSONObject channel(JSONObject c) {
		c.put("childCount", where(channels, x -> eq(x.get("parentId"), c.get("id"))).size());
		c.put("imgCount", imgs(4, c.get("id")).size());
		c.put("sycDate", now());
		return c;
	}

	private List<JSONObject> imgs(Object objType, Object objId) {
		List<JSONObject> list = where(imgs, i -> eq(i.get("objType"), objType) && eq(i.get("objId"), objId));
		list.sort(Comparator.comparingInt(i -> i.getIntValue("imgOrderId")));
		return list;
	}

	private int addComment(Map<String, List<JSONObject>> to, Map<String, String> p) {
		if (blank(p.get("content")))
			return 0;
		JSONObject c = obj("id", ++commentId, "hotspotId", p.get("hotspotId"), "nickName", blank(p.get("nickName")) ? "匿名用户" : p.get("nickName"),
				"content", p.get("content"), "level", blank(p.get("level")) ? 0 : Integer.parseInt(p.get("level")), "createDate", now());
		to.computeIfAbsent(p.get("hotspotId"), k -> new ArrayList<JSONObject>()).add(0, c);
		return 1;
	}

	private Object weather(String districtId) {
		JSONObject w = weather.getJSONObject(String.valueOf(districtId));
		if (w == null)
			return new JSONObject();
		JSONObject o = w.clone();
		JSONArray next = (JSONArray) o.remove("next");
		Calendar day = Calendar.getInstance();
		o.put("currentTime", new SimpleDateFormat("MM月dd日 ").format(day.getTime()) + WEEK[day.get(Calendar.DAY_OF_WEEK) - 1]);
		for (int i = 1; i <= next.size(); i++) {
			JSONObject n = next.getJSONObject(i - 1);
			day.add(Calendar.DATE, 1);
			o.put("nextDInfo_" + i, n.getString("info"));
			o.put("nextDTemp_" + i, n.getString("dTemp"));
			o.put("nextNTemp_" + i, n.getString("nTemp"));
			o.put("nextDIcon_" + i, n.getString("icon"));
			o.put("nextTime_" + i, WEEK[day.get(Calendar.DAY_OF_WEEK) - 1] + new SimpleDateFormat("(MM/dd)").format(day.getTime()));
		}
		return root(o);
	}

	JSONObject account(String uid) {
		for (Object a : weibo.getJSONArray("accounts"))
			if (eq(((JSONObject) a).get("uid"), uid))
				return (JSONObject) a;
		return null;
	}

	/** The account's followers, with those who followed it through WeiboStub. */
	int followers(JSONObject account) {
		return account.getIntValue("followers") + weiboStub.followers(account.getString("uid"));
	}

	/** A GCJ-02-style offset: a deterministic shift computed from the position. */
	static double[] toMars(double lat, double lng) {
		return new double[] { round(lat - 0.0025 + 0.0002 * Math.sin(lng * Math.PI / 12)), round(lng + 0.0047 + 0.0002 * Math.cos(lat * Math.PI / 12)) };
	}

	private static double round(double v) {
		return Math.round(v * 1e6) / 1e6;
	}

	private static double distance(JSONObject h, double lat, double lng) {
		double dy = h.getDoubleValue("latitude") - lat, dx = (h.getDoubleValue("longitude") - lng) * Math.cos(Math.toRadians(lat));
		return dx * dx + dy * dy;
	}

	/** Copies of the items that pass the test. */
	static List<JSONObject> where(List<?> items, Predicate<JSONObject> test) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Object o : items)
			if (test.test((JSONObject) o))
				out.add(((JSONObject) o).clone());
		return out;
	}

	static JSONObject byId(List<?> items, Object id) {
		for (Object o : items)
			if (eq(((JSONObject) o).get("id"), id))
				return (JSONObject) o;
		return null;
	}

	static boolean eq(Object a, Object b) {
		return String.valueOf(a).equals(String.valueOf(b));
	}

	static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	static JSONObject obj(Object... keysAndValues) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < keysAndValues.length; i += 2)
			o.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return o;
	}

	private static JSONObject root(Object value) {
		return obj("root", value);
	}

	private static JSONObject list(List<JSONObject> items) {
		return obj("list", items, "sycDate", now());
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Form parameters of the query string and the urlencoded body; a key without "=" counts as absent. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		String query = ex.getRequestURI().getRawQuery();
		String all = (query == null ? "" : query + "&") + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : all.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0)
				p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
		return p;
	}

	static void sendJson(HttpExchange ex, int status, Object reply) throws IOException {
		send(ex, status, "application/json;charset=UTF-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static Object load(String name) {
		return JSON.parse(new String(bytes(name), StandardCharsets.UTF_8), Feature.OrderedField);
	}

	private static byte[] bytes(String name) {
		try {
			return Files.readAllBytes(Paths.get(DATA + name));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
