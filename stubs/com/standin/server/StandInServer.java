/*
 * Keeps users and orders in memory; their 1-based list position is their id. It answers every
 * request with HTTP 200 and JSON code, msg and data. Calls other than report, delivery and login
 * need a matching uid and token. Delivery answers 2 when unpaid, 0 the first time, and 1 on
 * repeat.
 */
package com.standin.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.*;

import java.io.IOException;
import java.net.*;
import java.util.*;

/** Stand-in for the SDK's account server and the game's server: in memory on 127.0.0.1. */
public class StandInServer implements HttpHandler {
    private final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    private final Gson gson = new Gson();
    private final List<Map<String, String>> users = new ArrayList<>();
    private final Map<String, Map<String, String>> socialUsers = new HashMap<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();

    public StandInServer() throws IOException {
        server.createContext("/", this);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String pair : new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next().split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        String path = exchange.getRequestURI().getPath();
        byte[] answer = gson.toJson(answer(path.substring(path.lastIndexOf('/') + 1), p)).getBytes("UTF-8");
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    private Object answer(String request, Map<String, String> p) {
        Map<String, String> user = find(users, p.get("uid"));
        Map<String, Object> order = find(orders, p.get("orderid"));
        Object data = null;
        if (request.equals("report")) {
            return Collections.singletonMap("code", 0);
        } else if (request.equals("delivery")) {
            boolean paid = order != null && order.containsKey("paid") && order.get("uid").equals(p.get("uid")) && order.get("cp_orderid").equals(p.get("oid"));
            return Collections.singletonMap("code", !paid ? "2" : order.put("delivered", true) == null ? "0" : "1");
        } else if (request.equals("login")) {
            String social = p.get("usertype") + p.get("loginresult");
            if (!"1".equals(p.get("usertype"))) {
                user = socialUsers.containsKey(social) ? socialUsers.get(social) : newUser("");
                socialUsers.put(social, user);
            } else if (p.get("username") == null) {
                user = newUser(UUID.randomUUID().toString().substring(0, 8));
            }
            for (Map<String, String> u : users) {
                if (u.get("username").equals(p.get("username")) && u.get("userpass").equals(p.get("userpass"))) {
                    user = u;
                }
            }
            if (user == null) {
                return result(400001, "wrong username or password", null);
            }
            user.put("token", UUID.randomUUID().toString());
            data = user;
        } else if (user == null || !user.get("token").equals(p.get("token"))) {
            return result(401, "invalid token", null);
        } else if (request.equals("querybind")) {
            data = user;
        } else if (request.equals("bind")) {
            socialUsers.put(p.get("usertype") + p.get("loginresult"), user);
            user.put(new String[]{"", "", "google", "facebook", "naver"}[Integer.parseInt(p.get("usertype"))], "true");
        } else if (request.equals("order")) {
            data = order = gson.fromJson(p.get("order"), Map.class);
            orders.add(order);
            order.put("uid", p.get("uid"));
            order.put("orderid", orders.size() + "");
        } else if (request.equals("verify") && order != null && order.get("uid").equals(p.get("uid")) && p.get("purchase_token") != null) {
            data = order;
            order.put("paid", true);
        } else if (!request.matches("board|role|level")) {
            return result(404, "not found", null);
        }
        return result(200, "ok", data);
    }

    private Map<String, String> newUser(String userpass) {
        Map<String, String> user = new HashMap<>();
        users.add(user);
        user.put("uid", users.size() + "");
        user.put("username", "user" + users.size());
        user.put("userpass", userpass);
        return user;
    }

    private static <T> T find(List<T> list, String id) {
        int index = id == null ? 0 : Integer.parseInt(id);
        return index > 0 && index <= list.size() ? list.get(index - 1) : null;
    }

    private static Map<String, Object> result(int code, String msg, Object data) {
        Map<String, Object> result = new HashMap<>();
        result.put("code", code);
        result.put("msg", msg);
        result.put("data", data);
        return result;
    }
}
