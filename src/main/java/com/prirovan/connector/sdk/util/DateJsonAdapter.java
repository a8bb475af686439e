/*
 * Moshi adapter between Date values and text timestamps with a fractional second part, using
 * German-locale formatters created per call.
 */
package com.prirovan.connector.sdk.util;

import com.squareup.moshi.JsonAdapter;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

public class DateJsonAdapter extends JsonAdapter<Date> {

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSSSSS";

    private static final String SECONDS_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Writes milliseconds followed by a literal 000, so the output always has six fractional
     * digits.
     */
    private static final String WRITE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS'000'";

    /**
     * Adds up to three digits after the first dot as milliseconds, padded on the right with zeros:
     * ".5" gives 500 and ".123456" gives 123. No dot, or no digit after it, throws ParseException.
     */
    private static Date withFraction(Date date, String value) throws ParseException {
        int start = value.indexOf('.') + 1;
        int end = start;
        while (start > 0 && end < value.length() && value.charAt(end) >= '0' && value.charAt(end) <= '9') {
            end++;
        }
        if (start == 0 || end == start) {
            throw new ParseException(value, start);
        }
        String millis = (value.substring(start, Math.min(end, start + 3)) + "00").substring(0, 3);
        return new Date(date.getTime() + Integer.parseInt(millis));
    }

    @Override
    public synchronized Date fromJson(JsonReader jsonReader) throws IOException {
        String value = jsonReader.nextString();
        // DateFormat.parse(String) stops after the seconds and ignores the rest, so the fraction
        // is added separately. Any parse failure yields null instead of an exception.
        DateFormat format = new SimpleDateFormat(SECONDS_FORMAT, Locale.GERMANY);
        try {
            return withFraction(format.parse(value), value);
        } catch (ParseException e) {
            return null;
        }
    }

    @Override
    public synchronized void toJson(JsonWriter jsonWriter, Date value) throws IOException {
        jsonWriter.value(new SimpleDateFormat(WRITE_FORMAT, Locale.GERMANY).format(value));
    }
}
