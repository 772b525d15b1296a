/*
 * Holds app-wide constants in one class with no methods: string key names, short lowercase tag
 * strings, integer codes, Chinese user-facing messages and labels, and two boolean defaults.
 * Nothing here computes or checks anything, so each value matters only where other code reads it.
 * Every field is public static except one private code, and all are final except
 * DEFAULT_ENABLED_FLAG. Several integer codes share a value under different names, and comparisons
 * see only the number, never which name supplied it.
 */
package com.galmeto;

public class TCConstants {
    /**
     * Kept as the String "1000", not an int, so it equals only that exact text; comparing it with
     * the number 1000 or with "01000" does not match.
     */
    public static final String ID_1000 = "1000";

    /**
     * The TAG_ values are lowercase literals, and String.equals is case-sensitive, so "SC" would
     * not equal TAG_SC.
     */
    public static final String TAG_SC = "sc";
    /**
     * Key literals mix upper-snake ("IS_SHOW_BACKPACK") and camelCase ("fragmentData") spellings;
     * string keys match only on identical text, so each must be used exactly as written here.
     */
    public static final String IS_SHOW_BACKPACK_KEY = "IS_SHOW_BACKPACK";

    public static final int CODE_284 = 284;

    public static final String ID_1001 = "1001";
    public static final String TAG_LWL = "lwl";
    public static final String ORDER_NUM_KEY = "order_num";
    public static final int CODE_285 = 285;

    /**
     * Private, so only this class can read it; the public CODE_259 holds the same 259.
     */
    private static final int PRIVATE_CODE_259 = 259;

