// Stand-in for Firebase Firestore (com.google.firebase:firebase-firestore is not served): an in-memory
// document store, one per FirebaseApp. Collections and documents by path, set/get/update/add/delete,
// queries with whereEqualTo/orderBy/limit, snapshot listeners that fire (on the main thread) at once
// and on every change, objects mapped to fields by @PropertyName/@DocumentId. Tasks are real
// play-services-tasks Tasks; Timestamp is the real one from firebase-common.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseException
import com.google.firebase.Timestamp
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.util.Date

class FirebaseFirestore private constructor() {
    private val docs = LinkedHashMap<String, Map<String, Any?>>()
    private val listeners = ArrayList<Registration>()
    private val mainThread by lazy { Handler(Looper.getMainLooper()) }

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath.trim('/'))

    fun document(documentPath: String) = DocumentReference(this, documentPath.trim('/'))

    internal fun read(path: String): Map<String, Any?>? = synchronized(docs) { docs[path] }

    internal fun children(collectionPath: String): List<Pair<String, Map<String, Any?>>> = synchronized(docs) {
        docs.filterKeys { it.substringBeforeLast('/', "") == collectionPath }.map { it.key to it.value }
    }

    /** Stores (or, with null, deletes) the document and tells the listeners that watch it. */
    internal fun write(path: String, data: Map<String, Any?>?) {
        synchronized(docs) { if (data == null) docs.remove(path) else docs[path] = data }
        val parent = path.substringBeforeLast('/', "")
        synchronized(listeners) { listeners.filter { if (it.isDocument) it.target == path else it.target == parent } }
            .forEach { deliver(it) }
    }

    internal fun listen(target: String, isDocument: Boolean, fire: () -> Unit): ListenerRegistration {
        val registration = Registration(target, isDocument, fire)
        synchronized(listeners) { listeners.add(registration) }
        deliver(registration)
        return registration
    }

    private fun deliver(registration: Registration) {
        mainThread.post { if (registration.active) registration.fire() }
    }

    private inner class Registration(val target: String, val isDocument: Boolean, val fire: () -> Unit) : ListenerRegistration {
        @Volatile var active = true
        override fun remove() {
            active = false
            synchronized(listeners) { listeners.remove(this) }
        }
    }

    companion object {
        private val instances = HashMap<String, FirebaseFirestore>()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = getInstance(FirebaseApp.getInstance())

        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseFirestore =
            synchronized(instances) { instances.getOrPut(app.name) { FirebaseFirestore() } }
    }
}

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

interface ListenerRegistration {
    fun remove()
}

class FirebaseFirestoreException(detailMessage: String, val code: Code) : FirebaseException(detailMessage) {
    enum class Code { OK, INVALID_ARGUMENT, NOT_FOUND }
}

open class Query internal constructor(
    internal val db: FirebaseFirestore,
    internal val collectionPath: String,
    private val filters: List<Pair<String, Any?>> = emptyList(),
    private val orders: List<Pair<String, Direction>> = emptyList(),
    private val max: Long = -1
) {
    enum class Direction { ASCENDING, DESCENDING }

    fun whereEqualTo(field: String, value: Any?): Query =
        Query(db, collectionPath, filters + (field to encode(value)), orders, max)

    @JvmOverloads
    fun orderBy(field: String, direction: Direction = Direction.ASCENDING): Query =
        Query(db, collectionPath, filters, orders + (field to direction), max)

    fun limit(limit: Long): Query = Query(db, collectionPath, filters, orders, limit)

    fun get(): Task<QuerySnapshot> = completed(snapshot())

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
        db.listen(collectionPath, false) { listener.onEvent(snapshot(), null) }

    private fun snapshot(): QuerySnapshot {
        // As in Firestore, ordering by a field leaves out the documents that lack it.
        var found = db.children(collectionPath).filter { (_, data) ->
            filters.all { (field, value) -> sameValue(fieldValue(data, field), value) } &&
                orders.all { (field, _) -> hasField(data, field) }
        }
        if (orders.isNotEmpty()) found = found.sortedWith { a, b ->
            orders.fold(0) { result, (field, direction) ->
                if (result != 0) result
                else compareFieldValues(fieldValue(a.second, field), fieldValue(b.second, field)) *
                    (if (direction == Direction.ASCENDING) 1 else -1)
            }
        }
        if (max >= 0) found = found.take(max.toInt())
        return QuerySnapshot(this, found.map { (path, data) -> QueryDocumentSnapshot(DocumentReference(db, path), data) })
    }
}

class CollectionReference internal constructor(db: FirebaseFirestore, val path: String) : Query(db, path) {
    val id: String get() = path.substringAfterLast('/')

    fun document(): DocumentReference = document(newId())

    fun document(documentPath: String) = DocumentReference(db, "$path/${documentPath.trim('/')}")

