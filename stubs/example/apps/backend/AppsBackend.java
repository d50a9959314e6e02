/*
 * Stand-in for the app's own server at www.apps.example (not the real one): a small HTTP server
 * on 127.0.0.1 that answers the two lists the app requests. Clients reach it as an HTTP proxy:
 * start it, then run the app's JVM with http.proxyHost=127.0.0.1 and http.proxyPort=<its port>,
 * so the URLs in the code stay as written.
 */
package example.apps.backend;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves GET requests:
 * <ul>
 * <li>/whatsappsv/getBackground.php: {"result":[{"id":..,"bg_path":..},..]}, one entry per image
 * file in the frames folder, in name order;</li>
 * <li>/whatsappsv/backgrounds/NAME: that image file, the bg_path of its entry;</li>
 * <li>/whatsappsv/getAppRedirect.php: the apps data file as it is, a
 * {"result":[{"id":..,"app_name":..,"app_path":..},..]} object.</li>
 * </ul>
 * Anything else gets 404. Requests may name the path alone or, as proxies receive them, the
 * whole URL.
 */
public class AppsBackend {
    static final String BASE_URL = "http://www.apps.example";
    static final String FRAME_LIST = "/whatsappsv/getBackground.php";
    static final String APP_LIST = "/whatsappsv/getAppRedirect.php";
    static final String FRAME_FILES = "/whatsappsv/backgrounds/";
    private static final String DIR = "stubs/example/apps/backend/";

    private final File framesDir;
    private final File appsFile;
    private ServerSocket serverSocket;

    public AppsBackend(File framesDir, File appsFile) {
        this.framesDir = framesDir;
        this.appsFile = appsFile;
    }

    /**
     * Listens on 127.0.0.1 at port (0 picks a free one) and returns the port in use.
     */
    public int start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptThread = new Thread(this::acceptLoop, "apps-backend");
        acceptThread.setDaemon(true);
        acceptThread.start();
        return serverSocket.getLocalPort();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread worker = new Thread(() -> handle(socket), "apps-backend-request");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                // Closed by stop().
            }
        }
    }

    private void handle(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = in.readLine();
            String line;
            while ((line = in.readLine()) != null && !line.isEmpty()) {
                // Headers are not needed.
            }
            OutputStream out = s.getOutputStream();
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            if (parts.length < 2 || !parts[0].equals("GET")) {
                respond(out, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String path = pathOf(parts[1]);
            if (path.equals(FRAME_LIST)) {
                respond(out, 200, "application/json", frameList().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals(APP_LIST)) {
                respond(out, 200, "application/json", Files.readAllBytes(appsFile.toPath()));
            } else if (path.startsWith(FRAME_FILES)) {
                String name = URLDecoder.decode(path.substring(FRAME_FILES.length()), "UTF-8");
                File file = new File(framesDir, name);
                if (name.contains("/") || name.contains("\\") || !isImage(file) || !file.isFile()) {
                    respond(out, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    respond(out, 200, contentType(name), Files.readAllBytes(file.toPath()));
                }
            } else {
                respond(out, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // The client went away; nothing to answer.
        }
    }

    /**
     * The path of a request target, without scheme, host or query.
     */
    static String pathOf(String target) {
        String path = target;
        int scheme = path.indexOf("://");
        if (scheme >= 0) {
            int slash = path.indexOf('/', scheme + 3);
            path = slash < 0 ? "/" : path.substring(slash);
        }
        int query = path.indexOf('?');
        return query < 0 ? path : path.substring(0, query);
    }

    /**
     * The frames list, ids counting from 1 in file name order.
     */
    String frameList() throws IOException {
        List<String> names = new ArrayList<>();
        File[] files = framesDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && isImage(file)) {
                    names.add(file.getName());
                }
            }
        }
        String[] sorted = names.toArray(new String[0]);
        Arrays.sort(sorted);
        StringBuilder json = new StringBuilder("{\"result\":[");
        for (int i = 0; i < sorted.length; i++) {
            if (i > 0) {
                json.append(',');
            }
            String url = BASE_URL + FRAME_FILES
                    + URLEncoder.encode(sorted[i], "UTF-8").replace("+", "%20");
            json.append("{\"id\":\"").append(i + 1).append("\",\"bg_path\":\"")
                    .append(url).append("\"}");
        }
        return json.append("]}").toString();
    }

    private static boolean isImage(File file) {
        String name = file.getName().toLowerCase();
        return name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")
                || name.endsWith(".webp") || name.endsWith(".gif");
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".webp")) {
            return "image/webp";
        } else if (lower.endsWith(".gif")) {
            return "image/gif";
        }
        return "image/jpeg";
    }

    private static void respond(OutputStream out, int status, String type, byte[] body)
            throws IOException {
        String reason = status == 200 ? "OK" : (status == 404 ? "Not Found" : "Method Not Allowed");
        String head = "HTTP/1.1 " + status + " " + reason + "\r\n"
                + "Content-Type: " + type + "\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    /**
     * Arguments: [port, default 8080] [frames folder] [apps data file]; the folder and file
     * default to frames/ and apps.json beside this source, from the project directory.
     */
    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File frames = new File(args.length > 1 ? args[1] : DIR + "frames");
        File apps = new File(args.length > 2 ? args[2] : DIR + "apps.json");
        int bound = new AppsBackend(frames, apps).start(port);
        System.out.println("Backend stand-in on 127.0.0.1:" + bound + " serving " + frames
                + " and " + apps + "; start the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="
                + bound);
        Thread.currentThread().join();
    }
}
