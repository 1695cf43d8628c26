package com.lanvevex.commons.api;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.Icons;
import com.lanvevex.commons.T;
import com.lanvevex.commons.parameters.PDFBackgroundParameters;
import com.lanvevex.commons.parameters.Processing;
import com.lanvevex.commons.util.FileUtil;
import com.trolltech.qt.core.QRect;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QImage;
import com.trolltech.qt.gui.QPainter;
import com.trolltech.qt.gui.QProgressDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * API Designed to convert a single image.
 * Interfaces with ImageAPI, ExternalAPI and ImageEffectAPI to provide a unified conversion code used everywhere in the converter
 */
public class ConvertAPI
{
	private static final Logger logger = Logger.getLogger(ConvertAPI.class);
	
	/**
	 * Compared with File.length(), in bytes.
	 */
	public static final int LIMIT_SID=5000000; //SID files above 5MB are treated as large

	/**
	 * toString returns translated text, so compare codes with equals, not by their strings.
	 */
	public enum ErrorCode
	{
	
		OK 
		{
			public String toString() {return T.tr("OK");}
		}, //<--- 0
		NULL_PARAMETER 
		{
			public String toString() {return T.tr("NULL_PARAMETER");}
		},  //<--- Caller wrongly uses the API
		NOT_LOADABLE_INPUT 
		{
			public String toString() {return T.tr("NOT_LOADABLE_INPUT");}
		},  //<--- cannot read input file
		NOT_LOADABLE_RAW 
		{
			public String toString() {return T.tr("NOT_LOADABLE_RAW");}
		},  //<--- cannot read input raw file
			NO_MEMORY_WHILE_REDUCING 
			{
			public String toString() {return T.tr("NO_MEMORY_WHILE_REDUCING");}
		},  //<--- Memory error while reducing image
		ERROR_WHILE_CONVERTING 
		{
			public String toString() {return T.tr("ERROR_WHILE_CONVERTING");}
		},  //<--- Error while saving image
		COULD_NOT_CREATE_TEMP 
		{
			public String toString() {return T.tr("COULD_NOT_CREATE_TEMP");}
		},  //<--- Error while copy input to temp folder
		CANNOT_OVERWRITE 
		{
			public String toString() {return T.tr("CANNOT_OVERWRITE");}
		},  //<--- attempt to write on the input file
		CANNOT_READ 
		{
			public String toString() {return T.tr("CANNOT_READ");}
		},  //<--- cannot read from input file
		CANNOT_WRITE 
		{
			public String toString() {return T.tr("CANNOT_WRITE");}
		},  //<--- cannot write on output file
		COULD_NOT_CREATE_DIR 
		{
			public String toString() {return T.tr("COULD_NOT_CREATE_DIR");}
		},  //<--- cannot create the needed dirs to write the output file
		INTERRUPTED 
		{
			public String toString() {return T.tr("INTERRUPTED");}
		};  //<--- User done abort

	}
	
	public static String[] devices={"iPhone","iPad","Google Android","iPod","iPod Touch","iPod Nano","Apple TV","Nokia","Mobile phones","Blackberry","iRiver","Creative Zen","Zune","Archos","xBox","PS3","PSP","Palm","LG Chocolate","Walkman","Bravia","TV"};
	
	public static String[] formatAppearance={"JPEG","JPEG 2000","PNG","TIFF","GIF","BMP","WBMP","ICO","SVG","EPS","PostScript","PDF","TARGA","PPM","PGM","PBM","XPM"};
	public static String[] formatExt={"jpg","jp2","png","tif","gif","bmp","wbmp","ico","svg","eps","ps","pdf","tga","ppm","pgm","pbm","xpm"};	
	/**
	 * Includes both "tif" and "tiff", while formatExt lists only "tif".
	 */
	public static String[] freeimageOutput={"jpg","png","tif","tiff","gif","bmp","wbmp","ico","tga","ppm","pgm","pbm","xpm"};	
		
	public static ErrorCode convert(String pathIn,String pathOut)
	{
		return ConvertAPI.convert(null, pathIn,pathOut, new ConvertParams());
	}
	
	public static ErrorCode convert(String pathIn,String pathOut,ConvertParams params)
	{
		if(pathIn==null || pathOut==null || params==null) return ConvertAPI.ErrorCode.NULL_PARAMETER;
		return ConvertAPI.convert(null,pathIn,pathOut,params);
	}
	
