/*
 * Turns epoch-millisecond timestamps into localized date and time strings through ICU skeletons,
 * choosing the clock style from the device's 12/24-hour setting. It also computes day boundaries
 * and scheduled timestamps such as today, tomorrow, next Monday or the same day, in a given zone
 * that defaults to the system zone. Snooze presets, kept as seconds since midnight, are moved
 * between a server zone and the local zone using the offset difference at the current instant. The
 * today, tomorrow, Monday, year and snooze helpers read Instant.now(), so their results depend on
 * when they are called.
 */
package com.zalvono.dschat.util

import android.content.Context
import android.icu.text.DateFormat as IcuDateFormat
import android.icu.text.RelativeDateTimeFormatter
import android.icu.text.RelativeDateTimeFormatter.AbsoluteUnit
import android.icu.text.RelativeDateTimeFormatter.Direction
import android.icu.text.RelativeDateTimeFormatter.RelativeUnit
import android.text.format.DateFormat
import android.text.format.DateUtils
import com.zalvono.dschat.ext.epochMillis
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoField
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

object DateTimeUtil {

    /**
     * These are ICU skeletons, not literal patterns: getInstanceForSkeleton picks field order and
     * separators for the default locale, so only the fields matter, and HH versus hh selects the
     * 24-hour or 12-hour clock.
     */
    private const val DATE_TIME_FORMAT_24H_THIS_YEAR = "MMMd, HHmm"
    private const val DATE_TIME_FORMAT_24H = "yyyyMMMd, HHmm"
    private const val DATE_TIME_FORMAT_12H_THIS_YEAR = "MMMd, hhmm"
    private const val DATE_TIME_FORMAT_12H = "yyyyMMMd, hhmm"
    private const val DATE_FORMAT_THIS_YEAR = "MMMd"
    private const val DATE_FORMAT = "yyyyMMMd"
    private const val TIME_24H_FORMAT = "HHmm"
    private const val TIME_12H_FORMAT = "hhmm"
    /**
     * 86400 seconds, used as the modulus that keeps snooze times inside one day.
     */
    private const val SECONDS_PER_DAY = 24 * 60 * 60

    fun is24HoursFormat(context: Context): Boolean = DateFormat.is24HourFormat(context)

    /**
     * Snooze presets store a "time of day" as a Duration since midnight.
     * The local Duration is shifted by the offset difference between
     * the server timezone and the local timezone. The result is normalized to 0..24h.
     */
    fun localSnoozeToServer(
        localDuration: Duration,
        serverZoneId: String,
        localZone: ZoneId = ZoneId.systemDefault()
    ): Duration {
        // With the server at UTC+2 and local at UTC-5, delta is 7200 - (-18000) = 25200 seconds.
        val delta = snoozeZoneDeltaSeconds(serverZoneId, localZone)
        // mod, unlike %, never yields a negative value; local 20:00 (72000) plus 25200 is 97200,
        // which wraps to 10800, or 03:00 server time. Sub-second parts are dropped.
        val total = (localDuration.inWholeSeconds + delta).mod(SECONDS_PER_DAY)
        return total.toDuration(DurationUnit.SECONDS)
    }

    /**
     * The snooze preset Duration is given in server time. To display it to the
     * local user, shift back to the local timezone. Result normalized to 0..24h.
     */
    fun serverSnoozeToLocal(
        serverDuration: Duration,
        serverZoneId: String,
        localZone: ZoneId = ZoneId.systemDefault()
    ): Duration {
        val delta = snoozeZoneDeltaSeconds(serverZoneId, localZone)
        // This is the inverse of localSnoozeToServer; with the same 25200 delta, server 03:00
        // (10800) becomes -14400, which mod wraps to 72000, or 20:00 local.
        val total = (serverDuration.inWholeSeconds - delta).mod(SECONDS_PER_DAY)
        return total.toDuration(DurationUnit.SECONDS)
    }

