/*
 * Builds SQL WHERE fragments over a genericmetadatas table of docid, groupid, key and value rows,
 * from a map of tag names to wanted values, taking tags in a fixed order for each family.
 * buildSearchCriteria copies the map, then addSearchCriteria consumes one tag per pass through
 * addCriteria. The last tag left gets a plain row condition; each earlier tag becomes an AND docid
 * IN sub-select. The list is reversed so the plain condition leads. getDistinctListForQuery and
 * the map-based getCountForQuery put a SELECT in front of that fragment. For paged queries,
 * addSortingWhere opens a sub-select that addSortingAndPaging closes, and the database-based
 * getCountForQuery cuts that sub-select back out to count it.
 */
package com.lanvevex.commons.metadata;

import com.lanvevex.commons.datamodel.DataBaseAPI;
import com.lanvevex.commons.util.Util;
import com.trolltech.qt.sql.QSqlDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Static members build query text and need no instance; instance members only delegate database
 * work to the facade field.
 */
public class AbstractMetadata {
	

	/**
	 * Selects which tag order addSearchCriteria walks. A null family matches no branch, so no key
	 * is consumed and the criteria come out empty.
	 */
	public enum FAMILY_TAGS {
		MUSIC, PHOTO, VIDEO
	}

	/**
	 * Group names returned by getArrGroupIds, which hands out this same array, so a caller writing
	 * into it changes it for every later caller.
	 */
	private static final String[] arrGroupIds = { "File", "XMP", "IPTC", "EXIF", "ID3", "Composite",
			"GPS", "Jpeg2000", "JFIF", "MPEG", "QuickTime", "RIFF", "Vorbis",
			"Photoshop", "Meta", "MakerNotes" };

	/**
	 * Sentinel search value meaning the tag must exist with any value. The criteria builders then
	 * drop the value test, and such tags are taken only after tags with real values.
	 */
	public final static String CONTENTAUNDEFINED = "CONTENTAUNDEFINED";
	// Group Ids
	public final static String FILE = "File";
	/**
	 * Group id used for every photo condition in addSearchCriteria; ID3 and VIDEO play the same
	 * part for music and video.
	 */
	public final static String XMP = "XMP";
	public final static String VIDEO = "VIDEO";
	public final static String ID3 = "ID3";
	public final static String EXIF = "EXIF";
	public final static String GPS = "GPS";
	public final static String IPTC = "IPTC";

	public final static String KEYWORD = "Scene";

	public final static String DIRECTORY = "Directory";
	

	public final static String COUNTER = "Counter";
	public final static String NBDIGITS = "Nbdigits";
	public final static String FILESIZE = "File Size";
	public final static String FILETYPE = "File Type";
	public final static String FILENAME = "File Name";
	public final static String TIME = "Create Date";
	public final static String RATING = "Rating";
	
	
	// Photo data
	public final static String PHOTO_CREATOR = "Creator";
	/**
	 * PHOTO_TITLE, MUSIC_TITLE and VIDEO_TITLE share the string Title, as the Creator, Year and
	 * Genre constants do in pairs, so in a search map each set is one and the same key.
	 */
	public final static String PHOTO_TITLE = "Title";
	public final static String PHOTO_DESCRIPTION = "Description";
	public final static String PHOTO_LOCATION = "Location";
	public final static String PHOTO_SUBJECT = "Subject";

	// Audio data
	public final static String MUSIC_YEAR = "Year";
	public final static String MUSIC_GENRE = "Genre";
	public final static String MUSIC_TITLE = "Title";
	public final static String MUSIC_ALBUM = "Album";
	public final static String MUSIC_ARTIST = "Artist";
	public final static String MUSIC_TRACK = "Track";
	public final static String MUSIC_COPYRIGHT = "Copyright";
	public final static String MUSIC_URL = "PublisherURL";
	public final static String MUSIC_COMMENT = "Comment";

	// Video data
	public final static String VIDEO_TITLE = "Title";
	public final static String VIDEO_DIRECTOR = "Director";
	public final static String VIDEO_WRITERS = "Writers";
	public final static String VIDEO_GENRE = "Genre";
	public final static String VIDEO_PLOTOUTLINE = "PlotOutline";
	public final static String VIDEO_PLOTKEYWORDS = "PlotKeywords";
	public final static String VIDEO_CAST = "Cast";
	public final static String VIDEO_LANGUAGE = "Language";
	public final static String VIDEO_COMPANY = "Company";

