// Stand-in for the kiosk backend server, which can't be had here: a small working replacement
// serving the endpoints the app calls under /V1, from the seed data in seed.json beside it.
// Start: KioskServer.main(port); tests start it in-process with start(0).
package kioskserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import javax.crypto.Cipher;

public class KioskServer {

    static final int SESSION_FAILED = 160, BAD_LOGIN = 170, BAD_PASSWORD = 171, PROMO_INVALID = 531, UNKNOWN_ZIP = 500;
    static final int MAX_ALLOWED_RENTALS = 4, HOLD_HOURS = 2, PICKUP_HOURS = 24;

    public static class User {
        public int id;
        public String email, passwordHash, salt, firstName, lastName, phone, address, city, state, zip, session, facebookId;
        public boolean receiveUpdates;
        public final List<Card> cards = new ArrayList<>();
        public List<Map<String, Object>> promoCart;
    }

    public static class Card {
        public int id;
        public String hash, firstSix, lastFour, expireDate;
        public boolean isDefault;
    }

    public static class Reservation {
        public int id, kioskId, productId;
        public Integer userId;
        public String code, status, reserveDate, pickupDate, payer;
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final JsonObject seed;
    private final long seededAt = System.currentTimeMillis();
    private final KeyPair keyPair;
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> facebookSecrets = new HashMap<>();
    public final List<Reservation> reservations = new ArrayList<>();
    /** The e-mails the server has sent, newest last: address and text. */
    public final List<String[]> outbox = new ArrayList<>();
    private final Map<Integer, Map<Integer, Integer>> stock = new HashMap<>();
    private int nextId = 1;

