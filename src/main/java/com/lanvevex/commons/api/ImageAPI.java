/*
 * Loads images of many formats into QImage, saves QImage to many formats, builds thumbnails and
 * draws page imagery such as backgrounds, watermarks and filename captions. Format checks use
 * shared static filter instances, and loadImageWithNullReturn and saveImage test them in a fixed
 * order, so the first filter that accepts a name decides the path. Formats outside Qt's own reader
 * and writer go through temporary files named by generateTempFilename in the configured temp
 * folder: an external program from ExternalAPI writes or reads the file, and the code then loads
 * it and deletes it. Thumbnail requests go from loadThumbnail to createAndSaveThumbnail to
 * loadThumbnailIfAvailable, which picks a shortcut for the file type and then shrinks the result
 * with resizeToThumbnail. The remaining helpers either draw onto a painter the caller supplies or
 * build new ARGB32 premultiplied images.
 */
package com.lanvevex.commons.api;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.T;
import com.lanvevex.commons.filter.AllImageFilter;
import com.lanvevex.commons.filter.FreeImageFilter;
import com.lanvevex.commons.filter.JPEG2000Filter;
import com.lanvevex.commons.filter.MultipageFilter;
import com.lanvevex.commons.filter.PCDFilter;
import com.lanvevex.commons.filter.PDFFilter;
import com.lanvevex.commons.filter.PSDFilter;
import com.lanvevex.commons.filter.PSFilter;
import com.lanvevex.commons.filter.QtImageFilter;
import com.lanvevex.commons.filter.RawImageFilter;
import com.lanvevex.commons.filter.SVGFilter;
import com.lanvevex.commons.filter.VideoFilter;
import com.lanvevex.commons.parameters.PDFBackgroundParameters;
import com.lanvevex.commons.parameters.PDFForegroundParameters;
import com.lanvevex.commons.parameters.ProcessingParameters;
import com.lanvevex.commons.util.FileUtil;
import com.lanvevex.commons.util.TextUtil;
import com.lanvevex.commons.util.Util;
import com.trolltech.qt.core.QRect;
import com.trolltech.qt.core.QRectF;
import com.trolltech.qt.core.QSize;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QBrush;
import com.trolltech.qt.gui.QColor;
import com.trolltech.qt.gui.QFont;
import com.trolltech.qt.gui.QFontMetrics;
import com.trolltech.qt.gui.QImage;
import com.trolltech.qt.gui.QImageWriter;
import com.trolltech.qt.gui.QPainter;
import com.trolltech.qt.gui.QTextOption;
import com.trolltech.qt.svg.QSvgGenerator;
import com.trolltech.qt.svg.QSvgRenderer;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import jj2000.j2k.decoder.Decoder;
import jj2000.j2k.encoder.Encoder;
import jj2000.j2k.util.ParameterList;
import jj2000.j2k.util.StringFormatException;

import org.apache.log4j.Logger;

/**
 * Generic Image API to create thumbnails and supports multimedia formats.
 */
public final class ImageAPI {

    /**
     * Default bounding box in pixels for stored thumbnails (createAndSaveThumbnail). readSvgSize
     * also returns it, as a square, when it can't read an SVG's dimensions.
     */
    public static final int MAX_SIZE_THUMBS = 350;
    
    private static final Logger logger = Logger.getLogger(ImageAPI.class) ;
    
	/**
	 * Each filter is created once and shared by all the is* tests below. Every test passes a null
	 * first argument, so acceptance depends only on the file name string.
	 */
	private static final AllImageFilter all_pif = new AllImageFilter() ;
    private static final FreeImageFilter pif = new FreeImageFilter() ;
    private static final RawImageFilter raw_pif = new RawImageFilter() ;
    private static final JPEG2000Filter jpeg2000_pif = new JPEG2000Filter() ;
    private static final SVGFilter svg_pif = new SVGFilter() ;
    private static final PSFilter ps_pif = new PSFilter() ;
    private static final QtImageFilter qt_pif = new QtImageFilter() ;
    private static final PSDFilter psd_pif = new PSDFilter() ;
    private static final PCDFilter pcd_pif = new PCDFilter() ;
    private static final PDFFilter pdf_pif = new PDFFilter() ;
    
    public static boolean isImage(String filename)
    {
    	return all_pif.accept(null, filename) ;
    }
    
    public static boolean isRAW(String filename)
    {
    	return raw_pif.accept(null, filename) ;
    }
    
    public static boolean isJPEG2000(String filename)
    {
    	return jpeg2000_pif.accept(null, filename) ;
    }

    public static boolean isFreeImage(String filename)
    {
    	return pif.accept(null, filename) ;
    }

    public static boolean isSVG(String filename)
    {
    	return svg_pif.accept(null, filename) ;
    }

    /**
     * True when either the PostScript or the PDF filter accepts the name, so PDF files take the
     * PostScript load and save paths as well.
     */
    public static boolean isPS(String filename)
    {
	    if(ps_pif.accept(null, filename) || pdf_pif.accept(null, filename))
	    {
	        return true ;
	    }
	    else
	    {
	        return false ;
	    }
    }

    /**
     * Uses PSFilter.isEPS rather than accept; saveImage relies on it to decide whether EPS output
     * may be embedded as JPEG.
     */
    public static boolean isEPS(String filename)
    {
        return ps_pif.isEPS(filename) ;
    }

    public static boolean isQt(String filename)
    {
        return qt_pif.accept(null, filename) ;
    }

    public static boolean isPSD(String filename)
    {
    	return psd_pif.accept(null, filename) ;
    }

    public static boolean isPCD(String filename)
    {
        return pcd_pif.accept(null, filename) ;
    }

    /**
     * Loading uses a fresh default ConvertParams, so no conversion settings reach the loader; only
     * processingParams.lProcessings is applied afterwards through ImageEffectsAPI.doAll. Unlike
     * loadImage, a failed load returns null here instead of the placeholder image.
     */
    public static QImage loadImageWithEffect(String fileName, ProcessingParameters processingParams)
    {
        QImage img = loadImageWithNullReturn(fileName, new ConvertParams()) ;
        
        if(img == null)
        {
            return null ;
        }
        
        QImage eff = ImageEffectsAPI.doAll(img, 
                                           processingParams.lProcessings, fileName, null) ;
        return eff ;
    }
    
    /**
     * Tests the format checks in turn and uses the first that matches, so a name accepted by
     * several filters, for example RAW and FreeImage, takes the earlier branch. A name that no
     * branch accepts leaves img null.
     */
    public static QImage loadImageWithNullReturn(String fileName, ConvertParams params) 
    {
        QImage img = null ;
        
        if(isRAW(fileName))
        {
            img = processRAW(fileName, params) ;
        }
        else if(isPS(fileName))
        {
            img = PSAPI.loadPS(fileName) ;
        }
        else if(isJPEG2000(fileName))
        {
            img = loadJPEG2000(fileName) ;
        }
        else if(isFreeImage(fileName))
        {
            img = loadFreeImage(fileName) ;
        }
        else if(isSVG(fileName))
        {
            img = loadSVG(fileName, params) ;
        }
        else if(isSVG(fileName))
        {
            img = loadSVG(fileName, params) ;
        }
        else if(VideoAPI.isVideo(fileName))
        {
            img = VideoAPI.extractThumbFromVideo(fileName) ;
        }
        else if(MusicAPI.isMusic(fileName))
        {
        	img = MusicAPI.extractThumbFromMusic(fileName) ;
        }
        
        // Preprocessing runs on every path with the same params, including RAW, PostScript, video
        // and music results. It is handed null when nothing was loaded.
        img = ImageEffectsAPI.preprocess(img, params) ;
        
        return img ;
    }
    
    /**
     * Handles RAW names only, through processRAWOld. Any other name returns null, and no
     * preprocessing is applied on this path.
     */
    public static QImage loadImageWithNullReturnOld(String fileName, ConvertParams params) 
    {
        QImage img = null ;
        
        if(isRAW(fileName))
        {
            img = processRAWOld(fileName, params) ;
        }
        
        return img ;
    }
    
