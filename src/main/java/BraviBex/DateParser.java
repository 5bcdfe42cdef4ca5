package BraviBex;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * Reads a date: epoch milliseconds, an ISO date-time with or without offset ('T' or a space
 * between date and time), or, when lenient, a date alone. A time without offset is in UTC when
 * utc is set, else in the local zone.
 */
final class DateParser {
    private final ZonedDateTime value;

    private DateParser(ZonedDateTime value) {
        this.value = value;
    }

    static DateParser parse(String text, boolean utc, boolean lenient) throws RsdLookupException {
        ZoneId zone = utc ? ZoneOffset.UTC : ZoneId.systemDefault();
        String s = text.trim().replace(' ', 'T');
        try {
            if (s.matches("-?\\d+")) {
                return new DateParser(Instant.ofEpochMilli(Long.parseLong(s)).atZone(zone));
            } else if (lenient && s.length() == 10) {
                return new DateParser(LocalDate.parse(s).atStartOfDay(zone));
            } else if (s.matches(".*([+-]\\d\\d:?\\d\\d|Z)$")) {
                return new DateParser(OffsetDateTime.parse(s).atZoneSameInstant(zone));
            }
            return new DateParser(LocalDateTime.parse(s).atZone(zone));
        } catch (DateTimeParseException e) {
            throw new RsdLookupException("SQL", "The value [" + text + "] is not a valid date.", e);
        }
    }

    long toMillis() {
        return value.toInstant().toEpochMilli();
    }

    String format(String pattern) {
        return DateTimeFormatter.ofPattern(pattern).format(value);
    }
}
