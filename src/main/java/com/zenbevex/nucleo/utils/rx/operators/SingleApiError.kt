package com.zenbevex.nucleo.utils.rx.operators

import io.reactivex.SingleObserver
import io.reactivex.SingleOperator
import io.reactivex.disposables.Disposable
import retrofit2.HttpException
import retrofit2.Response

/**
 * Passes on the body of a 2xx answer; any other answer, or one without a body, becomes an
 * HttpException that keeps the answer for its message.
 */
fun <T> singleApiError(): SingleOperator<T, Response<T>> = SingleOperator { observer ->
    object : SingleObserver<Response<T>> {
        override fun onSubscribe(d: Disposable) = observer.onSubscribe(d)

        override fun onSuccess(response: Response<T>) {
            val body = response.body()
            if (response.isSuccessful && body != null) observer.onSuccess(body)
            else observer.onError(HttpException(response))
        }

        override fun onError(e: Throwable) = observer.onError(e)
    }
}
