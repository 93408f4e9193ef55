/*
 * Binds thirty-eight view fields of SpeakingPracticeFrameActivity to views found by id under a
 * root view, and nulls every one of them on unbind. The fields include text, pinyin and tone
 * views, audio and score progress bars, the recording area, the pager and the progress list. Each
 * lookup is required, so the layout must contain every id with a view of the declared class, or
 * construction throws. The activity's fields are assigned directly, so they must stay non-private.
 * The one-argument constructor binds against the window, and a second unbind throws.
 */
package com.meldelin.ui.learn.speaking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torretra.sundarpinyintext.PinyinText;
import com.meldelin.R;
import com.meldelin.ui.widget.NumProgressBar;
import com.meldelin.ui.widget.PinyinTextView;
import com.meldelin.ui.widget.RecorderLinearLayout;
import com.meldelin.ui.widget.RoundProgressBar;
import com.meldelin.ui.widget.ToneListView;

public class SpeakingPracticeFrameActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; null afterwards marks the binding as spent.
   */
  private SpeakingPracticeFrameActivity target;

  @UiThread
  public SpeakingPracticeFrameActivity_ViewBinding(SpeakingPracticeFrameActivity target) {
    // Delegates with the decor view as the root, which covers everything in the window; call it
    // only after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpeakingPracticeFrameActivity_ViewBinding(SpeakingPracticeFrameActivity target, View source) {
    // The target is stored before any lookup; if a later lookup throws, the fields already
    // assigned stay set on the activity.
    this.target = target;

    target.btnContinue = Utils.findRequiredViewAsType(source, 2131690149, "field 'btnContinue'", Button.class);
    target.tvAnswerChinese = Utils.findRequiredViewAsType(source, R.id.tv_answer_chinese, "field 'tvAnswerChinese'", TextView.class);
    // rpbSysAudio and rpbUserAudio are both RoundProgressBar, so only their ids tell them apart;
    // swapping the ids in the layout would swap the bars without any error.
    target.rpbSysAudio = Utils.findRequiredViewAsType(source, R.id.rpb_sys_audio, "field 'rpbSysAudio'", RoundProgressBar.class);
    // tvAnswerPinyin, pinyinPTV and tvTranscriptPinyin must be the app's PinyinTextView, while
    // titleTV below is a PinyinText; putting a view of the other class under one of these ids
    // fails the cast.
    target.tvAnswerPinyin = Utils.findRequiredViewAsType(source, R.id.tv_answer_pinyin, "field 'tvAnswerPinyin'", PinyinTextView.class);
    // toneTrueTLV here and toneUserTLV further down share the ToneListView class, so as with the
    // audio bars, a mix-up of their ids in the layout goes unnoticed at bind time.
    target.toneTrueTLV = Utils.findRequiredViewAsType(source, R.id.toneTrueTLV, "field 'toneTrueTLV'", ToneListView.class);
    target.rpbUserAudio = Utils.findRequiredViewAsType(source, R.id.rpb_user_audio, "field 'rpbUserAudio'", RoundProgressBar.class);
    target.tvTranscriptTag = Utils.findRequiredViewAsType(source, R.id.tv_transcript_tag, "field 'tvTranscriptTag'", TextView.class);
    target.vpPractice = Utils.findRequiredViewAsType(source, R.id.vp_practice, "field 'vpPractice'", ViewPager.class);
    target.tvHoldToRecord = Utils.findRequiredViewAsType(source, R.id.tv_hold_to_record, "field 'tvHoldToRecord'", TextView.class);
    target.llTranscript = Utils.findRequiredViewAsType(source, R.id.ll_transcript, "field 'llTranscript'", LinearLayout.class);
    target.shengdiaoLL = Utils.findRequiredViewAsType(source, R.id.shengdiaoLL, "field 'shengdiaoLL'", LinearLayout.class);
    target.tvEvaluateTip = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_tip, "field 'tvEvaluateTip'", TextView.class);
    // The field is named rllRecord but is bound to the id ll_record and typed
    // RecorderLinearLayout; a plain LinearLayout under that id fails the cast.
    target.rllRecord = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'rllRecord'", RecorderLinearLayout.class);
    target.npbScore = Utils.findRequiredViewAsType(source, R.id.npb_score, "field 'npbScore'", NumProgressBar.class);
    target.tvTranscriptChinese = Utils.findRequiredViewAsType(source, R.id.tv_transcript_chinese, "field 'tvTranscriptChinese'", TextView.class);
    target.closeIV = Utils.findRequiredViewAsType(source, R.id.closeIV, "field 'closeIV'", ImageView.class);
    target.recordRL = Utils.findRequiredViewAsType(source, R.id.recordRL, "field 'recordRL'", RelativeLayout.class);
    target.pinyinPTV = Utils.findRequiredViewAsType(source, R.id.pinyinPTV, "field 'pinyinPTV'", PinyinTextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.llContinue = Utils.findRequiredViewAsType(source, R.id.ll_continue, "field 'llContinue'", LinearLayout.class);
    target.ivHint = Utils.findRequiredViewAsType(source, R.id.iv_hint, "field 'ivHint'", ImageView.class);
    target.tvAnswerTag = Utils.findRequiredViewAsType(source, R.id.tv_answer_tag, "field 'tvAnswerTag'", TextView.class);
    target.llAnswer = Utils.findRequiredViewAsType(source, R.id.ll_answer, "field 'llAnswer'", LinearLayout.class);
    target.speakRL = Utils.findRequiredViewAsType(source, R.id.speakRL, "field 'speakRL'", RelativeLayout.class);
    target.underRL = Utils.findRequiredViewAsType(source, R.id.underRL, "field 'underRL'", RelativeLayout.class);
    // rvProgress and ibClose use the same ids and classes as the reading practice screen binds for
    // its progress list and close button.
    target.rvProgress = Utils.findRequiredViewAsType(source, R.id.rv_progress, "field 'rvProgress'", RecyclerView.class);
    // Bound with the untyped lookup, so viewLine is a plain View and a view of any class may carry
    // this id.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.toneUserTLV = Utils.findRequiredViewAsType(source, R.id.toneUserTLV, "field 'toneUserTLV'", ToneListView.class);
    target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvTopic'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.realRL = Utils.findRequiredViewAsType(source, R.id.realRL, "field 'realRL'", RelativeLayout.class);
    target.ibClose = Utils.findRequiredViewAsType(source, R.id.ib_close, "field 'ibClose'", ImageButton.class);
    target.starLL = Utils.findRequiredViewAsType(source, R.id.starLL, "field 'starLL'", LinearLayout.class);
    target.tvTranscriptPinyin = Utils.findRequiredViewAsType(source, R.id.tv_transcript_pinyin, "field 'tvTranscriptPinyin'", PinyinTextView.class);
    target.rlSpeakingPagerContainer = Utils.findRequiredViewAsType(source, R.id.rl_speaking_pager_container, "field 'rlSpeakingPagerContainer'", RelativeLayout.class);
    target.llHint = Utils.findRequiredViewAsType(source, R.id.ll_hint, "field 'llHint'", LinearLayout.class);
    // titleTV binds to PinyinText, the one class here taken from an outside library rather than
    // the app's own widgets.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", PinyinText.class);
    target.llHintView = Utils.findRequiredViewAsType(source, R.id.ll_hint_view, "field 'llHintView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeakingPracticeFrameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeat call stops at the check above instead of nulling the fields
    // again.
    this.target = null;

    // Every field set in the constructor is nulled here, in the same order; a field added to one
    // list must be added to the other, or it keeps its view after unbind.
    target.btnContinue = null;
    target.tvAnswerChinese = null;
    target.rpbSysAudio = null;
    target.tvAnswerPinyin = null;
    target.toneTrueTLV = null;
    target.rpbUserAudio = null;
    target.tvTranscriptTag = null;
    target.vpPractice = null;
    target.tvHoldToRecord = null;
    target.llTranscript = null;
    target.shengdiaoLL = null;
    target.tvEvaluateTip = null;
    target.rllRecord = null;
    target.npbScore = null;
    target.tvTranscriptChinese = null;
    target.closeIV = null;
    target.recordRL = null;
    target.pinyinPTV = null;
    target.tvHint = null;
    target.llContinue = null;
    target.ivHint = null;
    target.tvAnswerTag = null;
    target.llAnswer = null;
    target.speakRL = null;
    target.underRL = null;
    target.rvProgress = null;
    target.viewLine = null;
    target.toneUserTLV = null;
    target.tvTopic = null;
    target.tvCancel = null;
    target.realRL = null;
    target.ibClose = null;
    target.starLL = null;
    target.tvTranscriptPinyin = null;
    target.rlSpeakingPagerContainer = null;
    target.llHint = null;
    target.titleTV = null;
    target.llHintView = null;
  }
}
