/*
 * Describes one editable metadata field and maps it to the ExifTool group and tag pairs that store
 * it, then writes field values to a file through ExifTool. create turns a labeler name into a
 * field with a display name, a group name, a Type and two parallel lists, groupid and key, where
 * entry i of each forms one group:tag pair. Callers fill in uniqueValue or multipleValues and set
 * isUniqueValue. perform then walks every pair of every field, builds one ExifTool argument string
 * and runs it on a single path.
 */
package com.lanvevex.commons.api.tagging;

import com.lanvevex.commons.api.ExternalAPI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Internal datastructure for describing the field of an annotation.
 *
 */
public class AnnotationField implements Serializable{

	private static final long serialVersionUID = 2995794931067810184L;

	/**
	 * Kind of value a field holds; create assigns LineText, AreaText, List, Rating or Date, while
	 * GPS and ReadOnly are never set here.
	 */
	public enum Type {
		
		LineText,
		AreaText,	
		List,
		Rating,
		Date,
		GPS,
		ReadOnly,
	};

	/**
	 * ExifTool group names such as EXIF, IPTC, XMP, File or jfif; must be as long as key, since
	 * perform reads key.get(i) for every index of groupid.
	 */
	public List<String> groupid;

	public List<String> key; // Tag name, one per entry in groupid
	public String fieldname; // Display name of the field
	
	/**
	 * Value written for every path when isUniqueValue is true.
	 */
	public String uniqueValue;
	/**
	 * Values keyed by the exact path string later given to perform; used when isUniqueValue is
	 * false.
	 */
	public Map<String, String> multipleValues;
	public boolean isUniqueValue;
	
	public String group; // Name of the group
	public Type type;

