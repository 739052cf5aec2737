/*
 * Stand-in for the vehicle registration site, which can't be reached here: a small working HTTP
 * server on 127.0.0.1. Its form page hands out a fresh session, view state and search button on each
 * visit; its postback answers only those, looking the number up in stubs/vehicles.csv (a header row
 * of labels, then a vehicle a row: number, registering authority, the rest).
 * Run alone, after a build: java -cp target/classes site.RegistrationSite PORT
 */
package site;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class RegistrationSite {
    static final String NOT_FOUND = "Registration No. does not exist!!! Please check the number.";

    final List<String> vehicles;
    final Map<String, String[]> sessions = new ConcurrentHashMap<>(); // id -> {view state, button id}
    final SecureRandom random = new SecureRandom();

    RegistrationSite() throws IOException {
        vehicles = Files.readAllLines(Paths.get("stubs/vehicles.csv"), UTF_8);
    }

    public static HttpServer start(int port) throws IOException {
        RegistrationSite site = new RegistrationSite();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/rcdlstatus/", site::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    void handle(HttpExchange exchange) throws IOException {
        String page = exchange.getRequestMethod().equals("POST") ? postback(exchange) : form();
        byte[] body = page.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    String form() {
        String id = UUID.randomUUID().toString();
        byte[] state = new byte[16]; // not a multiple of 3, so its base64 ends in '='
        random.nextBytes(state);
        String[] session = {Base64.getEncoder().encodeToString(state), "form_rcdl:j_idt" + random.nextInt(1000)};
        sessions.put(id, session);
        return "<html><body><form id=\"form_rcdl\" method=\"post\" action=\"/rcdlstatus/vahan/rcDlHome.xhtml;jsessionid="
                + id + "?pur_cd=102\">\n<input type=\"text\" name=\"form_rcdl:reg_no_prefix\"/>"
                + "<input type=\"text\" name=\"form_rcdl:reg_no_number\"/>\n<button id=\"" + session[1] + "\" name=\""
                + session[1] + "\" type=\"submit\">Search</button>\n<input type=\"hidden\" name=\"javax.faces.ViewState\""
                + " id=\"javax.faces.ViewState\" value=\"" + session[0] + "\"/>\n</form></body></html>";
    }

    String postback(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
        String cookie = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
        String[] session = sessions.get(cookie.replaceFirst(".*JSESSIONID=([^;]*).*", "$1"));
        if (session == null || !session[0].equals(fields.get("javax.faces.ViewState"))
                || !session[1].equals(fields.get("javax.faces.source")) || !fields.containsKey(session[1])) {
            return "<html><body>Session expired</body></html>";
        }
        String number = fields.get("form_rcdl:reg_no_prefix") + fields.get("form_rcdl:reg_no_number");
        String[] labels = vehicles.get(0).split(",", -1);
        for (String line : vehicles.subList(1, vehicles.size())) {
            String[] values = line.split(",", -1);
            if (values[0].equalsIgnoreCase(number)) {
                StringBuilder rows = new StringBuilder();
                for (int i = 0; i < labels.length; i++) {
                    if (i != 1) rows.append("<tr><td>").append(labels[i]).append("</td><td>").append(values[i]).append("</td></tr>");
                }
                return "<html><body><div>" + labels[1] + " " + values[1] + "</div>\n" + " ".repeat(24)
                        + "<table>" + rows + "</table></body></html>";
            }
        }
        return "<html><body><div>" + NOT_FOUND + "</div></body></html>";
    }
}
