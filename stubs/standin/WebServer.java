/*
 * Stand-in web server: answers every web service URL the app names, on this machine. The app
 * reaches it when the setting StringUtils.API_BASE_PROPERTY is "http://localhost:PORT": a URL
 * "https://HOST/PATH" then arrives here as "/HOST/PATH". Each answer is computed from the data
 * files beside this class and the state the requests built up. It is a billing service that
 * answers unpaid: accounts start with no credit, and only a test's own call to credit() adds some.
 *
 * Alone: mvn -q compile exec:java -Dexec.mainClass=standin.WebServer -Dexec.arguments=8080
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WebServer {
    /** One number's activation: its code, how often its SMS state was asked, its account. */
    private static final class Activation {
        String code;
        int smsChecks;
        String udid;
        String login;
        String password;
    }

    private final HttpServer server;
    private final Random random = new Random();
    private final Map<String, Activation> activations = new HashMap<>();
    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, Double> balances = new HashMap<>();
    private final Map<String, Map<String, String[]>> dids = new HashMap<>();
    private final List<String> feedback = new ArrayList<>();

    public WebServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        WebServer s = new WebServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in web server: set -Dmimelix.api.base=" + s.baseUrl());
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The code "sent" by SMS to a number (calling code and number), as the phone would read it. */
    public synchronized String smsCode(String number) {
        Activation a = activations.get(number);
        return a != null ? a.code : null;
    }

    /** Adds credit to an account; only tests call this. */
    public synchronized void credit(String login, double amount) {
        balances.merge(login, amount, Double::sum);
    }

    public synchronized List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] reply;
        int status = 200;
        try {
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                form.putAll(parseForm(query));
            }
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/api.service.example/avatar.ashx")) {
                reply = avatar(form.get("id"));
                if (reply == null) {
                    status = 404;
                    reply = new byte[0];
                }
            } else {
                String text;
                synchronized (this) {
                    text = answer(path, form, exchange.getRequestHeaders().getFirst("Authorization"));
                }
                if (text == null) {
                    status = 404;
                    text = "nf";
                }
                reply = text.getBytes(StandardCharsets.UTF_8);
            }
        } catch (SecurityException e) {
            status = 401;
            reply = new byte[0];
        } catch (RuntimeException e) {
            status = 500;
            reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private String answer(String path, Map<String, String> form, String authorization) {
        switch (path) {
            case "/api.service.example/checkrate.ashx":
                return checkRate(form.get("n"), authorization);
            case "/api.service.example/search.ashx":
                return search(form.get("q"));
            case "/api.service.example/profile.ashx":
                return profile(form.get("id"), form.get("key"));
            case "/api.example/did.ashx":
                return did(form);
            case "/api.registration.example/register.ashx":
                return register(form, null);
            case "/api.registration.example/spn.ashx":
                String login = form.get("l");
                if (login == null || !form.get("p").equals(accounts.get(login))) {
                    return "403";
                }
                return register(form, login);
            case "/api.registration.example/ds.ashx":
                return smsState(form.get("udid"));
            case "/api.registration.example/nc.ashx":
                if (empty(form.get("pn"))) {
                    return "400";
                }
                feedback.add(form.get("pn") + "|" + form.get("udid") + "|" + form.get("vvn"));
                return "200";
            default:
                return null;
        }
    }

    /** The account's own record: its login and its activated number. */
    private String profile(String login, String password) {
        if (login == null || password == null || !password.equals(accounts.get(login))) {
            return null;
        }
        for (Map.Entry<String, Activation> a : activations.entrySet()) {
            if (login.equals(a.getValue().login)) {
                return "{\"l\":\"" + login + "\",\"pn\":\"" + a.getKey() + "\"}";
            }
        }
        return "{\"l\":\"" + login + "\"}";
    }

    /** Only the app's API user may ask (else 401); the longest prefix in rates.txt decides. */
    private String checkRate(String number, String authorization) {
        String expected = "Basic " + Base64.getEncoder().encodeToString("API_USER:API_PASSWORD".getBytes(StandardCharsets.UTF_8));
        if (!expected.equals(authorization)) {
            throw new SecurityException("Authorization refused");
        }
        if (number == null) {
            return "400";
        }
        String digits = number.replaceAll("^int|\\D", "");
        String[] best = null;
        for (String[] rate : rows("rates.txt")) {
            if (digits.startsWith(rate[0]) && (best == null || rate[0].length() > best[0].length())) {
                best = rate;
            }
        }
        if (best == null) {
            return "{}";
        }
        return "{\"cr\":{\"r\":\"" + best[1] + "\",\"d\":\"" + best[3] + "\"},\"sr\":{\"r\":\"" + best[2] + "\"}}";
    }

    /** Users whose user name, first or last name contains the query, ignoring case. */
    private String search(String q) {
        StringBuilder json = new StringBuilder();
        String needle = q == null ? "" : q.toLowerCase();
        for (String[] u : rows("users.txt")) {
            if (!needle.isEmpty() && (u[5].toLowerCase().contains(needle) || u[1].toLowerCase().contains(needle)
                    || u[2].toLowerCase().contains(needle))) {
                json.append(json.length() == 0 ? "[" : ",").append(String.format(
                        "{\"l\":%s,\"fn\":\"%s\",\"ln\":\"%s\",\"em\":\"%s\",\"pn\":\"%s\",\"un\":\"%s\",\"os\":\"%s\","
                                + "\"co\":\"%s\",\"ci\":\"%s\",\"fe\":\"%s\",\"ts\":\"%s\"}", (Object[]) u));
            }
        }
        return json.length() == 0 ? "nf" : json.append("]").toString();
    }

    private byte[] avatar(String id) throws IOException {
        for (String[] u : rows("users.txt")) {
            if (u[0].equals(id) && u[9].equals("1")) {
                try (InputStream in = WebServer.class.getResourceAsStream("avatar.png")) {
                    return in.readAllBytes();
                }
            }
        }
        return null;
    }

    private String did(Map<String, String> form) {
        String login = form.get("l");
        if (empty(login) || !form.get("p").equals(accounts.get(login))) {
            return "401";
        }
        Map<String, String[]> owned = dids.computeIfAbsent(login, k -> new LinkedHashMap<>());
        String pm = form.getOrDefault("pm", "");
        switch (form.getOrDefault("dm", "")) {
            case "getDids": {
                StringBuilder json = new StringBuilder("[");
                for (String[] n : owned.values()) {
                    json.append(json.length() > 1 ? "," : "").append(String.format(
                            "{\"co\":\"%s\",\"pn\":\"%s\",\"ts\":\"%s\",\"ds\":\"%s\"}", (Object[]) n));
                }
                return json.append("]").toString();
            }
            case "getCountries": {
                StringBuilder json = new StringBuilder("[");
                for (String[] o : rows("offers.txt")) {
                    json.append(json.length() > 1 ? "," : "").append(String.format(
                            "{\"id\":%s,\"cc\":\"%s\",\"co\":\"%s\",\"pd\":%s,\"pn\":%s,\"pc\":%s,\"sc\":%s}", (Object[]) o));
                }
                return json.append("]").toString();
            }
            case "getAreas": {
                String[] offer = offer(field(pm, "id"));
                StringBuilder json = new StringBuilder("[");
                for (String[] a : rows("areas.txt")) {
                    if (offer != null && a[0].equals(offer[2])) {
                        json.append(json.length() > 1 ? "," : "").append(String.format(
                                "{\"an\":\"%s\",\"la\":%s,\"vg\":%s}", a[1], a[2], a[3]));
                    }
                }
                return json.append("]").toString();
            }
            case "buyDid": {
                String[] offer = offer(field(pm, "id"));
                String area = field(pm, "la");
                if (offer == null || area == null) {
                    return "500";
                }
                double price = Double.parseDouble(offer[5]) + Double.parseDouble(offer[6]);
                double balance = balances.getOrDefault(login, 0.0);
                if (balance < price) {
                    return "442";
                }
                balances.put(login, balance - price);
                String number = "+" + offer[1] + area + (1000000 + random.nextInt(9000000));
                String[] bought = {offer[2], number, LocalDate.now().plusDays(Integer.parseInt(offer[3])).toString(), "a"};
                owned.put(number, bought);
                return String.format("{\"co\":\"%s\",\"pn\":\"%s\",\"ts\":\"%s\",\"ds\":\"%s\"}", (Object[]) bought);
            }
            case "cancelDid": {
                String number = field(pm, "pn");
                if (number == null || !owned.containsKey(number)) {
                    return "404";
                }
                if ("true".equals(field(pm, "cn"))) {
                    owned.remove(number);
                } else {
                    owned.get(number)[3] = "c";
                }
                return "200";
            }
            default:
                return "400";
        }
    }

    /**
     * Step one (code "-1" or "-2") "sends" a new 4-digit code and answers 201, unless numbers.txt
     * gives the number another status or the number already has an account here (202). Step two checks the code: 405 when wrong, 412 when no
     * code was sent. Through spn.ashx (login given) the number joins that account and step two
     * answers 200; else a new account's login comes back.
     */
    private String register(Map<String, String> form, String login) {
        String number = form.get("pn");
        String code = form.get("code");
        if (empty(number) || empty(code)) {
            return "400";
        }
        if (code.startsWith("-")) {
            for (String[] special : rows("numbers.txt")) {
                if (special[0].equals(number)) {
                    return special[1];
                }
            }
            Activation a = activations.computeIfAbsent(number, k -> new Activation());
            if (a.login != null) {
                return "202";
            }
            a.code = String.valueOf(1000 + random.nextInt(9000));
            a.smsChecks = 0;
            a.udid = form.get("udid");
            return "201";
        }
        Activation a = activations.get(number);
        if (a == null || a.code == null) {
            return "412";
        }
        if (!a.code.equals(code)) {
            return "405";
        }
        a.code = null;
        if (login != null) {
            a.login = login;
            return "200";
        }
        a.login = "vp" + number;
        a.password = form.get("p");
        accounts.put(a.login, a.password);
        return a.login;
    }

    /** The SMS of the device's pending activation is reported sent (0) from the second check on. */
    private String smsState(String udid) {
        for (Activation a : activations.values()) {
            if (a.code != null && udid != null && udid.equals(a.udid)) {
                a.smsChecks++;
                return a.smsChecks > 1 ? "{\"s\":\"delivered\",\"c\":\"0\"}" : "{\"s\":\"sending\",\"c\":\"1\"}";
            }
        }
        return "{\"s\":\"unknown\",\"c\":\"9\"}";
    }

    private String[] offer(String id) {
        for (String[] o : rows("offers.txt")) {
            if (o[0].equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** A plain value of a flat JSON object: {"pn":"+4930","cn":true} gives "+4930" and "true". */
    private static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*(\"([^\"]*)\"|[^,}\\s]+)").matcher(json);
        return m.find() ? (m.group(2) != null ? m.group(2) : m.group(1)) : null;
    }

    private static List<String[]> rows(String file) {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                WebServer.class.getResourceAsStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    rows.add(line.split("\\|"));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
