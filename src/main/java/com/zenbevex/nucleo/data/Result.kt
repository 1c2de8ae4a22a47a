package com.zenbevex.nucleo.data

/**
 * State of one request as a screen observes it: the default state before any request, then
 * Loading, and at the end Success, Empty or Failure.
 */
abstract class Result<out T> {

    class Default : Result<Nothing>()

    class Loading : Result<Nothing>()

    class Empty : Result<Nothing>()

    class Success<out T>(val data: T) : Result<T>()

    class Failure(val throwable: Throwable?, val message: String) : Result<Nothing>()

    companion object {
        fun <T> default(): Result<T> = Default()

        fun <T> loading(): Result<T> = Loading()

        fun <T> empty(): Result<T> = Empty()

        fun <T> success(data: T): Result<T> = Success(data)
    }
}
