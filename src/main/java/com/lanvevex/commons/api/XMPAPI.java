/*
 * Maintains an XMP sidecar file for a media file and edits single tags in it as plain text.
 * writeToExternXmp creates the sidecar once: ExifTool copies the media file's tags into XMP, and
 * if ExifTool exits non-zero a minimal template is saved instead. Each update method then reads
 * the sidecar and passes it through updateTag. updateTag uses ensureExistenceContainer and
 * divideContainer to cut out the matching rdf:Description block and rewrites one tag there. The
 * method then saves the joined text over the same file.
 */
package com.lanvevex.commons.api;

import com.lanvevex.commons.api.tagging.TaggingAPI;
import com.lanvevex.commons.util.FileUtil;
import com.lanvevex.commons.util.TextUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;

public class XMPAPI
{	
	/**
	 * Selects the rdf:Description block, found by its namespace declaration, that
	 * ensureExistenceContainer and divideContainer work on.
	 */
	enum AnnotationContainer
	{
		xmp,
		dc, 
		Iptc4xmpcore;
	}
	
	//======================================================== Write XMP ========================================================
    private static final String XMP_EMPTY_TEMPLATE = 
        "<?xpacket begin='\uFEFF' id='W5M0MpCehiHzreSzNTczkc9d'?>\n" +
        "<x:xmpmeta xmlns:x='adobe:ns:meta/' x:xmptk='Image::ExifTool 6.97'>\n" +
        "<rdf:RDF xmlns:rdf='http://www.w3.org/1999/02/22-rdf-syntax-ns#'>\n\n "+
        "<rdf:Description rdf:about='' xmlns:Iptc4xmpCore='http://iptc.org/std/Iptc4xmpCore/1.0/xmlns/'>\n</rdf:Description> <rdf:Description rdf:about=''  xmlns:xmp='http://ns.adobe.com/xap/1.0/'>\n </rdf:Description>\n"+ 
        "</rdf:RDF>\n" +
        "</x:xmpmeta>\n"+
        "<?xpacket end='w'?>";

    /**
     * Returns early once the sidecar exists, so a sidecar already edited by the update methods is
     * never regenerated. Its folder is created with mkdir, which makes only the last directory
     * level. Any non-zero exit code leads to the template, which holds empty Iptc4xmpCore and xmp
     * containers but no dc container.
     */
    public static void writeToExternXmp(String strFullPath) throws FileNotFoundException, IOException
    {
    	String strXmpFile = FileUtil.getXmp(strFullPath);
    	String strXmpFolder = FileUtil.getPath(strXmpFile);
        File f = new File(strXmpFolder);
        if(!f.exists())
        {
        	f.mkdir();
        }   	
        f = new File(strXmpFile);
        if(f.exists()) 
        {
        	return;
        }
        
        // Arguments are the media path, -o with the sidecar path as output file, and -all>xmp:all,
        // which asks ExifTool to copy all tags into XMP.
        String cmd = new StringBuilder(" ").append(TaggingAPI.createPathStr(strFullPath)).append(" -o ").append(TaggingAPI.createPathStr(strXmpFile)).append(" -all>xmp:all").toString();
        int res = ExternalAPI.executeExifTool(cmd);
        
        if(res != 0)
        {
            TextUtil.saveTextFile(XMP_EMPTY_TEMPLATE, strXmpFile);
        }      
    }

    // ======================================================================================================================
    
    // --------------------------- XMP ---------------------------
    private static final String strEmptyXmpTagContainer = "<rdf:Description rdf:about=''\nxmlns:xmp='http://ns.adobe.com/xap/1.0/'>\n</rdf:Description>";
    private static final String strBeginningXmpTags = "xmlns:xmp='http://ns.adobe.com/xap/1.0/'";
    
    // --------------------------- IPTC4XMPcore ---------------------------
    private static final String strEmptyIptc4xmpcoreContainer = "<rdf:Description rdf:about=''\n \t  xmlns:Iptc4xmpCore='http://iptc.org/std/Iptc4xmpCore/1.0/xmlns/'>\n\t\t </rdf:Description>";
    private static final String strBeginningIptc4xmpcoreTags = "xmlns:Iptc4xmpCore='http://iptc.org/std/Iptc4xmpCore/1.0/xmlns/'";

    // --------------------------- DUBLIN CORE ---------------------------
    private static final String strEmptyDcTagContainer = "\t <rdf:Description rdf:about=''\n\t\t  xmlns:dc='http://purl.org/dc/elements/1.1/'>\n\t\t </rdf:Description>";
    private static final String strBeginningDcTags = "xmlns:dc='http://purl.org/dc/elements/1.1/'";
    
