/*
 * Turns each Firestore query snapshot of chat entries into the list of items the chat screen
 * shows. onEvent reads the current room from the view model, rebuilds the room with the new
 * entries and posts it. It then builds a ChatItem list: an optional header of tickets, then date
 * labels, text messages and ticket groups in entry order. A last pass flags messages that open or
 * close a run between labels before the list is posted to itemsLiveData.
 */
package chat.ui

import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app
import app.chat.ticket.ChatHeader
import app.chat.ticket.ChatText
import chat.model.ChatTicket
import com.telraren.chat.ChatRepository
import com.telraren.chat.adapter.ChatItem
import com.telraren.chat.model.ChannelInfo
import com.telraren.chat.model.ChatRoom
import com.telraren.chat.model.ChatTicketActions
import com.telraren.chat.model.DataEntry
import com.telraren.chat.model.MessageEntry
import com.telraren.chat.viewmodels.ChatViewModel
import com.telraren.events.model.PackageStatus
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import app.util.DateTimeUtils
import java.util.Locale
import org.joda.time.DateTime

class ChatFeedListener(private val viewModel: ChatViewModel) : EventListener<QuerySnapshot> {

    /**
     * Returns without posting anything when the snapshot is null or the view model has no room
     * yet, so a stale list stays on screen until both are present.
     */
    override fun onEvent(snapshot: QuerySnapshot?, error: FirebaseFirestoreException?) {
        val documentSnapshot = snapshot ?: return

        val chatRoom = viewModel.roomData.value ?: return
        // The view model is notified before anything is posted, and the room with the new messages
        // is posted before the item list.
        viewModel.onMessagesReceived()
        val entries = ChatRepository.toChatEntries(documentSnapshot)
        val channelInfo = chatRoom.channelInfo
        val channelInfoWithMessages = ChannelInfo.withMessages(channelInfo, entries)
        val packageInfo = chatRoom.packageInfo
        val chatRoomWithMessages = ChatRoom(channelInfoWithMessages, packageInfo)

        viewModel.roomLiveData.postValue(chatRoomWithMessages)

        // Room-wide location built from the first non-null city and the first non-null address,
        // e.g. city "A" and address "B" give "A, B". It is the fallback location for ticket
        // groups.
        var city = packageInfo.firstNotNullOfOrNull { it.event.city } ?: ""
        val address = packageInfo.firstNotNullOfOrNull { it.event.address }
        if (address != null && address.isNotEmpty()) city += ", $address"

        val result = mutableListOf<ChatItem>()

        // The header appears only while the room's package status is not COMPLETED. It lists
        // packages of this channel's vendor that were not bought for someone else.
        if (chatRoom.getPackageStatus() != PackageStatus.COMPLETED) {
            val details = mutableListOf<ChatTicket>()
            for (data in packageInfo) {
                if (data.vendorId != channelInfo.vendorId || data.packageDetails.boughtForId != null) {
                    continue
                }
                // Time and date are filled only for approved or waiting packages with a positive
                // participation date, and are empty strings otherwise.
                val approved = data.status == PackageStatus.APPROVED || data.status == PackageStatus.WAITING_FOR_APPROVAL
                var time = if (approved && data.participationDate > 0) {
                    val dateTime = DateTime(data.participationDate)
                    dateTime.toString(viewModel.timeFormatter)
                } else {
                    ""
                }

                val date = if (approved && data.participationDate > 0) {
                    val dateTime = DateTime(data.participationDate)
                    dateTime.toString(viewModel.dateFormatter)
                } else {
                    ""
                }

                val ticket = ChatTicket(
                    participationId = data.participationId,
                    title = data.event.name ?: "",
                    location = (data.event.city ?: "") + if (!data.event.address.isNullOrEmpty()) ", ${data.event.address}" else "",
                    time = time,
                    date = date,
                    status = data.status,
                    showStatus = false,
                    packageDetails = data.event,
                    vendorName = data.vendorName ?: "",
                    participationDate = data.participationDate,
                    messageId = "",
                    actions = ChatTicketActions.NO_ACTIONS,
                )

                details.add(ticket)
            }

            val header = ChatHeader(channelInfo.orderNumber, details)
            result.add(ChatItem.ChatHeaderItem(header))
        }

        // Today's entries are labelled with timeFormatter and older ones with dateFormatter. A
        // label is added only if no TextItem with the same text exists anywhere in the list yet,
        // so entries sharing a label share one label item.
        for (entry in entries) {
            val timestamp = entry.getTimestamp()
            val dateTime = DateTime(timestamp.toDate().time)
            val isToday = DateTimeUtils.isToday(dateTime)
            val timeLabel = if (isToday) {
                dateTime.toString(viewModel.timeFormatter)
            } else {
                dateTime.toString(viewModel.dateFormatter)
            }

            if (entry is MessageEntry) {
                if (timeLabel != null) if (!result.any { it is ChatItem.TextItem && it.text == timeLabel }) result.add(ChatItem.TextItem(timeLabel))
                // The message is marked as the user's own when its senderId equals the uid of the
                // currently signed-in Firebase user.
                val chatText = ChatText(entry.getId(), entry.content.text, entry.senderId == FirebaseAuth.getInstance(Firebase.app).currentUser?.uid, entry.getTimestamp().toDate().time)
                result.add(ChatItem.ChatTextItem(chatText))
            }

            // Data entries flagged as the first message produce no item.
            if (entry is DataEntry && !entry.isFirstMessage) {
                if (timeLabel != null) if (!result.any { it is ChatItem.TextItem && it.text == timeLabel }) result.add(ChatItem.TextItem(timeLabel))
                val details = mutableListOf<ChatTicket>()
                for (data in entry.content.packages) {
                    // Pending packages never appear in a ticket group.
                    if (data.status == PackageStatus.PENDING) {
                        continue
                    }

                    var time = if ((data.status == PackageStatus.APPROVED || data.status == PackageStatus.WAITING_FOR_APPROVAL) && data.participationDate > 0) DateTime(data.participationDate).toString(viewModel.timeFormatter) else ""
                    var date = if ((data.status == PackageStatus.APPROVED || data.status == PackageStatus.WAITING_FOR_APPROVAL) && data.participationDate > 0) DateTime(data.participationDate).toString(viewModel.dateFormatter) else ""
                    val participationId = data.participationId
                    // APPROVED shows the approved action only when its participation is still in
                    // pendingApprovals. WAITING_FOR_APPROVAL offers approve and decline, and every
                    // other status gets view tickets.
                    val actions = if (data.status == PackageStatus.APPROVED && viewModel.pendingApprovals.contains(participationId)) {
                        ChatTicketActions.APPROVED
                    } else if (data.status == PackageStatus.WAITING_FOR_APPROVAL) {
                        ChatTicketActions.APPROVE_DECLINE
                    } else {
                        ChatTicketActions.VIEW_TICKETS
                    }
                    val packageName = data.packageName
                    // Falls back to the room's combined city and address when the package has none
                    val address = if (data.address.isNullOrBlank()) city else data.address
                    // Title-cases only the first character, e.g. a formatted date starting with a
                    // lowercase letter gets a capital. An empty date stays empty.
                    date = date.replaceFirstChar {
                        if (it.isLowerCase())
                            it.titlecase(Locale.getDefault())
                        else it.toString()
                    }

                    val ticket = ChatTicket(
                        participationId = data.participationId,
                        title = packageName,
                        location = address,
                        time = time,
                        date = date,
                        status = data.status,
                        showStatus = true,
                        packageDetails = packageInfo.find { it.participationId == participationId }?.event ?: packageInfo.last().event,
                        vendorName = packageInfo.firstNotNullOfOrNull { it.vendorName } ?: "",
                        participationDate = data.participationDate,
                        messageId = entry.getId(),
                        actions = actions,
                    )
                    details.add(ticket)
                }
                result.add(ChatItem.ChatTickets(entry.getId(), details))
            }
        }

        // Mark text messages that start or end a group between date labels
        for ((index, item) in result.withIndex()) {
            // A text item is never at index 0, because a label is always added before the first
            // message. That keeps index - 1 in range.
            if (item !is ChatItem.ChatTextItem) continue
            if (result[index - 1] is ChatItem.TextItem) item.chatText.isFirst = true
            if (index < result.size - 1 && result[index + 1] is ChatItem.TextItem) item.chatText.isLast = true
            // The final item in the list also closes its run. For example, [label, text, text,
            // label, text] marks the second item first, the third last, and the fifth both first
            // and last.
            if (index == result.size - 1) item.chatText.isLast = true
        }
        viewModel.itemsLiveData.postValue(result)
    }
}
