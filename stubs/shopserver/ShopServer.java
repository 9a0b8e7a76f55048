// Stand-in for the shop's back end (server.example/app/, pic.shop.example), not available here: in-memory shop seeded from seed.json.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

/**
 * Answers {@code GET/POST /app/Interface/<Name>?type=<code>&...} in the envelope the app reads
 * ({@code MESSAGE_INFO.CODE} "0000" on success, a message otherwise; {@code PAGE_INFO};
 * {@code <X>_RSP}), {@code /soushuo.txt} (the active-demand text) and {@code /upload/<file>}
 * (uploaded avatars).
 */
public final class ShopServer {
    static final String OK = "0000", FAILED = "0001";
    static final String IMG = "http://pic.shop.example/img/";
    static final int GOODS_PAGE = 6, COLLECT_PAGE = 6, ORDER_PAGE = 5;
    /** type code -> interface name. */
    static final Map<String, String> ENDPOINTS = new HashMap<>();

    static {
        String[] e = {"10001", "Advertisement", "10002", "Featured", "11001", "ProductList", "11002", "ProductDetail",
                "11003", "Classification", "12001", "ShoppingCart", "12002", "ShoppingCart", "12003", "ShoppingCart",
                "12004", "ShoppingCart", "12101", "MyCollect", "12102", "MyCollect", "13001", "MyCoupons",
                "13002", "MyCoupons", "14001", "MyOrder", "14002", "MyOrder", "14003", "MyOrder", "15001", "MyAddress",
                "15002", "MyAddress", "15003", "MyAddress", "15004", "MyAddress", "15005", "MyAddress",
                "16001", "Login", "16002", "Login", "16003", "Login", "16004", "UserInfo", "16005", "UserInfo",
                "16006", "UserInfo"};
        for (int i = 0; i < e.length; i += 2) ENDPOINTS.put(e[i], e[i + 1]);
    }

