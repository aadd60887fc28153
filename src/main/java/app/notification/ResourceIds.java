/*
 * Gathers Android resource ids as public static int fields, grouped into nested classes so callers
 * reach them through one holder. Two kinds of member sit side by side: named members copy their
 * value from the generated R class when their nested class is initialized, while res_ members are
 * integer literals written out here. No methods tie the groups together, and each nested class is
 * initialized on its own the first time one of its fields is read.
 */
package app.notification;

import vip.timefriend.timefriend.R;

/**
 * Holds no instance state and only static nested classes, so it works as a namespace: refer to
 * members as ResourceIds.LayoutIds.goalListNotification and the like.
 */
public final class ResourceIds {
    /**
     * Every member here is a literal and none reads R. If the resources change and ids shift,
     * these values stay exactly as written, so keeping them matched to the built resources means
     * editing the literals by hand.
     */
    public static final class AttrIds {
        /**
         * Fields are static but not final, so they are not compile-time constants. They cannot
         * serve as switch case labels or annotation arguments, and any code may reassign one,
         * which changes what every later reader sees.
         */
        public static int res_7f05003b = 2131034171;
        public static int res_7f0500b8 = 2131034296;
        public static int res_7f05003c = 2131034172;
        public static int res_7f0500b9 = 2131034297;
        public static int res_7f05003d = 2131034173;
        public static int res_7f0500ba = 2131034298;
        public static int res_7f05003e = 2131034174;
        public static int res_7f0500bb = 2131034299;
        public static int res_7f050049 = 2131034185;
        public static int res_7f0500bc = 2131034300;
        public static int res_7f05004a = 2131034186;
        public static int res_7f05004b = 2131034187;
        public static int res_7f05004e = 2131034190;
        public static int res_7f050060 = 2131034208;
        public static int res_7f050063 = 2131034211;
        public static int res_7f050066 = 2131034214;
        public static int res_7f050067 = 2131034215;
        public static int res_7f050068 = 2131034216;
        public static int res_7f050069 = 2131034217;
        public static int res_7f05006a = 2131034218;
        public static int res_7f05006b = 2131034219;
        public static int res_7f05006c = 2131034220;
        public static int res_7f05006d = 2131034221;
        public static int res_7f05006e = 2131034222;
        public static int res_7f050071 = 2131034225;
        public static int res_7f050072 = 2131034226;
        public static int res_7f050073 = 2131034227;
        public static int res_7f050074 = 2131034228;
        public static int res_7f050075 = 2131034229;
        public static int res_7f050076 = 2131034230;
        public static int res_7f050077 = 2131034231;
        /**
         * Declaration order does not follow numeric order. Each field is set from its own literal
         * and none depends on another, so reordering or sorting these lines changes nothing at run
         * time.
         */
        public static int res_7f05001b = 2131034139;
        public static int res_7f050078 = 2131034232;
        public static int res_7f05001e = 2131034142;
        public static int res_7f050079 = 2131034233;
        public static int res_7f05001f = 2131034143;
        public static int res_7f05007a = 2131034234;
        public static int res_7f050024 = 2131034148;
        public static int res_7f05007b = 2131034235;
        public static int res_7f050025 = 2131034149;
        public static int res_7f05007c = 2131034236;
        public static int res_7f050026 = 2131034150;
        public static int res_7f05007d = 2131034237;
        public static int res_7f050027 = 2131034151;
        public static int res_7f05007e = 2131034238;
        public static int res_7f050028 = 2131034152;
        public static int res_7f05008b = 2131034251;
        public static int res_7f050029 = 2131034153;
        public static int res_7f05008f = 2131034255;
        public static int res_7f05002a = 2131034154;
        public static int res_7f050099 = 2131034265;
        public static int res_7f05002b = 2131034155;
        public static int res_7f05009a = 2131034266;
        public static int res_7f05002c = 2131034156;
        public static int res_7f05009b = 2131034267;
        public static int res_7f05002d = 2131034157;
        public static int res_7f05009c = 2131034268;
        public static int res_7f05002e = 2131034158;
        public static int res_7f05009d = 2131034269;
        public static int res_7f05002f = 2131034159;
        public static int res_7f05009e = 2131034270;
        public static int res_7f050030 = 2131034160;
        public static int res_7f05009f = 2131034271;
        public static int res_7f050031 = 2131034161;
        public static int res_7f0500a6 = 2131034278;
        public static int res_7f050032 = 2131034162;
        public static int res_7f0500a7 = 2131034279;
        public static int res_7f050033 = 2131034163;
        public static int res_7f0500a8 = 2131034280;
        public static int res_7f050034 = 2131034164;
        public static int res_7f0500a9 = 2131034281;
        public static int res_7f050035 = 2131034165;
        public static int res_7f0500aa = 2131034282;
        public static int res_7f050036 = 2131034166;
        public static int res_7f0500ab = 2131034283;
        public static int res_7f050037 = 2131034167;
        public static int res_7f0500ac = 2131034284;
        public static int res_7f050038 = 2131034168;
        public static int res_7f0500ad = 2131034285;
        public static int res_7f050039 = 2131034169;
        public static int res_7f0500ae = 2131034286;
        public static int res_7f05003a = 2131034170;
        /**
         * The last literal of the group; adding a member here affects only code that names it,
         * since no member refers to another.
         */
        public static int res_7f0500b5 = 2131034293;
    }

