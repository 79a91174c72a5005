/*
 * Stand-in for Cloud Firestore (a server that can't be had here): an in-memory document store with only the
 * members the app calls. Objects are stored field by field and read back into the class asked for, so what
 * set/add stored is what a later get, whereEqualTo or limit returns. Every call answers with an already
 * completed Task from the real play-services-tasks.
 */
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.util.UUID

val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore.getInstance()

class FirebaseFirestore private constructor() {
    internal val collections = mutableMapOf<String, LinkedHashMap<String, Map<String, Any?>>>()

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath)

    /** Drops every stored document, as clearing the local cache does on a device. */
    fun clearPersistence(): Task<Void> {
        // This stub always succeeds and empties every collection. In Firestore, clearPersistence
        // only clears the local cache, leaves server documents in place and fails once the
        // instance has been used.
        synchronized(collections) { collections.clear() }
        return Tasks.forResult(null)
    }

    internal fun docs(path: String): LinkedHashMap<String, Map<String, Any?>> =
        collections.getOrPut(path) { LinkedHashMap() }

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance() = instance
    }
}

open class Query internal constructor(
    internal val db: FirebaseFirestore,
    internal val path: String,
    private val filters: List<Pair<String, Any?>> = emptyList(),
    private val limit: Long = Long.MAX_VALUE
) {
    fun whereEqualTo(field: String, value: Any?) = Query(db, path, filters + (field to value), limit)

    fun limit(limit: Long) = Query(db, path, filters, limit)

    fun get(): Task<QuerySnapshot> = synchronized(db.collections) {
        val matching = db.docs(path).filter { (_, data) -> filters.all { (f, v) -> sameValue(data[f], v) } }
        // Results come in insertion order here, whereas Firestore orders by document ID when no
        // ordering is given.
        Tasks.forResult(QuerySnapshot(matching.entries.take(minOf(limit, Int.MAX_VALUE.toLong()).toInt())
            .map { DocumentSnapshot(it.key, it.value) }))
    }

    private fun sameValue(a: Any?, b: Any?) =
        if (a is Number && b is Number) a.toDouble() == b.toDouble() else a == toStored(b)
}

class CollectionReference internal constructor(db: FirebaseFirestore, path: String) : Query(db, path) {
    fun document(documentPath: String) = DocumentReference(db, path, documentPath)

    fun add(data: Any): Task<DocumentReference> {
        val ref = document(UUID.randomUUID().toString().replace("-", "").take(20))
        ref.set(data)
        return Tasks.forResult(ref)
    }
}

class DocumentReference internal constructor(
    private val db: FirebaseFirestore,
    private val path: String,
    val id: String
) {
    @Suppress("UNCHECKED_CAST")
    fun set(data: Any): Task<Void> {
        synchronized(db.collections) { db.docs(path)[id] = toStored(data) as Map<String, Any?> }
        return Tasks.forResult(null)
    }

    fun get(): Task<DocumentSnapshot> =
        synchronized(db.collections) { Tasks.forResult(DocumentSnapshot(id, db.docs(path)[id])) }

    fun delete(): Task<Void> {
        synchronized(db.collections) { db.docs(path).remove(id) }
        return Tasks.forResult(null)
    }
}

class DocumentSnapshot internal constructor(val id: String, private val data: Map<String, Any?>?) {
    fun exists() = data != null

    /**
     * A field of another type gives null here from getString, getBoolean and getLong, whereas
     * Firestore throws.
     */
    fun getString(field: String) = data?.get(field) as? String

    fun getBoolean(field: String) = data?.get(field) as? Boolean

    fun getLong(field: String) = (data?.get(field) as? Number)?.toLong()

    fun <T> toObject(valueType: Class<T>): T? = data?.let { fromStored(it, valueType) }
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>) {
    val isEmpty: Boolean
        get() = documents.isEmpty()

    fun <T> toObjects(clazz: Class<T>): List<T> = documents.mapNotNull { it.toObject(clazz) }
}

private fun fieldsOf(type: Class<*>) = type.declaredFields.filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic }

/** Maps, lists and plain values are kept as they are; any other object becomes a map of its fields. */
private fun toStored(value: Any?): Any? = when (value) {
    null, is String, is Number, is Boolean -> value
    is Map<*, *> -> value.entries.associate { it.key.toString() to toStored(it.value) }
    is Collection<*> -> value.map { toStored(it) }
    is Enum<*> -> value.name
    else -> fieldsOf(value.javaClass).associate { it.isAccessible = true; it.name to toStored(it.get(value)) }
}

/** Builds the class through its no-argument constructor, so fields the document lacks keep their defaults. */
private fun <T> fromStored(data: Map<*, *>, type: Class<T>): T {
    val obj = type.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
    for (field in fieldsOf(type)) {
        if (!data.containsKey(field.name)) continue
        field.isAccessible = true
        field.set(obj, convert(data[field.name], field.genericType))
    }
    return obj
}

private fun convert(value: Any?, type: Type): Any? {
    val raw = (if (type is ParameterizedType) type.rawType else type) as? Class<*>
    return when {
        value is Number && (raw == Int::class.javaPrimitiveType || raw == Int::class.javaObjectType) -> value.toInt()
        value is Number && (raw == Long::class.javaPrimitiveType || raw == Long::class.javaObjectType) -> value.toLong()
        value is Number && (raw == Double::class.javaPrimitiveType || raw == Double::class.javaObjectType) -> value.toDouble()
        value is List<*> && type is ParameterizedType -> {
            val arg = type.actualTypeArguments[0].let { if (it is WildcardType) it.upperBounds[0] else it }
            value.map { convert(it, arg) }
        }
        value is Map<*, *> && raw != null && !Map::class.java.isAssignableFrom(raw) -> fromStored(value, raw)
        else -> value
    }
}