    fun add(data: Any): Task<DocumentReference> {
        val reference = document()
        reference.set(data)
        return completed(reference)
    }
}

class DocumentReference internal constructor(internal val db: FirebaseFirestore, val path: String) {
    val id: String get() = path.substringAfterLast('/')

    val parent: CollectionReference get() = CollectionReference(db, path.substringBeforeLast('/'))

    fun collection(collectionPath: String) = CollectionReference(db, "$path/${collectionPath.trim('/')}")

    fun get(): Task<DocumentSnapshot> = completed(DocumentSnapshot(this, db.read(path)))

    fun set(data: Any): Task<Void> {
        db.write(path, encodeDocument(data))
        return completed(null)
    }

    /** Keys are field paths: "status.u1" replaces only the u1 entry of the status map. */
    fun update(data: Map<String, Any?>): Task<Void> {
        val existing = db.read(path)
            ?: return failed(FirebaseFirestoreException("No document to update: $path", FirebaseFirestoreException.Code.NOT_FOUND))
        @Suppress("UNCHECKED_CAST")
        val updated = encode(existing) as MutableMap<String, Any?>
        data.forEach { (field, value) -> setFieldValue(updated, field, encode(value)) }
        db.write(path, updated)
        return completed(null)
    }

    fun update(field: String, value: Any?, vararg moreFieldsAndValues: Any?): Task<Void> {
        val fields = linkedMapOf(field to value)
        for (i in moreFieldsAndValues.indices step 2) fields[moreFieldsAndValues[i] as String] = moreFieldsAndValues.getOrNull(i + 1)
        return update(fields)
    }

    fun delete(): Task<Void> {
        db.write(path, null)
        return completed(null)
    }

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration =
        db.listen(path, true) { listener.onEvent(DocumentSnapshot(this, db.read(path)), null) }

    override fun equals(other: Any?) = other is DocumentReference && other.db === db && other.path == path
    override fun hashCode() = path.hashCode()
}

open class DocumentSnapshot internal constructor(val reference: DocumentReference, private val fields: Map<String, Any?>?) {
    val id: String get() = reference.id

    val data: Map<String, Any?>? get() = fields

    fun exists() = fields != null

    fun contains(field: String) = fields != null && hasField(fields, field)

    fun get(field: String): Any? = fields?.let { fieldValue(it, field) }

    fun getString(field: String) = get(field) as String?

    fun getBoolean(field: String) = get(field) as Boolean?

    fun getLong(field: String) = (get(field) as Number?)?.toLong()

    fun getTimestamp(field: String) = get(field) as Timestamp?

    fun <T> toObject(valueType: Class<T>): T? = fields?.let { decodeObject(it, valueType, id) }
}

class QueryDocumentSnapshot internal constructor(reference: DocumentReference, fields: Map<String, Any?>) :
    DocumentSnapshot(reference, fields)

class QuerySnapshot internal constructor(val query: Query, val documents: List<DocumentSnapshot>) : Iterable<QueryDocumentSnapshot> {
    val isEmpty: Boolean get() = documents.isEmpty()

    fun size() = documents.size

    fun <T> toObjects(clazz: Class<T>): List<T> = documents.map { it.toObject(clazz)!! }

    override fun iterator(): Iterator<QueryDocumentSnapshot> = documents.map { it as QueryDocumentSnapshot }.iterator()
}

// ---- helpers of the stand-in store ----

private fun <T> completed(result: T?): Task<T> = TaskCompletionSource<T>().apply { setResult(result) }.task

private fun <T> failed(e: Exception): Task<T> = TaskCompletionSource<T>().apply { setException(e) }.task

private fun newId(): String {
    val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    val random = java.security.SecureRandom()
    return String(CharArray(20) { chars[random.nextInt(chars.length)] })
}

private fun fieldValue(data: Map<String, Any?>, field: String): Any? =
    field.split('.').fold(data as Any?) { node, key -> (node as? Map<*, *>)?.get(key) }

private fun hasField(data: Map<String, Any?>, field: String): Boolean {
    val parent = field.substringBeforeLast('.', "")
    val node = if (parent.isEmpty()) data else fieldValue(data, parent)
    return node is Map<*, *> && node.containsKey(field.substringAfterLast('.'))
}

private fun setFieldValue(data: MutableMap<String, Any?>, field: String, value: Any?) {
    val keys = field.split('.')
    var node = data
    for (key in keys.dropLast(1)) {
        @Suppress("UNCHECKED_CAST")
        node = (node[key] as? MutableMap<String, Any?>) ?: LinkedHashMap<String, Any?>().also { node[key] = it }
    }
    node[keys.last()] = value
}

private fun sameValue(a: Any?, b: Any?) = if (a is Number && b is Number) a.toDouble() == b.toDouble() else a == b

