/*
 * Holds who a forwarded message came from and converts it to and from JSON. parse trims the name
 * and cuts it to 100 characters, rejecting a blank one. It keeps the phone only if it is +7
 * followed by ten digits and falls back to aurora_blue for a bad avatar key. json caps the name
 * and username and re-checks the avatar key.
 */
package com.example.data

import com.example.network.VerifiedUserAccount
import org.json.JSONException
import org.json.JSONObject

data class ForwardOrigin(
    val name: String,
    val phone: String = "",
    val username: String = "",
    val avatarKey: String = "aurora_blue"
) {
    /**
     * Only name, phone, username and avatarKey carry data; the other two arguments are empty
     * strings.
     */
    fun account(): VerifiedUserAccount =
        VerifiedUserAccount("", name, phone, "", username, avatarKey)

    /**
     * True only for a phone like +71234567890; the empty phone that parse stores gives false.
     */
    val canOpenProfile: Boolean
        get() = phone.matches(Regex("""\+7[0-9]{10}"""))

    @Throws(JSONException::class)
    fun json(): JSONObject {
        return JSONObject()
            .put("name", name.take(100))
            .put("phone", phone)
            .put("username", username.take(33))
            .put("avatarKey", avatarKey.takeIf { it.matches(Regex("""[a-zA-Z0-9_]{1,100}""")) } ?: "aurora_blue")
    }

    companion object {
        fun parse(json: JSONObject?): ForwardOrigin? {
            if (json == null) return null

            val name = json.optString("name").trim().take(100)
            if (name.isBlank()) return null

            val phone = json.optString("phone").takeIf { it.matches(Regex("""\+7[0-9]{10}""")) }.orEmpty()
            val avatarKey = json.optString("avatarKey")
                .takeIf { it.matches(Regex("""[a-zA-Z0-9_]{1,100}""")) }
                ?: "aurora_blue"
            // Username is cut to 33 characters but not checked against any pattern.
            val username = json.optString("username").take(33)
            return ForwardOrigin(name = name, phone = phone, username = username, avatarKey = avatarKey)
        }
    }
}
