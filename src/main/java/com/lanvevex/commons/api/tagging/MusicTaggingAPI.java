/*
 * Writes and reads music tags for batches of audio files. tag opens each path with jaudiotagger,
 * copies the ID3-group values of a MetadataMap into fixed tag fields and commits the file.
 * tagWithDefaultCopy does the same for pairs of files matched by index, and through doTag it falls
 * back to the field found in a source file. readTag instead goes through the inherited readTag and
 * createMapFromExifToolOutput, limited to group ID3, and isTaggable decides which paths fit.
 */
package com.lanvevex.commons.api.tagging;

import com.lanvevex.commons.filter.MusicFilter;
import com.lanvevex.commons.metadata.Metadata;
import com.lanvevex.commons.metadata.MetadataMap;
import com.lanvevex.commons.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.CannotWriteException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.tag.FieldDataInvalidException;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.KeyNotFoundException;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagException;

public class MusicTaggingAPI extends TaggingAPI {

  private static final String ID3_ = "ID3|||";

  /**
   * Only fields whose Metadata and value are both non-null are written; the others keep what the
   * file already has. A failure on one file goes to error() and the loop moves on. A null batch
   * or hmData throws NullPointerException.
   */
  public static int tag(List<String> batch, MetadataMap hmData) {
    int res = 0;
    // The check runs before the loop, so a null hmData throws even for an empty batch; the
    // null-argument test depends on that.
    if (hmData == null) throw new NullPointerException("hmData");
    for (String path : batch) {
      try {
        File file = new File(path);
        AudioFile f = AudioFileIO.read(file);
        // getTagOrCreateAndSetDefault gives a tag to write into even when the file has none yet.
        Tag tag = f.getTagOrCreateAndSetDefault();

        Metadata meta = hmData.get("ID3", "Artist");
        if (meta != null && meta.value != null) {
          tag.setField(FieldKey.ARTIST, meta.value);
        }
        meta = hmData.get("ID3", "Album");
        if (meta != null && meta.value != null) {
          tag.setField(FieldKey.ALBUM, meta.value);
        }
        meta = hmData.get("ID3", "Title");
        if (meta != null && meta.value != null) {
          tag.setField(FieldKey.TITLE, meta.value);
        }
        meta = hmData.get("ID3", "Genre");
        if (meta != null && meta.value != null) {
          tag.setField(FieldKey.GENRE, meta.value);
        }
        meta = hmData.get("ID3", "Year");
        if (meta != null && meta.value != null) {
          tag.setField(FieldKey.YEAR, meta.value);
        }
        meta = hmData.get("ID3", "Track");
        if (meta != null && meta.value != null) {
          tag.setField(FieldKey.TRACK, meta.value);
        }
        meta = hmData.get("ID3", "Comment");
        if (meta != null && meta.value != null) {
          tag.setField(FieldKey.COMMENT, meta.value);
        }
        meta = hmData.get("ID3", "Copyright");
        if (meta != null && meta.value != null) {
          tag.setField(FieldKey.CUSTOM1, meta.value);
        }
        meta = hmData.get("ID3", "PublisherURL");
        if (meta != null && meta.value != null) {
          tag.setField(FieldKey.URL_OFFICIAL_ARTIST_SITE, meta.value);
        }
        // Nothing is written until commit; an exception caught below from any setField above skips
        // the commit and leaves that file unchanged.
        f.commit();
        
      } catch (CannotReadException e) {
        // Each handler prints the stack trace, reports the path with the message through error(),
        // and lets the loop go on to the next path.
        e.printStackTrace();
        error(path + ": " + e.getMessage());

      } catch (IOException e) {
        e.printStackTrace();
        error(path + ": " + e.getMessage());

      } catch (TagException e) {
        e.printStackTrace();
        error(path + ": " + e.getMessage());

      } catch (ReadOnlyFileException e) {
        e.printStackTrace();
        error(path + ": " + e.getMessage());

      } catch (InvalidAudioFrameException e) {
        e.printStackTrace();
        error(path + ": " + e.getMessage());

      } catch (CannotWriteException e) {
        e.printStackTrace();
        error(path + ": " + e.getMessage());
      }
    }
    return res;
  }

  /**
   * Appends cmd, then the value in double quotes and a trailing space, e.g. cmd -Artist with value
   * Foo gives -Artist "Foo" ; nothing is appended when meta or its value is null.
   */
  private static void addMusicParam(StringBuffer buffer, String cmd, Metadata meta) {
    if ((meta != null) && (meta.value != null))
      buffer.append(cmd + " \"" + meta.value + "\" ");
  }