    /**
     * Tries Qt's reader first for names the Qt filter accepts, and keeps its result only when both
     * dimensions are positive. Otherwise the external converter writes a temporary PNG (when the
     * input extension is in hasAlphaChannel's list) or BMP, so the intermediate keeps alpha only
     * for source types that may carry it.
     */
    protected static QImage loadFreeImage(String filename)
    {
        if (isQt(filename))
        {
			QImage qImage = new QImage(filename);
			if(qImage != null && qImage.width() > 0 && qImage.height() > 0)
			{
			    return qImage;
			}
		}
		
        String out ;
        
        if(hasAlphaChannel(filename))
        {
            out = generateTempFilename("png") ;
        }
        else
        {
            out = generateTempFilename("bmp") ;
        }
            
        // The converter is called with a quality argument of 0. Its return code is not used to
        // decide success; only whether the output file appeared matters.
        int res = ExternalAPI.executeFastc(filename, out, 0) ;

        File f = new File(out) ;
        // PSD files the first converter could not produce get a second attempt with executePsd2png
        // into the same temp name. File.exists is checked fresh on each call, so the same File
        // object sees the second tool's output.
        if(!f.exists() && isPSD(filename))
        {
            res = ExternalAPI.executePsd2png(filename, out) ;
        }
        
        if(f.exists())
        {
            // The image is loaded before the temp file is deleted. A failed delete is only printed
            // and doesn't change the result.
            QImage img = new QImage(out) ;
            
            if(!FileUtil.deleteFile(out))
            {
                System.out.println("problem to delete " + out) ;
            }
            
            return img ;
        }

        return null ;
    }
    
    /**
     * Decides by extension alone, compared case-insensitively with the list. For example
     * "Photo.PNG" gives "png" and true, while "scan.jpg" gives false. Both loadFreeImage (for
     * inputs) and saveFreeImage (for outputs) use it to choose a PNG or BMP temp file.
     */
    static public boolean hasAlphaChannel(String filename)
    {
        String[] hasAlphas = 
        {
            "psd",
            "png",
            "gif",
            "ico",
            "j2k",
            "jp2",
            "tga",
            "targa",
        };

        String extension = FileUtil.getExtension(filename) ;
        extension = extension.toLowerCase() ;
        
        for(String alph : hasAlphas)
        {
            if(extension.equals(alph)) 
            {
                return true ;
            }
        }

        return false ;
    }
    
    /**
     * Returns 0 on success, and -1 or the converter's code otherwise. A .png name is written
     * directly by QImage.save. Names the Qt filter accepts, and any extension beginning with "tif"
     * (so tif and tiff), go to saveQtImage with quality and gamma. Everything else is first saved
     * to a temporary PNG or BMP and then passed to the external converter.
     */
    static public int saveFreeImage(QImage img, String output, int quality, float gamma)
    {
        if(isPNG(output))
        {
            if(img.save(output))
            {
                return 0 ;
            }
            else
            {
                return -1 ;
            }
        }

        String extensionOutput = FileUtil.getExtension(output).toLowerCase() ;
        
        if(isQt(output) || extensionOutput.indexOf("tif") == 0)
        {
            logger.debug("saveQtImage " + output + ":" + quality + ":" + gamma) ;
            return saveQtImage(img, output, quality, gamma) ;
        }
        
        int res = 0 ;
        
        String filenameTemp = output.toLowerCase() ;
        // ICO output is first fitted into 128x128 keeping aspect ratio. An image already within
        // that box keeps its size but is redrawn on white by resizeToThumbnail.
        if(filenameTemp.endsWith(".ico"))
        {
            img = resizeToThumbnail(img, 128, 128) ;
        }
        
        String in ;
        // The temp format follows the output extension, so the intermediate file keeps alpha only
        // when the target format is in the alpha list.
        if(hasAlphaChannel(output))
        {
            in = generateTempFilename("png") ;
        }
        else
        {
            in = generateTempFilename("bmp") ;
        }

        logger.debug("img.save(in) " + in) ;
        if(img.save(in))
        {
            logger.debug("ExternalAPI.executeFastc " + output) ;
            // The converter reads the temp file and writes the final output with the given
            // quality. Gamma is not passed on this route.
            res = ExternalAPI.executeFastc(in, output, quality) ;
        }
        else
        {
            logger.debug("img.save(in) FAIL") ;
            res = -1 ;
        }
        
        // The temp file is removed whether or not the save or the conversion succeeded.
        if(!FileUtil.deleteFile(in))
        {
            System.out.println("problem to delete " + in) ;
        }
        
        return res ;
    }
    
    /**
     * Suffix test on the lowercased name. A null or empty name gives false instead of throwing.
     */
    static public boolean isPNG(String filename)
    {
        if(filename == null || filename.length() == 0)
        {
            return false ;
        }
        
        String filenameTemp = filename.toLowerCase() ;
        if(filenameTemp.endsWith(".png"))
        {
            return true ;
        }
        
        return false ;
    }

    /**
     * Converts the input into a temp JPEG with an external tool and loads that file. Inputs over
     * 5,000,000 bytes go through the limited extraction with QRect(700, 700, 1400, 1400) and have
     * no fallback. Smaller inputs fall back to the bundled jj2000 decoder, writing a PPM, when the
     * tool produced no file.
     */
    public static QImage loadJPEG2000(String strInput)
    {
        String strTempfileName = generateTempFilename("jpg") ;
        File f1 = new File(strInput) ;
        
        if(f1.length() > 5000000)
        {
            ExternalAPI.executeMrsidLimited(strInput, strTempfileName, new QRect(700, 700, 1400, 1400)) ;
        }
        else
        {
            ExternalAPI.executeMrsid(strInput, strTempfileName) ;
            File f = new File(strTempfileName) ;
            if(!f.exists())
            {
                strTempfileName = ImageAPI.generateTempFilename("ppm") ;

                String[] args = new String[4] ;
                args[0] = "-i" ;
                args[1] = strInput ;
                args[2] = "-o" ;
                args[3] = strTempfileName ;

                ParameterList defpl = new ParameterList();
                String[][] param = Decoder.getAllParameters();

                // Builds the defaults from the decoder's parameter table. Each row whose fourth
                // entry is non-null is stored under the row's first entry. The walk runs from the
                // last row to the first, so when two rows share a name, the earlier row's value is
                // the one kept.
                for (int i=param.length-1; i>=0; i--) 
                {
                    if (param[i][3] != null)
                    {
                        defpl.put(param[i][0], param[i][3]);
                    }
                }

                // Instantiate the parameter list
                ParameterList pl = new ParameterList(defpl);

                try 
                {
                    // Parses "-i input -o temp.ppm" on top of the defaults. A malformed argument
                    // is logged and the method returns null.
                    pl.parseArgs(args);
                } 
                catch (StringFormatException e) 
                {
                    logger.error("An error occured while parsing the arguments:\n"+e.getMessage());
                    return null ;
                }

                // Now decode the file
                Decoder dec = new Decoder(pl);
                // The child-process flag is set before the decoder runs. The exit code is checked
                // once after construction and again after run, and any non-zero value gives null.
                dec.setChildProcess(true);
                if (dec.getExitCode() != 0) 
                {
                    logger.error("Error while creating JPEG2000 decoder"+ dec.getExitCode());
                    return null ;
                }

                dec.run();
                if (dec.getExitCode() != 0) 
                {
                    logger.error("Error while running JPEG2000 decoder"+dec.getExitCode());
                    dec.exit();
                    return null ;
                }

                dec.exit();
            }
        }

        // Whichever branch ran, the image is read from strTempfileName, which names the PPM after
        // the fallback. That file is then deleted; a failed delete is only printed.
        QImage img = new QImage(strTempfileName) ;

        if(!FileUtil.deleteFile(strTempfileName))
        {
            System.out.println("loadJPEG2000: Problem to delete " + strTempfileName) ;
        }
        
        return img ;
    }
    
