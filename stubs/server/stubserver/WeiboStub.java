/*
 * Stand-in for the two microblog services' web APIs: api.weibo.example (OAuth 2 sign-in, follow,
 * post) and api.tweibo.example (OAuth 1 style sign-in, post). It keeps the sign-ins and follows it
 * is sent; posts to api.weibo.example join the statuses that StubServer lists.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

class WeiboStub {

	private final StubServer server;
	private final Random random = new Random();
	/** Sign-in code → client id. */
	private final Map<String, String> codes = new HashMap<String, String>();
	/** Client id → uid of the user that signs in through it. */
	private final Map<String, String> users = new HashMap<String, String>();
	/** Access token → uid, for both services. */
	private final Map<String, String> tokens = new HashMap<String, String>();
	/** "follower uid followed uid". */
	private final Set<String> follows = new HashSet<String>();
	/** Request token → verifier (api.tweibo.example). */
	private final Map<String, String> requestTokens = new HashMap<String, String>();
	private long nextId = 3000000000L;

	WeiboStub(StubServer server) {
		this.server = server;
	}

	/** Follows of this uid made here. */
	int followers(String uid) {
		int n = 0;
		for (String f : follows)
			if (f.endsWith(" " + uid))
				n++;
		return n;
	}

	void handle(HttpExchange ex, String host, String path, Map<String, String> p) throws IOException {
		String user = tokens.get(host.startsWith("api.weibo.") ? p.get("access_token") : p.get("oauth_token"));
		switch ((host.startsWith("api.weibo.") ? "weibo" : "tweibo") + path) {
		case "weibo/oauth2/authorize":
			// The code is issued at once, with no user sign-in or consent step, which a real OAuth
			// 2 authorization endpoint requires before it redirects.
			String code = token();
			codes.put(code, p.get("client_id"));
			redirect(ex, p.get("redirect_uri"), "code=" + code);
			return;
		case "weibo/oauth2/access_token":
			// Only the code and client_id are checked here; client_secret, grant_type and
			// redirect_uri are ignored, whereas an OAuth 2 token request authenticates the client
			// and must repeat any redirect_uri sent to authorize.
			String clientId = codes.remove(String.valueOf(p.get("code")));
			if (clientId == null || !StubServer.eq(clientId, p.get("client_id"))) {
				StubServer.sendJson(ex, 400, StubServer.obj("error", "invalid_grant", "error_code", 21325));
				return;
			}
			String uid = users.computeIfAbsent(clientId, k -> String.valueOf(++nextId));
			String accessToken = token();
			tokens.put(accessToken, uid);
			StubServer.sendJson(ex, 200, StubServer.obj("access_token", accessToken, "expires_in", 2592000, "uid", uid));
			return;
		case "weibo/2/friendships/create.json":
			JSONObject account = server.account(p.get("uid"));
			if (user == null)
				StubServer.sendJson(ex, 401, StubServer.obj("error", "invalid_access_token", "error_code", 21332));
			else if (account == null)
				StubServer.sendJson(ex, 400, StubServer.obj("error", "User does not exists!", "error_code", 20003));
			else if (!follows.add(user + " " + account.getString("uid")))
				StubServer.sendJson(ex, 400, StubServer.obj("error", "already followed", "error_code", 20506));
			else
				StubServer.sendJson(ex, 200, StubServer.obj("id", account.getLongValue("uid"), "idstr", account.getString("uid"), "screen_name",
						account.getString("screenName"), "name", account.getString("screenName"), "profile_image_url", account.getString("avatar"),
						"followers_count", server.followers(account), "friends_count", account.getIntValue("friends"), "following", true));
			return;
		case "weibo/2/statuses/update.json":
			if (user == null) {
				StubServer.sendJson(ex, 401, StubServer.obj("error", "invalid_access_token", "error_code", 21332));
				return;
			}
			String id = String.valueOf(++nextId);
			server.statuses.add(StubServer.obj("id", id, "sid", id, "mid", id, "uid", user, "createdAt", StubServer.now(), "text", p.get("status"),
					"source", "临安旅游", "screenName", "用户" + user, "useName", "用户" + user));
			StubServer.sendJson(ex, 200, StubServer.obj("id", Long.valueOf(id), "idstr", id, "mid", id, "created_at",
					new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date()), "text", p.get("status"), "source", "临安旅游",
					"user", StubServer.obj("id", Long.valueOf(user), "idstr", user, "screen_name", "用户" + user)));
			return;
		case "tweibo/oauth/authorize":
			// The request token is created here at authorize, and the access-token exchange below
			// checks no signature, whereas OAuth 1 obtains the request token in an earlier step
			// and signs each request.
			String requestToken = token();
			String verifier = String.valueOf(100000 + random.nextInt(900000));
			requestTokens.put(requestToken, verifier);
			redirect(ex, p.get("redirect_uri"), "oauth_verifier=" + verifier + "&oauth_token=" + requestToken);
			return;
		case "tweibo/oauth/access_token":
			if (!StubServer.eq(requestTokens.get(p.get("oauth_token")), p.get("oauth_verifier"))) {
				StubServer.send(ex, 401, "text/plain", "invalid verifier".getBytes(StandardCharsets.UTF_8));
				return;
			}
			requestTokens.remove(p.get("oauth_token"));
			String oauthToken = token();
			tokens.put(oauthToken, String.valueOf(++nextId));
			StubServer.send(ex, 200, "text/plain;charset=UTF-8", ("oauth_token=" + oauthToken + "&oauth_token_secret=" + token()).getBytes(StandardCharsets.UTF_8));
			return;
		case "tweibo/t/add":
			if (user == null) {
				StubServer.sendJson(ex, 401, StubServer.obj("ret", 3, "msg", "check sign error", "errcode", 1));
				return;
			}
			StubServer.sendJson(ex, 200, StubServer.obj("ret", 0, "msg", "ok", "errcode", 0, "data",
					StubServer.obj("id", String.valueOf(++nextId), "time", System.currentTimeMillis() / 1000)));
			return;
		default:
			StubServer.send(ex, 404, "text/plain", "unknown path".getBytes(StandardCharsets.UTF_8));
		}
	}

	private static String token() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static void redirect(HttpExchange ex, String uri, String query) throws IOException {
		if (uri == null) {
			StubServer.send(ex, 400, "text/plain", "redirect_uri missing".getBytes(StandardCharsets.UTF_8));
			return;
		}
		ex.getResponseHeaders().set("Location", uri + (uri.contains("?") ? "&" : "?") + query);
		ex.sendResponseHeaders(302, -1);
		ex.close();
	}
}