    public KioskServer() throws Exception {
        try (InputStream in = KioskServer.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (Map.Entry<String, JsonElement> kiosk : seed.getAsJsonObject("inventory").entrySet()) {
            Map<Integer, Integer> counts = new HashMap<>();
            for (Map.Entry<String, JsonElement> item : kiosk.getValue().getAsJsonObject().entrySet())
                counts.put(Integer.parseInt(item.getKey()), item.getValue().getAsInt());
            stock.put(Integer.parseInt(kiosk.getKey()), counts);
        }
        // Accounts from before cards were asked for: they log in, then add a card.
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject account = e.getAsJsonObject();
            User user = new User();
            user.id = nextId++;
            user.email = account.get("email").getAsString();
            user.firstName = account.get("firstName").getAsString();
            user.lastName = account.get("lastName").getAsString();
            setPassword(user, account.get("password").getAsString());
            users.put(user.email, user);
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
    }

    public static void main(String[] args) throws Exception {
        KioskServer server = new KioskServer();
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Kiosk server stand-in on http://127.0.0.1:" + port + "/V1");
    }

    /** Serves on 127.0.0.1 at the port (0: a free one) and returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        try {
            if (!path.startsWith("/V1/")) {
                status = 404;
                body = new byte[0];
            } else {
                Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
                Object answer;
                synchronized (this) {
                    answer = answer(path.substring(4), form);
                }
                if (answer == null) {
                    status = 404;
                    body = new byte[0];
                } else body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }

    private Object answer(String endpoint, Map<String, String> p) throws Exception {
        switch (endpoint) {
            case "JSON_GetProductsWithTS": return productsWithTS(p);
            case "JSON_GetKiosksWithStatusByTS": return kiosksWithTS(p);
            case "JSON_GetGenres": return genres();
            case "JSON_FindXNumberOfClosestLocationsWithinYRadius":
                return ok(nearest(num(p, "currentLatitude"), num(p, "currentLongitude"), p));
            case "JSON_FindClosestLocationsFromZipCode": return zipSearch(p);
            case "JSON_CheckKioskActivity": return kioskActivity(p);
            case "JSON_GetInventoryForKioskWithPrice": return inventory(p, "position", Integer.MAX_VALUE);
            case "JSON_GetToplistForKioskWithPrice": return inventory(p, "position", 10);
            case "JSON_GetNewReleases": return inventory(p, "newest", p.containsKey("limit") ? Integer.parseInt(p.get("limit")) : 20);
            case "JSON_GetPublicKeys": return publicKeys();
            case "JSON_AddUser": return addUser(p);
            case "JSON_UpdateUser": return updateUser(p);
            case "JSON_LoginUser": return login(p);
            case "JSON_UpdateProfileUsingSession": return updateProfile(p);
            case "JSON_ChangePassword": return changePassword(p);
            case "JSON_ForgotPassword": return forgotPassword(p);
            case "JSON_LogoutUser": return logout(p);
            case "CheckUser": return checkUser(p);
            case "JSON_AddCreditCard": return addCard(p);
            case "JSON_GetCreditCardInfo": return cardList(p);
            case "JSON_SetDefaultCard": return setDefaultCard(p);
            case "JSON_RemoveCreditCard": return removeCard(p);
            case "JSON_GetReservationStatus": return reservationStatus(p);
            case "JSON_PreLiveReservation": return preLive(p);
            case "JSON_AuthorizePayment": return authorizePayment(p);
            case "JSON_ViewReservationsUsingSession": return viewReservations(p);
            case "JSON_CancelLiveReservation": return cancel(p);
            case "JSON_GenerateCartWithPromotion": return promotion(p);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- catalogue

    private Object productsWithTS(Map<String, String> p) {
        List<Object> products = new ArrayList<>();
        if (Long.parseLong(p.get("ts")) < seededAt) for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject product = e.getAsJsonObject().deepCopy();
            int id = product.get("ProductID").getAsInt();
            Calendar release = Calendar.getInstance();
            release.add(Calendar.DAY_OF_YEAR, product.remove("releaseInDays").getAsInt());
            product.addProperty("ReleaseDate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(release.getTime()));
            product.addProperty("ReleaseYear", String.valueOf(release.get(Calendar.YEAR)));
            product.addProperty("Thumbnail", "covers/" + id + ".jpg");
            product.addProperty("Image", "covers/" + id + ".jpg");
            product.addProperty("VendorID", "V" + id);
            product.addProperty("IsBuyable", true);
            product.addProperty("isAvailable", true);
            products.add(product);
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("NewTS", System.currentTimeMillis());
        item.put("Products", products);
        return ok(item);
    }

    private Object kiosksWithTS(Map<String, String> p) {
        List<Object> kiosks = new ArrayList<>();
        if (Long.parseLong(p.get("ts")) < seededAt) for (JsonElement e : seed.getAsJsonArray("kiosks")) {
            JsonObject kiosk = e.getAsJsonObject().deepCopy();
            kiosk.addProperty("Status", "1");
            kiosk.addProperty("isActive", true);
            kiosk.addProperty("Suburb", "");
            kiosk.addProperty("Description", kiosk.get("Name").getAsString());
            kiosks.add(kiosk);
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("NewTS", System.currentTimeMillis());
        item.put("Kiosks", kiosks);
        return ok(item);
    }

    private Object genres() {
        TreeSet<String> names = new TreeSet<>();
        for (JsonElement e : seed.getAsJsonArray("products"))
            for (String genre : e.getAsJsonObject().get("Genres").getAsString().split("\\|")) names.add(genre);
        return names;
    }

    /** Kiosk locations within maxDistance metres of the point, nearest first, at most maxCount. */
    private List<Map<String, Object>> nearest(double latitude, double longitude, Map<String, String> p) {
        double maxDistance = p.containsKey("maxdistance") ? num(p, "maxDistance") : 100000;
        int maxCount = p.containsKey("maxcount") ? Integer.parseInt(p.get("maxcount")) : 10;
        List<Map<String, Object>> found = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("kiosks")) {
            JsonObject kiosk = e.getAsJsonObject();
            double lat = kiosk.get("latitude").getAsDouble(), lon = kiosk.get("longitude").getAsDouble();
            double distance = metres(latitude, longitude, lat, lon);
            if (distance > maxDistance) continue;
            Map<String, Object> location = new LinkedHashMap<>();
            location.put("LocationID", kiosk.get("LocationID").getAsInt());
            location.put("Latitude", lat);
            location.put("Longitude", lon);
            location.put("Distance", distance);
            found.add(location);
        }
        found.sort((a, b) -> Double.compare((double) a.get("Distance"), (double) b.get("Distance")));
        return found.size() > maxCount ? found.subList(0, maxCount) : found;
    }

    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private Object zipSearch(Map<String, String> p) {
        String zip = first(p, "zipcode", "zip");
        JsonArray point = zip == null ? null : seed.getAsJsonObject("zipCodes").getAsJsonArray(zip.trim());
        if (point == null) return error(UNKNOWN_ZIP, "Zip Code does not exist");
        return ok(nearest(point.get(0).getAsDouble(), point.get(1).getAsDouble(), p));
    }