    /**
     * Saves the image as a PPM with the output's folder and base name (e.g. /out/a.jp2 gives
     * /out/a.ppm), then runs the jj2000 encoder with "-file_format on" and "-rate". saveImage
     * passes quality/100, so quality 80 becomes rate 0.8. Returns 0 after a clean encode, and -1
     * if the PPM save, argument parsing, encoder creation or encoding fails.
     */
    static public int saveJPEG2000(QImage img, String fileName, double rate) 
    {
        String ppm =  FileUtil.getPath(fileName) + "/" + 
                      FileUtil.getNameNoExtension(fileName) + ".ppm" ;
        
        if(img.save(ppm) == false)
        {
            System.out.println("Could not convert image " + fileName);
            return -1 ;
        }

        String[] args = new String[8] ;
        args[0] = "-i" ;
        args[1] = ppm ;
    
        args[2] = "-o" ;
        args[3] =fileName ;
        args[4] = "-file_format" ;
        args[5] ="on" ;
        

        //rate parameter
        args[6] ="-rate" ;
        args[7] = Double.toString(rate);

        ParameterList defpl = new ParameterList();
        String[][] param = Encoder.getAllParameters();

        // Same default-building walk as in loadJPEG2000, but over the encoder's parameter table;
        // for a repeated name the earlier row wins.
        for (int i=param.length-1; i>=0; i--) 
        {
            if (param[i][3] != null)
            {
                defpl.put(param[i][0], param[i][3]);
            }
        }

        // Instantiate the parameter list
        ParameterList pl = new ParameterList(defpl);

        try 
        {
            pl.parseArgs(args);
        } 
        catch (StringFormatException e) 
        {
            logger.error("An error occured while parsing the arguments:\n"+e.getMessage());
            return -1 ;
        }

        Encoder enc = new Encoder(pl);

        if (enc.getExitCode() != 0) 
        {
            logger.error("Error while creating JPEG2000 encoder"+enc.getExitCode());            
            return -1 ;
        }

        enc.run();
        if (enc.getExitCode() != 0) 
        {
            logger.error("Error while running JPEG2000 encoder"+enc.getExitCode());
            return -1 ;
        }

        // The PPM is deleted only once encoding has succeeded.
        if(!FileUtil.deleteFile(ppm))
        {
            System.out.println("saveJPEG2000: Problem to delete " + ppm) ;
        }
        
        return 0 ;
    }

    /**
     * QImageWriter chooses the format from the file name, and quality and gamma are set before
     * writing. Returns 0 on success, or -1 after printing the writer's error string.
     */
    static public int saveQtImage(QImage img, String filename, int quality, float gamma)
    {
        QImageWriter writer = new QImageWriter(filename) ;
        writer.setQuality(quality) ;
        writer.setGamma(gamma) ;
        boolean res = writer.write(img) ;
        if(!res)
        {
            System.out.println("Could not convert image " + filename + writer.errorString());
            return -1 ;
        }

        writer.dispose() ;
        return 0 ;
    }

    /**
     * Loads the file with default ConvertParams, so no reduction or RAW options apply.
     */
    public static QImage loadImage(String fileName)
    {
        ConvertParams params = new ConvertParams() ;
        return loadImage(fileName, params) ;
    }
    /**
     * When loading gives null or a non-positive width or height, the result is replaced by
     * unknown.png loaded from the classpath, so callers get a placeholder image instead of null.
     */
    public static QImage loadImage(String fileName, ConvertParams params)
    {
        QImage img = loadImageWithNullReturn(fileName, params) ;

        if(img == null || img.width() <= 0 || img.height() <= 0)
        {
            img = new QImage("classpath:unknown.png") ;
        }

        return img ;
    }

    /**
     * Renders the SVG into an ARGB32 premultiplied image sized by readSvgSize. With doReduce set
     * and both bounds positive, a larger size is first shrunk to fit, keeping aspect ratio:
     * 1000x500 into 350x350 gives 350x175, and the viewport then maps the whole drawing onto that
     * smaller canvas. Any Throwable during painting returns null.
     */
    protected static QImage loadSVG(String fileName, ConvertParams params)
    {
        QSize s = readSvgSize(fileName) ;
        int w = s.width() ;
        int h = s.height() ;
        QImage img = new QImage(new QSize(w, h), 
                                QImage.Format.Format_ARGB32_Premultiplied) ;

        if(params.doReduce && params.width > 0 && params.height > 0)
        {
            if((w > params.width) || (h > params.height))
            {
                img = img.scaled(params.width, params.height, 
                        Qt.AspectRatioMode.KeepAspectRatio) ;
                w = img.width() ;
                h = img.height() ;
            }
        }
        
        try
        {
            QPainter p = new QPainter(img);
            p.setViewport(0, 0, w, h);
            // The new buffer is cleared to the painter's background before the SVG is drawn over
            // it.
            p.eraseRect(0, 0, w, h);

            QSvgRenderer renderer = new QSvgRenderer() ;
            renderer.setFramesPerSecond(0) ;
            renderer.load(fileName);
            renderer.render(p) ;
            p.end(); 
            renderer.dispose();
        }
        catch(Throwable error)
        {
            return null ;
        }
        
        return img ;
    }

    /**
     * Rewrites the first width= and height= after "<svg " so they hold the image's pixel size in
     * quotes. Each replacement keeps the attribute name and replaces everything up to the next
     * space. For a 640x480 image, width="99.5mm" height="20mm" becomes width="640" height="480".
     * Errors are printed, and the file is written only after both replacements have been built.
     */
    private static void fixSVGWidthHeight(QImage converted, String converted_filename)
    {
        try 
        {
            String svg = TextUtil.readTextFile(converted_filename) ;

            int index = svg.indexOf("<svg ") ;
            //find width
            int indexW = svg.indexOf("width=", index + 4) ;
            int indexW_end = svg.indexOf(" ", indexW + 7) ;

            StringBuffer buff = new StringBuffer() ;
            buff.append(svg.substring(0, indexW + 6)) ;
            buff.append("\"" + converted.width() + "\"") ;
            buff.append(svg.substring(indexW_end)) ;
            svg = buff.toString() ;

            //find height
            int indexH = svg.indexOf("height=", index + 4) ;
            int indexH_end = svg.indexOf(" ", indexH + 8) ;

            buff = new StringBuffer() ;
            buff.append(svg.substring(0, indexH + 7)) ;
            buff.append("\"" + converted.height() + "\"") ;
            buff.append(svg.substring(indexH_end)) ;
            TextUtil.saveTextFile(buff.toString(), converted_filename) ;

            svg = null ;
        } 
        catch (FileNotFoundException e) 
        {
            e.printStackTrace() ;
        } 
        catch (IOException e) 
        {
            e.printStackTrace() ;
        } 
        catch (Throwable e) 
        {
            e.printStackTrace() ;
        }
    }

    /**
     * Reads width and height from the root <svg ...> tag of the lowercased text and converts them
     * to pixels. The width value runs from seven characters after "width=", past the opening
     * quote, to the next space. Height is read the same way, ending at ">" when it is the tag's
     * last attribute. If the file can't be read, the root tag is missing, or a value fails to
     * parse (such as "100%"), the result is a MAX_SIZE_THUMBS square.
     */
    private static QSize readSvgSize(String fileName) 
    {
        try 
        {
            String svg = TextUtil.readTextFile(fileName) ;
            svg = svg.toLowerCase() ;

            int index = svg.indexOf("<svg") ;
            if(index < 0)
            {
                return new QSize(MAX_SIZE_THUMBS, MAX_SIZE_THUMBS) ;
            }

            int indexEnd = svg.indexOf(">", index + 4) ;
            if(indexEnd <= index)
            {
                return new QSize(MAX_SIZE_THUMBS, MAX_SIZE_THUMBS) ;
            }

            svg = svg.substring(index, indexEnd + 1) ;

            //find width
            int indexW = svg.indexOf("width=") ;
            int indexW_end = svg.indexOf(" ", indexW + 7) ;
            String strW = svg.substring(indexW + 7, indexW_end) ;

            //find height
            int indexH = svg.indexOf("height=") ;
            int indexH_end = svg.indexOf(" ", indexH + 8) ;
            if(indexH_end == -1)
            {
                //for example <svg width="182.51014" height="178.87659">
                //</svg>  --> indexH_end == -1
                indexH_end = svg.indexOf(">", indexH + 8) ;
            }
            String strH = svg.substring(indexH + 8, indexH_end) ;

            strW = strW.toLowerCase() ;
            strH = strH.toLowerCase() ;

            //remove quotes
            strW = strW.replaceAll("'", "") ;
            // Quotes of both kinds and a "px" suffix are removed, since pixels need no conversion.
            strW = strW.replaceAll("\\\"", "") ;

            strH = strH.replaceAll("'", "") ;
            strH = strH.replaceAll("\\\"", "") ;

            strW = strW.replaceAll("px", "") ;
            strH = strH.replaceAll("px", "") ;

            // Unit factors in pixels, checked in list order. The first unit found in either value
            // is removed from both values, and both are multiplied by that unit's factor. Example:
            // width="10cm" height="5cm" gives 10 x 35.43307 = 354.33 and 5 x 35.43307 = 177.17,
            // rounded to 354x177.
            String[] units = 
                        {
                            "pt",
                            "pc",
                            "mm",
                            "cm",
                            "in",
                        } ;
            Double[] unitsInPixels = 
                        {
                            1.25,
                            15.0,
                            3.543307,
                            35.43307,
                            90.0,
                        } ;

            int counter = 0 ;
            for(String unit : units)
            {
                if((strW.indexOf(unit) >= 0) || (strH.indexOf(unit) >= 0))
                {
                    strW = strW.replaceAll(unit, "") ;
                    strH = strH.replaceAll(unit, "") ;


                    int w = (int)Math.round(Double.valueOf(strW) * unitsInPixels[counter]) ;
                    int h = (int)Math.round(Double.valueOf(strH) * unitsInPixels[counter]) ;

                    return new QSize(w, h) ;
                }
                counter ++ ;
            }

            // Values with no unit are rounded to the nearest integer, e.g. "182.51014" gives 183.
            int w = (int)Math.round(Double.valueOf(strW)) ;
            int h = (int)Math.round(Double.valueOf(strH)) ;
            return new QSize(w, h) ;            
        } 
        catch (FileNotFoundException e) 
        {
            e.printStackTrace() ;
        } 
        catch (IOException e) 
        {
            e.printStackTrace() ;
        }
        catch (NumberFormatException e) 
        {
            e.printStackTrace() ;
        }
        catch (Throwable e) 
        {
            e.printStackTrace() ;
        }

        return new QSize(MAX_SIZE_THUMBS, MAX_SIZE_THUMBS) ;
    }