    /**
     * Its named members take their values from R.drawable, so they identify drawables. The literal
     * members carry no type information beyond their place in this group, so go by each
     * initializer rather than the group name when choosing which API receives a value.
     */
    public static final class DimenIds {
        // Named members read the generated R, so they follow the resources when rebuilt.
        public static int notificationSmallIcon = R.drawable.ic_noti_small;
        /**
         * Like notificationSmallIcon, it is set from R when DimenIds is initialized, so reading
         * either one also runs the literal initializers below; these are plain constant
         * assignments with no side effects.
         */
        public static int tomatoIcon = R.drawable.ic_tomato;
        /**
         * The literal members start here. Unlike the two named members above, their values do not
         * follow R, and nothing here checks that a literal still names a resource of any
         * particular kind.
         */
        public static int res_7f060083 = 2131099779;
        public static int res_7f0600cd = 2131099853;
        public static int res_7f060084 = 2131099780;
        public static int res_7f0600ce = 2131099854;
        public static int res_7f060085 = 2131099781;
        public static int res_7f0600cf = 2131099855;
        public static int res_7f060086 = 2131099782;
        public static int res_7f0600d0 = 2131099856;
        public static int res_7f060087 = 2131099783;
        public static int res_7f0600d1 = 2131099857;
        public static int res_7f060088 = 2131099784;
        public static int res_7f0600d2 = 2131099858;
        public static int res_7f060089 = 2131099785;
        public static int res_7f0600d3 = 2131099859;
        public static int res_7f06008a = 2131099786;
        public static int res_7f0600d4 = 2131099860;
        public static int res_7f06008b = 2131099787;
        public static int res_7f0600d5 = 2131099861;
        public static int res_7f06008c = 2131099788;
        public static int res_7f0600d6 = 2131099862;
        public static int res_7f06008d = 2131099789;
        public static int res_7f0600d7 = 2131099863;
        public static int res_7f06008e = 2131099790;
        public static int res_7f0600d8 = 2131099864;
        public static int res_7f06008f = 2131099791;
        public static int res_7f0600d9 = 2131099865;
        public static int res_7f060090 = 2131099792;
        public static int res_7f0600da = 2131099866;
        public static int res_7f060091 = 2131099793;
        public static int res_7f0600db = 2131099867;
        public static int res_7f060092 = 2131099794;
        public static int res_7f0600dc = 2131099868;
        public static int res_7f060093 = 2131099795;
        public static int res_7f0600dd = 2131099869;
        public static int res_7f060094 = 2131099796;
        public static int res_7f0600de = 2131099870;
        public static int res_7f060095 = 2131099797;
        public static int res_7f0600df = 2131099871;
        public static int res_7f060096 = 2131099798;
        public static int res_7f0600e0 = 2131099872;
        public static int res_7f060097 = 2131099799;
        public static int res_7f0600e1 = 2131099873;
        public static int res_7f060098 = 2131099800;
        public static int res_7f0600e2 = 2131099874;
        public static int res_7f060099 = 2131099801;
        public static int res_7f0600e3 = 2131099875;
        public static int res_7f06009a = 2131099802;
        public static int res_7f0600e4 = 2131099876;
        public static int res_7f06009b = 2131099803;
        public static int res_7f0600e5 = 2131099877;
        public static int res_7f06009c = 2131099804;
        public static int res_7f0600e6 = 2131099878;
        /**
         * A plain int carries no resource type, so the compiler accepts passing it where a string,
         * layout or view id is expected. A mismatch only shows up when the resource is loaded at
         * run time.
         */
        public static int res_7f060051 = 2131099729;
        public static int res_7f06009d = 2131099805;
        public static int res_7f0600e7 = 2131099879;
        public static int res_7f060052 = 2131099730;
        public static int res_7f06009e = 2131099806;
        public static int res_7f0600e8 = 2131099880;
        public static int res_7f060053 = 2131099731;
        public static int res_7f06009f = 2131099807;
        public static int res_7f0600e9 = 2131099881;
        public static int res_7f060054 = 2131099732;
        public static int res_7f0600a0 = 2131099808;
        public static int res_7f0600ea = 2131099882;
        public static int res_7f060055 = 2131099733;
        public static int res_7f0600a1 = 2131099809;
        public static int res_7f0600eb = 2131099883;
        public static int res_7f060056 = 2131099734;
        public static int res_7f0600a2 = 2131099810;
        public static int res_7f0600ec = 2131099884;
        public static int res_7f060062 = 2131099746;
        public static int res_7f0600a3 = 2131099811;
        public static int res_7f0600ed = 2131099885;
        public static int res_7f060066 = 2131099750;
        public static int res_7f0600a4 = 2131099812;
        public static int res_7f0600f6 = 2131099894;
        public static int res_7f060067 = 2131099751;
        public static int res_7f0600a5 = 2131099813;
        public static int res_7f060068 = 2131099752;
        public static int res_7f0600a6 = 2131099814;
        public static int res_7f060069 = 2131099753;
        public static int res_7f0600a7 = 2131099815;
        public static int res_7f060071 = 2131099761;
        public static int res_7f0600a8 = 2131099816;
        public static int res_7f060072 = 2131099762;
        public static int res_7f0600a9 = 2131099817;
        public static int res_7f060073 = 2131099763;
        public static int res_7f0600aa = 2131099818;
        public static int res_7f060077 = 2131099767;
        public static int res_7f0600ab = 2131099819;
        public static int res_7f060078 = 2131099768;
        public static int res_7f0600ac = 2131099820;
        public static int res_7f060079 = 2131099769;
        public static int res_7f0600ad = 2131099821;
        public static int res_7f06007a = 2131099770;
        public static int res_7f0600ae = 2131099822;
        public static int res_7f06007b = 2131099771;
        public static int res_7f0600af = 2131099823;
        public static int res_7f06007c = 2131099772;
        public static int res_7f0600b0 = 2131099824;
        public static int res_7f06007d = 2131099773;
        public static int res_7f0600b1 = 2131099825;
        public static int res_7f06007e = 2131099774;
        public static int res_7f0600b2 = 2131099826;
        public static int res_7f06007f = 2131099775;
        public static int res_7f0600b3 = 2131099827;
        public static int res_7f060080 = 2131099776;
        public static int res_7f0600b4 = 2131099828;
        public static int res_7f060081 = 2131099777;
        public static int res_7f0600cb = 2131099851;
        public static int res_7f060082 = 2131099778;
        /**
         * The group ends here. Reading any member initializes DimenIds alone and none of the
         * sibling groups.
         */
        public static int res_7f0600cc = 2131099852;
    }

