/*
 * Streams camera video over a WebSocket, either live or as playback from a given time.
 * requestQuickAccess fetches a session token through the repository and builds the live and
 * playback URLs from the token and the kick-start data. It then calls connectLive or
 * connectPlayback, and each closes the current socket before openConnection opens a new one.
 * Incoming binary messages are parsed as JSON StreamResponse objects, decoded, and passed to the
 * StreamListener as byte arrays. During playback, each last chunk makes the code ask the server
 * for the next second. mKickStartData must be assigned before requestQuickAccess runs.
 */
package io.alsavel.admin.videoManagement.viewModel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.brirotia.api.VideoCoroutineScopes
import com.google.gson.Gson
import brirotia.dto.BrirotiaTokenResponse
import brirotia.dto.BrirotiaVideoKickStartData
import brirotia.dto.StreamRequest
import brirotia.dto.StreamResponse
import app.error.ErrorResponseModel
import okhttp3.WebSocket
import app.adapters.Utilities
import okio.ByteString
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener as ResultCallback
import io.alsavel.core.utils.AlsavelUtils
import io.alsavel.core.utils.SingleLiveEvent
import java.net.MalformedURLException
import java.net.URL
import app.log.BugfenderLogger
import okhttp3.Response
import okhttp3.OkHttpClient
import okhttp3.Request
import server.BackendRedirect
import okhttp3.WebSocketListener

class VideoStreamingViewModel(val videoManagementRepository: VideoCoroutineScopes) : ViewModel()  {
    val isLoading = MutableLiveData<Boolean>() // progress
    val errorMessage = SingleLiveEvent<String>()
    val accessResult = MutableLiveData<ConsumableValue<String?>>()
    /**
     * Receives all stream events; every call goes through ?., so a null listener simply drops
     * them.
     */
    var listener : StreamListener? = null
    var lastTimestamp : Long? = null
    var webSocket: WebSocket? = null
    var isConnected : Boolean = false

    lateinit var mConnectionUrl : String
    /**
     * Chooses which URL requestQuickAccess connects to; onOpen later recomputes it from the path
     * of the URL that actually connected.
     */
    var isLiveSession: Boolean = false
    var playbackTime : Long = 0
    /**
     * Last frame handed to the listener, kept to spot a repeated nextTimeStamp; connecting or
     * disconnecting does not clear it.
     */
    var lastResponse : StreamResponse? = null

    lateinit var mKickStartData: BrirotiaVideoKickStartData
    lateinit var videoSessionToken: String
    lateinit var orgId: String
    lateinit var playbackStreamingUrl: String
    lateinit var liveStreamingUrl: String

    /**
     * Counts consecutive empty last chunks during playback; with maxFailures at 3, the fourth one
     * in a row resets it and reports a stall.
     */
    var failureCount = 0
    var retryAttempts = 0
    val initialFailures = 2
    val maxFailures = 3



    /**
     * Loading stays true until one of the three callbacks clears it; mKickStartData is read both
     * here and in onSuccess.
     */
    fun requestQuickAccess() {
        isLoading.value = true
        val callback = object : ResultCallback<BrirotiaTokenResponse> {
            override fun onStatus(errorResponse: ErrorResponseModel, RC: Int) {
                isLoading.value = false
                errorMessage.value = errorResponse.message
                // Only a 403 posts to accessResult, as a one-shot value carrying the server
                // message; other codes only set errorMessage.
                if(RC == 403){
                    accessResult.value = ConsumableValue(errorResponse.message)
                }
                // If the remote log call throws, the failure is logged locally so it cannot escape
                // the callback.
                try {
                    BugfenderLogger.logRemote("VideoStreamingViewModel", "grantQuickAccess : onError: RC=${RC} Err=:${errorResponse.message}")
                } catch (e: Exception) {
                    Utilities.logWithTag("grantQuickAccess : onError : exception= ", e.message, "VideoStreamingViewModel")
                }
            }

            override fun onSuccess(responseObj: BrirotiaTokenResponse) {

                val callbackData = responseObj
                isLoading.value = false
                videoSessionToken = callbackData.tokenData.jwtToken
                orgId = callbackData.tokenData.orgId
                // Both URLs embed the camera ID, org ID and token, so each successful token fetch
                // rebuilds them; they stay uninitialized until the first success.
                val cameraId = mKickStartData.camInfo.brirotiaCameraId
                val baseUrl = "wss://msapi.brirotia.com/v1"
                liveStreamingUrl =
                    "$baseUrl/channels/$cameraId/live?org_id=$orgId&token=$videoSessionToken"
                playbackStreamingUrl =
                    "$baseUrl/channels/$cameraId/playback?org_id=$orgId&token=$videoSessionToken"

                if (isLiveSession) {
                    BugfenderLogger.log("VideoStreamingViewModel", "getBrirotiaApiToken() : init Live session")
                    connectLive()
                } else {
                    BugfenderLogger.log("VideoStreamingViewModel", "getBrirotiaApiToken() : init playback session")
                    val startTime = mKickStartData.startTimeStamp
                    // Example: startTimeStamp 1,700,000 and cameraLinkOffset 30 give a playback
                    // start of 1,700,000 + 30,000 = 1,730,000.
                    val timeLine  = mKickStartData.cameraLinkOffset * 1000L
                    connectPlayback(startTime + timeLine )
                }
            }

            override fun onError2(exception: Throwable?) {
                isLoading.value = false
                errorMessage.value = exception?.localizedMessage
                var stackTrace =""
                try {
                     stackTrace = Log.getStackTraceString(exception)
                } catch (e: Exception) {
                    // Do nothing.
                }
                Utilities.logWithTag("grantQuickAccess : onException -> ", stackTrace, "VideoStreamingViewModel")

            }
        }
        videoManagementRepository.fetchVideo(mKickStartData.customerUuid, callback)
    }