    /**
     * Gets a preview of a RAW file by running the external tool with -e, then loading the
     * .thumb.jpg or .thumb.ppm the code expects next to the input. If neither file exists or the
     * loaded image is null, the whole RAW is converted by ConvertAPI.freeimageConvert, reduced to
     * width x height, into the .thumb.jpg name, and that file is loaded.
     */
    public static QImage extractThumbFromRaw(String originalName, int width, int height)
    {
        String pathF = FileUtil.getPath(originalName) ;
        File fp = new File(pathF) ;
        String fileName = originalName ;
        
        boolean toDelete = false ;
        // Output files are looked for beside the input, so an unwritable folder is handled by
        // copying the file to the temp folder and working on the copy, which is deleted at the
        // end. If the copy throws, work continues on the original path and nothing is deleted.
        if(!fp.canWrite())
        {
            //if the path does not allow write access to create temp files
            //then we make a copy in our local temp folder which certainly
            //can be written.
            try 
            {
                FileUtil.copyFile(fileName, CommonConfig.instance().tempFolder() + 
                             "/" + FileUtil.getName(fileName)) ;
                fileName = CommonConfig.instance().tempFolder() + "/" + 
                                FileUtil.getName(fileName) ;
                toDelete = true ;
            } 
            catch (FileNotFoundException e) 
            {
                e.printStackTrace() ;
            } 
            catch (IOException e) 
            {
                e.printStackTrace() ;
            }
        }
        
        pathF = FileUtil.getPath(fileName) ;
        String workFilename1 = pathF + "/" + 
                    FileUtil.getNameNoExtension(fileName) + ".thumb.jpg" ;
        String workFilename2 = pathF + "/" + 
                    FileUtil.getNameNoExtension(fileName) + ".thumb.ppm" ;

        // The path is wrapped in quotes so that a name containing spaces stays a single argument.
        String params = " -e \"" + fileName + "\"" ;
        ExternalAPI.executeDcraw(params) ; 
        File f1 = new File(workFilename1) ;
        File f2 = new File(workFilename2) ;

        QImage img = null ;
        // The JPEG preview is preferred over the PPM one. Whichever file is used is deleted right
        // after loading.
        if(f1.exists())
        {
            img = new QImage(workFilename1) ;
            if(!f1.delete())
            {
                System.out.println("extractThumbFromRaw: Problem to delete " + workFilename1) ;
            }
        }
        else if(f2.exists())
        {
            img = new QImage(workFilename2) ;
            if(!f2.delete())
            {
                System.out.println("extractThumbFromRaw: Problem to delete " + workFilename2) ;
            }
        }
        
        if(img == null || img.isNull())
        {
            ConvertParams params2 = new ConvertParams() ;
            params2.doReduce = true ;
            params2.width = width ;
            params2.height = height ; 
            
            ConvertAPI.freeimageConvert(
                                        fileName, 
                                        workFilename1,
                                        params2) ;
            img = new QImage(workFilename1) ;
        }
        
        if(toDelete)
        {
            //we delete the temp one
            FileUtil.deleteFile(fileName) ;
        }
        
        return img ;
    }
    
    /**
     * Follows the same steps as extractThumbFromRaw: the temp-copy handling for unwritable
     * folders, the .thumb.jpg and .thumb.ppm names, and the reduced freeimageConvert fallback.
     */
    public static QImage loadRawWithDcraw (String originalName, int width, int height)
    {
        String pathF = FileUtil.getPath(originalName) ;
        File fp = new File(pathF) ;
        String fileName = originalName ;
        
        boolean toDelete = false ;
        if(!fp.canWrite())
        {
            //if the path does not allow write access to create temp files
            //then we make a copy in our local temp folder which certainly
            //can be written.
            try 
            {
                FileUtil.copyFile(fileName, CommonConfig.instance().tempFolder() + 
                             "/" + FileUtil.getName(fileName)) ;
                fileName = CommonConfig.instance().tempFolder() + "/" + FileUtil.getName(fileName) ;
                toDelete = true ;
            } 
            catch (FileNotFoundException e) 
            {
                e.printStackTrace() ;
            } 
            catch (IOException e) 
            {
                e.printStackTrace() ;
            }
        }
        
        pathF = FileUtil.getPath(fileName) ;
        String workFilename1 = pathF + "/" + 
                    FileUtil.getNameNoExtension(fileName) + ".thumb.jpg" ;
        String workFilename2 = pathF + "/" + 
                    FileUtil.getNameNoExtension(fileName) + ".thumb.ppm" ;

        String params = " -e \"" + fileName + "\"" ;
        ExternalAPI.executeDcraw(params) ; 
        File f1 = new File(workFilename1) ;
        File f2 = new File(workFilename2) ;

        QImage img = null ;
        if(f1.exists())
        {
            img = new QImage(workFilename1) ;
            if(!f1.delete())
            {
                System.out.println("extractThumbFromRaw: Problem to delete " + workFilename1) ;
            }
        }
        else if(f2.exists())
        {
            img = new QImage(workFilename2) ;
            if(!f2.delete())
            {
                System.out.println("extractThumbFromRaw: Problem to delete " + workFilename2) ;
            }
        }
        
        if(img == null || img.isNull())
        {
            ConvertParams params2 = new ConvertParams() ;
            params2.doReduce = true ;
            params2.width = width ;
            params2.height = height ; 
            
            ConvertAPI.freeimageConvert(
                                        fileName, 
                                        workFilename1,
                                        params2) ;
            img = new QImage(workFilename1) ;
        }
        
        if(toDelete)
        {
            //we delete the temp one
            FileUtil.deleteFile(fileName) ;
        }
        
        return img ;
    }
    
    /**
     * Runs the external tool with "-D -T -4" and expects a .tiff with the same base name beside
     * the input. If that file exists, its saturation is measured with executeFastcSaturation;
     * otherwise -1 is returned.
     */
    static int getSaturation(String filename) 
    {
        String params = " -D -T -4 \"" + filename + "\"" ;
        ExternalAPI.executeDcraw(params) ; 
        String output = FileUtil.changeExtension(filename, ".tiff") ;

        File f = new File(output) ;
        if(f.exists())
        {
            return ExternalAPI.executeFastcSaturation(output) ;
        }
        return -1 ;
    }
    
