/*
 * People is a person record with a name, description, bookmarks and a thumbnail path, stored as
 * one file per person in a people folder under the configured temp folder. save and delete both
 * find that file through makeFilenameForPeople, which derives it from the name. Calling setName
 * before delete or save therefore targets a different file. loadAll reads every file in the folder
 * back through IndexingAPI and deletes files that fail to load or whose thumbnail no longer
 * exists.
 */
package com.lanvevex.commons.collection;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.api.IndexingAPI;
import com.lanvevex.commons.util.FileUtil;
import com.trolltech.qt.core.QObject;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class People extends QObject implements Serializable {
	private long id;
	private List<Bookmark> lBookmarks;
	private String name;
	private String description;
	private String thumbnail;
	
	public static People create(List<Bookmark> bookmarks, String name, String description, String thumbnail) {
		People people = new People();
		people.lBookmarks = bookmarks;
		people.name = name;
		people.description = description;
		people.thumbnail = thumbnail;
		return people;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String makeFilenameForPeople() {
		String path = CommonConfig.instance().tempFolder()+"/people";
		// Each listed character becomes an underscore, so the name "A.B/C" maps to "A_B_C.people".
		// Distinct names can therefore share one file.
		String filename = new String(name);
		
		filename = filename.replace('*', '_');
		filename = filename.replace('<', '_');
		filename = filename.replace('>', '_');
		filename = filename.replace('[', '_');
		filename = filename.replace(']', '_');
		filename = filename.replace('=', '_');
		filename = filename.replace('+', '_');
		filename = filename.replace('\"', '_');
		filename = filename.replace('\\', '_');
		filename = filename.replace('/', '_');
		filename = filename.replace(':', '_');
		filename = filename.replace(';', '_');
		filename = filename.replace(',', '_');
		filename = filename.replace('.', '_');
		
		path = path+"/"+filename+".people";
		return path;
	}
	
	public void delete(){
		String path = makeFilenameForPeople();
		FileUtil.deleteFile(path);
	}
	
	public void save(){
		String path = makeFilenameForPeople();
		IndexingAPI.writeToCache(path, this);
	}
		
	public static List<People> loadAll() {
		List<People> listPeople = new ArrayList<People>();
		String path = CommonConfig.instance().tempFolder()+"/people";
		File f = new File(path);
		// listFiles returns null when the folder does not exist, which gives an empty result.
		File[] listF = f.listFiles();
		if(listF != null){
			for (File file : listF) {
				People person = null;
				// A null People is passed in, and the value returned by loadFromCache becomes the
				// result.
				person = IndexingAPI.loadFromCache(file.getAbsolutePath(), person);
				if(person != null){
					File thumbnailFile = new File(person.thumbnail);
					if(thumbnailFile.exists()){
						listPeople.add(person);
					} else {
						FileUtil.deleteFile(file.getAbsolutePath());
					}
				} else {
					FileUtil.deleteFile(file.getAbsolutePath());
				}
			}
			return listPeople;
		} else {
			return listPeople;
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getThumbnail() {
		return thumbnail;
	}
	
}