private fun typeRank(v: Any?) = when (v) { null -> 0; is Boolean -> 1; is Number -> 2; is Timestamp -> 3; is String -> 4; else -> 5 }

private fun compareFieldValues(a: Any?, b: Any?): Int {
    val byType = typeRank(a).compareTo(typeRank(b))
    if (byType != 0) return byType
    return when (a) {
        is Boolean -> a.compareTo(b as Boolean)
        is Number -> a.toDouble().compareTo((b as Number).toDouble())
        is Timestamp -> a.compareTo(b as Timestamp)
        is String -> a.compareTo(b as String)
        else -> 0
    }
}

@Suppress("UNCHECKED_CAST")
private fun encodeDocument(data: Any) = encode(data) as? Map<String, Any?>
    ?: throw IllegalArgumentException("A document must be a map or an object, not ${data.javaClass.name}")

/** Stored form of a value: numbers as Long/Double, dates as Timestamp, enums by name, objects as maps. */
private fun encode(value: Any?): Any? = when (value) {
    null, is String, is Boolean, is Timestamp, is DocumentReference -> value
    is Double, is Float -> (value as Number).toDouble()
    is Number -> value.toLong()
    is Date -> Timestamp(value)
    is Enum<*> -> value.name
    is Map<*, *> -> LinkedHashMap<String, Any?>().also { map -> value.forEach { (k, v) -> map[k.toString()] = encode(v) } }
    is Iterable<*> -> value.map { encode(it) }
    is Array<*> -> value.map { encode(it) }
    else -> LinkedHashMap<String, Any?>().also { map ->
        for (field in mappedFields(value.javaClass)) {
            if (!isDocumentId(field)) map[propertyName(field)] = encode(field.get(value))
        }
    }
}

private fun mappedFields(type: Class<*>): List<Field> =
    generateSequence(type) { it.superclass }.takeWhile { it != Any::class.java }
        .flatMap { it.declaredFields.asSequence() }
        .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && !it.isSynthetic && '$' !in it.name }
        .onEach { it.isAccessible = true }
        .toList()

private fun getterOf(field: Field) = field.declaringClass.declaredMethods.firstOrNull {
    it.parameterCount == 0 && (it.name == "get" + field.name.replaceFirstChar(Char::uppercaseChar) || (field.name.startsWith("is") && it.name == field.name))
}

private fun propertyName(field: Field): String =
    (field.getAnnotation(PropertyName::class.java) ?: getterOf(field)?.getAnnotation(PropertyName::class.java))?.value ?: field.name

private fun isDocumentId(field: Field) =
    field.isAnnotationPresent(DocumentId::class.java) || getterOf(field)?.isAnnotationPresent(DocumentId::class.java) == true

private fun <T> decodeObject(data: Map<*, *>, type: Class<T>, documentId: String?): T {
    val instance = type.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
    for (field in mappedFields(type)) {
        if (isDocumentId(field)) {
            if (documentId != null) field.set(instance, documentId)
        } else {
            val name = propertyName(field)
            if (data.containsKey(name)) field.set(instance, decode(data[name], field.genericType))
        }
    }
    return instance
}

private fun decode(value: Any?, type: Type): Any? {
    val raw = when (type) {
        is Class<*> -> type
        is ParameterizedType -> type.rawType as Class<*>
        is WildcardType -> return decode(value, type.upperBounds[0])
        else -> return value
    }
    fun argument(i: Int): Type = (type as? ParameterizedType)?.actualTypeArguments?.get(i) ?: Any::class.java
    return when {
        value == null -> null
        raw == String::class.java -> value.toString()
        raw == Boolean::class.javaPrimitiveType -> value as Boolean
        raw == Int::class.javaPrimitiveType || raw == Int::class.javaObjectType -> (value as Number).toInt()
        raw == Long::class.javaPrimitiveType || raw == Long::class.javaObjectType -> (value as Number).toLong()
        raw == Double::class.javaPrimitiveType || raw == Double::class.javaObjectType -> (value as Number).toDouble()
        raw == Float::class.javaPrimitiveType || raw == Float::class.javaObjectType -> (value as Number).toFloat()
        raw == Date::class.java && value is Timestamp -> value.toDate()
        raw.isEnum -> raw.enumConstants.first { (it as Enum<*>).name == value }
        Collection::class.java.isAssignableFrom(raw) -> (value as Iterable<*>).mapTo(ArrayList()) { decode(it, argument(0)) }
        Map::class.java.isAssignableFrom(raw) -> LinkedHashMap<Any?, Any?>().also { map ->
            (value as Map<*, *>).forEach { (k, v) -> map[k] = decode(v, argument(1)) }
        }
        raw.isInstance(value) -> value
        value is Map<*, *> -> decodeObject(value, raw, null)
        else -> value
    }
}
