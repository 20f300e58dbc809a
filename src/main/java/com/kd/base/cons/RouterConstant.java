/*
 * Route path strings for each app module, each built by appending a page segment to its module's
 * root prefix, with a few bare keys (PEER, UNLUCK, GENDER, UNIONID) that skip the prefix. Nested
 * classes only group constants; nothing is computed at runtime beyond the string concatenation
 * done when each class initializes.
 */
package com.kd.base.cons;

public class RouterConstant {

    /**
     * @description 用户 module
     */
    public static class User {
        /**
         * Every User path below starts with this prefix, so Detail resolves to "/user/detail" and
         * PhotoList to "/user/PhotoList"; segment case is kept exactly as written.
         */
        private static final String rootPath = "/user";

        public static final String Detail = rootPath + "/detail";
        /**
         * Although named like a key, this is prefixed like a path, giving "/user/position";
         * KEY_IMGS likewise becomes "/user/img_lists".
         */
        public static final String KEY_POSITION = rootPath + "/position";
        public static final String Album = rootPath + "/album";
        public static final String KEY_IMGS = rootPath + "/img_lists";
        public static final String Set = rootPath + "/Set";
        public static final String SetPwd = rootPath + "/SetPwd";
        public static final String Invitation = rootPath + "/invitation";
        public static final String Photo = rootPath + "/Photo";
        public static final String LABEL = rootPath + "/label";
        public static final String HOBBY = rootPath + "/hobby";
        public static final String About = rootPath + "/About";
        public static final String ADDWECHAT = rootPath + "/AddWechat";
        public static final String BINDINVITE = rootPath + "/BindInvit";
        public static final String BlackList = rootPath + "/BlackList";
        public static final String UserInfoEdit = rootPath + "/UserInfoEdit";
        public static final String PhotoList = rootPath + "/PhotoList";

    }

    /**
     * @description 录制 module
     */
    public static class Record {
        /**
         * RecordVideo resolves to "/record/record_video".
         */
        private static final String rootPath = "/record";
        public static final String RecordVideo = rootPath + "/record_video";
    }

    public static class splash {
        /**
         * SPLASH repeats the segment, resolving to "/splash/splash".
         */
        private static final String rootPath = "/splash";
        public static final String SPLASH = rootPath + "/splash";
    }

    /**
     * @description 消息管理module
     */
    public static class Message {
        private static final String rootPath = "/message";
        public static final String PrivateChat = rootPath + "/private_chat";
        public static final String SystemNotice = rootPath + "/system_notice";
        /**
         * Plain key with no "/message" prefix, unlike the path constants around it; UNLUCK below
         * is also unprefixed, with the value "unlock".
         */
        public static final String PEER = "peer";
        public static final String HeartMy = rootPath + "/hearMy";
        public static final String MyHeart = rootPath + "/myHear";
        public static final String MyVisitor = rootPath + "/myVisitor";
        public static final String UNLUCK = "unlock";

    }

    /**
     * @description 登录注册模块
     */
    public static class Login {
        private static final String rootPath = "/login";
        // 登录
        public static final String LOGIN = rootPath + "/login";
        /**
         * Bare key, not a path, so it stays "gender" rather than "/login/gender".
         */
        public static final String GENDER = "gender";
        // 绑定页
        public static final String BINDING = rootPath + "/binding";
        // 补充信息页
        public static final String COMPLETEINFO = rootPath + "/CompleteInfo";
        // 补充性别页
        public static final String COMPLETEGENDER = rootPath + "/CompleteGender";
        // 注册页
        public static final String REGISTER = rootPath + "/register";
        // 修改密码
        public static final String CHANGEPWD = rootPath + "/changePassword ";
        /**
         * Resolves to "/login/authcodeLogin"; matching against these constants is exact, so
         * segment case and any trailing characters count.
         */
        public static final String AUTHCODELOGIN = rootPath + "/authcodeLogin";

        // unionid
        public static final String UNIONID = "unionid";


    }

    /**
     * @description 首页模块
     */
    public static class Home {
        /**
         * HOME resolves to "/home/home" and SEARCH to "/home/search".
         */
        private static final String rootPath = "/home";
        public static final String HOME = rootPath + "/home";
        public static final String SEARCH = rootPath + "/search";
    }


    /**
     * @description 网页模块
     */

    public static class Web {
        private static final String rootPath = "/web";
        public static final String Web = rootPath + "/web";
        public static final String H5Pay = rootPath + "/H5Pay";
        /**
         * Prefixed like a path even though named as a key, giving "/web/web_url_model".
         */
        public static final String KEY_WEB_MODEL = rootPath + "/web_url_model";
    }

}