    /**
     * Produces a QImage from a RAW file through a temp file. THM files are copied to a temp .jpg
     * and loaded as JPEG. Other RAWs are converted by executeFastcEffect into a temp .tiff, using
     * the option string from interpretRAWParameters. A failed THM copy gives null, and the temp
     * file is deleted in both cases.
     */
    protected static QImage extractRAW(String fileName, String params)
    {
        int res = 0 ;
        String ext = FileUtil.getExtension(fileName) ;
        String extension = ext ;
        String workFilename ;
        
        if(extension != null && "thm".equals(extension.toLowerCase()))
        {
            //THM files are loaded from a .jpg copy
            workFilename = generateTempFilename("jpg") ;
            try 
            {
                FileUtil.copyFiles(fileName, workFilename) ;
            } 
            catch (IOException e) 
            {
                res = -1 ;
            }
        }
        else
        {
            workFilename = generateTempFilename("tiff").toLowerCase() ;
            ExternalAPI.executeFastcEffect(fileName, workFilename, params) ;
        }

        QImage img = null ;
        // res stays 0 unless the THM copy threw. The converter's outcome isn't checked, so a
        // missing output just loads as a null QImage.
        if(res == 0)
        {
            img = new QImage(workFilename) ;
        }
        
        if(!FileUtil.deleteFile(workFilename))
        {
            System.out.println("extractRAW: problem delete " + workFilename) ;
        }
        
        return img ;
    }

    /**
     * Turns params into the RAW option string and extracts with it. This is the RAW branch of
     * loadImageWithNullReturn.
     */
    protected static QImage processRAW(String filename, ConvertParams params)
    {
        String strparams = interpretRAWParameters(filename, params) ;
        return extractRAW(filename, strparams) ;
    }
    
    /**
     * Uses the same option translation as processRAW, but extracts through extractRAWOld.
     */
    protected static QImage processRAWOld(String filename, ConvertParams params)
    {
        String strparams = interpretRAWParameters(filename, params) ;
        return extractRAWOld(filename, strparams) ;
    }
    
    /**
     * Copies the RAW into the temp folder under a unique lowercased name that keeps its extension,
     * adjusts the options with ConvertAPI.fixSaturation for that copy, and runs the external tool
     * with -T on it. The copy is then deleted. The image is read from the .tiff with the same base
     * name that the tool is expected to write, and that .tiff is deleted after loading.
     */
    protected static QImage extractRAWOld(String fileName, String params)
    {
        int res = 0 ;
        String ext = FileUtil.getExtension(fileName) ;
        String extension = ext ;
        String workFilename ;
        
        if(extension != null && "thm".equals(extension.toLowerCase()))
        {
            //THM files are loaded from a .jpg copy
            workFilename = generateTempFilename("jpg") ;
            try 
            {
                FileUtil.copyFiles(fileName, workFilename) ;
            } 
            catch (IOException e) 
            {
                res = -1 ;
            }
        }
        else
        {
            workFilename = generateTempFilename(ext).toLowerCase() ;
            try 
            {
                FileUtil.copyFiles(fileName, workFilename) ;
            } 
            catch (IOException e) 
            {
                res = -1 ;
            }
            
            params = ConvertAPI.fixSaturation(params, workFilename, ext) ;
            
            // Leaving aside fixSaturation's changes, options " -w " and copy /tmp/ab.nef give the
            // arguments "  -w  -T "/tmp/ab.nef"".
            params = " " + params + " -T \"" + workFilename + "\"" ;
            res = ExternalAPI.executeDcraw(params) ; 
            if(!FileUtil.deleteFile(workFilename))
            {
                System.out.println("extractRAW: problem delete " + workFilename) ;
            }
            
            workFilename = FileUtil.changeExtension(workFilename, ".tiff") ;
        }
        
        QImage img = null ;
        if(res == 0)
        {
            img = new QImage(workFilename) ;
        }
        
        if(!FileUtil.deleteFile(workFilename))
        {
            System.out.println("extractRAW: problem delete " + workFilename) ;
        }
        
        return img ;
    }

    /**
     * Builds the RAW option string from ConvertParams. cameraWhiteBalance 0 adds -w except for kdc
     * and crw files, 1 adds -a, and any other value adds neither. Brightness and denoising are
     * appended as doubles when enabled. Example: a .nef with white balance 0, brightness 1.5 and
     * denoising level 100 gives " -w  -b 1.5  -n 100.0 ".
     */
    protected static String interpretRAWParameters (String filename, ConvertParams params)
    {
        String ext = FileUtil.getExtension(filename).toLowerCase() ;
        
        String strparams = "";
        
        if(params.cameraWhiteBalance == 0)
        {
            //kdc and crw files get no -w
            if(!"kdc".equals(ext) && !"crw".equals(ext))
            {
                strparams += " -w " ;
            }
        }    
        else if(params.cameraWhiteBalance == 1)
        {
            strparams += " -a " ;
        }
        
        if(params.useBrightness)
        {
            double brightness = params.brightness ;
            strparams += " -b " + brightness + " " ;
        }    
    
        if(params.doDenoising)
        {
            double level = params.denoisingLevel ;
            strparams += " -n " + level + " " ;
        } 
        
        return strparams ;
    }
    
    /**
     * Runs FileUtil.validateFilenameAndCheckIfExists first, then builds a thumbnail bounded by W x
     * H. Nothing is written to disk here.
     */
    public static QImage createThumbnail(String fileName, int W, int H) 
	{
        QImage qthumbnail = null ;
        
        FileUtil.validateFilenameAndCheckIfExists(fileName) ;
                
        qthumbnail = loadThumbnailIfAvailable(fileName, W, H) ;

        return qthumbnail ;
    }
    
    /**
     * Builds a thumbnail bounded by MAX_SIZE_THUMBS and saves it under the name IndexingAPI
     * derives from the source path. Doubled slashes are collapsed first so the derived name
     * matches the one loadThumbnail looks up. A failed save is printed and the image is returned
     * anyway; a null thumbnail is returned without saving.
     */
    public static QImage createAndSaveThumbnail(String fileName)
    {
        FileUtil.validateFilenameAndCheckIfExists(fileName) ;

        fileName = fileName.replace("//", "/") ;
        String thumb_filename = IndexingAPI.getThumbnameFromFilename(fileName) ;
        
        QImage qthumbnail = loadThumbnailIfAvailable(fileName, MAX_SIZE_THUMBS, MAX_SIZE_THUMBS) ;
        if(qthumbnail != null)
        {
            if(!qthumbnail.save(thumb_filename))
            {
                System.out.println("Could not save thumbnail " + thumb_filename) ;
            }
        }
        
        return qthumbnail ;
    }

    /**
     * Returns null for a null image and throws InvalidParameterException for non-positive bounds.
     * An image already within the bounds keeps its size but is redrawn over opaque white, so its
     * transparent areas come out white. A larger image is scaled smoothly to fit, keeping aspect
     * ratio and any transparency; e.g. 800x600 into 350x350 gives 350x262.
     */
    protected static QImage resizeToThumbnail(QImage img, int maxSizeW, int maxSizeH) 
	{
        QImage qthumbnail = null ;

        if(img == null)
        {
            return null ;
        }
        
        if(maxSizeW <= 0 || maxSizeH <= 0)
        {
            throw new InvalidParameterException("width and height should be >0") ;
        }
        
        int WIDTH;
        int HEIGHT;
        WIDTH = img.width();
        HEIGHT = img.height();
        
        if((WIDTH <= maxSizeW) && (HEIGHT <= maxSizeH))
        {
            //draw the image as is onto a white-filled copy
            qthumbnail = new QImage(WIDTH, HEIGHT, QImage.Format.Format_ARGB32_Premultiplied) ;
            // 0xFFFFFFFF is opaque white in ARGB, so the copy starts fully covered.
            qthumbnail.fill(0xFFFFFFFF) ;
            QPainter painter = new QPainter(qthumbnail) ;
            painter.drawImage(0, 0, img);
            painter.end() ;
        }
        else
        {
            // scale down to a smaller thumbnail (good quality)
            qthumbnail = img.scaled (new QSize(maxSizeW, maxSizeH), 
                                 Qt.AspectRatioMode.KeepAspectRatio, 
                                 Qt.TransformationMode.SmoothTransformation) ; 
        }

        return qthumbnail ;
    }

