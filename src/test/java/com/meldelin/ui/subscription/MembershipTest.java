/*
 * Covers the paid screens reached from the Me and home tabs as user 1001: the member intro and
 * plan list, checkout with coupons and two payment paths, a custom plan, coupon redemption,
 * invitation sharing and a member's order list. Server state is read back through serverData and
 * changed through PaymentHooks on the shared StubServer. restore resets the payment result, the
 * confirmed-payments flag and the Google Play flag after each test. The private helpers open
 * screens in a fixed chain (Me tab, intro, plans, checkout) and find rows in RecyclerViews by
 * lesson name.
 */
package com.meldelin.ui.subscription;

import static com.meldelin.ui.account.MeTabSteps.idle;
import static com.meldelin.ui.account.MeTabSteps.open;
import static com.meldelin.ui.account.MeTabSteps.serverData;
import static com.meldelin.ui.account.MeTabSteps.tapToOpen;
import static com.meldelin.ui.account.MeTabSteps.tappable;
import static com.meldelin.ui.account.MeTabSteps.text;
import static com.meldelin.ui.account.MeTabSteps.toastText;
import static com.meldelin.ui.account.MeTabSteps.waitFor;
import static com.meldelin.ui.account.MeTabSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelin.AppTestCase;
import com.meldelin.R;
import com.meldelin.TestServer;
import com.meldelin.adapter.PlanListAdapter;
import com.meldelin.adapter.PlanLessonListAdapter;
import com.meldelin.global.App;
import com.meldelin.protocol.ResponseBean.PlanListResponse;
import com.meldelin.protocol.ResponseBean.UnitResponse;
import com.meldelin.ui.account.MeTabSteps;
import com.meldelin.ui.home.HomeActivity;
import com.meldelin.ui.home.LessonListFragment;
import com.meldelin.ui.home.PlanLessonListFragment;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import server.PaymentHooks;
import server.StubServer;

/**
 * Membership, plans, payment, coupons, invitations and subscriptions, logged in as 1001 (Campus;
 * coupons -5 unused and -10 used, two expired orders in the server's data).
 */
public class MembershipTest extends AppTestCase {

    /**
     * Kept so PaymentHooks can change this server's state, and restore can reset the
     * confirmed-payments flag.
     */
    private final StubServer server = TestServer.start();

    @Before
    public void logIn() throws Exception {
        // EventBus holds a static default instance; nulling defaultInstance by reflection makes
        // the next getDefault() build a new bus, so subscribers left by an earlier test's
        // activities get no events.
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        MeTabSteps.loggedIn(1001, "15550001001");
    }

    @After
    public void restore() {
        // Google Play is put back as the billing choice because the tests below treat it as the
        // default.
        Pingpp.testPayResult = null;
        PaymentHooks.setPaymentsConfirmed(server, false);
        App.setGooglePlay(true);
        MeTabSteps.closeScreens();
    }

    @Test
    public void membersOnlyLessonLeadsToTheIntroAndThePlans() throws Exception {
        HomeActivity home = MeTabSteps.startOnMeTab();
        tapToOpen(home.findViewById(R.id.rlPremiumCourses), MemberIntroActivity.class);

        ((ViewGroup) home.findViewById(R.id.tab_bottom)).getChildAt(0).performClick();
        View numbers = waitFor(() -> lessonRow(home, "Numbers"));
        numbers.performClick();
        idle(100);
        // Tapping the members-only lesson opens a dialog whose tv_yes leads to the intro.
        MemberIntroActivity intro = tapToOpen(ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes), MemberIntroActivity.class);
        assertEquals("What you get as a member", text(intro, R.id.tv_stem));