	/**
	 * Converts the first page of a PS file
	 */
	public static ErrorCode convertOnePagePS(String pathIn,String pathOut,ConvertParams params)
	{
		//detect PS file type
		if(ImageAPI.isPS(pathIn))
		{
			QImage img=PSAPI.loadPS(pathIn);
			// pathIn is kept so later RAW and processing checks see the real file. A non-null
			// image skips the FreeImage shortcut.
			return ConvertAPI.convert(img, pathIn, pathOut, params);
		}
		return ConvertAPI.ErrorCode.NOT_LOADABLE_INPUT;
	}

	/*
	 Conversion without the FreeImage shortcut, used as fallback for RAW files
	 */
	public static ErrorCode convertOld(QImage img,String pathIn,String pathOut,ConvertParams params)
	{
		if(img==null)
		{
			File f=new File(pathIn);
			//Special case for large JPEG2000 
			if(ImageAPI.isJPEG2000(pathIn) && f.length()>LIMIT_SID){
				return ConvertAPI.convertLargeJPEG2000(pathIn, pathOut, params);
			}

			//Convert large 3fr, raw, etc to 48 bits. When output TIFF and user asks
			String extensionOutput=FileUtil.getExtension(pathOut).toLowerCase();  //Get extension of dest, like on drive
			if(ImageAPI.isRAW(pathIn) && "tif".equals(extensionOutput))
			{
				if(params.is48bits)
				{
					return ConvertAPI.convertRAWto48bitsTIFF(pathIn,pathOut,params);
				}
			}

			//Extract the embedded preview of RAW files when asked
			if(ImageAPI.isRAW(pathIn) && "jpg".equals(extensionOutput))
			{
				if(params.onlyExtractPreview)
				{
					if(ErrorCode.OK.equals(ConvertAPI.extractPreviewForRAW(pathIn, pathOut, params))){
						return ConvertAPI.convert(new QImage(pathOut), "", pathOut, params);
					}
				}
			}

			//load the input image
			img=ImageAPI.loadImageWithNullReturnOld(pathIn,params);
		}

		if(img==null || img.isNull()){
			if(ImageAPI.isRAW(pathIn)){
				return ConvertAPI.ErrorCode.NOT_LOADABLE_RAW;
			}
			else{
				return ConvertAPI.ErrorCode.NOT_LOADABLE_INPUT;
			}
		}
		int width=params.width;
		int height=params.height;
		// Both sides are set to -1 together, so no reduction happens whatever width and height
		// hold.
		if(!params.doReduce){
			//no reduction: pass -1 as width and height
			width=-1;
			height=-1;
		}
		//reduce resolution
		QImage converted=ImageEffectsAPI.rescale(img, width, height);
		if(converted==null || converted.isNull()) return ConvertAPI.ErrorCode.NO_MEMORY_WHILE_REDUCING;

		List<Processing> processings=new ArrayList<Processing>();
		if(params!=null && params.lProcessings!=null){
			processings.addAll(params.lProcessings);
		}
		ConvertAPI.addExtraProcessing(processings,params);		
		converted=ImageEffectsAPI.doAll(converted, processings,pathIn,null);

		if(params.isTransparentBackground){
			converted=ConvertAPI.setTransparentBackground(converted,converted.width(),converted.height());
		}

		if(params.doWatermark)
		{
			QPainter painter=new QPainter(converted);
			PDFBackgroundParameters background=new PDFBackgroundParameters();
			background.isColorOrImage=false;
			ImageAPI.addWatermark(painter, converted.width(), converted.height(), params.watermarkURL,background);
			painter.end();
		}

		int res=ImageAPI.saveImage(converted, pathOut, params);
		if(res!=0) return ConvertAPI.ErrorCode.ERROR_WHILE_CONVERTING;

		return ConvertAPI.ErrorCode.OK;
	}
	