    /**
     * Picks the cheapest source of a thumbnail for the file type, then shrinks the result only
     * when it exceeds width or height. JPEG files are told apart from others by extension alone,
     * compared case-insensitively.
     */
    protected static QImage loadThumbnailIfAvailable(String fileName, int width, int height) 
	{
        QImage img = null ;
        
        if(!"jpg".equals(FileUtil.getExtension(fileName).toLowerCase()) 
            && !"jpeg".equals(FileUtil.getExtension(fileName).toLowerCase()) )
        {
            // RAW files use their embedded preview and videos a frame from VideoAPI. FreeImage
            // formats the Qt filter doesn't accept are converted, reduced, into a temp .thumb.jpg
            // named after the source. Anything else is loaded in full with loadImage.
            if(ImageAPI.isRAW(fileName))
            {
                img = extractThumbFromRaw(fileName, width, height) ;
            }
            else if(VideoAPI.isVideo(fileName))
            {
                img = VideoAPI.extractThumbFromVideo(fileName) ;
            }
            else if(ImageAPI.isFreeImage(fileName) && !ImageAPI.isQt(fileName))
            {
                ConvertParams params2 = new ConvertParams() ;
                params2.doReduce = true ;
                params2.width = width ;
                params2.height = height ; 
                String workFilename = CommonConfig.instance().tempFolder() +
                                "/" + FileUtil.getNameNoExtension(fileName) + 
                                ".thumb.jpg" ;
                
                ConvertAPI.ErrorCode code = ConvertAPI.freeimageConvert(
                                        fileName, 
                                        workFilename,
                                        params2) ;
                // The converted file is loaded only when the conversion reports OK, and it is
                // deleted either way.
                if(ConvertAPI.ErrorCode.OK.equals(code))
                {
                    img = new QImage(workFilename) ;
                }
                FileUtil.deleteFile(workFilename) ;
            }
            else
            {
                img = loadImage(fileName) ;
            }
        }
        else //JPEG case
        {
            // For JPEG files, the external thumbnail builder writes to the index thumbnail name.
            // If it fails, the full image is loaded instead.
            String thumb_filename = loadJPEGThumbnail(fileName) ;
            
            if(thumb_filename == null)
            {
                img = loadImage(fileName) ;
            }
            else
            {
                img = loadImage(thumb_filename) ;
            }
        }
        
        // A null image, or one within both bounds, is returned as is. For example, 300x200 with
        // bounds 350x350 skips resizeToThumbnail, while 400x200 is scaled to 350x175.
        if(img == null || (img.width() <= width && img.height() <= height ))
        {
            //no need to scale here
            return img ;
        }
        
        return resizeToThumbnail(img, width, height) ;   
    }

    /**
     * Runs the external thumbnail builder with quoted source and target paths. Returns the target
     * name on exit code 0, otherwise null.
     */
    protected static String loadJPEGThumbnail(String fileName)
    {
        String thumb_filename = IndexingAPI.getThumbnameFromFilename(fileName) ;

        String params = " " + "\"" + fileName + "\" \"" + thumb_filename + "\"" ;
        int res = ExternalAPI.executeThumbnailbuilder(params) ; 
        if(res == 0)
        {
            return thumb_filename ;
        }
        
        return null ;
    }
    
    /**
     * Collects "*.ext" patterns from the RAW, video, all-image and JPEG2000 extension lists, in
     * that order. An extension present in several lists appears once for each list.
     */
    public static List<String> getFilters()
    {
        List<String> filters = new ArrayList<String>() ;
        
        for(String el : RawImageFilter.getExtensions())
        {
            filters.add("*." + el) ;
        }
        
        for(String el : VideoFilter.getExtensions())
        {
            filters.add("*." + el) ;
        }
        
        for(String el : AllImageFilter.getExtensions())
        {
            filters.add("*." + el) ;
        }
        
        for(String el : JPEG2000Filter.getExtensions())
        {
            filters.add("*." + el) ;
        }
        
        return filters ;
    }

    /**
     * Joins the configured temp folder, a fresh id from Util.generateUniqueId and the extension,
     * then normalises separators. Only the name is made here; the caller writes the file and
     * removes it.
     */
    public static String generateTempFilename(String extension)
    {
        String filename = CommonConfig.instance().tempFolder() + "/" + 
                            Util.generateUniqueId() + "." + extension ;
        return FileUtil.correctDirectorySeparator(filename) ;
    }

    /**
     * Loads the image, with loadImage's placeholder on failure, and fits it to the screen size
     * reported by the AWT Toolkit.
     */
    public static QImage createImageForScreen (String fileName)
    {
        FileUtil.validateFilenameAndCheckIfExists(fileName) ;

        //Open image
        Dimension bounds = Toolkit.getDefaultToolkit().getScreenSize();

        QImage img = loadImage(fileName) ;
        
        if (img == null)
        {
            return null ;
        }
        
        //Dimensions
        int WIDTH;
        int HEIGHT;
        WIDTH = img.width();
        HEIGHT = img.height();

        QImage display ;
        
        // An image that fits on the screen is returned as a copy. A larger one is scaled smoothly
        // to fit, keeping aspect ratio.
        if(WIDTH <= bounds.width &&  HEIGHT <= bounds.height)
        {
            display = img.copy() ;
        }
        else
        {
            // scale down to the screen size (good quality)
            display = img.scaled (new QSize(bounds.width, bounds.height), 
                                 Qt.AspectRatioMode.KeepAspectRatio, 
                                 Qt.TransformationMode.SmoothTransformation) ; 
        }

        return display ;
    }

    /**
     * Returns the stored thumbnail when the file named by IndexingAPI exists; otherwise it creates
     * and saves one through createAndSaveThumbnail. The same "//" collapsing is applied here as
     * there, so both look up the same thumbnail name.
     */
    public static QImage loadThumbnail (String strPath)
    {
        FileUtil.validateFilenameAndCheckIfExists(strPath) ;
        
        String newfilename = strPath.replace("//", "/") ;
        String thumb_filename = IndexingAPI.getThumbnameFromFilename(newfilename) ;

        File fileMiniature = new File(thumb_filename) ;

        boolean bOK = FileUtil.checkIfExists(thumb_filename) ;
        if (!bOK)
        {
            QImage img = createAndSaveThumbnail(newfilename) ;
            return img ;
        }        
        else
            return new QImage(thumb_filename) ;
    }

    /**
     * Paints the raster image into an SVG generator at its pixel size, so the file wraps the
     * bitmap rather than vector shapes. After the generator is disposed, fixSVGWidthHeight patches
     * the root tag so its width and height are plain pixel values. Always returns 0.
     */
    public static int saveSVG(QImage converted, String converted_filename) 
    {
        QSvgGenerator svg_gen = new QSvgGenerator() ;
        svg_gen.setFileName(converted_filename) ;
        svg_gen.setSize(new QSize(converted.width(), converted.height())) ;
        QPainter painter = new QPainter() ;
        painter.begin(svg_gen) ;
        painter.drawImage(0, 0, converted) ;
        painter.end() ;
        svg_gen.dispose() ;
        fixSVGWidthHeight(converted, converted_filename) ;
        return 0 ;
    }

    /**
     * Saves with default ConvertParams, so the default quality and gamma apply and EPS output is
     * not embedded as JPEG.
     */
    public static int saveImage(QImage img, String pathOut) 
    {
        return saveImage(img, pathOut, new ConvertParams()) ;
    }
    /**
     * Routes by output name in a fixed order: JPEG2000, then PostScript or PDF, then SVG, and
     * saveFreeImage for everything else. quality becomes the JPEG2000 rate as quality/100 (90
     * gives 0.9), and is also the quality of the other raster writers along with gamma. EPS output
     * is embedded as JPEG only when doEmbedAsJPEG is set.
     */
    public static int saveImage(QImage img, String pathOut, ConvertParams params) 
    {
        int quality = params.quality ;
        float gamma = params.gamma ;

        int res ;
        if(isJPEG2000(pathOut))
        {
            res = saveJPEG2000(img, pathOut, (quality/100.0f)) ;
        }
        else if(isPS(pathOut))
        {
            if(isEPS(pathOut) && params.doEmbedAsJPEG)
            {
                res = PSAPI.embedAsJPEG(img, pathOut) ;
            }
            else
            {
                res = PSAPI.savePS(img, pathOut) ;
            }
        }
        else if(isSVG(pathOut))
        {
            res = saveSVG(img, pathOut) ;
        }
        else
        {
            res = ImageAPI.saveFreeImage(img, pathOut, quality, gamma) ;
        }
        
        return res ;
    }
    