    /** A refused request: answered with MESSAGE_INFO.CODE FAILED and this message. */
    static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    private final HttpServer http;
    private final java.util.concurrent.ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "shop-server");
        t.setDaemon(true);
        return t;
    });
    private final JsonObject seed;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonObject> goods = new LinkedHashMap<>();
    private final Map<String, Integer> stock = new HashMap<>();
    private final Map<String, JsonObject> classifications = new LinkedHashMap<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> userByLogin = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, List<JsonObject>> carts = new HashMap<>();
    private final Map<String, List<String>> favourites = new HashMap<>();
    private final Map<String, List<JsonObject>> coupons = new HashMap<>();
    private final Map<String, List<JsonObject>> addresses = new HashMap<>();
    private final Map<String, List<JsonObject>> orders = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int sequence = 1000;

    private ShopServer(int port) throws IOException {
        seed = loadSeed();
        for (JsonElement c : seed.getAsJsonArray("classifications")) classifications.put(str(c, "id"), c.getAsJsonObject());
        for (JsonElement g : seed.getAsJsonArray("goods")) {
            goods.put(str(g, "id"), g.getAsJsonObject());
            stock.put(str(g, "id"), g.getAsJsonObject().get("stock").getAsInt());
        }
        for (JsonElement s : seed.getAsJsonArray("sellers")) users.put(str(s, "id"), user(s.getAsJsonObject()));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts a server on port (0 = a free port). */
    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code sent to phone and not used yet, or null (test hook). */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Shop server on http://127.0.0.1:" + server.port() + "/ (run the app with -Dwatchstore.server=http://127.0.0.1:" + server.port() + ")");
    }

    private static JsonObject loadSeed() throws IOException {
        InputStream in = ShopServer.class.getResourceAsStream("seed.json");
        if (in == null) in = Files.newInputStream(new File("stubs/shopserver/seed.json").toPath());
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.equals("/soushuo.txt")) {
                reply(ex, 200, "text/plain; charset=utf-8", activeDemandText().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/upload/")) {
                byte[] file;
                synchronized (this) {
                    file = uploads.get(path.substring("/upload/".length()));
                }
                if (file == null) reply(ex, 404, "text/plain", "not found".getBytes());
                else reply(ex, 200, "application/octet-stream", file);
            } else if (path.startsWith("/app/Interface/")) {
                Map<String, List<String>> params = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), params);
                String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                Map<String, byte[]> files = new HashMap<>();
                if (contentType.startsWith("application/x-www-form-urlencoded")) {
                    parseForm(new String(body, StandardCharsets.UTF_8), params);
                } else if (contentType.startsWith("multipart/form-data")) {
                    parseMultipart(body, contentType, params, files);
                }
                String type = first(params, "type");
                if (!path.substring("/app/Interface/".length()).equals(ENDPOINTS.get(type))) {
                    reply(ex, 404, "text/plain", ("no such interface: " + path + "?type=" + type).getBytes());
                    return;
                }
                JsonObject answer;
                synchronized (this) {
                    try {
                        answer = handle(type, params, files, ex.getRequestHeaders().getFirst("Host"));
                    } catch (Fail f) {
                        answer = envelope(FAILED, f.getMessage());
                        if (type.equals("16005")) answer.addProperty("code", FAILED);
                    }
                }
                reply(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                reply(ex, 404, "text/plain", ("not found: " + path).getBytes());
            }
        } catch (RuntimeException e) {
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String raw, Map<String, List<String>> params) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq)), value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** multipart/form-data: text parts become params, file parts (with a filename) go to files. */
    private static void parseMultipart(byte[] body, String contentType, Map<String, List<String>> params, Map<String, byte[]> files) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split), content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = headerParam(headers, "name"), filename = headerParam(headers, "filename");
            if (name == null) continue;
            if (filename != null) files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            else params.computeIfAbsent(name, k -> new ArrayList<>())
                    .add(new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            if (filename != null) params.computeIfAbsent(name + ".filename", k -> new ArrayList<>()).add(filename);
        }
    }

    private static String headerParam(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    // ---------------------------------------------------------------- dispatch

    private JsonObject handle(String type, Map<String, List<String>> p, Map<String, byte[]> files, String host) {
        switch (type) {
            case "10001": return bannerList();
            case "10002": return featuredList(intParam(p, "width", 750));
            case "11001": return goodsList(intParam(p, "pageNum", 1), first(p, "order"), first(p, "brand"));
            case "11002": return goodsDetail(first(p, "goodsId"));
            case "11003": return rsp("PACKAGE_RSP", "PACKAGE", classificationsJson());
            case "12001": return cartAnswer(userId(p));
            case "12002": return addToCart(userId(p), first(p, "goodsId"));
            case "12003": return changeCartCount(userId(p), first(p, "cartId"), intParam(p, "count", 0));
            case "12004": return deleteCart(userId(p), list(p, "cartIds"));
            case "12101": return collectList(userId(p), intParam(p, "pageNum", 1));
            case "12102": return collect(userId(p), list(p, "goodsIds"));
            case "13001": return rsp("USER_INFO_RSP", "USER_COUPONS", toArray(couponsOf(userId(p))));
            case "13002": return verifyCoupon(userId(p), first(p, "code"));
            case "14001": return placeOrder(userId(p), list(p, "cartIds"), list(p, "couponIds"), first(p, "name"),
                    first(p, "phone"), first(p, "address"), first(p, "notes"));
            case "14002": return orderList(userId(p), intParam(p, "pageNum", 1), first(p, "status"));
            case "14003": return payOrder(userId(p), first(p, "orderId"), first(p, "payType"));
            case "15001": return addressAnswer(userId(p));
            case "15002": return saveAddress(userId(p), null, p);
            case "15003": return saveAddress(userId(p), required(p, "id", "地址不存在"), p);
            case "15004": return deleteAddress(userId(p), first(p, "id"));
            case "15005": return setDefaultAddress(userId(p), first(p, "id"));
            case "16001": return sendSms(first(p, "phone"));
            case "16002": return signIn(first(p, "phone"), first(p, "code"));
            case "16003": return signUpWithThirdParty(first(p, "channel"), first(p, "loginName"), first(p, "name"));
            case "16004": return rsp("USER_INFO_RSP", "USER_INFO", users.get(userId(p)));
            case "16005": return uploadAvatar(userId(p), files.get("file.file"), first(p, "file.file.filename"), host);
            case "16006": return updateUser(userId(p), p);
            default: throw new Fail("未知请求");
        }
    }

    // ---------------------------------------------------------------- home page

    private JsonObject bannerList() {
        JsonArray contents = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject g = goods.get(str(b, "productId"));
            contents.add(obj("id", b.get("id"), "product_id", str(b, "productId"), "width", str(b, "width"),
                    "advertisement_pic", IMG + "banner" + str(b, "id") + ".jpg", "user_id", str(g, "seller"),
                    "url", str(b, "url"), "height", str(b, "height")));
        }
        return obj("code", "0", "contents", contents);
    }

    /** Featured packages with their goods, each under the id of its own goods; width/height are scaled to the screen width asked for. */
    private JsonObject featuredList(int width) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("featured")) {
            JsonObject f = e.getAsJsonObject();
            JsonArray items = new JsonArray();
            int price = Integer.MAX_VALUE;
            for (JsonElement id : f.getAsJsonArray("items")) {
                JsonObject g = goods.get(id.getAsString());
                items.add(obj("id", str(g, "id"), "thumbnailUrl", thumbnail(g), "description", str(g, "description"), "price", str(g, "price")));
                price = Math.min(price, Integer.parseInt(str(g, "price")));
            }
            int height = width * Integer.parseInt(str(f, "height")) / Integer.parseInt(str(f, "width"));
            JsonObject seller = users.values().iterator().next();
            list.add(obj("id", str(f, "id"), "name", str(f, "name"), "thumbnailUrl", IMG + str(f, "id") + ".jpg",
                    "width", String.valueOf(width), "height", String.valueOf(height), "description", str(f, "description"),
                    "brandName", "", "sHighlight", "", "tHighlight", "", "createDate", str(f, "createDate"),
                    "price", price == Integer.MAX_VALUE ? "" : String.valueOf(price), "userId", str(seller, "id"),
                    "username", str(seller, "name"), "commentNum", "0", "shareUrl", "http://www.watchmall.example/zt/" + str(f, "id") + ".html",
                    "headPicUrl", str(seller, "headpicUrl"), "subject", str(f, "subject"), "subjectitems", items,
                    "secondtype", secondType(classifications.get(str(f, "classification")))));
        }
        return rsp("PACKAGE_RSP", "PACKAGE", list);
    }

    /** The active-demand text: comma-separated JSON objects {productId, price, pic}. */
    private synchronized String activeDemandText() {
        List<String> parts = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("activeDemand")) {
            JsonObject a = e.getAsJsonObject();
            parts.add(obj("productId", str(a, "productId"), "price", str(a, "price"), "pic", thumbnail(goods.get(str(a, "productId")))).toString());
        }
        return String.join(",\n", parts);
    }

    // ---------------------------------------------------------------- goods

    /** Goods paged; order "asc"/"desc" sorts by price, otherwise newest first; brand matches brand, English brand or classification. */
    private JsonObject goodsList(int page, String order, String brand) {
        Comparator<JsonObject> byPrice = Comparator.comparingInt(g -> Integer.parseInt(str(g, "price")));
        Comparator<JsonObject> sort = "asc".equals(order) ? byPrice : "desc".equals(order) ? byPrice.reversed()
                : Comparator.comparing((JsonObject g) -> str(g, "createDate")).reversed();
        List<JsonObject> found = goods.values().stream()
                .filter(g -> brand == null || brand.isEmpty() || brand.equalsIgnoreCase(str(g, "brand"))
                        || brand.equalsIgnoreCase(str(g, "brandEn")) || brand.equals(str(classifications.get(str(g, "classification")), "name")))
                .sorted(sort).collect(Collectors.toList());
        JsonArray list = new JsonArray();
        page(found, page, GOODS_PAGE).forEach(g -> list.add(goodsAsFeatured(g)));
        JsonObject answer = rsp("PACKAGE_RSP", "PACKAGE", list);
        answer.add("PAGE_INFO", pageInfo(page, found.size(), GOODS_PAGE));
        return answer;
    }

    private JsonObject goodsDetail(String goodsId) {
        JsonObject g = goods(goodsId);
        JsonArray pictures = new JsonArray();
        for (int i = 1; i <= 3; i++) pictures.add(obj("PIC_URL", IMG + goodsId + "_" + i + ".jpg", "PRICE", obj("AMT", str(g, "price"))));
        JsonArray recommend = new JsonArray();
        goods.values().stream().filter(o -> o != g && (str(o, "brand").equals(str(g, "brand")) || str(o, "classification").equals(str(g, "classification"))))
                .limit(4).forEach(o -> recommend.add(obj("ID", str(o, "id"), "THUMBNAIL_URL", thumbnail(o), "DESCRIPTION", str(o, "description"), "PRICE", str(o, "price"))));
        JsonObject c = classifications.get(str(g, "classification"));
        JsonObject tag = null;
        for (JsonElement t : seed.getAsJsonArray("tags")) if (str(t, "id").equals(str(g, "tag"))) tag = t.getAsJsonObject();
        JsonObject info = obj("PRODUCT_ID", goodsId, "NAME", str(g, "name"), "PRICE", str(g, "price"), "DESCRIPTION", str(g, "description"),
                "SHARE_URL", shareUrl(g), "CATEGORY", str(c, "typeId"), "CREATE_DATE", str(g, "createDate"), "BRAND_NAME", str(g, "brand"),
                "TYPE_NAME", str(c, "name"), "SECOND_TYPE", str(c, "name"), "SECOND_TYPE_ID", str(c, "id"), "TYPE_ID", str(c, "typeId"));
        return rsp("PRODUCT_RSP", null, obj("PRODUCT", pictures, "PACKAGE", recommend, "PRODUCT_INFO", info,
                "BUSINESS_TAG", obj("ID", str(tag, "id"), "NAME", str(tag, "name")), "USER_INFO", users.get(str(g, "seller"))));
    }

    private JsonArray classificationsJson() {
        JsonArray list = new JsonArray();
        classifications.values().forEach(c -> list.add(secondType(c)));
        return list;
    }

    // ---------------------------------------------------------------- cart and favourites

    private JsonObject cartAnswer(String userId) {
        JsonArray list = new JsonArray();
        for (JsonObject item : carts.computeIfAbsent(userId, k -> new ArrayList<>())) {
            JsonObject g = goods.get(str(item, "goodsId"));
            list.add(obj("cartId", str(item, "cartId"), "id", str(g, "id"), "name", str(g, "name"), "thumbnailUrl", thumbnail(g),
                    "width", str(g, "width"), "height", str(g, "height"), "description", str(g, "description"),
                    "count", String.valueOf(item.get("count").getAsInt()), "price", str(g, "price"), "userid", userId,
                    "status", stock.get(str(g, "id")) > 0 ? "0" : "1", "USER_INFO", users.get(str(g, "seller"))));
        }
        return rsp("USER_INFO_RSP", "USER_CART", list);
    }

    private JsonObject addToCart(String userId, String goodsId) {
        goods(goodsId);
        List<JsonObject> cart = carts.computeIfAbsent(userId, k -> new ArrayList<>());
        JsonObject item = cart.stream().filter(i -> str(i, "goodsId").equals(goodsId)).findFirst().orElse(null);
        if (item == null) cart.add(obj("cartId", "C" + (++sequence), "goodsId", goodsId, "count", 1));
        else item.addProperty("count", item.get("count").getAsInt() + 1);
        return cartAnswer(userId);
    }

    private JsonObject changeCartCount(String userId, String cartId, int count) {
        JsonObject item = cartItem(userId, cartId);
        if (count < 1) throw new Fail("数量不能小于1");
        item.addProperty("count", count);
        return cartAnswer(userId);
    }

    private JsonObject deleteCart(String userId, List<String> cartIds) {
        if (cartIds.isEmpty()) throw new Fail("请选择要删除的商品");
        cartIds.forEach(id -> cartItem(userId, id));
        carts.get(userId).removeIf(i -> cartIds.contains(str(i, "cartId")));
        return cartAnswer(userId);
    }

    private JsonObject cartItem(String userId, String cartId) {
        return carts.computeIfAbsent(userId, k -> new ArrayList<>()).stream().filter(i -> str(i, "cartId").equals(cartId))
                .findFirst().orElseThrow(() -> new Fail("购物车中没有此商品"));
    }

    private JsonObject collectList(String userId, int page) {
        List<String> ids = favourites.computeIfAbsent(userId, k -> new ArrayList<>());
        JsonArray list = new JsonArray();
        for (String id : page(ids, page, COLLECT_PAGE)) {
            JsonObject g = goods.get(id), c = classifications.get(str(g, "classification")), seller = users.get(str(g, "seller"));
            list.add(obj("ID", id, "NAME", str(g, "name"), "THUMBNAIL_URL", thumbnail(g), "WIDTH", str(g, "width"), "HEIGHT", str(g, "height"),
                    "DESCRIPTION", str(g, "description"), "BRAND_NAME", str(g, "brand"), "S_HIGHLIGHT", str(g, "sHighlight"),
                    "T_HIGHLIGHT", str(g, "tHighlight"), "CREATE_DATE", str(g, "createDate"), "PRICE", str(g, "price"),
                    "USER_ID", str(seller, "id"), "USER_NAME", str(seller, "name"), "COMMENT_NUM", str(g, "commentNum"),
                    "HEAD_PIC_URL", str(seller, "headpicUrl"), "SUBJECT", "0", "SECOND_TYPE", secondType(c)));
        }
        JsonObject answer = rsp("PACKAGE_RSP", "PACKAGE", list);
        answer.add("PAGE_INFO", pageInfo(page, ids.size(), COLLECT_PAGE));
        return answer;
    }

    /** Adds goods to the favourites, newest first (a goods already there moves to the front). */
    private JsonObject collect(String userId, List<String> goodsIds) {
        if (goodsIds.isEmpty()) throw new Fail("请选择要收藏的商品");
        goodsIds.forEach(this::goods);
        List<String> ids = favourites.computeIfAbsent(userId, k -> new ArrayList<>());
        ids.removeAll(goodsIds);
        ids.addAll(0, goodsIds);
        return envelope(OK, "收藏成功");
    }

    // ---------------------------------------------------------------- coupons

    /** A coupon of the user that is in its dates and that the user's cart total reaches. */
    private JsonObject verifyCoupon(String userId, String code) {
        JsonObject coupon = couponsOf(userId).stream().filter(c -> str(c, "code").equals(code)).findFirst()
                .orElseThrow(() -> new Fail("优惠券不存在"));
        int total = 0;
        for (JsonObject item : carts.computeIfAbsent(userId, k -> new ArrayList<>()))
            total += Integer.parseInt(str(goods.get(str(item, "goodsId")), "price")) * item.get("count").getAsInt();
        checkCoupon(coupon, total);
        JsonArray list = new JsonArray();
        list.add(coupon);
        return rsp("USER_INFO_RSP", "USER_COUPONS", list);
    }

    private void checkCoupon(JsonObject coupon, int total) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (today.compareTo(str(coupon, "effectiveDate")) < 0) throw new Fail("优惠券尚未生效");
        if (today.compareTo(str(coupon, "ineffectiveDate")) > 0) throw new Fail("优惠券已过期");
        if (total < Integer.parseInt(str(coupon, "limitPrice"))) throw new Fail("商品金额不满足优惠券使用条件");
    }

    // ---------------------------------------------------------------- orders

    /** One order from the given cart entries: totals computed, coupons used up, stock taken, cart emptied of them. */
    private JsonObject placeOrder(String userId, List<String> cartIds, List<String> couponIds, String name, String phone, String address, String notes) {
        if (cartIds.isEmpty()) throw new Fail("购物车为空");
        if (isEmpty(name) || isEmpty(phone) || isEmpty(address)) throw new Fail("请选择收货地址");
        List<JsonObject> items = new ArrayList<>();
        for (String id : cartIds) items.add(cartItem(userId, id));
        int total = 0, num = 0;
        JsonArray orderItems = new JsonArray();
        for (JsonObject item : items) {
            JsonObject g = goods.get(str(item, "goodsId"));
            int count = item.get("count").getAsInt();
            if (stock.get(str(g, "id")) < count) throw new Fail(str(g, "name") + " 库存不足");
            total += Integer.parseInt(str(g, "price")) * count;
            num += count;
            orderItems.add(obj("id", str(g, "id"), "name", str(g, "name"), "thumbnailUrl", thumbnail(g), "description", str(g, "description"),
                    "price", str(g, "price"), "count", String.valueOf(count), "USER_INFO", users.get(str(g, "seller"))));
        }
        List<JsonObject> used = new ArrayList<>();
        int discount = 0;
        for (String id : couponIds) {
            JsonObject coupon = couponsOf(userId).stream().filter(c -> str(c, "id").equals(id)).findFirst()
                    .orElseThrow(() -> new Fail("优惠券不存在"));
            checkCoupon(coupon, total);
            discount += Integer.parseInt(str(coupon, "price"));
            used.add(coupon);
        }
        for (JsonObject item : items) stock.merge(str(item, "goodsId"), -item.get("count").getAsInt(), Integer::sum);
        carts.get(userId).removeAll(items);
        couponsOf(userId).removeAll(used);
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), id = "O" + (++sequence);
        JsonObject order = obj("id", id, "createdate", now, "address", address, "contact", name, "phone", phone,
                "total_price", String.valueOf(total), "total_num", String.valueOf(num), "actual_price", String.valueOf(Math.max(0, total - discount)),
                "notes", notes == null ? "" : notes, "status", "0", "order_item", orderItems, "trade_no", now + sequence);
        orders.computeIfAbsent(userId, k -> new ArrayList<>()).add(0, order);
        JsonArray list = new JsonArray();
        list.add(order);
        return rsp("USER_INFO_RSP", "ORDER_INFO", list);
    }

    /** Orders newest first, of one status ("" or none for all). */
    private JsonObject orderList(String userId, int page, String status) {
        List<JsonObject> found = orders.computeIfAbsent(userId, k -> new ArrayList<>()).stream()
                .filter(o -> isEmpty(status) || str(o, "status").equals(status)).collect(Collectors.toList());
        JsonObject answer = rsp("USER_INFO_RSP", "ORDER_INFO", toArray(page(found, page, ORDER_PAGE)));
        answer.add("PAGE_INFO", pageInfo(page, found.size(), ORDER_PAGE));
        return answer;
    }

    /** Answers with the order to pay through the channel asked for; the order stays unpaid. */
    private JsonObject payOrder(String userId, String orderId, String payType) {
        JsonObject order = orders.computeIfAbsent(userId, k -> new ArrayList<>()).stream().filter(o -> str(o, "id").equals(orderId))
                .findFirst().orElseThrow(() -> new Fail("订单不存在"));
        if (!"0".equals(str(order, "status"))) throw new Fail("订单状态不能支付");
        if (!"1".equals(payType) && !"2".equals(payType)) throw new Fail("不支持的支付方式");
        return rsp("USER_INFO_RSP", "ORDER_RESULT", obj("ORDER_ID", orderId, "TRADE_NO", str(order, "trade_no"), "PAY_TYPE", payType,
                "TOTAL_FEE", str(order, "actual_price"), "NONCE_STR", token(32), "APP_ID", "YOUR_WECHAT_APP_ID", "PREPAY_ID", "wx" + token(28)));
    }

    // ---------------------------------------------------------------- addresses

    private JsonObject addressAnswer(String userId) {
        return rsp("USER_INFO_RSP", "ADDRESS", toArray(addresses.computeIfAbsent(userId, k -> new ArrayList<>())));
    }

    /** Adds (id null) or updates an address; mark "1", or being the only one, makes it the default. */
    private JsonObject saveAddress(String userId, String id, Map<String, List<String>> p) {
        String contact = first(p, "contact"), phone = first(p, "phone"), address = first(p, "address");
        if (isEmpty(contact) || isEmpty(phone) || address == null || address.isBlank()) throw new Fail("请填写完整的收货地址");
        List<JsonObject> list = addresses.computeIfAbsent(userId, k -> new ArrayList<>());
        JsonObject a = id == null ? obj("ID", "A" + (++sequence), "MARK", "0") : address(userId, id);
        a.addProperty("CONTACT", contact);
        a.addProperty("PHONE", phone);
        a.addProperty("ADDRESS", address);
        if (id == null) list.add(a);
        if ("1".equals(first(p, "mark")) || list.size() == 1) markDefault(list, a);
        return addressAnswer(userId);
    }

    private JsonObject deleteAddress(String userId, String id) {
        JsonObject a = address(userId, id);
        List<JsonObject> list = addresses.get(userId);
        list.remove(a);
        if ("1".equals(str(a, "MARK")) && !list.isEmpty()) markDefault(list, list.get(0));
        return addressAnswer(userId);
    }

    private JsonObject setDefaultAddress(String userId, String id) {
        markDefault(addresses.get(userId), address(userId, id));
        return addressAnswer(userId);
    }

    private JsonObject address(String userId, String id) {
        return addresses.computeIfAbsent(userId, k -> new ArrayList<>()).stream().filter(a -> str(a, "ID").equals(id))
                .findFirst().orElseThrow(() -> new Fail("地址不存在"));
    }

    private static void markDefault(List<JsonObject> list, JsonObject chosen) {
        list.forEach(a -> a.addProperty("MARK", a == chosen ? "1" : "0"));
    }

    // ---------------------------------------------------------------- account

    private JsonObject sendSms(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return envelope(OK, "验证码已发送");
    }

    /** Checks the SMS code (used once) and signs in, creating the user on the first sign-in. */
    private JsonObject signIn(String phone, String code) {
        if (phone == null || code == null || !code.equals(smsCodes.get(phone))) throw new Fail("验证码错误");
        smsCodes.remove(phone);
        String id = userByLogin.get("phone:" + phone);
        if (id == null) {
            id = newUser(phone, "用户" + phone.substring(phone.length() - 4), "");
            users.get(id).addProperty("phone", phone);
            userByLogin.put("phone:" + phone, id);
        }
        return rsp("LOGIN_USER_RSP", null, obj("ID", id, "LOGIN_NAME", str(users.get(id), "loginName")));
    }

    /** Signs in with a QQ (0), Sina (1) or WeChat (2) openid, creating the user the first time; answers a top-level userId. */
    private JsonObject signUpWithThirdParty(String channel, String openId, String name) {
        if (!"0".equals(channel) && !"1".equals(channel) && !"2".equals(channel)) throw new Fail("不支持的登录渠道");
        if (isEmpty(openId)) throw new Fail("授权信息不完整");
        String id = userByLogin.computeIfAbsent(channel + ":" + openId, k -> newUser(openId, isEmpty(name) ? "用户" : name, ""));
        JsonObject answer = envelope(OK, "登录成功");
        answer.addProperty("userId", id);
        return answer;
    }

    private String newUser(String loginName, String name, String headpicUrl) {
        String id = "U" + (++sequence);
        users.put(id, user(obj("id", id, "loginName", loginName, "name", name, "headpicUrl", headpicUrl)));
        List<JsonObject> own = couponsOf(id);
        for (JsonElement c : seed.getAsJsonArray("coupons")) own.add(c.getAsJsonObject().deepCopy());
        return id;
    }

    /** Stores the picture, answered at the address (host) that the upload reached this server by. */
    private JsonObject uploadAvatar(String userId, byte[] file, String filename, String host) {
        if (file == null || file.length == 0) throw new Fail("请选择头像图片");
        String ext = filename != null && filename.contains(".") ? filename.substring(filename.lastIndexOf('.')) : ".jpg";
        String name = userId + "-" + (++sequence) + ext;
        uploads.put(name, file);
        users.get(userId).addProperty("headpicUrl", "http://" + host + "/upload/" + name);
        bumpUpdateCount(users.get(userId));
        JsonObject answer = envelope(OK, "上传成功");
        answer.addProperty("code", OK);
        return answer;
    }

    /** Updates name, phone, wechat and/or qq. */
    private JsonObject updateUser(String userId, Map<String, List<String>> p) {
        JsonObject user = users.get(userId);
        boolean changed = false;
        for (String key : new String[]{"name", "phone", "wechat", "qq"}) {
            String value = first(p, key);
            if (value == null) continue;
            if (value.isBlank()) throw new Fail("内容不能为空");
            if (key.equals("phone") && !value.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
            user.addProperty(key, value);
            changed = true;
        }
        if (!changed) throw new Fail("没有要修改的内容");
        bumpUpdateCount(user);
        return envelope(OK, "修改成功");
    }

    private static void bumpUpdateCount(JsonObject user) {
        user.addProperty("updateCount", String.valueOf(Integer.parseInt(str(user, "updateCount")) + 1));
    }

    /** A full User JSON (every key present). */
    private static JsonObject user(JsonObject from) {
        JsonObject u = new JsonObject();
        for (String key : new String[]{"id", "loginName", "name", "headpicUrl", "phone", "updateCount", "fansTotal", "followedTotal",
                "sharedTotal", "signature", "qq", "wechat", "noticeNum", "shareUrl"}) {
            String value = str(from, key);
            u.addProperty(key, value.isEmpty() && key.matches("updateCount|fansTotal|followedTotal|sharedTotal|noticeNum") ? "0" : value);
        }
        return u;
    }

    // ---------------------------------------------------------------- helpers

    /** The id of a known user from the userId parameter. */
    private String userId(Map<String, List<String>> p) {
        String id = first(p, "userId");
        if (id == null || !users.containsKey(id)) throw new Fail("用户未登录");
        return id;
    }

    private List<JsonObject> couponsOf(String userId) {
        return coupons.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    private JsonObject goods(String id) {
        JsonObject g = id == null ? null : goods.get(id);
        if (g == null) throw new Fail("商品不存在");
        return g;
    }

    private JsonObject goodsAsFeatured(JsonObject g) {
        JsonObject seller = users.get(str(g, "seller"));
        return obj("id", str(g, "id"), "name", str(g, "name"), "thumbnailUrl", thumbnail(g), "width", str(g, "width"), "height", str(g, "height"),
                "description", str(g, "description"), "brandName", str(g, "brand"), "sHighlight", str(g, "sHighlight"),
                "tHighlight", str(g, "tHighlight"), "createDate", str(g, "createDate"), "price", str(g, "price"), "userId", str(seller, "id"),
                "username", str(seller, "name"), "commentNum", str(g, "commentNum"), "shareUrl", shareUrl(g),
                "headPicUrl", str(seller, "headpicUrl"), "subject", "0", "subjectitems", new JsonArray(),
                "secondtype", secondType(classifications.get(str(g, "classification"))));
    }

    private static JsonObject secondType(JsonObject c) {
        return obj("thumbnailUrl", str(c, "thumbnailUrl"), "typeId", str(c, "typeId"), "id", str(c, "id"), "name", str(c, "name"));
    }

    private static String thumbnail(JsonObject g) {
        return IMG + str(g, "id") + ".jpg";
    }

    private static String shareUrl(JsonObject g) {
        return "http://www.watchmall.example/goods/" + str(g, "id") + ".html";
    }

    /** pages: the page answered; next: the page to ask for next, the same page when it is the last. */
    private static JsonObject pageInfo(int page, int count, int size) {
        int pages = Math.max(1, (count + size - 1) / size);
        return obj("pages", String.valueOf(page), "next", String.valueOf(page < pages ? page + 1 : page), "total", String.valueOf(pages));
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** A success envelope with {rspKey: {listKey: value}} (or {rspKey: value} when listKey is null). */
    private static JsonObject rsp(String rspKey, String listKey, JsonElement value) {
        JsonObject answer = envelope(OK, "成功");
        answer.add(rspKey, listKey == null ? value : obj(listKey, value));
        return answer;
    }

    private static JsonObject envelope(String code, String message) {
        return obj("MESSAGE_INFO", obj("CODE", code, "MESSAGE", message));
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else o.addProperty((String) kv[i], v == null ? null : v.toString());
        }
        return o;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        if (list != null) list.forEach(array::add);
        return array;
    }

    private static String str(JsonElement o, String key) {
        JsonElement v = o == null ? null : o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String first(Map<String, List<String>> p, String key) {
        List<String> values = p.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static String required(Map<String, List<String>> p, String key, String message) {
        String value = first(p, key);
        if (isEmpty(value)) throw new Fail(message);
        return value;
    }

    /** A list parameter, given repeated and/or comma-separated. */
    private static List<String> list(Map<String, List<String>> p, String key) {
        List<String> out = new ArrayList<>();
        for (String v : p.getOrDefault(key, new ArrayList<>())) for (String s : v.split(",")) if (!s.isBlank()) out.add(s.trim());
        return out;
    }

    private static int intParam(Map<String, List<String>> p, String key, int fallback) {
        try {
            return Integer.parseInt(first(p, key));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private String token(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }
}
