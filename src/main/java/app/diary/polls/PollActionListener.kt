/*
 * The poll's header and footer buttons report through onAction with one of four PollActionType
 * values.
 */
package app.diary.polls

interface PollActionListener {
    fun onAction(type: PollActionType)
}

enum class PollActionType { CLOSE, SUBMIT, DISABLE, SKIP }
