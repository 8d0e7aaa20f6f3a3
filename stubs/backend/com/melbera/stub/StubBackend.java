/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on this machine that
 * answers every call of ApiInterface (under /api/ and /node/ alike) from its own state, seeded from
 * stubs/backend/seed.json: members with profiles, photos, super-chat credits and offer time. Likes,
 * skips, views, credits, photos and auto-renewal are kept per member. Membership is billing, so every
 * member is unpaid until a test's own call to makePaid. Refusals come back as HTTP errors whose body
 * is the message. Run standalone on the port that the system property port names, 8080 by default.
 */
package com.melbera.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;

public final class StubBackend {
    private final HttpServer server;
    private final Map<String, JsonObject> members = new LinkedHashMap<>();
    private final Map<String, Set<String>> liked = new HashMap<>();
    private final Map<String, Set<String>> skipped = new HashMap<>();
    private final Map<String, Set<String>> viewed = new HashMap<>();
    private final Map<String, JsonObject> memberships = new HashMap<>();
    private final long startedAt = System.currentTimeMillis();

    /** An answer that refuses the request, sent with its HTTP status. */
    private static final class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public StubBackend(int port) throws IOException {
        try (FileReader seed = new FileReader("stubs/backend/seed.json", StandardCharsets.UTF_8)) {
            for (JsonElement member : JsonParser.parseReader(seed).getAsJsonArray()) {
                members.put(member.getAsJsonObject().get("id").getAsString(), member.getAsJsonObject());
            }
        }
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Billing: makes the member paid, with that package and renewal state. */
    public synchronized void makePaid(String memberId, String packageName, String amount, String expiryDate, boolean renewalOn) {
        JsonObject membership = new JsonObject();
        membership.addProperty("PACKAGENAME", packageName);
        membership.addProperty("PACKAGEAMOUNT", amount);
        membership.addProperty("EXPIREDATE", expiryDate);
        membership.addProperty("RENEWALVAL", renewalOn ? 1 : 0);
        memberships.put(memberId, membership);
    }

