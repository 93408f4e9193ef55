/*
 * Shows the screen confirming that a bound email or phone number was changed, then returns the
 * user after a countdown or a button tap. The type extra picks the texts: 2 is email and 1 is
 * phone number. A Timer drives a TimerTask that posts button updates to the UI thread, and it
 * redirects when the count reaches zero. Redirecting posts EventBus finish events that close the
 * earlier screens of the flow, then finishes this one.
 */
package com.meldelin.ui.account;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.meldelin.R;
import com.meldelin.event.YiyaEvent;
import com.meldelin.ui.BaseActivity;
import com.meldelin.util.CommonUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class ChangeBoundAccountCompletedActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_success_info)
    TextView tvSuccessInfo;
    @BindView(R.id.btn_redirect_profile)
    Button btnRedirectProfile;

    /**
     * Created in initData and cancelled in onDestroy, so no tick posts UI work after the activity
     * is gone.
     */
    private Timer timer;
    private CountDownTimerTask countDownTimerTask;
    /**
     * Read from the intent; 2 means email, 1 means phone number, and -1 means the extra was
     * absent.
     */
    private int boundAccountType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_bound_account_completed;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Must run before the branches below, because until then boundAccountType still holds its
        // default of 0 and neither branch would match.
        showLogoutDialog();

        // With -1, neither branch runs and the layout's own texts stay in place.
        if(boundAccountType == 2){
            tvTitle.setText("Change Email");
            tvSuccessInfo.setText("Your have successfully\nchange your bound email.");
        }else if(boundAccountType == 1){
            tvTitle.setText("Change Phone Number");
            tvSuccessInfo.setText("Your have successfully\nchange your bound phone number.");
        }

    }

    private void showLogoutDialog(){
        Intent intent = getIntent();
        boundAccountType = intent.getIntExtra("BOUND_ACCOUNT_TYPE", -1);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        ivBack.setOnClickListener(this);
        btnRedirectProfile.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        super.initData();

        timer = new Timer();
        countDownTimerTask = new CountDownTimerTask();
        // The first tick comes after 1 s, then one every second, so the button shows 5s, 4s, 3s,
        // 2s, 1s and 0s, and the redirect happens about 6 s after scheduling.
        timer.schedule(countDownTimerTask, 1000, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_redirect_profile:
                redirectToProfile();
                break;

        }
    }

    @Override
    protected void onDestroy() {

        // The task and the timer are both cancelled so that no pending tick calls
        // redirectToProfile on a destroyed activity.
        if(countDownTimerTask != null){
            countDownTimerTask.cancel();
            countDownTimerTask = null;
        }
        if(timer != null){
            timer.cancel();
            timer = null;
        }

        super.onDestroy();
    }

    private void redirectToProfile() {

        // Closes the edit screen that matches the account type; with any other type only the
        // confirm screen below is closed.
        if(boundAccountType == 2){
            EventBus.getDefault().post(new YiyaEvent.FinishActivityEvent("ChangeEmailActivity"));
        }else if(boundAccountType == 1){
            EventBus.getDefault().post(new YiyaEvent.FinishActivityEvent("ChangePhoneNumberActivity"));
        }
        // ChangeBoundAccountConfirmActivity finishes itself when the name in the event equals its
        // simple class name.
        EventBus.getDefault().post(new YiyaEvent.FinishActivityEvent("ChangeBoundAccountConfirmActivity"));
        finish();

    }

    // Updates the button every second and redirects once the countdown reaches zero.
    class CountDownTimerTask extends TimerTask {

        /**
         * Touched only on the timer thread, so the decrement needs no locking.
         */
        int remainingSeconds = 5;

        @Override
        public void run() {
            // Post-decrement: the tick sees the current value and the next tick sees one less, so
            // 5 becomes 5, 4 and so on, down to 0.
            final int seconds = remainingSeconds--;
            if (seconds <= 0) {
                // Stops further ticks once zero is reached; the UI post below still runs for this
                // last tick.
                cancel();
            }
            // Views may only be changed on the main thread, and run() executes on the Timer's
            // background thread.
            CommonUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    btnRedirectProfile.setText("redirect to My Profile in " + seconds + "s");
                    if (seconds <= 0) {
                        redirectToProfile();
                        // Resolves to the enclosing TimerTask's cancel, because Runnable has no
                        // cancel method of its own.
                        cancel();
                    }
                }
            });
        }
    }

}
