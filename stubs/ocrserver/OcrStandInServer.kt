/*
 * Stand-in for the recognition web API (token and image recognition), which can't be reached from
 * here: a small HTTP server on this machine. The "ocr.host" setting points app.io.BaiduOcrClient at
 * it. It hands out tokens to the one client it knows and answers each recognition path from the
 * image it is sent: its colours pick the names, its dark rows are the text lines, and the box of
 * pixels unlike its corner is a logo's place. A grey image holds nothing it recognizes.
 */
package ocrserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID
import javax.imageio.ImageIO
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class OcrStandInServer(
    private val clientId: String,
    private val clientSecret: String,
    private val expiresIn: Long = 2592000L
) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val tokens = HashSet<String>()
    private var logId = 1000L

    /** Starts serving and returns the base URL to give the "ocr.host" setting. */
    fun start(): String {
        server.createContext("/") { exchange -> exchange.use { respond(it) } }
        server.start()
        return "http://127.0.0.1:${server.address.port}"
    }

    fun stop() = server.stop(0)

    @Synchronized
    private fun respond(exchange: HttpExchange) {
        val query = params(exchange.requestURI.rawQuery ?: "")
        val form = params(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        val path = exchange.requestURI.path
        val answer = when {
            path == "/oauth/2.0/token" -> token(query)
            query["access_token"] !in tokens ->
                JSONObject().put("error_code", 110).put("error_msg", "Access token invalid or no longer valid")
            else -> recognize(path, form["image"])
        }
        val body = answer.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.write(body)
    }

    private fun token(query: Map<String, String>): JSONObject {
        if (query["grant_type"] != "client_credentials" || query["client_id"] != clientId ||
            query["client_secret"] != clientSecret
        ) {
            return JSONObject().put("error", "invalid_client").put("error_description", "unknown client id")
        }
        val token = "24." + UUID.nameUUIDFromBytes("$clientId:$clientSecret:${++logId}".toByteArray())
        tokens.add(token)
        return JSONObject().put("access_token", token).put("expires_in", expiresIn)
            .put("scope", "brain_all_scope").put("session_key", token.reversed())
    }

    private fun recognize(path: String, image: String?): JSONObject {
        val picture = image?.let { Picture.decode(it) }
            ?: return JSONObject().put("error_code", 216201).put("error_msg", "image format error")
        val answer = JSONObject().put("log_id", ++logId)
        val hue = picture.hue()
        return when (path) {
            "/rest/2.0/ocr/v1/accurate_basic" -> answer.put("words_result", JSONArray(picture.textLines().map {
                // Each entry names a run of rows holding dark pixels and gives its first and last
                // row, where the real service returns the text it reads.
                JSONObject().put("words", "第${it.first + 1}行 (${it.second}-${it.third})")
            })).put("words_result_num", picture.textLines().size)
            "/rest/2.0/image-classify/v1/animal" -> answer.put("result", JSONArray(ranked(ANIMALS, hue, picture)))
            "/rest/2.0/image-classify/v1/classify/ingredient" -> answer.put("result", JSONArray(ranked(INGREDIENTS, hue, picture)))
            "/rest/2.0/image-classify/v1/plant" -> answer.put("result", JSONArray(ranked(PLANTS, hue, picture)))
            "/rest/2.0/image-classify/v2/logo" -> answer.put("result", JSONArray(ranked(LOGOS, hue, picture).take(1).map {
                // The logo's location is the box of pixels unlike the top-left one, not where a
                // logo was found, and only the best hue match is kept.
                val box = picture.box()
                JSONObject().put("type", 0).put("name", it.getString("name")).put("probability", it.getDouble("score"))
                    .put("location", JSONObject().put("left", box[0]).put("top", box[1])
                        .put("width", box[2] - box[0] + 1).put("height", box[3] - box[1] + 1))
            }))
            "/rest/2.0/image-classify/v1/landmark" ->
                answer.put("result", JSONObject().put("landmark", hue?.let { LANDMARKS[bucket(it)] } ?: ""))
            "/rest/2.0/image-classify/v1/currency" -> answer.put("result", hue?.let {
                // The denomination, like the landmark above, follows the 60-degree hue band of the
                // mean colour rather than the note itself: a hue of 350 gives (350 + 30) / 60 = 6,
                // which wraps to band 0.
                val (name, code, value) = CURRENCIES[bucket(it)]
                JSONObject().put("currencyName", name).put("hasdetail", 1).put("currencyCode", code)
                    .put("currencyDenomination", value).put("year", "2015")
            } ?: JSONObject().put("currencyName", "").put("hasdetail", 0))
            else -> JSONObject().put("error_code", 3).put("error_msg", "Unsupported openapi method")
        }
    }

    /** The names of a table nearest the image's hue first, scored by nearness and colourfulness. */
    private fun ranked(names: List<String>, hue: Float?, picture: Picture): List<JSONObject> {
        hue ?: return emptyList()
        // Unlike the real service, which recognizes what the image shows, the names come from the
        // table by the image's mean hue alone: at 100 degrees, green (index 2, 20 away) scores
        // 0.78 times the saturation and yellow (40 away) 0.56 times it, and bands 90 or more
        // degrees away drop out.
        return names.indices.map { i ->
            val distance = min(abs(hue - i * 60f), 360f - abs(hue - i * 60f))
            names[i] to max(0f, 1f - distance / 90f) * picture.saturation()
        }.filter { it.second > 0f }.sortedByDescending { it.second }.take(3)
            .map { JSONObject().put("name", it.first).put("score", it.second.toDouble()) }
    }

    private fun bucket(hue: Float) = ((hue + 30f) / 60f).toInt() % 6

    private fun params(text: String) = text.split("&").filter { "=" in it }.associate {
        URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
    }

    /** An encoded picture (PNG, JPEG...) as ARGB pixels. */
    private class Picture(val width: Int, val height: Int, val pixels: IntArray) {
        private val mean = IntArray(3).also { sum ->
            pixels.forEach { for (c in 0..2) sum[c] += (it shr (16 - 8 * c)) and 0xff }
            for (c in 0..2) sum[c] /= max(1, pixels.size)
        }

        fun saturation(): Float {
            val high = mean.max()
            return if (high == 0) 0f else (high - mean.min()) / high.toFloat()
        }

        /** Degrees 0-360, or null for a grey picture. */
        fun hue(): Float? {
            if (saturation() < 0.2f) return null
            return java.awt.Color.RGBtoHSB(mean[0], mean[1], mean[2], null)[0] * 360f
        }

        /** Runs of rows holding dark pixels: (index, first row, last row). */
        fun textLines(): List<Triple<Int, Int, Int>> {
            val inked = (0 until height).map { y ->
                (0 until width).any { x -> brightness(pixels[y * width + x]) < 96 }
            }
            val lines = ArrayList<Triple<Int, Int, Int>>()
            var y = 0
            while (y < height) {
                if (inked[y]) {
                    val start = y
                    while (y + 1 < height && inked[y + 1]) y++
                    lines.add(Triple(lines.size, start, y))
                }
                y++
            }
            return lines
        }

        /** left, top, right, bottom of the pixels unlike the top-left one (the whole image if none). */
        fun box(): IntArray {
            val box = intArrayOf(width, height, -1, -1)
            for (y in 0 until height) for (x in 0 until width) {
                if (pixels[y * width + x] != pixels[0]) {
                    box[0] = min(box[0], x); box[1] = min(box[1], y); box[2] = max(box[2], x); box[3] = max(box[3], y)
                }
            }
            return if (box[2] < 0) intArrayOf(0, 0, width - 1, height - 1) else box
        }

        private fun brightness(p: Int) = (((p shr 16) and 0xff) + ((p shr 8) and 0xff) + (p and 0xff)) / 3

        companion object {
            fun decode(image: String): Picture? {
                val bytes = try {
                    Base64.getMimeDecoder().decode(image)
                } catch (e: IllegalArgumentException) {
                    return null
                }
                if (bytes.isEmpty()) return null
                val image = ImageIO.read(ByteArrayInputStream(bytes)) ?: return null
                return Picture(image.width, image.height, image.getRGB(0, 0, image.width, image.height, null, 0, image.width))
            }
        }
    }

    private companion object {
        // one name per hue band: red, yellow, green, cyan, blue, magenta
        val ANIMALS = listOf("狐狸", "金丝雀", "青蛙", "翠鸟", "蓝鲸", "火烈鸟")
        val INGREDIENTS = listOf("番茄", "香蕉", "黄瓜", "薄荷", "蓝莓", "茄子")
        val PLANTS = listOf("玫瑰", "向日葵", "绿萝", "龟背竹", "绣球花", "紫罗兰")
        val LOGOS = listOf("法拉利", "兰博基尼", "路虎", "斯柯达", "福特", "凯迪拉克")
        val LANDMARKS = listOf("天安门", "布达拉宫", "西湖", "东方明珠", "鸟巢", "黄鹤楼")
        val CURRENCIES = listOf(
            Triple("人民币", "CNY", "100元"), Triple("人民币", "CNY", "50元"), Triple("美元", "USD", "1美元"),
            Triple("人民币", "CNY", "10元"), Triple("人民币", "CNY", "5元"), Triple("欧元", "EUR", "500欧元")
        )
    }
}