    fun openConnection(url: String){

        mConnectionUrl = url
        // A new OkHttpClient, with BackendRedirect as an interceptor, is built for every
        // connection.
        val connection = OkHttpClient.Builder().addInterceptor(BackendRedirect()).build() // -Dalsavel.backend: the stand-in server (README)
        val videoStreamingRequest = Request.Builder()
        videoStreamingRequest.url(mConnectionUrl)
        val builtRequest = videoStreamingRequest.build()
        // Loading stays shown until onOpen, onFailure, onClosed or the first delivered frame
        // clears it.
        listener?.onLoadingChanged(true)
        // OkHttp calls this listener on its own background thread, so every StreamListener call
        // below runs off the main thread.
        webSocket = connection.newWebSocket(builtRequest, object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                super.onMessage(webSocket, bytes)

                try {
                    val json = bytes.string(Charsets.UTF_8)
                    val responseBody: StreamResponse? = Gson().fromJson(json, StreamResponse::class.java)


                    if(responseBody!=null) {
                        // Empty key frames during playback: report a stall once too many arrive in a row
                        if (!isLiveSession && responseBody.nextTimeStamp == 0L && responseBody.timestamp == 0L && responseBody.isLastChunk == true) {
                            // Trace: the first three empty chunks raise failureCount to 1, 2 and 3
                            // and still fall through to request the next second; the fourth finds
                            // 3, resets the count and returns.
                            if (failureCount < maxFailures) {
                                failureCount++
                            } else {
                                failureCount = 0
                                listener?.onStreamStalled(true)
                                return
                            }
                        } else failureCount = 0

                        if (responseBody.timestamp != 0L) {
                            lastTimestamp = responseBody.timestamp
                        }

                        // A last chunk asks the server to continue from the next whole second
                        // after playbackTime: 12,345 gives (12 + 1) * 1000 = 13,000.
                        // sendStartRequest stores that value, so repeated last chunks step forward
                        // one second each.
                        if (responseBody.isLastChunk == true) {
                            val tempSDF = AlsavelUtils.dateFormat
                            val pt = (playbackTime / 1000 + 1) * 1000
                            sendStartRequest(webSocket, pt)
                        } else {
                            // A null decode throws here and is caught below, which drops only this
                            // message.
                            val hevcData = responseBody.decodeData()!!
                            // The first frame always passes; later frames pass only when their
                            // sequence differs. toByteArray gives the listener its own byte array.
                            if (lastResponse == null || lastResponse?.nextTimeStamp !=responseBody.nextTimeStamp)
                            {
                                listener?.onLoadingChanged(false)
                                listener?.onMessageReceived(hevcData.toByteArray(), responseBody, false)
                                lastResponse = responseBody
                            }
                            else{
                                // A repeated sequence ends the stream
                                disconnect()
                                // During playback, when the repeated frame's timestamp lies past
                                // its nextTimeStamp, the stored last frame is delivered once more
                                // with the last-chunk flag set.
                                lastResponse?.let {
                                    val lastHevcData = it.decodeData()!!
                                    if (!isLiveSession && responseBody.timestamp > responseBody.nextTimeStamp) {
                                        listener?.onMessageReceived(lastHevcData.toByteArray(), it, true)
                                    }
                                }
                            }
                        }
                    }

                } catch (e: Exception) {
                    // Any parse, decode or listener exception is logged remotely and swallowed, so
                    // the socket stays open.
                    BugfenderLogger.logRemote("Video Exception", e.message.toString())
                }
            }
            // Runs once the close handshake finishes, so a disconnect() call is followed by a
            // second onDisconnect from here.
            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                super.onClosed(webSocket, code, reason)
                listener?.onDisconnect()
                listener?.onLoadingChanged(false)
            }