    /**
     * Converts by writing the BufferedImage to a temp PNG with ImageIO, loading it into Qt, then
     * deleting the file. If ImageIO throws or reports that no writer was found, the unknown.png
     * placeholder from the classpath is returned.
     */
    public static QImage convertSwingToQImage(BufferedImage swingImg) 
    {
        QImage qimage = null ;
        String temp = ImageAPI.generateTempFilename("png") ;
        boolean b = false ;
        try 
        {
            b = ImageIO.write(swingImg, "png", new File(temp)) ;
        } 
        catch (IOException e) 
        {
            e.printStackTrace() ;
        }
        
        if (b)
        {
            qimage = new QImage(temp) ;
            if(!FileUtil.deleteFile(temp))
            {
                System.out.println("convertSwingToQImage: problem delete " + temp) ;                
            }
        }
        
        if(qimage == null)
        {
            qimage = new QImage("classpath:unknown.png") ;
        }
        return qimage ;
    }
    
    /**
     * Works the other way: Qt saves a temp PNG and ImageIO reads it back. If either step fails,
     * the result is a blank TYPE_INT_RGB image of the same size instead of null.
     */
    public static BufferedImage convertQImageToSwing(QImage img) 
    {
        BufferedImage image = null ;

        String temp = ImageAPI.generateTempFilename("png") ;
        
        if(img.save(temp))
        {
            File f = new File(temp) ;
            try 
            {
                image = ImageIO.read(f) ;
            } 
            catch (IOException e) 
            {
                System.out.println("cant access file" + f) ;
                e.printStackTrace() ;
            }

            if(!FileUtil.deleteFile(temp))
            {
                System.out.println("convertQImageToSwing: problem delete " + temp) ;                
            }
        }
        if(image == null)
        {
            image = new BufferedImage(img.width(), img.height(), 
                                      BufferedImage.TYPE_INT_RGB) ; 
        }
        return image ;
    }

    /**
     * Scales the image smoothly to fit rect's size, keeping aspect ratio, then places it on an
     * opaque white canvas of exactly that size. The offset is half the spare space minus one,
     * clamped at 0: fitting 400x400 into 200x100 gives a 100x100 image at x = 49, y = 0. Only
     * rect's width and height are used, not its position.
     */
    public static QImage fitInRectWithWhiteBackground(QImage img, QRect rect)
    {
        int w = rect.width() ;
        int h = rect.height() ;
        
        QImage imgTemp = img.scaled(w, h, 
                            Qt.AspectRatioMode.KeepAspectRatio, 
                            Qt.TransformationMode.SmoothTransformation) ;
        
        int x = (w - imgTemp.width())/2 - 1 ;
        int y = (h - imgTemp.height())/2 - 1 ;
        
        if(x < 0)
        {
            x = 0 ;
        }
        if(y < 0)
        {
            y = 0 ;
        }
        
        QImage imgRect = new QImage(new QSize(w, h), QImage.Format.Format_ARGB32_Premultiplied) ;
        
        QPainter p = new QPainter(imgRect) ;
        p.fillRect(0, 0, w, h, new QBrush(new QColor(255, 255, 255))) ;
        p.drawImage(x, y, imgTemp) ;
        
        p.end() ;

        imgTemp.dispose();
        
        return imgRect ;
    }
    
    /**
     * Same scaling and offset as fitInRectWithWhiteBackground, filling the canvas with
     * QColor.white.
     */
    public static QImage fitInRect(QImage img, QRect rect)
    {
        int w = rect.width() ;
        int h = rect.height() ;
        QImage imgTemp = img.scaled(w, h, 
                Qt.AspectRatioMode.KeepAspectRatio,
                Qt.TransformationMode.SmoothTransformation) ;
        
        int x = (w - imgTemp.width())/2 - 1 ;
        int y = (h - imgTemp.height())/2 - 1 ;
        
        if(x < 0)
        {
            x = 0 ;
        }
        if(y < 0)
        {
            y = 0 ;
        }
        
        QImage imgRect = new QImage(new QSize(w, h), QImage.Format.Format_ARGB32_Premultiplied) ;
        
        QPainter p = new QPainter(imgRect) ;
        p.fillRect(0, 0, w, h, new QBrush(QColor.white)) ;
        p.drawImage(x, y, imgTemp) ;
        
        p.end() ;

        imgTemp.dispose();
        
        return imgRect ;
    }
    
    /**
     * Same as fitInRect, but the canvas is filled with color; a null color falls back to white.
     */
    public static QImage fitInRect(QImage img, QRect rect, QColor color)
    {
        int w = rect.width() ;
        int h = rect.height() ;
        QImage imgTemp = img.scaled(w, h, 
                Qt.AspectRatioMode.KeepAspectRatio,
                Qt.TransformationMode.SmoothTransformation) ;
        
        int x = (w - imgTemp.width())/2 - 1 ;
        int y = (h - imgTemp.height())/2 - 1 ;
        
        if(x < 0)
        {
            x = 0 ;
        }
        if(y < 0)
        {
            y = 0 ;
        }
        
        QImage imgRect = new QImage(new QSize(w, h), QImage.Format.Format_ARGB32_Premultiplied) ;
        
        QPainter p = new QPainter(imgRect) ;
        QBrush brush  ;
        if(color != null)
        {
            brush = new QBrush(color) ;
        }
        else
        {
            brush = new QBrush(QColor.white) ;
        }
        p.fillRect(0, 0, w, h, brush) ;
        p.drawImage(x, y, imgTemp) ;
        
        p.end() ;

        imgTemp.dispose();
        
        return imgRect ;
    }
    
    /**
     * Draws a caption built from filename and the pattern, centred horizontally in a band one font
     * line high that starts at rect's bottom edge, so the text sits just below rect. The colour
     * and pattern come from foreground when set, otherwise black and the default pattern.
     */
    public static void addFilename(
                        QPainter painter, 
                        String filename,
                        QRect rect, 
                        PDFForegroundParameters foreground)
    {
        QColor foregroundColor = QColor.black ;
        String pattern = "%%%name%%%" ;
        if(foreground != null)
        {
            if(foreground.color() != null)
            {
                foregroundColor = foreground.color() ;
            }
            if(foreground.pattern != null)
            {
                pattern = foreground.pattern ;
            }
        }
        String str = interpretFilenamePattern(filename, pattern) ;
        int length = str.length() ;
            
        QFontMetrics fm = new QFontMetrics(painter.font()) ;
        int strWidth = fm.boundingRect(str).width() ;
        int boxWidth = rect.width() - 1 ;
        // Text that is too wide is cut from the front by a proportional estimate and prefixed with
        // "...". For example, 40 characters measuring 400 px in a 199 px box give nbChar =
        // 40*199/400 = 19 and index = 40 + 4 - 19 = 25, leaving "..." plus the last 15 characters.
        // The cut is skipped when index falls outside the string.
        if(strWidth > boxWidth)
        {
            int nbChar = ((length * boxWidth) / strWidth) ;
            int index = length + 4 - nbChar ;

            if(index > 0 && index < str.length())
            {
                str = "..." + str.substring(index) ; //!filename truncated if too small
            }
        }
        
        int boxHeight = rect.height() ;
        
        int x = rect.x() ;
        int y = rect.y() ;
        
        {
            //DRAW UNDER
            QRectF rectText = new QRectF(x, y + boxHeight, boxWidth, fm.height()) ;
            QTextOption opt = new QTextOption() ;
            opt.setAlignment(Qt.AlignmentFlag.AlignHCenter, Qt.AlignmentFlag.AlignTop) ;
            painter.setPen(foregroundColor) ;

            painter.drawText(rectText, str, opt) ;
        }
    }
    