	/**
	 * Populates an AnnotationField from the given labeler name.
	 * @param labelerName The name of the field.
	 * @return The fully populated AnnotationField. 
	 */
	public static AnnotationField create(String labelerName) {
		AnnotationField f = new AnnotationField();
		f.fieldname = labelerName; // Is good as default value.
		
		List<String> groupids = new ArrayList<String>();
		List<String> keys = new ArrayList<String>();
		
		// Each branch sets group and type and appends matching entries to groupids and keys. An
		// unrecognized name leaves group and type null and both lists empty, so perform writes
		// nothing for that field.
		if ("Comment".equals(labelerName)) {
			f.group = "Comment";
			f.type = Type.LineText;
			
			// Keys keep their spaces here; perform strips them, so User Comment reaches ExifTool
			// as UserComment.
			groupids.add("EXIF");
			keys.add("User Comment");
			
			groupids.add("EXIF");
			keys.add("XP Comment");
			
			groupids.add("XMP");
			keys.add("User Comment");
			
			groupids.add("File");
			keys.add("Comment");
		} else if ("Title".equals(labelerName)) {
			f.group = "Description";
			f.type = Type.LineText; 
			
			groupids.add("EXIF");
			keys.add("XP Title");
			
			groupids.add("IPTC");
			keys.add("Object Name");
			
			groupids.add("XMP");
			keys.add("Title");
		} else if ("Description".equals(labelerName)) {
			f.group = "Description";
			f.type = Type.AreaText;
			
			groupids.add("IPTC");
			keys.add("Caption-Abstract");
			
			groupids.add("XMP");
			keys.add("Description");
			
			groupids.add("EXIF");
			keys.add("Image Description");
		} else if ("Keywords".equals(labelerName)) {
			f.group = "Advanced Description";
			f.type = Type.List;
			
			groupids.add("IPTC");
			keys.add("Keywords");
			
			groupids.add("XMP");
			keys.add("Subject");
		} else if ("Event".equals(labelerName)) {
			f.group = "Advanced Description";
			f.type = Type.List;
				
			groupids.add("XMP");
			keys.add("Event");
		} else if ("People".equals(labelerName)) {
			f.group = "Advanced Description";
			f.type = Type.List;
			
			groupids.add("XMP");
			keys.add("People");
		} else if ("Rating".equals(labelerName)) {
			f.group = "Description";
			f.type = Type.Rating;
			
			// The same rating goes to two tags: Rating gets the raw value and RatingPercent is
			// scaled by 25 in perform, so a rating of 4 becomes 100.
			groupids.add("XMP");
			keys.add("Rating");
			
			groupids.add("XMP");
			keys.add("RatingPercent");
		} else if ("Location".equals(labelerName)) {
			f.group = "Location";
			f.type = Type.LineText;
			
			groupids.add("IPTC");
			keys.add("Sub-location");
			
			groupids.add("XMP");
			keys.add("Location");
		} else if ("City".equals(labelerName)) {
			f.group = "Location";
			f.type = Type.LineText;
			
			groupids.add("IPTC");
			keys.add("City");
			
			groupids.add("XMP");
			keys.add("City");
		} else if ("State/Region".equals(labelerName)) {
			f.group = "Location";
			f.type = Type.LineText;
			
			groupids.add("IPTC");
			keys.add("Province-State");
			
			groupids.add("XMP");
			keys.add("State");
		} else if ("Country".equals(labelerName)) {
			f.group = "Location";
			f.type = Type.LineText;
			
			groupids.add("XMP");
			keys.add("Country");
		} else if ("Photographer.Title".equals(labelerName)) {
			// Dotted Photographer.* names keep these labels apart from plain Title, City,
			// State/Region and Country, while fieldname gets the short display form.
			f.fieldname = "Title";
			f.group = "Photographer";
			f.type = Type.LineText;
			
			groupids.add("IPTC");
			keys.add("By-line Title");
			
			groupids.add("XMP");
			keys.add("Authors Position");
		} else if ("Photographer.Name".equals(labelerName)) {
			f.fieldname = "Name";
			f.group = "Photographer";
			f.type = Type.LineText;
			
			groupids.add("IPTC");
			keys.add("By-line");
			
			groupids.add("XMP");
			keys.add("Creator");
			
			groupids.add("EXIF");
			keys.add("XP Author");
		} else if ("Photographer.Email".equals(labelerName)) {
			f.fieldname = "Email";
			f.group = "Photographer";
			f.type = Type.LineText;
			
			groupids.add("XMP");
			keys.add("Creator Work Email");
		} else if ("Photographer.Phone".equals(labelerName)) {
			f.fieldname = "Phone";
			f.group = "Photographer";
			f.type = Type.LineText;
			
			groupids.add("XMP");
			keys.add("Creator Work Phone");
		} else if ("Photographer.Street".equals(labelerName)) {
			f.fieldname = "Street Address";
			f.group = "Photographer Address";
			f.type = Type.LineText;
			
			groupids.add("XMP");
			keys.add("Creator Address");
		} else if ("Photographer.City".equals(labelerName)) {
			f.fieldname = "City";
			f.group = "Photographer Address";
			f.type = Type.LineText;
			
			groupids.add("XMP");
			keys.add("Creator City");
		} else if ("Photographer.State".equals(labelerName)) {
			f.fieldname = "State/Region";
			f.group = "Photographer Address";
			f.type = Type.LineText;
			
			groupids.add("XMP");
			keys.add("Creator Region");
		} else if ("Photographer.ZipCode".equals(labelerName)) {
			f.fieldname = "Post/Zip Code";
			f.group = "Photographer Address";
			f.type = Type.LineText;
			
			groupids.add("XMP");
			keys.add("Creator Postal Code");
		} else if ("Photographer.Country".equals(labelerName)) {
			f.fieldname = "Country";
			f.group = "Photographer Address";
			f.type = Type.LineText;
			
			groupids.add("XMP");
			keys.add("Creator Country");
		} else if ("Photographer.URL".equals(labelerName)) {
			f.fieldname = "URL";
			f.group = "Photographer";
			f.type = Type.LineText;
			
			groupids.add("XMP");
			keys.add("Creator Work URL");
		} else if ("Date Created".equals(labelerName)) {
			f.group = "Date/Time";
			f.type = Type.Date;
			
			groupids.add("XMP");
			keys.add("Create Date");
			
			groupids.add("IPTC");
			keys.add("Date Created");
			
			groupids.add("EXIF");
			keys.add("Date/Time Original");
		} else if ("Date Modified".equals(labelerName)) {
			f.group = "Date/Time";
			f.type = Type.Date;
			
			groupids.add("XMP");
			keys.add("Date/Time Modified");
		} else if ("Credit".equals(labelerName)) {
			f.group = "Legal";
			f.type = Type.LineText;
			
			groupids.add("IPTC");
			keys.add("Credit");
		} else if ("Usage Terms".equals(labelerName)) {
			f.group = "Legal";
			f.type = Type.LineText;
			
			groupids.add("XMP");
			keys.add("Usage Terms");
		} else if ("Instructions".equals(labelerName)) {
			f.group = "Legal";
			f.type = Type.LineText;
			
			groupids.add("XMP");
			keys.add("Instructions");
		} else if ("Copyright".equals(labelerName)) {
			f.group = "Legal";
			f.type = Type.LineText;
			
			groupids.add("IPTC");
			keys.add("Copyright Notice");
			
			groupids.add("XMP");
			keys.add("Rights");
			
			groupids.add("EXIF");
			keys.add("Copyright");
		} else if ("Urgency".equals(labelerName)) {
			f.group = "Workflow";
			f.type = Type.LineText;
			
			groupids.add("IPTC");
			keys.add("Urgency");
		} else if ("Status".equals(labelerName)) {
			f.group = "Workflow";
			f.type = Type.LineText;
			
			groupids.add("IPTC");
			keys.add("Edit Status");
			
			groupids.add("XMP");
			keys.add("Status");
		} else if ("Scene".equals(labelerName)) {
			f.group = "Category";
			f.type = Type.LineText;
			
			groupids.add("XMP");
			keys.add("Scene");
		} else if ("Category".equals(labelerName)) {
			f.group = "Category";
			f.type = Type.LineText;
			
			groupids.add("IPTC");
			keys.add("Category");
		} else if ("Intellectual Genre".equals(labelerName)) {
			f.group = "Category";
			f.type = Type.LineText;
			
			groupids.add("XMP");
			keys.add("Intellectual Genre");
		} else if ("Supplemental Categories".equals(labelerName)) {
			f.group = "Category";
			f.type = Type.LineText;
			
			groupids.add("IPTC");
			keys.add("Supplemental Categories");
		} else if ("Resolution".equals(labelerName)) {
			f.group = "Description";
			f.type = Type.LineText;
			
			// All four X and Y resolution pairs receive one value, since perform writes the same
			// string to every pair of a field.
			groupids.add("jfif");
			keys.add("Xresolution");
			
			groupids.add("jfif");
			keys.add("Yresolution");
			
			groupids.add("EXIF");
			keys.add("Xresolution");
			
			groupids.add("EXIF");
			keys.add("Yresolution");
		}
		
		f.key = keys;
		f.groupid = groupids;
		
		return f;
	}
	
