package app.api3

import app.error.ErrorResponseModel
import okhttp3.Response
import retrofit2.HttpException

/**
 * What awaitResult hands back: a body, an HTTP error with its status code and parsed error body,
 * or a failure that never got a response.
 */
sealed class ApiResult<out T : Any> {
    data class Success<out T : Any>(val data: T, val raw: Response) : ApiResult<T>()

    data class ErrorResult(
        val exception: HttpException,
        val code: Int,
        val error: ErrorResponseModel
    ) : ApiResult<Nothing>()

    data class Failure(val throwable: Throwable) : ApiResult<Nothing>()
}
