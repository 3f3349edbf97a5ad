// Stand-in: the program's error toast under the lost name d0_2, written from its callers (the
// questionnaire's Retrofit callbacks): g shows an HTTP error body's message, h a failure's message.
package com.google.android.gms.measurement.internal

import android.content.Context
import android.widget.Toast
import app.error.ErrorResponseModel
import com.google.gson.Gson
import okhttp3.ResponseBody

object d0_2 {
    @JvmStatic
    fun g(errorBody: ResponseBody?, context: Context?) {
        val message = try {
            Gson().fromJson(errorBody?.string() ?: "{}", ErrorResponseModel::class.java)?.message
        } catch (e: Exception) {
            null
        }
        show(context, message)
    }

    @JvmStatic
    fun h(context: Context?, throwable: Throwable?) {
        show(context, throwable?.localizedMessage)
    }

    private fun show(context: Context?, message: String?) {
        if (context != null && !message.isNullOrEmpty()) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
    }
}