	// Location data
	public final static String GPS_LONGITUDE = "Longitude";
	public final static String GPS_ALTITUDE = "Altitude";
	public final static String GPS_LATITUDE = "Latitude";

	// Author data
	public final static String AUTHOR_RELATION = "Relation";
	public final static String AUTHOR_CREATOR = "Creator";
	public final static String AUTHOR_CONTACTEMAIL = "CreatorContactInfoCiEmailWork";
	public final static String AUTHOR_PUBLISHER = "Publisher";
	public final static String AUTHOR_RIGHTS = "Rights";

	// Time data
	public final static String TIME_YEAR = "Year";
	public final static String TIME_MONTH = "Month";
	public final static String TIME_DAY = "Day";

	/**
	 * addSearchCriteria checks photo tags in its own order (Location, Subject, Creator,
	 * Description, Title), not in this array's order.
	 */
	public final static String[] PHOTO_TAGS = { PHOTO_CREATOR, PHOTO_TITLE,
			PHOTO_DESCRIPTION, PHOTO_LOCATION, PHOTO_SUBJECT, };

	public final static String[] MUSIC_TAGS = { MUSIC_YEAR, MUSIC_GENRE,
			MUSIC_TITLE, MUSIC_ALBUM, MUSIC_ARTIST, MUSIC_TRACK,
			MUSIC_COPYRIGHT, MUSIC_COMMENT, MUSIC_URL };

	public final static String[] VIDEO_TAGS = { VIDEO_TITLE, VIDEO_DIRECTOR,
			VIDEO_GENRE, VIDEO_WRITERS, VIDEO_PLOTOUTLINE, VIDEO_PLOTKEYWORDS,
			VIDEO_CAST, VIDEO_LANGUAGE, VIDEO_COMPANY };

	public final static String[] AUTHOR_TAGS = { AUTHOR_RELATION, AUTHOR_CREATOR,
			AUTHOR_CONTACTEMAIL, AUTHOR_PUBLISHER, AUTHOR_RIGHTS };

	public final static String[] GPS_TAGS = { GPS_LONGITUDE, GPS_ALTITUDE,
			GPS_LATITUDE, };

	public final static String HASHSEPARATOR = "|||";

	public final static String PHOTO_CAMERAMODEL = "Camera Model Name";
	public final static String PHOTO_EXPOSURETIME = "Exposure Time";
	public final static String PHOTO_FNUMBER = "F Number";
	public final static String PHOTO_FOCALLENGTH = "Focal Length";
	public final static String PHOTO_MAXAPERTUREVALUE = "Max Aperture Value";
	public final static String PHOTO_ISO = "ISO";
	public final static String PHOTO_LENS = "Lens";
	public final static String PHOTO_SCENETYPE = "Scene Type";
	public final static String PHOTO_SHUTTERSPEED = "Shutter Speed";
	public final static String PHOTO_IMAGESIZE = "Image Size";
	public final static String CONTENTA = "Contenta";

	public final static String PHOTO_IMAGEHEIGHT = "Image Height";
	public final static String PHOTO_IMAGEWIDTH = "Image Width";
	/**
	 * Same string as PHOTO_IMAGESIZE, so both name one key.
	 */
	public final static String PHOTO_COMPOSITEIMAGESIZE = "Image Size";

	// Group Composite ID
	public final static String COMPOSITE = "Composite";

	public static final String OUTPUT_FORMAT = "Output Format";

	/**
	 * Build a where criteria based on the input Hashmaps
	 * 
	 * @param hmData
	 * @param family
	 */
	public static StringBuffer buildSearchCriteria(HashMap<String, String> hmData, FAMILY_TAGS family	) {
		List<String> reverseList=new ArrayList<String>();
		// Works on a copy so the caller's map keeps its entries, because addCriteria removes each
		// key it consumes.
		HashMap<String,String> hmLocal=new HashMap<String,String>();
		hmLocal.putAll(hmData);
		
		// Clauses come back in the order consumed: sub-selects first, and last the plain condition
		// added when one key was left.
		reverseList=addSearchCriteria(hmLocal, reverseList, family);
		
		StringBuffer buf=new StringBuffer();
		
		// Reversed so the plain condition, which has no leading AND, opens the fragment. Example,
		// MUSIC with Genre=Rock and Year=CONTENTAUNDEFINED: Genre is taken while two keys remain
		// and becomes a docid IN sub-select on value Rock. Year, left alone, becomes groupid='ID3'
		// AND key='Year'. Reversed, the fragment selects Year rows of documents tagged with genre
		// Rock.
		for ( int i=reverseList.size()-1; i>=0;i--) {
			buf.append(reverseList.get(i));
		}
		return buf;
	}
	
