/*
 * Reads the ID3 Artist, Album, Title, Year and Genre entries from a metadata map and draws each
 * non-empty one as a labelled text line on a thumbnail image. Entries that are absent become empty
 * strings and are skipped, so the lines that remain stack without gaps. isMusic hands only the
 * file name to a single shared MusicFilter.
 */
package com.lanvevex.commons.api;

import com.lanvevex.commons.filter.MusicFilter;
import com.lanvevex.commons.metadata.Metadata;
import com.lanvevex.commons.metadata.MetadataMap;
import com.trolltech.qt.gui.QImage;
import com.trolltech.qt.gui.QPainter;

public class MusicAPI {

	/**
	 * Built once and reused by every isMusic call; accept gets null as its first argument.
	 */
	private static final MusicFilter music_pif = new MusicFilter();

	public static boolean isMusic(String filename){
		return music_pif.accept(null, filename);
	}
	
	/**
	 * The map must be non-null; every lookup uses the group "ID3", and a missing key yields ""
	 * through getValueFromHash.
	 */
	public static void showMusicMetadatas(MetadataMap hmMetadata,QImage thumbnail){
		String strArtist = getValueFromHash(hmMetadata.get("ID3", "Artist"));
		String strAlbum = getValueFromHash(hmMetadata.get("ID3", "Album"));
		String strSong = getValueFromHash(hmMetadata.get("ID3", "Title"));
		String  strYear= getValueFromHash(hmMetadata.get("ID3", "Year"));
		String strGenre = getValueFromHash(hmMetadata.get("ID3", "Genre"));
		paintMusic(thumbnail,strArtist,strAlbum,strSong,strYear,strGenre);
	}

	private static void paintMusic(QImage thumbnail,String strArtist, String strAlbum,
			String strSong, String  strYear,String strGenre) {
		QPainter painter = new QPainter(thumbnail);
		painter.setRenderHint(QPainter.RenderHint.Antialiasing);
		// The baseline starts at 12 px and moves down 12 px only after a line is drawn, so if
		// Artist is empty and Album is present, Album is drawn at y=12; all five lines use
		// baselines 12, 24, 36, 48 and 60.
		int Y = 12;
		if (strArtist.length()>0) {
			painter.drawText(0, Y, "Artist: " + strArtist);
			Y+= 12;
		}
		if (strAlbum.length()>0) {
			painter.drawText(0, Y, "Album: " + strAlbum);
			Y+= 12;
		}
		if (strSong.length()>0) {
			painter.drawText(0, Y, "Title: " + strSong);
			Y+= 12;
		}
		if (strYear.length()>0) {
			painter.drawText(0, Y, "Year: " + strYear);
			Y+= 12;
		}
		if (strGenre.length()>0) {
			painter.drawText(0, Y, "Genre: " + strGenre);
			Y+= 12;
		}
		// Ends painting on the image so it can be used once this method returns.
		painter.end();
	}

	/**
	 * Converts a missing entry into "" so that paintMusic can call length() on the result.
	 */
	private static String getValueFromHash(Metadata metadata) {
		String res = "";
		if (metadata !=null) {
			res = metadata.value;
		}
		return res;
	}

	public static QImage extractThumbFromMusic(String fileName) {
		// TODO write code
		return new QImage(100, 100, QImage.Format.Format_ARGB32_Premultiplied);		
	}
}