    /**
     * This group holds only literals. To use one, pass it to a resource API such as
     * Context.getString, which resolves it against the resources packaged with the running app; a
     * number with no matching entry fails at that lookup rather than at compile time.
     */
    public static final class StringIds {
        public static int res_7f07008d = 2131165325;
        public static int res_7f0700c1 = 2131165377;
        public static int res_7f07008e = 2131165326;
        public static int res_7f0700c2 = 2131165378;
        public static int res_7f07008f = 2131165327;
        public static int res_7f0700c3 = 2131165379;
        public static int res_7f070090 = 2131165328;
        public static int res_7f0700c4 = 2131165380;
        public static int res_7f070091 = 2131165329;
        public static int res_7f0700c5 = 2131165381;
        public static int res_7f070092 = 2131165330;
        public static int res_7f0700c6 = 2131165382;
        public static int res_7f070093 = 2131165331;
        public static int res_7f0700c7 = 2131165383;
        public static int res_7f070094 = 2131165332;
        public static int res_7f0700c8 = 2131165384;
        public static int res_7f070095 = 2131165333;
        public static int res_7f0700c9 = 2131165385;
        public static int res_7f070096 = 2131165334;
        public static int res_7f0700ca = 2131165386;
        public static int res_7f070097 = 2131165335;
        public static int res_7f0700cb = 2131165387;
        public static int res_7f070098 = 2131165336;
        public static int res_7f0700cc = 2131165388;
        public static int res_7f070099 = 2131165337;
        public static int res_7f0700cd = 2131165389;
        public static int res_7f07009a = 2131165338;
        public static int res_7f0700ce = 2131165390;
        public static int res_7f07009b = 2131165339;
        public static int res_7f0700cf = 2131165391;
        public static int res_7f07009c = 2131165340;
        public static int res_7f0700d0 = 2131165392;
        public static int res_7f07009d = 2131165341;
        public static int res_7f0700d1 = 2131165393;
        public static int res_7f07009e = 2131165342;
        public static int res_7f0700d2 = 2131165394;
        public static int res_7f07009f = 2131165343;
        public static int res_7f0700d3 = 2131165395;
        public static int res_7f0700a0 = 2131165344;
        public static int res_7f0700d4 = 2131165396;
        public static int res_7f0700a1 = 2131165345;
        public static int res_7f0700d5 = 2131165397;
        public static int res_7f0700a2 = 2131165346;
        public static int res_7f0700d6 = 2131165398;
        public static int res_7f0700a3 = 2131165347;
        public static int res_7f0700e4 = 2131165412;
        public static int res_7f0700a4 = 2131165348;
        public static int res_7f0700e5 = 2131165413;
        public static int res_7f0700a5 = 2131165349;
        public static int res_7f0700e7 = 2131165415;
        public static int res_7f0700a6 = 2131165350;
        public static int res_7f0700e8 = 2131165416;
        /**
         * Members from a lower numeric range are interleaved with the rest. Position has no effect
         * because each field is independent and nothing here iterates over the group.
         */
        public static int res_7f07004f = 2131165263;
        public static int res_7f0700a7 = 2131165351;
        public static int res_7f0700e9 = 2131165417;
        public static int res_7f070050 = 2131165264;
        public static int res_7f0700a8 = 2131165352;
        public static int res_7f0700eb = 2131165419;
        public static int res_7f070059 = 2131165273;
        public static int res_7f0700a9 = 2131165353;
        public static int res_7f0700ee = 2131165422;
        public static int res_7f07006d = 2131165293;
        public static int res_7f0700aa = 2131165354;
        public static int res_7f0700ef = 2131165423;
        public static int res_7f070070 = 2131165296;
        public static int res_7f0700ab = 2131165355;
        public static int res_7f0700f0 = 2131165424;
        public static int res_7f070078 = 2131165304;
        public static int res_7f0700ac = 2131165356;
        public static int res_7f0700f1 = 2131165425;
        public static int res_7f070079 = 2131165305;
        public static int res_7f0700ad = 2131165357;
        public static int res_7f0700f2 = 2131165426;
        public static int res_7f07007a = 2131165306;
        public static int res_7f0700ae = 2131165358;
        public static int res_7f0700f3 = 2131165427;
        public static int res_7f07007b = 2131165307;
        public static int res_7f0700af = 2131165359;
        public static int res_7f0700f4 = 2131165428;
        public static int res_7f07007c = 2131165308;
        public static int res_7f0700b0 = 2131165360;
        public static int res_7f0700f5 = 2131165429;
        public static int res_7f07007d = 2131165309;
        public static int res_7f0700b1 = 2131165361;
        public static int res_7f0700f6 = 2131165430;
        public static int res_7f07007e = 2131165310;
        public static int res_7f0700b2 = 2131165362;
        public static int res_7f0700f7 = 2131165431;
        public static int res_7f07007f = 2131165311;
        public static int res_7f0700b3 = 2131165363;
        public static int res_7f0700f8 = 2131165432;
        public static int res_7f070080 = 2131165312;
        public static int res_7f0700b4 = 2131165364;
        public static int res_7f0700f9 = 2131165433;
        public static int res_7f070081 = 2131165313;
        public static int res_7f0700b5 = 2131165365;
        public static int res_7f0700fa = 2131165434;
        public static int res_7f070082 = 2131165314;
        public static int res_7f0700b6 = 2131165366;
        public static int res_7f0700fb = 2131165435;
        public static int res_7f070083 = 2131165315;
        public static int res_7f0700b7 = 2131165367;
        public static int res_7f0700fc = 2131165436;
        public static int res_7f070084 = 2131165316;
        public static int res_7f0700b8 = 2131165368;
        public static int res_7f0700fd = 2131165437;
        public static int res_7f070085 = 2131165317;
        public static int res_7f0700b9 = 2131165369;
        public static int res_7f0700fe = 2131165438;
        public static int res_7f070086 = 2131165318;
        public static int res_7f0700ba = 2131165370;
        public static int res_7f0700ff = 2131165439;
        public static int res_7f070087 = 2131165319;
        public static int res_7f0700bb = 2131165371;
        public static int res_7f070100 = 2131165440;
        public static int res_7f070088 = 2131165320;
        public static int res_7f0700bc = 2131165372;
        public static int res_7f070101 = 2131165441;
        public static int res_7f070089 = 2131165321;
        public static int res_7f0700bd = 2131165373;
        public static int res_7f070102 = 2131165442;
        public static int res_7f07008a = 2131165322;
        public static int res_7f0700be = 2131165374;
        public static int res_7f070103 = 2131165443;
        public static int res_7f07008b = 2131165323;
        public static int res_7f0700bf = 2131165375;
        public static int res_7f070104 = 2131165444;
        public static int res_7f07008c = 2131165324;
        /**
         * The last string member. Because values are copied from these fields when read, a caller
         * that stored one earlier keeps the old number if the field is later reassigned.
         */
        public static int res_7f0700c0 = 2131165376;
    }

