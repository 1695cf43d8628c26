/*
 * Shows selected metadata of a media file as HTML in a read-only browser. showMetadata fetches the
 * file's tag map from the shared DynamicConfig, keeps only the keys listed in arrShowingTags, and
 * writes each as an escaped key=value line.
 */
package com.lanvevex.videobrowser.metadata;

import com.lanvevex.commons.DynamicConfig;
import com.lanvevex.commons.metadata.Metadata;
import com.lanvevex.commons.metadata.MetadataMap;
import com.trolltech.qt.gui.QTextBrowser;

public class MetadataWidget extends QTextBrowser {
	
	/**
	 * Entries must equal the map keys exactly, in "Group|||Tag" form. Output follows this array's
	 * order, so a file holding both Composite and QuickTime durations shows both lines.
	 */
	String[] arrShowingTags = {"File|||File Name",
			"File|||Create Date",
			"File|||File Size",
			"File|||MIME Type",
			"Composite|||Duration",
			"QuickTime|||Duration",
			"RIFF|||Video Frame Rate",
			"QuickTime|||Video Frame Rate",
	};

	public void showMetadata(String path){
		
		MetadataMap hmMeta = DynamicConfig.instance().getMetadatas(path);
		
		if (hmMeta==null) {
			this.setText("No information readable");
			return;
		}
		// An empty result is still set, which clears any earlier text when no listed tag is
		// present.
		String text="";
		for (String showing:arrShowingTags){
			// The outer loop runs over the wanted tags rather than over the map, so lines come out
			// in array order whatever order the map keeps.
			for (Object obj:hmMeta.keySet()){
				String key = (String) obj;
				if (showing.equals(key)){
					Metadata val = hmMeta.get(key);
					text +=escapeHtml(val.key)+"="+escapeHtml(val.value)+"<br>";
				}
			}
		}
		this.setText(text);

	}

	/**
	 * The ampersand is replaced first so that the entities added by the later replacements are not
	 * escaped a second time; null becomes the text "null" through String.valueOf.
	 */
	private static String escapeHtml(Object o){
		String s = String.valueOf(o);
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

}