        PlanActivity plans = tapToOpen(intro.findViewById(R.id.btn_view_plans), PlanActivity.class);
        PlanListAdapter adapter = (PlanListAdapter) ((RecyclerView) plans.findViewById(R.id.rvPlan)).getAdapter();
        waitFor(() -> adapter.getItems().size() > 0);
        // The empty entries are items whose name is an empty string; the string fixes the order
        // and count of all seven items.
        assertEquals("[, Level 1, Level 2, All levels, one year, , ]", names(adapter.getItems()).toString());
        assertTrue(withText(plans.getWindow().getDecorView(), "$49.99") != null);
    }

    @Test
    public void payingAsksTheStandInWhichAnswersUnpaid() throws Exception {
        PayDetailActivity pay = openLevelOnePlan();
        assertEquals("Level 1", text(pay, R.id.tv_level));
        assertEquals("3 units", text(pay, R.id.tv_course_detail));
        assertEquals("$9.99", text(pay, R.id.tv_coins_price));

        // A coupon worth more than the plan makes it free, not less.
        pay.findViewById(R.id.rl_coupon).performClick();
        // nextStarted supplies the Intent the coupon row started, and a discount of 20 is returned
        // for it; 9.99 − 20 is below zero, so the price shows $0.00.
        shadowOf(pay).receiveResult(MeTabSteps.nextStarted(), Activity.RESULT_OK, new Intent().putExtra("COUPON_DISCOUNT", "20"));
        assertEquals("$0.00", text(pay, R.id.tv_coins_price));
        // The coupon row: the list hands the chosen (unused) coupon back.
        CouponsActivity coupons = tapToOpen(pay.findViewById(R.id.rl_coupon), CouponsActivity.class);
        // -5 is the unused coupon; choosing it finishes the coupon screen with a result, which
        // receiveResult passes to the checkout.
        waitFor(() -> tappable(coupons.getWindow().getDecorView(), "-5")).performClick();
        assertTrue(coupons.isFinishing());
        shadowOf(pay).receiveResult(new Intent(pay, CouponsActivity.class), shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("-$5", text(pay, R.id.tv_coupon));
        // The chosen coupon replaces the earlier discount of 20: 9.99 − 5 = 4.99.
        assertEquals("$4.99", text(pay, R.id.tv_coins_price));

        // Google Play (the default): its billing stand-in gives no buy screen.
        int shown = ShadowToast.shownToastCount();
        // The toast count taken just before means the wait passes only on a new toast.
        pay.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("The payment was not made.", toastText());

        // Ping++: WeChat from the channel panel; the stand-in answers "fail".
        App.setGooglePlay(false);
        pay.findViewById(R.id.btn_confirm).performClick();
        // With Google Play off, confirm opens the channel panel (pingRL) instead of paying at
        // once.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.pingRL).getVisibility());
        int shownBefore = ShadowToast.shownToastCount();
        payWithWeChat(pay);
        // Exactly one new toast, no activity started and is_buy still 0 on the server: the failed
        // payment changes nothing.
        assertEquals(shownBefore + 1, ShadowToast.shownToastCount());
        assertEquals("The payment was not made.", toastText());
        assertNull(MeTabSteps.nextStarted());
        assertEquals(0, serverData("/user/row", "user_id=1001").get("is_buy").getAsInt());
    }

    @Test
    public void aPaidPlanShowsThePaymentCompletedAndMakesAMember() throws Exception {
        // The client's payment result and the server's confirmation are both set to succeed, which
        // the test then expects to turn is_buy to 1.
        App.setGooglePlay(false);
        Pingpp.testPayResult = "success";
        PaymentHooks.setPaymentsConfirmed(server, true);
        PayDetailActivity pay = openLevelOnePlan();
        pay.findViewById(R.id.btn_confirm).performClick();
        payWithWeChat(pay);

        Intent completed = waitFor(MeTabSteps::nextStarted);
        assertEquals(PaymentCompletedActivity.class.getName(), completed.getComponent().getClassName());
        assertEquals(1, serverData("/user/row", "user_id=1001").get("is_buy").getAsInt());
        PaymentCompletedActivity done = open(PaymentCompletedActivity.class, completed);
        assertEquals("Level 1", text(done, R.id.tv_level));
        // The invite code appears asynchronously, hence the wait after the screen opens.
        waitFor(() -> "INV1001".equals(text(done, R.id.tv_invite_code)));
        done.findViewById(R.id.tv_done).performClick();
        // Done on the completion screen also finishes the checkout behind it.
        assertTrue(pay.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void customPlanTakesUpToTenPaidLessonsAndIsSaved() throws Exception {
        PlanActivity plans = openPlans();
        RecyclerView planList = plans.findViewById(R.id.rvPlan);
        // Create my own plan is the last item, so scrolling there gives it a view before tappable
        // searches for it.
        planList.scrollToPosition(planList.getAdapter().getItemCount() - 1);
        idle(100);
        CustomizePlanActivity custom = tapToOpen(tappable(planList, "Create my own plan"), CustomizePlanActivity.class);
        // Waits until page 1's fragment has a view and its list has items.
        waitFor(() -> planLessons(custom, 1) != null && planLessons(custom, 1).getAdapter().getItemCount() > 0);

        // Hello is already owned, so it is refused and not counted; the six names that follow plus
        // four on level 2 make 10.
        tapLesson(custom, 0, "Hello");
        assertEquals("You already have this lesson.", toastText());
        for (String name : new String[] {"Numbers", "What time is it", "Family", "Colours", "Shopping", "The weather"}) tapLesson(custom, 0, name);
        // On a phone's screen, a tap on level 2 in the selector shows its lessons and the selector
        // comes to rest (its frames follow the clock, so a scroll without end fails, not hangs).
        ShadowChoreographer.setPaused(true);
        RecyclerView strip = custom.findViewById(R.id.rvLevel);
        tappable(strip, "2").performClick();
        waitFor(() -> strip.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && ((ViewPager) custom.findViewById(R.id.vpLesson)).getCurrentItem() == 1);
        for (String name : new String[] {"Hobbies", "Weekend plans", "Sports", "Travel"}) tapLesson(custom, 1, name);
        // An eleventh pick is refused, so the count stays 10 and the total of $9.90 is 10 lessons
        // at $0.99 each.
        tapLesson(custom, 1, "At the doctor");
        assertEquals("You can choose up to 10 lessons.", toastText());
        assertEquals("10", text(custom, R.id.tvSelectCount));
        assertEquals("$9.90", text(custom, R.id.tvTotalPrice));

        custom.findViewById(R.id.btnSave).performClick();
        waitFor(custom::isFinishing);
        // The custom screen's result code is passed to the plan list by hand; after that the list
        // must come to include My plan with the saved count and price.
        shadowOf(plans).receiveResult(new Intent(plans, CustomizePlanActivity.class), shadowOf(custom).getResultCode(), null);
        PlanListAdapter adapter = (PlanListAdapter) planList.getAdapter();
        waitFor(() -> names(adapter.getItems()).contains("My plan"));
        PlanListResponse.DataBean mine = adapter.getItems().get(names(adapter.getItems()).indexOf("My plan"));
        assertEquals(10, mine.getLesson_count());
        assertEquals("9.90", mine.getPrice());
    }

    @Test
    public void couponsAreListedRedeemedAndExplained() throws Exception {
        HomeActivity home = MeTabSteps.startOnMeTab();
        CouponsActivity coupons = tapToOpen(home.findViewById(R.id.rlCoupons), CouponsActivity.class);
        RecyclerView list = coupons.findViewById(R.id.rv_coupons);
        // The two coupons already on the server for 1001.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        // Each code hits a different refusal, and redeem returns the toast that attempt produced.
        assertEquals("This code does not exist.", redeem(coupons, "NOPE42"));
        assertEquals("This code has already been used.", redeem(coupons, "ONCE30"));
        assertEquals("This code has expired.", redeem(coupons, "WINTER15"));
        assertEquals("You cannot use your own code.", redeem(coupons, "INV1001"));
        // The code is accepted with surrounding spaces and in lower case, adding a third coupon,
        // and its upper-case form is then refused as already added.
        assertEquals("Succeeded", redeem(coupons, " spring20 "));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("You have already added this code.", redeem(coupons, "SPRING20"));

        tapToOpen(coupons.findViewById(R.id.iv_coupon_rules), CouponsRulesActivity.class);
    }

    @Test
    public void invitationCodeIsCopiedAndSharedThroughTheStandIn() throws Exception {
        HomeActivity home = MeTabSteps.startOnMeTab();
        ShareActivity share = tapToOpen(home.findViewById(R.id.rlInvite), ShareActivity.class);
        waitFor(() -> "INV1001".equals(text(share, R.id.tv_invite_code)));

        // A long press copies the invite code to the system clipboard.
        share.findViewById(R.id.tv_invite_code).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("INV1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        share.findViewById(R.id.ib_wechat).performClick();
        // The wait matches any toast containing installed and returns its full text for the exact
        // comparison.
        assertEquals("The app is not installed.", waitFor(() -> toastText().contains("installed") ? toastText() : null));
    }

    @Test
    public void aMembersSubscriptionsListTheOrdersAndUpgradeLeadsToThePlans() throws Exception {
        // Makes 1001 a member on the server, so the premium row leads to subscriptions instead of
        // the intro; restore does not undo this.
        PaymentHooks.setMember(server, 1001, true);
        HomeActivity home = MeTabSteps.startOnMeTab();
        SubscriptionActivity subscriptions = tapToOpen(home.findViewById(R.id.rlPremiumCourses), SubscriptionActivity.class);
        ListView orders = subscriptions.findViewById(R.id.lvOrders);
        waitFor(() -> orders.getAdapter().getCount() == 2);
        idle(100);
        // Level 2 is listed above Level 1.
        assertEquals("Level 2", ((TextView) orders.getChildAt(0).findViewById(R.id.tv_level)).getText().toString());
        assertEquals("Level 1", ((TextView) orders.getChildAt(1).findViewById(R.id.tv_level)).getText().toString());

        tapToOpen(subscriptions.findViewById(R.id.btnUpgrade), PlanActivity.class);
    }

    /**
     * Opens the chain Me tab, intro, plans, and waits until a Level 1 entry can be tapped, which
     * means the plan list has loaded.
     */
    private static PlanActivity openPlans() throws InterruptedException {
        HomeActivity home = MeTabSteps.startOnMeTab();
        MemberIntroActivity intro = tapToOpen(home.findViewById(R.id.rlPremiumCourses), MemberIntroActivity.class);
        PlanActivity plans = tapToOpen(intro.findViewById(R.id.btn_view_plans), PlanActivity.class);
        waitFor(() -> tappable(plans.getWindow().getDecorView(), "Level 1"));
        return plans;
    }

    private static PayDetailActivity openLevelOnePlan() throws InterruptedException {
        PlanActivity plans = openPlans();
        return tapToOpen(tappable(plans.getWindow().getDecorView(), "Level 1"), PayDetailActivity.class);
    }

    /** WeChat in the channel panel, then the Ping++ screen's answer back to the checkout. */
    private static void payWithWeChat(PayDetailActivity pay) throws InterruptedException {
        // The payment screen is expected to finish at once; its result is passed to the checkout,
        // and idle(1000) leaves time for the checkout to handle it.
        PaymentActivity payment = tapToOpen(pay.findViewById(R.id.wechatRL), PaymentActivity.class);
        assertTrue(payment.isFinishing());
        shadowOf(pay).receiveResult(new Intent(pay, PaymentActivity.class), shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        idle(1000);
    }

    private static String redeem(CouponsActivity coupons, String code) throws InterruptedException {
        // Counting toasts first keeps an identical message from an earlier redeem from being taken
        // as this one's answer.
        int shown = ShadowToast.shownToastCount();
        ((EditText) coupons.findViewById(R.id.et_coupons_code)).setText(code);
        coupons.findViewById(R.id.btn_coupons_redeem).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return toastText();
    }

    /**
     * Returns null until the home tab's lesson list fragment (INDEX 0) has a view and the named
     * row is on screen, so callers wait on it.
     */
    private static View lessonRow(HomeActivity home, String name) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LessonListFragment && fragment.getView() != null && fragment.getArguments().getInt("INDEX") == 0) {
                return withRow((RecyclerView) fragment.getView().findViewById(R.id.rvLesson), name);
            }
        }
        return null;
    }

    /**
     * Returns null until the custom-plan pager's fragment for that page has a view.
     */
    private static RecyclerView planLessons(CustomizePlanActivity custom, int page) {
        for (Fragment fragment : custom.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PlanLessonListFragment && fragment.getView() != null && fragment.getArguments().getInt("INDEX") == page) {
                return fragment.getView().findViewById(R.id.rvLesson);
            }
        }
        return null;
    }

    /** Shows the level's page, scrolls its list to the lesson and taps it. */
    private static void tapLesson(CustomizePlanActivity custom, int page, String name) throws InterruptedException {
        ((ViewPager) custom.findViewById(R.id.vpLesson)).setCurrentItem(page, false);
        RecyclerView lessons = planLessons(custom, page);
        List<UnitResponse.DataEntity> units = ((PlanLessonListAdapter) lessons.getAdapter()).getUnits();
        // Scrolling to the lesson's position binds its row to a child view, since withRow searches
        // only attached children; if the name is missing, no scroll happens and the click below
        // fails on null.
        for (int i = 0; i < units.size(); i++) {
            if (units.get(i).getName().equals(name)) lessons.scrollToPosition(i);
        }
        idle(100);
        withRow(lessons, name).performClick();
        idle(100);
    }

    /**
     * Compares names exactly against attached children only; null when the row is off screen or
     * absent.
     */
    private static View withRow(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView nameView = list.getChildAt(i).findViewById(R.id.tvLessonName);
            if (nameView != null && name.contentEquals(nameView.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Plan names in adapter order, used for the list comparison and for indexOf lookups.
     */
    private static List<String> names(List<PlanListResponse.DataBean> plans) {
        List<String> names = new ArrayList<>();
        for (PlanListResponse.DataBean plan : plans) names.add(plan.getName());
        return names;
    }
}