    /**
     * Its named members read R.id, so they identify views inside layouts rather than drawable
     * resources. Use them where a view id is expected, such as View.findViewById or the view-id
     * argument of RemoteViews setters.
     */
    public static final class DrawableIds {
        // Named members read the generated R, so they follow the resources when rebuilt.
        public static int openAppArea = R.id.tv_noti_open_app;
        public static int addRecordButton = R.id.iv_noti_add_record;
        public static int addRecordLayout = R.id.rl_noti_add_record;
        public static int tomatoStartButton = R.id.iv_noti_tomato_start_pre;
        public static int tomatoStartIcon = R.id.iv_noti_tomato_start;
        public static int tomatoStartLayout = R.id.rl_noti_tomato_start;
        /**
         * todayBarRoot through goalItemsList also read R.id. Each name maps to its own distinct R
         * entry, so a layout and the image views inside it have separate ids; pass the id of the
         * exact view to be targeted.
         */
        public static int todayBarRoot = R.id.ll_today_bar;
        public static int todayLeftHourText = R.id.tv_today_left_hour;
        public static int todayInvestText = R.id.tv_today_invest;
        public static int todayWasteText = R.id.tv_today_waste;
        public static int todayInvestProgress = R.id.pb_today_invest;
        public static int todayWasteProgress = R.id.pb_today_waste;
        public static int goalItemsList = R.id.gv_goal_items;
        /**
         * The literal members start here and stay fixed, unlike the R-backed names above.
         */
        public static int res_7f080098 = 2131230872;
        public static int res_7f080131 = 2131231025;
        public static int res_7f080099 = 2131230873;
        public static int res_7f080132 = 2131231026;
        public static int res_7f08009a = 2131230874;
        public static int res_7f080133 = 2131231027;
        public static int res_7f08009b = 2131230875;
        public static int res_7f080134 = 2131231028;
        public static int res_7f08009c = 2131230876;
        public static int res_7f08009d = 2131230877;
        public static int res_7f08009e = 2131230878;
        public static int res_7f08009f = 2131230879;
        public static int res_7f0800a6 = 2131230886;
        public static int res_7f0800a7 = 2131230887;
        public static int res_7f0800a8 = 2131230888;
        public static int res_7f0800ab = 2131230891;
        public static int res_7f0800b5 = 2131230901;
        public static int res_7f0800b8 = 2131230904;
        public static int res_7f0800bd = 2131230909;
        public static int res_7f0800be = 2131230910;
        public static int res_7f0800ca = 2131230922;
        public static int res_7f0800cb = 2131230923;
        public static int res_7f0800cc = 2131230924;
        public static int res_7f0800cd = 2131230925;
        public static int res_7f0800ce = 2131230926;
        public static int res_7f0800cf = 2131230927;
        public static int res_7f0800d0 = 2131230928;
        public static int res_7f0800d1 = 2131230929;
        public static int res_7f0800d2 = 2131230930;
        public static int res_7f0800d3 = 2131230931;
        public static int res_7f080050 = 2131230800;
        public static int res_7f0800d4 = 2131230932;
        public static int res_7f080051 = 2131230801;
        public static int res_7f0800d5 = 2131230933;
        public static int res_7f080080 = 2131230848;
        public static int res_7f0800d6 = 2131230934;
        public static int res_7f080081 = 2131230849;
        public static int res_7f0800d7 = 2131230935;
        public static int res_7f080082 = 2131230850;
        public static int res_7f0800d8 = 2131230936;
        public static int res_7f080083 = 2131230851;
        public static int res_7f0800d9 = 2131230937;
        public static int res_7f080084 = 2131230852;
        public static int res_7f0800da = 2131230938;
        public static int res_7f080085 = 2131230853;
        public static int res_7f0800db = 2131230939;
        public static int res_7f080086 = 2131230854;
        public static int res_7f0800dc = 2131230940;
        public static int res_7f080087 = 2131230855;
        public static int res_7f0800dd = 2131230941;
        public static int res_7f080088 = 2131230856;
        public static int res_7f0800de = 2131230942;
        public static int res_7f080089 = 2131230857;
        public static int res_7f0800df = 2131230943;
        public static int res_7f08008a = 2131230858;
        public static int res_7f0800e0 = 2131230944;
        public static int res_7f08008b = 2131230859;
        public static int res_7f080124 = 2131231012;
        public static int res_7f08008c = 2131230860;
        public static int res_7f080125 = 2131231013;
        public static int res_7f08008d = 2131230861;
        public static int res_7f080126 = 2131231014;
        public static int res_7f08008e = 2131230862;
        public static int res_7f080127 = 2131231015;
        public static int res_7f08008f = 2131230863;
        public static int res_7f080128 = 2131231016;
        public static int res_7f080090 = 2131230864;
        public static int res_7f080129 = 2131231017;
        public static int res_7f080091 = 2131230865;
        public static int res_7f08012a = 2131231018;
        public static int res_7f080092 = 2131230866;
        public static int res_7f08012b = 2131231019;
        public static int res_7f080093 = 2131230867;
        public static int res_7f08012c = 2131231020;
        public static int res_7f080094 = 2131230868;
        public static int res_7f08012d = 2131231021;
        public static int res_7f080095 = 2131230869;
        public static int res_7f08012e = 2131231022;
        public static int res_7f080096 = 2131230870;
        public static int res_7f08012f = 2131231023;
        public static int res_7f080097 = 2131230871;
        /**
         * The group ends here; the same rules about non-final fields and missing resource type
         * apply to every member above.
         */
        public static int res_7f080130 = 2131231024;
    }

