/*
 * Names the two push services a message can arrive through.
 */
package app.notifications

enum class PushProvider {
    FCM, Pushy
}
