package com.example.crypto

import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import com.example.network.BloomApiException
import com.example.network.BloomServerClient
import java.io.IOException
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONArray
import org.json.JSONObject

class BloomCryptoCoordinator(
    context: Context,
    private val ownerPhone: () -> String?,
    private val baseUrl: () -> String
) {
    private val context = context.applicationContext
    private val prefs: SharedPreferences = this.context.getSharedPreferences(STORE, Context.MODE_PRIVATE)
    private val _chatRecovery = MutableStateFlow<Map<String, ChatRecoveryState>>(emptyMap())
    private val _otherOwnDevicesCount = MutableStateFlow(0)

    private fun importKeys(chatId:String, response:JSONObject){
        val received=response.getJSONArray("keys").array().mapNotNull { item->
            val epoch=item.getInt("epoch")
            if(E2EECryptoEngine.hasChatKey(chatId,epoch)) null
            else epoch to E2EECryptoEngine.unwrapChatKey(WrappedChatKey(item.getString("senderPublicKeyX509"),item.getString("ivBase64"),item.getString("wrappedKeyBase64")),chatId,epoch,item.getString("fingerprint"))
        }.toMap(LinkedHashMap())
        E2EECryptoEngine.installChatKeys(chatId,received)
    }

    private fun installationId():String{
        // ANDROID_ID unless blank or the known shared value; otherwise a random id kept in preferences.
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            ?.takeIf { it.isNotBlank() && it != "9774d56d682e549c" }
        val randomLocal = androidId ?: prefs.getString("installation_fallback", null) ?: UUID.randomUUID().toString().also {
            // The check throws if the write is not persisted, so the id cannot differ on the next
            // run.
            check(prefs.edit().putString("installation_fallback", it).commit())
        }
        val namespace = "bloom:installation:${context.packageName}:$randomLocal"
        return E2EECryptoEngine.fingerprint(namespace.toByteArray(Charsets.UTF_8))
    }

    /**
     * Only positive ints are kept. For example, [3,0,"x",3] gives {3}.
     */
    private fun intSet(array:JSONArray?):Set<Int> = array?.let { source ->
        (0 until source.length()).mapNotNull { if(source.optInt(it,0) > 0) source.optInt(it,0) else null }.toSet()
    }.orEmpty()

    private fun owner(): String = BloomServerClient.normalizeKzRuPhone(ownerPhone()).takeIf { it.isNotBlank() } ?: error("Войдите в аккаунт")

    private fun packages(chatId:String, keys:Map<Int,ByteArray>, devices:List<JSONObject>):JSONArray{
        val result=JSONArray()
        // Duplicates are dropped per phone, device and epoch, and a missing epoch counts as 0.
        val target=devices.distinctBy{"${it.getString("phone")}:${it.getString("deviceId")}:${it.optInt("epoch",0)}"}
        target.forEach { device->
            val epochs=if(device.has("epoch"))setOf(device.getInt("epoch"))else keys.keys
            epochs.forEach { epoch ->
                val rawKey=keys[epoch] ?: error("История ещё загружается. Повторите действие немного позже.")
                val wrapped=E2EECryptoEngine.wrapChatKey(rawKey,chatId,epoch,device.getString("publicKeyX509"))
                result.put(JSONObject().put("epoch",epoch).put("recipientPhone",device.getString("phone")).put("recipientDeviceId",device.getString("deviceId"))
                    .put("senderPublicKeyX509",wrapped.senderPublicKeyX509).put("ivBase64",wrapped.ivBase64).put("wrappedKeyBase64",wrapped.wrappedKeyBase64))
            }
        }
        return result
    }

    private fun recoveryState(chatId:String,phase:ChatRecoveryPhase,confirmed:Boolean=true,canSend:Boolean=phase==ChatRecoveryPhase.READY||phase==ChatRecoveryPhase.HISTORY,count:Int=_otherOwnDevicesCount.value){
        _chatRecovery.value += chatId to ChatRecoveryState(phase,confirmed,canSend,count)
    }

    private suspend fun resetUnavailableChatEpochsLocked(chatId:String, response:JSONObject,forceReset:Boolean=false):Boolean{
        // This is declared outside the try so that the finally block can zero the new key on every
        // path, including throws.
        var newKey:ByteArray?=null
        return try{
            val session=owner()
            val currentEpoch=response.getInt("epoch").takeIf{it>0}?:return false
            val unavailable=intSet(response.optJSONArray("unrecoverableEpochs"))
            if(unavailable.isEmpty())return false
            // A new key is generated only when the current epoch itself is unrecoverable.
            // Otherwise the request carries an empty package list.
            val received=currentEpoch in unavailable
            val payload=JSONObject().put("chatId",chatId).put("expectedEpoch",currentEpoch).put("deviceId",E2EECryptoEngine.getDeviceId())
                .put("resetUnavailable",true).put("forceReset",forceReset)
            if(received){
                // For example, current epoch 4 gives a new key at 5. Every device is stamped with
                // epoch 5, so only that key gets wrapped.
                val nextEpoch=currentEpoch+1
                newKey=E2EECryptoEngine.newChatKey()
                val keys=E2EECryptoEngine.chatKeys(chatId).toMutableMap().apply{this[nextEpoch]=newKey!!}
                val devices=response.getJSONArray("devices").array().map{JSONObject(it.toString()).put("epoch",nextEpoch)}
                payload.put("fingerprint",E2EECryptoEngine.fingerprint(newKey!!)).put("packages",packages(chatId,keys,devices))
            }else payload.put("packages",JSONArray())
            val installed=BloomServerClient.securePost(baseUrl(),"crypto/keys",payload) as JSONObject
            // The owner is rechecked after the request. The key is installed only if the server
            // moved exactly one epoch past the one sent; any other epoch throws.
            assertOwner(session); if(received){val epoch=installed.getInt("epoch"); check(epoch==currentEpoch+1){"Версия ключа изменилась"}; E2EECryptoEngine.installChatKey(chatId,epoch,newKey!!)}
            true
        }catch(error:BloomApiException){
            if(error.status==409||error.status==403)false else throw error
        } finally {newKey?.fill(0)}
    }

    private suspend fun state(chatId:String) =
        BloomServerClient.secureGet(baseUrl(),"crypto/state",mapOf("chatId" to chatId,"deviceId" to E2EECryptoEngine.getDeviceId()))

    private suspend fun syncChatLocked(chatId:String, reason:String):Boolean?{
        // Cancellation is rethrown before the generic handler, so it is never recorded as a
        // recovery state.
        return try{
            exchangeChatLocked(chatId,reason)
        }catch(cause:CancellationException){throw cause}
        catch(error:Exception){
            // API errors count as ERROR, not OFFLINE, even though they are IOExceptions.
            val offline=error is IOException && error !is BloomApiException
            // The previous send permission is kept. Without one, sending depends on holding any
            // key for the chat.
            recoveryState(chatId, if(offline) ChatRecoveryPhase.OFFLINE else ChatRecoveryPhase.ERROR, canSend = _chatRecovery.value[chatId]?.canSend ?: E2EECryptoEngine.hasChatKey(chatId))
            throw error
        }
    }

}
