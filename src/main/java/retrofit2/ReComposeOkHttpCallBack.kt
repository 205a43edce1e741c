/*
 * Bridges a Retrofit call to an OkHttp callback, delivering results to a RetrofitSubscriber on the
 * Android main thread. It sits in the retrofit2 package so it can reach OkHttpCall's
 * package-private parseResponse. A parsed response posts onNext followed by onComplete, while
 * parse errors and network failures post onFailure with codes 1000 and 999.
 */
package retrofit2

import android.os.Handler
import android.os.Looper
import com.zenderen.android.http.Result
import com.zenderen.android.http.RetrofitException
import com.zenderen.android.http.RetrofitSubscriber
import java.io.IOException

internal class ReComposeOkHttpCallBack<T>(
        private val originalCall: Call<Result<T>>,
        private val subscriber: RetrofitSubscriber<T>
                ) : okhttp3.Callback
{
    companion object
    {
        fun canHandle(originalCall:retrofit2.Call<*>):Boolean = originalCall is OkHttpCall<*>
        // One handler shared by every instance, so all subscriber calls run on the main looper.
        val mainHandler = Handler(Looper.getMainLooper())
    }

    @Suppress("UNCHECKED_CAST")
    override fun onResponse(call: okhttp3.Call, rawResponse: okhttp3.Response)
    {
        try {
            // For any other call type nothing is posted and the subscriber is never notified,
            // which canHandle lets callers check first.
            if (originalCall is OkHttpCall<*>) {
                val response = originalCall.parseResponse(rawResponse) as retrofit2.Response<Result<T>>
                mainHandler.post {
                    try {
                        // For an unsuccessful HTTP response, Retrofit's body() is null and is
                        // passed through unchanged.
                        subscriber.onNext(response.body())
                    } catch (e: Exception) {
                        subscriber.onFailure(RetrofitException(code = 1000, msg = "\u672a\u77e5\u9519\u8bef", throwable = e))
                    } finally {
                        try {
                            // Runs after either onNext or onFailure, and its own exceptions are
                            // swallowed.
                            subscriber.onComplete()
                        } catch (e: Exception) {
                        }
                    }
                }


            }
        } catch (e: Throwable) {
            // Parsing errors, including non-Exception throwables, end here, and onComplete is not
            // called on this path.
            mainHandler.post {
               subscriber.onFailure(RetrofitException(code = 1000, msg = "\u5185\u90e8\u9519\u8bef", throwable = e))
            }
        }
    }

    override fun onFailure(call: okhttp3.Call, e: IOException)
    {

        // 网络错误
        mainHandler.post {

            // Network failures report code 999 and also skip onComplete.
            subscriber.onFailure(RetrofitException(999,"\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", e))
        }
    }
}