    fun getRelativeDateTimeIn24Hours(context: Context, timeInMillis: Long): String {
        // A timestamp that falls today shows only its time; otherwise ICU's next-day phrase and
        // the time are joined in locale order by combineDateAndTime.
        return if (isToday(timeInMillis)) {
            getTime(context, timeInMillis)
        } else {
            val icu = RelativeDateTimeFormatter.getInstance()
            icu.combineDateAndTime(
                icu.format(Direction.NEXT, AbsoluteUnit.DAY),
                getTime(context, timeInMillis)
            )
        }
    }

    /**
     * Formats a count with a unit and direction, for example 3, NEXT, MINUTES gives "in 3 minutes"
     * in English, which is capitalized to "In 3 minutes".
     */
    fun getRelativeTimeString(
        number: Int,
        direction: Direction,
        unit: RelativeUnit,
        isCapitalize: Boolean = true,
    ): String = RelativeDateTimeFormatter.getInstance().format(number.toDouble(), direction, unit).let {
        if (isCapitalize) {
            // Only the first character changes, and the default locale's title-case rules are
            // used.
            it.replaceFirstChar { c ->
                if (c.isLowerCase()) {
                    c.titlecase(Locale.getDefault())
                } else {
                    c.toString()
                }
            }
        } else {
            it
        }
    }

    @JvmStatic
    fun getTime(context: Context, timeInMillis: Long): String {
        val pattern = if (is24HoursFormat(context)) TIME_24H_FORMAT else TIME_12H_FORMAT
        return IcuDateFormat.getInstanceForSkeleton(pattern).format(timeInMillis)
    }

    @JvmStatic
    @JvmOverloads
    fun getDateTime(
        context: Context,
        timeInMillis: Long,
        isIgnoreYearWhenThisYear: Boolean = true,
        zone: ZoneId = ZoneId.systemDefault()
    ): String {
        val is24HoursFormat = is24HoursFormat(context)
        // The year is compared in the given zone, and only when the caller asks to drop the
        // current year.
        val isFormatAtThisYear = isIgnoreYearWhenThisYear && isThisYear(timeInMillis, zone)
        // Covers all four combinations of clock style and year visibility.
        val pattern = when {
            (is24HoursFormat && isFormatAtThisYear) -> DATE_TIME_FORMAT_24H_THIS_YEAR
            (is24HoursFormat && !isFormatAtThisYear) -> DATE_TIME_FORMAT_24H
            (!is24HoursFormat && isFormatAtThisYear) -> DATE_TIME_FORMAT_12H_THIS_YEAR
            else -> DATE_TIME_FORMAT_12H
        }
        return IcuDateFormat.getInstanceForSkeleton(pattern).format(timeInMillis)
    }

    @JvmStatic
    @JvmOverloads
    fun getDate(
        timeInMillis: Long,
        isIgnoreYearWhenThisYear: Boolean = true,
        zone: ZoneId = ZoneId.systemDefault()
    ): String = IcuDateFormat.getInstanceForSkeleton(
        if (isIgnoreYearWhenThisYear && isThisYear(timeInMillis, zone)) {
            DATE_FORMAT_THIS_YEAR
        } else {
            DATE_FORMAT
        }
    ).format(timeInMillis)

    /**
     * Truncating to DAYS gives the zone's midnight that starts the timestamp's day.
     */
    @JvmStatic
    @JvmOverloads
    fun getMinTimestampOfSameDay(timestamp: Long, zone: ZoneId = ZoneId.systemDefault()) =
        Instant.ofEpochMilli(timestamp)
            .atZone(zone)
            .truncatedTo(ChronoUnit.DAYS)
            .epochMillis

    /**
     * The start of the next day minus one millisecond is the last millisecond of the same day, so
     * the min and max pair bounds a whole day inclusively.
     */
    @JvmStatic
    @JvmOverloads
    fun getMaxTimestampOfSameDay(timestamp: Long, zone: ZoneId = ZoneId.systemDefault()) =
        Instant.ofEpochMilli(timestamp)
            .atZone(zone)
            .plusDays(1)
            .truncatedTo(ChronoUnit.DAYS)
            .epochMillis - 1

