package com.meldelin.event;

/**
 * EventBus events, one nested class each.
 */
public class YiyaEvent {

    /**
     * Resets the practice page whose index matches.
     */
    public static class DoAudioEvent {
        public final int index;

        public DoAudioEvent(int index) {
            this.index = index;
        }
    }

    public static class EnableCourseRefresh {
        public final boolean enable;

        public EnableCourseRefresh(boolean enable) {
            this.enable = enable;
        }
    }

    /**
     * Asks the activity whose simple class name is activityName to finish.
     */
    public static class FinishActivityEvent {
        public final String activityName;

        public FinishActivityEvent(String activityName) {
            this.activityName = activityName;
        }
    }

    public static class HangUpAudioEvent {
    }

    public static class IsFirstEnterCourse {
        public boolean enter;
    }

    /**
     * The lesson category at position is finished.
     */
    public static class LessonCategoryStatusEvent {
        public final int position;

        public LessonCategoryStatusEvent(int position) {
            this.position = position;
        }
    }

    public static class LevelSelected {
        public int index;
        public boolean refreshEnabled;
    }

    /**
     * The current question category is finished.
     */
    public static class QuestionCategoryEvent {
        public final int type;

        public QuestionCategoryEvent(int type) {
            this.type = type;
        }
    }

    public static class RefreshUserInfoEvent {
    }

    public static class SendLearnLogServiceEvent {
        public final int learnLogType;

        public SendLearnLogServiceEvent(int learnLogType) {
            this.learnLogType = learnLogType;
        }
    }

    public static class SetSelectionEvent {
        public final int position;

        public SetSelectionEvent(int position) {
            this.position = position;
        }
    }

    /**
     * Unit unitId is finished and nextUnitId is now being learned; -1 stands for no unit.
     */
    public static class UnitStatusEvent {
        public final int unitId;
        public final int nextUnitId;

        public UnitStatusEvent(int unitId, int nextUnitId) {
            this.unitId = unitId;
            this.nextUnitId = nextUnitId;
        }
    }

    /**
     * New avatar path, nick name or credit; null for what did not change.
     */
    public static class UpdateLeftUserInfo {
        public final String path;
        public final String nick;
        public final String credit;

        public UpdateLeftUserInfo(String path, String nick, String credit) {
            this.path = path;
            this.nick = nick;
            this.credit = credit;
        }
    }

    public static class UpdateLevelIsBuyEvent {
    }

    /**
     * Posted after a log in (true) or a log out (false).
     */
    public static class UpdateUserInfoEvent {
        public final boolean isLogin;

        public UpdateUserInfoEvent(boolean isLogin) {
            this.isLogin = isLogin;
        }
    }

    public static class UpdateWords {
    }

    public static class UpdateWordsWithType {
    }
}
