/*
 * These are the two choices that signInWithPlatform in ISocialService accepts.
 */
package com.fennefen.core.service

/**
 * Third-party sign-in platforms.
 */
enum class Platform {
    QQ, WEIXIN
}
