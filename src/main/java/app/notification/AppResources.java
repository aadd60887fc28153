/*
 * Names, by role, the drawables, layouts and view ids that the notification code uses, grouped
 * into nested interfaces. The goal list ids belong to goalListLayout, and the counter ids belong
 * to counterLayout, which the counting, tomato countdown and tomato finish notifications share.
 * Each group should be used only with its own layout.
 */
package app.notification;

import vip.timefriend.timefriend.R;

/**
 * The resources the notifications are built from, by the role each plays.
 */
public final class AppResources {
    /**
     * Fields of an interface are implicitly public static final, so these act as constants and
     * have no instance.
     */
    public interface Drawables {
        int smallIcon = R.drawable.ic_noti_small;
        int tomatoIcon = R.drawable.ic_tomato;
        int tomatoDoneIcon = R.drawable.ic_tomato_done;
    }

    public interface Layouts {
        int goalListLayout = R.layout.noti_goal_list;
        int counterLayout = R.layout.noti_counter;
    }

    public interface ViewIds {
        // goal list
        int openAppButton = R.id.tv_noti_open_app;
        int addRecordContainer = R.id.rl_noti_add_record;
        int addRecordButton = R.id.iv_noti_add_record;
        int tomatoStartContainer = R.id.rl_noti_tomato_start;
        int tomatoStartButton = R.id.iv_noti_tomato_start_pre;
        int tomatoStartIcon = R.id.iv_noti_tomato_start;
        /**
         * The goal list has eight numbered slots. Slot n pairs goalContainerN, goalButtonN and
         * goalIconN, so adding a slot means adding one of each.
         */
        int goalContainer1 = R.id.rl_noti_show_label_bg_1;
        int goalContainer2 = R.id.rl_noti_show_label_bg_2;
        int goalContainer3 = R.id.rl_noti_show_label_bg_3;
        int goalContainer4 = R.id.rl_noti_show_label_bg_4;
        int goalContainer5 = R.id.rl_noti_show_label_bg_5;
        int goalContainer6 = R.id.rl_noti_show_label_bg_6;
        int goalContainer7 = R.id.rl_noti_show_label_bg_7;
        int goalContainer8 = R.id.rl_noti_show_label_bg_8;
        int goalButton1 = R.id.iv_noti_show_label_pre_1;
        int goalButton2 = R.id.iv_noti_show_label_pre_2;
        int goalButton3 = R.id.iv_noti_show_label_pre_3;
        int goalButton4 = R.id.iv_noti_show_label_pre_4;
        int goalButton5 = R.id.iv_noti_show_label_pre_5;
        int goalButton6 = R.id.iv_noti_show_label_pre_6;
        int goalButton7 = R.id.iv_noti_show_label_pre_7;
        int goalButton8 = R.id.iv_noti_show_label_pre_8;
        int goalIcon1 = R.id.iv_noti_show_label_1;
        int goalIcon2 = R.id.iv_noti_show_label_2;
        int goalIcon3 = R.id.iv_noti_show_label_3;
        int goalIcon4 = R.id.iv_noti_show_label_4;
        int goalIcon5 = R.id.iv_noti_show_label_5;
        int goalIcon6 = R.id.iv_noti_show_label_6;
        int goalIcon7 = R.id.iv_noti_show_label_7;
        int goalIcon8 = R.id.iv_noti_show_label_8;
        // counter (counting goal, tomato countdown, tomato finish)
        int tomatoClickArea = R.id.ll_counter_root;
        int countingClickArea = R.id.fl_counter_icon;
        int countingClickAreaSecondary = R.id.ll_counter_text;
        int chronometer = R.id.ch_counter;
        int titleText = R.id.tv_counter_title;
        int mainIcon = R.id.iv_counter_icon;
        int mainIconBackground = R.id.iv_counter_icon_bg;
        int stopButton = R.id.bt_counter_stop;
        int countingExtraView = R.id.tv_counter_extra;
    }
}