    private Object kioskActivity(Map<String, String> p) {
        List<Object> statuses = new ArrayList<>();
        for (String id : p.get("kioskids").split(",")) {
            JsonObject kiosk = kiosk(Integer.parseInt(id.trim()));
            if (kiosk == null) continue;
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("KioskID", kiosk.get("KioskID").getAsInt());
            status.put("IsOnline", kiosk.get("online").getAsBoolean());
            status.put("LastActivity", date(new Date()));
            statuses.add(status);
        }
        return ok(statuses);
    }

    /** The kiosk's discs still free, ordered by top-list position or newest release first. */
    private Object inventory(Map<String, String> p, String order, int limit) {
        int kioskId = Integer.parseInt(p.get("kioskid"));
        JsonObject kiosk = kiosk(kioskId);
        if (kiosk == null) return error(404, "Unknown kiosk");
        List<JsonObject> products = new ArrayList<>();
        Map<Integer, Integer> counts = stock.get(kioskId);
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject product = e.getAsJsonObject();
            int id = product.get("ProductID").getAsInt();
            if (counts.containsKey(id) && free(kioskId, id) > 0) products.add(product);
        }
        if (order.equals("newest")) products.sort((a, b) -> a.get("releaseInDays").getAsInt() == b.get("releaseInDays").getAsInt()
                ? 0 : a.get("releaseInDays").getAsInt() > b.get("releaseInDays").getAsInt() ? -1 : 1);
        List<Object> items = new ArrayList<>();
        for (JsonObject product : products) {
            if (items.size() == limit) break;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("ProductID", product.get("ProductID").getAsInt());
            item.put("TitleName", product.get("Title").getAsString());
            item.put("Availability", true);
            item.put("RentalPrice", product.get("RentalPrice").getAsDouble());
            item.put("BuyPrice", product.get("BuyPrice").getAsDouble());
            item.put("Position", items.size() + 1);
            item.put("Children", "");
            items.add(item);
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("KioskID", kioskId);
        item.put("Products", items);
        item.put("TaxRate", kiosk.get("TaxRate").getAsDouble());
        return ok(item);
    }

    private int free(int kioskId, int productId) {
        int held = 0;
        for (Reservation r : reservations)
            if (r.kioskId == kioskId && r.productId == productId && isHeld(r.status)) held++;
        Integer count = stock.get(kioskId).get(productId);
        return (count == null ? 0 : count) - held;
    }

    private static boolean isHeld(String status) {
        return status.equals("LIVE_PENDING") || status.equals("LIVE_PAID");
    }

