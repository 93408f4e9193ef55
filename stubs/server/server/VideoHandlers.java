// Server stand-in (written for this project): the API paths of lesson video and grammar video classes.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class VideoHandlers {

    private final Data data;
    private final State state;

    /**
     * Registers its one path in the table the server looks up by request path; the server then
     * calls getVideo while holding the lock on the shared state.
     */
    VideoHandlers(Data data, State state, Map<String, Handler> table) {
        this.data = data;
        this.state = state;
        table.put("/video/get_video", this::getVideo);
    }

    /**
     * VideoResponse: the video of a lesson's video step (videos.json by step id), its four subtitle
     * files and the words it shows, each at its time in ms.
     */
    private Reply getVideo(Request request) {
        // A missing unit_id or lesson_category_id reads as -1, which then fails the check below
        // unless some id in the data really is -1.
        int unitId = request.getInt("unit_id", -1);
        int stepId = request.getInt("lesson_category_id", -1);
        JsonObject lesson = lessonOf(stepId);
        JsonElement video = data.json("videos.json").getAsJsonObject().get(String.valueOf(stepId));
        // The step must sit in the lesson named by unit_id and have an entry in videos.json under
        // its id as text. For example, step 12 in lesson 5 with unit_id 3 gives BAD_PARAM.
        if (lesson == null || lesson.get("id").getAsInt() != unitId || video == null) {
            return Reply.error(Reply.BAD_PARAM, "no video step " + stepId + " in lesson " + unitId);
        }
        JsonObject entry = video.getAsJsonObject();
        Map<String, Object> about = new LinkedHashMap<>();
        // A missing key becomes an empty string, so the reply always carries all six fields.
        for (String name : new String[] {"name", "video_url", "chinese_subtitle_url", "traditional_subtitle_url",
                "pinyin_subtitle_url", "english_subtitle_url"}) {
            about.put(name, entry.has(name) ? entry.get(name).getAsString() : "");
        }
        List<Map<String, Object>> words = new ArrayList<>();
        if (entry.has("words")) {
            // Every word needs all seven keys. A missing one throws here, and StubServer.exchange
            // turns that into a 500.
            for (JsonElement element : entry.getAsJsonArray("words")) {
                JsonObject word = element.getAsJsonObject();
                Map<String, Object> item = new LinkedHashMap<>();
                // The time is sent as text in milliseconds, so 1500 becomes "1500".
                item.put("voc_time", String.valueOf(word.get("time").getAsInt()));
                item.put("voc_audio", word.get("audio").getAsString());
                item.put("voc_pinyin", word.get("pinyin").getAsString());
                item.put("voc_chinese", word.get("chinese").getAsString());
                item.put("voc_traditional", word.get("traditional").getAsString());
                item.put("voc_english", word.get("english").getAsString());
                item.put("voc_cixing", word.get("cixing").getAsString());
                words.add(item);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("video", about);
        answer.put("video_detail", words);
        return Reply.ok(answer);
    }

    /** The lesson (unit) holding a step, in any level; null if none. */
    private JsonObject lessonOf(int stepId) {
        // Searches the levels, then their sections, lessons and steps, in the order Data gives
        // them, and returns the first lesson that holds the step. A section with no "lessons"
        // array or a lesson with no "steps" array throws.
        for (JsonElement level : data.levels()) {
            for (JsonElement section : data.sections(level.getAsJsonObject().get("id").getAsInt())) {
                for (JsonElement lesson : section.getAsJsonObject().getAsJsonArray("lessons")) {
                    for (JsonElement step : lesson.getAsJsonObject().getAsJsonArray("steps")) {
                        if (step.getAsJsonObject().get("id").getAsInt() == stepId) return lesson.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }
}
