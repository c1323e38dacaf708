/*
 * Holds two fixed catalogs of TourItem entries, each sixteen long, that screens read as plain
 * properties. Both lists are built in the constructor from string literals, so nothing has to be
 * loaded or called before they are read, and nothing here changes them afterwards. MuseumFragment
 * reads museumTours and hands it to its adapter. Each entry pairs a display name with an image
 * link and a page link, and the fragment opens the page link when the entry is tapped.
 */
package museum

import base.BaseViewModel
import android.app.Application

/**
 * Obtained through viewModels(), so the fragment keeps one instance across configuration changes,
 * and both lists are built once per instance rather than each time the view is recreated. The
 * Application argument is passed only to BaseViewModel; neither list uses it.
 */
class MuseumViewModel(app: Application) : BaseViewModel(app) {
    /**
     * Sixteen entries whose image links share one path and differ only by a number, image1 for the
     * first entry through image16 for the last, so the number tracks the entry's position in the
     * list. An entry inserted in the middle needs its own number, and that number then no longer
     * follows position.
     */
    val relicTours = listOf(
        TourItem(
            "商代青铜器凤纹牺觥",
            "https://cdn.example/map3/image1.png",
            "https://www.720yun.com/3dm/983mfc94tsg"
        ),
        TourItem(
            "乾隆御制景泰蓝宝碗",
            "https://cdn.example/map3/image2.png",
            "https://www.720yun.com/3dm/84cmc5e14On"
        ),
        TourItem(
            "商代青铜器羊觥",
            "https://cdn.example/map3/image3.png",
            "https://www.720yun.com/3dm/5b4mf81un5i"
        ),
        TourItem(
            "释迦摩尼头像雕塑",
            "https://cdn.example/map3/image4.png",
            "https://www.720yun.com/3dm/cc2z547z62O"
        ),
        TourItem(
            "石雕《八月八·月饼馅芝麻》",
            "https://cdn.example/map3/image5.png",
            "https://www.720yun.com/3dm/f3czd77z85z"
        ),
        TourItem(
            "西周青铜器凤纹卣",
            "https://cdn.example/map3/image6.png",
            "https://www.720yun.com/3dm/cc8m144elzi"
        ),
        TourItem(
            "玉壶",
            "https://cdn.example/map3/image7.png",
            "https://www.720yun.com/3dm/cc3za87v0rz"
        ),
        TourItem(
            "小臣艅犀尊",
            "https://cdn.example/map3/image8.png",
            "https://www.720yun.com/3dm/8abz997O25t"
        ),
        TourItem(
            "胡仲寅",
            "https://cdn.example/map3/image9.png",
            "https://www.720yun.com/3dm/9f7m06dtnsr"
        ),
        TourItem(
            "中华龙碑",
            "https://cdn.example/map3/image10.png",
            "https://www.720yun.com/3dm/0c1z62pskr5"
        ),
        TourItem(
            "仿“王炳荣造”黄釉刻一路连 科纹瓷罐",
            "https://cdn.example/map3/image11.png",
            "https://www.720yun.com/3dm/20am306tlkf"
        ),
        TourItem(
            "清青花博古纹壮罐",
            "https://cdn.example/map3/image12.png",
            "https://www.720yun.com/3dm/65dz7f7e0f5"
        ),
        TourItem(
            "西周 淳化大鼎",
            "https://cdn.example/map3/image13.png",
            "https://www.720yun.com/3dm/e1azadpsi8r"
        ),
        TourItem(
            "商戴金面罩青铜人头像",
            "https://cdn.example/map3/image14.png",
            "https://www.720yun.com/3dm/ccez857uk65"
        ),
        TourItem(
            "法鼎",
            "https://cdn.example/map3/image15.png",
            "https://www.720yun.com/3dm/2bezc87rink"
        ),
        TourItem(
            "南京木雕 唐马-金-中贰号",
            "https://cdn.example/map3/image16.png",
            "https://www.720yun.com/3dm/5a2z397k065"
        )
    )
    /**
     * Read-only List handed unchanged to the fragment's adapter in initViews, so its order is the
     * order the fragment supplies. TourItem takes its arguments by position and all three are
     * String, so swapping the second and third literals still compiles. A tap would then pass the
     * image link to WebLauncher, because the click handler reads url. TourItem is a plain class,
     * not a data class, so two entries built from identical strings still compare unequal. Nothing
     * here removes duplicates.
     */
    val museumTours = listOf(
        TourItem(
            "知了文化",
            "https://www.3dnest.cn/static/upload/image/20210719/1626687067598875.png",
            "https://www.3dnest.cn/beyond/play/zq_zlwhcy_1"
        ),
        TourItem(
            "大药王寺",
            "https://www.3dnest.cn/static/upload/image/20230505/1683257300440309.jpg",
            "https://www.3dnest.cn/beyond/play/ebfea668_w1Mc_b6f9"
        ),
        TourItem(
            "牛首山千佛殿",
            "https://www.3dnest.cn/static/upload/image/20230505/1683257876952745.jpg",
            "https://www.3dnest.cn/beyond/play/af8682b8_JWbS_b6f9"
        ),
        TourItem(
            "金灯寺石窟",
            "https://www.3dnest.cn/static/upload/image/20231201/1701422808631485.jpg",
            "https://www.3dnest.cn/qverse/work/AUq7mLBJScr"
        ),
        TourItem(
            "卢思立艺术馆",
            "https://www.3dnest.cn/static/upload/image/20230407/1680834932386299.png",
            "https://www.3dnest.cn/beyond/play/lslysg"
        ),
        TourItem(
            "巨匠画室（央美校区）",
            "https://www.3dnest.cn/static/upload/image/20230505/1683256708879564.jpg",
            "https://www.3dnest.cn/qverse/work/15X1VVTScol"
        ),
        TourItem(
            "清华美院",
            "https://www.3dnest.cn/static/upload/image/20230504/1683188508154002.jpg",
            "https://www.3dnest.cn/qverse/work/9cBzfWS0eTb"
        ),
        TourItem(
            "门神节数字云展",
            "https://www.3dnest.cn/static/upload/image/20231201/1701422709462256.jpg",
            "https://www.3dnest.cn/beyond/play/ed6109f4_OUwZ_94ad"
        ),
        TourItem(
            "西藏文化博物馆",
            "https://www.3dnest.cn/static/upload/image/20231201/1701422631352798.jpg",
            "https://www.3dnest.cn/qverse/work/AAWqhqtLIx3"
        ),
        TourItem(
            "恐龙世界博物馆",
            "https://www.3dnest.cn/static/upload/image/20210719/1626684536115878.png",
            "https://www.3dnest.cn/beyond/play/zhongqu_klsj_28"
        ),
        TourItem(
            "陕西美术博物馆",
            "https://www.3dnest.cn/static/upload/image/20230505/1683255753827235.jpg",
            "https://www.3dnest.cn/beyond/play/dea93f6e_FU89_b6f9"
        ),
        TourItem(
            "栖霞宝藏数字博物馆",
            "https://www.3dnest.cn/static/upload/image/20230505/1683255872192010.jpg",
            "https://www.3dnest.cn/beyond/play/d4eb4364_1qP2_94ad"
        ),
        TourItem(
            "小站稻作博物馆",
            "https://www.3dnest.cn/static/upload/image/20210714/1626228834705107.jpg",
            "https://www.3dnest.cn/beyond/play/zhq_xzdzbwgc_699"
        ),
        TourItem(
            "粤剧艺术博物馆",
            "https://www.3dnest.cn/static/upload/image/20210719/1626684989378740.png",
            "https://www.3dnest.cn/beyond/play/717c727e_Ny9Z_b6f9"
        ),
        TourItem(
            "广东博物馆",
            "https://www.3dnest.cn/static/upload/image/20231201/1701422666214152.jpg",
            "https://www.3dnest.cn/beyond/play/zq_gdsbwgjmzgctssh_8"
        ),
        TourItem(
            "南京博物馆",
            "https://www.3dnest.cn/static/upload/image/20210719/1626685725380480.png",
            "https://www.3dnest.cn/beyond/play/zq_ytjq_10"
        )
    )
}
