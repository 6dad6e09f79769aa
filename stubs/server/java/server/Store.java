// Stand-in for the app's web services: their state (seeded data, uploads, SMS codes).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * The stand-in server's state: named collections of JSON records, seeded from seed.json
 * (path from the system property standin.seed), uploaded files, SMS codes sent, and an id counter.
 */
public class Store {

    public final Map<String, List<JsonObject>> tables = new ConcurrentHashMap<>();
    public final Map<String, JsonElement> settings = new ConcurrentHashMap<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** phone -> last SMS code sent (the SMS gateway's stand-in writes them here and to the log). */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** device id (udid) -> the picture code last shown to it (the older screens' citizen-card service). */
    public final Map<String, String> picCodes = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);

    static Store seeded() throws IOException {
        Store s = new Store();
        try (Reader in = new FileReader(System.getProperty("standin.seed", "stubs/server/seed.json"), java.nio.charset.StandardCharsets.UTF_8)) {
            JsonObject seed = JsonParser.parseReader(in).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                if (e.getKey().equals("images")) {
                    for (Map.Entry<String, JsonElement> img : e.getValue().getAsJsonObject().entrySet()) {
                        s.files.put("/wisdomportcity/upload/" + img.getKey(), png(img.getValue().getAsString()));
                    }
                } else if (e.getValue().isJsonArray()) {
                    List<JsonObject> rows = Collections.synchronizedList(new ArrayList<>());
                    for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
                    s.tables.put(e.getKey(), rows);
                } else {
                    s.settings.put(e.getKey(), e.getValue());
                }
            }
        }
        return s;
    }

    /** A plain one-colour picture for a seeded image. */
    static byte[] png(String color) throws IOException {
        BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(color).getRGB();
        for (int y = 0; y < 32; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    public String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** The first row of a table whose field equals the value, or null. */
    public JsonObject find(String table, String field, String value) {
        synchronized (table(table)) {
            for (JsonObject o : table(table)) {
                if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) return o;
            }
        }
        return null;
    }

    /** The rows whose field equals the value (all rows when field is null). */
    public List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (table(table)) {
            for (JsonObject o : table(table)) {
                if (field == null || (o.has(field) && o.get(field).getAsString().equals(value))) out.add(o);
            }
        }
        return out;
    }

    /** One page of rows, pageNo counted from 1 (0 is taken as 1). */
    public static JsonArray page(List<JsonObject> rows, int pageNo, int pageSize) {
        JsonArray a = new JsonArray();
        int from = Math.max(0, (Math.max(pageNo, 1) - 1) * pageSize);
        for (int i = from; i < rows.size() && i < from + pageSize; i++) a.add(rows.get(i));
        return a;
    }
}
