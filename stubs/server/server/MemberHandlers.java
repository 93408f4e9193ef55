// Server stand-in (written for this project): the API paths of membership, plans, orders, coupons, invitations.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Plans come from data/plans.json (with each user's own plan), coupons and their codes from
 * data/coupons.json, past orders from data/orders.json. A payment is made only when Ping++ or
 * Google Play, as this server asks them, confirm it: never, unless a test says so
 * (StubServer.setPaymentsConfirmed). A paid order makes the user a member.
 */
final class MemberHandlers {

    /** /order/check_ping_charge_v1_2, /order/google_verify_v1_2: the payment was not made */
    static final int NOT_PAID = -2;
    /** The most lessons a plan of one's own may hold (the app's limit) */
    static final int PLAN_MAX_LESSONS = 10;
    private static final long YEAR_S = 365L * 24 * 3600;

    // /credit/bind_code answers (the app's bind_coupon_error_1..6)
    static final int CODE_UNKNOWN = -1;
    static final int CODE_TAKEN = -2;
    static final int CODE_MALFORMED = -3;
    static final int CODE_EXPIRED = -4;
    static final int CODE_ALREADY_ADDED = -5;
    static final int CODE_OWN = -6;

    private final Data data;
    private final State state;

    MemberHandlers(Data data, State state, Map<String, Handler> table) {
        this.data = data;
        this.state = state;
        table.put("/order_rule/get_order_rule_list", this::planList);
        table.put("/order_rule/create_plan", this::createPlan);
        table.put("/order/order_list", this::orderList);
        table.put("/order/temp_order", this::tempOrder);
        table.put("/order/check_ping_charge_v1_2", this::checkPingCharge);
        table.put("/order/google_verify_v1_2", this::googleVerify);
        table.put("/credit/code_list", this::couponList);
        table.put("/credit/bind_code", this::bindCode);
        table.put("/credit/get_invite_code", this::inviteCode);
    }

    /** The orders and coupons the data gives each user, into a new state. */
    static void start(Data data, State state) {
        int id = 0;
        for (JsonElement element : data.json("orders.json").getAsJsonArray()) {
            JsonObject order = element.getAsJsonObject();
            int userId = order.get("user_id").getAsInt();
            state.orders.computeIfAbsent(userId, k -> new ArrayList<>())
                    .add(order(++id, userId, order.get("course").getAsString(), order.get("level_id").getAsInt(),
                            order.get("create_time").getAsString(), order.get("expiry_date").getAsString()));
        }
        JsonObject coupons = data.json("coupons.json").getAsJsonObject();
        for (JsonElement element : coupons.getAsJsonArray("bound")) {
            JsonObject bound = element.getAsJsonObject();
            JsonObject code = codeOf(coupons, bound.get("code").getAsString());
            Map<String, Object> coupon = coupon(state, coupons, code.get("id").getAsString(),
                    code.get("discount").getAsString(), code.get("credit_time_type").getAsString());
            coupon.put("is_use", bound.get("is_use").getAsInt());
            coupon.put("code", code.get("code").getAsString());
            state.coupons.computeIfAbsent(bound.get("user_id").getAsInt(), k -> new ArrayList<>()).add(coupon);
        }
    }

