/*
 * Defines directory path strings rooted at "/" plus the package name supplied by SessionManager.
 * The values are path strings only; nothing here creates the directories or joins them to a
 * storage root.
 */
package com.zennolix.forklift.api;

public class StorageConfig {
    /**
     * cacheDir has no trailing slash, so its children start with "/". breakdownDir and dataDir end
     * with one, so theirs don't. For example, crashLogDir is "/com.zennolix.forklift/cache/crash" and
     * voiceDir is "/com.zennolix.forklift/cache/breakdown/voice/".
     */
    public static class DirPaths {
        /**
         * Reading packageName here starts StorageConfig's initialization, because the field is set
         * by a method call and so is not a compile-time constant; its value is therefore ready
         * before these paths are built.
         */
        public static final String dbDir = "/" + packageName + "/db/";
        public static final String cacheDir = "/" + packageName + "/cache";
        public static final String crashLogDir = cacheDir + "/crash";
        public static final String blockDir = cacheDir + "/block";
        public static final String downloadDir = cacheDir + "/download/";
        public static final String breakdownDir = cacheDir + "/breakdown/";
        public static final String voiceDir = breakdownDir + "voice/";
        public static final String breakdownPhotoDir = breakdownDir + "photo/";
        public static final String wordDir = breakdownDir + "word/";
        public static final String breakdownUploadDir = cacheDir + "/breakdownUpload/";
        public static final String notificationDir = cacheDir + "/notification/";
        public static final String inspectionPhotoDir = cacheDir + "/inspection/photo/";
        public static final String dataDir = "/" + packageName + "/data/";
        /**
         * Unlike the final paths above, this and tempImageDir can be reassigned at runtime, and a
         * path built from them later picks up the new value.
         */
        public static String userImageDir = dataDir + "userImage/";
        public static String tempImageDir = dataDir + "tempImage/";
    }

    public static String deletedPrefix = "deleted-";
    /**
     * Set once when the class loads, from SessionManager's fixed "com.zennolix.forklift", so dbDir
     * becomes "/com.zennolix.forklift/db/".
     */
    public static final String packageName = SessionManager.getInstance().getPackageName();
    public static String crashDir = "crash";
}