    /**
     * Appends an empty rdf:Description block for the namespace just before the first </rdf:RDF>
     * when its declaration is absent, and otherwise returns the text unchanged. The declaration is
     * matched literally, single quotes included. Text without </rdf:RDF> gets nothing inserted.
     */
    private static String ensureExistenceContainer(String strXmp, AnnotationContainer cont)
    {
        if(AnnotationContainer.xmp.equals(cont))
        {
            if(strXmp.indexOf(strBeginningXmpTags) == -1)
            {
                strXmp = strXmp.replaceFirst("</rdf:RDF>", strEmptyXmpTagContainer+"\n</rdf:RDF>");
            }
        }
        else if(AnnotationContainer.dc.equals(cont))
        {
            if(strXmp.indexOf(strBeginningDcTags) == -1)
            {
                strXmp = strXmp.replaceFirst("</rdf:RDF>", strEmptyDcTagContainer+"\n</rdf:RDF>");
            }
        }
        else if(AnnotationContainer.Iptc4xmpcore.equals(cont))
        {
            if(strXmp.indexOf(strBeginningIptc4xmpcoreTags) == -1)
            {
                strXmp = strXmp.replaceFirst("</rdf:RDF>", strEmptyIptc4xmpcoreContainer+"\n</rdf:RDF>");
            }
        }

        return strXmp;
    }

    /**
     * Splits the text into three parts that join back to the container-extended input: everything
     * through the '>' ending the start tag that carries the namespace declaration, the block body
     * through its first </rdf:Description>, and the rest. For ...
     * xmlns:xmp='...'>\n<xmp:Rating>3</xmp:Rating>\n</rdf:Description>\n</rdf:RDF> the middle part
     * is \n<xmp:Rating>3</xmp:Rating>\n</rdf:Description>.
     */
    private static List<String> divideContainer(String strXmp, AnnotationContainer cont)
    {
        strXmp = ensureExistenceContainer(strXmp, cont);
        List<String> lXmp = new ArrayList<String>();
        int begIndex = -1;
        int endIndex = -1;

        if(AnnotationContainer.xmp.equals(cont))
        {
            begIndex = strXmp.indexOf(strBeginningXmpTags);
        }
        else if(AnnotationContainer.dc.equals(cont))
        {
            begIndex = strXmp.indexOf(strBeginningDcTags);
        }
        else if(AnnotationContainer.Iptc4xmpcore.equals(cont))
        {
            begIndex = strXmp.indexOf(strBeginningIptc4xmpcoreTags);
        }

        // The declaration is an attribute, so the body starts just after the next '>', which
        // closes that start tag.
        begIndex = strXmp.indexOf(">", begIndex)+1;

        // The closing tag is kept in the middle part so updateTag can insert new elements right
        // before it.
        endIndex = strXmp.indexOf("</rdf:Description>", begIndex) + ("</rdf:Description>").length();
        lXmp.add(strXmp.substring(0, begIndex));
        lXmp.add(strXmp.substring(begIndex, endIndex));
        lXmp.add(strXmp.substring(endIndex));

        return lXmp;
    }


    /**
     * Rewrites element <xmp:strTag> in the chosen container: an existing element is cut out and a
     * new one holding strValue is inserted before the container's closing tag, so an updated tag
     * moves to the end of the block. strValue goes in as is, so it must already be valid XML
     * content.
     */
    private static String updateTag(String strXmp, String strTag, String strValue, AnnotationContainer cont)
    {
        List<String> lXmp = divideContainer(strXmp, cont);        
        String strContainer = lXmp.get(1);

        if(AnnotationContainer.xmp.equals(cont))
        {            
            String strMarkerBegin = new StringBuilder("<xmp:").append(strTag).append(">").toString();
            String strMarkerEnd = new StringBuilder("</xmp:").append(strTag).append(">").toString();
            String strXmpTag = new StringBuilder(strMarkerBegin).append(strValue).append(strMarkerEnd).toString();

            int intBeginTag = strContainer.indexOf(strMarkerBegin);               
            if(intBeginTag >= 0)
            {
                // Searched from the block start, so the removal relies on the first end marker
                // belonging to the first start marker.
                int intEndTag = strContainer.indexOf(strMarkerEnd);                
                if(intEndTag >= 0)
                {
                    // The +1 also drops the one character after the end marker, which for tags
                    // written here is the newline added after each inserted tag below.
                    String endXmp = strContainer.substring(intEndTag+strMarkerEnd.length()+1);
                    String beginXmp = strContainer.substring(0, intBeginTag);
                    strContainer = new StringBuilder(beginXmp).append(endXmp).toString();
                }
            }

            // quoteReplacement stops $ and backslashes in the value from being read as group
            // references by replaceFirst.
            strContainer = strContainer.replaceFirst("</rdf:Description>", Matcher.quoteReplacement(new StringBuilder(strXmpTag).append("\n</rdf:Description>").toString()));
        }
        else if(AnnotationContainer.dc.equals(cont))
        {

        }   
        else if(AnnotationContainer.Iptc4xmpcore.equals(cont))
        {
            
        }

        lXmp.set(1, strContainer);
        String updatedXmp = new StringBuilder(lXmp.get(0)).append(lXmp.get(1)).append(lXmp.get(2)).toString();
        return updatedXmp;
    }


