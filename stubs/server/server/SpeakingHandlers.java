// Server stand-in (written for this project): the API paths of speaking practice, the final task and the lesson checklist.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SpeakingHandlers {

    /** The fields of a speaking item, with their values when data/speaking.json leaves them out. */
    private static final String[] TEXT_FIELDS = {"title", "pinyin_stem", "chinese_stem", "traditional_stem",
            "english_stem", "audio_url", "audio_answer_url", "image_url", "self_audio_url", "star"};

    private final Data data;
    private final State state;

    SpeakingHandlers(Data data, State state, Map<String, Handler> table) {
        this.data = data;
        this.state = state;
        table.put("/speak/get_speak_list", this::getSpeakList);
        table.put("/final_task/get_final_details", this::getFinalDetails);
        table.put("/user/audio", this::addAudio);
        table.put("/index/get_unitcheck_list", this::getUnitCheckList);
        table.put("/index/add_unitcheck", this::addUnitCheck);
    }

    /**
     * SpeakingResponse: the items of one card (question_category_id) of the lesson (unit_id), from
     * data/practice/<stepId>.json as laid out in data/README.md; each item's type picks the app's page adapter.
     */
    private Reply getSpeakList(Request request) {
        int unitId = request.getInt("unit_id", -1);
        int cardId = request.getInt("question_category_id", -1);
        JsonObject card = card(unitId, cardId);
        if (card == null) return Reply.error(Reply.BAD_PARAM, "no speaking card " + cardId + " in lesson " + unitId);
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonElement element : card.getAsJsonArray("questions")) {
            JsonObject source = element.getAsJsonObject();
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", source.get("id").getAsInt());
            item.put("type", source.get("type").getAsInt());
            for (String field : TEXT_FIELDS) {
                item.put(field, source.has(field) ? source.get(field).getAsString() : "");
            }
            item.put("hint_type", source.has("hint_type") ? source.get("hint_type").getAsInt() : 1);
            item.put("hint", source.get("hint"));
            item.put("traditional_hint", source.has("traditional_hint") ? source.get("traditional_hint") : source.get("hint"));
            item.put("unit_id", unitId);
            item.put("question_category_id", cardId);
            item.put("is_show", 1);
            items.add(item);
        }
        return Reply.ok(items);
    }

    /** The card of that id in a practice file of the lesson; null if none. */
    private JsonObject card(int unitId, int cardId) {
        File[] files = new File(data.dir, "practice").listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) return null;
        for (File file : files) {
            JsonObject practice = data.json("practice/" + file.getName()).getAsJsonObject();
            if (practice.get("unit_id").getAsInt() != unitId) continue;
            for (JsonElement card : practice.getAsJsonArray("cards")) {
                if (card.getAsJsonObject().get("id").getAsInt() == cardId) return card.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * FinalTaskResponse: the final task step (lesson_category_id) of the lesson (unit_id), from
     * data/finaltask.json: {video_url, desc, detail: [{id, audio_* (the video's line), *_answer
     * (the user's line), date_note (the pause before it, ms)}]}.
     */
    private Reply getFinalDetails(Request request) {
        int unitId = request.getInt("unit_id", -1);
        int stepId = request.getInt("lesson_category_id", -1);
        JsonElement task = data.json("finaltask.json").getAsJsonObject().get(String.valueOf(stepId));
        if (task == null || task.getAsJsonObject().get("unit_id").getAsInt() != unitId) {
            return Reply.error(Reply.BAD_PARAM, "no final task " + stepId + " in lesson " + unitId);
        }
        JsonObject answer = task.getAsJsonObject().deepCopy();
        answer.remove("unit_id");
        return Reply.ok(answer);
    }

    /**
     * Keeps an audio log (audio: the JSON of the app's AudioEntity) of a known user whose
     * recordings are all files uploaded here (audio_url ends in a path /upload answered).
     */
    private Reply addAudio(Request request) {
        JsonObject log;
        try {
            log = new JsonParser().parse(request.get("audio")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.error(Reply.BAD_PARAM, "audio is not a JSON object");
        }
        int userId = request.userId();
        if (state.user(userId) == null) return Reply.error(Reply.ACCOUNT_NOT_EXIST, "no user " + userId);
        if (log.has("stems")) {
            for (JsonElement stem : log.getAsJsonArray("stems")) {
                String url = stem.getAsJsonObject().has("audio_url") ? stem.getAsJsonObject().get("audio_url").getAsString() : "";
                int at = url.indexOf("/uploads/");
                if (at < 0 || !state.uploads.containsKey(url.substring(at))) {
                    return Reply.error(Reply.BAD_PARAM, "not an uploaded recording: " + url);
                }
            }
        }
        state.audioLogs.computeIfAbsent(userId, k -> new ArrayList<>()).add(log.toString());
        return Reply.ok(null);
    }

    /**
     * GetCheckListResponse: the lesson's can-do groups (data/checklist.json by unit_id), each item
     * {id, title (its group's), options (the text), ischeck (1 if the user ticked it), unit_id}.
     */
    private Reply getUnitCheckList(Request request) {
        int unitId = request.getInt("unit_id", -1);
        JsonElement groups = data.json("checklist.json").getAsJsonObject().get(String.valueOf(unitId));
        if (groups == null) return Reply.error(Reply.BAD_PARAM, "no checklist for lesson " + unitId);
        Set<Integer> ticked = state.unitChecks.getOrDefault(request.userId() + "/" + unitId, new LinkedHashSet<>());
        List<Map<String, Object>> answer = new ArrayList<>();
        for (JsonElement groupElement : groups.getAsJsonArray()) {
            JsonObject group = groupElement.getAsJsonObject();
            List<Map<String, Object>> list = new ArrayList<>();
            int sort = 0;
            for (JsonElement itemElement : group.getAsJsonArray("items")) {
                JsonObject source = itemElement.getAsJsonObject();
                int id = source.get("id").getAsInt();
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", id);
                item.put("title", group.get("title").getAsString());
                item.put("options", source.get("options").getAsString());
                item.put("ischeck", ticked.contains(id) ? 1 : 0);
                item.put("sort", String.valueOf(++sort));
                item.put("unit_id", String.valueOf(unitId));
                list.add(item);
            }
            Map<String, Object> listData = new LinkedHashMap<>();
            listData.put("list", list);
            answer.add(listData);
        }
        return Reply.ok(answer);
    }

    /**
     * Keeps the ticked items of a lesson: unit_check_id holds all of them (ids joined by "," or
     * ";"), replacing those sent before. Every id must be one of the lesson's items.
     */
    private Reply addUnitCheck(Request request) {
        int unitId = request.getInt("unit_id", -1);
        JsonElement groups = data.json("checklist.json").getAsJsonObject().get(String.valueOf(unitId));
        if (groups == null) return Reply.error(Reply.BAD_PARAM, "no checklist for lesson " + unitId);
        if (state.user(request.userId()) == null) return Reply.error(Reply.ACCOUNT_NOT_EXIST, "no user " + request.userId());
        Set<Integer> known = new LinkedHashSet<>();
        for (JsonElement group : groups.getAsJsonArray()) {
            for (JsonElement item : group.getAsJsonObject().getAsJsonArray("items")) {
                known.add(item.getAsJsonObject().get("id").getAsInt());
            }
        }
        Set<Integer> ticked = new LinkedHashSet<>();
        for (String id : request.get("unit_check_id", "").split("[,;]")) {
            if (id.trim().isEmpty()) continue;
            int itemId;
            try {
                itemId = Integer.parseInt(id.trim());
            } catch (NumberFormatException e) {
                return Reply.error(Reply.BAD_PARAM, "not an id: " + id);
            }
            if (!known.contains(itemId)) return Reply.error(Reply.BAD_PARAM, "no item " + itemId + " in lesson " + unitId);
            ticked.add(itemId);
        }
        state.unitChecks.put(request.userId() + "/" + unitId, ticked);
        return Reply.ok(null);
    }
}
