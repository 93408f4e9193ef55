// Server stand-in (written for this project): the API paths of the Resource tab's lists, word list, achievements,
// and the pinyin sounds served at /pinyin/<syllable><tone>.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ResourceHandlers {

    private static final Pattern PINYIN_SOUND = Pattern.compile("/pinyin/(.+?)([0-4]?)");
    /** Step types whose answers make the capacities of /user/achievements, in its field order */
    private static final int[] SKILL_TYPES = {15, 20, 25, 30, 40};
    private static final String[] SKILLS = {"listen", "speak", "read", "write", "finaltask"};

    private final Data data;
    private final State state;

    ResourceHandlers(Data data, State state, Map<String, Handler> table) {
        this.data = data;
        this.state = state;
        table.put("/words/get_lists", this::getWordLists);
        table.put("/words_user/words_list", this::getCollectedWords);
        table.put("/user/achievements", this::getAchievements);
    }

    /**
     * WordsResponse: the words of a type (1 basic, 2 supplementary) of every lesson the user has
     * begun (a learn log of the lesson or of one of its steps), with is_collect.
     */
    private Reply getWordLists(Request request) {
        int userId = request.userId();
        if (state.user(userId) == null) return Reply.error(Reply.ACCOUNT_NOT_EXIST, "no user " + userId);
        int type = request.getInt("type", 1);
        if (type != 1 && type != 2) return Reply.error(Reply.BAD_PARAM, "invalid type " + type);
        List<Integer> begun = new ArrayList<>();
        for (JsonObject lesson : lessons()) {
            if (begun(userId, lesson)) begun.add(lesson.get("id").getAsInt());
        }
        List<Map<String, Object>> words = new ArrayList<>();
        for (JsonElement element : data.json("words.json").getAsJsonArray()) {
            JsonObject word = element.getAsJsonObject();
            if (word.get("type").getAsInt() == type && begun.contains(word.get("unit_id").getAsInt())) {
                words.add(word(userId, word));
            }
        }
        return Reply.ok(words);
    }

    /** WordsResponse: the words the user collected (/words_user/add_words), oldest first. */
    private Reply getCollectedWords(Request request) {
        int userId = request.userId();
        if (state.user(userId) == null) return Reply.error(Reply.ACCOUNT_NOT_EXIST, "no user " + userId);
        Set<String> collected = state.collectedWords.get(userId);
        List<Map<String, Object>> words = new ArrayList<>();
        if (collected == null) return Reply.ok(words);
        for (String id : collected) {
            for (JsonElement element : data.json("words.json").getAsJsonArray()) {
                if (element.getAsJsonObject().get("id").getAsString().equals(id)) words.add(word(userId, element.getAsJsonObject()));
            }
        }
        return Reply.ok(words);
    }

    /**
     * AchievementsResponse from the user's practice answers (/user/sendlearnlog): capacity, the
     * percentage of right answers in each kind of step; learntime, the minutes of the answers
     * given in the last seven days, by weekday; score, one per step answered, in course order.
     */
    private Reply getAchievements(Request request) {
        int userId = request.userId();
        if (state.user(userId) == null) return Reply.error(Reply.ACCOUNT_NOT_EXIST, "no user " + userId);
        int[] total = new int[SKILLS.length];
        int[] correct = new int[SKILLS.length];
        Map<String, Integer> seconds = new LinkedHashMap<>();
        for (DayOfWeek day : DayOfWeek.values()) seconds.put(day.getDisplayName(TextStyle.FULL, Locale.ENGLISH), 0);
        long weekAgo = System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
        List<Map<String, Object>> scores = new ArrayList<>();
        for (JsonObject lesson : lessons()) {
            for (JsonElement element : lesson.getAsJsonArray("steps")) {
                JsonObject step = element.getAsJsonObject();
                Map<Integer, State.Answer> answers = state.practiceAnswers.get(userId + "/" + step.get("id").getAsInt());
                if (answers == null || answers.isEmpty()) continue;
                int skill = skill(step.get("type").getAsInt());
                int right = 0;
                for (State.Answer answer : answers.values()) {
                    if (answer.correct) right++;
                    if (answer.at >= weekAgo) {
                        String day = Instant.ofEpochMilli(answer.at).atZone(ZoneId.systemDefault()).getDayOfWeek()
                                .getDisplayName(TextStyle.FULL, Locale.ENGLISH);
                        seconds.put(day, seconds.get(day) + answer.learnTime);
                    }
                }
                if (skill >= 0) {
                    total[skill] += answers.size();
                    correct[skill] += right;
                }
                Map<String, Object> score = new LinkedHashMap<>();
                score.put("title", step.get("name").getAsString());
                score.put("lessonname", lesson.get("name").getAsString());
                score.put("name", lesson.get("lesson").getAsString());
                score.put("lesson_id", lesson.get("id").getAsInt());
                score.put("score", percent(right, answers.size()));
                score.put("totalnum", String.valueOf(answers.size()));
                score.put("correctnum", String.valueOf(right));
                scores.add(score);
            }
        }
        Map<String, Object> capacity = new LinkedHashMap<>();
        for (int i = 0; i < SKILLS.length; i++) capacity.put(SKILLS[i], percent(correct[i], total[i]));
        Map<String, Object> learntime = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> day : seconds.entrySet()) learntime.put(day.getKey(), (day.getValue() + 59) / 60);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("capacity", capacity);
        answer.put("learntime", learntime);
        answer.put("score", scores);
        return Reply.ok(answer);
    }

    /**
     * The sound at a /pinyin/ path: a syllable of data/pinyin.json with one of its tones (0
     * neutral to 4), or an initial or final alone; null when there is no such sound.
     */
    static File pinyinSound(Data data, String path) {
        Matcher matcher = PINYIN_SOUND.matcher(path);
        if (!matcher.matches()) return null;
        JsonObject pinyin = data.json("pinyin.json").getAsJsonObject();
        String name = matcher.group(1);
        boolean found;
        if (matcher.group(2).isEmpty()) {
            found = pinyin.getAsJsonArray("initials").contains(new JsonPrimitive(name))
                    || pinyin.getAsJsonArray("finals").contains(new JsonPrimitive(name));
        } else {
            JsonArray tones = pinyin.getAsJsonObject("syllables").getAsJsonArray(name);
            found = tones != null && tones.contains(new JsonPrimitive(Integer.parseInt(matcher.group(2))));
        }
        File sound = new File(data.dir, "resource/pinyin/sound.wav");
        return found && sound.isFile() ? sound : null;
    }

    private static int percent(int part, int whole) {
        return whole == 0 ? 0 : Math.round(100f * part / whole);
    }

    private static int skill(int stepType) {
        for (int i = 0; i < SKILL_TYPES.length; i++) {
            if (SKILL_TYPES[i] == stepType) return i;
        }
        return -1;
    }

    /** A word of data/words.json as the word lists answer it. */
    private Map<String, Object> word(int userId, JsonObject word) {
        Set<String> collected = state.collectedWords.get(userId);
        Map<String, Object> item = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> field : word.entrySet()) item.put(field.getKey(), field.getValue());
        item.put("id", word.get("id").getAsString());
        item.put("is_collect", collected != null && collected.contains(word.get("id").getAsString()) ? 1 : 0);
        return item;
    }

    private boolean begun(int userId, JsonObject lesson) {
        if (state.learnStatus(userId, State.LOG_UNIT, lesson.get("id").getAsInt()) != null) return true;
        for (JsonElement step : lesson.getAsJsonArray("steps")) {
            if (state.learnStatus(userId, State.LOG_CATEGORY, step.getAsJsonObject().get("id").getAsInt()) != null) return true;
        }
        return false;
    }

    /** Every lesson of every level's file, in course order. */
    private List<JsonObject> lessons() {
        List<JsonObject> lessons = new ArrayList<>();
        for (JsonElement level : data.levels()) {
            for (JsonElement section : data.sections(level.getAsJsonObject().get("id").getAsInt())) {
                for (JsonElement lesson : section.getAsJsonObject().getAsJsonArray("lessons")) {
                    lessons.add(lesson.getAsJsonObject());
                }
            }
        }
        return lessons;
    }
}
