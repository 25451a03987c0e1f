package app.common.result

/**
 * Sealed class to handle
 * different application state responses.
 */
@Suppress("unused")
sealed class Result<out T : Any> {

    /**
     * Successful result
     * holding its data.
     */
    class Success<out T : Any>(val data: T) : Result<T>()

    /**
     * Failed result holding the exception
     * and the data that may still be available.
     */
    class Error<out T : Any>(val exception: Throwable, val data: T?) : Result<T>()
}

/** The data of a Success; null for an Error. */
fun <T : Any> Result<T>.successData() = (this as? Result.Success)?.data