	/*
		 * Try to determine where can go the input file for the best quality (using our ImageAPI processings). 
		 * WARNING: when img is not null it is not reloaded from disk nor freeimage will be used. But all possible QT effects are done
		 */
		public static ConvertAPI.ErrorCode convert(QImage img,String pathIn,String pathOut,ConvertParams params)
		{
			//First put all colorimetric, cropping, flipping, etc processing in the processing list
			List<Processing> processings=new ArrayList<Processing>();
			if(params!=null && params.lProcessings!=null){
				processings.addAll(params.lProcessings);
			}
			ConvertAPI.addExtraProcessing(processings,params);		
			
			boolean isRawInput=ImageAPI.isRAW(pathIn);
			
			if(img==null)
			{
				File f=new File(pathIn);
				//Special case for large JPEG2000 
				if(ImageAPI.isJPEG2000(pathIn) && f.length()>LIMIT_SID){
					logger.debug("convertLargeJPEG2000<br>");
					return ConvertAPI.convertLargeJPEG2000(pathIn, pathOut, params);
				}
	
				//Convert large 3fr, raw, etc to 48 bits. When output TIFF and user asks
				String extensionOutput=FileUtil.getExtension(pathOut).toLowerCase();  //Get extension of dest, like on drive
				// Both "tif" and "tiff" outputs take the 48-bit path here. convertOld matches only
				// "tif".
				if(isRawInput && ("tif".equals(extensionOutput) || "tiff".equals(extensionOutput)))
				{
					if(params.is48bits)
					{
						logger.debug("convertRAWto48bitsTIFF<br>");
						return ConvertAPI.convertRAWto48bitsTIFF(pathIn,pathOut,params);
					}
				}
	
				//Extract the embedded preview of RAW files when asked
				if(isRawInput && "jpg".equals(extensionOutput))
				{
					if(params.onlyExtractPreview)
					{
						logger.debug("extractPreviewForRAW<br>");
						if(ErrorCode.OK.equals(ConvertAPI.extractPreviewForRAW(pathIn, pathOut, params))){
							// The extracted preview is reloaded from pathOut and passed as a
							// non-null image, so the FreeImage shortcut is skipped. It is
							// reprocessed with Qt and saved over the same file.
							return ConvertAPI.convert(new QImage(pathOut), "", pathOut, params);
						}
					}
				}
				
				// A file both FreeImage and Qt can read goes to FreeImage only when hasProcessing
				// is true. A file only FreeImage reads needs no processing, and RAW input
				// qualifies without this test.
				boolean properInput=(ImageAPI.isFreeImage(pathIn) && (!ImageAPI.isQt(pathIn) || ConvertAPI.hasProcessing(processings)));
				boolean properOutput=(ConvertAPI.isFreeImageOutput(extensionOutput) || ImageAPI.isPS(pathOut));
				//Do shell call of Freeimage when supported. Output extension must also match
				if((properInput || isRawInput) && properOutput && noForbiddenProcessing(processings)){
					logger.debug("freeimageConvert");
					return ConvertAPI.freeimageConvert(pathIn, pathOut, params);					
				}
				
				//if unsupported: convert with QT or Java. Load the input image and do some processings on it (color, flip, crop, etc)

				logger.debug("loadImageWithNullReturn<br>");
				img=ImageAPI.loadImageWithNullReturn(pathIn,params);
			}
	
			if(img==null || img.isNull()){
				if(isRawInput){
					logger.debug("NOT_LOADABLE_RAW<br>");
					return ConvertAPI.ErrorCode.NOT_LOADABLE_RAW;
				}
				else{
					logger.debug("NOT_LOADABLE_INPUT<br>");
					return ConvertAPI.ErrorCode.NOT_LOADABLE_INPUT;
				}
			}
			int width=params.width;
			int height=params.height;
			if(!params.doReduce){
				//no reduction: pass -1 as width and height
				width=-1;
				height=-1;
			}
			//reduce resolution
			QImage converted=ImageEffectsAPI.rescale(img, width, height);
			if(converted==null || converted.isNull()) {
				logger.debug("NO_MEMORY_WHILE_REDUCING<br>");
				return ConvertAPI.ErrorCode.NO_MEMORY_WHILE_REDUCING;
			}
			// Processings run on the already rescaled image.
			converted=ImageEffectsAPI.doAll(converted, processings,pathIn,null);
	
			if(params.isTransparentBackground){
				converted=ConvertAPI.setTransparentBackground(converted,converted.width(),converted.height());
			}
	
			if(params.doWatermark)
			{
				logger.debug("doWatermark<br>");
				QPainter painter=new QPainter(converted);
				PDFBackgroundParameters background=new PDFBackgroundParameters();
				background.isColorOrImage=false;
				ImageAPI.addWatermark(painter, converted.width(), converted.height(), params.watermarkURL,background);
				painter.end();
			}
			
			logger.debug("saveImage to "+pathOut);
			int res=ImageAPI.saveImage(converted, pathOut, params);
			if(res!=0) {
				logger.debug("ERROR_WHILE_CONVERTING");
				return ConvertAPI.ErrorCode.ERROR_WHILE_CONVERTING;
			}
	
			return ConvertAPI.ErrorCode.OK;
		}
	
