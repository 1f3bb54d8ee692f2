package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the app's content server (AppConst.URL_SEVER): serves a folder on 127.0.0.1 under
 * /public_html/android_ads/. A GET of a file's path returns the file; each list address returns a
 * JSON array of the names in its folder as it is now, sorted; anything else is 404.
 */
public class ContentServer {
    static final String PREFIX = "/public_html/android_ads/";
    static final Map<String, String> LISTS = new HashMap<>();
    static {
        LISTS.put("get_all_music.php", "sound");
        LISTS.put("get_all_music_video_design_art_studio.php", "MUSIC_EDITOR");
        LISTS.put("get_all_theme_selfied_creative.php", "CREATIVE_SELFIED");
        LISTS.put("get_all_effect_video.php", "Effect_Video");
        LISTS.put("get_all_ads.php", "image/icon");
        LISTS.put("get_style_frame_editor_golbal.php", "STYLE_FRAME_EDITOR");
    }

    private final HttpServer server;
    private final File root;

    private ContentServer(File root, int port) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ContentServer start(File root, int port) throws IOException {
        return new ContentServer(root, port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = null;
        if (path.startsWith(PREFIX)) {
            String rel = path.substring(PREFIX.length());
            if (LISTS.containsKey(rel)) {
                body = list(new File(root, LISTS.get(rel))).getBytes("UTF-8");
                ex.getResponseHeaders().set("Content-Type", "application/json");
            } else {
                File file = new File(root, rel);
                if (file.isFile()) {
                    body = Files.readAllBytes(file.toPath());
                }
            }
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    // names of the folder's entries, sorted, as a JSON array of strings
    static String list(File folder) {
        String[] names = folder.list();
        if (names == null) names = new String[0];
        Arrays.sort(names);
        StringBuilder sb = new StringBuilder("[");
        for (String name : names) {
            if (sb.length() > 1) sb.append(',');
            sb.append('"').append(name.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return sb.append(']').toString();
    }

    public static void main(String[] args) throws IOException {
        ContentServer s = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " on http://127.0.0.1:" + s.port() + PREFIX);
    }
}