    // ======================================================================================================================
    public static boolean updateRating(String strFullPath, int intValue)
    {       
    	// Ensures the sidecar exists, reads it, sets xmp:Rating to the decimal text of intValue
    	// with no range check, and saves it. Returns false after printing a message on any
    	// IOException, including one raised while creating the sidecar.
    	String strXmpFile = FileUtil.getXmp(strFullPath);
        try 
        {
            // create xmp if it does not exist
            writeToExternXmp(strFullPath);

            // update xmp with given datas
            String strXmp = TextUtil.readTextFile(strXmpFile);
            strXmp = updateTag(strXmp, "Rating", new StringBuilder().append(intValue).toString(), AnnotationContainer.xmp);
            TextUtil.saveTextFile(strXmp, strXmpFile);
        } 
        catch(FileNotFoundException e)
        {                
            error(new StringBuilder("FileNotFoundException to use exiftool on ").append(strXmpFile).append(" ; return code=").append(e.getMessage()).toString());
            return false;
        }
        catch(IOException e)
		{
			error(new StringBuilder("IOException to use exiftool on ").append(strXmpFile).append(" ; return code=").append(e.getMessage()).toString());
			return false;
		}
        
        return true;
    }   

    public static boolean updateVideos(String strFullPath, HashMap<String, String> hmData)
    {
      
        return false;
    }

    public static boolean updatePhotos(String strFullPath, HashMap<String, String> hmData)
    {
       
        return false;
    } 

    public static boolean updateKeywords(String strFullPath, String strKeywords)
    {        
    	String strXmpFile = FileUtil.getXmp(strFullPath);
        try 
        {
            // create xmp if it does not exist
            writeToExternXmp(strFullPath);

            // update xmp with given datas
            String strXmp = TextUtil.readTextFile(strXmpFile);
            // The whole keyword string goes into one xmp:Label element, replacing any previous
            // one.
            strXmp = updateTag(strXmp, "Label", strKeywords, AnnotationContainer.xmp);
            TextUtil.saveTextFile(strXmp, strXmpFile);
        } 
        catch(FileNotFoundException e) 
        {                
            error(new StringBuilder("FileNotFoundException to use exiftool on ").append(strXmpFile).append(" ; return code=").append(e.getMessage()).toString());
            return false;
        }
        catch(IOException e)
		{
			error(new StringBuilder("IOException to use exiftool on ").append(strXmpFile).append(" ; return code=").append(e.getMessage()).toString());
			return false;
		}
        
        return true;
    }

    public static boolean updateTime(String strFullPath, String strDate)
    {        
        String strXmpFile = FileUtil.getXmp(strFullPath);
        try 
        {
            // create xmp if it does not exist
            writeToExternXmp(strFullPath);

            // convert date
            String strDate2 = convertDate(strDate);
            
            // update xmp with given datas
            String strXmp = TextUtil.readTextFile(strXmpFile);
            // CreateDate gets the converted form, e.g. 20080315 14:25:30 is stored as
            // 2008-03-15T14:25:30Z.
            strXmp = updateTag(strXmp, "CreateDate", strDate2, AnnotationContainer.xmp);
            TextUtil.saveTextFile(strXmp, strXmpFile);
        }
        catch(FileNotFoundException e) 
        {                
            error(new StringBuilder("FileNotFoundException to use exiftool on ").append(strXmpFile).append(" ; return code=").append(e.getMessage()).toString());
            return false;
        } 
        catch(IOException e)
		{
			error(new StringBuilder("IOException to use exiftool on ").append(strXmpFile).append(" ; return code=").append(e.getMessage()).toString());
			return false;
		}
        
        return true;
    }	
    
    /**
     * Inserts '-' before input positions 4 and 6, replaces the input character at position 8 with
     * 'T' and appends 'Z'. Tracing 20080315 14:25:30 (17 chars) gives 2008, '-', 03, '-', 15, then
     * 'T' in place of the space, then 14:25:30 and 'Z'. That is 20 characters, which fills the
     * buffer, so longer inputs do not fit. Nothing is validated.
     */
    private static String convertDate(String strDate)
    {
        char[] arrDate2 = new char[20];
        char[] arrDate = strDate.toCharArray();
        int j = 0;
        
        for(int i=0;i<arrDate.length;i++)
        {
            if(i==4)
            {
                arrDate2[j] = '-';
                j++;
            }
            else if(i==6)
            {
                arrDate2[j] = '-';
                j++;
            }
            arrDate2[j] = arrDate[i];            
            if(i==8)
            {
                arrDate2[j] = 'T';
            }
            j++;  
        }
        arrDate2[j] = 'Z';
        
        // only the filled part, without trailing NUL characters
        return new String(arrDate2, 0, j + 1);
    }
    
    /**
     * Prints to standard output; being protected, it is usable from subclasses and the same
     * package.
     */
    protected static void error(String strError)
    {
        System.out.println(strError);
    }
}
