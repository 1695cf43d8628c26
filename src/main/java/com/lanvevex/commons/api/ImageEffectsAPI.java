/*
 * Applies image edits with Qt: faded mirror reflections, quarter-turn rotations of files on disk,
 * and an ordered processing pipeline. doAll walks a list of Processing steps and runs watermark,
 * crop, flip and rotate in Qt at once. It collects every other step as "-effect" arguments, which
 * doProcessing sends through one external pass via temporary files. Watermark and crop take
 * coordinates relative to an original file, so getScaleFactor derives the ratio between that file
 * and the working image and caches it in a static map. Temperature_to_RGB turns a colour
 * temperature into per-channel factors relative to green.
 */
package com.lanvevex.commons.api;

import com.lanvevex.commons.parameters.BasicParameters;
import com.lanvevex.commons.parameters.Processing;
import com.lanvevex.commons.ui.TextPlacementWidget;
import com.lanvevex.commons.util.FileUtil;
import com.trolltech.qt.core.QPoint;
import com.trolltech.qt.core.QPointF;
import com.trolltech.qt.core.QRect;
import com.trolltech.qt.core.QRectF;
import com.trolltech.qt.core.QSize;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QBrush;
import com.trolltech.qt.gui.QColor;
import com.trolltech.qt.gui.QFont;
import com.trolltech.qt.gui.QImage;
import com.trolltech.qt.gui.QLinearGradient;
import com.trolltech.qt.gui.QPainter;
import com.trolltech.qt.gui.QPolygonF;
import com.trolltech.qt.gui.QTextOption;
import com.trolltech.qt.gui.QTransform;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ImageEffectsAPI {

	/**
	 * Gives the direction of the alpha gradient that mirrorImage applies; NoFade skips the
	 * gradient entirely.
	 */
	public enum FadeStyle { 
		NoFade,
		FadeDown,
		FadeRight,
		FadeUp,
		FadeLeft
	}
	
	/**
	 * MirrorOverX flips top to bottom and MirrorOverY flips left to right, matching the vertical
	 * and horizontal arguments passed to QImage.mirrored.
	 */
	public enum MirrorStyle {
		NoMirror,
		MirrorOverX,
		MirrorOverY
	}


	/**
	 * Maps a path, or the path plus "_s=WxH" when reducing, to original width divided by working
	 * width; getScaleFactor fills it and later calls with the same key read it back.
	 */
	private static HashMap<String, Float> hmCacheScaleFactor = new HashMap<String, Float>();
	
	/**
	 * method to preprocess the image after load
	 */
	public static QImage preprocess(QImage img, ConvertParams params) {
		// Hands back the same instance; null in gives null out.
		if (img == null)
			return null;
		
		return img;
	}
	
	
	/**
	 * Stacks the image over its faded mirror on a white canvas. With a 100-pixel-high logo and
	 * prop 0.5, the canvas is 150 pixels high and the mirror starts at y 100. Only its top 50 rows
	 * fit, which is also the band where the FadeDown gradient leaves any alpha.
	 */
	public static QImage reflectImage(QImage logo, double prop) {
		QImage mirrored = mirrorImage(logo, MirrorStyle.MirrorOverX, FadeStyle.FadeDown, prop);
		QImage img = new QImage(logo.width(), (int)(logo.height() * (1+prop)), QImage.Format.Format_ARGB32_Premultiplied);
		QPainter p = new QPainter(img);
		// The white fill lets the translucent mirror blend against white rather than against the
		// new image's initial pixel data.
		p.fillRect(0, 0, img.width(), img.height(), new QBrush(QColor.white));
		p.drawImage(new QPoint(0,0), logo);
		p.drawImage(new QPoint(0,logo.height()), mirrored);
		p.end();
		return img;
	}

	public static QImage mirrorImage(QImage img, MirrorStyle mirrorStyle, FadeStyle fadeStyle, double prop ) {
		// create the image to return
		QImage tmpImage = new QImage(img.width(), img.height(), QImage.Format.Format_ARGB32_Premultiplied);
		// Drawing into a premultiplied ARGB copy gives the later DestinationIn step an alpha
		// channel to scale, even for sources without one.
		QPainter p = new QPainter(tmpImage);
		p.drawImage(0, 0, img);
		p.end();
		
		// do mirror
		if (mirrorStyle != MirrorStyle.NoMirror)
			tmpImage = tmpImage.mirrored(mirrorStyle == MirrorStyle.MirrorOverY, 
										 mirrorStyle == MirrorStyle.MirrorOverX);
		
		// do fade
		if (fadeStyle != FadeStyle.NoFade) {
			QPointF p1 = new QPointF();
			QPointF p2 = new QPointF();
			
			// The fade spans prop of the size along its axis; for example, 200 rows with prop 0.3
			// fade over 60 rows.
			int w = (int)(tmpImage.width() * prop);
			int h = (int)(tmpImage.height() * prop);
			
			// Gradient position 0 sits at p1 and 1 at p2, and both start at the origin. FadeDown
			// puts full strength at row 0 and fades to nothing at row h, while FadeUp reverses
			// that over the same band.
			if (fadeStyle == FadeStyle.FadeDown)
				p2.setY(h);
			else if (fadeStyle == FadeStyle.FadeUp)
				p1.setY(h);
			else if (fadeStyle == FadeStyle.FadeRight)
				p2.setX(w);
			else if (fadeStyle == FadeStyle.FadeLeft)
				p1.setX(w);
		    
		    QLinearGradient gradient = new QLinearGradient(p1, p2);
		    // The start alpha is 100 of 255, so even the strongest part of the result keeps about
		    // 39 percent of the source alpha.
		    gradient.setColorAt(0.0, new QColor(0, 0, 0, 100));
		    gradient.setColorAt(1.0, QColor.transparent);
		    p = new QPainter(tmpImage);
            // DestinationIn keeps the image colours and multiplies their alpha by the gradient's
            // alpha; past p2 the gradient pads with transparent, so those pixels vanish.
            p.setCompositionMode(QPainter.CompositionMode.CompositionMode_DestinationIn);
            p.fillRect(0, 0, tmpImage.width(), tmpImage.height(), new QBrush(gradient));
            p.end();
		}
		
		return tmpImage;
	}
	
	
	
	private QImage createReflection(QImage source, QSize size)
    {
        if (source == null)
            return null;

        QRect r = rectForImage(source, size);
        QImage image = new QImage(size.width(), size.height() - r.height() - r.y(), QImage.Format.Format_ARGB32_Premultiplied);
        image.fill(0);
        double iw = image.width();
        double ih = image.height();
        QPainter pt = new QPainter(image);
        pt.setRenderHint(QPainter.RenderHint.SmoothPixmapTransform);
        pt.setRenderHint(QPainter.RenderHint.Antialiasing);

        pt.save();
        QPolygonF imageQuad = new QPolygonF();
        imageQuad.add(0, 0);
        imageQuad.add(0, source.height());
        imageQuad.add(source.width(), source.height());
        imageQuad.add(source.width(), 0);

        QPolygonF targetQuad = new QPolygonF();
        targetQuad.add(0, ih);
        targetQuad.add(iw / 2 - r.width()/2, 0);
        targetQuad.add(iw / 2 + r.width()/2, 0);
        targetQuad.add(iw, ih);


        try {
            // If quadToQuad rejects the quads, nothing is drawn and the image stays filled with 0.
            pt.setTransform(QTransform.quadToQuad(imageQuad, targetQuad));
            pt.drawImage(imageQuad.boundingRect(), source);
         } catch (IllegalArgumentException e) {
         // ignore transform errors
        }
        pt.restore();

        // Fade the reflection
        QLinearGradient lg = new QLinearGradient(0, 0, 0, image.height());
        lg.setColorAt(0.1, QColor.fromRgbF(0.0, 0.0, 0.0, 0.4));
        lg.setColorAt(0.6, QColor.transparent);

        pt.setCompositionMode(QPainter.CompositionMode.CompositionMode_DestinationIn);
        pt.fillRect(image.rect(), new QBrush(lg));

        pt.end();
        return image;
    }

    private QRect rectForImage(QImage image, QSize size)
    {
        QSize isize = image.size();
        // Shrinks the caller's QSize object in place to three quarters, so the caller sees the
        // reduced size afterwards.
        size.setHeight(size.height() * 3 / 4);
        size.setWidth(size.width() * 3 / 4);
        isize.scale(size, Qt.AspectRatioMode.KeepAspectRatio);
        return new QRect (size.width()/2 - isize.width()/2, size.height()/2 - isize.height()/2, isize.width(), isize.height());
    }
	

    /**
     * Row i holds the weights applied to X, Y or Z, and each column produces R, G or B in the loop
     * below.
     */
    private final static double[][] XYZ_to_RGB = { 	{  3.24071, -0.969258,  0.0556352 },
													{ -1.53726,  1.87599,  -0.203996  },
													{ -0.498571, 0.0415557, 1.05707   }
												};
    
    /**
     * Picks a chromaticity polynomial by range (up to 4000, up to 7000, or above) and derives yD
     * from xD. It then builds XYZ with Y fixed at 1, converts to linear RGB and returns green
     * divided by each channel, so green's entry comes out as 1.0 and the others are multipliers
     * relative to it.
     */
    public static double[] Temperature_to_RGB(double T) {

    	  // calculate XYZ from T
    	  double RGB[] = new double[3];

    	  // calculate xD and yD
    	  double xD, yD;
    	  if( T <= 4000 ) {
    	    xD = 274750000 / (T*T*T) - 985980 / (T*T) + 1174.44 / T + 0.145986;
    	  }
    	  else if( T <= 7000 ) {
    	    xD = -4607000000.0 / (T*T*T) + 2967800 / (T*T) + 99.11 / T + 0.244063;
    	  }
    	  else {
    	    xD = -2006400000.0 / (T*T*T) + 1901800 / (T*T) + 247.48 / T + 0.237040;
    	  }
    	  yD = -3 * xD*xD + 2.87 * xD - 0.275;

    	  // calculate XYZ_D with Y = 1.0
    	  double X, Y, Z;
    	  // Dividing by yD turns the chromaticity into XYZ with a luminance Y of 1.
    	  X = xD / yD;
    	  Y = 1;
    	  Z = (1 - xD - yD) / yD;
    	  
    	  int c;
    	  double max = 0;
    	  
    	  for(c = 0; c < 3; c++)
    		  RGB[c] = X * XYZ_to_RGB[0][c] + Y * XYZ_to_RGB[1][c] + Z * XYZ_to_RGB[2][c];
    	  
    	  // normalize to the green channel, rounded to three decimals
    	  max = RGB[1];
    	  for(c = 0; c < 3; c++) {
    		  // Each channel becomes green over that channel, rounded to three decimals by scaling
    		  // by 1000, rounding and dividing back; a ratio of 1.23456 becomes 1.235.
    		  RGB[c] = (double)Math.round(1000.0 * max / RGB[c]) / 1000.0;
    	  }
    	  
    	  return RGB;
    }
    

    /**
     * Bisects 2000 to 12000 K, about ten rounds until the interval is within 10 K, comparing the
     * blue-to-red ratio from Temperature_to_RGB with the target's. A higher predicted ratio moves
     * the upper bound down. Returns the last tested temperature and the tested green-to-red ratio
     * over the target's.
     */
    private static double[] RGB_to_Temperature(double[] RGB) {
    	double[] testRGB = new double[3];
    	double[] T_Green = new double[2];
    	
    	double Tmin = 2000.0;
    	double Tmax = 12000.0;
    	
    	// Binary search
    	double T = (Tmax + Tmin) / 2.0;
    	while ((Tmax - Tmin) > 10) {
    		T_Green[0] = T;
    		testRGB = Temperature_to_RGB(T);
    		if (testRGB[2] / testRGB[0] > RGB[2] / RGB[0]) Tmax = T;
    		else Tmin = T;
    		T = (Tmax + Tmin) / 2.0;
    	}
    	T_Green[1] = testRGB[1] / testRGB[0] / (RGB[1] / RGB[0]);
    	return T_Green;
	
	}

	
	/**
	 * Names ending in .jpg or .jpeg, checked case-insensitively, are rotated by an external tool
	 * into a temp file. Other formats are decoded, rotated in Qt and re-saved under the same name.
	 */
	public static void rotateLeft(String fileName) {
		
		QImage img;
		if (fileName.toLowerCase().endsWith(".jpg") == true || 
				fileName.toLowerCase().endsWith(".jpeg") == true) {
			
			String workFilename = ImageAPI.generateTempFilename("jpg");
			// Builds "-rotate 270 -outfile" followed by the temp and source paths, each quoted so
			// spaces survive; 270 degrees clockwise is a quarter turn left.
			String cmd = new StringBuilder(
					" -rotate 270 -outfile \"")
					.append(workFilename).append("\" \"")
					.append(fileName).append("\"")
					.toString();
			ExternalAPI.executeJpegtrans(cmd);
			// check the result
			File f = new File(workFilename);
			// Only a non-empty output replaces the original, via a .bak name. If the second move
			// throws, the original is moved back from the .bak name.
			if (f.exists() == true && f.length() > 0) {
				// copy the new file over the old one
				try {
					// make backup
					FileUtil.moveFile(fileName, fileName + ".bak");
					// rename temp file
					FileUtil.moveFile(workFilename, fileName);
					// delete backup
					String strTempFilename = fileName + ".bak";
					if (FileUtil.deleteFile(strTempFilename) == false)
						System.out.println("rotateLeft: problem delete " + 
								strTempFilename);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Runs even after success, but acts only when the original name is gone and the
				// .bak remains, which is the state a failed second move leaves.
				restoreBackup(fileName);
			}
			
		} else {
			img = ImageAPI.loadImage(fileName);
		    QTransform trans = new QTransform();
		    // In Qt's y-down coordinates a negative angle turns counterclockwise; transformed
		    // sizes the result to hold the whole rotated image, and save picks the format from the
		    // extension.
		    trans.rotate(-90d);
			QImage dest = img.transformed(trans);
		    dest.save(fileName);
		}
	}
	
	/**
	 * Same as rotateLeft but with 90 degrees: the same temp-file swap and backup restore for JPEG
	 * names, and a Qt rotation for the rest.
	 */
	public static void rotateRight(String fileName) {

		// JPEG Transformation with fastc
		QImage img;
		if (fileName.toLowerCase().endsWith(".jpg") == true || 
				fileName.toLowerCase().endsWith(".jpeg") == true) {
			
			String workFilename = ImageAPI.generateTempFilename("jpg");
			String cmd = new StringBuilder(
					" -rotate 90 -outfile \"")
					.append(workFilename).append("\" \"")
					.append(fileName).append("\"")
					.toString();
			ExternalAPI.executeJpegtrans(cmd);
			// check the result
			File f = new File(workFilename);
			if (f.exists() == true && f.length() > 0) {
				// copy the new file over the old one
				try {
					// make backup
					FileUtil.moveFile(fileName, fileName + ".bak");
					// rename temp file
					FileUtil.moveFile(workFilename, fileName);
					// delete backup
					String strTempFilename = fileName + ".bak";
					if (FileUtil.deleteFile(strTempFilename) == false)
						System.out.println("rotateRight: problem delete " + 
								strTempFilename);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				restoreBackup(fileName);
			}
			
		} else {
			img = ImageAPI.loadImage(fileName);
		    QTransform trans = new QTransform();
		    trans.rotate(90d);
			QImage dest = img.transformed(trans);
		    dest.save(fileName);
		}
	}
	

	/**
	 * Moves the .bak back only when the original is missing, so it never replaces a file the swap
	 * already put in place.
	 */
	private static void restoreBackup(String fileName) {
		File bak = new File(fileName + ".bak");
		if (new File(fileName).exists() == false && bak.exists() == true) {
			if (bak.renameTo(new File(fileName)) == false)
				System.out.println("restoreBackup: problem restore " + bak.getPath());
		}
	}

	/**
	 * Returns the same instance when the image already fits or when either bound is zero or
	 * negative. Otherwise it fits the image inside the box keeping aspect, so 4000x3000 into
	 * 1000x1000 gives 1000x750.
	 */
	protected static QImage rescale(QImage img, int width, int height) {
		if ((img.width() <= width && img.height() <= height) ||
				width <= 0 || height <= 0)
			return img;
	
		QImage converted = img.scaled(new QSize(width, height), 
				Qt.AspectRatioMode.KeepAspectRatio, Qt.TransformationMode.SmoothTransformation); 
		
		return converted;
	}


	/**
	 * Steps named watermark, crop, flip or rotate run immediately in list order. Every other name
	 * becomes effect arguments that all run together after the loop, so they act on the result of
	 * the Qt steps wherever they sit in the list. A null image or an empty list returns the input
	 * untouched.
	 */
	public static QImage doAll(QImage converted, 
			List<Processing> processings, String originalPath, BasicParameters params) {
		
		if (converted == null || processings == null || processings.size() == 0)
			return converted;
		
		StringBuffer bufEffects = new StringBuffer();
		
		for (Processing proc : processings) {
			if ("watermark".equals(proc.getName())) {
				// -1 means no scaling, and it stays -1 when params is null.
				float scaleWatermark = -1;
				if (params != null)
					scaleWatermark = getScaleFactor(originalPath, converted, params);
				// do processing on java qt
				converted = watermark(converted, proc.getParams(), scaleWatermark);
			} else if ("crop".equals(proc.getName())) {
				float scaleCrop = -1;
				if (params != null)
					scaleCrop = getScaleFactor(originalPath, converted, params);
				// do processing on java qt
				converted = crop(converted, proc.getParams(), scaleCrop);
			} else if ("flip".equals(proc.getName())) {
				// do processing on java qt
				converted = flip(converted, proc.getParams());
			} else if ("rotate".equals(proc.getName())) {
				// do processing on java qt
				converted = rotate(converted, proc.getParams());
			} else {		
				// Names not listed here still reach createParameters, which then appends a bare "
				// -effect ".
				createParameters(bufEffects, proc);
			}
		}
		
		// apply the collected external effects
		return doProcessing(converted, bufEffects.toString(), ImageAPI.hasAlphaChannel(originalPath));
	}
	
	
	
	/**
	 * Loads the original, shrinks it as the reduce settings would, and divides its width by the
	 * working image's width. A 4000x3000 original reduced to 1000x1000 is 1000 wide, so a 500-wide
	 * working image gives 2.0. Returns -1 if either image is unavailable.
	 */
	private static float getScaleFactor(String path, QImage convertedImg, BasicParameters params) {
		if (convertedImg == null || convertedImg.isNull())
			return -1;
		
		String key = null; 
		// Putting the reduce size in the key gives the same file under different reduce settings
		// separate entries.
		if (params != null && params.doReduce)
			key = new StringBuilder(String.valueOf(path)).append("_s=")
				.append(params.width).append("x").append(params.height).toString();
		else 
			key = path;
		
		// Only a cache miss loads the file; a failed load returns -1 without caching, so the next
		// call tries again.
		if (hmCacheScaleFactor.get(key) == null) {
			// load image
			QImage img = ImageAPI.loadImageWithNullReturn(path, new ConvertParams());
			if (img == null || img.isNull())
				return -1;
			// scale if needed
			if (params != null && params.doReduce) {
				int width = params.width;
				int height = params.height; 
				if (params.doReduce == false) {
					width = -1;
					height = -1;
				}
				img = rescale(img, width, height);
			}
			// calculate scale factor
			float factor = (float)img.width() / (float)convertedImg.width();
			// cache result
			hmCacheScaleFactor.put(key, factor);
		}
		
		return hmCacheScaleFactor.get(key);
	}
	
	/**
	 * Matches names exactly and case-sensitively; a null list counts as not found.
	 */
	public static boolean isAlreadyInProcessingList(String processingname, List<Processing> processings) {
		if (processings == null)
			return false;
		
		for (Processing proc : processings) {
			if (processingname.equals(proc.getName()))
				return true;
		}
		
		return false;
	}
	
	
	/**
	 * Appends one " -effect <name> <args>" fragment, and doAll joins these into one string for
	 * doProcessing. Brightness 10, contrast 5, gamma 1.2 and invert unset give " -effect colors
	 * 10:5:1.2:false".
	 */
	public static void createParameters(StringBuffer bufEffects, Processing proc) {
		String p = " -effect ";
		if ("blackwhite".equals(proc.getName())) {
			p += "bw " + proc.getParams().get("r") + ":" + proc.getParams().get("g") + 
					":" + proc.getParams().get("b");
		} else if ("sepia".equals(proc.getName())) {
			p += "sepia 20";
		} else if ("colorbrightnesscontrast".equals(proc.getName())) {
			// A non-numeric brightness, contrast or gamma throws out to the caller, since nothing
			// here catches it.
			int brigthness = Integer.valueOf(proc.getParams().get("brightness"));
			int contrast = Integer.valueOf(proc.getParams().get("contrast"));
			double gamma = Double.valueOf(proc.getParams().get("gamma"));
			boolean invert = ("true".equals(proc.getParams().get("invert")));
			
			String strParams = brigthness + ":" + contrast + ":" + gamma + ":" + invert;
			p += "colors " + strParams;
		} else if ("histogramequalization".equals(proc.getName())) {
			p += "equalize null";
		} else if ("blur".equals(proc.getName())) {
			p += "blur " + proc.getParams().get("window");
		} else if ("sharpen".equals(proc.getName())) {
			p += "sharpen " + proc.getParams().get("window");
		} else if ("median".equals(proc.getName())) {
			p += "median " + proc.getParams().get("window");
		} else if ("saturationequalization".equals(proc.getName())) {
			p += "saturationequalize null";
		} else if ("refocus".equals(proc.getName())) {
			// Only the window comes from the parameters; the other four refocus values are fixed.
			p += "refocus " + proc.getParams().get("window") + ":1.0:0.0:0.5:0.01";
		} else if ("colortemp".equals(proc.getName())) {
			p += "colortemp " + proc.getParams().get("temperature");
		} 
		
		bufEffects.append(p);
	}

	/**
	 * Saves the image to a temp file, runs the external effect command from that file to a second
	 * one, and reloads the result. PNG keeps transparency when the original has an alpha channel;
	 * BMP is used otherwise. An empty effect string or a failed save returns the input unchanged.
	 */
	private static QImage doProcessing(QImage converted, String strEffects, boolean hasAlphaChannel) {
		if (converted == null || "".equals(strEffects))
			return converted;
		
		String in, out;
		
		if (hasAlphaChannel == true) {
			in = ImageAPI.generateTempFilename("png");
			out = ImageAPI.generateTempFilename("png");
		} else {
			in = ImageAPI.generateTempFilename("bmp");
			out = ImageAPI.generateTempFilename("bmp");
		}
		boolean b = converted.save(in);
		if (b == false)
			return converted;
		
		// create commands
		ExternalAPI.executeFastcEffect(in, out, strEffects);
		// check existence of destination file
		File f = new File(out);
		if (f.exists() == true) {
			// check if correctly loaded
			QImage n = new QImage(out);
			// Only a decodable result with non-zero width replaces the input; the input is then
			// disposed, so callers must use the returned image.
			if (n != null && n.isNull() == false && n.width() > 0) {
				FileUtil.deleteFile(in);
				FileUtil.deleteFile(out);
				// release old object
				converted.dispose();
				// use the new one
				return n;
			}
		}
		
		// On a failed run both temp files are removed and the untouched input is returned.
		FileUtil.deleteFile(in);
		FileUtil.deleteFile(out);
		
		return converted;
	}

	/**
	 * Paints text or an image directly onto img and returns that same object, so the caller's
	 * image changes in place. Placement is an int code that TextPlacementWidget turns into Qt
	 * alignment flags.
	 */
	public static QImage watermark(QImage img, HashMap<String, String> params, float scaleWatermark) {
		boolean isTextOrImage = "true".equals(params.get("textorimage"));
		String strImageFile = params.get("imagefile");
		String text = params.get("text");
		String strTransparency = params.get("transparency");
		
		// set parameters
		String strPlacement = params.get("placement");
		
		String strColor_r = params.get("color_r");
		String strColor_g = params.get("color_g");
		String strColor_b = params.get("color_b");
		
		int r = 0, g = 0, b = 0, p = 0, t = 0;
		// All five values are parsed in one try, so the first bad value leaves itself and every
		// later one at 0; an unparsable transparency leaves alpha, colour and placement all at 0.
		try {
			// convert transparency percentage to alpha value
			t = (255 * (100-Integer.valueOf(strTransparency)))/100;
			r = Integer.valueOf(strColor_r);
			g = Integer.valueOf(strColor_g);
			b = Integer.valueOf(strColor_b);
			p = Integer.valueOf(strPlacement);
		} catch (NumberFormatException nfe) {
			// nothing to do
		}
		
		// instantiate painter
		QPainter painter = new QPainter(img);
		
		String strFont = params.get("font");
		// instantiate new font
		QFont font = new QFont();
		font.fromString(strFont);
		
		// calculate font size
		int pointSize = (font.pointSize() * Math.max(img.width(), img.height())) / 200;
		font.setPointSize(pointSize);
		
		QColor color = new QColor(r, g, b, t);
		
		QTextOption placement = new QTextOption();
		placement.setAlignment(TextPlacementWidget.convertValueToAligment(p));
		
		painter.setPen(color);
		painter.setFont(font);
		
		if (isTextOrImage == true) {
			// draw text
			painter.drawText(new QRectF(0,0,img.width(), img.height()), text, placement);
		} else {
			// load image
			QImage watermarkImage = ImageAPI.loadImageWithNullReturn(strImageFile, new ConvertParams());
			if (watermarkImage != null) {
				
				int width = watermarkImage.width();
				int height = watermarkImage.height();
				// Shrinks the watermark by the same factor as the working image, so a
				// 400-pixel-wide mark with factor 2.0 becomes 200 wide.
				if (scaleWatermark != -1) {
					// scale image like the destination one
					watermarkImage = watermarkImage.scaledToWidth((int)(width/scaleWatermark), Qt.TransformationMode.SmoothTransformation);
				}
				width = watermarkImage.width();
				height = watermarkImage.height();
				// set transparency
				QImage alphaChannel = new QImage(width, height, QImage.Format.Format_ARGB32_Premultiplied);
				QPainter alphaPaint = new QPainter(alphaChannel);
				alphaPaint.fillRect(alphaChannel.rect(), new QColor(t,t,t,t));
				alphaPaint.end();
				watermarkImage.setAlphaChannel(alphaChannel);
				
				QPoint origin = new QPoint();
				// check Y
				if (placement.alignment().isSet(Qt.AlignmentFlag.AlignTop) == true) {
					origin.setY(0);
				} else if (placement.alignment().isSet(Qt.AlignmentFlag.AlignBottom) == true) {
					origin.setY(img.height() - height);
				} else {
					// else Qt.AlignmentFlag.AlignVCenter
					origin.setY((img.height() - height)/2);
				}
				// check X
				if (placement.alignment().isSet(Qt.AlignmentFlag.AlignLeft) == true) {
					origin.setX(0);
				} else if (placement.alignment().isSet(Qt.AlignmentFlag.AlignRight) == true) {
					origin.setX(img.width() - width);
				} else {
					// Qt.AlignmentFlag.AlignHCenter
					origin.setX((img.width() - width)/2);
				}
				
				painter.setCompositionMode(QPainter.CompositionMode.CompositionMode_SourceOver);
				painter.drawImage(origin, watermarkImage);
			}
		}
		
		painter.end();
		// return transformed object
		return img;
	}

	
	/**
	 * Takes x, y, w and h in the original file's pixels and divides them by the scale factor to
	 * match the working image, so x 800 with factor 2.0 becomes 400. An unparsable value returns
	 * the input unchanged.
	 */
	private static QImage crop(QImage img, HashMap<String, String> params, float scaleCrop) {
		int x, y, w, h;
		try {
			x = Integer.valueOf(params.get("x"));
			y = Integer.valueOf(params.get("y"));
			w = Integer.valueOf(params.get("w"));
			h = Integer.valueOf(params.get("h"));
			
			//cerco il fattore di scala relativo fra l'immagine originale 
			//e quella sulla quale ho appliato un eventuale resize
			if (scaleCrop != -1) {
				x = (int) (x / scaleCrop);
				y = (int) (y / scaleCrop);
				w = (int) (w / scaleCrop);
				h = (int) (h / scaleCrop);
			}
			
			QImage cropped = new QImage(new QSize(w, h), QImage.Format.Format_ARGB32_Premultiplied);
			QPainter p = new QPainter(cropped);
			p.setRenderHint(QPainter.RenderHint.SmoothPixmapTransform, true);
			p.setRenderHint(QPainter.RenderHint.TextAntialiasing, true);
			p.setRenderHint(QPainter.RenderHint.HighQualityAntialiasing, true);
			p.setRenderHint(QPainter.RenderHint.Antialiasing, true);
			// The target and source rectangles match in size, so pixels are copied one to one
			// without scaling.
			p.drawImage(cropped.rect(), img, new QRect(x, y, w, h));
			p.end();
			return cropped;
		} catch (NumberFormatException nfe) {
			// nothing to do
		}
		// return original image
		return img;
	}

	private static QImage flip(QImage img, HashMap<String, String> params) {
		// An absent flag counts as false; with both false, mirrored returns an unflipped image.
		boolean isHorizontal = ("true".equals(params.get("horizontal")));
		boolean isVertical = ("true".equals(params.get("vertical")));
		return img.mirrored(isHorizontal, isVertical);
	}

	private static QImage rotate(QImage img, HashMap<String, String> params) {
		try {
			// The angle is in degrees and turns clockwise on screen, and the result grows to the
			// rotated bounding box; an unparsable angle returns the input.
			double angle = Double.valueOf(params.get("angle"));
			QTransform transf = new QTransform();
			transf.rotate(angle);
			img = img.transformed(transf, Qt.TransformationMode.SmoothTransformation);
			return img;
		} catch (NumberFormatException nfe) {
			// do nothing
		}
		// return original image
		return img;
	}

}
