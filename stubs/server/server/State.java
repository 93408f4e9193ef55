// Server stand-in (written for this project): everything the server remembers, in memory only.
// Starts from the data files; each server instance has its own. Callers hold the server's lock.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class State {

    /** Learn log depth of a unit (the app's lesson), as /user/update_learn_logs sends it in type */
    static final int LOG_UNIT = 1;
    /** ... of a lesson step (lesson category) */
    static final int LOG_CATEGORY = 2;
    /** ... of a grammar point */
    static final int LOG_GRAMMAR = 4;

    final Map<Integer, User> users = new LinkedHashMap<>();
    /** user id -> api key of the latest login */
    final Map<Integer, String> apiKeys = new HashMap<>();
    final Map<Integer, Controls> controls = new HashMap<>();
    final Set<Integer> members = new HashSet<>();
    /** "userId/type/relationsId" -> status (15 learning, 20 finished) */
    final Map<String, Integer> learnLogs = new HashMap<>();
    /** user id -> ids of the words collected (/words_user/add_words), oldest first */
    final Map<Integer, Set<String>> collectedWords = new HashMap<>();
    /** step id -> resource version set by a test (StubServer.setStepVersion), instead of the data's */
    final Map<Integer, Integer> stepVersions = new HashMap<>();
    /** data/version.json, changeable by tests */
    final JsonObject version;
    /** verification codes by code_id; "type/clientId" -> the latest code sent there */
    final Map<Integer, Code> codes = new HashMap<>();
    final Map<String, Integer> latestCodes = new HashMap<>();
    /** "third_type/third_uid" -> user id of the account made by that third-party sign-in */
    final Map<String, Integer> thirdAccounts = new HashMap<>();
    /** Users whose latest login came from another device (StubServer.logInElsewhere) */
    final Set<Integer> loggedInElsewhere = new HashSet<>();
    /** Messages sent by /faq/add_contact, oldest first: {user_id, email, content, time} */
    final List<Map<String, String>> contacts = new ArrayList<>();
    /** Files sent to /upload, by the path that serves them */
    final Map<String, byte[]> uploads = new LinkedHashMap<>();
    /** Audio logs sent by /user/audio (the JSON of the app's AudioEntity), by user, oldest first */
    final Map<Integer, List<String>> audioLogs = new HashMap<>();
    /** "userId/unitId" -> the ids of the checklist items ticked, as /index/add_unitcheck last sent them */
    final Map<String, Set<Integer>> unitChecks = new HashMap<>();
    /** Paid orders by user id, oldest first: data/orders.json, then those paid here (MemberHandlers) */
    final Map<Integer, List<Map<String, Object>>> orders = new HashMap<>();
    /** Coupons by user id, oldest first: data/coupons.json "bound", then those added by code */
    final Map<Integer, List<Map<String, Object>>> coupons = new HashMap<>();
    /** Each user's own plan (/order_rule/create_plan) */
    final Map<Integer, Map<String, Object>> customPlans = new HashMap<>();
    /** Orders made by /order/temp_order and not paid yet, by order code */
    final Map<String, Map<String, Object>> pendingOrders = new HashMap<>();
    /** Whether Ping++ and Google Play, as the server asks them, confirm payments (only tests set it) */
    boolean paymentsConfirmed;
    /** "userId/stepId" -> the latest answer to each question of a practice step (/user/sendlearnlog), by stem id */
    final Map<String, Map<Integer, Answer>> practiceAnswers = new HashMap<>();

    State(Data data) {
        for (User user : new Gson().fromJson(data.json("users.json"), User[].class)) {
            users.put(user.id, user);
            Controls start = user.controls != null ? user.controls : new Controls();
            start.id = String.valueOf(user.id);
            start.user_id = String.valueOf(user.id);
            start.create_time = user.create_time;
            start.update_time = user.create_time;
            controls.put(user.id, start);
        }
        version = data.json("version.json").getAsJsonObject();
        MemberHandlers.start(data, this);
    }

    User user(int userId) {
        return users.get(userId);
    }

    /** The account a client id names: an email for type 2, else a phone number (country code first). */
    User findUser(String clientId, int type) {
        if (clientId == null || clientId.trim().isEmpty()) return null;
        for (User user : users.values()) {
            if (type == 2 ? user.email.equalsIgnoreCase(clientId) : user.mobile.equals(clientId)) return user;
        }
        return null;
    }

    /** A new api key for the user; it replaces the one of any earlier login. */
    String newSession(int userId) {
        String key = UUID.randomUUID().toString().replace("-", "");
        apiKeys.put(userId, key);
        loggedInElsewhere.remove(userId);
        return key;
    }

    /** A new account with the next free id, its settings at their defaults. */
    User newUser() {
        User user = new User();
        for (int id : users.keySet()) user.id = Math.max(user.id, id);
        user.id++;
        user.usernumber = String.valueOf(user.id);
        user.invite_code = "INV" + user.id;
        user.create_time = now();
        user.update_time = user.create_time;
        users.put(user.id, user);
        Controls start = new Controls();
        start.id = String.valueOf(user.id);
        start.user_id = String.valueOf(user.id);
        start.create_time = user.create_time;
        start.update_time = user.create_time;
        controls.put(user.id, start);
        return user;
    }

    /** Records a code sent to a phone (type 1) or email (type 2); it replaces any earlier one there. */
    Code newCode(String clientId, int type, String number) {
        Code code = new Code(codes.size() + 1, clientId, type, number, System.currentTimeMillis());
        codes.put(code.id, code);
        latestCodes.put(type + "/" + clientId, code.id);
        return code;
    }

    /** Whether a code is still the latest one sent to its address. */
    boolean isLatest(Code code) {
        return Integer.valueOf(code.id).equals(latestCodes.get(code.type + "/" + code.clientId));
    }

    /**
     * Uses up the checked code of an address (sign-up and reset need one): true when there was a
     * verified, unexpired one.
     */
    boolean takeVerifiedCode(String clientId, int type) {
        Integer id = latestCodes.get(type + "/" + clientId);
        Code code = id == null ? null : codes.get(id);
        if (code == null || !code.verified || System.currentTimeMillis() - code.sentAt > Code.LIFETIME_MS) return false;
        latestCodes.remove(type + "/" + clientId);
        return true;
    }

    boolean isMember(int userId) {
        return members.contains(userId);
    }

    /** The logged status of a unit, lesson category, question category or grammar item; null if none. */
    Integer learnStatus(int userId, int type, int relationsId) {
        return learnLogs.get(userId + "/" + type + "/" + relationsId);
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** One answer of a learn log: right or not, and the seconds it took. */
    static final class Answer {
        final boolean correct;
        final int learnTime;
        /** When the answer was received (ms) */
        final long at = System.currentTimeMillis();

        Answer(boolean correct, int learnTime) {
            this.correct = correct;
            this.learnTime = learnTime;
        }
    }
}