    private JsonObject kiosk(int id) {
        for (JsonElement e : seed.getAsJsonArray("kiosks"))
            if (e.getAsJsonObject().get("KioskID").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    private JsonObject product(int id) {
        for (JsonElement e : seed.getAsJsonArray("products"))
            if (e.getAsJsonObject().get("ProductID").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    // ---------------------------------------------------------------- users and cards

    private Object publicKeys() {
        Map<String, Object> key = new LinkedHashMap<>();
        key.put("Name", "K1");
        key.put("Key", Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()));
        List<Object> keys = new ArrayList<>();
        keys.add(key);
        return ok(keys);
    }

    private Object addUser(Map<String, String> p) throws Exception {
        String email = p.get("username").trim().toLowerCase(Locale.US);
        if (users.containsKey(email)) return error(180, "An account with this e-mail already exists.");
        Card card = card(p, p.get("expiredate"));
        if (card == null) return error(190, "The card could not be verified.");
        User user = new User();
        user.id = nextId++;
        user.email = email;
        setPassword(user, p.get("password"));
        profile(user, p);
        card.isDefault = true;
        user.cards.add(card);
        users.put(email, user);
        return loginPayload(user);
    }

    private Object updateUser(Map<String, String> p) throws Exception {
        User user = session(p.get("userid"), p.get("session"));
        if (user == null) return error(SESSION_FAILED, "Session Failed.");
        Card card = card(p, p.get("expiredate"));
        if (card == null) return error(190, "The card could not be verified.");
        profile(user, p);
        setPassword(user, p.get("password"));
        for (Card other : user.cards) other.isDefault = false;
        card.isDefault = true;
        user.cards.add(card);
        return loginPayload(user);
    }

    private void profile(User user, Map<String, String> p) {
        user.firstName = p.get("firstname");
        user.lastName = p.get("lastname");
        user.phone = p.get("phone");
        user.address = p.get("address");
        user.city = p.get("city");
        user.state = p.get("state");
        user.zip = p.get("zipcode");
    }

    /**
     * The card sent with a form: the number decrypted with the key named KeyID must pass Luhn and
     * match the first six, last four and the hash of number + expiry (YYMM). Null when it doesn't.
     */
    private Card card(Map<String, String> p, String expireDate) throws Exception {
        if (!"K1".equals(p.get("keyid"))) return null;
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
        String number;
        try {
            number = new String(cipher.doFinal(Base64.getDecoder().decode(p.get("enccardnumber"))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
        if (!luhn(number) || !number.startsWith(p.get("firstsix")) || !number.endsWith(p.get("lastfour"))
                || !sha256(number + expireDate).equalsIgnoreCase(p.get("cchash"))) return null;
        Card card = new Card();
        card.id = nextId++;
        card.hash = p.get("cchash");
        card.firstSix = p.get("firstsix");
        card.lastFour = p.get("lastfour");
        card.expireDate = expireDate;
        return card;
    }

    private static boolean luhn(String number) {
        if (!number.matches("\\d{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    private Object login(Map<String, String> p) {
        User user = users.get(String.valueOf(p.get("username")).trim().toLowerCase(Locale.US));
        if (user == null || !user.passwordHash.equals(sha256(user.salt + p.get("password"))))
            return error(BAD_LOGIN, "Invalid user name or password.");
        user.session = token();
        return loginPayload(user);
    }

    private Object loginPayload(User user) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("UserID", user.id);
        u.put("Name", user.firstName + " " + user.lastName);
        u.put("FirstName", user.firstName);
        u.put("LastName", user.lastName);
        u.put("Email", user.email);
        u.put("Phone", user.phone);
        u.put("Mobile", "");
        u.put("Address", user.address);
        u.put("City", user.city);
        u.put("State", user.state);
        u.put("ZipCode", user.zip);
        u.put("ReceiveUpdates", user.receiveUpdates);
        u.put("LatestActivity", date(new Date()));
        u.put("ForceChangePassword", false);
        u.put("Session", user.session);
        u.put("MaxRentals", maxRentals(user));
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("User", u);
        Card card = defaultCard(user);
        item.put("DefaultCard", card == null ? null : cardJson(user, card));
        return ok(item);
    }

    private Object updateProfile(Map<String, String> p) {
        User user = session(p.get("userid"), p.get("session"));
        if (user == null) return error(SESSION_FAILED, "Session Failed.");
        user.firstName = p.get("sfirstname");
        user.lastName = p.get("slastname");
        user.phone = p.get("phone");
        user.address = p.get("address");
        user.city = p.get("city");
        user.state = p.get("state");
        user.zip = p.get("zipcode");
        user.receiveUpdates = Boolean.parseBoolean(p.get("receiveupdates"));
        user.session = token();
        return ok(user.session);
    }

    private Object changePassword(Map<String, String> p) {
        User user = session(p.get("userid"), p.get("session"));
        if (user == null) return error(SESSION_FAILED, "Session Failed.");
        if (!user.passwordHash.equals(sha256(user.salt + p.get("oldpassword"))))
            return error(BAD_PASSWORD, "Old password is incorrect.");
        setPassword(user, p.get("newpassword"));
        user.session = token();
        return ok(user.session);
    }

    private Object forgotPassword(Map<String, String> p) {
        User user = users.get(String.valueOf(p.get("username")).trim().toLowerCase(Locale.US));
        if (user == null) return error(172, "No account uses this e-mail.");
        String password = token().substring(0, 10);
        setPassword(user, password);
        user.session = null;
        outbox.add(new String[]{user.email, "Your new password: " + password});
        return ok(true);
    }

    private Object logout(Map<String, String> p) {
        User user = session(p.get("userid"), p.get("session"));
        if (user == null) return error(SESSION_FAILED, "Session Failed.");
        user.session = null;
        return ok(true);
    }

    /**
     * Keeps the first secret key sent for a Facebook id, so the password derived from it stays
     * the same; isValidUser=true links the account with that e-mail to the Facebook id.
     */
    private Object checkUser(Map<String, String> p) {
        String facebookId = p.get("facebookid");
        if (!facebookSecrets.containsKey(facebookId)) facebookSecrets.put(facebookId, p.get("secretkey"));
        String email = String.valueOf(p.get("emailid")).trim().toLowerCase(Locale.US);
        User user = users.get(email);
        if (user != null && Boolean.parseBoolean(p.get("isvaliduser"))) user.facebookId = facebookId;
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("isRegisteredUser", user != null);
        status.put("isValidUser", user != null && facebookId.equals(user.facebookId));
        status.put("emailID", p.get("emailid"));
        status.put("facebookID", facebookId);
        status.put("secretKey", facebookSecrets.get(facebookId));
        status.put("firstName", p.get("firstname"));
        status.put("lastName", p.get("lastname"));
        return status;
    }

    private Object addCard(Map<String, String> p) throws Exception {
        User user = session(p.get("userid"), p.get("session"));
        if (user == null) return error(SESSION_FAILED, "Session Failed.");
        Card card = card(p, p.get("expiredate"));
        if (card == null) return error(190, "The card could not be verified.");
        for (Card other : user.cards)
            if (other.hash.equalsIgnoreCase(card.hash)) return error(191, "This card is already added.");
        if (Boolean.parseBoolean(p.get("setdefault")) || user.cards.isEmpty()) {
            for (Card other : user.cards) other.isDefault = false;
            card.isDefault = true;
        }
        user.cards.add(card);
        return ok(true);
    }

    private Object cardList(Map<String, String> p) {
        User user = session(p.get("userid"), p.get("session"));
        if (user == null) return error(SESSION_FAILED, "Session Failed.");
        List<Object> cards = new ArrayList<>();
        for (Card card : user.cards) cards.add(cardJson(user, card));
        return ok(cards);
    }

    private Object setDefaultCard(Map<String, String> p) {
        User user = session(p.get("userid"), p.get("session"));
        if (user == null) return error(SESSION_FAILED, "Session Failed.");
        Card card = cardById(user, Integer.parseInt(p.get("ccid")));
        if (card == null) return error(192, "Unknown card.");
        for (Card other : user.cards) other.isDefault = other == card;
        return ok(true);
    }

    private Object removeCard(Map<String, String> p) {
        User user = session(p.get("userid"), p.get("session"));
        if (user == null) return error(SESSION_FAILED, "Session Failed.");
        Card card = cardById(user, Integer.parseInt(p.get("ccid")));
        if (card == null || !card.hash.equalsIgnoreCase(p.get("cchash"))) return error(192, "Unknown card.");
        if (user.cards.size() == 1) return error(193, "Your only card can't be removed.");
        user.cards.remove(card);
        if (card.isDefault) user.cards.get(0).isDefault = true;
        return ok(true);
    }

    private Map<String, Object> cardJson(User user, Card card) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("UserID", user.id);
        json.put("CCID", card.id);
        json.put("CCHash", card.hash);
        json.put("FirstSix", card.firstSix);
        json.put("LastFour", card.lastFour);
        json.put("IsDefault", card.isDefault);
        json.put("Expiredate", card.expireDate);
        return json;
    }

    private Card cardById(User user, int id) {
        for (Card card : user.cards) if (card.id == id) return card;
        return null;
    }

    private Card defaultCard(User user) {
        for (Card card : user.cards) if (card.isDefault) return card;
        return null;
    }

    private User session(String userId, String session) {
        for (User user : users.values())
            if (String.valueOf(user.id).equals(userId))
                return user.session != null && user.session.equals(session) ? user : null;
        return null;
    }

    private void setPassword(User user, String password) {
        user.salt = token();
        user.passwordHash = sha256(user.salt + password);
    }

    // ---------------------------------------------------------------- rentals

    private int maxRentals(User user) {
        int out = 0;
        for (Reservation r : reservations)
            if (user.id == (r.userId == null ? -1 : r.userId) && r.status.equals("LIVE_PAID")) out++;
        return Math.max(0, MAX_ALLOWED_RENTALS - out);
    }

    private Object reservationStatus(Map<String, String> p) {
        User user = session(p.get("userid"), p.get("session"));
        if (user == null) return error(SESSION_FAILED, "Session Failed.");
        int productId = Integer.parseInt(p.get("productid"));
        List<Object> list = new ArrayList<>();
        for (Reservation r : reservations)
            if (r.userId != null && r.userId == user.id && r.productId == productId) list.add(reservationJson(r));
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("Reservations", list);
        item.put("MaxRentals", maxRentals(user));
        item.put("MaxAllowedRentals", MAX_ALLOWED_RENTALS);
        return ok(item);
    }

    /** Holds one free disc under the code sent, or under a new code when none is sent. */
    private Object preLive(Map<String, String> p) {
        int productId = Integer.parseInt(p.get("productid")), kioskId = Integer.parseInt(p.get("kioskid"));
        String code = p.get("reservationcode");
        Map<String, Object> answer = new LinkedHashMap<>();
        JsonObject product = product(productId);
        if (product == null || kiosk(kioskId) == null || free(kioskId, productId) <= 0) {
            answer.put("Message", (product == null ? "This disc" : product.get("Title").getAsString()) + " is not available at this kiosk.");
            answer.put("Status", "1");
            return answer;
        }
        if (code == null || code.isEmpty() || code.equals("null")) code = "XR" + (100000 + random.nextInt(900000));
        Reservation r = new Reservation();
        r.id = nextId++;
        r.code = code;
        r.kioskId = kioskId;
        r.productId = productId;
        r.status = "LIVE_PENDING";
        r.reserveDate = date(new Date());
        reservations.add(r);
        answer.put("Message", code);
        answer.put("Status", "0");
        answer.put("ReservationID", String.valueOf(r.id));
        answer.put("DurationHours", String.valueOf(HOLD_HOURS));
        return answer;
    }

    private Object authorizePayment(Map<String, String> p) {
        User user = session(p.get("userid"), p.get("session"));
        if (user == null) return payment(error(SESSION_FAILED, "Session Failed."), false, "Your session has ended. Please log in again.", "");
        String code = p.get("reservationcode");
        int kioskId = Integer.parseInt(p.get("kioskid"));
        Card card = null;
        for (Card c : user.cards) if (c.hash.equalsIgnoreCase(p.get("cchashsha256"))) card = c;
        if (card == null || !card.lastFour.equals(p.get("cardlastfour")))
            return payment(error(194, "The card was declined."), false, "The card was declined.", "");
        List<Map<String, Object>> products = gson.fromJson(p.get("products"), List.class);
        for (Map<String, Object> item : products)
            if (((Number) item.get("PriceType")).intValue() == 6 && !products.equals(user.promoCart))
                return payment(error(PROMO_INVALID, "This promotion is no longer valid."), false, "Promotion no longer valid.", "");
        List<Reservation> held = new ArrayList<>();
        for (Reservation r : reservations)
            if (r.code.equals(code) && r.kioskId == kioskId && r.status.equals("LIVE_PENDING")) held.add(r);
        if (held.isEmpty()) return payment(ok(null), false, "The reservation has expired.", "");
        if (held.size() > maxRentals(user))
            return payment(ok(null), false, "You already have " + MAX_ALLOWED_RENTALS + " movies.", "");
        Calendar pickup = Calendar.getInstance();
        pickup.add(Calendar.HOUR_OF_DAY, PICKUP_HOURS);
        for (Reservation r : held) {
            r.status = "LIVE_PAID";
            r.userId = user.id;
            r.pickupDate = date(pickup.getTime());
            r.payer = p.get("firstname") + " " + p.get("lastname");
        }
        user.promoCart = null;
        return payment(ok(null), true, "Reservation " + code + " confirmed.", date(pickup.getTime()));
    }

    private Map<String, Object> payment(Map<String, Object> envelope, boolean success, String message, String pickupDate) {
        Map<String, Object> reserve = new LinkedHashMap<>();
        reserve.put("Status", success ? 0 : 1);
        reserve.put("ReservationID", 0);
        reserve.put("Message", message);
        reserve.put("DurationHours", PICKUP_HOURS);
        reserve.put("KioskPickupDate", pickupDate);
        reserve.put("DateDisclaimer", "Discs not picked up by this time are released and the rental is refunded.");
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("Success", success);
        item.put("ReserveResponse", reserve);
        envelope.put("ReturnItem", item);
        return envelope;
    }

    private static Map<String, Object> reservationJson(Reservation r) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("ID", r.id);
        item.put("KioskID", r.kioskId);
        item.put("ProductID", r.productId);
        item.put("ReservationCode", r.code);
        item.put("ReserveDate", r.reserveDate);
        item.put("Status", r.status);
        item.put("DurationHours", PICKUP_HOURS);
        item.put("KioskPickupDate", r.pickupDate == null ? r.reserveDate : r.pickupDate);
        return item;
    }

    private Object viewReservations(Map<String, String> p) {
        User user = session(p.get("userid"), p.get("session"));
        if (user == null) return error(SESSION_FAILED, "Session Failed.");
        List<Object> list = new ArrayList<>();
        for (Reservation r : reservations)
            if (r.userId != null && r.userId == user.id) list.add(reservationJson(r));
        return ok(list);
    }

    /** Releases the discs of the code (all with ProductID 0); an unknown code is already done. */
    private Object cancel(Map<String, String> p) {
        int productId = Integer.parseInt(p.get("productid"));
        String code = p.get("reservationcode");
        int cancelled = 0;
        for (Reservation r : reservations)
            if (r.code.equals(code) && (productId == 0 || r.productId == productId) && isHeld(r.status)) {
                r.status = "LIVE_CANCELED";
                cancelled++;
            }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("Status", 0);
        answer.put("ReservationID", 0);
        answer.put("Message", cancelled + " reservation(s) cancelled.");
        answer.put("DurationHours", 0);
        return answer;
    }

    private Object promotion(Map<String, String> p) {
        JsonElement percent = seed.getAsJsonObject("promotions").get(String.valueOf(p.get("promotioncode")).trim().toUpperCase(Locale.US));
        if (percent == null) return error(PROMO_INVALID, "Invalid Promo Code");
        List<Map<String, Object>> products = gson.fromJson(p.get("products"), List.class);
        for (Map<String, Object> item : products) {
            double price = ((Number) item.get("Price")).doubleValue();
            item.put("Price", Math.round(price * (100 - percent.getAsInt())) / 100.0);
            item.put("PriceType", 6);
        }
        for (User user : users.values())
            if (String.valueOf(user.id).equals(p.get("userid"))) user.promoCart = gson.fromJson(gson.toJson(products), List.class);
        return ok(products);
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, Object> ok(Object returnItem) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("HasError", false);
        envelope.put("ErrorCode", 0);
        envelope.put("ErrorMessage", "");
        envelope.put("ReturnItem", returnItem);
        return envelope;
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("HasError", true);
        envelope.put("ErrorCode", code);
        envelope.put("ErrorMessage", message);
        envelope.put("ReturnItem", null);
        return envelope;
    }

    private static String date(Date date) {
        return new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(date);
    }

    private String token() {
        byte[] bytes = new byte[18];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static double num(Map<String, String> p, String key) {
        return Double.parseDouble(p.get(key.toLowerCase(Locale.US)));
    }

    private static String first(Map<String, String> p, String... keys) {
        for (String key : keys) if (p.containsKey(key)) return p.get(key);
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /**
     * Form body with lower-case keys. Values are decoded once; the values the app encodes before
     * the form does (session, card hash, encrypted card) a second time.
     */
    static Map<String, String> parseForm(byte[] body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.ISO_8859_1).split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq)).toLowerCase(Locale.US);
            String value = decode(eq < 0 ? "" : pair.substring(eq + 1));
            if (key.equals("session") || key.equals("cchash") || key.equals("cchashsha256") || key.equals("enccardnumber"))
                value = decode(value);
            form.put(key, value);
        }
        return form;
    }

    /** Percent-decoding as UTF-8 that keeps a '%' not followed by two hex digits. */
    static String decode(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '+') out.write(' ');
            else if (c == '%' && i + 2 < text.length()
                    && Character.digit(text.charAt(i + 1), 16) >= 0 && Character.digit(text.charAt(i + 2), 16) >= 0) {
                out.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                i += 2;
            } else out.write(c);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
