// Replacement for the maker's server, on the JDK's HttpServer, for the pages that the app calls:
// miz_login.jsp (Action loginV, payfini, getstatus) and test/unreg/accunregii.jsp (account removal).
// Each request's body must carry its signature made with Constants.pay_key, else it is refused (403).
// It keeps the members it is told of (paid devices), the accounts that logged in on each device,
// and forgets an account that it is told to remove. Start: java -cp target/classes server.MakerServer [port]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.javascript.pay.Constants;
import org.guixian.comms.HttpUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MakerServer {
    // key:'value' pairs of the app's bodies, or key=value pairs of a query
    private static final Pattern PARAM = Pattern.compile("(\\w+)(?::'((?:\\\\.|[^'\\\\])*)'|=([^&]*))");
    private final Set<String> members = new HashSet<>();
    private final Map<String, String> accounts = new HashMap<>();
    private final HttpServer http;

    public MakerServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/miz_login.jsp", this::handle);
        http.createContext("/test/unreg/accunregii.jsp", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String sign = exchange.getRequestHeaders().getFirst(HttpUtils.SIGN_HEADER);
        boolean signed = HttpUtils.sign(body, Constants.pay_key).equals(sign);
        Map<String, String> params = new HashMap<>();
        Matcher m = PARAM.matcher(Objects.toString(exchange.getRequestURI().getRawQuery(), "") + "&" + body);
        while (m.find()) params.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
        byte[] reply = (signed ? answer(exchange.getRequestURI().getPath(), params) : "bad sign")
                .getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(signed ? 200 : 403, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private synchronized String answer(String path, Map<String, String> p) {
        String device = p.get("pkg") + "/" + p.get("deviceid");
        String openId = p.get("openId");
        if (path.endsWith("accunregii.jsp")) {
            String known = accounts.remove(openId);
            members.remove(known);
            return known == null ? "0" : "1";
        }
        switch (Objects.toString(p.get("Action"), "")) {
            case "payfini":
                members.add(device);
                return "1";
            case "loginV":
                accounts.put(openId, device);
                return members.contains(device) ? "1" : "0";
            case "getstatus":
                return members.contains(device) || members.contains(accounts.get(openId)) ? "1" : "0";
            default:
                return "0";
        }
    }

    public static void main(String[] args) throws IOException {
        MakerServer server = new MakerServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("MakerServer listening on localhost:" + server.port());
    }
}
