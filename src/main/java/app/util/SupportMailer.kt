/*
 * Builds a support email and hands it to an email app through the system chooser.
 * composeSupportEmail gathers a readable device name, OS and app version, an identifier and an
 * optional status into localized lines, then passes subject and body to sendEmail, which can also
 * be called directly.
 */
package app.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.telraren.R
import java.util.Locale

object SupportMailer {
	fun composeSupportEmail (activity: FragmentActivity, type: Int, identifier: String, status: String?) {
		var model = Build.MODEL
		val manufacturer = Build.MANUFACTURER

		// The manufacturer is prefixed only when the model lacks it (case-sensitive), then the
		// first letter is capitalized: "samsung" with "SM-G991B" gives "Samsung SM-G991B", and
		// "motorola" with "motorola edge" gives "Motorola edge".
		model = when {
			model.startsWith(manufacturer) == true -> {
				model.replaceFirstChar {
					if (it.isLowerCase()) {
						it.titlecase(Locale.getDefault())
					} else {
						it.toString()
					}
				}
			}

			else -> {
				"$manufacturer $model".replaceFirstChar {
					if (it.isLowerCase()) {
						it.titlecase(Locale.getDefault())
					} else {
						it.toString()
					}
				}
			}
		}

		// Only type 32 selects the report wording; any other value gets the ask wording.
		val subject = activity.getString(if ((type == 32)) R.string.email_subject_report else R.string.email_subject_ask)
		val body = buildString {
			appendLine (activity.getString(if ((type == 32)) R.string.email_body_line_1_report else R.string.email_body_line_1_ask))
			appendLine ()
			appendLine ()
			appendLine (activity.getString(R.string.email_body_info_disclaimer))
			appendLine ()
			appendLine (activity.getString(R.string.email_body_device, model))
			appendLine (activity.getString(R.string.email_body_os, "${Build.VERSION.RELEASE} ${Build.VERSION.SDK_INT}"))
			appendLine (activity.getString(R.string.email_body_app, "1.3.5"))
			appendLine (activity.getString(R.string.email_body_identifier, identifier))
			// Status is appended without a newline; the following appendLine ends that line, and
			// when status is null it leaves just one blank line.
			status?.also { append (activity.getString(R.string.email_body_rating, it)) }
			appendLine ()
			appendLine ()
			appendLine (activity.getString(R.string.email_body_info_note))
		}

		sendEmail(activity, subject, body)
	}

	fun sendEmail (activity: Context, subject: String, body: String) {
		val emailTo = "support@mail.example"
		val mailtoIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$emailTo").buildUpon()
			.appendQueryParameter("subject", subject)
			.appendQueryParameter("body", body)
			.build()
		)

		// ACTION_SEND carries the recipient, subject and body as extras, while the mailto selector
		// restricts the chooser to apps that handle email.
		val shareIntent = Intent(Intent.ACTION_SEND).apply {
			putExtra(Intent.EXTRA_EMAIL, arrayOf(emailTo))
			putExtra(Intent.EXTRA_SUBJECT, subject)
			putExtra(Intent.EXTRA_TEXT, body)
			selector = mailtoIntent
		}

		// When no app can take the intent, the exception is swallowed and nothing is shown.
		try {
			activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.lbl_send)))
		} catch (_: ActivityNotFoundException) {
			// no email app
		}
	}
}