		/**
		 * True only for a non-empty list with none of watermark, crop, flip or rotate. An empty
		 * list gives false, unlike noForbiddenProcessing, which gives true.
		 */
		private static boolean hasProcessing(List<Processing> processings)
		{
			if(processings==null || processings.size()==0) return false;
			for(Processing proc : processings)
			{
				if("watermark".equals(proc.getName())) return false;
				if("crop".equals(proc.getName())) return false;
				if("flip".equals(proc.getName())) return false;
				if("rotate".equals(proc.getName())) return false;
			}
			return true;
		}

		private static boolean noForbiddenProcessing(List<Processing> processings){
			if(processings==null || processings.size()==0) return true;
			for(Processing proc : processings)
			{
				if("watermark".equals(proc.getName())) return false;
				if("crop".equals(proc.getName())) return false;
				if("flip".equals(proc.getName())) return false;
				if("rotate".equals(proc.getName())) return false;
			}
			return true;
		}
	
		
		static ErrorCode freeimageConvert(String pathIn,String pathOut,ConvertParams params)
		{
			String p="";

			// A quality of 0 or less passes no -quality option.
			if(params.quality>0) 	p+=" -quality "+ params.quality;
			int width=params.width;
			int height=params.height;
			if(params.doReduce)	p+=" -reduce "+width+" "+height;
			if(ImageAPI.isRAW(pathIn)) p+=" "+ImageAPI.interpretRAWParameters(pathIn, params);
			
			// The list is rebuilt from params here, so processings built by the caller are not
			// reused.
			List<Processing> processings=new ArrayList<Processing>();
			if(params!=null && params.lProcessings!=null){
				processings.addAll(params.lProcessings);
			}
			ConvertAPI.addExtraProcessing(processings,params);	
			
			StringBuffer bufEffects=new StringBuffer();
			for(Processing proc : processings){
				ImageEffectsAPI.createParameters(bufEffects,proc);
			}
			p+=bufEffects.toString();

			if(params.doWatermark){
				p+=" -wtk \""+CommonConfig.instance().tempFolder()+"\"";
			}
			if(ImageAPI.isPS(pathOut)){
				int res=0;
				// PS output goes through a temporary intermediate file: a JPEG to embed for EPS
				// when doEmbedAsJPEG is set, otherwise a BMP.
				if(ImageAPI.isEPS(pathOut) && params.doEmbedAsJPEG){ //use FASTC to create a JPEG then embed it
					String jpg=ImageAPI.generateTempFilename("jpg");
					ExternalAPI.executeFastcEffect(pathIn,jpg,p);
					res=PSAPI.embedAsJPEG(jpg, pathOut);
				}else{
					String bmp=ImageAPI.generateTempFilename("bmp");
					ExternalAPI.executeFastcEffect(pathIn,bmp,p);
					res=PSAPI.savePS(bmp, pathOut);
				}
			}
			else{
				ExternalAPI.executeFastcEffect(pathIn,pathOut,p);				
			}
			File f=new File(pathOut);
			// Success is judged only by a non-empty output file, not by an exit status.
			if(f.exists() && f.length()>0){
				return ConvertAPI.ErrorCode.OK;
			}
			else{//Fall back to QT/Java processing for RAW
				// Only RAW input falls back. convertOld never takes the FreeImage shortcut, so
				// this fallback cannot return here.
				if(ImageAPI.isRAW(pathIn)){
					return ConvertAPI.convertOld(null, pathIn, pathOut, params);
				}
				return ConvertAPI.ErrorCode.CANNOT_WRITE;
			}
		}
		
		private static boolean isFreeImageOutput(String extension){
			for(String freeimageExt:ConvertAPI.freeimageOutput){
				if(freeimageExt.equals(extension)) return true; 
			}
			return false;
		}