	/**
	 * Builds one ExifTool command for all fields and returns its exit code. It starts with
	 * -overwrite_original and adds one -group:Tag="value" argument per pair whose trimmed value is
	 * non-empty, or per pair in every case when doEraseIfEmpty is set. It ends with the path from
	 * TaggingAPI.createPathStr. For a Rating field with unique value 4 the arguments are
	 * -XMP:Rating="4" and -XMP:RatingPercent="100". An empty lFields still runs ExifTool with only
	 * the option and the path.
	 */
	public static int perform(List<AnnotationField> lFields, String path, boolean doEraseIfEmpty){
		StringBuffer bufstr_params = new StringBuffer();
		bufstr_params.append(" -overwrite_original ");
			
		for (AnnotationField annot : lFields){
			for (int i = 0; i < annot.groupid.size(); i++)
			{
				String groupId = annot.groupid.get(i).trim();
				String strTag = annot.key.get(i).trim();
				strTag = strTag.replaceAll(" ", ""); // no spaces in the tag-label.

				String strValue ;
				if (annot.isUniqueValue){
					strValue = annot.uniqueValue;
				} else {
					// A path missing from the map, like a null uniqueValue, yields null and makes
					// the trim below throw NullPointerException.
					strValue = annot.multipleValues.get(path);
				}
				strValue = strValue.trim(); // remove spaces
				// The test reduces to a non-empty value or doEraseIfEmpty set; with the flag, an
				// empty value is written as -Group:Tag="".
				if (strValue.length() > 0 || ((strValue.length() == 0) && doEraseIfEmpty 
						))
				{
					// Limited to non-empty values because Integer.valueOf throws
					// NumberFormatException on an empty string; a non-numeric rating still throws.
					if ("RatingPercent".equals(strTag) && strValue.length() > 0)
					{
						// scale the rating by 25 to get a percentage
						int val = Integer.valueOf(strValue);
						val *= 25;
						strValue = new StringBuilder().append(val).toString();
					} 

					// The leading and trailing spaces keep consecutive arguments separated, and
					// quotes inside the value pass through TaggingAPI.escapeQuotes.
					bufstr_params.append(new StringBuilder(" -").append(groupId).append(":").append(strTag).append("=\"").append(TaggingAPI.escapeQuotes(strValue)).append("\" ").toString());
				}
			}
		}		

		String strPath = TaggingAPI.createPathStr(path);

		bufstr_params.append(strPath);

		// execute app
		int res = ExternalAPI.executeExifTool(bufstr_params.toString());
		return res;
	}
}
