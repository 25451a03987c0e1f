package com.zalnerix.common.entities.uimodel.commons

import app.feature.common.dialog.ResultDialogFragment

/** What ResultDialogFragment shows; listener1 runs on the first button. */
class ResultData(
    var title: String? = null,
    var subtitle: String? = null,
    var text1: String? = null,
    var type: TypeResultScreen = TypeResultScreen.SIMPLE,
    var level: LevelResultScreen = LevelResultScreen.SUCCESS,
    var textButton1: String? = null,
    var textButton2: String? = null,
    var listener1: ResultDialogFragment.ResultButtonListener? = null
)

enum class TypeResultScreen { SIMPLE, DOUBLE_BUTTON_TEXT }

enum class LevelResultScreen(val color: Int) {
    SUCCESS(0xFF2E7D32.toInt()), WARNING(0xFFEF6C00.toInt()), ERROR(0xFFC62828.toInt())
}