	/**
	 * recursively create the search criteria
	 * 
	 * @param hmData
	 * @param vCriteria
	 * @param family
	 */
	protected static List<String> addSearchCriteria(HashMap<String, String> hmData, List<String> vCriteria,
			FAMILY_TAGS family) {

		// An empty map, including an empty input, ends the recursion.
		if ( hmData.isEmpty()) {
			return vCriteria;
		}

		// Compared after the branches to see whether a key was consumed. Keys outside the family's
		// list, or mapped to null, are never consumed, so recursion stops with them left over.
		int sizeBefore=hmData.size();
		if (FAMILY_TAGS.MUSIC.equals(family)){
			// While several keys remain and some value is real, tags set to CONTENTAUNDEFINED are
			// skipped so real values become sub-selects first. The first listed tag with a real
			// value wins, in the order Genre, Year, Artist, Album, Title, Track. If the only real
			// value sits on an unlisted key, no tag is taken and recursion stops.
			if ( hmData.size()>1 && hasDefinedValue(hmData)) {
				if ( (hmData.get(MUSIC_GENRE)!=null) && !(CONTENTAUNDEFINED.equals(hmData.get(MUSIC_GENRE)))) {
					addCriteria( hmData, vCriteria, ID3, MUSIC_GENRE);
				}
				else if ( (hmData.get(MUSIC_YEAR)!=null) && !(CONTENTAUNDEFINED.equals(hmData.get(MUSIC_YEAR)))) {
					addCriteria( hmData, vCriteria, ID3, MUSIC_YEAR);
				}
				else if ( (hmData.get(MUSIC_ARTIST)!=null) && !(CONTENTAUNDEFINED.equals(hmData.get(MUSIC_ARTIST)))) {
					addCriteria( hmData, vCriteria, ID3, MUSIC_ARTIST);
				}
				else if ( (hmData.get(MUSIC_ALBUM)!=null) && !(CONTENTAUNDEFINED.equals(hmData.get(MUSIC_ALBUM)))) {
					addCriteria( hmData, vCriteria, ID3, MUSIC_ALBUM);
				}
				else if ( (hmData.get(MUSIC_TITLE)!=null) && !(CONTENTAUNDEFINED.equals(hmData.get(MUSIC_TITLE)))) {
					addCriteria( hmData, vCriteria, ID3, MUSIC_TITLE);
				}
				else if ( (hmData.get(MUSIC_TRACK)!=null) && !(CONTENTAUNDEFINED.equals(hmData.get(MUSIC_TRACK)))) {
					addCriteria( hmData, vCriteria, ID3, MUSIC_TRACK);
				}
			}
			else {
				// With one key left, or only CONTENTAUNDEFINED values, any non-null value
				// qualifies, in the same order.
				if ( hmData.get(MUSIC_GENRE)!=null) {
					addCriteria( hmData, vCriteria, ID3, MUSIC_GENRE);
				}

				else if ( hmData.get(MUSIC_YEAR)!=null) {
					addCriteria( hmData, vCriteria, ID3, MUSIC_YEAR);
				}
				else if ( hmData.get(MUSIC_ARTIST)!=null) {
					addCriteria( hmData, vCriteria, ID3, MUSIC_ARTIST);
				}
				else if ( hmData.get(MUSIC_ALBUM)!=null) {
					addCriteria( hmData, vCriteria, ID3, MUSIC_ALBUM);
				}
				else if ( hmData.get(MUSIC_TITLE)!=null) {
					addCriteria( hmData, vCriteria, ID3, MUSIC_TITLE);
				}
				else if ( hmData.get(MUSIC_TRACK)!=null) {
					addCriteria( hmData, vCriteria, ID3, MUSIC_TRACK);
				}
			}
		}
		else if (FAMILY_TAGS.VIDEO.equals(family)){
			// Video tags are taken in the order Genre, Language, Company, Title, Director, Cast,
			// PlotKeywords, PlotOutline, Writers, always under group VIDEO.
			if ( hmData.size()>1 && hasDefinedValue(hmData)) {
				if ( (hmData.get(VIDEO_GENRE)!=null) && !(CONTENTAUNDEFINED.equals(hmData.get(VIDEO_GENRE)))) {
					addCriteria( hmData, vCriteria, VIDEO, VIDEO_GENRE);
				}
				else if ( (hmData.get(VIDEO_LANGUAGE)!=null) && !(CONTENTAUNDEFINED.equals(hmData.get(VIDEO_LANGUAGE)))) {
					addCriteria( hmData, vCriteria, VIDEO, VIDEO_LANGUAGE);
				}
				else if ( (hmData.get(VIDEO_COMPANY)!=null) && !(CONTENTAUNDEFINED.equals(hmData.get(VIDEO_COMPANY)))) {
					addCriteria( hmData, vCriteria, VIDEO, VIDEO_COMPANY);
				}
				else if ( (hmData.get(VIDEO_TITLE)!=null) && !(CONTENTAUNDEFINED.equals(hmData.get(VIDEO_TITLE)))) {
					addCriteria( hmData, vCriteria, VIDEO, VIDEO_TITLE);
				}
				else if ( (hmData.get(VIDEO_DIRECTOR)!=null) && !(CONTENTAUNDEFINED.equals(hmData.get(VIDEO_DIRECTOR)))) {
					addCriteria( hmData, vCriteria, VIDEO, VIDEO_DIRECTOR);
				}
				else if ( (hmData.get(VIDEO_CAST)!=null) && !(CONTENTAUNDEFINED.equals(hmData.get(VIDEO_CAST)))) {
					addCriteria( hmData, vCriteria, VIDEO, VIDEO_CAST);
				}
				else if ( (hmData.get(VIDEO_PLOTKEYWORDS)!=null) && !(CONTENTAUNDEFINED.equals(hmData.get(VIDEO_PLOTKEYWORDS)))) {
					addCriteria( hmData, vCriteria, VIDEO, VIDEO_PLOTKEYWORDS);
				}
				else if ( (hmData.get(VIDEO_PLOTOUTLINE)!=null) && !(CONTENTAUNDEFINED.equals(hmData.get(VIDEO_PLOTOUTLINE)))) {
					addCriteria( hmData, vCriteria, VIDEO, VIDEO_PLOTOUTLINE);
				}
				else if ( (hmData.get(VIDEO_WRITERS)!=null) && !(CONTENTAUNDEFINED.equals(hmData.get(VIDEO_WRITERS)))) {
					addCriteria( hmData, vCriteria, VIDEO, VIDEO_WRITERS);
				}
			}
			else {
				if ( hmData.get(VIDEO_GENRE)!=null) {
					addCriteria( hmData, vCriteria, VIDEO, VIDEO_GENRE);
				}
				else if ( hmData.get(VIDEO_LANGUAGE)!=null) {
					addCriteria( hmData, vCriteria, VIDEO, VIDEO_LANGUAGE);
				}
				else if ( hmData.get(VIDEO_COMPANY)!=null) {
					addCriteria( hmData, vCriteria, VIDEO, VIDEO_COMPANY);
				}
				else if ( hmData.get(VIDEO_TITLE)!=null) {
					addCriteria( hmData, vCriteria, VIDEO, VIDEO_TITLE);
				}
				else if ( hmData.get(VIDEO_DIRECTOR)!=null) {
					addCriteria( hmData, vCriteria, VIDEO, VIDEO_DIRECTOR);
				}
				else if ( hmData.get(VIDEO_CAST)!=null) {
					addCriteria( hmData, vCriteria, VIDEO, VIDEO_CAST);
				}
				else if ( hmData.get(VIDEO_PLOTKEYWORDS)!=null) {
					addCriteria( hmData, vCriteria, VIDEO, VIDEO_PLOTKEYWORDS);
				}
				else if ( hmData.get(VIDEO_PLOTOUTLINE)!=null) {
					addCriteria( hmData, vCriteria, VIDEO, VIDEO_PLOTOUTLINE);
				}
				else if ( hmData.get(VIDEO_WRITERS)!=null) {
					addCriteria( hmData, vCriteria, VIDEO, VIDEO_WRITERS);
				}
			}
		}
		else if (FAMILY_TAGS.PHOTO.equals(family))
		{
			// Photo tags all use group XMP.
			if ( hmData.size()>1 && hasDefinedValue(hmData)) {
				if ( (hmData.get(PHOTO_LOCATION)!=null) && !(CONTENTAUNDEFINED.equals(hmData.get(PHOTO_LOCATION)))) {
					addCriteria( hmData, vCriteria, XMP, PHOTO_LOCATION);
				}
				else if ( (hmData.get(PHOTO_SUBJECT)!=null) && !(CONTENTAUNDEFINED.equals(hmData.get(PHOTO_SUBJECT)))) {
					addCriteria( hmData, vCriteria, XMP, PHOTO_SUBJECT);
				}
				else if ( (hmData.get(PHOTO_CREATOR)!=null) && !(CONTENTAUNDEFINED.equals(hmData.get(PHOTO_CREATOR)))) {
					addCriteria( hmData, vCriteria, XMP, PHOTO_CREATOR);
				}
				else if ( (hmData.get(PHOTO_DESCRIPTION)!=null) && !(CONTENTAUNDEFINED.equals(hmData.get(PHOTO_DESCRIPTION)))) {
					addCriteria( hmData, vCriteria, XMP, PHOTO_DESCRIPTION);
				}
				else if ( (hmData.get(PHOTO_TITLE)!=null) && !(CONTENTAUNDEFINED.equals(hmData.get(PHOTO_TITLE)))) {
					addCriteria( hmData, vCriteria, XMP, PHOTO_TITLE);
				}
			}
			else {
				if ( hmData.get(PHOTO_LOCATION)!=null) {
					addCriteria( hmData, vCriteria, XMP, PHOTO_LOCATION);
				}
				else if ( hmData.get(PHOTO_SUBJECT)!=null) {
					addCriteria( hmData, vCriteria, XMP, PHOTO_SUBJECT);
				}
				else if ( hmData.get(PHOTO_CREATOR)!=null) {
					addCriteria( hmData, vCriteria, XMP, PHOTO_CREATOR);
				}
				else if ( hmData.get(PHOTO_DESCRIPTION)!=null) {
					addCriteria( hmData, vCriteria, XMP, PHOTO_DESCRIPTION);
				}
				else if ( hmData.get(PHOTO_TITLE)!=null) {
					addCriteria( hmData, vCriteria, XMP, PHOTO_TITLE);
				}
			}
		}

		
		// No key was consumed, so another pass would change nothing. Stopping here bounds the
		// recursion depth by the number of keys.
		if ( hmData.size()==sizeBefore) {
			return vCriteria;
		}
		return addSearchCriteria( hmData, vCriteria,family);
		
				
	}


