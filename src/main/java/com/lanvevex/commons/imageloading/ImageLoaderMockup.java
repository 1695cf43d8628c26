/*
 * Builds a set of rows by scanning one directory when it is constructed, loading each file's
 * thumbnail right away and attaching generated metadata. It then serves pixmaps, times, metadata
 * and HTML tooltips from an ImageLoaderData. Unlike the queued loader, all thumbnail work runs
 * synchronously in the constructor, so the rows are complete once the object exists. The
 * similarity and scale setters do nothing.
 */
package com.lanvevex.commons.imageloading;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.api.IndexingAPI;
import com.lanvevex.commons.metadata.Metadata;
import com.lanvevex.commons.metadata.MetadataMap;
import com.lanvevex.commons.util.FileUtil;
import com.trolltech.qt.core.QDir;
import com.trolltech.qt.core.QDirIterator;

public class ImageLoaderMockup {

	private String strGroupId = "File";

	private static final String END_OF_LINE = "\n";	
	
	ImageLoaderData data = new ImageLoaderData();
		
	public ImageLoaderMockup() {
		QDir.Filters onlyFiles = new QDir.Filters();
		onlyFiles.set(QDir.Filter.NoDotAndDotDot);
		onlyFiles.set(QDir.Filter.Files);
		// Only plain files are visited, not subdirectories or the dot entries, and the row number
		// i follows the iterator's order.
		QDirIterator it = new QDirIterator("D:/Photos", onlyFiles);
		
		int i = 0;
		while(it.hasNext()){
			String strPath = it.next();
			
			LazyPixmap lz = new LazyPixmap(strPath, i);
			
			int intThumbW = CommonConfig.instance().getThumbW();
			int intThumbH = CommonConfig.instance().getThumbH();
			
			lz.loadThumbNail(intThumbW,intThumbH);
						
			MetadataMap hmMetadata = buildMetadata(strPath);
			lz.setMetadata(hmMetadata);
			data.add(lz);
			
			i++;
		}
	}
	
	private MetadataMap buildMetadata(String strPath) {
		MetadataMap hmMetadata = new MetadataMap();
		
		hmMetadata.path = strPath;

		Metadata meta = new Metadata();
		meta.groupid = "File";
		meta.key = "File Name";
		meta.value = FileUtil.getName(strPath);
		hmMetadata.put("File|||File Name", meta);
			
		meta = new Metadata();
		meta.groupid = "XMP";
		meta.key = "Create Date";
		// The create date is random: month and day each fall in 1..9 and the year in 2004..2008.
		// For example, year 2006, month 3 and day 5 give "20060315 05:30:00".
		int month = (int) (Math.random()*9 + 1);
		int year = (int) (2007 + Math.random()*5 - 3);
		int day = (int) (Math.random()*9 + 1);
		String strDate = year  + "0" + month + "1" + day + " 0" + day + ":" + month + "0:00";
		System.out.println(strDate);
		meta.value = strDate; 
		hmMetadata.put("XMP|||Create Date", meta);
		
		return hmMetadata;
	}

	public LazyPixmap pixmap(int row){
		return data.pixmap(row);
	}
	
	/**
	 * number of images
	 */
	public int size() {
		return data.size();
	}

	public String getTimeAt(int row) {
		return data.pixmap(row).getTime();
	}

	/**
	 * Tooltip showing the thumbnail and the metadata of the row.
	 *
	 * @param row
	 */
	public String getTooltip(int row) {
		String fullPath = data.fullpath(row);
		StringBuffer bufTooltip = new StringBuffer(512);
		
		bufTooltip.append("<table><tr><td colspan=2><center><img src='");
		bufTooltip.append(IndexingAPI.getThumbnameFromFilename(fullPath));
		bufTooltip.append("'></img></center></td>");

		MetadataMap prop = getPropertiesAt(row);
		// With no metadata, the table is closed right after the image cell and a plain-text notice
		// follows it.
		if (prop == null || prop.size() == 0) {
			bufTooltip.append("</table>");
			bufTooltip.append("No metadata for the group " + getGroupId());
			bufTooltip.append(END_OF_LINE);
		} else {
			// determine the number of columns
			int nbCols = 1+prop.size()/24;
			if (nbCols > 3)
				nbCols = 3;
			
			int i = 0;
			for(String key : prop.keySet()) {
				Metadata metadata = prop.get(key);

				// adding new row
				if (i % nbCols == 0)
					bufTooltip.append("<tr>");

				// style the col (bold keyname, default color value)
				bufTooltip.append("<td><b>" + metadata.key + "</b>");
				bufTooltip.append("=");
				bufTooltip.append(metadata.value +"</td>");
				
				i++;
			}
			bufTooltip.append("</table>");		
		}
		
		return bufTooltip.toString();
	}

	public void setSimilarityThreshold(int intSimilarityThreshold) {
	}
	
	public void changeScale() {
	}
	
	public String getGroupId() {
		return strGroupId;
	}

	public MetadataMap getPropertiesAt(int row) {
		// For a row past the end, pixmap returns null, so this method and getTimeAt need a valid
		// row.
		return data.pixmap(row).getMetadata(strGroupId);
	}
	
	public ImageLoaderData getData(){
		return data;
	}
}
