/*
 * Reacts to a finished Play services Task in one of three ways, chosen by the type code given at
 * construction, with payload cast to whatever that branch expects. Type 0 passes a successful
 * result to a callback. Type 1 reads key/value pairs from the remote config defaults XML resource,
 * wraps them as fetch parameters and runs them through the holder's fetch manager on its executor.
 * Any other type cancels a ScheduledFuture without interrupting it. A null payload, or one of the
 * wrong type for the code, makes the cast throw inside onComplete.
 */
package app.ui2

import android.content.res.XmlResourceParser
import android.util.Log
import app.tasks.ConfigCallable
import com.telraren.R
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import app.remoteconfig.RemoteConfigHolder
import app.configstore.ConfigFetchParams
import app.configstore.ConfigFetchSuccessHandler
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.ScheduledFuture
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * This class is an implementation of OnCompleteListener for handling task completion events.
 * It supports three different task completion actions based on the provided type parameter.
 *
 * @param payload The payload associated with the task completion action. It can be a location callback, a RemoteConfigHolder, or a ScheduledFuture<*>.
 * @param type The type of the task completion action. 0 - location callback, 1 - remote config defaults from XML, otherwise - cancel a ScheduledFuture
 */
class TaskCompleteHandler(
    private val payload: Any?,
    private val type: Int
) : OnCompleteListener<Any> {

    override fun onComplete(task: Task<Any>) {
        when (type) {
            0 -> {  // location callback
                @Suppress("UNCHECKED_CAST")
                val locationCallback = payload as (Any?) -> Unit
                // Failed or cancelled tasks are ignored: the callback runs only on success and is
                // never told about a failure.
                if (task.isSuccessful) locationCallback.invoke(task.result)
            }

            1 -> {  // remote config defaults from R.xml.remote_config_defaults
                val remoteConfig = payload as RemoteConfigHolder
                val context = remoteConfig.context
                // Entries collect here. If parsing stops on an exception, the pairs already read
                // are still used below.
                val map: MutableMap<String, String> = HashMap()
                try {
                    val resources = context.resources
                    if (resources == null) {
                        Log.e(
                            "FirebaseRemoteConfig", "Could not find the resources of the current"
                                    + " context while trying to set defaults from an XML."
                        )
                    } else {
                        val xmlResource: XmlResourceParser =
                            resources.getXml(R.xml.remote_config_defaults)
                        var eventType = xmlResource.eventType
                        var currentTag: String? = null
                        var key: String? = null
                        var value: String? = null
                        // This loop acts as a small state machine over pull-parser events.
                        // START_TAG records the current tag, TEXT stores the text as the key or
                        // the value, and the END_TAG of an entry commits the pair. For example,
                        // <entry><key>a</key><value>b</value></entry> yields map["a"] = "b".
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            when (eventType) {
                                XmlPullParser.END_TAG -> {
                                    // The tag is cleared on every end tag, so any text between
                                    // elements is ignored rather than taken as a key or value.
                                    currentTag = null
                                    if (xmlResource.name == "entry") {
                                        // An entry that lacks either part is logged and dropped; a
                                        // repeated key overwrites the earlier value in the map.
                                        if (key != null && value != null) {
                                            map[key] = value
                                        } else {
                                            Log.w(
                                                "FirebaseRemoteConfig",
                                                "An entry in the defaults XML has an invalid key and/or value tag."
                                            )
                                        }
                                        // The reset stops one entry's key or value from carrying
                                        // over into the next entry.
                                        key = null
                                        value = null
                                    }
                                }

                                XmlPullParser.START_TAG -> {
                                    currentTag = xmlResource.name
                                }

                                XmlPullParser.TEXT -> {
                                    if (currentTag != null) {
                                        when (currentTag) {
                                            "value" -> {
                                                value = xmlResource.text
                                            }

                                            "key" -> {
                                                key = xmlResource.text
                                            }

                                            else -> {
                                                // Text under any tag other than key or value only
                                                // logs a warning and is not stored.
                                                Log.w(
                                                    "FirebaseRemoteConfig",
                                                    "Encountered an unexpected tag while parsing the defaults XML."
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                            // next() advances to the following event; a parse error it raises ends
                            // the loop through the catch blocks below.
                            eventType = xmlResource.next()
                        }
                    }
                } catch (e: XmlPullParserException) {
                    Log.e(
                        "FirebaseRemoteConfig",
                        "Encountered an error while parsing the defaults XML file.",
                        e
                    )
                } catch (e: IOException) {
                    Log.e(
                        "FirebaseRemoteConfig",
                        "Encountered an error while parsing the defaults XML file.",
                        e
                    )
                }
                // The map becomes a JSON object, paired with ConfigFetchParams.defaultDate, an
                // empty JSONArray and an empty JSONObject. If a JSONException occurs, it is logged
                // and the method returns without starting any fetch.
                val configFetchParams: ConfigFetchParams = try {
                    ConfigFetchParams(
                        JSONObject(map),
                        ConfigFetchParams.defaultDate,
                        JSONArray(),
                        JSONObject()
                    )
                } catch (e: JSONException) {
                    Log.e(
                        "FirebaseRemoteConfig",
                        "The provided defaults map could not be processed.",
                        e
                    )
                    Tasks.forResult(null)
                    return
                }
                val c = remoteConfig.configFetchManager
                // All the work runs on the fetch manager's executor. The callable runs first,
                // ConfigFetchSuccessHandler runs only after it succeeds, and the chain then ends
                // in a null Void result.
                val configCallable = ConfigCallable(3, c, configFetchParams)
                val executor = c.executor
                Tasks.call(executor, configCallable)
                    .onSuccessTask(executor, ConfigFetchSuccessHandler(c, configFetchParams))
                    .onSuccessTask { Tasks.forResult<Void>(null) }
            }

            else -> {  // cancel the scheduled future
                // cancel(false) lets a run that has already started finish, and only stops one
                // that has not yet begun.
                val scheduledFuture = payload as ScheduledFuture<*>
                scheduledFuture.cancel(false)
            }
        }
    }
}
