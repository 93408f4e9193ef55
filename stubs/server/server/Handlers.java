// Server stand-in (written for this project): the API paths, one method each, all registered in
// the table of the constructor. Each answer is computed from the request, the state and the data.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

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
        table.put("/notice/send", this::sendCode);
        table.put("/user/validate_code", this::validateCode);
        table.put("/user/regist", this::register);
        table.put("/user/update_pwd", this::updatePassword);
        table.put("/user/update", this::updateUser);
        table.put("/user/third", this::thirdLogin);
        table.put("/areas_msg/get_areas_lists", this::getCountries);
        table.put("/user/edit_pwd", this::editPassword);
        table.put("/faq/add_contact", this::addContact);
        table.put("/upload", this::upload);
        new LessonHandlers(data, state, table);
        new VideoHandlers(data, state, table);
        new PracticeHandlers(data, state, table);
        new SpeakingHandlers(data, state, table);
        new ResourceHandlers(data, state, table);
        new MemberHandlers(data, state, table);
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

    /**
     * EmailSMSSendResponse: {code_id}. The app makes the code up and sends it in template_data
     * ({"number":"NNNNNN"}); no message can leave here, so the code is written to the server's log.
     * A sign-up (is_user 1) is refused for an address that has an account.
     */
    private Reply sendCode(Request request) {
        String clientId = request.get("client_id").trim();
        int type = request.getInt("type", 0);
        String number = codeNumber(request.get("template_data"));
        if ((type != 1 && type != 2) || number == null) return Reply.error(Reply.BAD_PARAM, "invalid type or template_data");
        if (!clientId.matches(type == 1 ? "\\d{6,16}" : "[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Reply.error(Reply.SEND_FAILED, "cannot send to " + clientId);
        }
        if (request.getInt("is_user", 1) == 1 && state.findUser(clientId, type) != null) {
            return Reply.error(Reply.NOTICE_REGISTERED, "account already registered");
        }
        Code code = state.newCode(clientId, type, number);
        System.out.println("[stub server] verification code for " + clientId + ": " + number);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code_id", code.id);
        return Reply.ok(answer);
    }

    /** The six digits of template_data's "number"; null when there are none. */
    private static String codeNumber(String templateData) {
        try {
            JsonElement number = new JsonParser().parse(templateData).getAsJsonObject().get("number");
            return number != null && number.getAsString().matches("\\d{6}") ? number.getAsString() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Checks the code of code_id: invalid when unknown or no longer the latest sent to its
     * address, expired after Code.LIFETIME_MS, else wrong unless the number matches.
     */
    private Reply validateCode(Request request) {
        Code code = state.codes.get(request.getInt("code_id", -1));
        if (code == null || code.type != request.getInt("type", 0) || !state.isLatest(code)) {
            return Reply.error(Reply.CODE_INVALID, "invalid code");
        }
        if (System.currentTimeMillis() - code.sentAt > Code.LIFETIME_MS) return Reply.error(Reply.CODE_EXPIRED, "code expired");
        if (!code.number.equals(request.get("code").trim())) return Reply.error(Reply.CODE_WRONG, "wrong code");
        code.verified = true;
        return Reply.ok(null);
    }

    /** SignUpResponse: {api_key, user_id} of a new account of client_id, whose code was checked. */
    private Reply register(Request request) {
        String clientId = request.get("client_id").trim();
        int type = request.getInt("type", 0);
        String password = request.get("password");
        if ((type != 1 && type != 2) || !password.matches("[0-9a-fA-F]{32}")) return Reply.error(Reply.BAD_PARAM, "invalid type or password");
        if (state.findUser(clientId, type) != null) return Reply.error(Reply.REGISTERED, "account already registered");
        if (!state.takeVerifiedCode(clientId, type)) return Reply.error(Reply.BAD_PARAM, "no checked code for " + clientId);
        User user = state.newUser();
        if (type == 1) user.mobile = clientId;
        else user.email = clientId;
        user.password = password.toLowerCase();
        user.username = request.get("username");
        user.country = request.get("country");
        return Reply.ok(signedIn(user, null));
    }

    /** Sets the password of the account of client_id, whose code was checked. */
    private Reply updatePassword(Request request) {
        String clientId = request.get("client_id").trim();
        int type = request.getInt("type", 0);
        String password = request.get("password");
        User user = state.findUser(clientId, type);
        if (user == null) return Reply.error(Reply.NOT_REGISTERED, "account does not exist");
        if (!password.matches("[0-9a-fA-F]{32}")) return Reply.error(Reply.BAD_PARAM, "invalid password");
        if (!state.takeVerifiedCode(clientId, type)) return Reply.error(Reply.BAD_PARAM, "no checked code for " + clientId);
        user.password = password.toLowerCase();
        user.update_time = State.now();
        return Reply.ok(null);
    }

    /**
     * Sets the profile fields sent (one a call, or the profile form's username, usertype 1
     * student / 2 teacher and code, an invitation code): also sex "1"-"3", age, country, headimg,
     * email and mobile (refused when another account has them).
     */
    private Reply updateUser(Request request) {
        User user = state.user(request.userId());
        if (user == null) return Reply.error(Reply.ACCOUNT_NOT_EXIST, "no user " + request.userId());
        int usertype = request.getInt("usertype", user.usertype);
        String sex = request.get("sex", user.sex);
        if ((usertype != 1 && usertype != 2) || !sex.matches("[123]")
                || (request.params.containsKey("username") && !request.has("username"))) {
            return Reply.error(Reply.BAD_PARAM, "invalid profile value");
        }
        User inviter = null;
        if (request.has("code")) {
            for (User other : state.users.values()) {
                if (other.invite_code.equalsIgnoreCase(request.get("code").trim())) inviter = other;
            }
            if (inviter == null) return Reply.error(Reply.UPDATE_REFUSED, "unknown invitation code");
            if (inviter == user) return Reply.error(Reply.OWN_INVITE_CODE, "own invitation code");
        }
        User owner = state.findUser(request.get("email"), 2);
        if (owner == null) owner = state.findUser(request.get("mobile"), 1);
        if (owner != null && owner != user) return Reply.error(Reply.UPDATE_REFUSED, "email or phone in use");
        if (inviter != null) user.inviter = inviter.id;
        user.usertype = usertype;
        user.sex = sex;
        user.username = request.get("username", user.username).trim();
        // kept HTML-escaped, as /user/row answers it ("&lt;18")
        user.age = request.get("age", user.age).replace("<", "&lt;").replace(">", "&gt;");
        user.country = request.get("country", user.country);
        user.headimg = request.get("headimg", user.headimg);
        user.email = request.get("email", user.email);
        user.mobile = request.get("mobile", user.mobile);
        user.update_time = State.now();
        return Reply.ok(null);
    }

    /**
     * LoginResponse of a sign-in with WeChat (third_type 1), Facebook 2, Twitter 3 or Google 4:
     * the account made by the first sign-in of that third_uid, then with an auth_key.
     */
    private Reply thirdLogin(Request request) {
        String type = request.get("third_type");
        String uid = request.get("third_uid").trim();
        if (!type.matches("[1-4]") || uid.isEmpty()) return Reply.error(Reply.BAD_PARAM, "invalid third_type or third_uid");
        Integer id = state.thirdAccounts.get(type + "/" + uid);
        if (id != null) return Reply.ok(signedIn(state.user(id), null));
        User user = state.newUser();
        user.username = request.get("name");
        user.headimg = request.get("third_avatar");
        user.third_type = type;
        state.thirdAccounts.put(type + "/" + uid, user.id);
        return Reply.ok(signedIn(user, UUID.randomUUID().toString().replace("-", "")));
    }

    /** CountryResponse: [{country_name, country_code_number}] from data/countries.json. */
    private Reply getCountries(Request request) {
        return Reply.ok(data.json("countries.json"));
    }

    /** Changes the password (md5) of a logged-in user: old_pwd must be the current one, new_pwd another. */
    private Reply editPassword(Request request) {
        User user = state.user(request.userId());
        if (user == null) return Reply.error(Reply.ACCOUNT_NOT_EXIST, "no user " + request.userId());
        String newPassword = request.get("new_pwd");
        if (!newPassword.matches("[0-9a-fA-F]{32}")) return Reply.error(Reply.BAD_PARAM, "invalid new_pwd");
        if (!user.password.equalsIgnoreCase(request.get("old_pwd"))) return Reply.error(Reply.OLD_PASSWORD_WRONG, "wrong old password");
        if (user.password.equalsIgnoreCase(newPassword)) return Reply.error(Reply.PASSWORD_UNCHANGED, "new password is the old one");
        user.password = newPassword.toLowerCase();
        user.update_time = State.now();
        return Reply.ok(null);
    }

    /** Keeps a feedback message: email and content are both needed. */
    private Reply addContact(Request request) {
        String email = request.get("email").trim();
        String content = request.get("content").trim();
        if (email.isEmpty() || content.isEmpty()) return Reply.error(Reply.BAD_PARAM, "email and content are needed");
        Map<String, String> contact = new LinkedHashMap<>();
        contact.put("user_id", String.valueOf(request.userId()));
        contact.put("email", email);
        contact.put("content", content);
        contact.put("time", State.now());
        state.contacts.add(contact);
        return Reply.ok(null);
    }

    /**
     * Not in the envelope: {status, message}. Keeps the "file" part of a config_name "user"
     * (avatar) or "record" upload of a known user_id and answers its URL, served by GET from then
     * on; else status false with the reason.
     */
    private Reply upload(Request request) {
        String config = request.get("config_name");
        byte[] file = request.files.get("file");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", false);
        if (!config.equals("user") && !config.equals("record")) {
            answer.put("message", "unknown config_name " + config);
        } else if (state.user(request.userId()) == null) {
            answer.put("message", "no user " + request.userId());
        } else if (file == null || file.length == 0) {
            answer.put("message", "no file");
        } else {
            String path = "/uploads/" + config + "/" + request.userId() + "_" + (state.uploads.size() + 1) + (config.equals("user") ? ".jpg" : ".wav");
            state.uploads.put(path, file);
            answer.put("status", true);
            answer.put("message", request.baseUrl + path);
        }
        return Reply.bare(answer);
    }

    /** {api_key, user_id} of a new session, and auth_key (a new account's) when given. */
    private Map<String, Object> signedIn(User user, String authKey) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("api_key", state.newSession(user.id));
        answer.put("user_id", user.id);
        if (authKey != null) answer.put("auth_key", authKey);
        return answer;
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        for (JsonElement element : array) list.add(element.getAsString());
        return list;
    }
}
