// Server stand-in (written for this project): reads the content under stubs/server/data (see its
// README.md). Files are read on each use, so edits show without a restart.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Data {

    /** Learning versions, as the app's stage_id / controls version */
    static final int BUSINESS = 1;
    static final int CAMPUS = 2;

    final File dir;

    Data(File dir) {
        if (!dir.isDirectory()) {
            throw new IllegalStateException("server data folder not found: " + dir.getAbsolutePath());
        }
        this.dir = dir;
    }

    /** The parsed file at a path under the data folder, null when absent. */
    JsonElement json(String relativePath) {
        File file = new File(dir, relativePath);
        if (!file.isFile()) return null;
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** levels.json: [{id, version, name, activate}] for both learning versions. */
    JsonArray levels() {
        return json("levels.json").getAsJsonArray();
    }

    JsonObject level(int levelId) {
        for (JsonElement level : levels()) {
            if (level.getAsJsonObject().get("id").getAsInt() == levelId) return level.getAsJsonObject();
        }
        return null;
    }

    /** lessons/level_<id>.json: sections, each with its lessons and their steps; empty when absent. */
    JsonArray sections(int levelId) {
        JsonElement file = json("lessons/level_" + levelId + ".json");
        return file == null ? new JsonArray() : file.getAsJsonObject().getAsJsonArray("sections");
    }

    /**
     * The file under resource/ served at a RESOURCE path. A resized image name
     * (name_<H>x<W>.ext, as the app asks for) falls back to the original. Else the file at that
     * path in a step's folder (a step's media, as its zip holds them). Null when absent.
     */
    File resource(String path) {
        File root = new File(dir, "resource");
        File file = inside(root, path);
        if (file != null && file.isFile()) return file;
        String original = path.replaceFirst("_\\d+x\\d+(\\.[^./]+)$", "$1");
        file = original.equals(path) ? null : inside(root, original);
        if (file != null && file.isFile()) return file;
        File[] steps = new File(dir, "steps").listFiles();
        if (steps == null) return null;
        Arrays.sort(steps);
        for (File step : steps) {
            for (String name : new String[] {path, original}) {
                file = inside(step, name);
                if (file != null && file.isFile()) return file;
            }
        }
        return null;
    }

    /** The zip of steps/<id>/ (one lesson step's resources), built now; null when absent. */
    byte[] stepZip(int stepId) {
        File folder = new File(dir, "steps/" + stepId);
        if (!folder.isDirectory()) return null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            addToZip(zip, folder, "");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    private void addToZip(ZipOutputStream zip, File folder, String prefix) throws IOException {
        File[] children = folder.listFiles();
        if (children == null) return;
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                addToZip(zip, child, prefix + child.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + child.getName()));
                zip.write(Files.readAllBytes(child.toPath()));
                zip.closeEntry();
            }
        }
    }

    /** root + path, or null when the path leaves root. */
    private static File inside(File root, String path) {
        try {
            File file = new File(root, path).getCanonicalFile();
            return file.getPath().startsWith(root.getCanonicalPath() + File.separator) ? file : null;
        } catch (IOException e) {
            return null;
        }
    }
}
