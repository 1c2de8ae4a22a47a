package com.zenbevex.nucleo.utils.rx.apihandler

import android.arch.lifecycle.MutableLiveData
import android.os.Looper
import com.google.gson.Gson
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.data.model.ApiResponse
import retrofit2.HttpException
import java.io.IOException
import java.net.SocketTimeoutException

/**
 * Turns throwable into a Failure with a message for the user: a network fault says so, an HTTP
 * error gives the API's resultMessage when the error body has one, else its status.
 */
fun <T> genericErrorHandler(throwable: Throwable, liveData: MutableLiveData<Result<T>>) {
    val message = when (throwable) {
        is HttpException -> httpErrorMessage(throwable)
        is SocketTimeoutException -> "The connection timed out, please try again"
        is IOException -> "No internet connection, please check your network"
        else -> throwable.message ?: "Something went wrong"
    }
    val failure = Result.Failure(throwable, message)
    if (Looper.myLooper() == Looper.getMainLooper()) liveData.value = failure else liveData.postValue(failure)
}

private fun httpErrorMessage(exception: HttpException): String {
    val apiMessage = runCatching {
        Gson().fromJson(exception.response()?.errorBody()?.string(), ApiResponse::class.java)?.resultMessage
    }.getOrNull()
    return if (apiMessage.isNullOrBlank()) "Server error ${exception.code()}: ${exception.message()}".trim() else apiMessage
}
