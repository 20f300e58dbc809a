/*
 * Counts are ints and text is non-null; all start at 0 or empty.
 */
package com.kd.base.model.message

/** The messages tab's header: notices newer than the last seen one, the latest notice, likes and visitors. */
class MessageHeaderInfoModel {
    var count = 0
    var text = ""
    var heartbeatMeCount = 0
    var visitorCount = 0
}
