// Stand-in for the cloud drive's servers (pan, yun and openapi hosts): the REST endpoints the app calls,
// answered from a data file (stubs/drive.json), plus thumbnails, avatar, sign-in QR image and media links.
package cloudserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Loads the user, song sheets, products and files from a JSON data file into an in-memory tree at
 * start, then answers the app's HTTP calls on the loopback address using a cached thread pool.
 * handle decodes the query string, route picks an answer from the path plus the method parameter,
 * and json adds a growing request_id to every JSON reply. A Bad or NumberFormatException becomes
 * an errno or error_code body, with HTTP 400 only on /stub/ paths. Sign-in QR, avatar, thumbnail
 * and media answers are generated on the spot rather than read from stored files.
 */
public class CloudServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Length of one playlist segment, in seconds. */
    private static final int SEG = 10;

    static class Node {
        long id, size, time;
        int dur, w, h, cat;
        boolean dir;
        String path, name, parent;
    }

    /** An error answer: errno (error_code for membership) and errmsg; HTTP 400 on /stub/ paths. */
    static class Bad extends RuntimeException {
        final int no;

        Bad(int no, String msg) {
            super(msg);
            this.no = no;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final JsonObject user;
    private final JsonArray sheets, products;
    private final List<Node> nodes = new ArrayList<>();
    private final Map<Long, Node> byId = new HashMap<>();
    private final Map<String, Node> byPath = new HashMap<>();
    private final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    private final AtomicLong requestId = new AtomicLong(1000);

    public static CloudServer start(int port) {
        return start(port, Paths.get("stubs/drive.json"));
    }

    public static CloudServer start(int port, Path data) {
        try {
            return new CloudServer(port, data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        CloudServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765, Paths.get(args.length > 1 ? args[1] : "stubs/drive.json"));
        System.out.println("Cloud server at " + s.url());
    }

    private CloudServer(int port, Path data) throws IOException {
        JsonObject d = JsonParser.parseString(new String(Files.readAllBytes(data), StandardCharsets.UTF_8)).getAsJsonObject();
        user = d.getAsJsonObject("user");
        sheets = d.getAsJsonArray("sheets");
        products = d.getAsJsonArray("products");
        Node root = new Node();
        root.dir = true;
        root.path = "/";
        byPath.put("/", root);
        for (JsonElement e : d.getAsJsonArray("files")) {
            // {"many": n, "path": "...%03d..."} makes n entries: id, size and time grow by 1, "grow" and "step"
            int many = (int) num(e.getAsJsonObject(), "many");
            for (int i = 0; i < Math.max(many, 1); i++) {
                add(e.getAsJsonObject(), many > 0 ? i + 1 : 0);
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private void add(JsonObject o, int i) {
        Node n = new Node();
        String p = i > 0 ? String.format(o.get("path").getAsString(), i) : o.get("path").getAsString();
        long k = Math.max(i - 1, 0);
        n.dir = p.endsWith("/");
        n.path = n.dir ? p.substring(0, p.length() - 1) : p;
        int cut = n.path.lastIndexOf('/');
        n.name = n.path.substring(cut + 1);
        n.parent = cut == 0 ? "/" : n.path.substring(0, cut);
        n.id = num(o, "id") + k;
        n.size = num(o, "size") + k * num(o, "grow");
        n.time = num(o, "time") + k * num(o, "step");
        n.dur = (int) num(o, "dur");
        n.w = (int) num(o, "w");
        n.h = (int) num(o, "h");
        String ext = n.name.substring(n.name.lastIndexOf('.') + 1).toLowerCase();
        n.cat = n.dir ? 6 : ext.matches("mp4|mkv|mov|avi") ? 1 : ext.matches("mp3|flac|m4a|wav") ? 2 : ext.matches("jpg|jpeg|png|gif") ? 3 : 6;
        nodes.add(n);
        byId.put(n.id, n);
        byPath.put(n.path, n);
    }

    private static long num(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsLong() : 0;
    }

    private void handle(HttpExchange ex) throws IOException {
        String p = ex.getRequestURI().getPath();
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            q.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
        try {
            Object r = route(ex, p, q.getOrDefault("method", ""), q);
            if (r != null) {
                json(ex, 200, r);
            }
        } catch (NumberFormatException | Bad e) {
            Bad b = e instanceof Bad ? (Bad) e : new Bad(2, "not a number: " + e.getMessage());
            json(ex, p.startsWith("/stub/") ? 400 : 200, m(p.startsWith("/rest/2.0/membership/") ? "error_code" : "errno", b.no,
                    "errmsg", b.getMessage(), "show_msg", b.getMessage()));
        } finally {
            ex.close();
        }
    }

    private Object route(HttpExchange ex, String p, String method, Map<String, String> q) throws IOException {
        switch (p + "?" + method) {
            case "/rest/2.0/xpan/nas?uinfo":
                return m("errno", 0, "avatar_url", url() + "/stub/avatar", "baidu_name", user.get("baidu_name"),
                        "netdisk_name", user.get("netdisk_name"), "uk", user.get("uk"), "vip_type", user.get("vip_type"));
            case "/api/cstore/set?":
                return m("errno", 0, "data", m("identity", UUID.nameUUIDFromBytes(str(q, "data").getBytes(StandardCharsets.UTF_8)).toString().replace("-", "")));
            case "/rest/2.0/xpan/file?list": {
                List<Node> l = children(dir(q.getOrDefault("dir", "/")).path);
                l.sort(Comparator.comparing((Node n) -> !n.dir).thenComparing(order(q, "name")));
                return m("errno", 0, "guid", 0, "guid_info", "", "list", items(page(l, num(q, "start", 0), num(q, "limit", 1000))));
            }
            case "/rest/2.0/xpan/file?search": {
                String key = str(q, "key").toLowerCase();
                List<Node> l = filter(n -> ("1".equals(q.get("recursion")) || "/".equals(n.parent)) && n.name.toLowerCase().contains(key));
                int page = num(q, "page", 1), size = num(q, "num", 100);
                if (page < 1 || size < 1) {
                    throw new Bad(2, "bad page or num");
                }
                return m("errno", 0, "has_more", page * size < l.size() ? 1 : 0, "list", items(page(l, (page - 1) * size, size)));
            }
            case "/rest/2.0/xpan/file?videolist": {
                List<Node> l = filter(n -> n.cat == 1 && !n.dir);
                l.sort(order(q, "name"));
                int page = Math.max(num(q, "page", 1), 1), size = num(q, "num", 100);
                return m("errno", 0, "info", items(page(l, (page - 1) * size, size)));
            }
            case "/rest/2.0/xpan/file?streaming":
                streaming(ex, q);
                return null;
            case "/rest/2.0/xpan/multimedia?filemetas": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (String id : str(q, "fsids").replaceAll("[\\[\\]\\s]", "").split(",")) {
                    Node n = node(id);
                    Map<String, Object> it = item(n);
                    it.put("filename", n.name);
                    if ("1".equals(q.get("dlink")) && !n.dir) {
                        // The download link points at this server's /stub/media, which answers
                        // with one text line naming the file rather than the file's content, as a
                        // real download link would give.
                        it.put("dlink", url() + "/stub/media?fs_id=" + n.id);
                    }
                    l.add(it);
                }
                return m("errno", 0, "list", l);
            }
            case "/rest/2.0/xpan/multimedia?categorylist": {
                int cat = Integer.parseInt(str(q, "category").trim());
                String parent = q.getOrDefault("parent_path", "").isEmpty() ? null : dir(q.get("parent_path")).path;
                List<Node> l = filter(n -> n.cat == cat && !n.dir && (parent == null || parent.equals(n.parent)));
                l.sort(order(q, "name"));
                int start = num(q, "start", 0);
                List<Node> sub = page(l, start, num(q, "limit", 1000));
                return m("errno", 0, "cursor", start + sub.size(), "has_more", start + sub.size() < l.size() ? "1" : "0", "list", items(sub));
            }
            case "/rest/2.0/xpan/multimedia?recentlist": {
                int cat = num(q, "category", 3), start = num(q, "start", 0);
                List<Node> l = filter(n -> n.cat == cat && !n.dir);
                l.sort(Comparator.comparingLong((Node n) -> n.time).thenComparingLong(n -> n.id).reversed());
                List<Node> sub = page(l, start, num(q, "limit", 100));
                List<Map<String, Object>> items = items(sub);
                for (int i = 0; i < sub.size(); i++) {
                    items.get(i).put("filename", sub.get(i).name);
                    items.get(i).put("parent_path", sub.get(i).parent);
                }
                return m("errno", 0, "cursor", start + sub.size(), "has_more", start + sub.size() < l.size() ? 1 : 0, "list", items);
            }
            case "/api/broadcast/list?": {
                List<Object> l = new ArrayList<>();
                for (JsonElement e : sheets) {
                    JsonObject s = e.getAsJsonObject();
                    l.add(m("mb_id", s.get("mb_id"), "name", s.get("name"), "ctime", s.get("time"), "mtime", s.get("time").getAsString(),
                            "file_count", s.getAsJsonArray("files").size(), "status", 0, "bstype", 0, "btype", 0));
                }
                int start = num(q, "start", 0);
                List<Object> sub = page(l, start, num(q, "limit", 200));
                return m("errno", 0, "has_more", start + sub.size() < l.size() ? 1 : 0, "list", sub);
            }
            case "/api/broadcast/filelist?": {
                int id = Integer.parseInt(str(q, "mb_id").trim());
                JsonObject s = null;
                for (JsonElement e : sheets) {
                    s = e.getAsJsonObject().get("mb_id").getAsInt() == id ? e.getAsJsonObject() : s;
                }
                if (s == null) {
                    throw new Bad(-9, "song sheet " + id + " does not exist");
                }
                List<Node> l = new ArrayList<>();
                s.getAsJsonArray("files").forEach(e -> l.add(byId.get(e.getAsLong())));
                if (q.containsKey("order")) {
                    l.sort(order(q, "time"));
                }
                int start = num(q, "start", 0);
                List<Node> sub = page(l, start, num(q, "limit", 100));
                List<Map<String, Object>> items = items(sub);
                for (Map<String, Object> it : items) {
                    it.put("broadcast_file_mtime", s.get("time"));
                }
                return m("errno", 0, "has_more", start + sub.size() < l.size() ? 1 : 0, "list", items);
            }
            case "/rest/2.0/membership/product?get": {
                List<JsonElement> l = new ArrayList<>();
                products.forEach(l::add);
                return m("error_code", 0, "total", l.size(), "product_infos", page(l, num(q, "start", 0), num(q, "limit", 10)));
            }
            case "/rest/2.0/membership/product?query": {
                JsonObject r = product(q).deepCopy();
                r.addProperty("error_code", 0);
                return r;
            }
            case "/rest/2.0/membership/product?purchase": {
                JsonObject pr = product(q);
                String no = str(q, "business_no");
                long now = System.currentTimeMillis() / 1000;
                orders.put(no, m("error_code", 0, "business_no", no, "order_no", "order_" + no, "product_id", pr.get("product_id"), "product_name", pr.get("product_name"),
                        "price", pr.get("price").getAsInt() / 100, "discount_price", pr.get("discount_price").getAsInt() / 100, "create_time", now, "pay_status", 2));
                return m("error_code", 0, "purchase", m(
                        "dxmQuery", m("orderId", no, "title", pr.get("product_name"), "originalAmount", pr.get("price"),
                                "payAmount", pr.get("discount_price"), "orderCreateTime", now, "orderExpireTime", now + 900),
                        "dxmQr", m("err_no", 0, "err_msg", "", "data", m("shortUrl", url() + "/stub/pay?business_no=" + URLEncoder.encode(no, "UTF-8"),
                                "scanAppList", new ArrayList<>()))));
            }
            case "/rest/2.0/membership/order?query": {
                Map<String, Object> o = orders.get(str(q, "business_no"));
                if (o == null) {
                    throw new Bad(1, "order " + q.get("business_no") + " does not exist");
                }
                return o;
            }
            case "/stub/qrcode?":
                png(ex, qr("login:" + str(q, "channel")));
                return null;
            case "/stub/avatar?":
                // The avatar is one flat colour chosen from uk, not a picture of the user.
                png(ex, image(user.get("uk").getAsLong(), 96, 96));
                return null;
            case "/stub/thumb?": {
                Node n = node(str(q, "fs_id"));
                int size = Math.min(Math.max(num(q, "size", 140), 16), 1024);
                // Thumbnails are one flat colour chosen from the file id, not a view of the file's
                // content. The width is clamped to 16..1024 and the height is three quarters of
                // it, so size 140 gives 140×105 and size 2000 gives 1024×768.
                png(ex, image(n.id, size, size * 3 / 4));
                return null;
            }
            case "/stub/media?": {
                Node n = node(str(q, "fs_id"));
                int seg = num(q, "seg", -1);
                if (n.dir || seg * SEG >= Math.max(n.dur, 1)) {
                    throw new Bad(2, "no such media");
                }
                // The body is one text line, not media data, even when the content type names
                // video or audio; only this header carries a length. For example, dur 25 with seg
                // 2 gives 5, and no seg gives the whole 25.
                ex.getResponseHeaders().set("X-Content-Duration", String.valueOf(seg < 0 ? n.dur : Math.min(SEG, n.dur - seg * SEG)));
                send(ex, 200, n.cat == 1 ? "video/mp4" : n.cat == 2 ? "audio/mpeg" : "application/octet-stream",
                        ("media " + n.id + " " + n.name + "\n").getBytes(StandardCharsets.UTF_8));
                return null;
            }
            default:
                if (!method.isEmpty()) {
                    throw new Bad(2, "invalid method " + method);
                }
                send(ex, 404, "text/plain", ("no such endpoint " + p + "\n").getBytes(StandardCharsets.UTF_8));
                return null;
        }
    }

    /** First call (no adToken): JSON with an adToken; second call: the m3u8 playlist. No video, bad type or token: HTTP 400. */
    private void streaming(HttpExchange ex, Map<String, String> q) throws IOException {
        Node n = byPath.get(q.getOrDefault("path", ""));
        String type = q.getOrDefault("type", ""), token = n == null ? "" : md5(n.path + type).substring(0, 16);
        String adToken = q.get("adToken");
        if (n == null || n.dir || n.cat != 1 || !type.startsWith("M3U8_") || adToken != null && !adToken.equals(token)) {
            json(ex, 400, m("errno", 31341, "errmsg", "not a video of this drive, or bad type or adToken"));
        } else if (adToken == null) {
            json(ex, 200, m("errno", 0, "adTime", 0, "adToken", token, "ltime", 0));
        } else {
            StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEG + "\n#EXT-X-MEDIA-SEQUENCE:0\n");
            for (int i = 0; i * SEG < n.dur; i++) {
                b.append("#EXTINF:").append(Math.min(SEG, n.dur - i * SEG)).append(",\n")
                        .append(url()).append("/stub/media?fs_id=").append(n.id).append("&seg=").append(i).append('\n');
            }
            send(ex, 200, "application/vnd.apple.mpegurl", b.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> item(Node n) {
        Map<String, Object> r = m("fs_id", n.id, "path", n.path, "server_filename", n.name, "isdir", n.dir ? 1 : 0, "category", n.cat,
                "size", n.size, "md5", n.dir ? "" : md5(n.path), "server_ctime", n.time, "server_mtime", n.time, "local_ctime", n.time, "local_mtime", n.time);
        if (n.dir) {
            r.put("dir_empty", children(n.path).isEmpty() ? 1 : 0);
        } else if (n.cat == 1 || n.cat == 3) {
            String t = url() + "/stub/thumb?fs_id=" + n.id + "&size=";
            r.put("thumbs", m("icon", t + 60, "url1", t + 140, "url2", t + 360, "url3", t + 850));
        }
        if (n.dur > 0) {
            r.put("duration", n.dur);
        }
        if (n.cat == 3) {
            r.put("width", n.w);
            r.put("height", n.h);
            r.put("date_taken", n.time);
        }
        return r;
    }

    private List<Map<String, Object>> items(List<Node> l) {
        return l.stream().map(this::item).collect(Collectors.toList());
    }

    private List<Node> filter(Predicate<Node> p) {
        return nodes.stream().filter(p).collect(Collectors.toList());
    }

    private List<Node> children(String dir) {
        return filter(n -> dir.equals(n.parent));
    }

    private Node dir(String path) {
        Node n = byPath.get(path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path);
        if (n == null || !n.dir) {
            throw new Bad(-9, "folder " + path + " does not exist");
        }
        return n;
    }

    private Node node(String id) {
        Node n = byId.get(Long.parseLong(id.trim()));
        if (n == null) {
            throw new Bad(-9, "file " + id + " does not exist");
        }
        return n;
    }

    private JsonObject product(Map<String, String> q) {
        String id = str(q, "product_id");
        for (JsonElement e : products) {
            if (id.equals(e.getAsJsonObject().get("product_id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new Bad(1, "product " + id + " does not exist");
    }

    /** Order "name", "size" or "time" (default def), descending when desc is 1. */
    private static Comparator<Node> order(Map<String, String> q, String def) {
        String o = q.getOrDefault("order", "").isEmpty() ? def : q.get("order");
        Comparator<Node> name = Comparator.comparing(n -> n.name, String.CASE_INSENSITIVE_ORDER);
        Comparator<Node> c = "name".equals(o) ? name : "size".equals(o) ? Comparator.comparingLong((Node n) -> n.size).thenComparing(name)
                : "time".equals(o) ? Comparator.comparingLong((Node n) -> n.time).thenComparing(name) : null;
        if (c == null) {
            throw new Bad(2, "bad order " + o);
        }
        return "1".equals(q.get("desc")) ? c.reversed() : c;
    }

    private static <T> List<T> page(List<T> l, int start, int limit) {
        if (start < 0 || limit < 0) {
            throw new Bad(2, "bad start or limit");
        }
        return l.subList(Math.min(start, l.size()), (int) Math.min((long) start + limit, l.size()));
    }

    private static String str(Map<String, String> q, String k) {
        String v = q.get(k);
        if (v == null || v.trim().isEmpty()) {
            throw new Bad(2, "missing " + k);
        }
        return v;
    }

    private static int num(Map<String, String> q, String k, int def) {
        return q.getOrDefault(k, "").isEmpty() ? def : Integer.parseInt(q.get(k).trim());
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            r.put((String) kv[i], kv[i + 1]);
        }
        return r;
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BufferedImage image(long seed, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[w * h];
        Arrays.fill(px, Color.HSBtoRGB((seed * 0.618034f) % 1, 0.55f, 0.9f));
        img.setRGB(0, 0, w, h, px, 0, w);
        return img;
    }

    private static BufferedImage qr(String text) {
        try {
            BitMatrix bm = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(bm.getWidth(), bm.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < bm.getHeight(); y++) {
                for (int x = 0; x < bm.getWidth(); x++) {
                    img.setRGB(x, y, bm.get(x, y) ? 0 : 0xffffff);
                }
            }
            return img;
        } catch (WriterException e) {
            throw new Bad(2, e.getMessage());
        }
    }

    private void png(HttpExchange ex, BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    private void json(HttpExchange ex, int code, Object r) throws IOException {
        JsonObject o = GSON.toJsonTree(r).getAsJsonObject();
        o.addProperty("request_id", requestId.incrementAndGet());
        send(ex, code, "application/json;charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            ex.getResponseBody().write(body);
        }
    }
}
