/*
 * Sends images to a remote OCR and image-classification REST API, and keeps the OAuth access token
 * it needs in Prefs. fetchAccessToken posts the client credentials and stores the returned token
 * with an absolute expiry time. isTokenValid reads both back, so a caller checks or refreshes the
 * token before passing it to recognizeBitmap or recognizeImagePath. Both recognize methods get an
 * endpoint from buildOcrUrl, post the image as a URL-encoded Base64 form field, and return the raw
 * JSON text or an empty string. Every call goes through the shared httpClient and blocks the
 * calling thread.
 */
package app.io

import text.StringUtils
import urls.UrlStrings
import logging.AppLog
import prefs.Prefs
import cleanup.CloseUtils
import app.recognition.OptionRegistry
import android.graphics.Bitmap
import java.util.Calendar
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

object BaiduOcrClient {

    const val clientId = "YOUR_CLIENT_ID"
    const val clientSecret = "YOUR_CLIENT_SECRET"
    @JvmField
    val jsonMediaType = "application/json".toMediaType()
    @JvmField
    val httpClient = OkHttpClient.Builder().addInterceptor(OcrHost).build()
    const val jsonContentType = "application/json"
    const val formContentType = "application/x-www-form-urlencoded"
    /**
     * accessTokenKey is both a Prefs key and the field read from the token response. expireKey
     * holds an epoch-millisecond deadline, not the server's expires_in seconds.
     */
    const val accessTokenKey = "access_token"
    const val expireKey = "expire"

    /**
     * Compresses bmp to JPEG through UrlBase64Encoder and posts it as the form field image. A 2xx
     * status returns the body text. Any other status or a missing body returns an empty string, so
     * "" alone does not say which case occurred. Exceptions from execute() are not caught.
     */
    fun recognizeBitmap(photoType: Int, token: String, bmp: Bitmap): String {
        val requestURL = buildOcrUrl(photoType, token)
        val imgParam = StringUtils.concat("image=",
            UrlBase64Encoder.encodeBitmapUrl(bmp))
        val requestBody = imgParam.toRequestBody(formContentType.toMediaType())
        val request = Request.Builder().url(requestURL).method("POST", requestBody)
            .addHeader("Content-Type", formContentType).addHeader("Accept", jsonContentType)
            .build()
        val response = httpClient.newCall(request).execute()
        var jsonStr = ""
        if (response.isSuccessful) {
            response.body?.let {
                jsonStr = it.string()
                AppLog.log("common js str :$jsonStr")
            }
        } else {
            AppLog.log(" api call fail ")
        }
        CloseUtils.close(response)
        return jsonStr
    }

    /**
     * Sends the same request as recognizeBitmap, but uses the file's bytes as they are, without
     * re-encoding. When encodeFileBase64 turns a missing file into an empty string, the request is
     * still sent with an empty image field.
     */
    fun recognizeImagePath(photoType: Int, token: String, imgPath: String): String {
        val requestURL = buildOcrUrl(photoType, token)
        val imgParam = StringUtils.concat("image=",
            UrlBase64Encoder.encodeFileUrl(imgPath))
        val requestBody = imgParam.toRequestBody(formContentType.toMediaType())
        val request = Request.Builder().url(requestURL).method("POST", requestBody)
            .addHeader("Content-Type", formContentType).addHeader("Accept", jsonContentType)
            .build()
        val response = httpClient.newCall(request).execute()
        var jsonStr = ""
        if (response.isSuccessful) {
            response.body?.let {
                jsonStr = it.string()
                AppLog.log("common js str :$jsonStr")
            }
        } else {
            AppLog.log(" api call fail ")
        }
        CloseUtils.close(response)
        return jsonStr
    }

    // Builds the recognition endpoint URL for the given photo type; unknown types give ""
    fun buildOcrUrl(photoType: Int, token: String): String {
        // The code from OptionRegistry is looked up for every type but used only by types 4 to 9.
        // Type 3 uses a fixed path, and type 6 differs only by the v2 segment. For example, type 6
        // gives .../image-classify/v2/<code>?access_token=<token>.
        val endPoint = OptionRegistry.typeToCode(photoType)
        return when (photoType) {
            3 -> StringUtils.concat("https://aip.baidubce.com/rest/2.0/ocr/v1/accurate_basic?access_token=",
                token)

            4, 5, 7, 8, 9 -> UrlStrings.concat("https://aip.baidubce.com/rest/2.0/image-classify/v1/", endPoint,
                "?access_token=", token)

            6 -> UrlStrings.concat("https://aip.baidubce.com/rest/2.0/image-classify/v2/", endPoint,
                "?access_token=", token)

            else -> ""
        }
    }

    /**
     * A missing or empty token is invalid. A token with no saved expiry (the default -1) counts as
     * valid. Otherwise the token is valid while the deadline is later than now: a deadline of
     * 1,000,000 ms returns true at 999,999 ms and false at 1,000,000 ms.
     */
    fun isTokenValid(): Boolean {
        val token = Prefs.get().getString(accessTokenKey, "")
        if (token.isNullOrEmpty()) {
            return false
        }
        val expire = Prefs.get().getLong(expireKey, -1L)
        if (expire == -1L) {
            return true
        }
        val calendar = Calendar.getInstance()
        val currentTime = calendar.getTimeInMillis()
        return expire > currentTime
    }

    /**
     * Results go only into Prefs. The expiry is saved whenever expires_in is present, even beside
     * an error, but the token is saved only when non-empty, so a failed refresh keeps the previous
     * token.
     */
    fun fetchAccessToken() {
        val requestBody = "".toRequestBody(jsonMediaType)
        val requestURL = "https://aip.baidubce.com/oauth/2.0/token?" +
                "grant_type=client_credentials&" + "client_id=" + clientId +
                "&client_secret=" + clientSecret
        val request = Request.Builder().url(requestURL).post(requestBody).addHeader("Content-Type", jsonContentType)
            .addHeader("Accept", jsonContentType).build()
        val response = httpClient.newCall(request).execute()
        if (response.isSuccessful) {
            response.body?.let {
                val jsonString = it.string()
                AppLog.log(" get body ret")
                val jsonObj = JSONObject(jsonString)
                var token = ""
                if (jsonObj.has("error")) {
                    val error = jsonObj.optString("error")
                    val errDesc = jsonObj.optString("error_description")
                    AppLog.log("json token error: $error ;  $errDesc")
                } else if (jsonObj.has(accessTokenKey)) {
                    token = jsonObj.optString(accessTokenKey)
                    AppLog.log(" json token success")
                }
                if (jsonObj.has("expires_in")) {
                    val expireTime = jsonObj.optLong("expires_in")
                    val calendar = Calendar.getInstance()
                    // expires_in is in seconds; 2592000 adds 2,592,000,000 ms to the current time.
                    calendar.setTimeInMillis(calendar.getTimeInMillis() + expireTime * 1000L)
                    Prefs.get().putLong(expireKey, calendar.getTimeInMillis())
                }
                if (token.length > 0) {
                    Prefs.get().putString(accessTokenKey, token)
                }
            }
        } else {
            AppLog.log(" get token fail ${response.message}")
        }
        CloseUtils.close(response)
    }

}
