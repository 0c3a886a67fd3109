// Stand-in for the HappyMom open-API server (happymom/openapi/...): lists, details, uploads, votes, attendance, files and pages, seeded from data/*.json.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class HappyMomServer {

    static final int PAGE = 10;
    static final String API = "/happymom/openapi/", FILE = "/happymom/file/", VOTE_PAGE = "/happymom/board/votePage.do";
    static final Path DATA = Paths.get(System.getProperty("jdk.launcher.sourcefile", "stubs/server/HappyMomServer.java")).toAbsolutePath().getParent().resolve("data");
    static final Map<String, String> SEARCH = Map.of("SUBJECT", "title", "CONTENT", "content", "PLACE", "place", "NAME", "name");

    static final Map<String, JsonArray> boards = new HashMap<>();
    static JsonObject contents;
    static final Map<String, byte[]> uploads = new HashMap<>();   // file name -> posted bytes
    static final Set<String> votes = new HashSet<>();             // "idx|device"
    static final JsonArray attendance = new JsonArray();
    static byte[] png, jpg;

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        for (String b : new String[]{"notice", "qna", "donate", "vote", "reservation", "center", "edu"})
            boards.put(b, read(b).getAsJsonArray());
        contents = read("contents").getAsJsonObject();
        png = image("png");
        jpg = image("jpeg");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", HappyMomServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("HappyMomServer listening on " + port);
    }

    static JsonElement read(String name) throws IOException {
        return JsonParser.parseString(Files.readString(DATA.resolve(name + ".json")));
    }

    static byte[] image(String format) throws IOException {
        BufferedImage im = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(new Color(0xF4A6B8));
        g.fillRect(0, 0, 16, 16);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, format, out);
        return out.toByteArray();
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) q.putAll(params(new String(body, UTF_8)));
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/"), base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            synchronized (HappyMomServer.class) {
                JsonObject r = path.startsWith(API) ? api(path.substring(API.length()), q, type, body) : null;
                if (r != null) {
                    // Data names this server's files and pages as "/happymom/...": they go out as absolute URLs.
                    send(ex, 200, "application/json; charset=UTF-8", r.toString().replace("\"/happymom/", "\"" + base + "happymom/").getBytes(UTF_8));
                } else if (path.startsWith(FILE)) {
                    file(ex, path.substring(FILE.length()));
                } else if (path.equals(VOTE_PAGE)) {
                    votePage(ex, q);
                } else if (path.startsWith("/happymom/")) {   // any other page (login, my page, programs, contents...)
                    html(ex, "행복맘터", "<p>" + path + "</p>");
                } else send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
    }

    static JsonObject api(String p, Map<String, String> q, String type, byte[] body) {
        String device = q.getOrDefault("dkey", q.get("empUuid"));
        switch (p) {
            case "contents.do": return contents;
            case "notice/boardList.do": return page("notice", q, "idx,title,create_short,hits");
            case "notice/boardDetail.do": return detail("notice", q);
            case "qna/boardList.do": return page("qna", q, "idx,title,writer,create_dt,create_short,hits,use_at");
            case "qna/boardDetail.do": return detail("qna", q);
            case "donate/boardList.do": return page("donate", q, "idx,title,writer,create_dt,create_short,hits,use_at,thumbnail,content");
            case "donate/boardDetail.do": return detail("donate", q);
            case "donate/boardInsert.do": return donate(type, body);
            case "reservation/reservationList.do": {
                JsonObject r = page("reservation", q, null);
                r.addProperty("url", "/happymom/reservation/reservation.do");
                return r;
            }
            case "board/voteList.do": {
                JsonObject r = page("vote", q, "idx,title,writer,memo,create_dt,create_short,hits,use_at,sdate,edate");
                for (JsonElement e : r.getAsJsonArray("data"))
                    e.getAsJsonObject().addProperty("voted", votes.contains(e.getAsJsonObject().get("idx").getAsInt() + "|" + device));
                return r;
            }
            case "board/voteDetail.do": {
                JsonObject d = new JsonObject();
                d.addProperty("idx", Integer.parseInt(q.get("idx")));
                d.addProperty("url", VOTE_PAGE + "?idx=" + q.get("idx") + "&dkey=" + URLEncoder.encode(device, UTF_8));
                d.addProperty("dkey", device);
                d.addProperty("voted", votes.contains(q.get("idx") + "|" + device));
                return result(true, d);
            }
            case "content/centerAll.do": {
                JsonArray data = new JsonArray();
                for (JsonElement e : boards.get("center")) data.add(view(e.getAsJsonObject(), null));
                return result(true, data);
            }
            case "content/centerEduList.do": return page("edu", q, null);
            case "attendance/insertAttendance.do": {
                JsonObject a = new JsonObject();
                for (String k : new String[]{"pIdx", "pPlace", "sessionId"}) a.addProperty(k, q.get(k));
                attendance.add(a);
                return result(true, null);
            }
            case "attendance/list.do": return result(true, attendance);
            default: return null;
        }
    }

    static JsonObject result(boolean ok, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("result", ok);
        if (data != null) r.add("data", data);
        return r;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** One page (PAGE rows, newest first) of a board, filtered by cate and searchCondition/searchKeyword. */
    static JsonObject page(String board, Map<String, String> q, String keys) {
        String field = SEARCH.get(q.getOrDefault("searchCondition", "")), keyword = q.getOrDefault("searchKeyword", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : boards.get(board)) {
            JsonObject o = e.getAsJsonObject();
            if (q.containsKey("cate") && !q.get("cate").equals(str(o, "cate"))) continue;
            if (field != null && !(str(o, field) + ("content".equals(field) ? str(o, "memo") : "")).contains(keyword)) continue;
            rows.add(o);
        }
        rows.sort((a, b) -> b.get("idx").getAsInt() - a.get("idx").getAsInt());
        int pageIndex = Math.max(1, Integer.parseInt(q.getOrDefault("pageIndex", "1")));
        JsonArray data = new JsonArray();
        for (int i = (pageIndex - 1) * PAGE; i < Math.min(pageIndex * PAGE, rows.size()); i++) data.add(view(rows.get(i), keys));
        JsonObject r = result(true, data);
        r.addProperty("pageIndex", pageIndex);
        r.addProperty("totalPageCount", (rows.size() + PAGE - 1) / PAGE);
        return r;
    }

    static JsonObject detail(String board, Map<String, String> q) {
        for (JsonElement e : boards.get(board)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("idx").getAsString().equals(q.get("idx"))) {
                o.addProperty("hits", o.get("hits").getAsInt() + 1);
                return result(true, view(o, "idx,title,writer,content,create_dt,create_short,hits,imgfile,file"));
            }
        }
        return result(false, null);
    }

    /** A copy of a stored row as the app reads it: file entries completed; with keys, derived fields added and cut to them. */
    static JsonObject view(JsonObject o, String keys) {
        JsonObject c = o.deepCopy();
        List<String> keep = keys == null ? null : Arrays.asList(keys.split(","));
        if (keep != null && keep.contains("create_short")) c.addProperty("create_short", str(c, "create_dt").substring(0, 10));
        for (String k : new String[]{"imgfile", "file"}) {
            if (!c.has(k)) continue;
            int i = 0;
            for (JsonElement e : c.getAsJsonArray(k)) {
                if (!e.isJsonObject()) continue;
                JsonObject f = e.getAsJsonObject();
                String name = str(f, "oriname");
                f.addProperty("idx", ++i);
                f.addProperty("filetype", name.substring(name.lastIndexOf('.') + 1));
                f.addProperty("filetypename", k.equals("imgfile") ? "이미지" : "첨부파일");
                f.addProperty("f_title", name);
            }
        }
        if (keep != null && keep.contains("thumbnail") && c.has("imgfile"))
            c.addProperty("thumbnail", str(c.getAsJsonArray("imgfile").get(0).getAsJsonObject(), "pathThrough"));
        if (keep != null) c.keySet().retainAll(keep);
        return c;
    }

    /** multipart/form-data: title, writer, memo, files[0] (JPEG) -> a new donation whose image this server serves. */
    static JsonObject donate(String type, byte[] body) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        b.find();
        Map<String, String> text = new HashMap<>();
        String fileName = null;
        byte[] image = null;
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher m = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?").matcher(h < 0 ? "" : part.substring(0, h));
            if (!m.find()) continue;
            byte[] value = part.substring(h + 4, part.length() - 2).getBytes(ISO_8859_1);
            if (m.group(2) != null) {
                fileName = m.group(2);
                image = value;
            } else text.put(m.group(1), new String(value, UTF_8));
        }
        JsonArray board = boards.get("donate");
        int idx = 0;
        for (JsonElement e : board) idx = Math.max(idx, e.getAsJsonObject().get("idx").getAsInt());
        JsonObject d = new JsonObject();
        d.addProperty("idx", ++idx);
        d.addProperty("title", text.get("title"));
        d.addProperty("writer", text.get("writer"));
        d.addProperty("content", text.get("memo"));
        d.addProperty("create_dt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        d.addProperty("hits", 0);
        d.addProperty("use_at", "Y");
        if (image != null) {
            uploads.put("upload" + idx + ".jpg", image);
            JsonObject f = new JsonObject();
            f.addProperty("oriname", fileName);
            f.addProperty("pathThrough", FILE + "upload" + idx + ".jpg");
            JsonArray files = new JsonArray();
            files.add(f);
            d.add("imgfile", files);
        }
        board.add(d);
        return result(true, null);
    }

    static void file(HttpExchange ex, String name) throws IOException {
        if (uploads.containsKey(name)) send(ex, 200, "image/jpeg", uploads.get(name));
        else if (name.endsWith(".png")) send(ex, 200, "image/png", png);
        else if (name.endsWith(".jpg")) send(ex, 200, "image/jpeg", jpg);
        else send(ex, 200, "text/plain; charset=UTF-8", ("행복맘터 첨부파일 " + name + "\n").getBytes(UTF_8));
    }

    /** The survey page voteDetail.do names: a vote param (GET or POST) records this device's vote. */
    static void votePage(HttpExchange ex, Map<String, String> q) throws IOException {
        String key = q.get("idx") + "|" + q.get("dkey");
        if (q.containsKey("vote")) {
            votes.add(key);
            html(ex, "설문 참여 완료", "<p>참여해 주셔서 감사합니다.</p>");
            return;
        }
        String title = "설문조사";
        for (JsonElement e : boards.get("vote"))
            if (e.getAsJsonObject().get("idx").getAsString().equals(q.get("idx"))) title = str(e.getAsJsonObject(), "title");
        html(ex, title, votes.contains(key) ? "<p>이미 참여한 설문입니다.</p>"
                : "<form method=\"post\"><label><input type=\"radio\" name=\"vote\" value=\"1\" checked>만족</label><label><input type=\"radio\" name=\"vote\" value=\"2\">불만족</label><button>제출</button></form>");
    }

    static void html(HttpExchange ex, String title, String body) throws IOException {
        send(ex, 200, "text/html; charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>").getBytes(UTF_8));
    }

    static Map<String, String> params(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            String[] p = kv.split("=", 2);
            m.put(URLDecoder.decode(p[0], UTF_8), p.length > 1 ? URLDecoder.decode(p[1], UTF_8) : "");
        }
        return m;
    }

    static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
