/*
 * Event names for the reporter: next-day retention and app open.
 */
package com.sw.basiclib.analysis.tt_event

enum class TtEventEnum {
    RetainedNextDay, OpenApp
}