	/**
	 * Adds the criteria for the given key and removes the key from hmData
	 * 
	 * @param hmData
	 * @param vCriteria
	 * @param groupId
	 * @param key
	 */
	
	protected static void addCriteria(HashMap<String, String> hmData, List<String> vCriteria, String groupId,
			String key) {

		// Size is read before removal. Size 1 means no other key is left, so this key gets the
		// plain condition; earlier keys get sub-selects.
		String strValue=hmData.get(key);
		// value might be empty
		if ( hmData.size()==1 ) {
			vCriteria.add(getFirstCriteria(groupId, key, strValue));
		}
		else {
			vCriteria.add(getOtherCriteria(groupId, key, strValue));
		}
		// The removal is what lets addSearchCriteria detect progress and end.
		hmData.remove(key);
		
	}
	
	/**
	 * Builds the one condition that filters the selected rows themselves. It has no leading AND,
	 * so it must open the fragment.
	 */
	protected static String getFirstCriteria(String strGroupId, String strKey, String strValue) {
		// A null or empty value matches rows of this group and key whose value is empty or NULL.
		if ( (strValue==null) ||( strValue.length()==0)) {
			StringBuilder bufExcludeColumns = new StringBuilder();

			bufExcludeColumns.append(" genericmetadatas.groupid='").append(strGroupId)
					.append("' AND ");
			bufExcludeColumns.append("genericmetadatas.key='")
					.append(strKey).append("' AND (genericmetadatas.value='' OR genericmetadatas.value ISNULL)  ");
			return bufExcludeColumns.toString();
		}
		else  {
			// Case No empty string
			String strFilenameCond = null;
			// CONTENTAUNDEFINED drops the value test, matching the tag with any value.
			if ( CONTENTAUNDEFINED.equals(strValue)) {
				
				StringBuilder bufExcludeColumns = new StringBuilder();

				bufExcludeColumns.append(" genericmetadatas.groupid='").append(strGroupId)
						.append("' AND ");
				bufExcludeColumns.append("genericmetadatas.key='")
						.append(strKey).append("' ");
				return bufExcludeColumns.toString();
				
			}

			// The value goes through DataBaseAPI.makeSQLiteCompatible before being wrapped in
			// double quotes; group and key are inserted as given.
			String strValueCompatible=DataBaseAPI.makeSQLiteCompatible(strValue) ;
			
			// A % in the converted value switches to LIKE so it acts as a wildcard; otherwise the
			// value must match exactly with =.
			if ( strValueCompatible.indexOf("%")>=0) {
				strFilenameCond="  LIKE \"";
			}
			else {
				strFilenameCond="  = \"";
			}
			return " genericmetadatas.groupid='" + strGroupId
					+ "' AND genericmetadatas.key='" + strKey
					+ "' AND genericmetadatas.value"
					+ strFilenameCond+ strValueCompatible + "\" ";   
		}

	}
	/**
	 * Covers the same three cases as getFirstCriteria, but wraps each as AND
	 * genericmetadatas.docid IN (SELECT DISTINCT ...). It therefore limits which documents the
	 * outer rows may belong to, not which rows match.
	 */
	protected static String getOtherCriteria(String strGroupId, String strKey, String strValue) {
		if ( (strValue==null) ||( strValue.length()==0)) {
			StringBuilder bufExcludeColumns = new StringBuilder();
			bufExcludeColumns.append(" AND genericmetadatas.docid IN (SELECT DISTINCT ")
					.append("genericmetadatas.docid FROM genericmetadatas WHERE ")
					.append("genericmetadatas.groupid='").append(strGroupId).append("' ").append(" AND genericmetadatas")
					.append(".key='").append(strKey).append("' AND (genericmetadatas.")
					.append("value='' OR genericmetadatas.value")
					.append(" ISNULL))");
			return bufExcludeColumns.toString();
		}
		else  {
			String strFilenameCond = null;

			if ( CONTENTAUNDEFINED.equals(strValue)) {
				StringBuilder bufExcludeColumns = new StringBuilder();

				bufExcludeColumns.append(" AND genericmetadatas.docid IN (SELECT DISTINCT ")
						.append("genericmetadatas.docid FROM genericmetadatas WHERE ")
						.append("genericmetadatas.groupid='").append(strGroupId).append("' ").append(" AND genericmetadatas")
						.append(".key='").append(strKey).append("')");
				
								
				return bufExcludeColumns.toString();
				
			}

			String strValueCompatible=DataBaseAPI.makeSQLiteCompatible(strValue) ;
			if ( strValueCompatible.indexOf("%")>=0) {
				strFilenameCond="  LIKE \"";
			}
			else {
				strFilenameCond="  = \"";
			}
			StringBuilder bufWhere= new StringBuilder();
			 bufWhere.append(" AND genericmetadatas.docid IN (SELECT DISTINCT "
					+ "genericmetadatas.docid FROM genericmetadatas WHERE "
					+ "genericmetadatas.groupid='" + strGroupId						
					+"' ");
			 	bufWhere.append(" AND genericmetadatas.key='" + strKey							
					+ "' AND genericmetadatas.value"
					+ strFilenameCond+ strValueCompatible + "\") ");
			 
			 return bufWhere.toString();
		}

	}

