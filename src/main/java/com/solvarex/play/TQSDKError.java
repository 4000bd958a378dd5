/*
 * Holds error codes that are sent to the game in notifications.
 */
package com.solvarex.play;

public class TQSDKError {
    // 参数错误
    public static final int ErrorParm = -1001;
}