    /**
     * Its named members read R.layout, so they suit layout inflation or the layout argument of a
     * RemoteViews constructor. The res_ literals that follow do not track R.
     */
    public static final class LayoutIds {
        // Named members read the generated R, so they follow the resources when rebuilt.
        public static int goalListNotification = R.layout.noti_goal_list;
        /**
         * Like goalListNotification, this and goalItemsWidget are resolved from R when LayoutIds
         * is first touched, so they always match the layouts compiled into the same build.
         */
        public static int todayBarWidget = R.layout.widget_today_bar;
        public static int goalItemsWidget = R.layout.widget_goal_items;
        public static int res_7f0b0027 = 2131427367;
        public static int res_7f0b0047 = 2131427399;
        public static int res_7f0b0048 = 2131427400;
        public static int res_7f0b0049 = 2131427401;
        public static int res_7f0b004a = 2131427402;
        public static int res_7f0b004b = 2131427403;
        public static int res_7f0b004c = 2131427404;
        public static int res_7f0b004d = 2131427405;
        /**
         * The last literal layout member. Reading any LayoutIds field initializes the R-backed
         * names above along with these literals.
         */
        public static int res_7f0b004e = 2131427406;
    }

    /**
     * The group holds two literal members and no R reference. The int alone does not say what kind
     * of array it names, so the Resources call used to read it must match the resource actually
     * stored under that number.
     */
    public static final class ArrayIds {
        public static int res_7f0c0000 = 2131492864;
        public static int res_7f0c0001 = 2131492865;
    }

