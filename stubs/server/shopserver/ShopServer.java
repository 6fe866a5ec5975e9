/*
 * Stand-in for the shop's server, which can't be had: the JSON interface the app calls
 * (/appv2/api/*.html, /app/api/fetchUpdateVersionInfo.html, /norder/getPayUrl2M.html,
 * /client/clientlog/bug.action) and the few web pages, images and the update download it links to.
 * A small working replacement run on 127.0.0.1 for the start and the tests only; it is not part of
 * the app. Every answer is computed from the request, the catalogue (catalogue.json beside this
 * file) and the in-memory state per user (keyed by pin; the token, wsKey or cookie, names the user
 * when no pin comes with a request). Success is code 1, for the cart answers code 0; a request it
 * can't serve gets code -1 with the reason in errorMsg.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

public class ShopServer {
    static final int PAGE = 3;
    /** The "any" entry of the sale filter's category, colour and size lists (cateId 0). */
    static final String ALL = "全部";
    static final long HOUR = 3600_000L, DAY = 24 * HOUR;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final ZoneId ZONE = ZoneId.systemDefault();

    // ---- catalogue, read from catalogue.json with gson (field names = its keys) ----
    static class Catalogue {
        Version version; int categorySwitch; Map<String, Wallet> accounts; List<Object[]> tabs; List<Cat> categories; List<Brand> brands; List<Act> acts;
        List<Prod> products; List<Object[]> comments; List<Prov> areas; List<Coupon> coupons; List<Topic> topics;
        List<Link> banners, flash, selfCarousel, killBanners; Link bigBrand, startAd, popupAd; Kill kill; List<Msg> messages;
    }
    static class Version { String num, content; }
    static class Wallet { String balance = "0.00", giftECard = "0.00"; }
    static class Cat { long id; String name; List<Cat> subs; }
    static class Brand { long id; String name, abc, desc; }
    static class Act { long id, brand, cat; String title, discount, card; int[] promo; double start, end; Integer day; boolean self, mobile; long startMs, endMs; }
    static class Prod { long id, act, sub; String name; double price, market; List<String> colors, sizes; Map<String, int[]> stock; Map<String, Double> prices; int sold, today; }
    static class Prov { long id; String name; List<Prov> cities, counties; }
    static class Coupon { long id, rf, vender, act; int discount, num, sent; String title, info, cat; }
    static class Topic { long id; String title; double start; long view, fav, share; long[] acts; }
    static class Link { String name, info, img, url; int type; }
    static class Kill { int[] hours; double off; long[] cur, next; }
    static class Msg { long mid; String content; }
    static class Sku { String id; Prod p; int idx; String color, size; }

    // ---- per-user state ----
    static class Line { final String sku; int num; boolean checked = true; Line(String s) { sku = s; } }
    static class Order { String id, area; List<Line> lines = new ArrayList<>(); double total; long time; }
    static class User {
        final String pin;
        final LinkedHashMap<String, Line> cart = new LinkedHashMap<>();
        final LinkedHashMap<String, String[]> favSkus = new LinkedHashMap<>();
        final Set<Long> favBrands = new LinkedHashSet<>(), favTopics = new LinkedHashSet<>(), reminds = new LinkedHashSet<>(), coupons = new LinkedHashSet<>();
        final TreeSet<String> signs = new TreeSet<>();
        final List<Order> orders = new ArrayList<>();
        long beans;
        User(String pin) { this.pin = pin; }
        void merge(User o) {
            o.cart.forEach((k, l) -> { Line m = cart.computeIfAbsent(k, Line::new); m.num += l.num; m.checked = l.checked; });
            favSkus.putAll(o.favSkus); favBrands.addAll(o.favBrands); favTopics.addAll(o.favTopics); reminds.addAll(o.reminds);
            coupons.addAll(o.coupons); signs.addAll(o.signs); orders.addAll(o.orders); beans += o.beans;
        }
    }
    static class Fail extends RuntimeException { Fail(String m) { super(m, null, false, false); } }

    final Catalogue catalogue;
    final long t0 = System.currentTimeMillis();
    final Map<Long, Act> acts = new LinkedHashMap<>();
    final Map<Long, Prod> prods = new LinkedHashMap<>();
    final Map<Long, Brand> brands = new LinkedHashMap<>();
    final Map<Long, Cat> cats = new LinkedHashMap<>(), subs = new LinkedHashMap<>();
    final Map<Long, Coupon> coupons = new LinkedHashMap<>();
    final Map<Long, Topic> topics = new LinkedHashMap<>();
    final Map<Long, Prov> areas = new LinkedHashMap<>();
    final Map<String, Sku> skus = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokenPin = new HashMap<>();
    final Map<String, String[]> webTokens = new HashMap<>(); // token -> {pin, kind}
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<Long, Long> actViews = new HashMap<>();
    final List<Map<String, String>> feedback = new ArrayList<>(), bugs = new ArrayList<>();
    final List<String> log = new ArrayList<>();
    final Map<String, byte[]> pngs = new HashMap<>();
    HttpServer http;
    ExecutorService pool;
    String base;
    int seq;

    ShopServer(Catalogue catalogue) {
        this.catalogue = catalogue;
        long midnight = LocalDate.now(ZONE).atStartOfDay(ZONE).toInstant().toEpochMilli();
        for (Act a : catalogue.acts) {
            if (a.day != null) { a.startMs = midnight + a.day * DAY + (long) (a.start * HOUR); a.endMs = a.startMs + (long) (a.end * HOUR); }
            else { a.startMs = t0 + (long) (a.start * HOUR); a.endMs = t0 + (long) (a.end * HOUR); }
            acts.put(a.id, a);
        }
        for (Brand b : catalogue.brands) brands.put(b.id, b);
        for (Cat k : catalogue.categories) { cats.put(k.id, k); for (Cat s : k.subs) subs.put(s.id, s); }
        for (Coupon k : catalogue.coupons) coupons.put(k.id, k);
        for (Topic t : catalogue.topics) topics.put(t.id, t);
        for (Prov p : catalogue.areas) areas.put(p.id, p);
        for (Prod p : catalogue.products) {
            prods.put(p.id, p);
            for (int ci = 0; ci < p.colors.size(); ci++)
                for (int si = 0; si < p.sizes.size(); si++) {
                    Sku s = new Sku(); s.p = p; s.idx = ci * p.sizes.size() + si; s.id = String.valueOf(p.id * 10 + s.idx);
                    s.color = p.colors.get(ci); s.size = p.sizes.get(si); skus.put(s.id, s);
                }
        }
    }

    // ---- start / stop ----
    public static ShopServer start(int port) throws IOException {
        ShopServer s = new ShopServer(GSON.fromJson(new InputStreamReader(catalogue(), StandardCharsets.UTF_8), Catalogue.class));
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "shopserver"); t.setDaemon(true); return t; });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::serve);
        s.http.start();
        s.base = "http://127.0.0.1:" + s.http.getAddress().getPort();
        return s;
    }

    static InputStream catalogue() throws IOException {
        InputStream in = ShopServer.class.getResourceAsStream("catalogue.json");
        if (in != null) return in;
        for (String f : new String[]{System.getProperty("shopserver.catalogue", ""), "stubs/server/shopserver/catalogue.json", "../stubs/server/shopserver/catalogue.json"})
            if (!f.isEmpty() && new File(f).isFile()) return new FileInputStream(f);
        throw new IOException("catalogue.json not found (set -Dshopserver.catalogue=<path>)");
    }

    public String url() { return base; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) throws Exception {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
    }

    // ---- state for tests ----
    User find(String pin) {
        User u = users.get(pin);
        if (u == null && tokenPin.containsKey(pin)) u = users.get(tokenPin.get(pin));
        return u != null ? u : users.getOrDefault("~" + pin, new User(pin));
    }
    /** Cart lines of a user (pin, or token): sku id to count, in the order added. */
    public synchronized Map<String, Integer> cartOf(String pin) { Map<String, Integer> m = new LinkedHashMap<>(); find(pin).cart.forEach((k, l) -> m.put(k, l.num)); return m; }
    public synchronized Set<String> checkedOf(String pin) { return find(pin).cart.values().stream().filter(l -> l.checked).map(l -> l.sku).collect(Collectors.toCollection(LinkedHashSet::new)); }
    public synchronized Set<String> favSkus(String pin) { return new LinkedHashSet<>(find(pin).favSkus.keySet()); }
    public synchronized Set<Long> favBrands(String pin) { return new LinkedHashSet<>(find(pin).favBrands); }
    public synchronized Set<Long> favTopics(String pin) { return new LinkedHashSet<>(find(pin).favTopics); }
    public synchronized Set<Long> reminders(String pin) { return new LinkedHashSet<>(find(pin).reminds); }
    public synchronized Set<Long> couponsOf(String pin) { return new LinkedHashSet<>(find(pin).coupons); }
    public synchronized Set<String> signDays(String pin) { return new TreeSet<>(find(pin).signs); }
    public synchronized long beans(String pin) { return find(pin).beans; }
    /** Order ids of a user, oldest first (orders are placed on the checkout web page and stay unpaid). */
    public synchronized List<String> ordersOf(String pin) { return find(pin).orders.stream().map(o -> o.id).collect(Collectors.toList()); }
    public synchronized List<Map<String, String>> feedback() { return new ArrayList<>(feedback); }
    public synchronized List<Map<String, String>> bugReports() { return new ArrayList<>(bugs); }
    public synchronized long topicViews(long id) { return topics.get(id).view; }
    public synchronized long topicShares(long id) { return topics.get(id).share; }
    public synchronized long actViews(long id) { return actViews.getOrDefault(id, 0L); }
    public synchronized int couponsLeft(long id) { Coupon k = coupons.get(id); return k.num - k.sent; }
    /** Forgets a user (cart, orders, favourites...), so a test starts from a new account. */
    public synchronized void forget(String pin) { users.remove(pin); }
    /** Every request served so far, as "METHOD path?query". */
    public synchronized List<String> requests() { return new ArrayList<>(log); }

    // ---- HTTP ----
    void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), raw = ex.getRequestURI().getRawQuery();
            byte[] in = ex.getRequestBody().readAllBytes();
            Map<String, String> q = new HashMap<>();
            parse(raw, q);
            if (in.length > 0) {
                String b = new String(in, StandardCharsets.UTF_8).trim();
                if (b.startsWith("{")) GSON.<Map<String, Object>>fromJson(b, Map.class).forEach((k, v) -> q.put(k, String.valueOf(v)));
                else parse(b, q);
            }
            synchronized (this) { log.add(ex.getRequestMethod() + " " + path + (raw == null ? "" : "?" + raw)); }
            if (path.startsWith("/img/")) send(ex, 200, "image/png", png(path));
            else if (path.startsWith("/download/")) send(ex, 200, "application/vnd.android.package-archive", apk());
            else if (path.startsWith("/appv2/") || path.startsWith("/app/") || path.startsWith("/norder/") || path.startsWith("/client/")) {
                Object r;
                synchronized (this) {
                    try { r = api(path, new Params(q)); }
                    catch (Fail f) { r = obj("code", -1, "errorMsg", f.getMessage()); }
                }
                if (r == null) send(ex, 404, "application/json;charset=utf-8", "{\"code\":-1,\"errorMsg\":\"unknown path\"}".getBytes(StandardCharsets.UTF_8));
                else if (r instanceof String) send(ex, ((String) r).isEmpty() ? 404 : 200, "text/plain;charset=utf-8", ((String) r).getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/json;charset=utf-8", GSON.toJson(r).getBytes(StandardCharsets.UTF_8));
            } else {
                String[] page;
                synchronized (this) { page = web(path, new Params(q), raw == null ? "" : raw); }
                if (page[0] != null) { ex.getResponseHeaders().set("Location", page[0]); send(ex, 302, "text/html;charset=utf-8", new byte[0]); }
                else send(ex, page[1].startsWith("<!--404") ? 404 : 200, "text/html;charset=utf-8", page[1].getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static void parse(String s, Map<String, String> q) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
        }
    }

    static String dec(String s) { try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; } }

    static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) ex.getResponseBody().write(b);
    }

    byte[] png(String path) throws IOException {
        synchronized (pngs) {
            byte[] b = pngs.get(path);
            if (b == null) {
                // Every image path gets a 16 by 16 square of one colour, taken from the path's
                // hash and cached in pngs. So in this stub a picture is never a real product,
                // banner or logo image, though the same path always gives the same bytes.
                int rgb = 0x808080 | (path.hashCode() & 0x7f7f7f);
                BufferedImage im = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) im.setRGB(x, y, rgb);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(im, "png", out);
                pngs.put(path, b = out.toByteArray());
            }
            return b;
        }
    }

    byte[] apk() {
        // The update package in this stub is 2048 random bytes seeded from the hash of the version
        // number, so repeat downloads match, and only its first four bytes are fixed. It can be
        // fetched and compared but not installed as a real update would be.
        byte[] b = new byte[2048];
        new Random(catalogue.version.num.hashCode()).nextBytes(b);
        b[0] = 'P'; b[1] = 'K'; b[2] = 3; b[3] = 4;
        return b;
    }

    /** Request parameters. */
    static class Params {
        final Map<String, String> m;
        Params(Map<String, String> m) { this.m = m; }
        String get(String k) { String v = m.get(k); return v == null || v.isEmpty() ? null : v; }
        String need(String k) { String v = get(k); if (v == null) throw new Fail("missing " + k); return v; }
        long getLong(String k) { try { return Long.parseLong(need(k).trim()); } catch (NumberFormatException e) { throw new Fail("bad " + k); } }
        long getLong(String k, long d) { return get(k) == null ? d : getLong(k); }
        List<String> list(String k) { return Arrays.stream(need(k).split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList()); }
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
    static Map<String, Object> ok(Object... kv) { Map<String, Object> m = obj("code", 1, "errorMsg", ""); m.putAll(obj(kv)); return m; }
    static Map<String, Object> body(Object... kv) { return ok("body", obj(kv)); }
    static String money(double v) { return String.format(Locale.US, "%.2f", v); }
    static String fmt(long ms, String p) { return DateTimeFormatter.ofPattern(p).format(Instant.ofEpochMilli(ms).atZone(ZONE)); }
    static long now() { return System.currentTimeMillis(); }
    static <T> List<T> page(List<T> all, long page) { int from = (int) Math.max(0, (page - 1) * PAGE); return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE)); }
    static int pages(int n) { return (n + PAGE - 1) / PAGE; }

    // ---- catalogue helpers ----
    String img(String name) { return base + "/img/" + name + ".png"; }
    String link(Link k) { return k.type == 1 || !k.url.startsWith("/") ? k.url : base + k.url; }
    boolean running(Act a) { long n = now(); return a.startMs <= n && n < a.endMs; }
    boolean coming(Act a) { return now() < a.startMs; }
    Act act(long id) { Act a = acts.get(id); if (a == null) throw new Fail("unknown actId " + id); return a; }
    List<Act> actsWhere(Predicate<Act> f) { return catalogue.acts.stream().filter(f).collect(Collectors.toList()); }
    List<Prod> prodsOf(Act a) { return catalogue.products.stream().filter(p -> p.act == a.id).collect(Collectors.toList()); }
    String promo(Act a) { return a.promo == null ? "" : "满" + a.promo[0] + "减" + a.promo[1]; }
    String left(Act a) {
        long n = now();
        if (n < a.startMs) return fmt(a.startMs, "MM月dd日 HH:mm") + "开抢";
        long d = a.endMs - n;
        return d <= 0 ? "已结束" : d >= DAY ? "剩" + d / DAY + "天" : "剩" + Math.max(1, d / HOUR) + "小时";
    }

    Sku sku(String id) {
        Sku s = skus.get(id);
        if (s == null && prods.containsKey(parseLong(id))) s = defaultSku(prods.get(parseLong(id)), 0);
        if (s == null) throw new Fail("unknown skuId " + id);
        return s;
    }
    static long parseLong(String s) { try { return Long.parseLong(s.trim()); } catch (Exception e) { return -1; } }
    int stock(Sku s, long prov) { int[] a = s.p.stock.getOrDefault(String.valueOf(prov), s.p.stock.get("*")); return a[s.idx]; }
    double price(Prod p, long prov) { return p.prices != null && p.prices.containsKey(String.valueOf(prov)) ? p.prices.get(String.valueOf(prov)) : p.price; }
    Sku defaultSku(Prod p, long prov) {
        List<Sku> v = variants(p);
        return v.stream().filter(s -> stock(s, prov) > 0).findFirst().orElse(v.get(0));
    }
    List<Sku> variants(Prod p) { return skus.values().stream().filter(s -> s.p == p).collect(Collectors.toList()); }
    String pimg(Prod p, int n) { return img("p" + p.id + "_" + n); }

    /** Province id from provinceId, areaId ("p,c,co[,0]") or area ("p_c_co_0"); 1 when none. */
    long prov(Params q) {
        String v = q.get("provinceId");
        if (v == null) v = q.get("areaId") != null ? q.get("areaId") : q.get("area");
        long p = v == null ? 1 : parseLong(v.split("[,_]")[0]);
        return areas.containsKey(p) ? p : 1;
    }

    Map<String, Object> priceItem(Sku s, long prov, double factor) {
        double pr = price(s.p, prov) * factor;
        return obj("id", s.id, "discount", String.format(Locale.US, "%.1f", pr * 10 / s.p.market), "m", money(s.p.market), "p", money(pr));
    }
    List<Object> priceList(Params q, long prov, double factor, Predicate<Sku> f) {
        List<Object> r = new ArrayList<>();
        for (String id : q.list("skuIds")) { Sku s = skus.get(id); if (s != null && f.test(s)) r.add(priceItem(s, prov, factor)); }
        if (r.isEmpty()) throw new Fail("unknown skuIds");
        return r;
    }
    List<Object> stockList(Params q, long prov) {
        List<Object> r = new ArrayList<>();
        for (String id : q.list("skuIds")) { Sku s = skus.get(id); if (s != null) r.add(obj("skuid", s.id, "num", stock(s, prov))); }
        if (r.isEmpty()) throw new Fail("unknown skuIds");
        return r;
    }

    Map<String, Object> goods(Sku s, String kSku, String kImg, String kName) { return obj(kSku, s.id, kImg, pimg(s.p, 1), kName, s.p.name); }

    Map<String, Object> actItem(Act a, User u) {
        List<Prod> ps = prodsOf(a);
        List<Object> gl = new ArrayList<>();
        for (Prod p : ps.subList(0, Math.min(3, ps.size()))) {
            Sku s = defaultSku(p, 1);
            Map<String, Object> g = goods(s, "skuid", "imgurl", "name");
            g.put("price", money(p.market)); g.put("nowPrice", money(p.price));
            gl.add(g);
        }
        Brand b = brands.get(a.brand);
        return obj("preImgUrl", img("a" + a.id + "_pre"), "actId", a.id, "title", a.title, "coverImg2", img("a" + a.id),
                "colorCard", a.card == null ? "" : a.card, "mlogoImg", img("b" + b.id), "mediateLogo", img("b" + b.id + "_m"),
                "padDiscountStr", a.discount, "discount", a.discount, "promotionInfo", promo(a), "favFlag", u != null && u.favBrands.contains(a.brand),
                "goodsTotalNum", ps.size(), "brandId", a.brand, "appRemainMSString", left(a),
                "hasCoupon", catalogue.coupons.stream().anyMatch(k -> k.act == a.id), "viewNumber", 1000 + a.id % 97 * 13 + actViews.getOrDefault(a.id, 0L),
                "onlyMobile", a.mobile, "goodsList", gl);
    }
    List<Object> actItems(List<Act> l, User u) { return l.stream().map(a -> actItem(a, u)).collect(Collectors.toList()); }

    Map<String, Object> topicInfo(Topic t) {
        long favs = t.fav + users.values().stream().filter(u -> u.favTopics.contains(t.id)).count();
        return obj("viewNum", String.valueOf(t.view), "favNum", String.valueOf(favs), "coverImg", img("t" + t.id), "title", t.title,
                "startTime", fmt(t0 + (long) (t.start * HOUR), "yyyy-MM-dd"), "linkUrl", base + "/m/topic/" + t.id + ".html", "id", t.id, "shareNum", String.valueOf(t.share));
    }
    Topic topic(long id) { Topic t = topics.get(id); if (t == null) throw new Fail("unknown topic " + id); return t; }

    Map<String, Object> carousel(Link k) { return obj("imageUrl", img(k.img), "imageUrlNew", img(k.img + "_new"), "linkType", k.type, "goUrl", link(k)); }
    Map<String, Object> banner(Link k) { return obj("imgUrl", img(k.img), "linkType", k.type, "linkUrl", link(k)); }

    /** The user a request names: pin (userPin) with a token (wsKey or cookie), or the token alone. */
    User user(Params q, boolean need) {
        String tok = q.get("wsKey") != null ? q.get("wsKey") : q.get("cookie"), pin = q.get("userPin");
        if (tok == null) { if (need) throw new Fail("notLogin"); return null; }
        if (pin == null) pin = tokenPin.containsKey(tok) || !tok.contains(":") ? tokenPin.get(tok) : tok.substring(0, tok.indexOf(':')); // login tokens are "pin:..."
        if (pin == null) return users.computeIfAbsent("~" + tok, User::new);
        tokenPin.put(tok, pin);
        User u = users.computeIfAbsent(pin, User::new), t = users.remove("~" + tok);
        if (t != null) u.merge(t);
        return u;
    }

    // ---- cart ----
    Map<String, Object> cart(Collection<Line> lines, long prov) {
        List<Object> plain = new ArrayList<>(), suits = new ArrayList<>();
        Map<Long, List<Line>> groups = new LinkedHashMap<>();
        double total = 0, re = 0; int num = 0, checked = 0;
        for (Line l : lines) {
            Sku s = skus.get(l.sku); Act a = acts.get(s.p.act);
            if (a.promo != null) groups.computeIfAbsent(a.id, k -> new ArrayList<>()).add(l);
            else plain.add(cartSku(l, s, prov));
            num += l.num;
            if (l.checked) { checked += l.num; total += price(s.p, prov) * l.num; }
        }
        for (Map.Entry<Long, List<Line>> g : groups.entrySet()) {
            Act a = acts.get(g.getKey());
            double sum = 0; int n = 0; boolean all = true; List<Object> ls = new ArrayList<>();
            for (Line l : g.getValue()) {
                Sku s = skus.get(l.sku);
                ls.add(cartSku(l, s, prov)); n += l.num; all &= l.checked;
                if (l.checked) sum += price(s.p, prov) * l.num;
            }
            double d = sum >= a.promo[0] ? a.promo[1] : 0;
            re += d;
            suits.add(obj("CheckType", all ? 1 : 0, "suitType", 0, "Discount", d, "Gifts", new ArrayList<>(), "Id", a.id,
                    "NeedMoney", (int) Math.ceil(Math.max(0, a.promo[0] - sum)), "Num", n, "Point", 0, "Price", sum, "PriceShow", money(sum - d),
                    "RePrice", d, "STip", promo(a), "SType", 1, "shopName", brands.get(a.brand).name, "Skus", ls, "specialId", ""));
        }
        return obj("checkedWareNum", checked, "Skus", plain, "Suits", suits, "PriceShow", money(total - re), "Price", money(total),
                "RePrice", re > 0 ? money(re) : "", "Num", num);
    }

    Map<String, Object> cartSku(Line l, Sku s, long prov) {
        int st = stock(s, prov); double pr = price(s.p, prov);
        return obj("CheckType", l.checked ? 1 : 0, "Id", s.id, "ImgUrl", pimg(s.p, 1), "Name", s.p.name, "Num", l.num, "Price", money(s.p.market),
                "PriceShow", money(pr), "canSelectPromotions", new ArrayList<>(), "stockState", st > 0 ? "有货" : "无货",
                "remainNum", st > 0 && st <= 5 ? "仅剩" + st + "件" : "", "remainNumInt", st, "size", s.size, "color", s.color, "isSuit", false,
                "suitSkuId", "", "suitSkuNum", 0, "suitSkuType", 0);
    }

    /** "skuId_num,skuId_num" */
    LinkedHashMap<String, Integer> skuNums(String v) {
        LinkedHashMap<String, Integer> m = new LinkedHashMap<>();
        if (v == null) return m;
        for (String part : v.split(",")) {
            if (part.trim().isEmpty()) continue;
            String[] t = part.trim().split("_");
            if (!skus.containsKey(t[0])) throw new Fail("unknown skuId " + t[0]);
            try { m.put(t[0], t.length > 1 ? Integer.parseInt(t[1]) : 1); } catch (NumberFormatException e) { throw new Fail("bad skus"); }
        }
        return m;
    }

    /** Cart lines named by skus ("skuId_n,...") and suits ("suitId_..|n,..." with suitId = the promotion group). */
    List<Line> named(User u, Params q) {
        List<Line> r = new ArrayList<>();
        for (String id : skuNums(q.get("skus")).keySet()) { Line l = u.cart.get(id); if (l == null) throw new Fail("not in cart " + id); r.add(l); }
        if (q.get("suits") != null) for (String part : q.get("suits").split(",")) {
            long g = parseLong(part.split("[_|]")[0]);
            List<Line> ls = u.cart.values().stream().filter(l -> skus.get(l.sku).p.act == g).collect(Collectors.toList());
            if (ls.isEmpty()) throw new Fail("not in cart suit " + g);
            r.addAll(ls);
        }
        if (r.isEmpty()) throw new Fail("missing skus");
        return r;
    }

    Object cartOp(String op, Params q) {
        User u = user(q, true);
        switch (op) {
            case "cartAddSuit":
                for (Map.Entry<String, Integer> e : skuNums(q.need("skus")).entrySet()) {
                    if (e.getValue() < 1) throw new Fail("bad num " + e.getKey());
                    Line l = u.cart.computeIfAbsent(e.getKey(), Line::new);
                    l.num = Math.min(200, l.num + e.getValue()); l.checked = true;
                }
                break;
            case "cartModifyItemCount":
                Map<String, Integer> m = skuNums(q.get("skus"));
                if (q.get("suits") != null) for (String part : q.get("suits").split(",")) {
                    String[] t = part.split("\\|");
                    for (String id : t[0].split("_")) if (u.cart.containsKey(id) && t.length > 1) m.put(id, (int) parseLong(t[1]));
                }
                if (m.isEmpty()) throw new Fail("missing skus");
                for (Map.Entry<String, Integer> e : m.entrySet()) {
                    Line l = u.cart.get(e.getKey());
                    if (l == null) throw new Fail("not in cart " + e.getKey());
                    if (e.getValue() < 1 || e.getValue() > 200) throw new Fail("bad num " + e.getKey());
                    l.num = e.getValue();
                }
                break;
            case "cartCheckItem": case "cartUncheckItem":
                for (Line l : named(u, q)) l.checked = op.equals("cartCheckItem");
                break;
            case "cartCheckAllItem": case "cartUncheckAllItem":
                for (Line l : u.cart.values()) l.checked = op.equals("cartCheckAllItem");
                break;
            case "cartDeleteItems":
                for (Line l : named(u, q)) u.cart.remove(l.sku);
                break;
        }
        return obj("code", 0, "errorMsg", "", "cartInfo", cart(u.cart.values(), prov(q)));
    }

    // ---- the JSON interface ----
    Object api(String path, Params q) {
        String n = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\.(html|action)$", "");
        if (path.equals("/client/clientlog/bug.action")) {
            q.need("reason");
            bugs.add(new TreeMap<>(q.m));
            return ok();
        }
        if (path.equals("/norder/getPayUrl2M.html")) {
            Order o = orders.get(q.need("sid"));
            return o == null ? "" : base + "/m/pay.html?sid=" + o.id;
        }
        if (path.equals("/app/api/fetchUpdateVersionInfo.html"))
            return ok("versionNum", catalogue.version.num, "realDownloadUrl", base + "/download/redapp-" + catalogue.version.num + ".apk", "versionContent", catalogue.version.content);
        if (!path.startsWith("/appv2/api/")) return null;
        User u;
        long prov;
        switch (n) {
            case "fetchStartUpAd": return ok("body", banner(catalogue.startAd));
            case "fetchPopUpWindowAd": return ok("body", banner(catalogue.popupAd));
            case "categorySwitch": return body("categorySwitch", catalogue.categorySwitch);
            case "fetchBroadcast":
                return body("msgList", obj("messageList", catalogue.messages.stream().map(m -> obj("content", m.content, "mid", m.mid)).collect(Collectors.toList())));
            case "fetchActType2_1_0": {
                List<Object> l = new ArrayList<>();
                List<Object[]> tabs = new ArrayList<>(catalogue.tabs.subList(0, 1));
                for (Cat k : catalogue.categories) tabs.add(new Object[]{k.id, k.name, ""});
                tabs.addAll(catalogue.tabs.subList(1, catalogue.tabs.size()));
                for (Object[] t : tabs) {
                    String d = String.valueOf(t[2]);
                    l.add(obj("id", ((Number) t[0]).intValue(), "name", t[1], "status", 1, "indexNo", l.size(), "description", d.startsWith("/") ? base + d : d));
                }
                return body("actTypeList", l);
            }
            case "appIndex": {
                List<Act> run = actsWhere(this::running);
                Topic t = catalogue.topics.stream().max(Comparator.comparingDouble(x -> x.start)).get();
                return body("new10ActCount", run.stream().filter(a -> now() - a.startMs < DAY).count(), "allOnlineActCount", run.size(), "showSign", 1,
                        "killImgUrl", img("kill"), "selfImgUrl", img("self"), "bigBrand", banner(catalogue.bigBrand),
                        "carouselList", catalogue.banners.stream().map(this::carousel).collect(Collectors.toList()),
                        "flashMessage", catalogue.flash.stream().map(k -> obj("info", k.info, "name", k.name, "linkType", k.type, "linkUrl", link(k))).collect(Collectors.toList()),
                        "topicInfo", topicInfo(t));
            }
            case "mainpageActList": {
                long cid = q.getLong("cid"), pg = q.getLong("page", 1);
                if (cid == -2) {
                    List<Act> l = actsWhere(this::coming);
                    l.sort(Comparator.comparingLong(a -> a.startMs));
                    List<String> days = l.stream().map(a -> fmt(a.startMs, "MM月dd日")).distinct().limit(3).collect(Collectors.toList());
                    Map<String, Object> b = new LinkedHashMap<>();
                    for (int i = 0; i < days.size(); i++) {
                        String d = days.get(i);
                        b.put("appList" + (i + 1), actItems(actsWhere(a -> coming(a) && fmt(a.startMs, "MM月dd日").equals(d)), null));
                        b.put("dateDesc" + (i + 1), d);
                    }
                    return ok("body", b);
                }
                Predicate<Act> f = cid == 0 ? this::running : cid == -1 ? a -> running(a) && a.endMs - now() < DAY
                        : cats.containsKey(cid) ? a -> running(a) && a.cat == cid : null;
                if (f == null) throw new Fail("unknown cid " + cid);
                List<Act> l = actsWhere(f);
                l.sort(Comparator.comparingLong((Act a) -> cid == -1 ? a.endMs : -a.startMs));
                return body("totalNum", l.size(), "totalPage", pages(l.size()), "appList", actItems(page(l, pg), null));
            }
            case "fetchPriceList4j": return body("priceList", priceList(q, 1, 1, s -> true));
            case "fetchPriceAndStock": prov = prov(q); return body("priceList", priceList(q, prov, 1, s -> true), "stock", stockList(q, prov));
            case "fetchPriceAndStock4TodayKill": {
                prov = prov(q);
                Set<Long> cur = new HashSet<>(); for (long id : catalogue.kill.cur) cur.add(id);
                List<Object> pl = new ArrayList<>();
                for (String id : q.list("skuIds")) { Sku s = skus.get(id); if (s != null) pl.add(priceItem(s, prov, cur.contains(s.p.id) ? catalogue.kill.off : 1)); }
                if (pl.isEmpty()) throw new Fail("unknown skuIds");
                return body("priceList", pl, "stock", stockList(q, prov));
            }
            case "checkSigleStockBySkuids": return body("stockSoldList", stockList(q, prov(q)));
            case "actDetail": {
                Act a = act(q.getLong("actId"));
                long pg = q.getLong("page", 1), sort = q.getLong("sortFlag", 0);
                boolean inStock = q.getLong("stockFlag", 0) == 1;
                Set<String> cs = set(q.get("cateIdStr")), cols = set(q.get("colorStr")), sizes = set(q.get("sizeStr"));
                List<Prod> ps = prodsOf(a), l = new ArrayList<>();
                Map<Prod, Sku> shown = new HashMap<>();
                for (Prod p : ps) {
                    if (!cs.isEmpty() && !cs.contains(String.valueOf(p.sub))) continue;
                    Sku s = variants(p).stream().filter(v -> (cols.isEmpty() || cols.contains(v.color)) && (sizes.isEmpty() || sizes.contains(v.size)))
                            .sorted(Comparator.comparingInt(v -> stock(v, 1) > 0 ? 0 : 1)).findFirst().orElse(null);
                    if (s == null || inStock && stock(s, 1) <= 0) continue;
                    l.add(p); shown.put(p, s);
                }
                if (sort == 1 || sort == 2) l.sort(Comparator.comparingDouble((Prod p) -> p.price * (sort == 1 ? 1 : -1)));
                if (sort == 4 || sort == 5) l.sort(Comparator.comparingInt((Prod p) -> p.sold * (sort == 5 ? 1 : -1)));
                if (pg == 1) actViews.merge(a.id, 1L, Long::sum);
                List<Object> gl = new ArrayList<>();
                for (Prod p : page(l, pg)) { Map<String, Object> g = goods(shown.get(p), "skuid", "imgurl", "name"); g.put("price", money(p.market)); g.put("nowPrice", money(p.price)); gl.add(g); }
                Brand b = brands.get(a.brand);
                return body("actTitle", a.title, "totalPage", pages(l.size()), "totalRecords", l.size(), "endTime", a.endMs,
                        "shareShortUrl", base + "/m/act/" + a.id + ".html", "coverImg", img("a" + a.id), "brandImg", img("b" + b.id),
                        "brandDesc", b.desc, "brandCnname", b.name, "promotionInfo", promo(a), "discountInfo", a.discount, "mHtml", "",
                        "cateList", Stream.concat(Stream.of(obj("cateId", 0, "cateName", ALL)), ps.stream().map(p -> p.sub).distinct().map(id -> obj("cateId", id, "cateName", subs.get(id).name))).collect(Collectors.toList()),
                        "goods", gl,
                        "detailCoupon", catalogue.coupons.stream().filter(k -> k.act == a.id).map(k -> obj("remainAmount", k.num - k.sent, "discount", k.discount,
                                "couponInfo", k.info, "venderId", k.vender, "couponId", k.id, "rfId", k.rf)).collect(Collectors.toList()),
                        "preImgUrl", img("a" + a.id + "_pre"));
            }
            case "fetchCateColorAndSize": {
                Act a = act(q.getLong("actId"));
                Set<String> cs = set(q.get("cateIdStr"));
                List<Sku> v = skus.values().stream().filter(s -> s.p.act == a.id && (cs.isEmpty() || cs.contains(String.valueOf(s.p.sub)))).collect(Collectors.toList());
                return body("sizeList", Stream.concat(Stream.of(ALL), v.stream().map(s -> s.size)).distinct().collect(Collectors.toList()),
                        "colorList", Stream.concat(Stream.of(ALL), v.stream().map(s -> s.color)).distinct().collect(Collectors.toList()));
            }
            case "goodsDetail": return goodsDetail(q);
            case "fetchAreaProvinceData": return body("appAreaList", options(catalogue.areas));
            case "fetchAreaCityData": return body("appAreaList", options(province(q).cities));
            case "fetchAreaCountryData": return body("appAreaList", options(city(province(q), q.getLong("cityId")).counties));
            case "foreshowDetailInfo": {
                Act a = act(q.getLong("actId"));
                long favs = users.values().stream().filter(x -> x.reminds.contains(a.id)).count();
                return body("goodList", prodsOf(a).stream().map(p -> obj("name", p.name, "imgurl", pimg(p, 1))).collect(Collectors.toList()),
                        "img", img("a" + a.id), "startTime", fmt(a.startMs, "MM月dd日 HH:mm"), "remainTime", Math.max(0, a.startMs - now()), "favNum", 100 + favs);
            }
            case "hasRemindList": u = user(q, true); return body("actList", q.list("actList").stream().map(ShopServer::parseLong).filter(u.reminds::contains).collect(Collectors.toList()));
            case "doRemind": {
                u = user(q, true); Act a = act(q.getLong("actId"));
                if (!coming(a)) throw new Fail("act already started");
                u.reminds.add(a.id); return ok();
            }
            case "cancelRemind": u = user(q, true); u.reminds.remove(q.getLong("actId")); return ok();
            case "hasBrandListFav": u = user(q, true); return body("brandList", strings(q.list("brandIds"), u.favBrands));
            case "doFavBrand": case "doCancelFavBrand": {
                u = user(q, true); long b = q.getLong("brandId");
                if (!brands.containsKey(b)) throw new Fail("unknown brandId " + b);
                if (n.equals("doFavBrand")) u.favBrands.add(b); else u.favBrands.remove(b);
                return ok();
            }
            case "myFavBrandInfo": {
                u = user(q, true);
                List<Object> valid = new ArrayList<>(), preview = new ArrayList<>(), expired = new ArrayList<>();
                for (Act a : catalogue.acts) {
                    if (!u.favBrands.contains(a.brand)) continue;
                    Brand b = brands.get(a.brand);
                    if (running(a)) valid.add(obj("brandId", b.id, "colorCard", a.card == null ? "" : a.card, "actId", a.id, "discountInfo", a.discount,
                            "promotionInfo", promo(a), "actName", a.title, "actImgUrl", img("a" + a.id), "mlogoImg", img("b" + b.id),
                            "goodsTotalNum", prodsOf(a).size(), "goodsList", prodsOf(a).stream().map(p -> goods(defaultSku(p, 1), "skuid", "imgurl", "name")).collect(Collectors.toList()),
                            "remainTimeHint", left(a)));
                    else if (coming(a)) preview.add(obj("brandId", b.id, "actId", a.id, "promotionInfo", promo(a), "actName", a.title,
                            "actImgUrl", img("a" + a.id), "brandLogoImg1Ur4", img("b" + b.id), "startTimeHint", left(a)));
                    else expired.add(obj("brandId", b.id, "promotionInfo", promo(a), "actName", a.title, "actImgUrl", img("a" + a.id),
                            "brandLogoImg1Url", img("b" + b.id + "_grey"), "brandLogoImg1Ur4", img("b" + b.id)));
                }
                return body("previewActs", preview, "expireActs", expired, "validActs", valid);
            }
            case "hasSkuListFav": u = user(q, true); return body("skuList", q.list("skuIds").stream().filter(u.favSkus::containsKey).collect(Collectors.toList()));
            case "doFavSku": {
                u = user(q, true); Sku s = sku(q.need("skuId"));
                u.favSkus.put(s.id, new String[]{q.get("skuName") != null ? q.get("skuName") : s.p.name, q.get("skuImg") != null ? q.get("skuImg") : pimg(s.p, 1)});
                return ok();
            }
            case "doCancelFavSku": u = user(q, true); u.favSkus.remove(q.need("skuId")); return ok();
            case "myFavSkuInfo": {
                u = user(q, true);
                List<Object> l = new ArrayList<>();
                u.favSkus.forEach((id, v) -> l.add(obj("skuId", id, "skuImage", v[1], "skuName", v[0])));
                return body("skuList", l);
            }
            case "getPreAppTopicList": {
                List<Topic> l = new ArrayList<>(catalogue.topics);
                l.sort(Comparator.comparingDouble(t -> -t.start));
                return body("totalNum", l.size(), "totalPage", pages(l.size()), "topicInfoList", page(l, q.getLong("page", 1)).stream().map(this::topicInfo).collect(Collectors.toList()));
            }
            case "hasTopicListFav": u = user(q, true); return body("topicList", strings(q.list("topicIds"), u.favTopics));
            case "doFavTopic": u = user(q, true); u.favTopics.add(topic(q.getLong("topicId")).id); return ok();
            case "doCancelFavTopic": u = user(q, true); u.favTopics.remove(topic(q.getLong("topicId")).id); return ok();
            case "viewNumInc": topic(q.getLong("id")).view++; return ok();
            case "shareNumInc": topic(q.getLong("id")).share++; return ok();
            case "couponList": {
                Map<String, List<Object>> m = new LinkedHashMap<>();
                for (Coupon k : catalogue.coupons) m.computeIfAbsent(k.cat, x -> new ArrayList<>()).add(obj("discount", String.valueOf(k.discount), "num", k.num,
                        "title", k.title, "sendNum", k.sent, "rfId", k.rf, "venderId", k.vender, "couponId", k.id, "actId", k.act,
                        "availableTime", fmt(t0, "yyyy.MM.dd") + "-" + fmt(acts.get(k.act).endMs, "yyyy.MM.dd"), "couponInfo", k.info, "actImg", img("a" + k.act)));
                return body("couponMap", m);
            }
            case "checkUserCoupon":
                u = user(q, true);
                return body("userCoupon", u.coupons.stream().map(id -> obj("batchId", coupons.get(id).rf)).collect(Collectors.toList()));
            case "pushCoupon": {
                u = user(q, true);
                Coupon k = coupons.get(q.getLong("couponId"));
                if (k == null) throw new Fail("unknown couponId");
                if (k.vender != q.getLong("venderId")) throw new Fail("unknown venderId");
                if (u.coupons.contains(k.id)) throw new Fail("repeatToPush");
                if (k.sent >= k.num) throw new Fail("noMoreCoupon");
                k.sent++; u.coupons.add(k.id);
                return ok();
            }
            case "getRedAppType": {
                List<Object> l = catalogue.categories.stream().map(k -> obj("typeName", k.name, "typeId", k.id)).collect(Collectors.toList());
                l.add(obj("typeName", "品牌", "typeId", -2)); // -2: every brand on sale, as a letter-indexed list
                return body("typeList", l);
            }
            case "getOnlineAppType": {
                List<Object> l = new ArrayList<>(); l.add(obj("typeId", 0, "typeName", "全部"));
                for (Cat k : catalogue.categories) l.add(obj("typeId", k.id, "typeName", k.name));
                return body("appTopImg", img("ranktop"), "typeList", l);
            }
            case "getBrandnameByTypeId": {
                long t = q.getLong("typeId");
                if (t != -2 && !cats.containsKey(t)) throw new Fail("unknown typeId " + t);
                List<Object> bl = new ArrayList<>();
                for (Brand b : catalogue.brands) {
                    List<Act> l = actsWhere(a -> a.brand == b.id && (t == -2 || a.cat == t) && running(a));
                    if (!l.isEmpty()) bl.add(obj("brandName", b.name, "brandId", b.id, "brandAbc", b.abc, "actNum", l.size(), "brandLogoImg1Ur4", img("b" + b.id),
                            "brandLogoImg1Url", img("b" + b.id + "_grey"), "actList", l.stream().map(a -> obj("actName", a.title, "actId", a.id, "actImgUrl", img("a" + a.id))).collect(Collectors.toList())));
                }
                Act first = actsWhere(a -> (t == -2 || a.cat == t) && running(a)).stream().findFirst().orElse(null);
                List<Object> ads = first == null ? new ArrayList<>() : List.of(obj("advertUrl", String.valueOf(first.id), "advertImgUrl", img("c" + t + "_ad"), "linkType", 1));
                return body("advertList", ads, "brandList", bl);
            }
            case "salesRanking": {
                long type = q.getLong("rankType"), cid = q.getLong("cid", 0);
                if (type != 1 && type != 2) throw new Fail("bad rankType");
                if (cid != 0 && !cats.containsKey(cid)) throw new Fail("unknown cid " + cid);
                List<Prod> l = catalogue.products.stream().filter(p -> running(acts.get(p.act)) && (cid == 0 || acts.get(p.act).cat == cid))
                        .sorted(Comparator.comparingInt(p -> -(type == 1 ? p.today : p.sold))).collect(Collectors.toList());
                long pg = q.getLong("page", 1);
                List<Object> r = new ArrayList<>();
                int rank = (int) ((pg - 1) * PAGE);
                for (Prod p : page(l, pg)) {
                    Act a = acts.get(p.act);
                    r.add(obj("skuId", defaultSku(p, 1).id, "skuImage", pimg(p, 1), "skuName", p.name, "promotionInfo", promo(a), "rank", ++rank,
                            "saleCount", type == 1 ? p.today : p.sold, "actId", a.id, "actName", a.title));
                }
                long midnight = LocalDate.now(ZONE).plusDays(1).atStartOfDay(ZONE).toInstant().toEpochMilli();
                return body("remainTime", midnight - now(), "totalNum", l.size(), "totalPage", pages(l.size()), "skuRankingList", r);
            }
            case "sgSelfSaleV2_1_1": {
                long cid = q.getLong("cid", 0);
                if (cid != 0 && !cats.containsKey(cid)) throw new Fail("unknown cid " + cid);
                List<Act> l = actsWhere(a -> a.self && running(a) && (cid == 0 || a.cat == cid));
                List<Object> ch = new ArrayList<>(); ch.add(obj("cid", 0, "frontName", "全部"));
                for (Cat k : catalogue.categories) ch.add(obj("cid", k.id, "frontName", k.name));
                return body("actList", obj("totalPage", pages(l.size()), "total", l.size(), "appList", actItems(page(l, q.getLong("page", 1)), null)),
                        "carouselList", catalogue.selfCarousel.stream().map(this::carousel).collect(Collectors.toList()), "channelList", ch);
            }
            case "todayKill_2_2_0": {
                long midnight = LocalDate.now(ZONE).atStartOfDay(ZONE).toInstant().toEpochMilli(), n0 = now();
                int[] h = catalogue.kill.hours;
                int i = h.length - 1;
                while (i > 0 && midnight + h[i] * HOUR > n0) i--;
                long next = i + 1 < h.length ? midnight + h[i + 1] * HOUR : midnight + DAY + h[0] * HOUR;
                return body("currStartTime", String.format("%02d:00", h[i]), "nextStartTime", String.format("%02d:00", i + 1 < h.length ? h[i + 1] : h[0]),
                        "remainTime", next - n0, "remainNextTime", next - n0, "bannerList", catalogue.killBanners.stream().map(this::banner).collect(Collectors.toList()),
                        "contentList", session(catalogue.kill.cur, true), "contentNextList", session(catalogue.kill.next, false));
            }
            case "fetchShopInfo": {
                Map<String, List<String>> m = new LinkedHashMap<>();
                for (String id : q.list("skuIds")) { Sku s = sku(id); m.computeIfAbsent(brands.get(acts.get(s.p.act).brand).name, x -> new ArrayList<>()).add(s.id); }
                return body("result", m);
            }
            case "addSuitUnLogin": {
                List<Line> l = new ArrayList<>();
                skuNums(q.need("skus")).forEach((id, k) -> { Line x = new Line(id); x.num = k; l.add(x); });
                return obj("code", 0, "errorMsg", "", "cartInfo", cart(l, prov(q)));
            }
            case "cartSyncInfo": case "cartAddSuit": case "cartModifyItemCount": case "cartCheckItem": case "cartUncheckItem":
            case "cartCheckAllItem": case "cartUncheckAllItem": case "cartDeleteItems":
                return cartOp(n, q);
            case "genToken": {
                u = user(q, true);
                if (u.cart.values().stream().noneMatch(l -> l.checked)) throw new Fail("noCheckedItem");
                return body("url", base + "/m/order/checkout.html?token=" + webToken(u, q.get("area") == null ? "1_72_2799_0" : q.get("area")), "jsurl", "");
            }
            case "genTokenAllOrder": case "genTokenwaitPay": case "genTokenwaitReceipt": {
                u = user(q, true);
                String type = n.endsWith("Pay") ? "pay" : n.endsWith("Receipt") ? "receipt" : "all";
                return body("url", base + "/m/order/list.html?type=" + type + "&t=" + webToken(u, "orders"), "jsurl", "");
            }
            case "gentoken2jdm": u = user(q, true); return body("url", base + "/m/login.html?t=" + webToken(u, "login") + "&to=");
            case "fetchUserInfo": {
                u = user(q, true);
                Wallet wallet = catalogue.accounts.getOrDefault(u.pin, new Wallet());
                // In this stub an order is never paid or shipped, so every order counts as unpaid,
                // the awaiting-receipt count is always 0, and any order at all moves the member
                // level label up. In a live shop, orders move on to paid and received.
                return body("userInfo", obj("unickName", u.pin.startsWith("~") ? "" : u.pin, "imgUrl", img("user"), "uclass", u.orders.isEmpty() ? "注册会员" : "铜牌会员",
                        "userFavBrandNum", u.favBrands.size(), "userFavSkuNum", u.favSkus.size(), "orderTotalNum", u.orders.size(),
                        "noPaymentNum", u.orders.size(), "noReceivedNum", 0,
                        "labels", List.of(obj("amount", wallet.balance, "key", "balance"), obj("amount", String.valueOf(u.coupons.size()), "key", "coupon"),
                                obj("amount", String.valueOf(u.beans), "key", "jingBean"), obj("amount", wallet.giftECard, "key", "giftECard"))));
            }
            case "getLatestOrderAddress": {
                u = user(q, true);
                if (u.orders.isEmpty()) return body("address", null);
                String[] a = (u.orders.get(u.orders.size() - 1).area + "_0_0_0").split("_");
                return body("address", obj("province", parseLong(a[0]), "city", parseLong(a[1]), "county", parseLong(a[2]), "town", parseLong(a[3])));
            }
            case "sign": {
                u = user(q, true);
                LocalDate today = LocalDate.now(ZONE);
                boolean fresh = u.signs.add(today.toString());
                int streak = 0;
                for (LocalDate d = today; u.signs.contains(d.toString()); d = d.minusDays(1)) streak++;
                long got = fresh ? 2 + (streak % 7 == 0 ? 10 : 0) : 0;
                u.beans += got;
                Map<String, Integer> hist = new TreeMap<>();
                for (String s : u.signs) { LocalDate d = LocalDate.parse(s); if (d.getMonth() == today.getMonth() && d.getYear() == today.getYear()) hist.put(String.valueOf(d.getDayOfMonth()), 1); }
                LocalDate gift = today.plusDays((7 - streak % 7) % 7);
                Map<String, Object> r = body("signCount", streak, "signHistory", hist, "giftDate", String.valueOf(gift.getDayOfMonth()),
                        "actList", actItems(actsWhere(this::running), u));
                r.put("errorMsg", fresh ? "签到成功_获得" + got + "京豆" : "今天已经签到过了"); // the hint screen splits it at "_"
                r.put("jdbean", u.beans);
                r.put("showTip", fresh ? 1 : 0);
                return r;
            }
            case "userFeedback": {
                Map<String, String> f = new TreeMap<>();
                f.put("content", q.need("content"));
                for (String k : new String[]{"other", "userPin", "platform"}) if (q.get(k) != null) f.put(k, q.get(k));
                feedback.add(f);
                return ok();
            }
        }
        return null;
    }

    static Set<String> set(String v) {
        Set<String> s = new HashSet<>();
        if (v != null) for (String x : v.split(",")) if (!x.trim().isEmpty() && !x.trim().equals("0") && !x.trim().equals(ALL)) s.add(x.trim());
        return s;
    }
    static List<String> strings(List<String> ids, Set<Long> have) { return ids.stream().filter(x -> have.contains(parseLong(x))).collect(Collectors.toList()); }

    List<Object> session(long[] ids, boolean current) {
        List<Object> l = new ArrayList<>();
        for (long id : ids) {
            Prod p = prods.get(id); Act a = acts.get(p.act); Sku s = defaultSku(p, 1);
            l.add(obj("skuId", s.id, "promotionInfo", promo(a), "actName", a.title, "actId", a.id, "brandLogo", img("b" + a.brand),
                    "goods", List.of(goods(s, "skuid", "imgurl", "name")), "skuPrice", money(p.price * catalogue.kill.off), "currentAct", current && running(a) ? 1 : 0));
        }
        return l;
    }

    Prov province(Params q) { Prov p = areas.get(q.getLong("provinceId")); if (p == null) throw new Fail("unknown provinceId"); return p; }
    static Prov city(Prov p, long id) { return p.cities.stream().filter(x -> x.id == id).findFirst().orElseThrow(() -> new Fail("unknown cityId " + id)); }
    static List<Object> options(List<Prov> l) { return l.stream().map(a -> obj("value", a.name, "label", String.valueOf(a.id))).collect(Collectors.toList()); }

    Object goodsDetail(Params q) {
        Sku s = sku(q.need("wareId"));
        Prod p = s.p;
        Prov pv = areas.getOrDefault(q.getLong("provinceId", 1), areas.get(1L));
        Prov ct = pv.cities.stream().filter(x -> x.id == q.getLong("cityId", -1)).findFirst().orElse(pv.cities.get(0));
        Prov co = ct.counties.stream().filter(x -> x.id == q.getLong("countryId", -1)).findFirst().orElse(ct.counties.get(0));
        Act a = q.get("activeId") != null && acts.containsKey(q.getLong("activeId")) ? acts.get(q.getLong("activeId")) : acts.get(p.act);
        List<Object> colors = new ArrayList<>(), sizes = new ArrayList<>();
        for (Sku v : variants(p)) {
            if (v.size.equals(s.size)) colors.add(obj("name", v.color, "wareId", v.id));
            if (v.color.equals(s.color)) sizes.add(obj("wareId", v.id, "name", v.size));
        }
        double pr = price(p, pv.id);
        int st = stock(s, pv.id);
        Map<String, Object> promo = new LinkedHashMap<>();
        if (a.promo != null) promo.put("满减", List.of(promo(a)));
        List<Object> cm = new ArrayList<>();
        // Every product in this stub shows the same catalogue comments, where a live shop keeps
        // comments per product. The first comment is dated the day the server started and each
        // next one a day earlier, because cm.size() grows by one per comment.
        for (Object[] x : catalogue.comments) cm.add(obj("publishTime", fmt(t0 - DAY * cm.size(), "yyyy-MM-dd"), "imgList", List.of(obj("orgImgUrl", pimg(p, 9))),
                "content", x[1], "starNum", ((Number) x[2]).intValue(), "nickName", x[0]));
        Map<String, Object> w = obj("wareId", s.id, "wname", p.name + " " + s.color + " " + s.size, "jdPrice", money(pr), "marketPrice", money(p.market),
                "city", obj("id", String.valueOf(ct.id), "name", ct.name), "province", obj("id", String.valueOf(pv.id), "name", pv.name),
                "country", obj("id", String.valueOf(co.id), "name", co.name), "verder", brands.get(a.brand).name,
                "active", obj("id", a.id, "remainMSString", left(a)), "tishi", "支持7天无理由退货", "tipList", List.of(obj("name", "正品保障", "imageUrl", img("tip"))),
                "images", List.of(obj("wareImgUrl", pimg(p, 1)), obj("wareImgUrl", pimg(p, 2)), obj("wareImgUrl", pimg(p, 3))),
                "promotion", promo, "proColors", colors, "colorName", s.color, "proSizes", sizes, "sizeName", s.size,
                "darenViews", obj("darenImg", img("daren"), "darenViews", p.name + "百搭好穿", "darenName", "搭配师"),
                "commentData", obj("totalCount", cm.size(), "praiseDegree", catalogue.comments.isEmpty() ? 100
                        : Math.round(100f * catalogue.comments.stream().filter(x -> ((Number) x[2]).intValue() >= 4).count() / catalogue.comments.size()), "commentList", cm),
                "stockStatus", st > 0 ? "有货" : "无货", "redSkuFlag", a.mobile ? "手机专享" : "", "discount", String.format(Locale.US, "%.1f", pr * 10 / p.market));
        return body("appWareData", w);
    }

    String webToken(User u, String kind) {
        String t = Long.toHexString(new Random().nextLong() & Long.MAX_VALUE) + (++seq);
        webTokens.put(t, new String[]{u.pin, kind});
        return t;
    }

    // ---- web pages ----
    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }
    static String[] html(String title, String body) { return new String[]{null, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>"}; }
    static String[] go(String to) { return new String[]{to, null}; }
    static String[] missing(String msg) { return new String[]{null, "<!--404-->" + html(msg, "")[1]}; }
    String anchor(String href, String text) { return "<p><a href=\"" + esc(href.startsWith("/") ? base + href : href) + "\">" + esc(text) + "</a></p>"; }
    String orderHtml(Order o) {
        StringBuilder b = new StringBuilder("<p>" + (o.id == null ? "合计" : "订单 " + o.id + " 待支付") + " ¥" + money(o.total) + "</p><ul>");
        for (Line l : o.lines) b.append("<li>").append(esc(skus.get(l.sku).p.name)).append(" ×").append(l.num).append("</li>");
        return b + "</ul>";
    }

    String[] web(String path, Params q, String raw) {
        String id = path.replaceAll(".*/([^/.]+)\\.html$", "$1");
        if (path.equals("/m/home.html")) {
            StringBuilder b = new StringBuilder();
            for (Act a : actsWhere(this::running)) b.append(anchor("/m/act/" + a.id + ".html", a.title + " " + a.discount));
            // products link to the shop's mobile product pages, which the app opens natively
            for (Act a : actsWhere(this::running)) for (Prod p : prodsOf(a).stream().limit(1).collect(Collectors.toList())) b.append(anchor("http://red.m.store.example/product/" + defaultSku(p, 1).id + ".html", p.name + " ¥" + money(p.price)));
            for (Topic t : catalogue.topics) b.append(anchor("/m/topic/" + t.id + ".html", t.title));
            return html("逛逛", b.toString());
        }
        if (path.startsWith("/m/act/") && acts.containsKey(parseLong(id))) {
            Act a = acts.get(parseLong(id));
            StringBuilder b = new StringBuilder("<p>" + esc(a.discount + " " + promo(a) + " " + left(a)) + "</p>");
            for (Prod p : prodsOf(a)) b.append(anchor("/product/" + p.id + ".html", p.name + " ¥" + money(p.price)));
            return html(a.title, b.toString());
        }
        if (path.startsWith("/m/topic/") && topics.containsKey(parseLong(id))) {
            Topic t = topics.get(parseLong(id));
            StringBuilder b = new StringBuilder();
            for (long x : t.acts) b.append(anchor("/m/act/" + x + ".html", acts.get(x).title));
            return html(t.title, b.toString());
        }
        if (path.equals("/m/coupon.html")) {
            StringBuilder b = new StringBuilder();
            for (Coupon k : catalogue.coupons) b.append("<p>").append(esc(k.title + " " + k.discount + "元 " + k.info + " 剩余" + (k.num - k.sent))).append("</p>");
            return html("领券中心", b.toString());
        }
        if (path.startsWith("/product/") || path.startsWith("/appComment/")) {
            long pid = path.startsWith("/appComment/") ? parseLong(q.m.getOrDefault("productId", "")) : parseLong(id);
            Sku s = skus.get(String.valueOf(pid));
            Prod p = s != null ? s.p : prods.get(pid);
            if (p == null) return missing("");
            return html(p.name, "<p>" + esc(String.join(" / ", p.colors) + "，尺码 " + String.join(" / ", p.sizes) + "，¥" + money(p.price)) + "</p>"
                    + catalogue.comments.stream().map(x -> "<p>" + esc(x[0] + "：" + x[1]) + "</p>").collect(Collectors.joining()));
        }
        if (path.equals("/m/login.html")) {
            if (!webTokens.containsKey(q.m.getOrDefault("t", ""))) return missing("请先登录");
            int i = raw.indexOf("to=");
            String to = i < 0 ? "" : raw.substring(i + 3);
            return to.isEmpty() ? html("已登录", "") : go(to);
        }
        String[] tok = webTokens.get(q.m.getOrDefault("token", q.m.getOrDefault("t", "")));
        User u = tok == null ? null : find(tok[0].replaceFirst("^~", ""));
        switch (path) {
            case "/m/order/checkout.html": case "/m/order/submit.html": {
                if (u == null || tok[1].equals("used")) return missing("订单已失效");
                List<Line> l = u.cart.values().stream().filter(x -> x.checked).collect(Collectors.toList());
                if (l.isEmpty()) return missing("没有选中的商品");
                long prov = parseLong(tok[1].split("_")[0]);
                Order o = new Order();
                o.area = tok[1]; o.time = now();
                for (Line x : l) { Line y = new Line(x.sku); y.num = x.num; o.lines.add(y); }
                o.total = Double.parseDouble((String) cart(l, prov).get("PriceShow"));
                if (path.endsWith("checkout.html")) return html("确认订单", orderHtml(o) + anchor("/m/order/submit.html?token=" + q.m.get("token"), "提交订单"));
                o.id = String.valueOf(100000 + orders.size() + 1);
                tok[1] = "used";
                orders.put(o.id, o); u.orders.add(o);
                for (Line x : l) u.cart.remove(x.sku);
                return go(base + "/m/order/payOnLine.html?sid=" + o.id + "&from=app");
            }
            case "/m/order/payOnLine.html": case "/m/pay.html": {
                Order o = orders.get(q.m.getOrDefault("sid", ""));
                if (o == null) return missing("订单不存在");
                return html("在线支付", orderHtml(o) + (path.startsWith("/m/pay") ? "<p>支付未完成：订单仍为待支付</p>" : anchor("/m/pay.html?sid=" + o.id, "去支付")));
            }
            case "/m/order/list.html": {
                if (u == null) return missing("请先登录");
                String type = q.m.getOrDefault("type", "all");
                StringBuilder b = new StringBuilder();
                // The receipt list is always empty in this stub, since no order gets past unpaid,
                // while the pay list and the full list both show every order of the user.
                if (!type.equals("receipt")) for (Order o : u.orders) b.append(orderHtml(o));
                return html(type.equals("pay") ? "待付款" : type.equals("receipt") ? "待收货" : "全部订单", b.length() == 0 ? "<p>暂无订单</p>" : b.toString());
            }
        }
        return missing("");
    }
}
