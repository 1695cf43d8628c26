package com.lanvevex.commons.metadata;

import com.lanvevex.commons.util.TextUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Class repesenting a single Metadata value.
 * Metadata is organized as key-values.
 * Each group of values are handled as a group.
 *
 */
public class Metadata implements Serializable {
    /**
     * Fixed so that instances serialized earlier still deserialize after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = -4467489495109308102L;

    /**
     * Name or type of the metadata entry. E.g. title, name, description
     */
    public String key;

    /**
     * value of the metadata entry. E.g. "America by night", "Grand Canyon"
     */
    public String value;

    /**
     * Name of a group. Each group tries to collect the related objects
     * like Image related objects. In real basis, this is the corresponding
     * name of the software. E.g. ID3, XMP, MP4, EXIF etc.
     */
    public String groupid;

    /**
     * Only the default field-by-field form is read; the three public strings are the whole
     * serialized state.
     */
    private void readObject( ObjectInputStream aInputStream ) throws  ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
    }

    private void writeObject( ObjectOutputStream aOutputStream ) throws IOException {
        aOutputStream.defaultWriteObject();
    }

	/**
	 * Two entries are equal only when groupid, key and value all match; a null field matches only
	 * null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (null == obj) {
			return false;
		}
		if (!(obj instanceof Metadata)) {
			return false;
		}
		
		final Metadata meta = (Metadata) obj;
		if (!checkEquality(this.groupid, meta.groupid))
		    return false;
		
		if (!checkEquality(this.key, meta.key))
		    return false;
		if (!checkEquality(this.value, meta.value))
            return false;
		
		return true;
	}

	@Override
	public int hashCode() {
		int result = (groupid == null) ? 0 : groupid.hashCode();
		result = 31 * result + ((key == null) ? 0 : key.hashCode());
		result = 31 * result + ((value == null) ? 0 : value.hashCode());
		return result;
	}

	/**
	 * Null-tolerant string comparison: two nulls are equal, null and non-null are not.
	 */
	private boolean checkEquality(String str, String str2) {
        if (null == str) {
            if (null != str2) {
                return false;
            }
        } else {
            if (!str.equals(str2)) {
                return false;
            }
        }
        return true;
    }

    @Override
	public String toString() {
		// E.g. groupid "XMP", key "Scene", value "Beach" gives "XMP.Scene=Beach"; null fields
		// print as "null".
		return groupid + "." + key + "=" + value;
	}

    /**
     * Interprets this Metadata as a Time/Date value.
     * This does not determine if this is such Metadata set but simply calculates the internal Time-object
     * by trying the formats "yyyy:MM:dd HH:mm:ss" and "yyyy".
     * If the value cannot be parsed with either format, the fields of the returned Time are left unset.
     *
     */
    public Time interpretDate() {
        Time time = new Time();
        String strDate = this.value;
        DateFormat formatter;

        // The full timestamp is tried first because the year-only format would also accept the
        // leading year of a full stamp, so it must stay the fallback.
        formatter = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
        try {
            Date date = formatter.parse(strDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            time.strYear = TextUtil.toStringWithDigits(cal.get(Calendar.YEAR), 4);
            // Calendar months count from 0, so January becomes 1.
            time.strMonth = TextUtil.toStringWithDigits(cal.get(Calendar.MONTH) + 1, 2);
            time.strDay = TextUtil.toStringWithDigits(cal.get(Calendar.DAY_OF_MONTH), 2);
            time.strHour = TextUtil.toStringWithDigits(cal.get(Calendar.HOUR_OF_DAY), 2);
            time.strMinute = TextUtil.toStringWithDigits(cal.get(Calendar.MINUTE), 2);
            time.strSecond = TextUtil.toStringWithDigits(cal.get(Calendar.SECOND), 2);

        } catch (ParseException e) {
            // DateFormat.parse reads from the start and may ignore trailing text, so "2007" and
            // also "2007-05-06" give year 2007; the remaining fields come from January 1, 00:00:00
            // in the default time zone.
            formatter = new SimpleDateFormat("yyyy");
            try {
                Date date = formatter.parse(strDate);
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                time.strYear = TextUtil.toStringWithDigits(cal.get(Calendar.YEAR), 4);
                time.strMonth = TextUtil.toStringWithDigits(cal.get(Calendar.MONTH) + 1, 2);
                time.strDay = TextUtil.toStringWithDigits(cal.get(Calendar.DAY_OF_MONTH), 2);
                time.strHour = TextUtil.toStringWithDigits(cal.get(Calendar.HOUR_OF_DAY), 2);
                time.strMinute = TextUtil.toStringWithDigits(cal.get(Calendar.MINUTE), 2);
                time.strSecond = TextUtil.toStringWithDigits(cal.get(Calendar.SECOND), 2);

            } catch (ParseException e1) {
                // When neither format matches, the Time is returned with its fields as the
                // constructor left them.
                e1.printStackTrace();
            }
        }

        return time;

    }

}
