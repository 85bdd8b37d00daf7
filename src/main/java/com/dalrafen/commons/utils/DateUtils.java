/*
 * Null-tolerant wrappers around java.time for parsing and formatting with pattern strings: blank
 * input or a failed parse yields null, and the reFormat methods chain a parse with a format. The
 * JSON parsers read ISO-8601 instants into the JVM default zone, and formatZone labels a local
 * date-time with the Asia/Kolkata zone.
 */
package com.dalrafen.commons.utils;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

public final class DateUtils {

    private DateUtils(){
    }

    public static final String ISO_LOCAL_DATE = "yyyy-MM-dd";
    public static final String ISO_LOCAL_DATETIME = "yyyy-MM-dd HH:mm:ss";
    public static final String IST_LOCAL_DATE_1="dd/MM/yyyy";
    public static final String IST_LOCAL_DATE="dd-MM-yyyy";

    public static LocalDateTime parse(String inputDate, String inputFormat){
        if(StringUtils.isBlank(inputDate)) return null;

        // The pattern is compiled outside the try, so an invalid pattern throws
        // IllegalArgumentException instead of returning null.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(inputFormat);

        try {
            // A date-only pattern such as ISO_LOCAL_DATE cannot supply a time, so this parse fails
            // and returns null; parseDate handles such input.
            return LocalDateTime.parse(inputDate, formatter);
        }
        catch (Exception e){
            return null;}
    }

    public static LocalDate parseDate(String inputDate, String inputFormat){
        if(StringUtils.isBlank(inputDate)) return null;

        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(inputFormat);

        try {
            return LocalDate.parse(inputDate, formatter);
        }
        catch (Exception e){
            return null;}
    }


    public static String format(LocalDateTime date, String format){
        // The formatter is built before the null check, so a bad pattern throws even when the date
        // is null.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format);
        return date != null ? date.format(formatter) : null;
    }

    public static String format(LocalDate date, String format){
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format);
        return date != null ? date.format(formatter) : null;
    }

    public static String reFormat(String inputDate, String inputFormat, String outFormat){
        LocalDateTime localDateTime = parse(inputDate, inputFormat);
        return localDateTime != null ? format(localDateTime, outFormat) : null;
    }

    public static String reFormatDate(String inputDate, String inputFormat, String outFormat){
        LocalDate localDate = parseDate(inputDate, inputFormat);
        return localDate != null ? format(localDate, outFormat) : null;
    }

    public static LocalDateTime parseJsonDateTime(String jsonDate){
				// Instant.parse needs a full instant with an offset, such as one ending in "Z";
				// other text throws DateTimeParseException, and the result is shifted to the
				// server's default zone.
				return StringUtils.isNotBlank(jsonDate) ? LocalDateTime.ofInstant(Instant.parse(jsonDate), ZoneId.systemDefault()) : null;
    }

    public static LocalDate parseJsonDate(String jsonDate){
				// The day is taken after the shift to the default zone, so an instant near
				// midnight UTC can fall on a different calendar day.
				return StringUtils.isNotBlank(jsonDate) ? LocalDate.ofInstant(Instant.parse(jsonDate), ZoneId.systemDefault()) : null;
    }
    
    public static boolean equals(LocalDate date1, LocalDate date2) {
    	
    	// A null on either side, even both null, gives false.
    	if(!Objects.isNull(date1) && !Objects.isNull(date2)) 
    		return date1.isEqual(date2);
    	
    	
    	return false;
    }
    
    /**
     * Formats the given date-time as Asia/Kolkata time in the given pattern.
     */
    public static String formatZone(LocalDateTime inputDateTime, String outformat) {

    	if(Objects.nonNull(inputDateTime)) {
    	// The zone is attached to the unchanged wall-clock fields rather than converted, so only
    	// zone pattern letters reflect Asia/Kolkata; a null input returns null.
    	ZonedDateTime zo = ZonedDateTime.of(inputDateTime.toLocalDate(), inputDateTime.toLocalTime(), ZoneId.of("Asia/Kolkata"));
        
    	DateTimeFormatter formatter = DateTimeFormatter.ofPattern(outformat);
        
        return zo.format(formatter);
    	}
    	
        return null;
    }
    
}