    /**
     * The group holds only literals. A menu resource id is the kind MenuInflater.inflate takes,
     * and it only checks that the number exists when it inflates.
     */
    public static final class MenuIds {
        public static int res_7f0d0002 = 2131558402;
        public static int res_7f0d0003 = 2131558403;
        public static int res_7f0d0004 = 2131558404;
        public static int res_7f0d0005 = 2131558405;
        public static int res_7f0d0006 = 2131558406;
        public static int res_7f0d0007 = 2131558407;
        public static int res_7f0d0008 = 2131558408;
    }

    /**
     * A single literal member. A raw resource id is opened as a stream through
     * Resources.openRawResource, which throws if no resource exists at that number.
     */
    public static final class RawIds {
        public static int res_7f0e001c = 2131623964;
    }

    /**
     * Literal members only. XML resource ids are read through Resources.getXml, which returns a
     * parser the caller steps through and should close.
     */
    public static final class XmlIds {
        public static int res_7f0f00a2 = 2131689634;
        public static int res_7f0f00a3 = 2131689635;
        public static int res_7f0f0186 = 2131689862;
    }

    /**
     * Literal members only. Integer resource ids are read through Resources.getInteger, which also
     * fails at run time rather than at compile time if a number no longer matches.
     */
    public static final class IntegerIds {
        public static int res_7f110003 = 2131820547;
        /**
         * The last member. Because each group is a separate static class, reading this initializes
         * IntegerIds alone and leaves every other group untouched.
         */
        public static int res_7f110004 = 2131820548;
    }
}