            // Failure does not call onDisconnect; only a 401 response gets an extra callback,
            // onUnauthorized.
            override fun onFailure(webSocket: WebSocket, t: Throwable, response: okhttp3.Response?) {
                super.onFailure(webSocket, t, response)
                listener?.onLoadingChanged(false)
                BugfenderLogger.logRemote(
                    "VideoStreamingViewModel",
                    "onFailure: Websocket : runConnection : RC=${response?.code} Error: ${t.message}"
                )

                if (response?.code == 401) {
                    listener?.onUnauthorized()
                }
            }

            override fun onOpen(webSocket: WebSocket, response: Response) {
                super.onOpen(webSocket, response)
                listener?.onLoadingChanged(false)
                // 101 is the HTTP Switching Protocols status that completes a WebSocket upgrade.
                if(response.code == 101) {
                    listener?.onConnect()
                    val url: java.net.URL
                    val requestUrl = webSocket.request().url.toString()
                    try {
                        url = URL(requestUrl)
                    } catch (e: MalformedURLException) {
                        throw RuntimeException(e)
                    }
                    // Any URL without /playback counts as live, whatever value requestQuickAccess
                    // used to pick the URL.
                    isLiveSession = !url.toString().contains("/playback", false)
                    if (!isLiveSession) {
                        // Playback must be told where to start; playbackTime was set by
                        // connectPlayback before the socket opened.
                        sendStartRequest(webSocket, playbackTime)
                    }
                    listener?.onLiveChanged(isLiveSession)

                }
            }

        })
    }

    fun connectLive(){
        // Closing first keeps a single active socket before openConnection replaces the field.
        disconnect()
        openConnection(liveStreamingUrl)
    }

    fun disconnect() {
        // 1000 is the WebSocket normal-closure code; the field keeps pointing at the closed socket
        // until the next openConnection.
        webSocket?.close(1000, "Video Ended")
        listener?.onDisconnect()
    }

    fun connectPlayback (timeStamp :Long){
        disconnect()
        // Set before opening because onOpen reads it to send the first start request.
        playbackTime = timeStamp
        openConnection(playbackStreamingUrl)

    }
    fun handleTimeout() {

        disconnect()
        // Clearing the position means a later start request sent from onOpen begins at 0.
        playbackTime = 0
        listener?.onError(10003)


    }
     /**
      * Sends the time as a JSON StreamRequest and records it in playbackTime, which the last-chunk
      * step in onMessage builds on. A null socket reports error 10001 instead and leaves
      * playbackTime unchanged.
      */
     fun sendStartRequest(webSocket: WebSocket?, time: Long) {

        if (webSocket != null) {
            playbackTime = time
            val startRequest = StreamRequest(time)

            val startRequestJSON: String = Gson().toJson(startRequest)


            webSocket.send(startRequestJSON)
        } else {
            listener?.onError(10001)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the repository's job when the ViewModel is destroyed.
        videoManagementRepository.job.cancel()
    }

    /**
     * Implemented by whoever sets listener; onMessageReceived gets isLastChunk true only for the
     * frame delivered again after a repeated sequence.
     */
    interface StreamListener {
        fun onMessageReceived(data: ByteArray, stream: StreamResponse, isLastChunk: Boolean)

        fun onConnect()
        fun onDisconnect()
        fun onLiveChanged(isLive: Boolean)
        fun onError(errorCode: Int)
        fun onLoadingChanged(isLoading: Boolean)
        fun onUnauthorized ()
        fun onStreamStalled(isStalled: Boolean)

    }

}
