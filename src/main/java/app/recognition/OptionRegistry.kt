/*
 * Holds the fixed menus of recognition and measurement entries and turns a numeric type into the
 * strings used for recognition. Each list is built once, when the object is first used, as a
 * mutable ArrayList shared by every caller. Any add, any remove, or any change to a
 * RecognitionOption's var fields is therefore seen everywhere. Entries carry either a
 * TypeConstants value or a raw int, and typeToCode and typeToLabel are the lookups keyed on that
 * same number.
 */
package app.recognition

import com.bw.ui_measure.R

object OptionRegistry {

    /**
     * Nine entries covering TypeConstants 1 through 9 in ascending order. For the eight types that
     * also appear in measureOptions, the title and subtitle match and only the icon differs.
     */
    val recognitionOptions: ArrayList<RecognitionOption> = arrayListOf(
        RecognitionOption(
            title = "二维码",
            subTitle = "快速扫描识别二维码",
            icon = R.drawable.BvvBv7v137v,
            type = TypeConstants.TYPE_QR_CODE
        ),
        RecognitionOption(
            title = "测高测距",
            subTitle = "自动测量 精准度量",
            icon = R.drawable.AyAyy8720yy,
            type = TypeConstants.TYPE_MEASURE_HEIGHT
        ),
        RecognitionOption(
            title = "文字识别",
            subTitle = "快速识别提取文字",
            icon = R.drawable.Bv9vvv61Bv,
            type = TypeConstants.TYPE_TEXT
        ),
        RecognitionOption(
            title = "动物识别",
            subTitle = "识别动物类型",
            icon = R.drawable.AkkAk3kk679,
            type = TypeConstants.TYPE_ANIMAL
        ),
        RecognitionOption(
            title = "果蔬识别",
            subTitle = "快速识别果蔬",
            icon = R.drawable.Arr3372rrrA,
            type = TypeConstants.TYPE_INGREDIENT
        ),
        RecognitionOption(
            title = "车型识别",
            subTitle = "快速识别车型",
            icon = R.drawable.Ar869r0rrrA,
            type = TypeConstants.TYPE_LOGO
        ),
        RecognitionOption(
            title = "植物识别",
            subTitle = "快速识别植物",
            icon = R.drawable.Bd1dd167dBd,
            type = TypeConstants.TYPE_PLANT
        ),
        RecognitionOption(
            title = "地标识别",
            subTitle = "标志性建筑识别",
            icon = R.drawable.B167oooooB0,
            type = TypeConstants.TYPE_LANDMARK
        ),
        RecognitionOption(
            title = "货币识别",
            subTitle = "货币纸币识别",
            icon = R.drawable.Att1tA828tt,
            type = TypeConstants.TYPE_CURRENCY
        )
    )

    /**
     * The first entry is TYPE_WINDOW_HEIGHT (15), and there is no TYPE_MEASURE_HEIGHT (2) entry.
     * So only indexes 2 to 8 hold the same type here as in recognitionOptions, while indexes 0 and
     * 1 differ.
     */
    val measureOptions: ArrayList<RecognitionOption> = arrayListOf(
        RecognitionOption(
            title = "测量窗户高度",
            subTitle = "Sham",
            icon = R.drawable.Bm345mmm3mB,
            type = TypeConstants.TYPE_WINDOW_HEIGHT
        ),
        RecognitionOption(
            title = "二维码",
            subTitle = "快速扫描识别二维码",
            icon = R.drawable.BmB0m187mmm,
            type = TypeConstants.TYPE_QR_CODE
        ),
        RecognitionOption(
            title = "文字识别",
            subTitle = "快速识别提取文字",
            icon = R.drawable.Bmmm825m7mB,
            type = TypeConstants.TYPE_TEXT
        ),
        RecognitionOption(
            title = "动物识别",
            subTitle = "识别动物类型",
            icon = R.drawable.Bmmmm6931Bm,
            type = TypeConstants.TYPE_ANIMAL
        ),
        RecognitionOption(
            title = "果蔬识别",
            subTitle = "快速识别果蔬",
            icon = R.drawable.BnnnnBn6750,
            type = TypeConstants.TYPE_INGREDIENT
        ),
        RecognitionOption(
            title = "车型识别",
            subTitle = "快速识别车型",
            icon = R.drawable.Bff0394fffB,
            type = TypeConstants.TYPE_LOGO
        ),
        RecognitionOption(
            title = "植物识别",
            subTitle = "快速识别植物",
            icon = R.drawable.Bfff3Bff961,
            type = TypeConstants.TYPE_PLANT
        ),
        RecognitionOption(
            title = "地标识别",
            subTitle = "标志性建筑识别",
            icon = R.drawable.Bfff832B0ff,
            type = TypeConstants.TYPE_LANDMARK
        ),
        RecognitionOption(
            title = "货币识别",
            subTitle = "货币纸币识别",
            icon = R.drawable.Bggg771g1Bg,
            type = TypeConstants.TYPE_CURRENCY
        )
    )

    /**
     * Types 11 to 14 are plain ints with no name in TypeConstants, so typeToCode and typeToLabel
     * both send them to their else branch. The last entry reuses the window-height type and icon
     * from the first entry of measureOptions.
     */
    val heightOptions: ArrayList<RecognitionOption> = arrayListOf(
        RecognitionOption(
            title = "测高测距",
            subTitle = "Sham",
            icon = R.drawable.BfBffff3280,
            type = 11
        ),
        RecognitionOption(
            title = "测量身高",
            subTitle = "Sham",
            icon = R.drawable.Bii601iiBi,
            type = 12
        ),
        RecognitionOption(
            title = "测量房屋高度",
            subTitle = "Sham",
            icon = R.drawable.Bj345jj1jjB,
            type = 13
        ),
        RecognitionOption(
            title = "测量桌子高度",
            subTitle = "Sham",
            icon = R.drawable.Bk1kkkBk509,
            type = 14
        ),
        RecognitionOption(
            title = "测量窗户高度",
            subTitle = "Sham",
            icon = R.drawable.Bm345mmm3mB,
            type = TypeConstants.TYPE_WINDOW_HEIGHT
        )
    )

    /** 将 type 映射为识别类型参数，未匹配时为空串 */
    fun typeToCode(type: Int): String = when (type) {
        // Only the six identification types 4 to 9 get a code. QR, measure height, text, window
        // height and the ints 11 to 14 all fall through. Ingredient alone carries a path prefix:
        // type 5 gives "classify/ingredient" here but "ingredient" from typeToLabel.
        TypeConstants.TYPE_ANIMAL -> "animal"
        TypeConstants.TYPE_INGREDIENT -> "classify/ingredient"
        TypeConstants.TYPE_LOGO -> "logo"
        TypeConstants.TYPE_PLANT -> "plant"
        TypeConstants.TYPE_LANDMARK -> "landmark"
        TypeConstants.TYPE_CURRENCY -> "currency"
        else -> ""
    }

    /** 将 type 映射为检测标签，未匹配时为 object_detect */
    fun typeToLabel(type: Int): String = when (type) {
        // This covers fewer types than typeToCode. Landmark (8) and currency (9) have a code there
        // but get "object_detect" here, as does every type outside 4 to 7.
        TypeConstants.TYPE_ANIMAL -> "animal"
        TypeConstants.TYPE_INGREDIENT -> "ingredient"
        TypeConstants.TYPE_LOGO -> "logo"
        TypeConstants.TYPE_PLANT -> "plant"
        else -> "object_detect"
    }
}
