/*
 * Holds everything ResultDialogFragment needs to render one result screen: texts, button labels,
 * listeners, a layout type and a severity level. Every field is a var with a default, so callers
 * can build an empty ResultData and fill only what they need inside apply, as the booking detail
 * screen does.
 */
package com.zalnerix.common.entities.uimodel.commons

import app.feature.common.dialog.ResultDialogFragment

/**
 * What ResultDialogFragment shows; listener1 runs on the first button, listenerOption gets the
 * option of a TRIPLE_BUTTON_TEXT, closeAction runs on the close button.
 */
class ResultData(
    var title: String? = null,
    var subtitle: String? = null,
    var text1: String? = null,
    var text2: String? = null,
    var type: TypeResultScreen = TypeResultScreen.SIMPLE,
    var level: LevelResultScreen = LevelResultScreen.SUCCESS,
    var textButton1: String? = null,
    var textButton2: String? = null,
    var textButton3: String? = null,
    var listener1: ResultDialogFragment.ResultButtonListener? = null,
    var listenerOption: ResultDialogFragment.ResultOptionListener? = null,
    var closeAction: ResultDialogFragment.ResultButtonListener? = null,
    var dissatisfactionText: Satisfaction? = null,
    var mediumEaseText: Satisfaction? = null,
    var highLevelText: Satisfaction? = null
)

/**
 * Chooses which of ResultData's texts, buttons and Satisfaction options the dialog lays out;
 * SIMPLE is the default.
 */
enum class TypeResultScreen { SIMPLE, DOUBLE_TEXT, DOUBLE_BUTTON_TEXT, TRIPLE_BUTTON_TEXT, SATISFACTION }

/**
 * The hex literals exceed Int.MAX_VALUE, so Kotlin types them as Long; toInt() keeps their low 32
 * bits as a negative Int.
 */
enum class LevelResultScreen(val color: Int) {
    SUCCESS(0xFF2E7D32.toInt()), WARNING(0xFFEF6C00.toInt()), ERROR(0xFFC62828.toInt())
}
