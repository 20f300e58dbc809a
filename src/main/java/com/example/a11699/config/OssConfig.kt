/*
 * Of these keys, OssUploadService reads only UPLOADMOAELS and SECURITYTOKEN. Each folder name ends
 * in a slash.
 */
package com.example.a11699.config

/** Extra keys OssUploadService reads, and the store's folders. */
object OssConfig {
    const val ACCESSKEYID = "accessKeyId"
    const val ACCESSKEYSECRET = "accessKeySecret"
    const val SECURITYTOKEN = "securityToken"
    const val EXPIRATION = "expiration"
    const val UPLOADMOAELS = "uploadModels"
    const val AVATAR_FOLDER_NAME = "avatar/"
    const val PICTUREWALL_FOLDER_NAME = "picturewall/"
    const val VIDEO_FOLDER_NAME = "video/"
}