    /**
     * Draws the T.tr("watermark_disappear") text followed by url, aligned to the bottom right of a
     * w x h area. When background.isColorOrImage is true, the pen is the inverse of the background
     * colour (white gives black); otherwise it is near-black with alpha 148. save and restore
     * around the drawing keep the caller's font and pen unchanged.
     */
    public static void addWatermark(
                        QPainter painter, 
                        int w, int h, 
                        String url, 
                        PDFBackgroundParameters background)
    {
        QColor c ;
        
        if(background.isColorOrImage)
        {
            //color inverse
            int r = 255 - background.color().red() ;
            int g = 255 - background.color().green() ;
            int b = 255 - background.color().blue() ;
            c = new QColor(r, g, b) ;
        }
        else
        {
            //semi-transparent gray
            c = new QColor(10,10,10,148) ;
        }
        
        painter.save() ;
         
        String s = T.tr("watermark_disappear") + " " + url ;
        
        //the font is chosen by the width of the text repeated three times
        String s2 = s + s + s ;
        
        QFont largeFont = getLargeFont();
        QFont smallFont = getSmallFont();
        QFont smallerFont = getSmallerFont();
        QFontMetrics largeFm = new QFontMetrics(largeFont) ;
        QFontMetrics smallFm = new QFontMetrics(smallFont) ;
        QFontMetrics smallerFm = new QFontMetrics(smallerFont) ;
        int textWidthInPixelsLarge = largeFm.width(s2) ;
        int textWidthInPixelsSmall = smallFm.width(s2) ;
        int textWidthInPixelsSmaller = smallerFm.width(s2) ;
        
        // The font steps down from 22 px to 14 px to 9 px as w drops below the width of the text
        // repeated three times in each font. If even the 9 px width exceeds w, only url is drawn,
        // still in the 9 px font.
        QFont font = largeFont ;
        if(w < textWidthInPixelsLarge)
        {
            font = smallFont ;
        }
        if(w < textWidthInPixelsSmall)
        {
            font = smallerFont;
        }
        if(w < textWidthInPixelsSmaller)
        {
            s = url;
        }

        painter.setFont(font) ; 
        painter.setPen(c) ;
        
        painter.drawText(new QRectF(0,0,w,h), s, getWatermarkTextOption()) ;
        painter.restore() ;
    }
    
    /**
     * The three watermark fonts differ only in pixel size (22, 14 and 9); each is bold Verdana
     * with antialiasing preferred, and a new QFont is built on every call.
     */
    private static QFont getLargeFont()
    {
        QFont f = new QFont() ;
        f.setFamily("Verdana") ;
        f.setBold(true) ;
        f.setPixelSize(22) ;
        f.setStyleStrategy(QFont.StyleStrategy.PreferAntialias) ;
        return f ;
    }
    
    private static QFont getSmallFont()
    {
        QFont f = new QFont() ;
        f.setFamily("Verdana") ;
        f.setBold(true) ;
        f.setPixelSize(14) ;
        f.setStyleStrategy(QFont.StyleStrategy.PreferAntialias) ;
        return f ;
    }
    
    private static QFont getSmallerFont()
    {
        QFont f = new QFont();
        f.setFamily("Verdana")  ;
        f.setBold(true);
        f.setPixelSize(9) ;
        f.setStyleStrategy(QFont.StyleStrategy.PreferAntialias) ;
        return f ;
    }
    
    /**
     * Right and bottom alignment puts the watermark in the lower-right corner of the rectangle it
     * is drawn in.
     */
    private static QTextOption getWatermarkTextOption()
    {
        QTextOption opt = new QTextOption() ;
        opt.setAlignment(Qt.AlignmentFlag.AlignRight, Qt.AlignmentFlag.AlignBottom) ;
        return opt ;
    }
    
    /**
     * Centres text both horizontally and vertically within its rectangle.
     */
    public static QTextOption getCenteredTextOption()
    {
        QTextOption opt = new QTextOption() ;
        opt.setAlignment(Qt.AlignmentFlag.AlignHCenter, Qt.AlignmentFlag.AlignCenter) ;
        return opt ;
    }
    
    /**
     * Draws pattern onto a white page the size of pageRect, then resizes the page to w x h
     * ignoring aspect ratio, unless the sizes already match. Mode 1 stretches the pattern over the
     * page, mode 2 centres it, and any other value tiles it. Only pageRect's width and height are
     * used.
     */
    public static QImage createBackground(int w, int h, QImage pattern, int mode, QRect pageRect)
    {
        int pageW = pageRect.width() ;
        int pageH = pageRect.height() ;
        QImage img = new QImage(pageW, pageH, QImage.Format.Format_ARGB32_Premultiplied) ;
        QPainter p = new QPainter(img) ;
        p.fillRect(0, 0, pageW, pageH, new QBrush(QColor.white)) ;
        int pw = pattern.width() ;
        int ph = pattern.height() ;
        
        switch (mode) 
		{
		case 1: //stretched over the page
			p.drawImage(new QRect(0, 0, pageW, pageH), pattern) ;
			break;
		// Centred mode: on an axis where the pattern is smaller than the page, it keeps its size
		// and is centred, e.g. pattern width 200 on a 600 page gives x = 200. On an axis where it
		// is as large or larger, it is stretched or squeezed to the page.
		case 2: //centered
        {
			int x = 0 ;
			int y = 0 ;
            int w2 = pageW ;
            int h2 = pageH ;
            
            if(pw < pageW)
            {
                w2 = pw ;
                x = (pageW - w2)/2 ;
            }
            if(ph < pageH)
            {
                h2 = ph ;
                y = (pageH - h2)/2 ;
            }
            p.drawImage(new QRect(x, y, w2, h2), pattern) ;
            break ;

        }
		default: //tiled
            // Tiles start at the origin and continue while the start is below the page size plus
            // one tile, so the right and bottom edges are covered by partly clipped tiles. For
            // example, page width 100 with tile width 30 draws at x = 0, 30, 60, 90 and 120.
            for(int x = 0; x < pageW + pw; x+= pw)
            {
                for(int y = 0; y < pageH + ph; y+= ph)
                {
                    p.drawImage(new QRect(x, y, pw, ph), pattern) ;
                }
            }
            break;
		}

        p.end() ;
        
        // When the target size equals the page size, the page image is returned without a second
        // resample.
        if((w == pageW) && (h == pageH))
        {
            return img ;
        }
        else
        {
            return img.scaled(w, h, 
                                Qt.AspectRatioMode.IgnoreAspectRatio, 
                                Qt.TransformationMode.SmoothTransformation) ; 
        }
    }

    /**
     * Returns a w x h ARGB32 premultiplied image filled entirely with color.
     */
    public static QImage createImageFromColor(int w, int h, QColor color)
    {
        QImage qthumbnail = new QImage(w, h, QImage.Format.Format_ARGB32_Premultiplied) ;
        QPainter p = new QPainter(qthumbnail) ;
        //put color
        p.fillRect(0, 0, w, h, new QBrush(color)) ;
        p.end() ;
        return qthumbnail ;
    }
    
    /**
     * A new MultipageFilter is built on each call, unlike the shared filter fields.
     */
    public static boolean isPotentiallyMultipage(String filename)
    {
        MultipageFilter multi = new MultipageFilter() ;
        return multi.accept(null, filename) ;
    }
    
    /**
     * Builds a caption image 20 px taller than h, so the filename that addFilename draws below the
     * w x h box has room. With a null path or foreground, the image is returned without any
     * painting.
     */
    public static QImage createTextFromColor(
            int w, int h, 
            String path,
            PDFForegroundParameters foreground)
    {
        QImage qthumbnail = new QImage(w, h + 20, QImage.Format.Format_ARGB32_Premultiplied) ;
        if(path == null || foreground == null)
        {
            return qthumbnail ;
        }
        
        QColor background = QColor.white ;
        // The fill is white unless the foreground colour is white, in which case it is black, so
        // the caption stays visible.
        if(QColor.white.equals(foreground.color()))
        {
            background = QColor.black ;
        }
        QPainter p = new QPainter(qthumbnail) ;
        //put color
        p.fillRect(0, 0, w, h + 20, new QBrush(background)) ;
        if(path != null && foreground != null)
        {
            addFilename(p, path, new QRect(0, 0, w, h), foreground) ;
        }
        p.end() ;
        
        return qthumbnail ;
    }
    
    /**
     * Replaces "name.ext" with FileUtil.getName(path) before replacing "name" with
     * FileUtil.getNameNoExtension(path). In the other order, "name.ext" would become the base name
     * followed by ".ext". Any "none" is removed last.
     */
    private static String interpretFilenamePattern(String path, String pattern)
    {
        String text = pattern ;
        text = text.replace("name.ext", FileUtil.getName(path)) ;
        text = text.replace("name", FileUtil.getNameNoExtension(path)) ;
        text = text.replace("none", "") ;
        
        return text ;
    }
    
    /**
     * Treats the background as uniform when the top-left and bottom-right pixels have exactly the
     * same ARGB value, and returns that colour. Only these two corners are sampled. A null input,
     * a null image or differing corners give null.
     */
    public static QColor determineBackground(QImage img)
    {
        if(img == null || img.isNull())
        {
            return null ;
        }
        
        int origin = img.pixel(0, 0) ;
        int far = img.pixel(img.width() - 1, img.height() - 1) ;

        if(origin == far)
        {
            return new QColor(origin) ;
        }
        
        return null ;
    }
}
