package app.recognition

/**
 * heightOptions uses the literal types 11 to 14, so new constants must not take those values.
 */
object TypeConstants {
    const val TYPE_QR_CODE = 1          // 二维码识别
    const val TYPE_MEASURE_HEIGHT = 2   // 测高测距
    const val TYPE_TEXT = 3             // 文字识别
    const val TYPE_ANIMAL = 4           // 动物识别
    const val TYPE_INGREDIENT = 5      // 果蔬识别
    const val TYPE_LOGO = 6             // 车型/Logo识别
    const val TYPE_PLANT = 7            // 植物识别
    const val TYPE_LANDMARK = 8         // 地标识别
    const val TYPE_CURRENCY = 9         // 货币识别
    const val TYPE_WINDOW_HEIGHT = 15   // 测量窗户高度
}