    /** PlanListResponse: the plans of the user's learning version, then the user's own plan. */
    private Reply planList(Request request) {
        Controls controls = state.controls.get(request.userId());
        int version = controls != null && controls.version == Data.BUSINESS ? Data.BUSINESS : Data.CAMPUS;
        List<Map<String, Object>> plans = new ArrayList<>();
        for (JsonElement element : data.json("plans.json").getAsJsonArray()) {
            JsonObject plan = element.getAsJsonObject();
            if (plan.get("stage_id").getAsInt() != version) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> field : plan.entrySet()) item.put(field.getKey(), field.getValue().getAsString());
            // Counted from the lessons: of the plan's level, else of all levels of its version
            int units = 0;
            int lessons = 0;
            for (JsonElement level : data.levels()) {
                int levelId = level.getAsJsonObject().get("id").getAsInt();
                boolean inPlan = plan.get("level_id").getAsString().isEmpty()
                        ? level.getAsJsonObject().get("version").getAsInt() == version
                        : plan.get("level_id").getAsString().equals(String.valueOf(levelId));
                if (!inPlan) continue;
                for (JsonElement section : data.sections(levelId)) {
                    units++;
                    lessons += section.getAsJsonObject().getAsJsonArray("lessons").size();
                }
            }
            item.put("unit_count", units);
            item.put("lesson_count", lessons);
            plans.add(item);
        }
        Map<String, Object> own = state.customPlans.get(request.userId());
        if (own != null) plans.add(own);
        return Reply.ok(plans);
    }

    /**
     * The user's own plan of up to ten paid lessons (lesson_id: ids joined by ","), priced at
     * their sum; it replaces the one made before.
     */
    private Reply createPlan(Request request) {
        int userId = request.userId();
        if (state.user(userId) == null) return Reply.error(Reply.ACCOUNT_NOT_EXIST, "no user " + userId);
        Set<Integer> ids = new HashSet<>();
        for (String id : request.get("lesson_id").split(",")) {
            try {
                ids.add(Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                return Reply.error(Reply.BAD_PARAM, "bad lesson id " + id);
            }
        }
        if (ids.size() > PLAN_MAX_LESSONS) return Reply.error(Reply.BAD_PARAM, "more than " + PLAN_MAX_LESSONS + " lessons");
        double price = 0;
        double rmbPrice = 0;
        List<String> names = new ArrayList<>();
        for (JsonElement level : data.levels()) {
            for (JsonElement section : data.sections(level.getAsJsonObject().get("id").getAsInt())) {
                for (JsonElement element : section.getAsJsonObject().getAsJsonArray("lessons")) {
                    JsonObject lesson = element.getAsJsonObject();
                    if (!ids.contains(lesson.get("id").getAsInt()) || !lesson.get("paid").getAsBoolean()) continue;
                    price += lesson.get("price").getAsDouble();
                    rmbPrice += lesson.get("rmb_price").getAsDouble();
                    names.add(lesson.get("name").getAsString());
                }
            }
        }
        if (names.size() != ids.size()) return Reply.error(Reply.BAD_PARAM, "not a paid lesson: " + request.get("lesson_id"));
        Map<String, Object> plan = new LinkedHashMap<>();
        plan.put("id", "c" + userId);
        plan.put("name", "My plan");
        plan.put("describe", String.join(", ", names));
        plan.put("unit_count", 0);
        plan.put("lesson_count", names.size());
        plan.put("price", String.format("%.2f", price));
        plan.put("rmb_price", String.format("%.2f", rmbPrice));
        plan.put("original_price", String.format("%.2f", price));
        plan.put("google_product_id", "plan_lessons_" + names.size());
        plan.put("google_product_price", String.format("%.2f", price));
        plan.put("lesson_type", "2");
        plan.put("level_id", "");
        plan.put("stage_id", String.valueOf(Data.CAMPUS));
        plan.put("recommend", "0");
        plan.put("create_time", State.now());
        state.customPlans.put(userId, plan);
        return Reply.ok(plan);
    }

    /** OrderListResponse: the user's paid orders, newest first. */
    private Reply orderList(Request request) {
        List<Map<String, Object>> orders = new ArrayList<>(state.orders.getOrDefault(request.userId(), new ArrayList<>()));
        Collections.reverse(orders);
        return Reply.ok(orders);
    }

    /**
     * OrderTempResponse: an unpaid order of a plan (rule_id) offered to the user, less the
     * discount of the user's unused coupon user_code_id (only plans with lesson_type "1" take
     * one); pay_type "1" (Ping++) gets a charge object, "" (Google Play) none.
     */
    private Reply tempOrder(Request request) {
        int userId = request.userId();
        if (state.user(userId) == null) return Reply.error(Reply.ACCOUNT_NOT_EXIST, "no user " + userId);
        Map<String, Object> plan = plan(request);
        if (plan == null) return Reply.error(Reply.BAD_PARAM, "no plan " + request.get("rule_id"));
        double amount = Double.parseDouble((String) plan.get("price"));
        Map<String, Object> coupon = null;
        if (request.has("user_code_id")) {
            coupon = couponOf(userId, request.get("user_code_id"));
            if (coupon == null || (int) coupon.get("is_use") != 0 || !"1".equals(plan.get("lesson_type"))) {
                return Reply.error(Reply.BAD_PARAM, "coupon not usable: " + request.get("user_code_id"));
            }
            amount = Math.max(0, amount - Double.parseDouble((String) coupon.get("discount")));
        }
        String orderCode = "O" + userId + "x" + (state.pendingOrders.size() + 1) + "x" + System.nanoTime() % 100000;
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("user_id", userId);
        order.put("plan", plan);
        order.put("coupon", coupon);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("order_code", orderCode);
        if ("1".equals(request.get("pay_type"))) {
            Map<String, Object> charge = new LinkedHashMap<>();
            charge.put("id", "ch_" + orderCode);
            charge.put("object", "charge");
            charge.put("paid", false);
            charge.put("channel", request.get("channel"));
            charge.put("order_no", orderCode);
            charge.put("amount", Math.round(amount * 100));
            charge.put("currency", "usd");
            charge.put("subject", plan.get("name"));
            order.put("charge_id", charge.get("id"));
            answer.put("charge_obj", charge);
        }
        state.pendingOrders.put(orderCode, order);
        return Reply.ok(answer);
    }

    /** PingCheckResponse: pays the order (order_code, charge_id, rule_id) when Ping++ confirms its charge. */
    private Reply checkPingCharge(Request request) {
        Map<String, Object> order = pendingOrder(request, request.get("order_code"));
        if (order == null || !request.get("charge_id").equals(order.get("charge_id"))) {
            return Reply.error(Reply.BAD_PARAM, "no such charge");
        }
        if (!state.paymentsConfirmed) return Reply.error(NOT_PAID, "the charge is not paid");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("user_credit", pay(request.get("order_code")).credit);
        return Reply.ok(answer);
    }

    /**
     * PurchaseCheckResponse: pays the order whose code is developerPayload when Google Play
     * confirms the purchase of the plan's product (product_id, token).
     */
    private Reply googleVerify(Request request) {
        String orderCode = request.get("developerPayload");
        Map<String, Object> order = pendingOrder(request, orderCode);
        if (order == null || !request.has("token")
                || !request.get("product_id").equals(((Map<?, ?>) order.get("plan")).get("google_product_id"))) {
            return Reply.error(Reply.BAD_PARAM, "no such purchase");
        }
        if (!state.paymentsConfirmed) return Reply.error(NOT_PAID, "the purchase is not paid");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("token", request.get("token"));
        answer.put("order_code", orderCode);
        answer.put("product_id", request.get("product_id"));
        answer.put("user_credit", pay(orderCode).credit);
        return Reply.ok(answer);
    }

    /** CouponsListResponse: the user's coupons, newest first. */
    private Reply couponList(Request request) {
        if (state.user(request.userId()) == null) return Reply.error(Reply.ACCOUNT_NOT_EXIST, "no user " + request.userId());
        List<Map<String, Object>> answer = new ArrayList<>();
        for (Map<String, Object> coupon : state.coupons.getOrDefault(request.userId(), new ArrayList<>())) {
            Map<String, Object> item = new LinkedHashMap<>(coupon);
            item.remove("code");
            answer.add(0, item);
        }
        return Reply.ok(answer);
    }

    /**
     * CouponsBindResponse: the coupon of a code (data/coupons.json), or of another user's
     * invitation code; errors -1 unknown, -2 taken (single use, added by someone else),
     * -3 malformed, -4 expired, -5 added already, -6 the user's own invitation code.
     */
    private Reply bindCode(Request request) {
        int userId = request.userId();
        User user = state.user(userId);
        if (user == null) return Reply.error(Reply.ACCOUNT_NOT_EXIST, "no user " + userId);
        String text = request.get("code").trim();
        if (!text.matches("[A-Za-z0-9]{3,32}")) return Reply.error(CODE_MALFORMED, "malformed code");
        if (text.equalsIgnoreCase(user.invite_code)) return Reply.error(CODE_OWN, "your own invitation code");
        List<Map<String, Object>> mine = state.coupons.computeIfAbsent(userId, k -> new ArrayList<>());
        for (Map<String, Object> coupon : mine) {
            if (text.equalsIgnoreCase((String) coupon.get("code"))) return Reply.error(CODE_ALREADY_ADDED, "already added");
        }
        JsonObject coupons = data.json("coupons.json").getAsJsonObject();
        Map<String, Object> coupon = null;
        for (User inviter : state.users.values()) {
            if (text.equalsIgnoreCase(inviter.invite_code)) {
                JsonObject invite = coupons.getAsJsonObject("invite");
                coupon = coupon(state, coupons, "i" + inviter.id, invite.get("discount").getAsString(),
                        invite.get("credit_time_type").getAsString());
                coupon.put("code", inviter.invite_code);
            }
        }
        if (coupon == null) {
            JsonObject code = codeOf(coupons, text);
            if (code == null) return Reply.error(CODE_UNKNOWN, "no such code");
            if (code.get("expires").getAsLong() < System.currentTimeMillis() / 1000) return Reply.error(CODE_EXPIRED, "expired");
            if (code.get("single_use").getAsBoolean()) {
                for (List<Map<String, Object>> others : state.coupons.values()) {
                    for (Map<String, Object> other : others) {
                        if (code.get("code").getAsString().equals(other.get("code"))) return Reply.error(CODE_TAKEN, "already used");
                    }
                }
            }
            coupon = coupon(state, coupons, code.get("id").getAsString(), code.get("discount").getAsString(),
                    code.get("credit_time_type").getAsString());
            coupon.put("code", code.get("code").getAsString());
        }
        mine.add(coupon);
        Map<String, Object> answer = new LinkedHashMap<>(coupon);
        answer.remove("code");
        answer.remove("id");
        return Reply.ok(answer);
    }

    /** CreditInviteCodeResponse: the user's invitation code, the Yi-coins it earns and a friend's discount. */
    private Reply inviteCode(Request request) {
        User user = state.user(request.userId());
        if (user == null) return Reply.error(Reply.ACCOUNT_NOT_EXIST, "no user " + request.userId());
        JsonObject invite = data.json("coupons.json").getAsJsonObject().getAsJsonObject("invite");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("invite_code", user.invite_code);
        answer.put("invite_credit", invite.get("invite_credit").getAsInt());
        answer.put("invite_credit_discount", invite.get("discount").getAsInt());
        return Reply.ok(answer);
    }

    /** The plan rule_id names among those the user is offered; null when none. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> plan(Request request) {
        Reply plans = planList(request);
        for (Map<String, Object> plan : (List<Map<String, Object>>) plans.data) {
            if (request.get("rule_id").equals(plan.get("id"))) return plan;
        }
        return null;
    }

    /** The user's unpaid order of that code for the plan rule_id names; null when none. */
    private Map<String, Object> pendingOrder(Request request, String orderCode) {
        Map<String, Object> order = state.pendingOrders.get(orderCode);
        if (order == null || (int) order.get("user_id") != request.userId()
                || !request.get("rule_id").equals(((Map<?, ?>) order.get("plan")).get("id"))) {
            return null;
        }
        return order;
    }

    /** The order is paid: the user's orders list it for a year, its coupon is used, the user is a member. */
    @SuppressWarnings("unchecked")
    private User pay(String orderCode) {
        Map<String, Object> order = state.pendingOrders.remove(orderCode);
        int userId = (int) order.get("user_id");
        Map<String, Object> plan = (Map<String, Object>) order.get("plan");
        Map<String, Object> coupon = (Map<String, Object>) order.get("coupon");
        if (coupon != null) coupon.put("is_use", 1);
        long now = Long.parseLong(State.now());
        String levelId = (String) plan.get("level_id");
        int id = 0;
        for (List<Map<String, Object>> orders : state.orders.values()) {
            for (Map<String, Object> other : orders) id = Math.max(id, (int) other.get("id"));
        }
        state.orders.computeIfAbsent(userId, k -> new ArrayList<>()).add(order(id + 1, userId, (String) plan.get("name"),
                levelId.isEmpty() ? 0 : Integer.parseInt(levelId), String.valueOf(now), String.valueOf(now + YEAR_S)));
        state.members.add(userId);
        return state.user(userId);
    }

    private Map<String, Object> couponOf(int userId, String id) {
        for (Map<String, Object> coupon : state.coupons.getOrDefault(userId, new ArrayList<>())) {
            if (id.equals(coupon.get("id"))) return coupon;
        }
        return null;
    }

    private static JsonObject codeOf(JsonObject coupons, String text) {
        for (JsonElement element : coupons.getAsJsonArray("codes")) {
            if (element.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(text)) return element.getAsJsonObject();
        }
        return null;
    }

    /** A new unused coupon (CouponsListResponse.DataEntity), with the next free id. */
    private static Map<String, Object> coupon(State state, JsonObject coupons, String codeId, String discount, String timeType) {
        int last = 0;
        for (List<Map<String, Object>> list : state.coupons.values()) {
            for (Map<String, Object> other : list) last = Math.max(last, Integer.parseInt((String) other.get("id")));
        }
        JsonObject images = coupons.getAsJsonObject("images");
        Map<String, Object> coupon = new LinkedHashMap<>();
        coupon.put("id", String.valueOf(last + 1));
        coupon.put("is_use", 0);
        coupon.put("code_id", codeId);
        coupon.put("code_img", images.get("code_img").getAsString());
        coupon.put("code_img_used", images.get("code_img_used").getAsString());
        coupon.put("credit_time_type", timeType);
        coupon.put("discount", discount);
        return coupon;
    }

    private static Map<String, Object> order(int id, int userId, String course, int levelId, String created, String expires) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", id);
        order.put("user_id", userId);
        order.put("course", course);
        order.put("level_id", levelId);
        order.put("create_time", created);
        order.put("expiry_date", expires);
        return order;
    }
}
