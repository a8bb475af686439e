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

/**
 * Converts Date values to and from text in DATE_FORMAT, using the German locale.
 */
public class DateJsonAdapter extends JsonAdapter<Date> {

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSSSSS";

    @Override
    public synchronized Date fromJson(JsonReader jsonReader) throws IOException {
        String value = jsonReader.nextString();
        // A new SimpleDateFormat is made per call because that class is not thread-safe.
        DateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.GERMANY);
        try {
            return format.parse(value);
        } catch (ParseException e) {
            // Unparseable text yields null instead of an exception.
            return null;
        }
    }

    @Override
    public synchronized void toJson(JsonWriter jsonWriter, Date value) throws IOException {
        jsonWriter.value(new SimpleDateFormat(DATE_FORMAT, Locale.GERMANY).format(value));
    }
}
