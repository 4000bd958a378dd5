package com.standin.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

/**
 * Stand-in for the login and payment SDK's account server and for the game's report and delivery
 * server: one HTTP server on 127.0.0.1 that keeps accounts, tokens, bindings, roles, orders and
 * deliveries in memory and answers each request from them. The last part of a request's path
 * names it: login, board, querybind, bind, role, level, order, verify, report, delivery.
 */
public class StandInServer implements HttpHandler {
    private final HttpServer server;
    private final Gson gson = new Gson();
    private final List<Map<String, String>> users = new ArrayList<>();
    private final Map<String, String> socialUids = new HashMap<>();
    private final Map<String, Map<String, Object>> orders = new HashMap<>();
    public final List<Map<String, String>> roles = new ArrayList<>();
    public final List<String> reports = new ArrayList<>();

    public StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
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
        Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        Map<String, String> p = new HashMap<>();
        for (String pair : (scanner.hasNext() ? scanner.next() : "").split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                p.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath();
        byte[] answer = gson.toJson(answer(path.substring(path.lastIndexOf('/') + 1), p)).getBytes("UTF-8");
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    private Object answer(String request, Map<String, String> p) {
        if (request.equals("report")) {
            reports.add(p.get("package"));
            return Collections.singletonMap("code", 0);
        } else if (request.equals("delivery")) {
            Map<String, Object> order = orders.get(p.get("orderid"));
            boolean due = order != null && order.containsKey("paid") && order.get("uid").equals(p.get("uid")) && order.get("cp_orderid").equals(p.get("oid"));
            if (due && order.put("delivered", true) == null) {
                return Collections.singletonMap("code", "0");
            }
            return Collections.singletonMap("code", due ? "1" : "2");
        } else if (request.equals("login")) {
            return login(p);
        }
        Map<String, String> user = user(p.get("uid"));
        if (user == null || !user.get("token").equals(p.get("token"))) {
            return result(401, "invalid token", null);
        }
        switch (request) {
            case "board":
                return result(200, "ok", Collections.singletonMap("has_board", false));
            case "querybind":
                Map<String, Boolean> bind = new HashMap<>();
                bind.put("google", user.containsKey("bound2"));
                bind.put("facebook", user.containsKey("bound3"));
                bind.put("naver", user.containsKey("bound4"));
                return result(200, "ok", bind);
            case "bind":
                socialUids.put(p.get("usertype") + ":" + p.get("loginresult"), p.get("uid"));
                user.put("bound" + p.get("usertype"), p.get("loginresult"));
                return result(200, "ok", null);
            case "role":
            case "level":
                roles.add(p);
                return result(200, "ok", null);
            case "order":
                Map<String, Object> newOrder = gson.fromJson(p.get("order"), Map.class);
                newOrder.put("uid", p.get("uid"));
                newOrder.put("orderid", orders.size() + 1 + "");
                orders.put(orders.size() + 1 + "", newOrder);
                return result(200, "ok", newOrder);
            case "verify":
                Map<String, Object> order = orders.get(p.get("orderid"));
                if (order == null || !order.get("uid").equals(p.get("uid")) || p.get("purchase_token") == null) {
                    return result(404, "no such order", null);
                }
                order.put("paid", true);
                order.put("partner_orderid", order.get("cp_orderid"));
                return result(200, "ok", order);
        }
        return result(404, "unknown request", null);
    }

    /** A guest gets a new account; a username must match its password; a social login result keeps its account. */
    private Map<String, Object> login(Map<String, String> p) {
        Map<String, String> user = null;
        if (!"1".equals(p.get("usertype"))) {
            String key = p.get("usertype") + ":" + p.get("loginresult");
            user = user(socialUids.get(key));
            if (user == null) {
                user = newUser("");
                socialUids.put(key, user.get("uid"));
            }
        } else if (p.get("username") == null && "1".equals(p.get("visitor"))) {
            user = newUser(UUID.randomUUID().toString().substring(0, 8));
        } else {
            for (Map<String, String> u : users) {
                if (u.get("username").equals(p.get("username")) && u.get("userpass").equals(p.get("userpass"))) {
                    user = u;
                }
            }
            if (user == null) {
                return result(400001, "wrong username or password", null);
            }
        }
        user.put("token", UUID.randomUUID().toString());
        return result(200, "ok", user);
    }

    private Map<String, String> newUser(String userpass) {
        Map<String, String> user = new HashMap<>();
        user.put("uid", users.size() + 1 + "");
        user.put("username", "user" + user.get("uid"));
        user.put("userpass", userpass);
        users.add(user);
        return user;
    }

    private Map<String, String> user(String uid) {
        try {
            return users.get(Integer.parseInt(uid) - 1);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, Object> result(int code, String msg, Object data) {
        Map<String, Object> result = new HashMap<>();
        result.put("code", code);
        result.put("msg", msg);
        result.put("data", data);
        return result;
    }
}
