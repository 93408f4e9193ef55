// Server stand-in (written for this project): the API paths of listening, reading and writing practice, learn logs and scores.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PracticeHandlers {

    /** Learn log depth of a question category (a practice card), as /user/update_learn_logs sends it in type */
    static final int LOG_QUESTION_CATEGORY = 3;

    private final Data data;
    private final State state;

    PracticeHandlers(Data data, State state, Map<String, Handler> table) {
        this.data = data;
        this.state = state;
        table.put("/index/get_question_category", this::getQuestionCategory);
        table.put("/listen/get_listen_list", this::getQuestions);
        table.put("/read/get_read_list", this::getQuestions);
        table.put("/write/get_write_list", this::getQuestions);
        table.put("/stem/get_stem_answer", this::getStemAnswer);
        table.put("/user/sendlearnlog", this::sendLearnLog);
        table.put("/user/qclog", this::getScore);
    }

    /**
     * QuestionCategoryResponse: the cards of a practice step. learn_log_status is the logged one,
     * else 15 for the first card not yet finished and 10 after it.
     */
    private Reply getQuestionCategory(Request request) {
        int stepId = request.getInt("lesson_category_id", -1);
        JsonObject practice = practice(stepId);
        if (practice == null) return Reply.error(Reply.BAD_PARAM, "no practice for step " + stepId);
        boolean earlierFinished = true;
        List<Map<String, Object>> cards = new ArrayList<>();
        for (JsonElement element : practice.getAsJsonArray("cards")) {
            JsonObject card = element.getAsJsonObject();
            int id = card.get("id").getAsInt();
            Integer logged = state.learnStatus(request.userId(), LOG_QUESTION_CATEGORY, id);
            int status = logged != null ? logged : earlierFinished ? 15 : 10;
            earlierFinished = earlierFinished && status == 20;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", id);
            item.put("name", card.get("name").getAsString());
            item.put("desc", card.get("desc").getAsString());
            item.put("learn_log_status", status);
            item.put("unit_id", practice.get("unit_id").getAsInt());
            cards.add(item);
        }
        return Reply.ok(cards);
    }

    /** The questions of a card (question_category_id), without their answers; the same shape for the three kinds. */
    private Reply getQuestions(Request request) {
        int cardId = request.getInt("question_category_id", -1);
        for (JsonObject practice : practices()) {
            for (JsonElement element : practice.getAsJsonArray("cards")) {
                JsonObject card = element.getAsJsonObject();
                if (card.get("id").getAsInt() != cardId) continue;
                JsonArray questions = new JsonArray();
                for (JsonElement question : card.getAsJsonArray("questions")) {
                    JsonObject item = question.getAsJsonObject().deepCopy();
                    item.remove("options");
                    item.addProperty("question_category_id", cardId);
                    item.addProperty("unit_id", practice.get("unit_id").getAsInt());
                    questions.add(item);
                }
                return Reply.ok(questions);
            }
        }
        return Reply.error(Reply.BAD_PARAM, "no card " + cardId);
    }

    /** StemResponse: the option groups of a question, each option with its stem_id. */
    private Reply getStemAnswer(Request request) {
        int stemId = request.getInt("stem_id", -1);
        JsonObject question = question(stemId);
        if (question == null) return Reply.error(Reply.BAD_PARAM, "no stem " + stemId);
        JsonArray groups = new JsonArray();
        for (JsonElement group : question.getAsJsonArray("options")) {
            JsonArray options = new JsonArray();
            for (JsonElement option : group.getAsJsonArray()) {
                JsonObject item = option.getAsJsonObject().deepCopy();
                item.addProperty("stem_id", stemId);
                options.add(item);
            }
            groups.add(options);
        }
        return Reply.ok(groups);
    }

    /**
     * Keeps the answers of a learn log (log: the JSON of the app's LogBean), the latest for each
     * question of the step. An answer names the option picked (answer_id): where that is one of
     * the question's options, the option decides whether it is right; else is_correct as sent.
     */
    private Reply sendLearnLog(Request request) {
        JsonObject log;
        try {
            log = new JsonParser().parse(request.get("log")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.error(Reply.BAD_PARAM, "log is not a JSON object");
        }
        int userId = log.has("user_id") ? log.get("user_id").getAsInt() : request.userId();
        if (state.user(userId) == null) return Reply.error(Reply.ACCOUNT_NOT_EXIST, "no user " + userId);
        int stepId = log.has("lesson_category_id") ? log.get("lesson_category_id").getAsInt() : -1;
        if (!log.has("stems") || stepId < 0) return Reply.error(Reply.BAD_PARAM, "no lesson_category_id or stems");
        Map<Integer, State.Answer> answers = state.practiceAnswers.computeIfAbsent(userId + "/" + stepId, k -> new LinkedHashMap<>());
        for (JsonElement element : log.getAsJsonArray("stems")) {
            JsonObject stem = element.getAsJsonObject();
            int stemId = stem.get("stem_id").getAsInt();
            int answerId = stem.has("answer_id") ? stem.get("answer_id").getAsInt() : -1;
            Boolean judged = judge(question(stemId), answerId);
            boolean correct = judged != null ? judged : stem.has("is_correct") && stem.get("is_correct").getAsInt() == 1;
            int learnTime = stem.has("learntime") ? Math.max(0, stem.get("learntime").getAsInt()) : 0;
            answers.put(stemId, new State.Answer(correct, learnTime));
        }
        return Reply.ok(null);
    }

    /** GetScoreResponse: [{totalnum, correctnum, learntime (s)}] of the user's answers in the step. */
    private Reply getScore(Request request) {
        int stepId = request.getInt("lesson_category_id", -1);
        Map<Integer, State.Answer> answers = state.practiceAnswers.get(request.userId() + "/" + stepId);
        int total = 0;
        int correct = 0;
        long learnTime = 0;
        if (answers != null) {
            for (State.Answer answer : answers.values()) {
                total++;
                if (answer.correct) correct++;
                learnTime += answer.learnTime;
            }
        }
        Map<String, Object> score = new LinkedHashMap<>();
        score.put("totalnum", total);
        score.put("correctnum", correct);
        score.put("learntime", learnTime);
        List<Object> list = new ArrayList<>();
        list.add(score);
        return Reply.ok(list);
    }

    /** Whether the option answerId of the question is a right one; null when it is none of its options. */
    private static Boolean judge(JsonObject question, int answerId) {
        if (question == null || answerId < 0) return null;
        for (JsonElement group : question.getAsJsonArray("options")) {
            for (JsonElement option : group.getAsJsonArray()) {
                JsonObject item = option.getAsJsonObject();
                if (item.get("id").getAsInt() == answerId) {
                    return item.has("is_true") && item.get("is_true").getAsInt() == 1;
                }
            }
        }
        return null;
    }

    /** practice/<stepId>.json: {unit_id, cards: [{id, name, desc, questions: [{..., options: [[...]]}]}]}. */
    private JsonObject practice(int stepId) {
        JsonElement file = data.json("practice/" + stepId + ".json");
        return file == null ? null : file.getAsJsonObject();
    }

    private List<JsonObject> practices() {
        List<JsonObject> practices = new ArrayList<>();
        File[] files = new File(data.dir, "practice").listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) return practices;
        for (File file : files) practices.add(data.json("practice/" + file.getName()).getAsJsonObject());
        return practices;
    }

    private JsonObject question(int stemId) {
        for (JsonObject practice : practices()) {
            for (JsonElement card : practice.getAsJsonArray("cards")) {
                for (JsonElement question : card.getAsJsonObject().getAsJsonArray("questions")) {
                    if (question.getAsJsonObject().get("id").getAsInt() == stemId) return question.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
