/*
 * Handles a graph request result. When response.c is set, the callback fails with its q; otherwise
 * response.d must be non-null, is cached in TopHeaderViewHolder.CACHE under the access token, and
 * is passed to onSuccess.
 */
package app.facebook.graph

import app.analytics.o_2
import com.facebook.GraphRequest

class AccessTokenGraphCallback(private val callback: FacebookUtil.GetIDCompletion,
                               private val accessToken: String
): GraphRequest.b_2 {

    override fun b(response: o_2) {
        val err = response.c

        if (err != null) {
            callback.onFailure(err.q)
        } else {
            val jsonObject = checkNotNull(response.d)
            TopHeaderViewHolder.CACHE[accessToken] = jsonObject
            callback.onSuccess(jsonObject)
        }
    }
}
