/*
 * Stand-in for the app's backend: the game and wallet server behind the *.example hosts that the
 * app calls (stubs/hosts points them at this machine). It is not that server: it keeps its state
 * in memory, seeded from stubs/users.properties, and computes each reply from the request.
 * Plain http on port 80, and https on port 443 for the names in stubs/certificate.sh (their key
 * made there). A round is drawn as each bid comes in: the 1-to-10 game draws 1, 2, ... 10
 * in turn and pays nine times the chips, the toss game draws Head and Tail in turn and pays twice
 * the chips; winnings go to the income wallet.
 *
 * Run alone: java -Dstubs.data=stubs/users.properties -Dstubs.keystore=target/stubs/keystore.p12 stubs.BackendStub
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendStub {
    static final String[] PROFILE_FIELDS = {"Name", "Email", "Mobile", "panNo", "city", "bankacc", "accname",
            "bankname", "branchnm", "bankcity", "ifscode", "googlepay"};
    static final Map<String, List<String>> COMMANDS = Map.of(
            "/api/apiurl.aspx", List.of("regi", "profile", "editprofile", "incomewallettr", "incomewallet50",
                    "gamebordrpt", "pindetails"),
            "/api/apiurlgame2.aspx", List.of("chipbalance", "chipstransreport", "chiplastwin", "bidon", "chipsreport"),
            "/api/apiurlewallet.aspx", List.of("playwallet"),
            "/api/blackwhite.aspx", List.of("blackwhitelastwin", "addbox", "blackwhitereport"),
            "/api/urla.aspx", List.of("wallet"));

    static final class User {
        String password, sponsor;
        final Map<String, String> profile = new HashMap<>();
        long play, income, wallet;
        final List<Map<String, String>> plays = new ArrayList<>();
        final List<Map<String, String>> transactions = new ArrayList<>();
        final List<Map<String, String>> pins = new ArrayList<>();
    }

    static final Map<String, User> users = new LinkedHashMap<>();
    static String lastNumber, lastToss;
    static int numberRounds, tossRounds, transactionCount;
    static HttpServer http;
    /** While set, each request is dropped unanswered, as when the network is down; reset() clears it. */
    public static volatile boolean offline;

    private BackendStub() {
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("BackendStub answering on " + http.getAddress());
    }

    /** Starts the server once in this JVM. */
    public static synchronized void start() throws Exception {
        if (http != null) {
            return;
        }
        reset();
        InetAddress local = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(local, Integer.getInteger("stubs.http.port", 80)), 50);
        http.createContext("/", BackendStub::handle);
        http.start();
        String keystore = System.getProperty("stubs.keystore");
        if (keystore != null) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) {
                ks.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(local, Integer.getInteger("stubs.https.port", 443)), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", BackendStub::handle);
            https.start();
        }
    }

    /** Forgets every change and loads the seed again. */
    public static synchronized void reset() throws IOException {
        Properties seed = new Properties();
        try (InputStream in = new FileInputStream(System.getProperty("stubs.data", "stubs/users.properties"))) {
            seed.load(in);
        }
        users.clear();
        offline = false;
        lastNumber = lastToss = null;
        numberRounds = tossRounds = transactionCount = 0;
        for (String id : seed.getProperty("users").split(",")) {
            User u = new User();
            u.password = seed.getProperty(id + ".password");
            u.profile.put("Name", seed.getProperty(id + ".name"));
            u.profile.put("Email", seed.getProperty(id + ".email"));
            u.profile.put("Mobile", seed.getProperty(id + ".mobile"));
            u.profile.put("city", seed.getProperty(id + ".city"));
            u.play = Long.parseLong(seed.getProperty(id + ".play"));
            u.income = Long.parseLong(seed.getProperty(id + ".income"));
            u.wallet = Long.parseLong(seed.getProperty(id + ".wallet"));
            for (String pin : seed.getProperty(id + ".pins", "").split(";")) {
                String[] p = pin.split(":");
                if (p.length == 4) {
                    u.pins.add(row("PinName", p[0], "PinAmount", p[1], "Date", p[2], "Status", p[3]));
                }
            }
            users.put(id, u);
        }
    }

    static void handle(HttpExchange exchange) throws IOException {
        if (offline) {
            exchange.close();
            return;
        }
        String path = exchange.getRequestURI().getRawPath().toLowerCase().replaceAll("/+", "/");
        Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        String reply;
        int status = 200;
        synchronized (BackendStub.class) {
            if (path.equals("/api/apilogin.aspx")) {
                User u = users.get(params.get("uid"));
                boolean match = u != null && u.password.equals(params.get("pass"))
                        && u.profile.get("Mobile").equals(params.get("mbl"));
                reply = match ? "Login Successful" : "Login Failed";
            } else if (path.equals("/api/findrequest.asmx/fundreq")) {
                reply = fundRequest(params);
            } else if (COMMANDS.containsKey(path)) {
                String[] msg = params.getOrDefault("msg", "").trim().split(" +");
                reply = COMMANDS.get(path).contains(msg[0].toLowerCase()) ? command(msg) : "Invalid Request";
            } else {
                status = 404;
                reply = "Not Found";
            }
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static Map<String, String> params(String query) {
        Map<String, String> map = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** msg[0] is the command, msg[1] the user's login id (the sponsor's for Regi), then the arguments. */
    static String command(String[] msg) {
        String name = msg[0].toLowerCase();
        if (name.equals("regi")) {
            return register(msg);
        }
        User u = msg.length > 1 ? users.get(msg[1]) : null;
        if (u == null) {
            return "Invalid User";
        }
        switch (name) {
            case "profile":
                return profile(u);
            case "editprofile":
                if (msg.length != 13 && msg.length != 14) {
                    return "Please fill all details";
                }
                for (int i = 2; i < msg.length; i++) {
                    u.profile.put(PROFILE_FIELDS[i - 2], msg[i]);
                }
                return "Profile Updated Successfully";
            case "incomewallettr":
            case "incomewallet50":
                return transfer(u, name.equals("incomewallet50"), msg);
            case "gamebordrpt":
                return json(name, u.plays, "Board", "Card_No");
            case "chipsreport":
            case "blackwhitereport":
                return json(name.equals("chipsreport") ? "ChipsReport" : "BlackWhiteReport",
                        plays(u, name.equals("chipsreport") ? "number" : "toss"), null, null);
            case "pindetails":
                return json("PinDetails", u.pins, null, null);
            case "chipbalance":
            case "playwallet":
                return String.valueOf(u.play);
            case "wallet":
                return String.valueOf(u.wallet);
            case "chipstransreport":
                return transactionsXml(u);
            case "chiplastwin":
                return lastNumber == null ? "No Result Yet" : "Last Win : " + lastNumber;
            case "blackwhitelastwin":
                return lastToss == null ? "No Result Yet" : "Last Win : " + lastToss;
            default:
                return play(u, name.equals("bidon"), msg);
        }
    }

    static String register(String[] msg) {
        if (msg.length < 7) {
            return "Please fill all details";
        }
        if (!users.containsKey(msg[1])) {
            return "Invalid Reference ID";
        }
        for (User other : users.values()) {
            if (other.profile.get("Mobile").equals(msg[3])) {
                return "Mobile Number Already Registered";
            }
        }
        String id = "KING" + (1001 + users.size());
        User u = new User();
        u.sponsor = msg[1];
        u.password = msg[6];
        u.profile.put("Name", msg[2]);
        u.profile.put("Mobile", msg[3]);
        u.profile.put("city", msg[4]);
        u.profile.put("Email", msg[5]);
        users.put(id, u);
        return "Registration Successful. Login Id : " + id + " Password : " + u.password;
    }

    static String transfer(User u, boolean half, String[] msg) {
        long amount = number(msg, 2);
        if (amount <= 0) {
            return "Invalid Amount";
        }
        if (amount > u.income) {
            return "Insufficient Income Wallet Balance";
        }
        long toPlay = half ? amount / 2 : amount;
        u.income -= amount;
        u.play += toPlay;
        u.wallet += amount - toPlay;
        transaction(u, 0, toPlay, "Transfer from Income Wallet");
        return half ? "Rs. " + amount + " transferred : " + toPlay + " to Play Wallet, " + (amount - toPlay) + " to Main Wallet"
                : "Rs. " + amount + " transferred from Income Wallet to Play Wallet";
    }

    /** Bidon uid number chips, or AddBox uid Head|Tail chips. */
    static String play(User u, boolean numberGame, String[] msg) {
        String choice = msg.length > 2 ? msg[2] : "";
        boolean valid = numberGame ? choice.matches("[1-9]|10") : choice.equals("Head") || choice.equals("Tail");
        long chips = number(msg, 3);
        if (!valid) {
            return "Invalid Choice";
        }
        if (chips <= 0) {
            return "Invalid Chips";
        }
        if (chips > u.play) {
            return "Insufficient Chips Balance";
        }
        String drawn;
        long prize;
        if (numberGame) {
            drawn = lastNumber = String.valueOf(numberRounds++ % 10 + 1);
            prize = chips * 9;
        } else {
            drawn = lastToss = tossRounds++ % 2 == 0 ? "Head" : "Tail";
            prize = chips * 2;
        }
        boolean won = drawn.equals(choice);
        u.play -= chips;
        transaction(u, chips, 0, "Chips played on " + choice);
        if (won) {
            u.income += prize;
        }
        Map<String, String> row = row("Card_No", choice, "Chips", String.valueOf(chips), "Date", today(),
                "Status", won ? "Win" : "Clear");
        row.put("game", numberGame ? "number" : "toss");
        u.plays.add(row);
        return "Chips " + chips + " played on " + choice + ". Result : " + drawn + ". "
                + (won ? "You won " + prize + " chips" : "Better luck next time");
    }

    static String fundRequest(Map<String, String> form) {
        User u = users.get(form.get("lgid"));
        long amount = number(new String[]{form.getOrDefault("strAmount", "")}, 0);
        if (u == null) {
            return "Invalid User";
        }
        if (amount <= 0 || form.getOrDefault("transactionid", "").isEmpty() || form.getOrDefault("img", "").isEmpty()) {
            return "Please fill all details";
        }
        Map<String, String> t = transaction(u, 0, 0, "Fund request of Rs. " + amount + " pending");
        t.put("TxnId", form.get("transactionid"));
        return "Fund Request Submitted Successfully";
    }

    static Map<String, String> transaction(User u, long debit, long credit, String remark) {
        Map<String, String> t = row("TxnId", "TXN" + (++transactionCount), "date", today(),
                "Debit", String.valueOf(debit), "Credit", String.valueOf(credit), "remark", remark);
        u.transactions.add(t);
        return t;
    }

    static List<Map<String, String>> plays(User u, String game) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> p : u.plays) {
            if (p.get("game").equals(game)) {
                list.add(p);
            }
        }
        return list;
    }

    static long number(String[] msg, int index) {
        try {
            return msg.length > index ? Long.parseLong(msg[index]) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Map<String, String> row(String... keysAndValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static String today() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
    }

    /**
     * {"name":[{...},...]} on one line, each row's key {@code from} sent as {@code renamed} (none when
     * from is null); "No Record Found" when there are no rows.
     */
    static String json(String name, List<Map<String, String>> rows, String renamed, String from) {
        if (rows.isEmpty()) {
            return "No Record Found";
        }
        StringBuilder sb = new StringBuilder("{\"").append(name).append("\":[");
        for (Map<String, String> r : rows) {
            sb.append(sb.charAt(sb.length() - 1) == '[' ? "{" : ",{");
            String sep = "";
            for (Map.Entry<String, String> e : r.entrySet()) {
                String key = e.getKey().equals(from) ? renamed : e.getKey();
                if (!key.equals("game")) {
                    sb.append(sep).append('"').append(key).append("\":\"")
                            .append(e.getValue().replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
                    sep = ",";
                }
            }
            sb.append('}');
        }
        return sb.append("]}").toString();
    }

    static String profile(User u) {
        StringBuilder sb = new StringBuilder("<NewDataSet><Profile>");
        for (String field : PROFILE_FIELDS) {
            sb.append(element(field, u.profile.getOrDefault(field, "")));
        }
        return sb.append("</Profile></NewDataSet>").toString();
    }

    static String transactionsXml(User u) {
        if (u.transactions.isEmpty()) {
            return "No Record Found";
        }
        StringBuilder sb = new StringBuilder("<NewDataSet>");
        for (Map<String, String> t : u.transactions) {
            sb.append("<row>");
            for (Map.Entry<String, String> e : t.entrySet()) {
                sb.append(element(e.getKey(), e.getValue()));
            }
            sb.append("</row>");
        }
        return sb.append("</NewDataSet>").toString();
    }

    static String element(String name, String value) {
        return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">";
    }
}
