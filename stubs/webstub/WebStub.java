// Stand-in for the web servers the code names (not reachable here): www.product-a.example, www.registration-host.example, www.linkresolver.example, YouTube (gdata.youtube.com, uploads.gdata.youtube.com, i.ytimg.com), Google ClientLogin and Twitter (api.twitter.com). One local proxy server; licence answers always refuse.
package webstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.parsers.DocumentBuilderFactory;

public class WebStub {
    static final String PASSWORD = "webstub";
    static final String HOSTS = "www.product-a.example,www.registration-host.example,www.linkresolver.example,"
            + "gdata.youtube.com,uploads.gdata.youtube.com,i.ytimg.com,www.google.com,api.twitter.com";
    // thumbnail name -> {position in the video (per cent), width}
    static final Map<String, int[]> THUMBS = Map.of("default", new int[] {50, 120}, "hqdefault", new int[] {50, 480},
            "1", new int[] {25, 120}, "2", new int[] {50, 120}, "3", new int[] {75, 120});

    /** Every request received, as "METHOD scheme://host/path?query". */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    /** Every status posted to Twitter. */
    public final List<String> statuses = Collections.synchronizedList(new ArrayList<String>());
    public final File folder;
    public final File trustStore;
    final String version;
    final Set<String> tokens = ConcurrentHashMap.newKeySet();
    final Map<String, String> pins = new ConcurrentHashMap<String, String>();
    final AtomicInteger counter = new AtomicInteger(1000);
    final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "webstub");
        t.setDaemon(true);
        return t;
    });
    final ServerSocket front;
    final HttpServer http;
    final HttpsServer https;
    final SSLContext ssl;

    /** Serves on 127.0.0.1:port (0: any free port); videos are the files of folder; keystore written to trustStore. */
    public static WebStub start(int port, File folder, String version, File trustStore) throws Exception {
        return new WebStub(port, folder, version, trustStore);
    }

    public static WebStub start(int port, File folder, String version) throws Exception {
        File ks = File.createTempFile("webstub", ".p12");
        ks.deleteOnExit();
        return start(port, folder, version, ks);
    }

    WebStub(int port, File folder, String version, File trustStore) throws Exception {
        this.folder = folder;
        this.version = version;
        this.trustStore = trustStore;
        folder.mkdirs();
        trustStore.delete();
        String keytool = System.getProperty("java.home") + "/bin/keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-keystore", trustStore.getPath(), "-storetype",
                "PKCS12", "-storepass", PASSWORD, "-alias", "webstub", "-keyalg", "EC", "-groupname", "secp256r1",
                "-validity", "3650", "-dname", "CN=webstub", "-ext", "SAN=dns:" + HOSTS.replace(",", ",dns:"))
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0)
            throw new IOException("keytool: " + out);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(trustStore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        InetAddress lo = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(lo, 0), 50);
        https = HttpsServer.create(new InetSocketAddress(lo, 0), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.createContext("/", this::handle);
            s.setExecutor(pool);
            s.start();
        }
        front = new ServerSocket(port, 50, lo);
        pool.execute(this::accept);
    }

    public int port() {
        return front.getLocalPort();
    }

    /** Points this JVM's HTTP(S) connections at the stub and trusts its certificate (for in-process tests). */
    public WebStub useInThisJvm() {
        for (String s : new String[] {"http", "https"}) {
            System.setProperty(s + ".proxyHost", "127.0.0.1");
            System.setProperty(s + ".proxyPort", String.valueOf(port()));
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        return this;
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException e) {
        }
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
    }

    // --- front: a CONNECT goes to the HTTPS server, anything else to the HTTP server ---

    void accept() {
        while (!front.isClosed()) {
            try {
                Socket c = front.accept();
                pool.execute(() -> tunnel(c));
            } catch (IOException e) {
            }
        }
    }

    void tunnel(Socket c) {
        try (Socket client = c) {
            InputStream in = new java.io.BufferedInputStream(client.getInputStream());
            in.mark(16);
            boolean connect = new String(in.readNBytes(8), StandardCharsets.ISO_8859_1).startsWith("CONNECT ");
            in.reset();
            if (connect) {
                for (int b, tail = 0; tail != 0x0d0a0d0a && (b = in.read()) >= 0; )
                    tail = tail << 8 | b;
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
            }
            HttpServer target = connect ? https : http;
            try (Socket server = new Socket(InetAddress.getLoopbackAddress(), target.getAddress().getPort())) {
                pool.execute(() -> pipe(in, server));
                pipe(server.getInputStream(), client);
            }
        } catch (IOException e) {
        }
    }

    static void pipe(InputStream in, Socket to) {
        try {
            in.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
        }
    }

    // --- routes ---

    void handle(HttpExchange x) throws IOException {
        URI u = x.getRequestURI();
        String host = u.getHost() != null ? u.getHost() : x.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = u.getPath();
        String query = u.getRawQuery();
        received.add(x.getRequestMethod() + " " + (x instanceof HttpsExchange ? "https://" : "http://") + host + path
                + (query == null ? "" : "?" + query));
        byte[] body = x.getRequestBody().readAllBytes();
        Map<String, String> q = form(query);
        try {
            route(x, host, path, q, body);
        } catch (Exception e) {
            send(x, 500, "text/plain", e.toString());
        }
    }

    void route(HttpExchange x, String host, String path, Map<String, String> q, byte[] body) throws Exception {
        String auth = x.getRequestHeaders().getFirst("Authorization");
        Matcher m;
        switch (host + path) {
        case "www.product-a.example/currentVersion":
            send(x, 200, "text/plain", version);
            return;
        case "www.product-a.example/about_us.php":
            if ("getnews".equals(q.get("action")) && q.getOrDefault("email", "").contains("@")) {
                send(x, 200, "text/plain", "OK");
                return;
            }
            break;
        case "www.product-a.example/registration.php":
            boolean given = !q.getOrDefault("email", "").isEmpty() && !q.getOrDefault("key", "").isEmpty();
            send(x, 200, "text/plain", given ? "WRONGKEY" : "NOPARAMS");
            return;
        case "www.registration-host.example/check_key.php":
            send(x, 200, "text/plain", "EXPIRED");
            return;
        case "www.linkresolver.example/freeyoutube/getlink.php":
            String id = form(q.getOrDefault("url", "").replaceFirst("^[^?]*\\??", "")).get("v");
            File f = video(id);
            send(x, 200, "text/plain", f == null ? "ERROR:No video found for " + id
                    : ext(f) + "%%%http://www.linkresolver.example/freeyoutube/video/" + enc(f.getName()));
            return;
        // Any non-empty Email and Passwd gets fresh tokens, unlike Google's ClientLogin, which
        // checked them against a real account.
        case "www.google.com/accounts/ClientLogin":
        case "www.google.com/youtube/accounts/ClientLogin":
            Map<String, String> login = form(new String(body, StandardCharsets.UTF_8));
            if (login.getOrDefault("Email", "").isEmpty() || login.getOrDefault("Passwd", "").isEmpty()) {
                send(x, 403, "text/plain", "Error=BadAuthentication\n");
                return;
            }
            send(x, 200, "text/plain", "SID=" + token("S") + "\nLSID=" + token("L") + "\nAuth=" + token("G") + "\n");
            return;
        case "uploads.gdata.youtube.com/feeds/api/users/default/uploads":
            // Any token this server has issued passes, Twitter tokens and secrets included, as all
            // share one set; YouTube took only a valid ClientLogin Auth.
            if (auth == null || !tokens.contains(auth.replaceFirst("^GoogleLogin auth=", ""))) {
                send(x, 401, "text/plain", "Authentication required");
                return;
            }
            File up = upload(x.getRequestHeaders().getFirst("Content-Type"), body);
            // The reply is the finished entry of the stored file, whereas YouTube's reply marked a
            // new upload as still processing.
            send(x, 201, "application/atom+xml; charset=UTF-8", entry(up));
            return;
        // No OAuth signature or consumer key is checked, unlike Twitter. The PIN comes from the
        // token's hash, e.g. a hash of -12345 gives 12345 % 9000000 + 1000000 = 1012345.
        case "api.twitter.com/oauth/request_token":
            String rt = token("R");
            pins.put(rt, String.valueOf(Math.abs(rt.hashCode()) % 9000000 + 1000000));
            send(x, 200, "text/plain", "oauth_token=" + rt + "&oauth_token_secret=" + token("s") + "&oauth_callback_confirmed=true");
            return;
        case "api.twitter.com/oauth/authorize":
            // The PIN is shown at once to anyone holding the request token, with no sign-in or
            // approval as on Twitter; an unknown token gives 404 showing null.
            String pin = pins.get(q.getOrDefault("oauth_token", ""));
            send(x, pin == null ? 404 : 200, "text/html", "<html><body>PIN: <code>" + pin + "</code></body></html>");
            return;
        case "api.twitter.com/oauth/access_token":
            String rt0 = oauth(auth, "oauth_token"), want = rt0 == null ? null : pins.get(rt0);
            String verifier = form(new String(body, StandardCharsets.UTF_8)).getOrDefault("oauth_verifier",
                    oauth(auth, "oauth_verifier"));
            // A wrong verifier gives 401, but one absent from both body and header passes, where
            // Twitter's PIN flow needed it; signatures are not checked. Removing the pin makes a
            // second exchange of the same request token fail.
            if (want == null || verifier != null && !want.equals(verifier)) {
                send(x, 401, "text/plain", "Invalid request token");
                return;
            }
            pins.remove(rt0);
            // The user id becomes the prefix of the access token, e.g. 1001-..., which the status
            // routes split off to name user1001.
            int uid = counter.incrementAndGet();
            send(x, 200, "text/plain", "oauth_token=" + token(uid + "-") + "&oauth_token_secret=" + token("s")
                    + "&user_id=" + uid + "&screen_name=user" + uid);
            return;
        // Any text is stored and echoed, empty, repeated or long, unlike Twitter, which refused
        // duplicate and over-length statuses; status ids come from the same counter as user ids.
        case "api.twitter.com/1/statuses/update.json":
        case "api.twitter.com/1/account/verify_credentials.json":
            String at = oauth(auth, "oauth_token");
            if (at == null || !tokens.contains(at)) {
                send(x, 401, "application/json", "{\"error\":\"Could not authenticate you.\"}");
                return;
            }
            String user = user(at.substring(0, at.indexOf('-')));
            if (path.endsWith("verify_credentials.json")) {
                send(x, 200, "application/json", user);
                return;
            }
            String text = form(new String(body, StandardCharsets.UTF_8)).getOrDefault("status", "");
            statuses.add(text);
            send(x, 200, "application/json", "{\"id\":" + counter.incrementAndGet() + ",\"text\":" + json(text)
                    + ",\"created_at\":\"" + date() + "\",\"source\":\"web\",\"truncated\":false,\"favorited\":false,"
                    + "\"user\":" + user + "}");
            return;
        default:
        }
        if (host.equals("gdata.youtube.com") && (m = Pattern.compile("/feeds/api/videos/([^/]+)").matcher(path)).matches()
                && video(m.group(1)) != null) {
            send(x, 200, "application/atom+xml; charset=UTF-8", entry(video(m.group(1))));
        } else if (host.equals("i.ytimg.com") && (m = Pattern.compile("/vi/([^/]+)/([^/]+)\\.jpg").matcher(path)).matches()
                && video(m.group(1)) != null && THUMBS.containsKey(m.group(2))) {
            int[] t = THUMBS.get(m.group(2));
            send(x, 200, "image/jpeg", frame(video(m.group(1)), t[0], t[1]));
        } else if (host.equals("www.linkresolver.example") && path.startsWith("/freeyoutube/video/")
                && video(path.substring(19).replaceFirst("\\.[^.]*$", "")) != null) {
            File f = video(path.substring(19).replaceFirst("\\.[^.]*$", ""));
            x.getResponseHeaders().set("Content-Type", "application/octet-stream");
            x.sendResponseHeaders(200, f.length());
            try (OutputStream out = x.getResponseBody()) {
                Files.copy(f.toPath(), out);
            }
        } else {
            send(x, 404, "text/plain", "Not found: " + host + path);
        }
    }

    // --- YouTube ---

    File video(String id) {
        File[] files = id == null || id.isEmpty() ? null : folder.listFiles();
        for (File f : files == null ? new File[0] : files)
            if (f.isFile() && f.getName().replaceFirst("\\.[^.]*$", "").equals(id))
                return f;
        return null;
    }

    /**
     * The entry has no duration, statistics or rating elements such as YouTube's GData entries
     * carry; its title is the base name with underscores as spaces, e.g. My_clip.mp4 gives My
     * clip.
     */
    String entry(File f) {
        String id = f.getName().replaceFirst("\\.[^.]*$", "");
        String title = xml(id.replace('_', ' '));
        String desc = xml(f.getName() + ", " + f.length() + " bytes");
        String watch = "http://www.youtube.com/watch?v=" + enc(id);
        StringBuilder s = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?>\n<entry xmlns='http://www.w3.org/2005/Atom'"
                + " xmlns:media='http://search.yahoo.com/mrss/' xmlns:yt='http://gdata.youtube.com/schemas/2007'>"
                + "<id>tag:youtube.com,2008:video:" + xml(id) + "</id><updated>" + date("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", f.lastModified())
                + "</updated>"
                + "<category scheme='http://schemas.google.com/g/2005#kind' term='http://gdata.youtube.com/schemas/2007#video'/>"
                + "<title>" + title + "</title><content type='text'>" + desc + "</content>"
                + "<link rel='alternate' type='text/html' href='" + watch + "'/>"
                + "<media:group><media:title type='plain'>" + title + "</media:title>"
                + "<media:description type='plain'>" + desc + "</media:description>"
                + "<media:content url='http://www.linkresolver.example/freeyoutube/video/" + enc(f.getName())
                + "' type='" + type(f) + "' medium='video' isDefault='true' expression='full'/>"
                + "<media:player url='" + watch + "'/>");
        for (String t : new String[] {"default", "hqdefault", "1", "2", "3"}) {
            int w = THUMBS.get(t)[1];
            s.append("<media:thumbnail url='http://i.ytimg.com/vi/" + enc(id) + "/" + t + ".jpg' width='" + w
                    + "' height='" + w * 3 / 4 + "' yt:name='" + t + "'/>");
        }
        return s.append("<yt:videoid>" + xml(id) + "</yt:videoid></media:group></entry>\n").toString();
    }

    /** A frame at the given per cent of the video: ffmpeg when installed, else a picture of the file's bytes there. */
    static byte[] frame(File f, int percent, int width) throws IOException {
        // Thumbnails are made from the file on each request rather than served from stored
        // pictures as on i.ytimg.com.
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
                    f.getPath()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            double at = Double.parseDouble(new String(p.getInputStream().readAllBytes()).trim()) * percent / 100;
            p = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", String.valueOf(at), "-i", f.getPath(), "-frames:v", "1",
                    "-vf", "scale=" + width + ":-2", "-f", "image2", "-c:v", "mjpeg", "pipe:1")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            byte[] jpg = p.getInputStream().readAllBytes();
            if (p.waitFor() == 0 && jpg.length > 0)
                return jpg;
        } catch (Exception e) {
        }
        // Without ffmpeg the picture is an 8 by 6 grid of colours from the 144 bytes ending at the
        // per cent mark, e.g. 25 per cent of a 1000-byte file reads bytes 106 to 249.
        byte[] b = new byte[8 * 6 * 3];
        try (RandomAccessFile r = new RandomAccessFile(f, "r")) {
            r.seek(Math.max(0, r.length() * percent / 100 - b.length));
            r.read(b);
        }
        BufferedImage img = new BufferedImage(width, width * 3 / 4, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        for (int i = 0; i < 48; i++) {
            g.setColor(new Color(b[3 * i] & 255, b[3 * i + 1] & 255, b[3 * i + 2] & 255));
            g.fillRect(i % 8 * width / 8, i / 8 * width / 8, width / 8 + 1, width / 8 + 1);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    /** Stores the media of a GData direct upload (multipart/related: Atom entry, then media) in the folder. */
    File upload(String contentType, byte[] body) throws Exception {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!m.find())
            throw new IOException("not multipart/related: " + contentType);
        byte[] sep = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        List<byte[]> parts = new ArrayList<byte[]>();
        for (int at = find(body, sep, 0), next; at >= 0 && (next = find(body, sep, at + sep.length)) >= 0; at = next) {
            int head = find(body, "\r\n\r\n".getBytes(), at) + 4;
            parts.add(java.util.Arrays.copyOfRange(body, at + sep.length + 2, head));
            parts.add(java.util.Arrays.copyOfRange(body, head, next - 2));
        }
        if (parts.size() < 4)
            throw new IOException("no media in the upload");
        org.w3c.dom.NodeList t = parse(parts.get(1)).getElementsByTagNameNS("http://search.yahoo.com/mrss/", "title");
        String name = t.getLength() > 0 ? t.item(0).getTextContent().replaceAll("[^\\w.-]+", " ").trim() : "";
        name = name.isEmpty() ? "upload" : name.replace(' ', '_');
        Matcher mt = Pattern.compile("(?i)content-type:\\s*video/(?:x-)?([\\w-]+)").matcher(new String(parts.get(2),
                StandardCharsets.ISO_8859_1));
        String ext = mt.find() ? mt.group(1).replace("quicktime", "mov").replace("msvideo", "avi").replace("mpeg", "mpg") : "bin";
        // The id comes from the media title, e.g. My clip! gives My_clip and a second such upload
        // My_clip_2, where YouTube gave each upload its own random id.
        String id = name;
        for (int i = 2; video(id) != null; i++)
            id = name + "_" + i;
        File f = new File(folder, id + "." + ext);
        Files.write(f.toPath(), parts.get(3));
        return f;
    }

    static org.w3c.dom.Document parse(byte[] xml) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        return dbf.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(xml));
    }

    static int find(byte[] in, byte[] what, int from) {
        outer:
        for (int i = from; i <= in.length - what.length; i++) {
            for (int j = 0; j < what.length; j++)
                if (in[i + j] != what[j])
                    continue outer;
            return i;
        }
        return -1;
    }

    // --- Twitter ---

    static String oauth(String header, String name) {
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(header == null ? "" : header);
        return m.find() ? URLDecoder.decode(m.group(1), StandardCharsets.UTF_8) : null;
    }

    /**
     * The profile is made up from the id alone, with zero counts and the name user plus id, not a
     * stored account as Twitter returned.
     */
    static String user(String uid) {
        return "{\"id\":" + uid + ",\"name\":\"user" + uid + "\",\"screen_name\":\"user" + uid + "\",\"location\":\"\","
                + "\"description\":\"\",\"profile_image_url\":\"http://api.twitter.com/user" + uid + ".png\",\"url\":null,"
                + "\"protected\":false,\"followers_count\":0,\"friends_count\":0,\"created_at\":\"" + date() + "\","
                + "\"favourites_count\":0,\"utc_offset\":0,\"time_zone\":\"UTC\",\"statuses_count\":0,\"lang\":\"en\"}";
    }

    static String date() {
        return date("EEE MMM dd HH:mm:ss Z yyyy", System.currentTimeMillis());
    }

    static String date(String pattern, long time) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ENGLISH);
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return f.format(new Date(time));
    }

    // --- helpers ---

    String token(String prefix) {
        String t = prefix + UUID.randomUUID().toString().replace("-", "");
        tokens.add(t);
        return t;
    }

    static Map<String, String> form(String s) {
        Map<String, String> map = new HashMap<String, String>();
        for (String kv : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            int eq = kv.indexOf('=');
            map.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    static String ext(File f) {
        return f.getName().contains(".") ? f.getName().substring(f.getName().lastIndexOf('.') + 1) : "";
    }

    static String type(File f) {
        String t = java.net.URLConnection.guessContentTypeFromName(f.getName());
        return t != null ? t : "video/" + ext(f);
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;").replace("\"", "&quot;");
    }

    static String json(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray())
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 32 || c > 126 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return b.append('"').toString();
    }

    static void send(HttpExchange x, int code, String type, String text) throws IOException {
        send(x, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    /** Arguments: port, video folder, version answered by /currentVersion, trust store file to write. */
    public static void main(String[] args) throws Exception {
        if (args.length < 4) {
            System.err.println("usage: WebStub <port> <videoFolder> <currentVersion> <trustStore.p12>");
            System.exit(2);
        }
        WebStub s = start(Integer.parseInt(args[0]), new File(args[1]), args[2], new File(args[3]));
        System.out.println("WebStub on 127.0.0.1:" + s.port() + "; clients: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="
                + s.port() + " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + s.port() + " -Djavax.net.ssl.trustStore="
                + s.trustStore.getAbsolutePath() + " -Djavax.net.ssl.trustStorePassword=" + PASSWORD);
    }
}