	/**
	 * True when at least one value is neither null nor CONTENTAUNDEFINED; an empty string counts
	 * as defined.
	 */
	private static boolean hasDefinedValue(HashMap<String, String> hmData) {
		for ( String strValue : hmData.values()) {
			if ( (strValue!=null) && !CONTENTAUNDEFINED.equals(strValue)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True only when the map has an entry for this group and key and that entry's value field is
	 * non-null.
	 */
	protected static boolean hasValue(MetadataMap hmData, String group, String key)
	{
		if ( (hmData.get(group, key)!=null)&&(hmData.get(group, key).value!=null)) {
			return true;
		}
		return false;

	}
	/**
	 * Deletes the path with _original appended if that file exists; the result of delete is not
	 * checked.
	 */
	protected static void deleteOriginals(String strFilePath) {
		File file = new File(strFilePath + "_original");
		if ( file.exists()) {
			file.delete();
		}
	}
	

	public static String[] getArrGroupIds() {
		return arrGroupIds;
	}
	/**
	 * Add sorting and paging to the current bufQuery
	 * 
	 * @param bufQuery
	 * @param page
	 * @param nbResultsShown
	 * @param bAscending
	 * @param isPaging
	 * @param isSorting
	 */
	protected static String addSortingAndPaging(StringBuffer bufQuery, int page, int nbResultsShown,
			boolean bAscending, boolean isPaging, boolean isSorting) {
		
		// Closes the sub-select left open by addSortingWhere. It must come before ORDER BY and
		// LIMIT, which belong to the outer query.
		bufQuery.append(") ");

		if (isSorting) {
			// Sorts on genericmetadatas.value; addOrderBy ignores the criterion text passed here.
			bufQuery = addOrderBy(bufQuery, "File.File Name", bAscending);
		}
		if (isPaging) {
			// The limit and offset is at the query
			int offset = page * nbResultsShown;
			bufQuery.append(" LIMIT ").append(offset).append(", ").append(nbResultsShown).toString();
		}
		return bufQuery.toString();
	}

	/**
	 * Add the order by to the current bufQuery
	 * 
	 * @param bufQuery
	 * @param strCriterion
	 * @param bAscending
	 */
	private static StringBuffer addOrderBy(StringBuffer bufQuery, String strCriterion, boolean bAscending) {

		String strResult = bufQuery.toString();
		bufQuery.append(" ORDER BY ");
		bufQuery.append(" genericmetadatas.value ");
		if (!bAscending) {
			bufQuery.append(" DESC ");
		}
		return bufQuery;
	}

	/**
	 * Each path is wrapped in double quotes and prepended, so the batch comes out reversed with a
	 * trailing space. For example, [a, b] gives "b" "a" with a trailing space; an empty batch
	 * gives an empty string.
	 */
	protected static String createPathStr(List<String> batch)
{
	String strPath="";
	for ( String strFile : batch)
	{
		String strFilename="\"" +strFile + "\"";
		strPath=strFilename + " " +  strPath;
	}
	return strPath;
}

	/**
	 * Always returns null.
	 * @param strPath
	 * @param groupId
	 * @param strTag
	 */
	
	public static String readTag( String strPath, String groupId, String strTag) 
	{
		return null;
	}

	
	/**
	 * Counts the distinct documents matched by the sub-select of the given query
	 */
	public static int getCountForQuery( QSqlDatabase db, String strQuery)
	{
		// Marker that addSortingWhere writes where the inner document sub-select begins; only the
		// text after it is kept.
		final String strPat="IN (SELECT DISTINCT docid FROM";
		final String strPat2=" AND genericmetadatas.docid ) ";
		int length=strPat.length();
		String substr="";
		// Without the marker, substr stays empty and the query below is a bare SELECT COUNT ...
		// FROM, after a console message.
		if ( (strQuery.indexOf(strPat)>-1)) {
			int indexPat=strQuery.indexOf(strPat)+length;
			substr=strQuery.substring(indexPat);
		}
	    else
	    {
	    	System.out.println("pattern not found");
	    }
		// Reuses the inner genericmetadatas WHERE clause as the body of a count of distinct
		// documents.
		String strQuery2 = "SELECT COUNT(DISTINCT genericmetadatas.docid) FROM " + substr;
		// strip a trailing docid condition
		if ( strQuery2.endsWith(strPat2))
		{
			strQuery2=strQuery2.substring(0,strQuery2.indexOf(strPat2));
		}
		
		// Trims the tail. At the last )) it keeps the first parenthesis and drops the rest.
		// Otherwise it cuts before the last ), removing the parenthesis that closed the sub-select
		// along with any ORDER BY or LIMIT after it. Example: genericmetadatas WHERE key='Year' )
		// ORDER BY x LIMIT 0, 20 becomes genericmetadatas WHERE key='Year'.
		int lIndex1=strQuery2.lastIndexOf("))");
		if ( lIndex1>0) {
			strQuery2=strQuery2.substring( 0,lIndex1+1);
		}
		else  {
			int lIndex5=strQuery2.lastIndexOf(")");			
			if ( lIndex5>0) {
				strQuery2=strQuery2.substring( 0,lIndex5);
			}
		}
		// strip the order by
		
		int lIndex2=strQuery2.lastIndexOf("ORDER BY");
		// Drops an ORDER BY that survived the parenthesis trimming.
		if ( lIndex2>0) {
			strQuery2=strQuery2.substring( 0, lIndex2);
		}

		
		// Util.tic and Util.toc bracket the query, labelled with its text.
		Util.tic();

		DataBaseAPI database = new DataBaseAPI();
		
		List<String> lRes = database.selectOneColumn(db, strQuery2);

		Util.toc("getCountForQuery: " + strQuery2);
		if ( (lRes!=null) &&(lRes.size()>0))
		{
			// The first row's single column is parsed as the count; a non-numeric value makes
			// Integer.valueOf throw NumberFormatException.
			int nbResults = Integer.valueOf(lRes.get(0));
			return nbResults;
		}
		// A null or empty result is logged and returned as zero, so zero does not tell an empty
		// match from a failed query.
		System.out.println("Error getCountForQuery " + strQuery2);
		return 0;
	}
	
	/**
	 * Build a query listing the distinct values matching the criteria
	 * 
	 * @param hmData
	 * @param family
	 */
	public static String getDistinctListForQuery(HashMap<String, String> hmData,
			FAMILY_TAGS family) {
		StringBuffer bufQuery = new StringBuffer();
		// Rows are filtered by the plain condition, that is, the group and key of the last tag
		// consumed. The values listed are therefore that tag's values among documents passing
		// every sub-select.
		bufQuery.append("SELECT DISTINCT genericmetadatas.value FROM  genericmetadatas WHERE ");

		bufQuery.append(buildSearchCriteria(hmData, family));

		return bufQuery.toString();
	}

	
	/**
	 * Build a query counting the documents matching the criteria
	 * 
	 * @param hmData
	 * @param family
	 */
	public static String getCountForQuery(HashMap<String, String> hmData,
			FAMILY_TAGS family) {
		StringBuffer bufQuery = new StringBuffer();
		// Counts distinct documents rather than rows, since one document has many metadata rows.
		bufQuery.append("SELECT COUNT(DISTINCT genericmetadatas.docid) FROM genericmetadatas WHERE ");

		bufQuery.append(buildSearchCriteria(hmData, family));

		return bufQuery.toString();
	}

	/**
	 * Adds the generic where criteria and the sub-select in a given field id The select is associated
	 * to paging and sorting
	 * 
	 * @param bufQuery
	 * @param strGroupId
	 * @param strKey
	 */
	protected static StringBuffer addSortingWhere(StringBuffer bufQuery, String strGroupId, String strKey) {
		// Appends optional group and key row limits, a join on documents.id, and an open docid IN
		// ( sub-select. The caller adds the sub-select's conditions and must then call
		// addSortingAndPaging, whose ) closes it. The outer FROM must name documents.
		bufQuery = addWhereOrder(bufQuery, strGroupId, strKey);
		bufQuery.append("  genericmetadatas.docid=documents.id AND "
				+ "genericmetadatas.docid IN (");
		// This text contains the marker getCountForQuery looks for, so the two must change
		// together.
		bufQuery.append("SELECT DISTINCT docid FROM genericmetadatas WHERE  ");
		return bufQuery;
	}

	/**
	 * Add the group id and key restrictions to the current bufQuery
	 * 
	 * @param bufQuery
	 * @param strGroupId
	 * @param strKey
	 */
	private static StringBuffer addWhereOrder(StringBuffer bufQuery, String strGroupId, String strKey) {
		// A null or empty group or key adds nothing. Each part ends in AND, so the text after it
		// must be another condition.
		if ((strGroupId != null) && (strGroupId.length() > 0)) {
			bufQuery.append("genericmetadatas.groupid='");
			bufQuery.append(strGroupId).append("' AND ");
		}
		if ((strKey != null) && (strKey.length() > 0)) {
			bufQuery.append("genericmetadatas.key='");
			bufQuery.append(strKey).append("' AND ");
		}
		return bufQuery;
	}
	
	/**
	 * Each instance owns its own facade, so setForTesting affects only this instance's delegated
	 * calls.
	 */
	MetadataFacade facade = new MetadataFacade();
	
	public int getPhotoCount(QSqlDatabase database)
	{
		return facade.getPhotoCount(database);
	}
	public int getVideoCount(QSqlDatabase database)
	{
		return facade.getVideoCount(database);
	}
	public int getMusicCount(QSqlDatabase database)
	{
		return facade.getMusicCount(database);
	}
	
	
	/**
	 * Extract data for a given query
	 * 
	 * @param db
	 * @param strQuery
	 */
	protected List<String[]> select(QSqlDatabase db, String strQuery) {
		return facade.select(db, strQuery);
	}

	protected List<String> getDocIdFromPath(String strPath)
	{
		return facade.getDocIdFromPath( strPath);
	}
	protected List<String> getDocIdFromPath( QSqlDatabase db, String strPath)
	{
		return facade.getDocIdFromPath( db, strPath);
	}
	protected List<String> selectOneColumn(QSqlDatabase db, String strQuery)
	{
		return facade.selectOneColumn(db, strQuery);
	}
	
	public void setForTesting(boolean bTest)
	{
		facade.setForTest(bTest);
	}
	
	
	
	protected boolean isForTest()
	{
		return facade.isForTest();
	}
	
	/**
	 * Writes to standard output, not to the error stream.
	 */
	protected static void error(String strError) {
		System.out.println( strError );
	}
	
}