	/**
	 * params must not be null: every branch reads it. Boosts are added only if not already in the
	 * list, but colortemp is appended whenever cameraWhiteBalance is 2.
	 */
	public static  void addExtraProcessing(List<Processing> processings,ConvertParams params)
	{
		if(params.boostContrast)
		{
			if(!ImageEffectsAPI.isAlreadyInProcessingList("histogramequalization", processings)){
				Processing proc=new Processing("histogramequalization",null,0);
				processings.add(proc);
			}
		}

		if(params.boostColor)
		{
			if(!ImageEffectsAPI.isAlreadyInProcessingList("saturationequalization", processings)){
				Processing proc=new Processing("saturationequalization",null,0);
				processings.add(proc);
			}
		}

		if(params.boostSharpness)
		{
			if(!ImageEffectsAPI.isAlreadyInProcessingList("refocus", processings)){
				Processing proc=new Processing("refocus",null,0);
				HashMap<String, String> hm=new HashMap<String, String>();
				hm.put("window", "5");	
				proc.setParams(hm);
				processings.add(proc);
			}
		}

		if(params.cameraWhiteBalance==2)
		{
			Processing proc=new Processing("colortemp",null,0);
			HashMap<String, String> hm=new HashMap<String, String>();
			hm.put("temperature", params.temperature+"");	
			proc.setParams(hm);
			processings.add(proc);
		}
	}

	private static QImage setTransparentBackground(QImage img,int width,int height)
	{
		// The top-left pixel's colour is taken as background. Every pixel of exactly that colour
		// becomes transparent, wherever it lies in the image.
		QImage img2=img.createMaskFromColor(img.pixel(0,0), Qt.MaskMode.MaskOutColor);
		img.setAlphaChannel(img2);
		return img;
	}

	private static ErrorCode extractPreviewForJPEG(String pathIn,String pathOut,ConvertParams params){
		File f=new File(pathOut);
		if(f.exists() && f.length()>0){
			return ConvertAPI.ErrorCode.OK;
		}else{
			return ConvertAPI.ErrorCode.CANNOT_WRITE;
		}
	}

	private static ErrorCode extractPreviewForRAW(String pathIn,String pathOut,ConvertParams params)
	{
		//Raw and jpeg can have preview. jpg are already rthe preview, but thumbs allow faster display


		String thumb_filename=FileUtil.getPath(pathIn)+"/"+FileUtil.getNameNoExtension(pathIn)+".thumb.jpg";
		String thumb_filename2=FileUtil.getPath(pathIn)+"/"+FileUtil.getNameNoExtension(pathIn)+".thumb.ppm";
		File f=new File(thumb_filename);
		File f2=new File(thumb_filename2);
		// If a .thumb.jpg or .thumb.ppm already sits beside the input, the method stops before
		// dcraw runs. Files that were already there are then never moved or deleted.
		if(f.exists() || f2.exists()){
			return ConvertAPI.ErrorCode.CANNOT_WRITE;
		}
		String strparams=" -e \""+pathIn+"\"";
		// dcraw -e writes the embedded thumbnail beside the input as .thumb.jpg, or .thumb.ppm for
		// bitmap thumbnails. Both names are checked below.
		ExternalAPI.executeDcraw(strparams);
		f=new File(thumb_filename);
		f2=new File(thumb_filename2);
		if(f.exists()){
			try {
				FileUtil.moveFiles(thumb_filename, pathOut);
			} catch (IOException e) {
				// If the move fails, the file is copied and the thumbnail removed. If the copy
				// also fails, the thumbnail is still removed before CANNOT_WRITE.
				try {
					FileUtil.copyFiles(thumb_filename, pathOut);
				} catch (IOException e1) {
					FileUtil.deleteFile(thumb_filename);
					return ConvertAPI.ErrorCode.CANNOT_WRITE;
				}
				FileUtil.deleteFile(thumb_filename);
			}
		}
		else if(f2.exists()){
			// A PPM thumbnail is re-encoded as JPEG at quality 99.
			QImage img=new QImage(thumb_filename2);
			img.save(pathOut,"jpg",99);
			FileUtil.deleteFile(thumb_filename2);
		}

		f=new File(pathOut);
		if(f.exists() && f.length()>0){
			return ConvertAPI.ErrorCode.OK;
		}
		else{
			return ConvertAPI.ErrorCode.CANNOT_WRITE;
		}
	}

