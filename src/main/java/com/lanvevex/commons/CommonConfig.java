/*
 * Holds program-wide settings in one lazily created shared instance: thumbnail size, similarity
 * grouping, number of search results, language, folder list, temp folder and several runtime
 * flags. readProperties loads them from QSettings, looked up by a fixed organisation name and the
 * given software name, and falls back to defaults when a value is missing or not a number.
 * saveProperties writes the same keys back as strings and syncs them. The temp folder is resolved
 * on demand: the system temp directory is tried first, then the user home.
 */
package com.lanvevex.commons;

import com.lanvevex.commons.cache.MemoryCacheManager;
import com.lanvevex.commons.util.FileUtil;
import com.lanvevex.commons.util.TextUtil;
import com.trolltech.qt.core.QSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public final class CommonConfig {
	
	/**
	 * Both values are read once, when the class is loaded.
	 */
	public final static int NB_PROCESSORS=Runtime.getRuntime().availableProcessors();
	public final static String OS_NAME=System.getProperty("os.name");
	
   private com.lanvevex.commons.cache.MemoryCacheManager memorycache=new MemoryCacheManager();

	private static final Logger logger = Logger.getLogger(CommonConfig.class);
	public static final String PROPERTIES_VERSION="version";
	public static final String PROPERTIES_SIZE_THUMBSW="sizeThumbsW";
	public static final String PROPERTIES_SIZE_THUMBSH="sizeThumbsH";
	public static final String PROPERTIES_SIMILARITY_GROUPING="similarity_grouping";
	public static final String PROPERTIES_NUMBER_SEARCH_RESULTS="number_search_results";

	public final static String PROPERTIES_TEMP_FOLDER = "TEMP_FOLDER";
	public final static String PROPERTIES_FOLDER_LIST = "FOLDER_LIST";
	public final static String PROPERTIES_DEFAULT_CHECKAUTOUPDATE = "DEFAULT_CHECKAUTOUPDATE";
	public final static String PROPERTIES_LANGUAGE = "Language";

	private static CommonConfig gInstance = null;

	private String tempFolder;
	private String installDir;

	private List<String> folderList = new ArrayList<String>();

	private boolean violentExit;
	private boolean bCheckAutoForUpdate;
	private boolean registered;

	/**
	 * readThumbsSize resets these to 200 when a stored value is empty or not a number.
	 * readProperties passes "350" as the default for a missing key.
	 */
	private int thumbsW=350;
	private int thumbsH=350;
	
	
	private int similarityGrouping=100;


	private int intNumberSearchResults=500;
	
	private boolean isNewVersion;
	
	private int scale;
	
	private String strGroupId;
	
	private String language = "en";
	private double aspectRatio;
	
	
	//optional timestamps; nothing changes if they are not defined
	private long beginning;
	private long end;
	
	private CommonConfig(){
	}

	public static CommonConfig instance() {
		if (gInstance == null) {
			gInstance = new CommonConfig();
		}
		return gInstance;
	}


	public void setTempFolder(String dir){
		tempFolder = dir;
	}
	
	/**
	 * Three candidates are tried in order, and each check may create the folder. The third
	 * candidate is returned without being checked. For example, tmpdir "/tmp/" with "contenta"
	 * first gives "/tmp/contenta".
	 */
	public static String createTempString(String TEMPCONTENTA){
		String temp = generateTempString(TEMPCONTENTA, System.getProperty("java.io.tmpdir"));
		
		//fall back to the user home, then to a fixed folder name there
		if (!isTempOK(temp)) {			
			temp = generateTempString(TEMPCONTENTA, System.getProperty("user.home"));
			if (!isTempOK(temp)) {
				temp = generateTempString("contenta", System.getProperty("user.home"));
			}
		}
		return temp;
	}
	
	
	/**
	 * Returns true only if the folder already existed or mkdirs created it, and it is writable.
	 * The directories are created as a side effect.
	 */
	private static boolean isTempOK(String temp) {
		
		boolean isCreationOK=true;
		boolean isWriteOK=true;
		
		File f = new File(temp);
		if (!f.exists()) {
			isCreationOK = f.mkdirs();
		}
		
		if (!f.canWrite()) {
			isWriteOK=false;
		}
		
		if(isCreationOK && isWriteOK) {
			return true;
		}
		
		
		return false;
	}

	/**
	 * Exactly one trailing separator is removed before "/" and the name are appended, so
	 * "/home/u/" with "x" gives "/home/u/x". Since indexOf must be greater than 0, a path that
	 * starts with AppData is left as it is. The Local to LocalLow swap is tried with both
	 * separator styles.
	 */
	private static String generateTempString(String TEMPCONTENTA, String temp){
		
		if (temp.endsWith("\\")
				|| temp.endsWith("/"))
			temp = temp.substring(0, temp.length() - 1);			
		temp += "/" + TEMPCONTENTA;
		temp = FileUtil.correctDirectorySeparator (temp);
		if(temp.indexOf("/AppData/Local/")>0){
			temp = temp.replaceAll("/AppData/Local/","/AppData/LocalLow/");
		}
		if(temp.indexOf("\\AppData\\Local\\")>0){
			temp = temp.replace("\\AppData\\Local\\","\\AppData\\LocalLow\\");
		}
		return temp;
	}
	
	/**
	 * A stored folder that is no longer usable is replaced. The check may also create the folder
	 * on disk.
	 */
	public String tempFolder(){

		if (tempFolder == null || !isTempOK(tempFolder))
			tempFolder = createTempString("contenta");

		
		return tempFolder;
	}

	public String getInstallDir() {
		return installDir;
	}

	public void setInstallDir(String installDir) {
		this.installDir = installDir;
	}

	public List<String> getFolderList() {
		return folderList;
	}

	public void setFolderList(List<String> list) {
		folderList = list;
	}

	public void setViolentExit(boolean b) {
		violentExit = b;
	}

	public boolean isViolentExit() {
		return violentExit;
	}

	public boolean checkAutoForUpdate() {
		return bCheckAutoForUpdate;
	}

	public void setCheckAutoUpdate(boolean checked) {
		bCheckAutoForUpdate = checked;

	}

	public void setRegistered(boolean b){
		registered = b;
	}

	public boolean isRegistered() {
		return registered;
	
	}

	

	protected void readNumberSearchResults(String value) {
		
		// The reset comes before the parse, so an empty or unparsable value such as "abc" gives
		// 500, not the previous count.
		intNumberSearchResults=500;
		try{
			if (value != null && value.length()>0) {
				intNumberSearchResults = Integer.valueOf(value);
			}
		} catch (NumberFormatException nef) {
		}
	}
	
	/**
	 * Each size is parsed on its own, so ("300","x") gives 300 by 200.
	 */
	public void readThumbsSize(String value1, String value2){
		
		thumbsW=200;
		try{
			if (value1 != null && value1.length()>0) {
				thumbsW = Integer.valueOf(value1);
			}
		} catch (NumberFormatException nef) {
		}
		
		 thumbsH=200;
		
		try {
			if (value2 != null && value2.length()>0) {
				thumbsH = Integer.valueOf(value2);

			}
		} catch (NumberFormatException nef) {
		}
			
	}

	public void setSimilarityGrouping(int i) {
		this.similarityGrouping = i;		
	}
	
	public void setThumbW(int tw) {
		thumbsW = tw;		
	}

	public void setThumbH(int th) {
		thumbsH = th;		
	}



	/**
	 * Returns whether a language key was stored, not whether the rest was read. A stored empty
	 * string still counts as defined but becomes "en".
	 */
	public boolean readProperties(String software,String versionInstalled) {

		int intSimilarityGrouping;
		boolean isLanguageDefined=false;
		
		QSettings settings = getSettings(software);
		
		Object value=settings.value(PROPERTIES_LANGUAGE);
		if(value==null){
			language="en";
		}else{
			isLanguageDefined=true;
			language = value.toString();
		}
		if(language==null || language.length()==0){
			language="en";
		}


		this.readTempFolder(getValue(settings, PROPERTIES_TEMP_FOLDER, ""));
		this.readFolderList(getValue(settings, PROPERTIES_FOLDER_LIST,
				""));
		String strCheckUpdate = getValue(settings, PROPERTIES_DEFAULT_CHECKAUTOUPDATE,
				"true");
		// Only the exact text "true" turns the check on; "TRUE" or "yes" turn it off.
		if ("true".equals(strCheckUpdate)) {
			bCheckAutoForUpdate = true;
		} else {
			bCheckAutoForUpdate = false;
		}


		this.readNumberSearchResults(getValue(settings, PROPERTIES_NUMBER_SEARCH_RESULTS, "500"));
		this.readThumbsSize(getValue(settings, PROPERTIES_SIZE_THUMBSW, "350"),getValue(settings, PROPERTIES_SIZE_THUMBSH, "350"));
		// A missing key yields the default "100", and an unparsable value keeps 100 through the
		// catch.
		intSimilarityGrouping = 100;
		try {
			String str = getValue(settings,PROPERTIES_SIMILARITY_GROUPING,"100");
			if (str != null) {
				intSimilarityGrouping = Integer.valueOf(str);
				
			}
		} catch (NumberFormatException nef) {
		}
		setSimilarityGrouping(intSimilarityGrouping);

		return isLanguageDefined;
	}

	/**
	 * Each call builds a new QSettings object for the same organisation and software name.
	 */
	public static QSettings getSettings(String software) {
		QSettings settings = new QSettings("Jansoft",software);
		return settings;
	}

	/**
	 * The default covers a missing key. Null is returned only when settings.value itself returns
	 * null.
	 */
	private String getValue(QSettings settings,String key, String def) {
		Object obj=settings.value(key,def);
		String str=null;
		if(obj!=null) {
			str=obj.toString();
		}
		return str;
	}

	/**
	 * tempFolder is assigned before the checks, so a folder that fails them is still kept until
	 * tempFolder() replaces it. For a folder that does not exist yet, the result is whether mkdirs
	 * succeeded.
	 */
	public boolean readTempFolder(String value) {
		if (value == null || value.length() == 0) {
			return false;
		}
		tempFolder = value;

		File dirTempFolder = new File(tempFolder);
		if (!dirTempFolder.exists()) {
			return dirTempFolder.mkdirs();
		}
		if (!dirTempFolder.isDirectory()) {
			return false;
		}
		if (!dirTempFolder.canWrite()) {
			return false;

		}

		return true;
	}

	/**
	 * An empty value keeps the previous list. Any other value replaces the list with the parsed
	 * result before it is checked, even when that result is empty or null.
	 */
	public boolean readFolderList(String value) {

		if (value == null || value.length() == 0) {
			return false;
		}
		folderList = TextUtil.commaListToVector(value);
		if (folderList == null || folderList.size() == 0) {
			return false;
		}

		return true;
	}


	/**
	 * Calling tempFolder() here may pick a new folder or create one before the value is written.
	 */
	public void saveProperties(String softwareName) {


		QSettings settings = getSettings(softwareName);

		settings.setValue(PROPERTIES_FOLDER_LIST,
				TextUtil.vectorToCommaList(getFolderList()));
		settings.setValue(PROPERTIES_TEMP_FOLDER, tempFolder());
		settings.setValue(PROPERTIES_DEFAULT_CHECKAUTOUPDATE, ""
				+ checkAutoForUpdate());
		
		settings.setValue(PROPERTIES_SIZE_THUMBSW, Integer.toString(thumbsW));
		settings.setValue(PROPERTIES_SIZE_THUMBSH, Integer.toString(thumbsH));
		settings.setValue(PROPERTIES_SIMILARITY_GROUPING, Integer.toString(similarityGrouping));
		settings.setValue(PROPERTIES_NUMBER_SEARCH_RESULTS, Integer.toString(intNumberSearchResults));
		settings.setValue(PROPERTIES_LANGUAGE, language); 

		settings.sync();

	}

	/**
	 * The comparison ignores case, so "1.2B" and "1.2b" count as the same version. The result is
	 * kept for the isNewVersion() getter.
	 */
	protected boolean isNewVersion(String versionOnline, String versionInstalled){

		if(versionInstalled.equalsIgnoreCase(versionOnline)){
			isNewVersion=false;
		}else{
			isNewVersion=true;
		}

		return isNewVersion;
	}

	public boolean isNewVersion(){
		return isNewVersion;
	}

	public MemoryCacheManager getMemoryCache() {
		return memorycache;
	}

	public int getThumbW() {
		return thumbsW;
	}

	public int getThumbH() {
		return thumbsH;	
	}

	public int getSimilarityGrouping() {
		return this.similarityGrouping;
	}

	public int getNumberSearchResults() {
		return intNumberSearchResults;
	}

	public void setNumberSearchResults(int intNumberSearchResults) {
		this.intNumberSearchResults = intNumberSearchResults;
	}
	
	public void setBeginning(long beginning){
		this.beginning = beginning;
	}
	
	public long getBeginning(){
		return beginning;
	}
	
	public void setEnd(long end){
		this.end = end;
	}
	
	public long getEnd(){
		return end;
	}
	
	
	
	public void setScale(int value){
		scale=value;
	}
	
	public int getScale(){
		return scale;
	}

	public String getGroupId() {
		return strGroupId;
	}

	public void setGroupId(String strGroupId) {
		this.strGroupId=strGroupId;
	}

	/**
	 * The key is read twice: once to test for null and once to convert the value.
	 */
	public String getProperty(String softwareName, String strKey) {
		QSettings settings = getSettings(softwareName);
		if(settings.value(strKey)==null)
			return null;
		else
			return settings.value(strKey).toString();
	}
	
	/**
	 * sync writes the value at once instead of waiting for the settings object to flush.
	 */
	public void setProperty(String softwareName,String strKey,String strValue) {
		QSettings settings = getSettings(softwareName);
		settings.setValue(strKey,strValue);
		settings.sync();
	}
	
	public String language(){
		return language;
		
	}
	
	public void setLanguage(String l){
		language=l;
	}

	public double aspectRatio() {
		return aspectRatio;
	}

	public void setAspectRatio(double aR) {
		aspectRatio=aR;
		
	}

}
