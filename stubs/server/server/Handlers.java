// Server stand-in (written for this project): the API paths, one method each, all registered in
// the table of the constructor. Each answer is computed from the request, the state and the data.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Handlers {

    final Map<String, Handler> table = new LinkedHashMap<>();

    private final Data data;
    private final State state;

    Handlers(Data data, State state) {
        this.data = data;
        this.state = state;
        table.put("/index/get_version", this::getVersion);
        table.put("/index/get_level_list_v1_2", this::getLevelList);
        table.put("/index/get_unit_list_v1_2", this::getUnitList);
        table.put("/user_control/get_controls", this::getControls);
        table.put("/user_control/update", this::updateControls);
        table.put("/user/row", this::userRow);
        table.put("/user/login", this::login);
    }

    /** VersionInfoResponse: the newest android version and its apk path, from data/version.json. */
    private Reply getVersion(Request request) {
        JsonObject version = state.version;
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("android_version", version.get("android_version").getAsString());
        answer.put("is_prompt", version.get("is_prompt").getAsInt());
        answer.put("isForce", version.get("isForce").getAsInt());
        answer.put("url", version.get("url").getAsString());
        answer.put("url_abroad", version.get("url_abroad").getAsString());
        answer.put("desc", version.get("desc").getAsString());
        answer.put("is_version", version.get("is_version").getAsInt());
        return Reply.ok(answer);
    }

    /** LevelResponse: [{id, name, activate "1"/"0"}] of one learning version. */
    private Reply getLevelList(Request request) {
        int version = learningVersion(request);
        List<Map<String, Object>> levels = new ArrayList<>();
        for (JsonElement element : data.levels()) {
            JsonObject level = element.getAsJsonObject();
            if (level.get("version").getAsInt() != version) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", level.get("id").getAsInt());
            item.put("name", level.get("name").getAsString());
            item.put("activate", level.get("activate").getAsInt() == 1 ? "1" : "0");
            levels.add(item);
        }
        return Reply.ok(levels);
    }

    /** The user's chosen version; else the one the request names; else Campus. */
    private int learningVersion(Request request) {
        Controls controls = state.controls.get(request.userId());
        if (controls != null && (controls.version == Data.BUSINESS || controls.version == Data.CAMPUS)) {
            return controls.version;
        }
        int asked = request.getInt("stage_id", 0);
        return asked == Data.BUSINESS || asked == Data.CAMPUS ? asked : Data.CAMPUS;
    }

    /**
     * UnitResponse: one list per section of the level. learn_log_status is the logged one, else
     * 15 for the first lesson not yet finished and 10 after it; a paid lesson has is_free 1, which
     * the app shows locked unless is_buy is 1 (members only).
     */
    private Reply getUnitList(Request request) {
        int levelId = request.getInt("level_id", -1);
        if (data.level(levelId) == null) return Reply.error(Reply.BAD_PARAM, "no level " + levelId);
        int userId = request.userId();
        int isBuy = state.isMember(userId) ? 1 : 0;
        boolean earlierFinished = true;
        List<List<Map<String, Object>>> sections = new ArrayList<>();
        for (JsonElement sectionElement : data.sections(levelId)) {
            JsonObject section = sectionElement.getAsJsonObject();
            List<Map<String, Object>> lessons = new ArrayList<>();
            for (JsonElement lessonElement : section.getAsJsonArray("lessons")) {
                JsonObject lesson = lessonElement.getAsJsonObject();
                int id = lesson.get("id").getAsInt();
                Integer logged = state.learnStatus(userId, State.LOG_UNIT, id);
                int status = logged != null ? logged : earlierFinished ? 15 : 10;
                earlierFinished = earlierFinished && status == 20;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", id);
                item.put("name", lesson.get("name").getAsString());
                item.put("title", section.get("title").getAsString());
                item.put("shortdesc", section.get("shortdesc").getAsString());
                item.put("icon", section.get("icon").getAsString());
                item.put("lesson", lesson.get("lesson").getAsString());
                item.put("bg_url", lesson.get("bg_url").getAsString());
                item.put("desc", strings(lesson.getAsJsonArray("desc")));
                item.put("learn_log_status", status);
                item.put("is_buy", isBuy);
                item.put("is_free", lesson.get("paid").getAsBoolean() ? 1 : 0);
                item.put("price", lesson.get("price").getAsString());
                item.put("rmb_price", lesson.get("rmb_price").getAsString());
                item.put("level_id", levelId);
                lessons.add(item);
            }
            if (!lessons.isEmpty()) sections.add(lessons);
        }
        return Reply.ok(sections);
    }

    /** UserGetControlsResponse: the user's settings. */
    private Reply getControls(Request request) {
        Controls controls = state.controls.get(request.userId());
        if (controls == null) return Reply.error(Reply.ACCOUNT_NOT_EXIST, "no user " + request.userId());
        return Reply.ok(new Gson().toJsonTree(controls));
    }

    /**
     * Sets the fields sent (version, language_control, lesson_step, watch_network, voice_control,
     * notice_date; usually one a call) and answers the settings.
     */
    private Reply updateControls(Request request) {
        Controls controls = state.controls.get(request.userId());
        if (controls == null) return Reply.error(Reply.ACCOUNT_NOT_EXIST, "no user " + request.userId());
        int version = request.getInt("version", controls.version);
        int language = request.getInt("language_control", controls.language_control);
        int lessonStep = request.getInt("lesson_step", controls.lesson_step);
        int watchNetwork = request.getInt("watch_network", controls.watch_network);
        int voice = request.getInt("voice_control", controls.voice_control);
        if ((version != Data.BUSINESS && version != Data.CAMPUS && version != controls.version)
                || (language != 1 && language != 2)
                || (lessonStep != 0 && lessonStep != 1)
                || (watchNetwork != 0 && watchNetwork != 1)) {
            return Reply.error(Reply.BAD_PARAM, "invalid control value");
        }
        controls.version = version;
        controls.language_control = language;
        controls.lesson_step = lessonStep;
        controls.watch_network = watchNetwork;
        controls.voice_control = voice;
        controls.notice_date = request.get("notice_date", controls.notice_date);
        controls.update_time = State.now();
        return Reply.ok(new Gson().toJsonTree(controls));
    }

    /** UserRowResponse: the account of user_id (else of client_id and type). */
    private Reply userRow(Request request) {
        User user = state.user(request.userId());
        if (user == null) user = state.findUser(request.get("client_id"), request.getInt("type", 1));
        if (user == null) return Reply.error(Reply.ACCOUNT_NOT_EXIST, "account does not exist");
        return Reply.ok(user.row(state.isMember(user.id)));
    }

    /** LoginResponse: {api_key, user_id} when client_id (type 1 phone, 2 email) and the md5 password match. */
    private Reply login(Request request) {
        User user = state.findUser(request.get("client_id"), request.getInt("type", 1));
        if (user == null) return Reply.error(Reply.ACCOUNT_NOT_EXIST, "account does not exist");
        if (!user.password.equalsIgnoreCase(request.get("password"))) {
            return Reply.error(Reply.WRONG_PASSWORD, "wrong password");
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("api_key", state.newSession(user.id));
        answer.put("user_id", user.id);
        return Reply.ok(answer);
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        for (JsonElement element : array) list.add(element.getAsString());
        return list;
    }
}
