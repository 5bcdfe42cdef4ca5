/*
 * Encodes one column of a result row in binary protocol form, choosing the layout from the
 * column's type code: a fixed-width number, a length-prefixed date or time structure, or
 * length-encoded bytes. A null value writes nothing, so the caller must mark it in the NULL
 * bitmap.
 */
package BraviBex;

import java.nio.charset.Charset;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.LocalTime;

/**
 * Writes a value of a binary protocol result row; NULL values are left to the NULL bitmap.
 */
public class BinaryRowEncoder {
    /** The date/time's local fields; a Timestamp keeps its microseconds, which getTime() drops. */
    private static LocalDateTime toLocalDateTime(Object v) {
        // A plain java.util.Date goes through its millisecond time, so its local fields follow the
        // default time zone.
        return v instanceof Timestamp ? ((Timestamp) v).toLocalDateTime() : new Timestamp(((java.util.Date) v).getTime()).toLocalDateTime();
    }

    public static void writeValue(int type, PacketOutputStream out, Charset charset, int i, ResultRow row) throws Exception {
        Object v = row.getValue(i);
        if (v == null)
            return;
        switch (type) {
            case 1: // TINY
                out.writeByte(((Number) v).intValue());
                break;
            case 2: // SHORT
            case 13: // YEAR
                out.writeShort(((Number) v).intValue());
                break;
            case 3: // LONG
            case 9: // INT24
                out.writeInt(((Number) v).intValue());
                break;
            case 8: // LONGLONG
                out.writeLong(((Number) v).longValue());
                break;
            case 4: // FLOAT
                out.writeInt(Float.floatToIntBits(((Number) v).floatValue()));
                break;
            case 5: // DOUBLE
                out.writeLong(Double.doubleToLongBits(((Number) v).doubleValue()));
                break;
            case 11: // TIME: is_negative, days, hour, minute, second[, microseconds]
                LocalTime lt = toLocalDateTime(v).toLocalTime();
                // The length byte is 8 without a fraction and 12 with one; 10:30:15.250 gives 12,
                // followed by 250000 microseconds.
                out.writeByte(lt.getNano() == 0 ? 8 : 12);
                // The sign and the day count are always 0, so only the time of day is sent and any
                // date part is dropped.
                out.writeByte(0);
                out.writeInt(0);
                out.writeByte(lt.getHour());
                out.writeByte(lt.getMinute());
                out.writeByte(lt.getSecond());
                if (lt.getNano() != 0)
                    out.writeInt(lt.getNano() / 1000);
                break;
            case 7: // TIMESTAMP
            case 10: // DATE
            case 12: // DATETIME
                LocalDateTime t = toLocalDateTime(v);
                // DATE sends 4 bytes (year, month, day); the other two types send 11, with
                // microseconds written even when they are 0.
                out.writeByte(type == 10 ? 4 : 11);
                out.writeShort(t.getYear());
                out.writeByte(t.getMonthValue());
                out.writeByte(t.getDayOfMonth());
                if (type != 10) {
                    out.writeByte(t.getHour());
                    out.writeByte(t.getMinute());
                    out.writeByte(t.getSecond());
                    out.writeInt(t.getNano() / 1000);
                }
                break;
            default: // strings, decimals and blobs
                // Byte arrays are sent as they are; any other value is sent as its text in the
                // given charset, for example a BigDecimal as 12.50.
                byte[] b = v instanceof byte[] ? (byte[]) v : PacketOutputStream.getBytes(String.valueOf(v), charset);
                PacketWriter.writeLengthEncodedInteger(out, b.length);
                out.write(b);
        }
    }
}
