/*
 * Top-level helpers that turn prices, dates, times, weights and dimensions into display strings,
 * mostly with Indonesian locales and month names. The functions share no state, and every
 * SimpleDateFormat is built inside the call that uses it. The date-string parsers split fixed
 * layouts such as "yyyy-MM-dd HH:mm:ss" by hand. The epoch-based helpers take seconds and multiply
 * by 1000 before formatting.
 */
package com.sollarex.android.util

import android.annotation.SuppressLint
import android.text.format.DateUtils
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt

fun getCurrency(price: Double): String {
    return NumberFormat.getCurrencyInstance(Locale("id", "ID")).format(price)
}

fun getValueCurrency(price: Double): String {
    val currencyFormat = NumberFormat.getCurrencyInstance(Locale("id", "ID")).format(price)
    return getNormalizedValue(currencyFormat)
}

fun getNormalizedValue(value: String): String {
    // Drops the first two characters of the id-ID currency text that getValueCurrency passes in;
    // input shorter than two characters throws.
    return value.substring(2, value.length)
}

fun getReadableHumanDate(date: String): String {
    val monthList = arrayOf(
        "Januari",
        "Februari",
        "Maret",
        "April",
        "Mei",
        "Juni",
        "Juli",
        "Agustus",
        "September",
        "Oktober",
        "November",
        "Desember"
    )
    // Only the part before the first space is used, read as year-month-day.
    val pieces = date.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    val pieces_date = pieces[0].split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

    // The month is 1-based, so it is reduced by one to index monthList; for example "2021-03-05
    // 10:00" gives "05 Maret 2021".
    return pieces_date[2] + " " + monthList[pieces_date[1].toInt() - 1] + " " + pieces_date[0]
}

fun getReadableHumanDateWithTime(date: String): String {
    val monthList = arrayOf(
        "Jan",
        "Feb",
        "Mar",
        "Apr",
        "Mei",
        "Jun",
        "Jul",
        "Agu",
        "Sep",
        "Okt",
        "Nov",
        "Des"
    )
    val pieces = date.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    val pieces_date = pieces[0].split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    // A time part after the space is required, because pieces[1] is indexed directly.
    val pieces_time = pieces[1].split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

    val dateString =
        pieces_date[2] + " " + monthList[pieces_date[1].toInt() - 1] + " " + pieces_date[0]
    val timeString = pieces_time[0] + ":" + pieces_time[1]

    // For example "2021-03-05 10:20:30" gives "05 Mar 2021    10:20"; the seconds are dropped.
    return "$dateString    $timeString"
}

fun getRelativeTime(unformatted: String): String {

    // Expects input like "2021-03-05T10:20:30.000Z". It splits on "T" and strips ".000Z", then
    // parses the result as UTC, as the "Z" marks it.
    val pieces = unformatted.split("T".toRegex()).dropLastWhile { it.isEmpty() }
        .toTypedArray()
    val timePieces =
        pieces[1].split(".000Z".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    val dateTime = pieces[0] + " " + timePieces[0]
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    format.timeZone = TimeZone.getTimeZone("UTC")
    var date: Date? = null
    try {
        date = format.parse(dateTime)
    } catch (e: ParseException) {
        e.printStackTrace()
    }

    // An unparseable input yields an empty string, and the span is reported with a one-second
    // minimum resolution.
    return if (date != null) {
        DateUtils.getRelativeTimeSpanString(
            date.time,
            System.currentTimeMillis(),
            1000L
        ).toString()
    } else ""
}

fun getRelativeTime(timeInMillis: Long): String {

    // The input is epoch seconds, so it is scaled to milliseconds; FORMAT_ABBREV_ALL abbreviates
    // the span text.
    return DateUtils.getRelativeTimeSpanString(
        timeInMillis * 1000
        , System.currentTimeMillis()
        , 0L, DateUtils.FORMAT_ABBREV_ALL
    ).toString()
}

@SuppressLint("SimpleDateFormat")
fun toReadableDate(date: String?): String? {
    // The pattern expects input such as "05/03/2021", which is reformatted with weekday, day,
    // short month and year in the default locale.
    val sdf = SimpleDateFormat("dd/MM/yyyy")
    val mDate: Date? = sdf.parse(date)
    val newFormat = SimpleDateFormat("EEE, dd MMM yyy")

    return newFormat.format(mDate)
}

fun getReadableDate(date: Long): String {
    val locale = Locale("in", "ID")

    // The device's default time zone is used for the wall-clock time shown.
    val defaultTimeZone = Calendar.getInstance().timeZone

    val format = SimpleDateFormat("EEEE, dd MMM yyyy  /  HH:mm", locale)
    format.timeZone = defaultTimeZone

    return format.format(Date(date * 1000))
}

fun getReadableDate(date: Date): String {
    val locale = Locale("in", "ID")

    val format = SimpleDateFormat("dd MMMM yyyy", locale)

    return format.format(date)
}

fun getQueryDateTV(date: Date): String {
    val locale = Locale("in", "ID")

    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale)

    return format.format(date)
}

