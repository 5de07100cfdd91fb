/*
 * Stand-in for the app's servers (not the app's code): one local port, the one that pom.xml's
 * network.args names as every proxy of the JVM. It takes HTTP proxy requests, HTTPS tunnels
 * (CONNECT, answered with the certificate that build/resources.sh makes) and SOCKS connections
 * (Apache HttpClient's plain sockets), and hands each to one HTTP server that dispatches on the
 * path as the code writes it (api4/..., Gold/..., gold/..., CarRec/..., solr/..., plugins/...;
 * case aside). Each part of the app adds its own paths in its own file here; every answer is
 * computed from the request and the in-memory Store. Uploaded files are kept and served back.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class Stubs {

    /** One path's answer: a JSONObject, JSONArray or String is sent as JSON text, a byte[] as is. */
    public interface Route {
        Object answer(Request request) throws Exception;
    }

    /** A request as the app sent it: its path without the leading slash, and its parameters. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        /** Query, form and multipart text fields. */
        public final Map<String, String> params = new LinkedHashMap<>();
        /** Multipart files by field name, and their file names. */
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new LinkedHashMap<>();

        Request(String method, String host, String path) {
            this.method = method;
            this.host = host;
            this.path = path;
        }

        /** The parameter, or "" when the app sent none. */
        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int getInt(String name, int otherwise) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        /** The user whose login token came with the request, or null. */
        public JSONObject user() {
            String token = get("logintoken");
            return token.isEmpty() ? null : Store.find("users", "logintoken", token);
        }

        /** Keeps an uploaded file and gives the URL it is served at. */
        public String keep(String field) {
            String name = Store.nextId() + "-" + fileNames.getOrDefault(field, field).replaceAll("[^A-Za-z0-9._-]", "");
            Store.files.put(name, files.get(field));
            return "http://" + host + "/Upload/" + name;
        }
    }

    private static final Map<String, Route> routes = new ConcurrentHashMap<>();
    private static final AtomicInteger busy = new AtomicInteger();
    private static volatile boolean started;
    private static int plainPort;
    private static int tlsPort;

    /** The parts' files; each registers its paths in its install(). */
    private static final String[] PARTS = {"Account", "Feed", "Mall", "CarLife", "Chat", "My", "OrdersPay",
            "Purse", "ShopManager"};

    private Stubs() {
    }

    /** Registers a path; one that ends in "/" answers every path under it. */
    public static void on(String path, Route route) {
        routes.put(path.toLowerCase(), route);
    }

    /** Starts the stand-ins once per JVM on the proxy port, with an empty store plus the seed. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        Xmpp.start();
        Store.reset();
        for (String part : PARTS) {
            Class.forName("server." + part).getDeclaredMethod("install").invoke(null);
        }
        InetSocketAddress local = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
        HttpServer plain = HttpServer.create(local, 50);
        HttpsServer tls = HttpsServer.create(local, 50);
        tls.setHttpsConfigurator(new HttpsConfigurator(javax.net.ssl.SSLContext.getDefault()));
        for (HttpServer server : new HttpServer[] {plain, tls}) {
            server.createContext("/", Stubs::handle);
            server.setExecutor(Executors.newCachedThreadPool(daemon()));
            server.start();
        }
        plainPort = plain.getAddress().getPort();
        tlsPort = tls.getAddress().getPort();
        ServerSocket front = new ServerSocket(Integer.getInteger("http.proxyPort"), 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket client = front.accept();
                    daemon().newThread(() -> route(client)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stubs-proxy");
        accept.setDaemon(true);
        accept.start();
        started = true;
    }

    /** Empties the store (then the seed) for a new test. */
    public static void reset() {
        Store.reset();
    }

    /** True while a request is being answered. */
    public static boolean busy() {
        return busy.get() > 0;
    }

    private static java.util.concurrent.ThreadFactory daemon() {
        return runnable -> {
            Thread thread = new Thread(runnable, "stubs");
            thread.setDaemon(true);
            return thread;
        };
    }

    /** Sniffs the client's protocol and pipes it to the plain or the TLS HTTP server. */
    private static void route(Socket client) {
        try {
            InputStream in = new BufferedInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            in.mark(8192);
            int first = in.read();
            int port = 80;
            if (first == 5) {
                // SOCKS 5: no authentication, then CONNECT to an IPv4, name or IPv6 address.
                DataInputStream data = new DataInputStream(in);
                data.skipBytes(data.readUnsignedByte());
                out.write(new byte[] {5, 0});
                data.skipBytes(3);
                int type = data.readUnsignedByte();
                data.skipBytes(type == 1 ? 4 : type == 4 ? 16 : data.readUnsignedByte());
                port = data.readUnsignedShort();
                out.write(new byte[] {5, 0, 0, 1, 0, 0, 0, 0, 0, 0});
            } else if (first == 4) {
                // SOCKS 4(a): port, address, user id, and for 4a a host name.
                DataInputStream data = new DataInputStream(in);
                data.readUnsignedByte();
                port = data.readUnsignedShort();
                byte[] address = new byte[4];
                data.readFully(address);
                while (data.readUnsignedByte() != 0) {
                }
                if (address[0] == 0 && address[3] != 0) {
                    while (data.readUnsignedByte() != 0) {
                    }
                }
                out.write(new byte[] {0, 90, 0, 0, 0, 0, 0, 0});
            } else {
                in.reset();
                StringBuilder line = new StringBuilder();
                for (int c = in.read(); c != '\n' && c != -1; c = in.read()) {
                    line.append((char) c);
                }
                if (line.toString().startsWith("CONNECT ")) {
                    port = 443;
                    int previous = 0;
                    for (int c = in.read(); c != -1; c = in.read()) {
                        if (c == '\n' && previous == '\n') {
                            break;
                        }
                        previous = c == '\r' ? previous : c;
                    }
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                } else {
                    in.reset();
                }
            }
            out.flush();
            Socket server = new Socket(InetAddress.getLoopbackAddress(), port == 443 ? tlsPort : plainPort);
            Thread back = daemon().newThread(() -> copy(safe(server), safeOut(client), server, client));
            back.start();
            copy(in, server.getOutputStream(), client, server);
        } catch (IOException e) {
            close(client);
        }
    }

    private static InputStream safe(Socket socket) {
        try {
            return socket.getInputStream();
        } catch (IOException e) {
            return InputStream.nullInputStream();
        }
    }

    private static OutputStream safeOut(Socket socket) {
        try {
            return socket.getOutputStream();
        } catch (IOException e) {
            return OutputStream.nullOutputStream();
        }
    }

    private static void copy(InputStream in, OutputStream out, Socket a, Socket b) {
        try {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // The other side closed.
        }
        close(a);
        close(b);
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            // Already closed.
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        busy.incrementAndGet();
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null ? uri.getAuthority() : exchange.getRequestHeaders().getFirst("Host");
            String path = uri.getPath().replaceFirst("^/+", "");
            Request request = new Request(exchange.getRequestMethod(), host, path);
            readParams(uri.getRawQuery(), request);
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                readMultipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"), request);
            } else if (body.length > 0) {
                readParams(new String(body, StandardCharsets.UTF_8), request);
            }
            Object answer;
            int code = 200;
            try {
                answer = dispatch(request);
            } catch (Exception e) {
                e.printStackTrace();
                answer = null;
            }
            if (answer == null) {
                code = 404;
                answer = new JSONObject().put("status", "404").put("info", "not found: " + path).toString();
            }
            byte[] bytes = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
            exchange.sendResponseHeaders(code, bytes.length);
            exchange.getResponseBody().write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
            busy.decrementAndGet();
        }
    }

    private static Object dispatch(Request request) throws Exception {
        String path = request.path.toLowerCase();
        if (path.contains("upload/")) {
            return Store.files.get(request.path.substring(path.lastIndexOf("upload/") + "upload/".length()));
        }
        Route route = routes.get(path);
        for (String prefix = path; route == null && prefix.contains("/"); ) {
            prefix = prefix.substring(0, prefix.lastIndexOf('/'));
            route = routes.get(prefix + "/");
        }
        if (route == null) {
            System.err.println("stubs: no stand-in for " + request.method + " " + request.path);
            return null;
        }
        return route.answer(request);
    }

    private static void readParams(String encoded, Request request) {
        if (encoded == null) {
            return;
        }
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            try {
                request.params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (IllegalArgumentException | IOException e) {
                request.params.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
    }

    private static void readMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String name = head.replaceFirst("(?s).*name=\"([^\"]*)\".*", "$1");
            byte[] value = part.substring(split + 4, Math.max(split + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                request.files.put(name, value);
                request.fileNames.put(name, head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1"));
            } else {
                request.params.put(name, new String(value, StandardCharsets.UTF_8));
            }
        }
    }

    /** The app's usual answer: {"status":"1","info":info,"data":data}. */
    public static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("status", "1").put("info", "ok").put("data", data == null ? "" : data);
    }

    /** The app's usual refusal: {"status":"0","info":info}. */
    public static JSONObject fail(String info) throws Exception {
        return new JSONObject().put("status", "0").put("info", info);
    }

    /** The time now as the app's servers write it. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** An amount with two decimals. */
    public static String money(double value) {
        return String.format("%.2f", value);
    }

    /** A JSONObject of the given keys and values. */
    public static JSONObject json(Object... keysAndValues) throws Exception {
        JSONObject object = new JSONObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    /** The rows as a JSONArray. */
    public static JSONArray array(Iterable<JSONObject> rows) {
        JSONArray array = new JSONArray();
        for (JSONObject row : rows) {
            array.put(row);
        }
        return array;
    }
}
