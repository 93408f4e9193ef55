// Server stand-in (written for this project): the API paths of the lesson: steps, learn logs, words and grammar of a lesson.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class LessonHandlers {

    private final Data data;
    private final State state;

    LessonHandlers(Data data, State state, Map<String, Handler> table) {
        this.data = data;
        this.state = state;
        table.put("/index/get_lesson_category", this::getLessonCategory);
        table.put("/index/get_lesson_desc", this::getLessonDesc);
        table.put("/user/update_learn_logs", this::updateLearnLogs);
        table.put("/words/get_words_by_unit", this::getWordsByUnit);
        table.put("/words_user/add_words", this::addWords);
        table.put("/words_user/cancel_collect_word", this::cancelCollectWord);
        table.put("/grammar/get_lists", this::getGrammarLists);
    }

    /**
     * GetLessonCategoryResponse: the lesson's steps in order. learn_log_status is the logged one,
     * else 15 for the first step not yet finished and 10 after it; a paid lesson's steps are
     * locked (1) for a user who is not a member. zipfile names the step's version, so a new
     * version is a new download.
     */
    private Reply getLessonCategory(Request request) {
        int unitId = request.getInt("unit_id", -1);
        JsonObject lesson = lesson(unitId);
        if (lesson == null) return Reply.error(Reply.BAD_PARAM, "no lesson " + unitId);
        int userId = request.userId();
        int locked = lesson.get("paid").getAsBoolean() && !state.isMember(userId) ? 1 : 0;
        boolean earlierFinished = true;
        int sort = 0;
        List<Map<String, Object>> steps = new ArrayList<>();
        for (JsonElement element : lesson.getAsJsonArray("steps")) {
            JsonObject step = element.getAsJsonObject();
            int id = step.get("id").getAsInt();
            Integer logged = state.learnStatus(userId, State.LOG_CATEGORY, id);
            int status = logged != null ? logged : earlierFinished ? 15 : 10;
            earlierFinished = earlierFinished && status == 20;
            int version = stepVersion(step);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", id);
            item.put("type", step.get("type").getAsInt());
            item.put("name", step.get("name").getAsString());
            item.put("icon", "");
            item.put("unit_id", unitId);
            item.put("sort", String.valueOf(++sort));
            item.put("learn_log_status", status);
            item.put("locked", locked);
            item.put("version", version);
            item.put("zipfile", new File(data.dir, "steps/" + id).isDirectory() ? "/zip/" + id + ".zip?v=" + version : "");
            item.put("create_time", "1480000000");
            steps.add(item);
        }
        return Reply.ok(steps);
    }

    /** LessonDescResponse: the lesson's name, goals (desc) and background picture. */
    private Reply getLessonDesc(Request request) {
        int unitId = request.getInt("unit_id", -1);
        for (JsonElement level : data.levels()) {
            int levelId = level.getAsJsonObject().get("id").getAsInt();
            for (JsonElement sectionElement : data.sections(levelId)) {
                JsonObject section = sectionElement.getAsJsonObject();
                for (JsonElement lessonElement : section.getAsJsonArray("lessons")) {
                    JsonObject lesson = lessonElement.getAsJsonObject();
                    if (lesson.get("id").getAsInt() != unitId) continue;
                    Map<String, Object> answer = new LinkedHashMap<>();
                    answer.put("id", String.valueOf(unitId));
                    answer.put("level_id", String.valueOf(levelId));
                    answer.put("title", section.get("title").getAsString());
                    answer.put("name", lesson.get("name").getAsString());
                    answer.put("icon", section.get("icon").getAsString());
                    answer.put("bg_url", lesson.get("bg_url").getAsString());
                    answer.put("desc", lesson.getAsJsonArray("desc"));
                    answer.put("is_show", "1");
                    answer.put("create_time", "1480000000");
                    answer.put("update_time", "1480000000");
                    return Reply.ok(answer);
                }
            }
        }
        return Reply.error(Reply.BAD_PARAM, "no lesson " + unitId);
    }

    /**
     * Logs a status (15 learning, 20 finished) of a unit (type 1), lesson step (2), question
     * category (3) or grammar item (4). A finished one stays finished; when the last step of a
     * lesson is finished, so is the lesson.
     */
    private Reply updateLearnLogs(Request request) {
        int userId = request.userId();
        int type = request.getInt("type", -1);
        int relationsId = request.getInt("relations_id", -1);
        int status = request.getInt("status", -1);
        if (state.user(userId) == null) return Reply.error(Reply.ACCOUNT_NOT_EXIST, "no user " + userId);
        if (type < 1 || type > 4 || relationsId < 0 || (status != 15 && status != 20)) {
            return Reply.error(Reply.BAD_PARAM, "invalid type, relations_id or status");
        }
        logStatus(userId, type, relationsId, status);
        if (type == State.LOG_CATEGORY && status == 20) {
            JsonObject lesson = lessonOfStep(relationsId);
            if (lesson != null && allStepsFinished(userId, lesson)) {
                logStatus(userId, State.LOG_UNIT, lesson.get("id").getAsInt(), 20);
            }
        }
        return Reply.ok(null);
    }

    /** WordsUnitResponse: the lesson's words of a type (1 basic, 2 supplementary), is_collect per user. */
    private Reply getWordsByUnit(Request request) {
        int unitId = request.getInt("unit_id", -1);
        int type = request.getInt("type", 1);
        if (lesson(unitId) == null) return Reply.error(Reply.BAD_PARAM, "no lesson " + unitId);
        Set<String> collected = collectedWords(request.userId());
        List<Map<String, Object>> words = new ArrayList<>();
        for (JsonElement element : data.json("words.json").getAsJsonArray()) {
            JsonObject word = element.getAsJsonObject();
            if (word.get("unit_id").getAsInt() != unitId || word.get("type").getAsInt() != type) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> field : word.entrySet()) item.put(field.getKey(), field.getValue());
            item.put("is_show", 1);
            item.put("is_collect", collected.contains(word.get("id").getAsString()) ? 1 : 0);
            item.put("create_time", "1480000000");
            item.put("update_time", "1480000000");
            words.add(item);
        }
        return Reply.ok(words);
    }

    /** Collects a word of data/words.json for the user. */
    private Reply addWords(Request request) {
        String wordId = request.get("word_id").trim();
        if (state.user(request.userId()) == null) return Reply.error(Reply.ACCOUNT_NOT_EXIST, "no user " + request.userId());
        if (word(wordId) == null) return Reply.error(Reply.BAD_PARAM, "no word " + wordId);
        collectedWords(request.userId()).add(wordId);
        return Reply.ok(null);
    }

    /** Takes a word out of the user's collection. */
    private Reply cancelCollectWord(Request request) {
        String wordId = request.get("word_id").trim();
        if (state.user(request.userId()) == null) return Reply.error(Reply.ACCOUNT_NOT_EXIST, "no user " + request.userId());
        if (!collectedWords(request.userId()).remove(wordId)) return Reply.error(Reply.BAD_PARAM, "word " + wordId + " not collected");
        return Reply.ok(null);
    }

    /**
     * GrammarResponse: the grammar points of data/grammar.json (by lesson id) of the lesson
     * unit_id, else of the lesson holding the step lesson_category_id, else of every lesson;
     * learn_log_status is the user's logged one (type 4), else 10.
     */
    private Reply getGrammarLists(Request request) {
        JsonObject grammar = data.json("grammar.json").getAsJsonObject();
        List<String> lessonIds = new ArrayList<>();
        if (request.has("unit_id")) {
            lessonIds.add(String.valueOf(request.getInt("unit_id", -1)));
        } else if (request.has("lesson_category_id")) {
            JsonObject lesson = lessonOfStep(request.getInt("lesson_category_id", -1));
            if (lesson == null) return Reply.error(Reply.BAD_PARAM, "no step " + request.get("lesson_category_id"));
            lessonIds.add(lesson.get("id").getAsString());
        } else {
            lessonIds.addAll(grammar.keySet());
        }
        List<JsonObject> points = new ArrayList<>();
        for (String lessonId : lessonIds) {
            JsonArray ofLesson = grammar.getAsJsonArray(lessonId);
            if (ofLesson == null) continue;
            for (JsonElement element : ofLesson) {
                JsonObject point = element.getAsJsonObject().deepCopy();
                Integer logged = state.learnStatus(request.userId(), State.LOG_GRAMMAR, point.get("id").getAsInt());
                point.addProperty("learn_log_status", logged != null ? logged : 10);
                points.add(point);
            }
        }
        return Reply.ok(points);
    }

    private void logStatus(int userId, int type, int relationsId, int status) {
        Integer logged = state.learnStatus(userId, type, relationsId);
        if (logged == null || logged != 20) state.learnLogs.put(userId + "/" + type + "/" + relationsId, status);
    }

    private boolean allStepsFinished(int userId, JsonObject lesson) {
        for (JsonElement step : lesson.getAsJsonArray("steps")) {
            Integer logged = state.learnStatus(userId, State.LOG_CATEGORY, step.getAsJsonObject().get("id").getAsInt());
            if (logged == null || logged != 20) return false;
        }
        return true;
    }

    private int stepVersion(JsonObject step) {
        Integer version = state.stepVersions.get(step.get("id").getAsInt());
        return version != null ? version : step.get("version").getAsInt();
    }

    private Set<String> collectedWords(int userId) {
        Set<String> words = state.collectedWords.get(userId);
        if (words == null) {
            words = new LinkedHashSet<>();
            state.collectedWords.put(userId, words);
        }
        return words;
    }

    private JsonObject word(String wordId) {
        for (JsonElement word : data.json("words.json").getAsJsonArray()) {
            if (word.getAsJsonObject().get("id").getAsString().equals(wordId)) return word.getAsJsonObject();
        }
        return null;
    }

    /** The lesson (unit) of that id in any level's file, null when none. */
    private JsonObject lesson(int unitId) {
        for (JsonObject lesson : lessons()) {
            if (lesson.get("id").getAsInt() == unitId) return lesson;
        }
        return null;
    }

    private JsonObject lessonOfStep(int stepId) {
        for (JsonObject lesson : lessons()) {
            for (JsonElement step : lesson.getAsJsonArray("steps")) {
                if (step.getAsJsonObject().get("id").getAsInt() == stepId) return lesson;
            }
        }
        return null;
    }

    private List<JsonObject> lessons() {
        List<JsonObject> lessons = new ArrayList<>();
        for (JsonElement level : data.levels()) {
            JsonArray sections = data.sections(level.getAsJsonObject().get("id").getAsInt());
            for (JsonElement section : sections) {
                for (JsonElement lesson : section.getAsJsonObject().getAsJsonArray("lessons")) {
                    lessons.add(lesson.getAsJsonObject());
                }
            }
        }
        return lessons;
    }
}