	/**
	Calculate and add -S xxx parameter to RAW conversion
	 */
	public static String fixSaturation(String strparams,String workFilename,String ext)
	{
		// Only .cr2 input, in any case, gets -S. For example " -w" with saturation 4095 becomes "
		// -w -S 4095 ". A saturation of 0 or less adds nothing.
		if(ext!=null && "cr2".equals(ext.toLowerCase())){
			int saturation=ImageAPI.getSaturation(workFilename);
			if(saturation>0) strparams+=" -S "+saturation+" ";
		}	
		return strparams;
	}
	
	private static ErrorCode convertRAWto48bitsTIFF(String pathIn,String pathOut,ConvertParams params){
		//Interpret params, like -5 -6 ...
		String strparams=ImageAPI.interpretRAWParameters(pathIn,params);

		//Get ext input
		String ext=FileUtil.getExtension(pathIn);

		//temp copy of the input, deleted after conversion
		String workFilename=ImageAPI.generateTempFilename(ext);
		try {
			FileUtil.copyFiles(pathIn,workFilename);
		} catch (IOException e) {
			return ConvertAPI.ErrorCode.CANNOT_READ;
		}

		strparams=fixSaturation(strparams,workFilename,ext);

		//OUTPUT tiff 48 bits
		String str48bits=" -6 ";

		// -6 asks dcraw for 16 bits per sample and -T for TIFF. dcraw writes beside the work copy
		// with a .tiff extension, which line 532 rebuilds.
		String params2=" "+strparams+ str48bits+" -T \""+workFilename+"\"";
		int res=ExternalAPI.executeDcraw(params2);
		// Deleting the work copy does not touch the TIFF dcraw produced, which is a separate file.
		FileUtil.deleteFile(workFilename);
		workFilename=FileUtil.changeExtension(workFilename, ".tiff");

		try {
			// The move is tried before res is checked, so a failed move returns CANNOT_WRITE
			// whatever dcraw returned.
			FileUtil.moveFile(workFilename, pathOut);
		} catch (IOException e1) {
			return ConvertAPI.ErrorCode.CANNOT_WRITE;
		}
		if(res==0){
			return ConvertAPI.ErrorCode.OK;
		}
		else{
			return ConvertAPI.ErrorCode.CANNOT_WRITE;
		}
	}
	