    public static final String TAG_GRZX = "grzx";
    public static final String GIFT_MEMBERS_KEY = "gift_members";
    public static final int CODE_286 = 286;
    /**
     * CODE_260 and CODE_260_ALT are both 260; two constants with equal values cannot both label
     * cases of one switch, so only one of them fits in a given switch.
     */
    public static final int CODE_260 = 260;
    public static final String TAG_GZSJ = "gzsj";
    public static final String ROOM_TYPE_KEY = "ROOM_TYPE";
    public static final int CODE_287 = 287;
    public static final int CODE_261 = 261;
    public static final String TAG_SH = "sh";
    public static final String GIFT_RECEIVE_ID_KEY = "GIFT_RECEIVE_ID";
    public static final int CODE_288 = 288;
    public static final int CODE_262 = 262;
    public static final String TAG_RYTX = "rytx";
    public static final String FRAGMENT_DATA_KEY = "fragmentData";
    public static final int CODE_289 = 289;
    public static final int CODE_263 = 263;
    public static final String TAG_LWLYEBZ = "lwlyebz";
    public static final String FRAGMENT_TYPE_KEY = "fragmentType";
    public static final int CODE_290 = 290;
    public static final int CODE_264 = 264;
    public static final String TAG_ZWW = "zww";
    public static final String LIVER_ID_KEY = "LIVER_ID";
    public static final int CODE_291 = 291;
    public static final int CODE_265 = 265;
    public static final String TAG_XB = "xb";
    public static final String FIRST_CHARGE_URL_KEY = "FIRST_CHARGE_URL";
    public static final int CODE_292 = 292;
    public static final int CODE_266 = 266;
    public static final String TAG_SG = "sg";
    public static final String AUID_KEY = "auid";
    public static final int CODE_293 = 293;
    public static final int CODE_267 = 267;
    public static final String TAG_FSHB = "fshb";
    public static final String LOGIN_DATA_KEY = "loginData";
    public static final int CODE_294 = 294;
    public static final int CODE_268 = 268;
    /**
     * A static final boolean with a constant initializer is inlined into the classes that use it
     * when they are compiled, so changing this value takes effect only after those classes are
     * recompiled.
     */
    public static final boolean DEFAULT_ENABLED = true;
    public static final String TAG_QIYU = "qiyu";
    public static final int CODE_296 = 296;
    public static final int CODE_269 = 269;
    public static final int CODE_10001 = 10001;
    public static final String CHAT_ROOM_MSG_KEY = "chatRoomMsg";
    public static final int CODE_297 = 297;
    public static final int CODE_270 = 270;
    public static final int CODE_10002 = 10002;
    public static final String ENTEN_MODEL_KEY = "entenModel";
    public static final int CODE_298 = 298;
    public static final int CODE_271 = 271;
    public static final int CODE_10003 = 10003;
    public static final String ROOM_LIST_KEY = "roomList";
    public static final int CODE_299 = 299;
    public static final int CODE_275 = 275;
    public static final int CODE_10004 = 10004;
    public static final String CHAT_AV_ROOM_ID_KEY = "chatAvRoomId";
    public static final int CODE_300 = 300;
    public static final int CODE_276 = 276;
    public static final int CODE_10005 = 10005;
    public static final String CAMERA_KEY = "camera";
    public static final int CODE_301 = 301;
    public static final int CODE_277_ALT = 277;
    public static final int CODE_10006 = 10006;
    public static final String UPAPK_KEY = "upapk";
    public static final int CODE_302 = 302;
    public static final int CODE_278 = 278;
    public static final int CODE_100012 = 100012;
    public static final String QIYU_HTTP_KEY = "qiyuhttp";
    public static final int CODE_303 = 303;
    public static final int CODE_279 = 279;
    /**
     * CODE_1 and CODE_1_ALT are both 1, and CODE_2 and CODE_2_ALT are both 2.
     */
    public static final int CODE_1 = 1;
    public static final String SYSTEM_MSG_KEY = "systemMsg";
    public static final int CODE_304 = 304;
    public static final int CODE_280 = 280;
    public static final int CODE_2 = 2;
    public static final String CHAT_LIST_KEY = "chatlist";
    public static final int CODE_305 = 305;
    public static final int CODE_5100 = 5100;
    public static final int CODE_10007 = 10007;
    public static final String GIFT_SHOW_MEMBERS_KEY = "giftShowMembers";
    public static final int CODE_306 = 306;
    public static final int CODE_5101 = 5101;
    public static final int CODE_10008 = 10008;
    public static final String SELECT_BACKPACK_KEY = "selectBackpack";
    public static final int CODE_307 = 307;
    public static final int CODE_5103 = 5103;
    public static final int CODE_10009 = 10009;
    public static final String MULTI_CLICK_KEY = "MULTI_CLICK";
    public static final int CODE_308 = 308;
    public static final int CODE_5107 = 5107;
    /**
     * This is 100010, six digits, not 10010; CODE_10010 is a separate constant further down, so
     * the two names differ by one zero.
     */
    public static final int CODE_100010 = 100010;
    public static final String GIFT_DATA_KEY = "GIFT_DATA";
    public static final int CODE_309 = 309;
    public static final int CODE_5109 = 5109;
    public static final int CODE_90003 = 90003;
    /**
     * Unlike DEFAULT_ENABLED this is not final, so it is one shared mutable value that starts at
     * true and that any class can reassign; being neither volatile nor guarded by a lock, a write
     * on one thread has no guaranteed visibility on another.
     */
    public static boolean DEFAULT_ENABLED_FLAG = true;
    public static final int CODE_310 = 310;
    public static final int CODE_90004 = 90004;
    /**
     * Three public names hold 257: CODE_257, CODE_257_ALT and CODE_257_EXTRA, so any comparison
     * against 257 matches all three alike.
     */
    public static final int CODE_257 = 257;
    public static final int CODE_311 = 311;
    public static final String ACTIVITY_RESULT_KEY = "activity_result";
    public static final int CODE_5106 = 5106;
    public static final int CODE_90017 = 90017;
    public static final int CODE_258 = 258;
    public static final int CODE_312 = 312;
    public static final String IS_SHOW_KEY = "isShow";
    public static final int CODE_5108 = 5108;
    public static final int CODE_90005 = 90005;
    public static final int CODE_259 = 259;
    public static final int CODE_313 = 313;
    public static final String SHOW_DIALOG_KEY = "showDialog";
    public static final int CODE_5111 = 5111;
    public static final int CODE_90007 = 90007;
    public static final int CODE_260_ALT = 260;
    public static final int CODE_314 = 314;
    public static final String FILE_WORD_MASK_KEY = "file_word_mask";
    public static final int CODE_5300 = 5300;
    public static final int CODE_90008 = 90008;
    public static final int CODE_261_ALT = 261;
    public static final int CODE_315 = 315;
    public static final String WORD_MASK_KEY = "word_mask";
    public static final int CODE_5301 = 5301;
    public static final int CODE_90009 = 90009;
    public static final int CODE_262_ALT = 262;
    /**
     * Uses a custom scheme rather than http or https; held as a plain String, it matches only
     * identical text, so a different case or a trailing slash in the path would not equal it.
     */
    public static final String EXIT_APP_URL = "fanxing://adventure/exitApp";
    public static final int CODE_5303 = 5303;
    public static final int CODE_90010 = 90010;
    public static final int CODE_263_ALT = 263;
    /**
     * Says the live stream has ended and joining failed; LIVE_ENDED_MSG below is the same text
     * without the join-failure part.
     */
    public static final String LIVE_ENDED_JOIN_FAILED_MSG = "直播已结束，加入失败";
    public static final int CODE_5306 = 5306;
    public static final int CODE_90011 = 90011;
    public static final int CODE_264_ALT = 264;
    /**
     * Says joining the room failed and ends in "Error:" with nothing after it, so any error detail
     * has to be appended to it.
     */
    public static final String JOIN_ROOM_FAILED_MSG = "加入房间失败，Error:";
    public static final int CODE_5311 = 5311;
    public static final int CODE_90006 = 90006;
    public static final int CODE_265_ALT = 265;
    public static final String LIVE_ENDED_MSG = "直播已结束";
    public static final int CODE_5313 = 5313;
    public static final int CODE_90018 = 90018;
    public static final int CODE_266_ALT = 266;
    /**
     * Says the link is not from the permitted cloud service and that lifting the restriction means
     * contacting that service's business team.
     */
    public static final String NON_TENCENT_CLOUD_LINK_MSG = "非腾讯云链接，若要放开限制请联系腾讯云商务团队";
    public static final int CODE_5309 = 5309;
    public static final int CODE_90019 = 90019;
    public static final int CODE_267_ALT = 267;
    public static final String VIDEO_PLAY_FAILED_MSG = "视频流播放失败，Error:";
    public static final int CODE_5312 = 5312;
    public static final int CODE_10010 = 10010;
    public static final int CODE_268_ALT = 268;
    /**
     * A yes/no question asking whether to quit while a live stream is running.
     */
    public static final String EXIT_LIVE_CONFIRM_MSG = "当前正在直播，是否退出直播？";
    public static final int CODE_5401 = 5401;
    public static final int CODE_6013 = 6013;
    public static final int CODE_269_ALT = 269;
    /**
     * These texts are predicates with no subject: "left", "lit up the live room", "entered the
     * live room", "followed the host" and "shared the host to help build popularity"; each reads
     * as a sentence only with a name put in front.
     */
    public static final String LEFT_ROOM_MSG = "离开了";
    public static final int CODE_5402 = 5402;
    public static final int CODE_10015 = 10015;
    public static final int CODE_270_ALT = 270;
    public static final String LIGHT_UP_ROOM_MSG = "点亮了直播间";
    public static final int CODE_257_ALT = 257;
    public static final int CODE_1002 = 1002;
    public static final int CODE_271_ALT = 271;
    public static final String ENTER_ROOM_MSG = "进入了直播间";
    public static final int CODE_258_ALT = 258;
    public static final int CODE_1265 = 1265;
    public static final int CODE_272 = 272;
    public static final String FOLLOW_HOST_MSG = "关注了主播";
    public static final int CODE_255 = 255;
    public static final int CODE_256_ALT = 256;
    public static final int CODE_273 = 273;
    public static final String SHARE_HOST_MSG = "分享了主播，助力主播攒人气";
    public static final int CODE_256 = 256;
    /**
     * VALUE_ZERO to VALUE_THREE are the strings "0" to "3", not ints, so comparing them with a
     * number needs Integer.parseInt or String.valueOf first.
     */
    public static final String VALUE_ZERO = "0";
    public static final int CODE_274 = 274;
    public static final String ROOM_LABEL = "房间";
    public static final int CODE_257_EXTRA = 257;
    public static final String VALUE_ONE = "1";
    public static final int CODE_275_ALT = 275;
    public static final String DANMU_LABEL = "弹幕";
    public static final int CODE_6 = 6;
    public static final String VALUE_TWO = "2";
    public static final int CODE_276_ALT = 276;
    public static final String WORLD_LABEL = "世界";
    public static final int CODE_7 = 7;
    public static final String VALUE_THREE = "3";
    public static final int CODE_277 = 277;
    public static final String TELEPORT_GATE_LABEL = "传送门";
    public static final int CODE_8 = 8;
    public static final String USER_INFO_KEY = "userinfo";
    public static final int CODE_278_ALT = 278;
    public static final int CODE_0 = 0;
    public static final int CODE_9 = 9;
    public static final String MSG_BANNER_KEY = "msgBanner";
    public static final int CODE_279_ALT = 279;
    public static final int CODE_1_ALT = 1;
    public static final int CODE_10 = 10;
    public static final String USER_AVATAR_KEY = "USER_AVATAR";
    public static final int CODE_280_ALT = 280;
    public static final int CODE_2_ALT = 2;
    public static final int CODE_11 = 11;
    public static final String NICK_NAME_KEY = "NICK_NAME";
    public static final int CODE_281 = 281;
    public static final int CODE_3 = 3;
    public static final int CODE_12 = 12;
    /**
     * The key is "From_FRAGMENT_NAME" with a capital F then lowercase "rom", so the all-caps
     * "FROM_FRAGMENT_NAME" would not match it.
     */
    public static final String FROM_FRAGMENT_NAME_KEY = "From_FRAGMENT_NAME";
    public static final int CODE_282 = 282;
    public static final int CODE_4 = 4;
    public static final int CODE_13 = 13;
    public static final String IS_LIVER_KEY = "IS_LIVER";
    public static final int CODE_283 = 283;
}
