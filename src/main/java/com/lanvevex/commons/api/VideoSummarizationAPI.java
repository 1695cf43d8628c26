/*
 * Turns a readable video into a cached multi-scale summary and renders previews and exports from
 * it. summarize_intern runs the stages in a fixed order. It extracts one thumbnail per second into
 * the video's work folder and builds the previews. It then computes a similarity profile over the
 * folder with FastSim and wraps each thumbnail in a one-second VideoSegment. The profile is
 * segmented into a tree, which MultiScaleGrouping precomputes and IndexingAPI caches. Thumbnails
 * that are not centroids are deleted afterwards. doOutput exports group centroids, and
 * buildPreviews/buildPreview turn nine thumbnails spread over the work folder into cached PNGs.
 */
package com.lanvevex.commons.api;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.collection.Group;
import com.lanvevex.commons.collection.MultiScaleGrouping;
import com.lanvevex.commons.collection.VideoSegment;
import com.lanvevex.commons.parameters.PDFBackgroundParameters;
import com.lanvevex.commons.parameters.SummarizeParameters;
import com.lanvevex.commons.segmentation.Segmentation;
import com.lanvevex.commons.segmentation.SegmentationTree;
import com.lanvevex.commons.util.FileUtil;
import com.lanvevex.commons.util.PrintfFormat;
import com.lanvevex.commons.util.Util;
import com.trolltech.qt.core.QRect;
import com.trolltech.qt.gui.QBrush;
import com.trolltech.qt.gui.QColor;
import com.trolltech.qt.gui.QImage;
import com.trolltech.qt.gui.QPainter;
import com.trolltech.qt.gui.QPen;
import com.trolltech.qt.gui.QPixmap;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class VideoSummarizationAPI
{

    /**
     * Returns silently when the file is missing or unreadable; the results are files and the
     * cached grouping, not a return value.
     */
    public static void summarize(final String path, final SummarizeParameters params)
    {
        File f = new File(path);
        if (!f.exists() || !f.canRead())
            return;
        
        summarize_intern(path, params);
    }
    /**
     * Copies each group's centroid image into tempFolder under its own file name, creating the
     * folder first; a failed copy is printed and the remaining groups are still copied.
     */
    protected static void copyCentroids(String path, String tempFolder, List<Group> grouping)
    {
        File f = new File(tempFolder);
        if (!f.exists())
            f.mkdirs();
        for (Group group : grouping)
        {
            String strIn = group.getCentroidPath();
            String strOut = tempFolder+"/"+FileUtil.getName(strIn);
            try
            {
                FileUtil.copyFiles(strIn, strOut);
            }
            catch(IOException ioe)
            {
                ioe.printStackTrace();
            }
            
        }
        
    }

    /**
     * Runs the pipeline on one fixed file with default parameters, calling summarize_intern
     * directly and so skipping the readability check in summarize.
     */
    public static void main(String[] args)
    {
        CommonConfig.instance().setInstallDir("/Applications/Contenta-VideoBrowser.app/Contents/MacOs");
        System.out.println(CommonConfig.instance().tempFolder());
        System.out.println(CommonConfig.instance().getInstallDir());
        
        final SummarizeParameters params = new SummarizeParameters();
        summarize_intern("/Users/demo/Movies/Home (2009) - English.mp4", params);
    }
    private static void summarize_intern(final String path, final SummarizeParameters params)
    {
        // The work folder is where thumbnails are extracted, and buildPreviews and the similarity
        // step read from it too.
        String tempFolder = IndexingAPI.getVideoDirFromFilename(path);
        File dirExecution = new File(tempFolder);
        if (!dirExecution.exists())
            dirExecution.mkdirs();

        // Each tic/toc pair prints the time of the stage it brackets under the given label.
        Util.tic();
        VideoAPI.extractOneThumbnailPerSecond(path);
        Util.toc("prepareThumbnailExtraction(lDocs)");
        
        Util.tic();
        // Previews are built here, before the deletion loop at the end removes non-centroid
        // thumbnails, so the index-based picks still find their files.
        buildPreviews(path);        
        Util.toc("buildPreview");
        Util.tic();
        
        String[] names = dirExecution.list();
        int nbFiles = names.length;
        // An empty folder means no thumbnails were produced, so there is nothing to compare or
        // group.
        if (nbFiles <= 0)
            return;
        
        
        // The similarity profile is taken from the first listing and is the only input to the
        // segmentation below.
        Double[] colsim = FastSim.run(tempFolder, names, params);
        
        Util.toc("prepareSimilarityProfile");
        Util.tic();
        
        // The folder is listed again after FastSim.run, so the documents match the folder's
        // contents at this point. File.list() has no order; the %8d.jpg names sort in time order.
        names = dirExecution.list();
        Arrays.sort(names);
        nbFiles = names.length;

        // Create documents for clustering
        int beginTime = 0, endTime = 0;
        List<VideoSegment> lDocs = new ArrayList<VideoSegment>();
        
        // Timestamps follow name order: the first three documents get (0,0), (0,1) and (1,2).
        for (String name : names)
        {
            VideoSegment doc = VideoSegment.create(tempFolder+"/"+name);
            doc.setTimestamps(beginTime, endTime);
            lDocs.add(doc);
            beginTime = endTime;
            endTime++;
        }
        Util.toc("lDocs.add");
        Util.tic();

        
        // The segmentation tree is derived from colsim alone; the documents only come in at
        // preCalculate.
        SegmentationTree tree = Segmentation.createFromSimilarityProfile(colsim);
        Util.toc("Segmentation.createFromSimilarityProfile");
        
        // Sized from the second listing, so it matches the number of documents in lDocs.
        MultiScaleGrouping multiscale = new MultiScaleGrouping(path, nbFiles);
        
        Util.tic();
        // Must run before caching and before listCentroids, so that both see the computed
        // grouping.
        multiscale.preCalculate(tree, lDocs);
        Util.toc("multiscale.preCalculate");
        Util.tic();
        IndexingAPI.cacheMultiScaleGrouping(path, multiscale);
        Util.toc("IndexingAPI.cacheMultiScaleGrouping");
        
        // Names come from the same sorted listing as the documents, and paths are built the same
        // way, so the exact-string contains check matches them. Every other file in the folder is
        // removed with its histogram file, leaving only centroids.
        List<String> lCentroids = multiscale.listCentroids();
        for (String name : names)
        {
            String thepath= tempFolder+"/"+name;
            if (!lCentroids.contains(thepath))
            {
                FileUtil.deleteFile(thepath);
                FileUtil.deleteFile(IndexingAPI.getHistoFilename(thepath));
            }
        }
        
    }
    /**
     * Collects centroid paths in group order, then picks the layout by outputType: 0 writes one
     * image to destImage, 1 writes a sequence to outputdir with destPrefix and format, and 2
     * writes pages with default PDF background settings. Any other value exports nothing.
     */
    public static void doOutput(List<Group> groups, final SummarizeParameters params)
    {
        List<String> lPaths = new ArrayList<String>();
        for (Group group : groups)
        {
            lPaths.add(group.getCentroidPath());
        }
        switch (params.outputType)
        {
        case 0:
            // one large image
            ExportAPI.makeOneLargeImage(lPaths, params.destImage, 
                    params.imageLayoutParams);
            break;
        case 1:
            // sequence
            ExportAPI.makeSequenceImages(lPaths, params.outputdir, 
                    params.destPrefix, params.format, params.imageLayoutParams);
            break;
        case 2:
            // storyboard
            ExportAPI.makePages(lPaths, params.destImage, 
                    params.pagesLayoutParams, new PDFBackgroundParameters(), false);
            break;
        default:
        }
    }

    /**
     * A zero-length grouping file counts as missing, the same as an absent or unreadable one.
     */
    public static boolean doMultiScaleGroupingExists(final String filename)
    {
        String summName = IndexingAPI.getMultiScaleGroupingFromFilename(filename);
        File f = new File(summName);
        if (!f.exists() || !f.canRead() || f.length()<=0)
            return false;
        return true;
    }
    /**
     * Returns the nine preview pixmaps of a video, read from the cached
     * preview files or built from the video's thumbnails and then cached.
     */
    public static synchronized List<QPixmap> buildPreviews(final String path)
    {
        List<QPixmap> vQImages = new ArrayList<QPixmap>();
        boolean isOK;
        
        String previewFolder = IndexingAPI.getPreviewDirFromFilename(path);
        File fFolder = new File(previewFolder);
        fFolder.mkdirs();
        
        isOK = true;
        // A cache hit needs preview1.png through preview9.png to exist. The first missing file
        // breaks out and forces a full rebuild. A file that exists but fails to load is skipped,
        // so a cached result can hold fewer than nine pixmaps.
        for (int i = 1; i < 10; i++)
        {
            String previewFilename = previewFolder+"/preview"+i+".png";
            File fpreview = new File(previewFilename);
            if (!fpreview.exists())
            {
                isOK = false;
                break;
            }                    

            QImage qImage = new QImage(previewFilename);
            if (qImage == null || qImage.isNull())
            {
                continue;
            }
            vQImages.add(QPixmap.fromImage(qImage));
        }
        if (isOK)
        {
            return vQImages;
        }
        // Drops any pixmaps loaded before the missing file so the rebuilt list starts empty.
        vQImages.clear();
        String workFilename = IndexingAPI.getVideoDirFromFilename(path);
        File f = new File(workFilename);
        if (!f.exists())
        {
            // With no work folder, or an unlistable one below, an empty list is returned and
            // nothing is cached.
            return vQImages;
        }
        
        File files[] = f.listFiles();
        if (files == null)
        {
            return vQImages;
        }
        
        // nbThumbs counts every entry in the folder, so the picks spread over that count. With 90
        // entries the indices are 1, 10, 20, 30, 40, 50, 60, 70 and 89, zero-padded to eight
        // digits.
        int nbThumbs = files.length;
        String thumb1=new PrintfFormat("%08d").sprintf(1);
        String thumb2=new PrintfFormat("%08d").sprintf(nbThumbs/9);
        String thumb3=new PrintfFormat("%08d").sprintf(2*nbThumbs/9);
        String thumb4=new PrintfFormat("%08d").sprintf(3*nbThumbs/9);
        String thumb5=new PrintfFormat("%08d").sprintf(4*nbThumbs/9);
        String thumb6=new PrintfFormat("%08d").sprintf(5*nbThumbs/9);
        String thumb7=new PrintfFormat("%08d").sprintf(6*nbThumbs/9);
        String thumb8=new PrintfFormat("%08d").sprintf(7*nbThumbs/9);
        String thumb9=new PrintfFormat("%08d").sprintf(nbThumbs-1);
        
        String workFilename1 = workFilename+"/"+thumb1+".jpg";
        String workFilename2 = workFilename+"/"+thumb2+".jpg";
        String workFilename3 = workFilename+"/"+thumb3+".jpg";
        String workFilename4 = workFilename+"/"+thumb4+".jpg";
        String workFilename5 = workFilename+"/"+thumb5+".jpg";
        String workFilename6 = workFilename+"/"+thumb6+".jpg";
        String workFilename7 = workFilename+"/"+thumb7+".jpg";
        String workFilename8 = workFilename+"/"+thumb8+".jpg";
        String workFilename9 = workFilename+"/"+thumb9+".jpg";
        
        vQImages.add(QPixmap.fromImage(new QImage(workFilename1)));
        vQImages.add(QPixmap.fromImage(new QImage(workFilename2)));
        vQImages.add(QPixmap.fromImage(new QImage(workFilename3)));
        vQImages.add(QPixmap.fromImage(new QImage(workFilename4)));
        vQImages.add(QPixmap.fromImage(new QImage(workFilename5)));
        vQImages.add(QPixmap.fromImage(new QImage(workFilename6)));
        vQImages.add(QPixmap.fromImage(new QImage(workFilename7)));
        vQImages.add(QPixmap.fromImage(new QImage(workFilename8)));
        QImage qImage = new QImage(workFilename9);
        vQImages.add(QPixmap.fromImage(qImage));
        
        // Saves the nine pixmaps as preview1..9.png so the next call takes the cached path above.
        for (int i = 1; i < 10; i++)
        {
            QPixmap pix = vQImages.get(i-1);
            String previewFilename = previewFolder+"/preview"+i+".png";
            pix.save(previewFilename);
        }
        return vQImages;
    }
    /**
     * Builds or reads one 960x720 preview.png laid out as a 3x3 grid. The same nine thumbnail
     * indices as buildPreviews are used. A cached file is used only if it loads as a non-null
     * image.
     */
    public static synchronized QPixmap buildPreview(final String path)
    {
        String previewFolder = IndexingAPI.getPreviewDirFromFilename(path);
        File fFolder = new File(previewFolder);
        fFolder.mkdirs();
        
        String previewFilename = previewFolder+"/preview.png";
        File fpreview = new File(previewFilename);
        if (fpreview.exists())
        {
            QImage qImage = new QImage(previewFilename);
            if (qImage != null && !qImage.isNull())
            {
                return QPixmap.fromImage(qImage);
            }
        }
        String workFilename = IndexingAPI.getVideoDirFromFilename(path);
        File f = new File(workFilename);
        if (!f.exists())
        {
            // black
            return blackPixmap();
        }
        
        File files[] = f.listFiles();
        if (files == null)
            return blackPixmap();
        
        int nbThumbs = files.length;
        String thumb1=new PrintfFormat("%08d").sprintf(1);
        String thumb2=new PrintfFormat("%08d").sprintf(nbThumbs/9);
        String thumb3=new PrintfFormat("%08d").sprintf(2*nbThumbs/9);
        String thumb4=new PrintfFormat("%08d").sprintf(3*nbThumbs/9);
        String thumb5=new PrintfFormat("%08d").sprintf(4*nbThumbs/9);
        String thumb6=new PrintfFormat("%08d").sprintf(5*nbThumbs/9);
        String thumb7=new PrintfFormat("%08d").sprintf(6*nbThumbs/9);
        String thumb8=new PrintfFormat("%08d").sprintf(7*nbThumbs/9);
        String thumb9=new PrintfFormat("%08d").sprintf(nbThumbs-1);
        

        String workFilename1 = workFilename+"/"+thumb1+".jpg";
        String workFilename2 = workFilename+"/"+thumb2+".jpg";
        String workFilename3 = workFilename+"/"+thumb3+".jpg";
        String workFilename4 = workFilename+"/"+thumb4+".jpg";
        String workFilename5 = workFilename+"/"+thumb5+".jpg";
        String workFilename6 = workFilename+"/"+thumb6+".jpg";
        String workFilename7 = workFilename+"/"+thumb7+".jpg";
        String workFilename8 = workFilename+"/"+thumb8+".jpg";
        String workFilename9 = workFilename+"/"+thumb9+".jpg";
        
        Vector<QImage> vQImages = new Vector<QImage>();
        vQImages.add(new QImage(workFilename1));
        vQImages.add(new QImage(workFilename2));
        vQImages.add(new QImage(workFilename3));
        vQImages.add(new QImage(workFilename4));
        vQImages.add(new QImage(workFilename5));
        vQImages.add(new QImage(workFilename6));
        vQImages.add(new QImage(workFilename7));
        vQImages.add(new QImage(workFilename8));
        vQImages.add(new QImage(workFilename9));
        
        QBrush brush=new QBrush();
        // The grid is painted into an offscreen image so it can be both saved and returned.
        QImage qImage = new QImage(960, 720, QImage.Format.Format_ARGB32_Premultiplied);
        QPainter p = new QPainter(qImage);
        p.save();
        p.setRenderHint(QPainter.RenderHint.SmoothPixmapTransform);
        p.setPen(QPen.NoPen);
        p.fillRect(new QRect(0, 0, 960, 720), new QBrush(QColor.white));
        // Each cell is 320x240.
        int imgW = 960/3, imgH = 720/3;
        // i is the column and j the row, so image j*3+i fills the grid row by row: images 0 to 2
        // form the top row. A Qt texture brush tiles from the painter origin. Because each texture
        // is scaled to exactly the cell size and cells start at multiples of it, each image lines
        // up with its cell.
        for (int i = 0; i < 3; i++)
        {
            for (int j = 0; j < 3; j++)
            {
                brush.setTextureImage(vQImages.get(j*3+i).scaled(imgW, imgH));
                p.setBrush(brush);
                p.drawRect(imgW*i, imgH*j, imgW, imgH);
            }
        }
        p.restore();
        // Painting must end before the image is saved, so everything drawn is in the saved file.
        p.end();
        qImage.save(previewFilename);
        return QPixmap.fromImage(qImage);
    }

    /**
     * A 200x200 solid black image used as the preview when no thumbnails can be found.
     */
    private static QPixmap blackPixmap()
    {
        QImage qImage = new QImage(200, 200, QImage.Format.Format_ARGB32);
        QPainter painter = Drawing.getAntiAliasingPainterNoFill(qImage);
        painter.fillRect(0, 0, qImage.width(), qImage.height(), new QBrush(QColor.black));
        painter.end();
        return QPixmap.fromImage(qImage);        
    }
}