	private static ErrorCode convertLargeJPEG2000(String pathIn,String pathOut,ConvertParams params){		

		//Check output format
		//pathOut has a jpg/jpeg/jp2/j2k, tiff etc. It is the base name of the tiles for other formats.
		String outputFormat=FileUtil.getExtension(pathOut).toLowerCase();
		if( "jpg".equals(outputFormat) || "jpeg".equals(outputFormat)){
			//Direct conversion with MrSID
			ExternalAPI.executeMrsid(pathIn, pathOut);
			return ConvertAPI.ErrorCode.OK;
		}
		else if("tiff".equals(outputFormat) || "tif".equals(outputFormat)){
			ExternalAPI.executeMrsid(pathIn, pathOut);
			return ConvertAPI.ErrorCode.OK;
		}
		else{
			String strTempfileName=ImageAPI.generateTempFilename("jpg");
			QRect rect=ExternalAPI.executeMrsidSize(pathIn,strTempfileName);

			FileUtil.deleteFile(strTempfileName);
			if(rect==null){
				return ConvertAPI.ErrorCode.NOT_LOADABLE_INPUT;
			}

			int nbSquares=0; //nb of tiles to generate
			// The longer side sets the tile count per side: a 12000x8000 image gives 12000/5000+1
			// = 3, so 3x3 = 9 tiles of 4000x2666. Integer division drops the remainder pixels.
			if(rect.width()>rect.height()){
				nbSquares=rect.width()/5000+1;
			}
			else{
				nbSquares=rect.height()/5000+1;
			}
			//setx and sety
			int squareW=rect.width()/nbSquares;
			int squareH=rect.height()/nbSquares;
			int counter=0;

			// Tiles are visited row by row: column is counter%nbSquares and row is
			// counter/nbSquares. With 3 tiles per side and squareW 4000, counter 4 gives column 1,
			// row 1 and x = 4000+2000 = 6000. Each tile is written through generateForSequence
			// with its counter.
			for(int i=0,j=0;j<nbSquares;j++){
				for(i=0;i<nbSquares;i++){
					int x=(counter%nbSquares)*squareW+squareW/2;
					int y=(counter/nbSquares)*squareH+squareH/2;
					QRect square=new QRect(x,y,squareW,squareH);
					strTempfileName=ImageAPI.generateTempFilename("jpg");
					ExternalAPI.executeMrsidLimited(pathIn, strTempfileName, square);
					ErrorCode tileRes=ConvertAPI.convert(strTempfileName,FileUtil.generateForSequence(pathOut, counter),params);
					FileUtil.deleteFile(strTempfileName);
					if(!ErrorCode.OK.equals(tileRes)) return tileRes;
					counter++;
				}
			}
			return ConvertAPI.ErrorCode.OK;
		}
	}
	
	
  /**
	 * Batch conversion routine. Looping of several document from the convert window.
	 * 
	 * @param lPaths  files and folders to convert, folders are flattened to their files
	 * @return the paths of the converted files
	 */
	public static List<String> convertAll(List<String> lPaths,boolean isSameFolderOrTemp,String format,int width,int height) {
		List<String> listPathOut=new ArrayList<String>();

		//Flatten sub-folder to files
		List<String> lAdd=new ArrayList<String>();
		for(String path : lPaths)
		{
			File f=new File(path);
			if(f.isDirectory()){
				for(String path2 : f.list()){
					lAdd.add(path+"/"+path2);
				}
			}
		}
		// This adds to the caller's list, which must be mutable. Only one folder level is
		// expanded; deeper folders are added but skipped by the isDirectory test.
		lPaths.addAll(lAdd);
		
		//Create progress window
		String str_Converting_photos=T.tr("Converting_photos");
		String str_Abort=T.tr("Abort");
		// The maximum counts folders too, and i does not advance for skipped folders. The final
		// setValue closes the dialog either way.
		QProgressDialog progress=new QProgressDialog(str_Converting_photos,str_Abort,0,lPaths.size());
		progress.setWindowTitle("Contenta-Converter");
		progress.setWindowIcon(new QIcon(Icons.WINDOW_ICON("")));
		progress.setWindowModality(Qt.WindowModality.WindowModal);

		int i=0;
		//Convert each file
		for(String path : lPaths) {
			
			progress.setValue(i);
			if ( progress.wasCanceled() ) break;
			
			File f=new File(path);
			if(f.isDirectory()) continue;
			
			String folder="";
			if(isSameFolderOrTemp){
				folder=FileUtil.getPath(path);
			}
			else{
				folder=CommonConfig.instance().tempFolder();
			}
			
			// For example "photo.jpg" with format "png" gives folder/photo.converted.png.
			String pathOut=folder+"/"+FileUtil.getNameNoExtension(path)+".converted."+format;
	
			ConvertParams params=new ConvertParams();
			params.doPreserve=true;
			// Both width and height must be other than -1 to reduce; one -1 leaves the size
			// unchanged.
			if(width != -1 && height != -1) {     //-1 means no resize
				params.doReduce=true;
				params.width=width;
				params.height=height;
			}
			
			ErrorCode err=ConvertAPI.convert(path,pathOut,params);
			if(ErrorCode.OK.equals(err)) listPathOut.add(pathOut);
			
			i++;
		}
		
		progress.setValue(lPaths.size());
		return listPathOut;
	}
	
/**
	 * Determines if the output format can store metadata
	 */
	public static boolean canStoreMetadata(String path){
		if(path==null) return false;
		String outputExtension=FileUtil.getExtension(path).toLowerCase();
		// Extensions are lowercased, so the test ignores case.
		if (!(	outputExtension.endsWith("jpg")	|| outputExtension.endsWith("jpeg")
				|| outputExtension.endsWith("tiff") || outputExtension.endsWith("tif")
				|| outputExtension.endsWith("png")	|| outputExtension.endsWith("jp2")	)){
			return false;
		}
		else{
			return true;
		}

	}
	
	
	/**
	 * Allows to determine automatically if the file really is multipage or not
	 */
	public static boolean isMultiPage(String path){
		//PS are always multipage
		if(ImageAPI.isPS(path)){
			return true;
		}
		// The external page count runs only for formats that may hold several pages.
		if(ImageAPI.isPotentiallyMultipage(path) && ExternalAPI.executeMultiPageCount(path)>1) return true;
		return false;
	}
}