    /** Whom the member has liked, skipped or viewed: call is like, skip or viewmatches. */
    public synchronized Set<String> recorded(String call, String memberId) {
        return new HashSet<>(of(call.equals("like") ? liked : call.equals("skip") ? skipped : viewed, memberId));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        byte[] body;
        int status = 200;
        String type = "application/json";
        try {
            if (path.length == 3 && path[1].equals("photo")) {
                body = photo(path[2]);
                type = "image/png";
            } else {
                Map<String, String> form = new HashMap<>();
                String query = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                for (String pair : query.split("&")) {
                    String[] field = pair.split("=", 2);
                    if (field.length == 2) {
                        form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8), URLDecoder.decode(field[1], StandardCharsets.UTF_8));
                    }
                }
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
                JsonObject answer = answer(path.length > 2 ? path[2] : "", path.length > 3 ? path[3] : "",
                        path.length > 4 ? path[4] : "", form, base);
                body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Refusal refusal) {
            status = refusal.status;
            type = "text/plain";
            body = refusal.getMessage().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JsonObject answer(String call, String memberId, String targetId, Map<String, String> form, String base) {
        JsonObject member = member(memberId, "Unknown member");
        switch (call) {
            case "matches": {
                JsonArray matches = new JsonArray();
                for (JsonObject other : members.values()) {
                    String id = other.get("id").getAsString();
                    if (!id.equals(memberId) && !of(liked, memberId).contains(id) && !of(skipped, memberId).contains(id)) {
                        matches.add(profile(other, base));
                    }
                }
                JsonObject answer = ok("");
                answer.add("MATCHES", matches);
                long secondsLeft = member.get("offerSeconds").getAsLong() - (System.currentTimeMillis() - startedAt) / 1000;
                answer.addProperty("OFFERTIME", memberships.containsKey(memberId) ? 0 : Math.max(0, secondsLeft));
                return answer;
            }
            case "profile": {
                JsonArray matches = new JsonArray();
                matches.add(profile(member(targetId, "Profile not found"), base));
                JsonObject answer = ok("");
                answer.add("MATCHES", matches);
                return answer;
            }
            case "viewmatches":
                of(viewed, memberId).add(partner(form));
                return ok("Profile view recorded");
            case "like":
                of(liked, memberId).add(member(targetId, "Profile not found").get("id").getAsString());
                return ok("Interest sent");
            case "skip":
                of(skipped, memberId).add(member(targetId, "Profile not found").get("id").getAsString());
                return ok("Profile skipped");
            case "superchat": {
                String partnerName = member(partner(form), "Profile not found").getAsJsonObject("profile")
                        .getAsJsonObject("basic").get("name").getAsString();
                int credits = member.get("credits").getAsInt();
                JsonObject answer = credits > 0 ? ok("Super chat sent to " + partnerName) : ok("You have no super chats left");
                if (credits > 0) {
                    member.addProperty("credits", --credits);
                } else {
                    answer.addProperty("RESPONSECODE", 2);
                }
                answer.addProperty("REWARDCHAT", credits);
                return answer;
            }
            case "photos": {
                JsonArray photos = new JsonArray();
                for (JsonElement photo : member.getAsJsonArray("photos")) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("PHOTOURL", base + "photo/" + photo.getAsJsonObject().get("name").getAsString() + ".png");
                    entry.add("PHOTOSTATUS", photo.getAsJsonObject().get("status"));
                    photos.add(entry);
                }
                JsonObject answer = ok("");
                answer.add("PHOTOS", photos);
                return answer;
            }
            case "deletephoto": {
                String url = form.getOrDefault("PHOTO", "");
                JsonArray photos = member.getAsJsonArray("photos");
                for (int i = 0; i < photos.size(); i++) {
                    if (url.equals(base + "photo/" + photos.get(i).getAsJsonObject().get("name").getAsString() + ".png")) {
                        photos.remove(i);
                        return ok("Photo deleted");
                    }
                }
                throw new Refusal(404, "Photo not found");
            }
            case "autorenewal":
                return membership(memberId, "");
            case "setautorenewal": {
                JsonObject membership = memberships.get(memberId);
                if (membership == null) {
                    throw new Refusal(400, "No membership to renew");
                }
                boolean on = "1".equals(form.get("RENEWAL"));
                membership.addProperty("RENEWALVAL", on ? 1 : 0);
                return membership(memberId, on ? "Auto-renewal is on" : "Auto-renewal is off");
            }
            default:
                throw new Refusal(404, "Unknown call " + call);
        }
    }

    private JsonObject member(String id, String refusal) {
        JsonObject member = members.get(id);
        if (member == null) {
            throw new Refusal(404, refusal);
        }
        return member;
    }

    private String partner(Map<String, String> form) {
        return member(form.getOrDefault("PARTNERID", ""), "Profile not found").get("id").getAsString();
    }

    private static Set<String> of(Map<String, Set<String>> records, String memberId) {
        return records.computeIfAbsent(memberId, id -> new HashSet<>());
    }

    private static JsonObject ok(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("RESPONSECODE", 1);
        answer.addProperty("ERRCODE", 0);
        answer.addProperty("MSG", message);
        return answer;
    }

    /** The profile as others see it, with the member's approved photos. */
    private static JsonObject profile(JsonObject member, String base) {
        JsonObject profile = member.getAsJsonObject("profile").deepCopy();
        JsonArray urls = new JsonArray();
        for (JsonElement photo : member.getAsJsonArray("photos")) {
            if (photo.getAsJsonObject().get("status").getAsInt() == 1) {
                urls.add(base + "photo/" + photo.getAsJsonObject().get("name").getAsString() + ".png");
            }
        }
        JsonObject photo = new JsonObject();
        photo.addProperty("photocount", urls.size());
        photo.add("photourl", urls);
        profile.add("photo", photo);
        return profile;
    }

    private JsonObject membership(String memberId, String message) {
        JsonObject answer = ok(message);
        JsonObject membership = memberships.get(memberId);
        answer.addProperty("RENEWALFLAG", membership == null ? 0 : 1);
        if (membership != null) {
            membership.entrySet().forEach(field -> answer.add(field.getKey(), field.getValue()));
        }
        return answer;
    }

    /** A photo: one solid colour square, its colour taken from the name. */
    private static byte[] photo(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(name.hashCode() | 0x404040));
        graphics.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        StubBackend backend = new StubBackend(Integer.getInteger("port", 8080));
        System.out.println("Stub backend listening on port " + backend.port());
    }
}
