// A stand-in for an Appium server and the Android device it drives, used by this project's tests and
// by its example. It is not Appium: it answers, on 127.0.0.1 under /wd/hub, the JSON wire protocol
// requests that java-client 2.2.0 over Selenium 2.43.1 sends, working on a screen read from an XML
// file in the shape of Appium's page source. Every answer is computed from the request and the screen.
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for an Appium server and its Android device. One instance holds one device, its
 * session and its screen (a DOM); {@link #start(int)} serves it over HTTP.
 */
public class AppiumStandIn implements HttpHandler {

	private static final String BASE = "/wd/hub";
	private static final String NATIVE = "NATIVE_APP";
	private static final Pattern BOUNDS = Pattern.compile("\\[(-?\\d+),(-?\\d+)\\]\\[(-?\\d+),(-?\\d+)\\]");
	/** One call of a UiSelector chain: {@code .name("string")} or {@code .name(word)}. */
	private static final Pattern CALL = Pattern.compile("\\s*\\.(\\w+)\\(\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^()\"]*?))\\s*\\)");
	private static final Pattern SCRIPT = Pattern.compile("\\s*(?:return\\s+)?arguments\\[0\\]\\.(\\w+)\\((.*)\\)\\s*;?\\s*", Pattern.DOTALL);
	private static final Pattern SCRIPT_ARG = Pattern.compile("\\s*(?:arguments\\[(\\d+)\\]|\"((?:[^\"\\\\]|\\\\.)*)\"|'((?:[^'\\\\]|\\\\.)*)'|([-\\w.]+))\\s*(,|$)");

	private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private final Map<String, Element> elements = new HashMap<>();
	private final Set<String> installed = new LinkedHashSet<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private int nextId, network = 6;
	private long lockedUntil;
	private String sessionId, appPath, url, activity, context = NATIVE, orientation = "PORTRAIT";
	private Document doc;
	private Element focused;

	/** An error answer: a wire protocol status code and its message. */
	private static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int status;

		Fail(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	/** Starts the stand-in on 127.0.0.1, on the port given as the first argument (default 4723). */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 4723;
		start(port);
		System.out.println("Appium stand-in listening on http://127.0.0.1:" + port + BASE);
	}

	/** Starts a stand-in with a fresh device on 127.0.0.1:port and returns its server. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(BASE, new AppiumStandIn());
		server.start();
		return server;
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		String method = ex.getRequestMethod(), path = ex.getRequestURI().getRawPath();
		// Requests and actions are printed to System.out of the JVM that runs this server, so a
		// test in the same JVM sees them in its own output, unlike Appium, whose log stays in the
		// server process.
		System.out.println(method + " " + path);
		int code = 200, status = 0;
		Object value;
		try {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			@SuppressWarnings("unchecked")
			Map<String, Object> req = body.isBlank() ? new HashMap<>() : gson.fromJson(body, Map.class);
			value = route(method, path.substring(BASE.length()), req);
		} catch (Fail f) {
			code = f.status == 9 ? 404 : 500;
			status = f.status;
			value = map("message", f.getMessage());
		} catch (Exception e) {
			code = 500;
			status = 13;
			value = map("message", e.toString());
		}
		if (status != 0) {
			log("error " + status + ": " + ((Map<?, ?>) value).get("message"));
		}
		byte[] out = gson.toJson(map("sessionId", sessionId, "status", status, "value", value)).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(code, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** Dispatches one request; {@code path} is relative to /wd/hub. */
	@SuppressWarnings("unchecked")
	private Object route(String method, String path, Map<String, Object> req) throws Exception {
		List<String> s = new ArrayList<>(Arrays.asList(path.replaceAll("^/+|/+$", "").split("/")));
		if (!s.get(0).equals("session")) {
			throw new Fail(9, "unknown command: " + method + " " + path);
		}
		if (s.size() == 1 && method.equals("POST")) {
			return newSession((Map<String, Object>) req.get("desiredCapabilities"));
		}
		if (s.size() == 1 || !s.get(1).equals(sessionId)) {
			throw new Fail(6, "no such session: " + (s.size() > 1 ? s.get(1) : ""));
		}
		List<String> r = s.subList(2, s.size());
		String id = null, name = null;
		int at = r.size() > 1 && r.get(0).equals("appium") ? 2 : 1;
		if (r.size() > at && (r.get(at - 1).equals("element") || r.get(at - 1).equals("window"))) {
			id = URLDecoder.decode(r.get(at), StandardCharsets.UTF_8);
			r.set(at, ":id");
			if (r.size() > at + 2) {
				name = URLDecoder.decode(r.get(at + 2), StandardCharsets.UTF_8);
				r.set(at + 2, ":name");
			}
		}
		String key = method + " " + String.join("/", r);
		Element e;
		int[] b;
		switch (key) {
		case "DELETE ":
			log("session " + sessionId + " ended");
			sessionId = null;
			return null;
		case "POST element": case "POST element/:id/element":
			return ref(first(find(req, id == null ? null : el(id)), req));
		case "POST elements": case "POST element/:id/elements":
			List<Object> refs = new ArrayList<>();
			for (Element found : find(req, id == null ? null : el(id))) {
				refs.add(ref(found));
			}
			return refs;
		case "POST element/:id/click":
			click(el(id));
			return null;
		case "POST element/:id/value":
			e = el(id);
			Object keys = req.get("value");
			String typed = keys instanceof List ? String.join("", (List<String>) keys) : String.valueOf(keys);
			e.setAttribute("text", textOf(e) + typed);
			focused = e;
			return null;
		case "GET element/:id/text":
			return textOf(el(id));
		case "GET element/:id/attribute/:name":
			e = el(id);
			return e.hasAttribute(name) ? e.getAttribute(name) : null;
		case "GET element/:id/displayed":
			e = el(id);
			return flag(e, "displayed", true) && shown().test(e);
		case "GET element/:id/enabled":
			return flag(el(id), "enabled", true);
		case "GET element/:id/selected":
			e = el(id);
			return flag(e, "selected", false) || flag(e, "checked", false);
		case "GET element/:id/location":
			b = bounds(el(id));
			return map("x", b[0], "y", b[1]);
		case "GET element/:id/size":
			b = bounds(el(id));
			return map("width", b[2] - b[0], "height", b[3] - b[1]);
		case "GET element/:id/name":
			return el(id).getTagName();
		case "GET alert_text":
			return textOf(alert());
		case "POST accept_alert": case "POST dismiss_alert":
			e = alert();
			remove(e);
			log((key.contains("accept") ? "accepted" : "dismissed") + " alert '" + textOf(e) + "'");
			return null;
		case "GET window/:id/size":
			b = bounds(doc.getDocumentElement());
			return map("width", b[2] - b[0], "height", b[3] - b[1]);
		case "GET screenshot":
			return screenshot();
		case "POST url":
			url = String.valueOf(req.get("url"));
			if (!url.startsWith("file:")) {
				throw new Fail(13, "the stand-in opens only file: URLs, not " + url);
			}
			show(parse(url));
			return null;
		case "GET url":
			return url;
		case "POST execute":
			return execute(String.valueOf(req.get("script")).trim(), (List<Object>) req.get("args"));
		case "POST touch/perform":
			touch((List<Object>) req.get("actions"));
			return null;
		case "POST touch/multi/perform":
			for (Object finger : (List<Object>) req.get("actions")) {
				touch((List<Object>) finger);
			}
			return null;
		default:
			return device(key, req);
		}
	}

	/** The device and app requests: /appium/..., network_connection, context(s), orientation. */
	private Object device(String key, Map<String, Object> req) throws Exception {
		switch (key) {
		case "POST appium/device/keyevent":
			int code = (int) num(req.get("keycode"));
			// Only keycode 67 on a focused element with text has an effect, removing the text's
			// last code point; any other key is only logged, unlike Appium, which sends every key
			// event to the device.
			if (code == 67 && focused != null && attached(focused) && !textOf(focused).isEmpty()) {
				String t = textOf(focused);
				focused.setAttribute("text", t.substring(0, t.offsetByCodePoints(t.length(), -1)));
				log("DEL: text is now '" + focused.getAttribute("text") + "'");
			} else {
				log("key event " + code + (req.containsKey("metastate") ? " metastate " + (int) num(req.get("metastate")) : ""));
			}
			return null;
		case "GET appium/device/current_activity":
			return activity;
		case "POST appium/device/start_activity":
			String pkg = str(req, "appPackage");
			if (!installed.contains(pkg)) {
				throw new Fail(13, "package " + pkg + " is not installed");
			}
			activity = str(req, "appActivity");
			log("started " + pkg + "/" + activity);
			return null;
		case "POST appium/app/launch": case "POST appium/app/reset":
			show(appPath == null ? null : parse(appPath));
			log("app reloaded from " + appPath);
			return null;
		case "POST appium/app/background": case "POST appium/device/hide_keyboard":
		case "POST appium/device/open_notifications":
			// Backgrounding, hiding the keyboard and opening notifications are only logged here,
			// while Appium carries them out on the device.
			log(key.substring(key.lastIndexOf('/') + 1) + (req.isEmpty() ? "" : " " + gson.toJson(req)));
			return null;
		case "POST appium/device/app_installed":
			return installed.contains(str(req, "bundleId"));
		case "POST appium/device/install_app":
			// The package comes from the package attribute of the screen file's root element,
			// whereas Appium installs an APK.
			String installs = parse(str(req, "appPath")).getDocumentElement().getAttribute("package");
			if (installs.isEmpty()) {
				throw new Fail(13, "the root of " + str(req, "appPath") + " names no package");
			}
			installed.add(installs);
			log("installed " + installs);
			return null;
		case "POST appium/device/remove_app":
			return installed.remove(str(req, "bundleId"));
		case "POST appium/device/push_file":
			Object data = req.get("data");
			byte[] bytes;
			if (data instanceof List) {
				List<?> list = (List<?>) data;
				bytes = new byte[list.size()];
				for (int i = 0; i < bytes.length; i++) {
					bytes[i] = (byte) num(list.get(i));
				}
			} else {
				bytes = Base64.getMimeDecoder().decode(String.valueOf(data));
			}
			files.put(str(req, "path"), bytes);
			log("pushed " + bytes.length + " bytes to " + str(req, "path"));
			return null;
		case "POST appium/device/pull_file":
			byte[] stored = files.get(str(req, "path"));
			if (stored == null) {
				throw new Fail(13, "no such file on the device: " + str(req, "path"));
			}
			return Base64.getEncoder().encodeToString(stored);
		case "GET network_connection":
			return network;
		case "POST network_connection":
			Object p = req.get("parameters");
			network = (int) num(p instanceof Map ? ((Map<?, ?>) p).get("type") : req.get("type"));
			return network;
		case "POST appium/device/lock":
			lockedUntil = System.currentTimeMillis() + (long) (num(req.getOrDefault("seconds", 0)) * 1000);
			return null;
		case "POST appium/device/is_locked":
			return System.currentTimeMillis() < lockedUntil;
		case "POST appium/app/end_test_coverage":
			// Ending test coverage is only logged, and nothing is written to the path.
			log("end test coverage: intent " + str(req, "intent") + ", path " + str(req, "path"));
			return null;
		case "POST appium/app/strings":
			Map<String, Object> strings = new LinkedHashMap<>();
			// The strings are each resource-id paired with the first text found for it on the
			// current screen, not the app's string resources that Appium returns.
			for (Element e : all()) {
				if (!e.getAttribute("resource-id").isEmpty() && e.hasAttribute("text")) {
					strings.putIfAbsent(e.getAttribute("resource-id"), e.getAttribute("text"));
				}
			}
			return strings;
		case "GET contexts":
			// Only the native context exists here, and switching to any other fails with status
			// 35, while Appium also lists and switches to webview contexts when the app has them.
			return new ArrayList<>(List.of(NATIVE));
		case "GET context":
			return context;
		case "POST context":
			if (!NATIVE.equals(str(req, "name"))) {
				throw new Fail(35, "no such context: " + str(req, "name"));
			}
			context = NATIVE;
			return null;
		case "GET orientation":
			return orientation;
		case "POST orientation":
			String o = String.valueOf(req.get("orientation")).toUpperCase();
			if (!o.equals("PORTRAIT") && !o.equals("LANDSCAPE")) {
				throw new Fail(13, "unknown orientation " + o);
			}
			orientation = o;
			return null;
		default:
			throw new Fail(9, "unknown command: " + key);
		}
	}

	/** Starts a session: loads the app screen, installs appPackage and sets appActivity. */
	private Object newSession(Map<String, Object> desired) throws Exception {
		Map<String, Object> c = desired == null ? new LinkedHashMap<>() : new LinkedHashMap<>(desired);
		Document screen = null;
		if (c.get("app") != null) {
			try {
				screen = parse(String.valueOf(c.get("app")));
			} catch (Fail f) {
				throw new Fail(33, "session not created: " + f.getMessage());
			}
			String own = screen.getDocumentElement().getAttribute("package");
			if (!own.isEmpty()) {
				installed.add(own);
			}
		}
		if (c.get("appPackage") != null) {
			installed.add(String.valueOf(c.get("appPackage")));
		}
		appPath = c.get("app") == null ? null : String.valueOf(c.get("app"));
		activity = c.get("appActivity") == null ? null : String.valueOf(c.get("appActivity"));
		show(screen);
		url = null;
		context = NATIVE;
		c.put("javascriptEnabled", true);
		sessionId = UUID.randomUUID().toString();
		log("session " + sessionId + " started on " + appPath);
		return c;
	}

	/** Reads a screen XML file, named by a path or a file: URL. */
	private Document parse(String where) throws Exception {
		File f = new File(where);
		if (where.startsWith("file:")) {
			try {
				f = new File(new URI(where));
			} catch (Exception notHierarchical) {
				f = new File(where.substring(5));
			}
		}
		if (!f.isFile()) {
			throw new Fail(13, "no such screen file: " + f);
		}
		return DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder().parse(f);
	}

	/** Makes {@code screen} (or an empty one) the current screen; old element ids go stale. */
	private void show(Document screen) throws Exception {
		if (screen == null) {
			screen = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder().newDocument();
			screen.appendChild(screen.createElement("hierarchy"));
		}
		doc = screen;
		focused = null;
	}

	// ---- finding ----

	/** The elements found by the request's {@code using} and {@code value}, under {@code from} or from the root. */
	private List<Element> find(Map<String, Object> req, Element from) {
		String using = str(req, "using"), value = str(req, "value");
		Predicate<Element> shown = shown();
		List<Element> scope = from == null ? all() : list(from.getElementsByTagName("*"));
		Predicate<Element> p;
		switch (String.valueOf(using)) {
		case "xpath":
			List<Element> out = new ArrayList<>();
			try {
				NodeList nl = (NodeList) XPathFactory.newDefaultInstance().newXPath().evaluate(value, from == null ? doc : from, XPathConstants.NODESET);
				for (Element e : list(nl)) {
					if (shown.test(e)) {
						out.add(e);
					}
				}
			} catch (XPathExpressionException x) {
				throw new Fail(32, "invalid xpath " + value + ": " + x.getMessage());
			}
			return out;
		case "id":
			p = e -> e.getAttribute("resource-id").equals(value) || e.getAttribute("resource-id").endsWith(":id/" + value);
			break;
		case "name":
			p = e -> textOf(e).equals(value) || e.getAttribute("content-desc").equals(value);
			break;
		case "class name": case "tag name":
			p = e -> e.getTagName().equals(value);
			break;
		case "accessibility id":
			p = e -> e.getAttribute("content-desc").equals(value);
			break;
		case "-android uiautomator":
			return uiautomator(value, scope, shown);
		default:
			throw new Fail(32, "unsupported locator strategy: " + using);
		}
		scope.removeIf(shown.and(p).negate());
		return scope;
	}

	private static Element first(List<Element> found, Map<String, Object> req) {
		if (found.isEmpty()) {
			throw new Fail(7, "no element on screen found by " + req.get("using") + " '" + req.get("value") + "'");
		}
		return found.get(0);
	}

	/** UiSelector chains separated by ';' (results joined); in a UiScrollable only the scrollIntoView selector counts. */
	private List<Element> uiautomator(String value, List<Element> scope, Predicate<Element> shown) {
		List<Element> out = new ArrayList<>();
		for (String st : value.split(";(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)")) {
			st = st.trim();
			int k = st.indexOf("scrollIntoView(");
			// Only the scrollIntoView selector is matched and nothing scrolls, so an item below
			// the list stays unfound, whereas Android's UiScrollable scrolls until the item shows.
			st = k < 0 ? st : st.substring(k + "scrollIntoView(".length()).trim();
			if (st.isEmpty()) {
				continue;
			}
			if (!st.startsWith("new UiSelector()")) {
				throw new Fail(32, "not a UiSelector: " + st);
			}
			List<Element> hits = new ArrayList<>(scope);
			hits.removeIf(shown.negate());
			int instance = -1, pos = "new UiSelector()".length();
			Matcher m = CALL.matcher(st);
			while (m.region(pos, st.length()).lookingAt()) {
				pos = m.end();
				String arg = m.group(2) != null ? m.group(2).replaceAll("\\\\(.)", "$1") : m.group(3);
				if (m.group(1).equals("instance")) {
					instance = Integer.parseInt(arg);
				} else {
					hits.removeIf(selector(m.group(1), arg).negate());
				}
			}
			if (!st.substring(pos).matches("[\\s)]*")) {
				throw new Fail(32, "cannot read UiSelector at: " + st.substring(pos));
			}
			if (instance >= 0) {
				hits = instance < hits.size() ? List.of(hits.get(instance)) : List.of();
			}
			for (Element e : hits) {
				if (!out.contains(e)) {
					out.add(e);
				}
			}
		}
		return out;
	}

	/** The test made by one UiSelector method. */
	private static Predicate<Element> selector(String method, String arg) {
		switch (method) {
		case "text":
			return e -> textOf(e).equals(arg);
		case "textContains":
			return e -> textOf(e).contains(arg);
		case "description":
			return e -> e.getAttribute("content-desc").equals(arg);
		case "descriptionContains":
			return e -> e.getAttribute("content-desc").contains(arg);
		case "className":
			return e -> e.getTagName().equals(arg);
		case "resourceId":
			return e -> e.getAttribute("resource-id").equals(arg);
		case "clickable": case "scrollable":
			return e -> flag(e, method, false) == Boolean.parseBoolean(arg);
		default:
			// Only these UiSelector methods are known here, and any other fails with status 32,
			// although UiSelector itself has many more.
			throw new Fail(32, "UiSelector method not supported: " + method);
		}
	}

	/**
	 * Which elements are on screen: all but those inside a child of the list (the first
	 * scrollable element) whose top is at or below the list's bottom.
	 */
	private Predicate<Element> shown() {
		Element list = scrollList();
		if (list == null || !list.hasAttribute("bounds")) {
			return e -> true;
		}
		int bottom = bounds(list)[3];
		return e -> {
			for (Node n = e; n != null && n != list; n = n.getParentNode()) {
				if (n.getParentNode() == list) {
					return !((Element) n).hasAttribute("bounds") || bounds((Element) n)[1] < bottom;
				}
			}
			return true;
		};
	}

	private Element scrollList() {
		for (Element e : all()) {
			if (flag(e, "scrollable", false)) {
				return e;
			}
		}
		return null;
	}

	private Element alert() {
		Predicate<Element> shown = shown();
		for (Element e : list(doc.getElementsByTagName("alert"))) {
			if (shown.test(e)) {
				return e;
			}
		}
		throw new Fail(27, "no alert open");
	}

	/**
	 * The element under the point: going down from e through elements whose bounds hold it (an
	 * element clips its children), the deepest one, a later sibling being on top; null if none.
	 */
	private Element at(Element e, double x, double y, Predicate<Element> shown) {
		int[] b = bounds(e);
		boolean has = e.hasAttribute("bounds");
		if (has && (x < b[0] || x >= b[2] || y < b[1] || y >= b[3] || !shown.test(e))) {
			return null;
		}
		Element hit = has ? e : null;
		for (Element child : children(e)) {
			Element h = at(child, x, y, shown);
			hit = h == null ? hit : h;
		}
		return hit;
	}

	// ---- acting ----

	/** Clicks: a checkable element toggles checked; the element takes the focus. */
	private void click(Element e) {
		if (flag(e, "checkable", false)) {
			e.setAttribute("checked", String.valueOf(!flag(e, "checked", false)));
		}
		focused = e;
		log("clicked " + describe(e));
	}

	/** Moves the list's children by dy; those whose bottom goes to or above the list's top leave the tree. */
	private void scroll(int dy) {
		Element list = scrollList();
		if (list == null) {
			log("no scrollable list: nothing moves");
			return;
		}
		int top = bounds(list)[1];
		for (Element child : children(list)) {
			List<Element> moved = list(child.getElementsByTagName("*"));
			moved.add(child);
			for (Element m : moved) {
				if (m.hasAttribute("bounds")) {
					int[] b = bounds(m);
					m.setAttribute("bounds", "[" + b[0] + "," + (b[1] + dy) + "][" + b[2] + "," + (b[3] + dy) + "]");
				}
			}
		}
		int gone = 0;
		for (Element child : children(list)) {
			if (child.hasAttribute("bounds") && bounds(child)[3] <= top) {
				remove(child);
				gone++;
			}
		}
		log("list " + describe(list) + " moved by " + dy + (gone > 0 ? ", " + gone + " item(s) left the top" : ""));
	}

	/**
	 * One finger's touch actions: tap, or press/longPress then release with no moveTo, clicks;
	 * press, wait, moveTo(x, y), release swipes the list by the vertical distance; others are logged.
	 */
	@SuppressWarnings("unchecked")
	private void touch(List<Object> chain) {
		List<String> names = new ArrayList<>();
		List<Map<String, Object>> opts = new ArrayList<>();
		for (Object a : chain) {
			names.add(String.valueOf(((Map<String, Object>) a).get("action")));
			Object o = ((Map<String, Object>) a).get("options");
			opts.add(o instanceof Map ? (Map<String, Object>) o : new HashMap<>());
		}
		if (names.contains("tap")) {
			for (int i = 0; i < names.size(); i++) {
				if (names.get(i).equals("tap")) {
					clickTarget(opts.get(i));
				}
			}
		} else if (names.size() > 1 && names.get(0).matches("press|longPress") && names.get(names.size() - 1).equals("release")
				&& !names.contains("moveTo")) {
			clickTarget(opts.get(0));
		} else if (names.equals(List.of("press", "wait", "moveTo", "release")) && opts.get(2).containsKey("y")
				&& !opts.get(2).containsKey("element")) {
			Map<String, Object> press = opts.get(0);
			double startY = press.containsKey("y") ? num(press.get("y")) : center(el(str(press, "element")))[1];
			scroll((int) Math.round(num(opts.get(2).get("y")) - startY));
		} else {
			// Any other chain, such as a pinch, a zoom or a drag with an element target, only
			// leaves a log line, while Appium performs it.
			log("touch actions " + names + " " + gson.toJson(opts) + ": logged only");
		}
	}

	private void clickTarget(Map<String, Object> o) {
		Element e = o.containsKey("element") ? el(str(o, "element")) : at(doc.getDocumentElement(), num(o.get("x")), num(o.get("y")), shown());
		if (e == null) {
			log("nothing on screen at " + o.get("x") + "," + o.get("y"));
		} else {
			click(e);
		}
	}

	/** Execute script: the mobile: commands, or arguments[0].method(...) called on the DOM element. */
	@SuppressWarnings("unchecked")
	private Object execute(String script, List<Object> args) throws Exception {
		args = args == null ? new ArrayList<>() : args;
		Map<String, Object> o = !args.isEmpty() && args.get(0) instanceof Map ? (Map<String, Object>) args.get(0) : new HashMap<>();
		switch (script) {
		case "mobile: tap":
			clickTarget(o);
			return null;
		case "mobile: flick":
			scroll((int) Math.round(num(o.get("endY"))));
			return null;
		case "mobile: scroll":
			Element list = scrollList();
			String direction = String.valueOf(o.get("direction"));
			if (list == null || !direction.matches("up|down")) {
				log("scroll " + direction + ": logged only");
			} else {
				int[] b = bounds(list);
				scroll((direction.equals("down") ? -1 : 1) * (b[3] - b[1]));
			}
			return null;
		case "mobile: longClick": case "mobile: scrollTo":
			log(script + " on " + describe(el(str(o, "element"))));
			return null;
		default:
			break;
		}
		Matcher m = SCRIPT.matcher(script);
		// Other scripts run here as a call to a method of the DOM Element from the screen file,
		// taking string arguments only, whereas Appium hands scripts to a JavaScript engine in a
		// web context.
		if (script.startsWith("mobile:") || !m.matches()) {
			throw new Fail(17, "the stand-in runs only mobile: commands and arguments[0].method(...): " + script);
		}
		Element target = element(args.isEmpty() ? null : args.get(0));
		List<String> values = new ArrayList<>();
		Matcher a = SCRIPT_ARG.matcher(m.group(2));
		for (int pos = 0; pos < m.group(2).length() && !m.group(2).substring(pos).isBlank(); pos = a.end()) {
			if (!a.find(pos) || a.start() != pos) {
				throw new Fail(17, "cannot read the arguments of " + script);
			}
			if (a.group(1) != null) {
				int i = Integer.parseInt(a.group(1));
				Object v = i < args.size() ? args.get(i) : null;
				values.add(v instanceof Number && num(v) == Math.rint(num(v)) ? String.valueOf((long) num(v)) : v == null ? null : String.valueOf(v));
			} else {
				values.add(a.group(2) != null ? a.group(2) : a.group(3) != null ? a.group(3) : a.group(4).equals("null") ? null : a.group(4));
			}
		}
		for (Method dom : Element.class.getMethods()) {
			if (dom.getName().equals(m.group(1)) && dom.getParameterCount() == values.size()
					&& Arrays.stream(dom.getParameterTypes()).allMatch(t -> t == String.class)) {
				Object result = dom.invoke(target, values.toArray());
				log(m.group(1) + values + " on " + describe(target));
				return result instanceof Element ? ref((Element) result) : result instanceof Node ? null : result;
			}
		}
		throw new Fail(17, "no DOM method " + m.group(1) + " taking " + values.size() + " string(s)");
	}

	private String screenshot() throws IOException {
		int[] b = bounds(doc.getDocumentElement());
		// The screenshot is a plain white PNG the size of the root element's bounds, not a picture
		// of the screen as Appium returns.
		BufferedImage img = new BufferedImage(Math.max(1, b[2] - b[0]), Math.max(1, b[3] - b[1]), BufferedImage.TYPE_INT_RGB);
		Arrays.fill(((DataBufferInt) img.getRaster().getDataBuffer()).getData(), 0xFFFFFF);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		return Base64.getEncoder().encodeToString(png.toByteArray());
	}

	// ---- elements ----

	/** The element with this id; status 7 if there never was one, 10 if it left the screen. */
	private Element el(String id) {
		Element e = elements.get(id);
		if (e == null) {
			throw new Fail(7, "no such element: " + id);
		}
		if (!attached(e)) {
			throw new Fail(10, "stale element reference: element " + id + " is no longer on the screen");
		}
		return e;
	}

	/** The element of a script argument {"ELEMENT": id}. */
	private Element element(Object arg) {
		if (!(arg instanceof Map) || ((Map<?, ?>) arg).get("ELEMENT") == null) {
			throw new Fail(17, "arguments[0] is not an element: " + arg);
		}
		return el(String.valueOf(((Map<?, ?>) arg).get("ELEMENT")));
	}

	/** {"ELEMENT": id}, the id being kept on the DOM node. */
	private Map<String, Object> ref(Element e) {
		String id = (String) e.getUserData("standin-id");
		if (id == null) {
			id = String.valueOf(++nextId);
			e.setUserData("standin-id", id, null);
			elements.put(id, e);
		}
		return map("ELEMENT", id);
	}

	private boolean attached(Element e) {
		for (Node n = e; n != null; n = n.getParentNode()) {
			if (n == doc) {
				return true;
			}
		}
		return false;
	}

	private void remove(Element e) {
		if (focused != null && (focused == e || (e.compareDocumentPosition(focused) & Node.DOCUMENT_POSITION_CONTAINED_BY) != 0)) {
			focused = null;
		}
		e.getParentNode().removeChild(e);
	}

	private List<Element> all() {
		return list(doc.getElementsByTagName("*"));
	}

	private static List<Element> children(Element e) {
		List<Element> out = new ArrayList<>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				out.add((Element) n);
			}
		}
		return out;
	}

	/** The elements of a node list, in order. */
	private static List<Element> list(NodeList nl) {
		List<Element> out = new ArrayList<>();
		for (int i = 0; i < nl.getLength(); i++) {
			if (nl.item(i) instanceof Element) {
				out.add((Element) nl.item(i));
			}
		}
		return out;
	}

	/** x1, y1, x2, y2 from bounds="[x1,y1][x2,y2]"; zeros if absent. */
	private static int[] bounds(Element e) {
		Matcher m = BOUNDS.matcher(e.getAttribute("bounds"));
		if (!m.find()) {
			return new int[4];
		}
		return new int[] {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4))};
	}

	private static double[] center(Element e) {
		int[] b = bounds(e);
		return new double[] {(b[0] + b[2]) / 2.0, (b[1] + b[3]) / 2.0};
	}

	/** The text attribute, or for elements without one (an HTML-like option) the text content. */
	private static String textOf(Element e) {
		return e.hasAttribute("text") ? e.getAttribute("text") : e.getTextContent().trim();
	}

	/** A boolean attribute ("true", or the attribute's own name as in HTML); {@code absent} if missing. */
	private static boolean flag(Element e, String attr, boolean absent) {
		String v = e.getAttribute(attr);
		return e.hasAttribute(attr) ? v.equalsIgnoreCase("true") || v.equalsIgnoreCase(attr) : absent;
	}

	private static String describe(Element e) {
		String label = !e.getAttribute("resource-id").isEmpty() ? e.getAttribute("resource-id")
				: !e.getAttribute("content-desc").isEmpty() ? e.getAttribute("content-desc") : textOf(e);
		return e.getTagName() + (label.isEmpty() ? "" : " '" + label + "'");
	}

	// ---- small helpers ----

	private static String str(Map<String, Object> m, String key) {
		Object v = m.get(key);
		return v == null ? null : String.valueOf(v);
	}

	private static double num(Object v) {
		if (v instanceof Number) {
			return ((Number) v).doubleValue();
		}
		try {
			return Double.parseDouble(String.valueOf(v));
		} catch (NumberFormatException e) {
			throw new Fail(13, "not a number: " + v);
		}
	}

	private static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			m.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return m;
	}

	private static void log(String line) {
		System.out.println("    " + line);
	}
}