fun getReadableWeight(weight: Double): String {
    // The weight is in grams: 1 to 999.9 is shown in gr, 1000 to 9999999.9 in kg, and anything
    // else, zero included, in ton.
    return if (weight in 1.0..999.9) {
        "%d %s".format(weight.roundToInt(), "gr")
    } else if (weight in 1000.0..9999999.9) {
        // A remainder picks one decimal place; for example 1500 gives 1500 % 1000 = 500, so the
        // output is "1.5 kg", while 2000 gives "2 kg".
        if (weight % 1000 > 0) "%.1f %s".format(weight / 1000, "kg")
        else "%d %s".format((weight / 1000).roundToInt(), "kg")
    } else {
        if (weight % 1000000 > 0) "%.1f %s".format(weight / 1000000, "ton")
        else "%d %s".format((weight / 1000000).roundToInt(), "ton")
    }
}

fun getReadableDimension(dimension: Double): String {
    // The dimension is in centimetres; for example 250 has 250 % 100 = 50, so the output is "2.5
    // m".
    return if (dimension in 1.0..99.9) {
        "%d %s".format(dimension.roundToInt(), "cm")

    } else {
        if (dimension % 100 > 0) "%.1f %s".format(dimension / 100, "m")
        else "%d %s".format((dimension / 100).roundToInt(), "m")
    }
}

fun getActImageTv(imgFileName: String): String {
    // The name is returned with the same characters.
    return StringBuilder().append(imgFileName).toString()
}

fun getCurrentTime(date: String): String {
    val inputDate = "HH:mm:ss"
    val tz = "UTC"
    var dates: Date? = null
    val locale = Locale("ind", "ID")
    // The time has no date, so it is parsed on the epoch day in UTC.
    val sdf = SimpleDateFormat(inputDate, locale)
    sdf.timeZone = TimeZone.getTimeZone(tz)
    try {
        dates = sdf.parse(date)
    } catch (e: ParseException) {
        e.printStackTrace()
    }

    // The parsed instant is printed as hours and minutes in Asia/Jakarta time.
    val tzTgr = TimeZone.getTimeZone("Asia/Jakarta")
    val df = SimpleDateFormat("HH:mm", locale)
    df.timeZone = tzTgr
    return df.format(dates)
}

fun getCurrentTime(): Long {
    return System.currentTimeMillis()
}

fun convertDateTime(date: String, sourceFormat: String, targetFormat: String): String {
    var dateTime: Date? = null
    // Both patterns use the default locale; parse errors are printed, not rethrown.
    val simpleDateFormat = SimpleDateFormat(sourceFormat)
    try {
        dateTime = simpleDateFormat.parse(date)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return SimpleDateFormat(targetFormat).format(dateTime)
}

fun emptyString(): String {
    return ""
}