  public static Map<String, MetadataMap> readTag(List<String> batch) {
    String groupid = "ID3";
    // Passes "*" as the tag name together with group ID3; the raw text is then split per path by
    // createMapFromExifToolOutput.
    String exifToolOutput = readTag(batch, groupid, "*");

    Map<String, MetadataMap> hmPathMetadatas = createMapFromExifToolOutput(batch, groupid, exifToolOutput);
    return hmPathMetadatas;
  }
  

  /**
   * @return true if format is in music format
   * @see com.lanvevex.commons.api.tagging.TaggingAPI#isTaggable(java.lang.String)
   */
  public static boolean isTaggable(String filename) {
    String ext = FileUtil.getExtension(filename);
    List<String> lID3s = Arrays.asList(TaggingAPI.extension_id3);
    List<String> lMusics = Arrays.asList(MusicFilter.getExtensions());
    // The extension is lowercased and must appear in both the ID3 list and the music filter list,
    // so song.MP3 is checked as mp3; an extension in only one list gives false.
    if (lID3s.contains(ext.toLowerCase()) && lMusics.contains(ext.toLowerCase()))
      return true;
    else
      return false;
  }
  
  
  /**
   * Element i from listOut is tagged with hmData; tags missing in hmData
   * are copied from element i of listIn.
   */
  public static int tagWithDefaultCopy(List<String> listIn, List<String> listOut, MetadataMap hmData) {
    int res = 0;

    // Iterates over listOut, so listIn needs at least as many entries; listIn.get(i) sits outside
    // the try, and its IndexOutOfBoundsException would end the whole call.
    for (int i = 0; i < listOut.size(); i++) {
      String pathIn = listIn.get(i);
      String pathOut = listOut.get(i);
      try {
        // source
        File fileIn = new File(pathIn);
        AudioFile fIn = AudioFileIO.read(fileIn);
        // getTag can return null for an untagged source; doTag checks for that and then copies
        // nothing.
        Tag tagIn = fIn.getTag();
        
        // target
        File file = new File(pathOut);
        AudioFile f = AudioFileIO.read(file);
        Tag tag = f.getTagOrCreateAndSetDefault();

        doTag(hmData, "Artist", FieldKey.ARTIST, tagIn, tag);
        doTag(hmData, "Album", FieldKey.ALBUM, tagIn, tag);
        doTag(hmData, "Title", FieldKey.TITLE, tagIn, tag);
        doTag(hmData, "Genre", FieldKey.GENRE, tagIn, tag);
        doTag(hmData, "Year", FieldKey.YEAR, tagIn, tag);
        doTag(hmData, "Track", FieldKey.TRACK, tagIn, tag);
        doTag(hmData, "Comment", FieldKey.COMMENT, tagIn, tag);
        doTag(hmData, "Copyright", FieldKey.CUSTOM1, tagIn, tag);
        doTag(hmData, "PublisherURL", FieldKey.URL_OFFICIAL_ARTIST_SITE, tagIn, tag);
        
        f.commit();

      } catch (CannotReadException e) {
        e.printStackTrace();
        error(pathOut + ": " + e.getMessage());

      } catch (IOException e) {
        e.printStackTrace();
        error(pathOut + ": " + e.getMessage());

      } catch (TagException e) {
        e.printStackTrace();
        error(pathOut + ": " + e.getMessage());

      } catch (ReadOnlyFileException e) {
        e.printStackTrace();
        error(pathOut + ": " + e.getMessage());

      } catch (InvalidAudioFrameException e) {
        e.printStackTrace();
        error(pathOut + ": " + e.getMessage());

      } catch (CannotWriteException e) {
        e.printStackTrace();
        error(pathOut + ": " + e.getMessage());

      } catch (Throwable t) {
        error(pathOut + ": " + t.getMessage());
      }
    }
    return res;
  }

  /**
   * For one field, a non-null ID3 value from hmData wins; otherwise the first field of that key in
   * the source tag is copied as is; with neither, the target keeps what it already has. E.g.
   * hmData without Genre and a source with Genre Jazz writes Jazz to the target.
   */
  private static void doTag(MetadataMap hmData, String hmKey, FieldKey fieldKey, Tag tagIn, Tag tag) throws KeyNotFoundException, FieldDataInvalidException {
    Metadata meta = hmData.get("ID3", hmKey);
    if ((meta != null) && (meta.value != null)) {
      tag.setField(fieldKey, meta.value);
    }
    else if (tagIn != null && tagIn.getFirstField(fieldKey) != null){
      tag.setField(tagIn.getFirstField(fieldKey));
    }
  }
}
