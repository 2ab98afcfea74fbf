// Stands in for the app's content server (sticker, filter and scene store, quiz, tags, action
// counters, pack files and zips): answers what the app's client sends, from what stubs/server/data
// holds. A plain socket server: the JDK's HttpServer refuses the header name ParamsInterceptor sends.
package server;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ContentServer {
    /**
     * The first path segment of each CityService and TagService call as it arrives (after
     * ParamsInterceptor's rewrite, observed from the client), and what it asks for.
     */
    private static final Map<String, String> ROUTES = new HashMap<>();

    static {
        ROUTES.put("lwYXN0ZXIvaG9tZT9jb2xvcj0x", "sticker-home");
        ROUTES.put("lwYXN0ZXIvaG9tZT9jb2xvcj0xJmM9bg==", "sticker-home");
        ROUTES.put("lwYXN0ZXIvbGlzdHM=", "sticker-detail");
        ROUTES.put("lmaWx0ZXIvaG9tZQ==", "filter-home");
        ROUTES.put("lmaWx0ZXIvaG9tZT9jPW4=", "filter-home");
        ROUTES.put("lmaWx0ZXIvZGV0YWls", "filter-detail");
        ROUTES.put("lzY2VuZS9ob21lP21vcmU9MQ==", "scene-home");
        ROUTES.put("lzY2VuZS9ob21lP2M9biZtb3JlPTE=", "scene-home");
        ROUTES.put("lzY2VuZS9pdGVtcw==", "scene-items");
        ROUTES.put("lxdWl6L2xpc3Rz", "quiz-list");
        ROUTES.put("lxdWl6L2RldGFpbHM=", "quiz-detail");
        ROUTES.put("l0YWcvcXVlcnk=", "tag");
        ROUTES.put("ljb3VudGVyL3VwbG9hZA==", "post-action");
    }

    private static final int QUIZ_PAGE = 3;

    private final File data;
    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Integer> counters = new ConcurrentHashMap<>();

    public ContentServer(File data, int port) throws IOException {
        this.data = data;
        socket = new ServerSocket();
        // Test runs on one machine share the port: each waits its turn rather than failing.
        for (int tries = 600; ; tries--) {
            try {
                socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
                break;
            } catch (BindException e) {
                if (tries == 0) {
                    throw e;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException stop) {
                    throw e;
                }
            }
        }
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        final Socket client = socket.accept();
                        pool.execute(new Runnable() {
                            @Override
                            public void run() {
                                handle(client);
                            }
                        });
                    }
                } catch (IOException closed) {
                }
            }
        });
    }

    public void stop() throws IOException {
        socket.close();
        pool.shutdownNow();
    }

    /** How many times postAction came with this type and id. */
    public int counter(int type, long id) {
        Integer count = counters.get("type=" + type + " id=" + id);
        return count == null ? 0 : count;
    }

    /** Starts on the port of the app's server_url setting; the first argument may name the data folder. */
    public static void main(String[] args) throws IOException {
        String setting = new String(Files.readAllBytes(Paths.get("src/main/res/values/server.xml")),
                StandardCharsets.UTF_8);
        Matcher matcher = Pattern.compile("//[^:/\"]+:(\\d+)/").matcher(setting);
        int port = matcher.find() ? Integer.parseInt(matcher.group(1)) : 80;
        new ContentServer(new File(args.length > 0 ? args[0] : "stubs/server/data"), port);
        System.out.println("content server on port " + port);
    }

    private void handle(Socket client) {
        try (Socket connection = client) {
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), StandardCharsets.ISO_8859_1));
            String target = in.readLine().split(" ")[1];
            String host = "127.0.0.1:" + socket.getLocalPort();
            for (String header; (header = in.readLine()) != null && !header.isEmpty(); ) {
                if (header.toLowerCase(Locale.ROOT).startsWith("host:")) {
                    host = header.substring(5).trim();
                }
            }
            URI uri = URI.create(target);
            byte[] body = answer(uri.getRawPath(), query(uri.getRawQuery()), "http://" + host + "/");
            String head = body == null ? "404 Not Found" : "200 OK";
            if (body == null) {
                body = new byte[0];
            }
            OutputStream out = connection.getOutputStream();
            out.write(("HTTP/1.1 " + head + "\r\nContent-Type: " + type(uri.getRawPath())
                    + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private byte[] answer(String path, Map<String, String> params, String base) throws IOException {
        String[] seg = path.substring(1).split("/", 2);
        String route = ROUTES.get(seg[0]);
        if (route != null) {
            String json = api(route, params, base);
            return json == null ? null : json.getBytes(StandardCharsets.UTF_8);
        }
        if (seg.length < 2 || path.contains("..")) {
            return null;
        }
        File file = new File(data, seg[1]);
        if (seg[0].equals("files") && file.isFile()) {
            return Files.readAllBytes(file.toPath());
        }
        File dir = new File(data, seg[1].replaceFirst("\\.zip$", ""));
        if (seg[0].equals("zip") && seg[1].endsWith(".zip") && dir.isDirectory()) {
            return zip(dir);
        }
        return null;
    }

    private String api(String route, Map<String, String> params, String base) throws IOException {
        switch (route) {
            case "sticker-home":
                return home("sticker", base);
            case "filter-home":
                return home("filter", base);
            case "scene-home":
                return home("scene", base);
            case "sticker-detail":
                return "{\"data\":" + pack("sticker", params.get("id"), base) + "}";
            case "filter-detail":
                return "{\"data\":" + pack("filter", params.get("id"), base) + "}";
            case "scene-items":
                return "{\"data\":{\"lists\":" + packs(new File(data, "scene/" + params.get("cate")), base) + "}}";
            case "quiz-list":
                return "{\"data\":" + quizPage(params.get("endId"), base) + "}";
            case "quiz-detail":
                return "{\"data\":" + read(new File(data, "quiz/" + params.get("quizId") + ".json"), base) + "}";
            case "tag":
                Properties tags = new Properties();
                try (BufferedReader r = Files.newBufferedReader(new File(data, "tags.properties").toPath())) {
                    tags.load(r);
                }
                String tag = params.get("caseid") == null ? null : tags.getProperty(params.get("caseid"));
                return "{\"data\":" + (tag == null ? "null" : "{\"tag\":\"" + tag + "\"}") + "}";
            case "post-action":
                String key = "type=" + params.get("type") + " id=" + params.get("id");
                int count = counters.merge(key, 1, Integer::sum);
                System.out.println("postAction " + key + " count=" + count);
                return "{\"data\":" + count + "}";
            default:
                return null;
        }
    }

    /** Each folder under data/<type> is a category; each <id>.json in it is a pack; data/<type>-top holds the top bar. */
    private String home(String type, String base) throws IOException {
        StringBuilder lists = new StringBuilder();
        for (File cat : sorted(new File(data, type).listFiles())) {
            if (cat.isDirectory()) {
                lists.append(lists.length() > 0 ? "," : "").append("{\"cateName\":\"").append(cat.getName())
                        .append("\",\"cateKey\":\"").append(cat.getName())
                        .append("\",\"pkgList\":").append(packs(cat, base)).append('}');
            }
        }
        return "{\"data\":{\"topBar\":" + packs(new File(data, type + "-top"), base) + ",\"lists\":[" + lists + "]}}";
    }

    private String packs(File cat, String base) throws IOException {
        List<String> items = new ArrayList<>();
        for (File file : sorted(cat.listFiles())) {
            if (file.getName().endsWith(".json")) {
                items.add(read(file, base));
            }
        }
        return "[" + String.join(",", items) + "]";
    }

    private String pack(String type, String id, String base) throws IOException {
        for (File cat : sorted(new File(data, type).listFiles())) {
            String json = read(new File(cat, id + ".json"), base);
            if (json != null) {
                return json;
            }
        }
        return null;
    }

    /** Newest first, QUIZ_PAGE at a time, ids up to endId (all ids when endId is missing or 0). */
    private String quizPage(String endId, String base) throws IOException {
        long end = endId == null ? 0 : Long.parseLong(endId);
        List<Long> ids = new ArrayList<>();
        for (File file : sorted(new File(data, "quiz").listFiles())) {
            String name = file.getName();
            if (name.endsWith(".json")) {
                long id = Long.parseLong(name.substring(0, name.length() - 5));
                if (end <= 0 || id <= end) {
                    ids.add(id);
                }
            }
        }
        Collections.sort(ids, Collections.<Long>reverseOrder());
        List<String> items = new ArrayList<>();
        for (Long id : ids.subList(0, Math.min(QUIZ_PAGE, ids.size()))) {
            items.add(read(new File(data, "quiz/" + id + ".json"), base));
        }
        return "[" + String.join(",", items) + "]";
    }

    private static String read(File file, String base) throws IOException {
        if (!file.isFile()) {
            return null;
        }
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{base}", base);
    }

    private static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File file : sorted(dir.listFiles())) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static File[] sorted(File[] files) {
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return params;
    }

    private static String type(String path) {
        if (path.endsWith(".zip")) {
            return "application/zip";
        }
        if (path.endsWith(".png") || path.endsWith(".webp")) {
            return "image/png";
        }
        return path.endsWith(".txt") ? "text/plain" : "application/json";
    }
}
