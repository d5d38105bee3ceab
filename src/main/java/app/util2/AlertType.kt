package app.util2

/**
 * The kinds of push message, by the code a push carries in its "type" field.
 */
enum class AlertType(val type: String) {
    alert("alert"),
    endAlert("endAlert"),
    messageOrUpdate("messageOrUpdate"),
    silent("silent"),
    updateLocation("updateLocation"),
    updateSegment("updateSegment")
}