    @JvmStatic
    @JvmOverloads
    fun isSameDate(
        leftTimestamp: Long,
        rightTimestamp: Long,
        zone: ZoneId = ZoneId.systemDefault()
    ): Boolean {
        val leftZonedDateTime = Instant.ofEpochMilli(leftTimestamp).atZone(zone)
        val rightZonedDateTime = Instant.ofEpochMilli(rightTimestamp).atZone(zone)
        // Same year and same day-of-year in the zone means the same calendar date.
        return leftZonedDateTime.year == rightZonedDateTime.year &&
            leftZonedDateTime.dayOfYear == rightZonedDateTime.dayOfYear
    }

    fun asMondayTimestamp(
        hourOffset: Int = 0,
        minuteOffset: Int = 0,
        zone: ZoneId = ZoneId.systemDefault()
    ): Long {
        val now = Instant.now().atZone(zone)
        // The <= on minutes means 09:00:40 still counts as before a 9:00 target.
        val isBeforeTime = now.hour < hourOffset || (now.hour == hourOffset && now.minute <= minuteOffset)
        // when today is Friday and previous than [hourOffset]:[minuteOffset], this function sets its date to
        // next Monday, maybe it's better to set this week's Monday.
        return if (now.dayOfWeek == DayOfWeek.MONDAY && isBeforeTime) {
            asTodayTimestamp(hourOffset, minuteOffset, zone)
        } else {
            // Any other day, or Monday past the target time, goes to the next Monday.
            now.asNextMondayTimestamp(hourOffset, minuteOffset)
        }
    }

    /**
     * todayInstant sets the clock time first, and plusDays(1) keeps that local time on the next
     * day.
     */
    fun asTomorrowTimestamp(
        hourOffset: Int = 0,
        minuteOffset: Int = 0,
        zone: ZoneId = ZoneId.systemDefault()
    ): Long = todayInstant(hourOffset, minuteOffset, zone).plusDays(1).epochMillis

    /**
     * Sets tomorrow date of the [Instant]
     * with time offset by [hourOffset] hour and [minuteOffset] minute
     */
    fun asTomorrowRelativeTimestamp(
        hourOffset: Int = 0,
        minuteOffset: Int = 0,
        zone: ZoneId = ZoneId.systemDefault()
    ): Long = todayRelativeInstant(hourOffset, minuteOffset, zone).plusDays(1).epochMillis

    /**
     * Sets today date of the current [Instant]
     * with time offset by [hourOffset] hour and [minuteOffset] minute
     */
    fun asTodayTimestamp(
        hourOffset: Int = 0,
        minuteOffset: Int = 0,
        zone: ZoneId = ZoneId.systemDefault()
    ): Long = todayInstant(hourOffset, minuteOffset, zone).epochMillis

    /**
     * Sets today date of the [Instant]
     * with time offset by [hourOffset] hour and [minuteOffset] minute
     */
    fun asTodayRelativeTimestamp(
        hourOffset: Int = 0,
        minuteOffset: Int = 0,
        zone: ZoneId = ZoneId.systemDefault()
    ): Long = todayRelativeInstant(hourOffset, minuteOffset, zone).epochMillis

    /**
     * Sets same date as [timeInMillis] with time offset by [hourOffset] hour and [minuteOffset] minute
     */
    fun asDayTimestamp(
        timeInMillis: Long,
        hourOffset: Int = 0,
        minuteOffset: Int = 0,
        zone: ZoneId = ZoneId.systemDefault()
    ): Long = dayInstant(timeInMillis, hourOffset, minuteOffset, zone).epochMillis

    /**
     * Sets same date as [targetTimeInMillis] to same time as [timeInMillis].
     */
    fun asSameDayTimestamp(
        timeInMillis: Long,
        targetTimeInMillis: Long,
        zone: ZoneId = ZoneId.systemDefault()
    ): Long {
        // Only the date fields of this target midnight are read below.
        val targetTime = dayInstant(targetTimeInMillis, 0, 0, zone)

        val timeInMillisInstant = Instant.ofEpochMilli(timeInMillis).atZone(zone)
        // The fields are set in order, and each may clamp the day for a moment: from Jan 31 10:00
        // toward Feb 15, setting the month first gives the last day of February, and setting the
        // day then gives Feb 15 10:00. The time of timeInMillis is kept.
        return timeInMillisInstant.with {
            it.with(ChronoField.YEAR, targetTime.year.toLong())
                .with(ChronoField.MONTH_OF_YEAR, targetTime.monthValue.toLong())
                .with(ChronoField.DAY_OF_MONTH, targetTime.dayOfMonth.toLong())
        }.epochMillis
    }

