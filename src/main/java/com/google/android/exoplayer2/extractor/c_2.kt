/*
 * Gathers standalone helpers that share no state and need no call order: warning-log wrappers that
 * join a prefix with a value, string and map builders, fixed integer lookups, small arithmetic, a
 * Parcel unwrap and guards that throw. The JvmName annotation exposes them to Java callers as
 * static methods of a class named c_2.
 */
@file:JvmName("c_2")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.google.android.exoplayer2.extractor

import android.os.Parcel
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.internal.ads.zzdw
import com.google.android.gms.internal.ads.zzgrn
import com.google.android.gms.internal.gtm.zzbfp
import com.google.android.gms.internal.measurement.zzbl
import com.google.android.gms.internal.measurement.zzh
import com.google.android.gms.internal.measurement.zzkm
import com.google.android.gms.measurement.internal.zzfr
import com.google.common.collect.h9_2
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import kotlinx.coroutines.flow.noImpl
import tv.teads.android.exoplayer2.util.Log

fun A(prefix: String, message: String?, tag: String) {
    Log.w(tag, StringBuilder(prefix).append(message).toString())
}

fun B(logger: zzfr, message: String) {
    logger.zzay().zzj().zza(message)
}

/**
 * The parcel is recycled before this returns, so callers must not read it afterwards; only the
 * wrapper survives.
 */
fun f(parcel: Parcel): IObjectWrapper {
    val wrapper: IObjectWrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder())
    parcel.recycle()
    return wrapper
}

fun g(moshi: Moshi, type: Class<*>, fieldName: String, errorMsg: String): JsonAdapter<*> {
    return moshi.adapter<Any>(type, emptySet(), fieldName)
}

fun h(field: zzbl, index: Int, arr: List<*>, listIndex: Int): Any? {
    zzh.zzh(field.name, index, arr)
    return arr[listIndex]
}

fun i(prefix: String, value: Long, suffix: String): String {
    return StringBuilder(prefix).append(value).append(suffix).toString()
}

fun j(a: String, b: String, c: String): String {
    return a + b + c
}

/**
 * Appends to the caller's builder, so the builder stays changed after the call.
 */
fun k(sb: StringBuilder, value: Any?, suffix: String): String {
    sb.append(value)
    sb.append(suffix)
    return sb.toString()
}

fun l(prefix: String, value: Long, suffix: String): StringBuilder {
    return StringBuilder(prefix).append(value).append(suffix)
}

/**
 * Any existing value under key is replaced by the new empty list, which is returned for the caller
 * to fill.
 */
fun m(map: LinkedHashMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
    val l = ArrayList<Any?>()
    map.put(key, l)
    return l
}

fun n(map: MutableMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
    val l = ArrayList<Any?>()
    map.put(key, l)
    return l
}

// Never returns normally: noImpl() always throws.
fun o(): KotlinNothingValueException {
    noImpl()
}

/**
 * Puts run in order, so if two keys are equal the later value wins.
 */
fun p(
    value: Int, map: HashMap<Any?, Any?>, key1: String,
    v1: Int, k1: String, v2: Int, k2: String,
    v3: Int, k3: String
) {
    map.put(key1, value)
    map.put(k1, v1)
    map.put(k2, v2)
    map.put(k3, v3)
}

fun t(logger: zzfr, message: String) {
    logger.zzay().zzd().zza(message)
}

fun v(prefix: String, status: Int, tag: String) {
    zzdw.zze(tag, StringBuilder(prefix).append(status).toString())
}

fun w(prefix: String, message: String?, tag: String) {
    com.google.android.exoplayer2.util.Log.w(tag, StringBuilder(prefix).append(message).toString())
}

fun x(
    value: Int, map: HashMap<Any?, Any?>, key1: String,
    v1: Int, k1: String, v2: Int, k2: String,
    v3: Int, k3: String
) {
    map.put(key1, value)
    map.put(k1, v1)
    map.put(k2, v2)
    map.put(k3, v3)
}

fun y(logger: zzfr, message: String) {
    logger.zzay().zzk().zza(message)
}

fun z(prefix: String, num: Int, tag: String) {
    Log.w(tag, StringBuilder(prefix).append(num).toString())
}

/**
 * Any state outside 1 to 6 yields the four-letter text "null", not a null reference.
 */
fun C(state: Int): String = when (state) {
    1 -> "UNDEFINED"
    2 -> "PLAYBACK_NOT_STARTED"
    3 -> "PLAYING"
    4 -> "PAUSED_BY_USER"
    5 -> "PAUSED_AUTO"
    6 -> "PLAYBACK_FINISHED"
    else -> "null"
}

/**
 * Inputs other than 1, 2 and 3 throw NullPointerException rather than returning a default.
 */
fun a(state: Int): Int = when (state) {
    1 -> 3
    2 -> 1
    3 -> 2
    else -> throw NullPointerException()
}

/**
 * Differs from c only for level 2, giving 384 here and 512 there; unmatched levels throw
 * NullPointerException.
 */
fun b(level: Int): Int = when (level) {
    1 -> 96
    2 -> 384
    3 -> -1
    else -> throw NullPointerException()
}

fun c(level: Int): Int = when (level) {
    1 -> 96
    2 -> 512
    3 -> -1
    else -> throw NullPointerException()
}

/**
 * Example: value 5, offset 1, scale 2 and extra 3 give (5 - 1) * 2 + 3 = 11.
 */
fun d(value: Float, offset: Float, scale: Float, extra: Float): Float {
    return (value - offset) * scale + extra
}

/**
 * Int arithmetic wraps on overflow. Example: "a" hashes to 97, so e("a", 3, 2) = (97 + 3) * 2 =
 * 200.
 */
fun e(key: String, value: Int, multiplier: Int): Int {
    return (key.hashCode() + value) * multiplier
}

/**
 * Returns quietly for null and throws ClassCastException for any non-null argument; r and s do the
 * same for their types.
 */
fun q(res: zzgrn?) {
    if (res != null) throw ClassCastException()
}

fun r(res: zzbfp?) {
    if (res != null) throw ClassCastException()
}

fun s(res: zzkm?) {
    if (res != null) throw ClassCastException()
}

/**
 * Throws ClassCastException on every call, whatever the list holds.
 */
fun u(list: h9_2) {
    throw ClassCastException()
}