    /**
     * Keeps the wall-clock reading seen in zone and reinterprets it in targetZone; 12:00 read in
     * UTC becomes 12:00 in a UTC+3 zone, which is three hours earlier in epoch time.
     */
    fun asZoneShifted(
        timeInMillis: Long,
        targetZone: ZoneId,
        zone: ZoneId = ZoneId.systemDefault()
    ): Long = LocalDateTime.ofInstant(Instant.ofEpochMilli(timeInMillis), zone)
        .atZone(targetZone)
        .epochMillis

    // region Private function

    @JvmStatic
    fun isToday(timestamp: Long) = DateUtils.isToday(timestamp)

    /**
     * Sets the clock to hours:minutes on the date that timeInMillis has in zone.
     */
    private fun dayInstant(
        timeInMillis: Long,
        hours: Int,
        minutes: Int,
        zone: ZoneId
    ) = Instant.ofEpochMilli(timeInMillis)
        .toZonedDateTime(hours, minutes, zone)

    private fun todayInstant(hours: Int, minutes: Int, zone: ZoneId) =
        Instant.now().toZonedDateTime(hours, minutes, zone)

    /**
     * Unlike todayInstant, this adds the offsets to the current time instead of setting the clock:
     * 14:20 plus 1 hour 30 minutes gives 15:50.
     */
    private fun todayRelativeInstant(
        hourOffset: Int = 0,
        minuteOffset: Int = 0,
        zone: ZoneId
    ) = Instant.now().atZone(zone).with {
        it.plus(hourOffset.toLong(), ChronoUnit.HOURS)
            .plus(minuteOffset.toLong(), ChronoUnit.MINUTES)
    }

    /**
     * Truncates to midnight, then sets hour and minute; values outside 0..23 or 0..59 make
     * ChronoField validation throw DateTimeException.
     */
    private fun Instant.toZonedDateTime(hours: Int, minutes: Int, zone: ZoneId): ZonedDateTime =
        atZone(zone)
            .truncatedTo(ChronoUnit.DAYS)
            .with {
                it.with(ChronoField.HOUR_OF_DAY, hours.toLong())
                    .with(ChronoField.MINUTE_OF_HOUR, minutes.toLong())
            }

    /**
     * Jumping one week ahead and then setting DAY_OF_WEEK to Monday picks the Monday of that ISO
     * week; Wednesday goes forward five days, and Sunday goes to the next day.
     */
    private fun ZonedDateTime.asNextMondayTimestamp(hourOffset: Int, minuteOffset: Int) =
        plusWeeks(1)
            .let { zonedDateTime ->
                zonedDateTime.truncatedTo(ChronoUnit.DAYS).with {
                    it.with(ChronoField.DAY_OF_WEEK, DayOfWeek.MONDAY.value.toLong())
                        .with(ChronoField.HOUR_OF_DAY, hourOffset.toLong())
                        .with(ChronoField.MINUTE_OF_HOUR, minuteOffset.toLong())
                }
            }.epochMillis

    /**
     * Compares calendar years as seen in zone, so the answer near New Year depends on the zone.
     */
    private fun isThisYear(timestamp: Long, zone: ZoneId) =
        Instant.ofEpochMilli(timestamp).atZone(zone).year == Instant.now().atZone(zone).year

    private fun snoozeZoneDeltaSeconds(serverZoneId: String, localZone: ZoneId = ZoneId.systemDefault()): Int {
        val now = Instant.now()
        // An id that cannot be parsed gives a delta of 0, so the snooze conversions then only
        // normalize the value into one day.
        val serverZone = runCatching { ZoneId.of(serverZoneId) }.getOrNull() ?: return 0
        // Both offsets are taken at the current instant, so any daylight saving time in effect now
        // is part of the delta.
        return serverZone.rules.getOffset(now).totalSeconds -
            localZone.rules.getOffset(now).totalSeconds
    }

    // end region
}
