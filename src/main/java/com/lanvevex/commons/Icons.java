/*
 * Central table of image resource paths for the user interface, each a string prefixed with
 * "classpath:". Most entries are fixed constants. A few methods build a path when called:
 * WINDOW_ICON picks an icon from a site string, upgradeBUY and imagePay put T's current language
 * into a folder placeholder, and getDevice builds a file name from its argument. Many constants
 * point at the same image file, so replacing that file changes every entry that uses it.
 */
package com.lanvevex.commons;

/**
 * Every member is static, so callers read Icons.NAME directly and never need an instance.
 */
public class Icons {
    
    public static final String LOGO = "classpath:logo.png";
    
    public static final String BOX = "classpath:box.png";
    
    public static final String BUTTON = "classpath:button.png";
    
    public static final String VIDEOBROWSERBACKGROUND = "classpath:videoscreenbackground.png";
    
    /**
     * The two-letter codes from here through IT each point at a flag file, and the code does not
     * always match the file name: PT loads brazil_small.png and AR loads saudiarabia_small.png.
     * Check the file name before swapping an image.
     */
    public static final String US = "classpath:uk_small.png";
    
    public static final String FR = "classpath:france_small.png";
    
    public static final String JP = "classpath:japan_small.png";
    
    public static final String DE = "classpath:germany_small.png";
   
    public static final String ES = "classpath:spain_small.png";
    
    public static final String SV = "classpath:sweden_small.png";
    
    public static final String RU = "classpath:russia_small.png";
    
    public static final String CN = "classpath:china_small.png";
    
    public static final String NL = "classpath:netherlands_small.png";
    
    public static final String PT = "classpath:brazil_small.png";
    
    public static final String AR = "classpath:saudiarabia_small.png";
    
    public static final String IT = "classpath:italy_small.png";
    
    /**
     * This is an animated GIF, unlike the static PNG and BMP images around it.
     */
    public static final String INPROGRESS = "classpath:roller.gif";
    
    /**
     * CONFIG is a root-level image, while CONFIGURE further down uses a different gear image.
     */
    public static final String CONFIG = "classpath:config.png";
    
    public static final String UPDATE = "classpath:update.png";
    
    public static final String ADVANCED = "classpath:query.png";

    /**
     * BUY shares its image file with RATE, so both show the same star.
     */
    public static final String BUY =  "classpath:iconshock/48/star_48.png";
    
    public static final String CONTENTABW = "classpath:contenta-bw.png";
    
    public static final String CONTENTA = "classpath:contenta.png";
    
    public static final String MUSIC_IMAGE = "classpath:music.png";
    
    /**
     * FOLDER_IMAGE uses the same file as CONTENTA, so changing that image also changes the folder
     * image.
     */
    public static final String FOLDER_IMAGE = "classpath:contenta.png";
    
    public static final String UNKNOWN_IMAGE = "classpath:unknown.png"; 
    
    /**
     * Picks the window icon by an exact, case-sensitive match on tinyurl. Because equals is called
     * on the literal, a null argument falls through to the default computer icon instead of
     * throwing. For example, the video converter string returns the same path as VIDEO. VIDEO and
     * MUSIC are declared further down; reading them here is legal because they are only read when
     * the method runs.
     */
    public static final String WINDOW_ICON(String tinyurl) {
        if ("contenta-videobrowser.com".equals(tinyurl)) {
            // This is the same file as SHOWFILMSTRIP.
            return "classpath:iconshock/48/scene_48.png";
        } else if ("contenta-videoconverter.com".equals(tinyurl)) {
            return VIDEO;
        } else if ("contenta-audioconverter.com".equals(tinyurl)) { 
            return MUSIC;
        } else {
            return "classpath:iconshock/48/mypc_48.png";
        }
    }
    
    /**
     * UNDO, REDO, CLOSE and FILE_SYSTEM use BMP files rather than the PNG images used elsewhere.
     */
    public static final String UNDO = "classpath:undo.bmp";               
    
    public static final String REDO = "classpath:redo.bmp";
    
    public static final String CLOSE = "classpath:close.bmp";
    
    public static final String FILE_SYSTEM = "classpath:savelocal.bmp";
    
    /**
     * FILETYPE and SHELLOPEN point at the same file.
     */
    public static final String FILETYPE = "classpath:iconshock/48/file_48.png";
    
    public static final String SAVED_QUERIES = "classpath:iconshock/48/file_search_48.png";
    
    public static final String SEARCHSIMILAR = "classpath:iconshock/48/visual_warnings_48.png";
    
    public static final String SEARCHSIMILARVISUAL = "classpath:iconshock/48/colors_search_48.png";
    
    public static final String SEARCHSIMILARMETADATA = "classpath:iconshock/48/draw_pen_search_48.png";
    
    public static final String CREATE = "classpath:iconshock/48/add_48.png";

    public static final String FOLDER_CREATE = "classpath:iconshock/48/folder_add_48.png";
    
    public static final String REPORTER_WRITE = "classpath:iconshock/48/reporter_write_48.png";
    
    public static final String PHOTOGRAPHER = "classpath:iconshock/48/photographer_48.png";
    
    public static final String IMAGE_SIZE = "classpath:iconshock/48/image_size_48.png";
    
    public static final String FOTO_ALBUM = "classpath:iconshock/48/foto_album_48.png";
    
    public static final String FLIP_HORIZONTAL = "classpath:iconshock/48/flip_horizontal_48.png";

    public static final String FLIP_VERTICAL = "classpath:iconshock/48/flip_vertical_48.png";
    
    public static final String CROP = "classpath:iconshock/48/crop_48.png";
    
    public static final String CONTRAST = "classpath:iconshock/48/contrast_48.png";
    
    public static final String COLORMIXER = "classpath:iconshock/48/color_mixer_48.png";
    
    public static final String COLORBW = "classpath:iconshock/48/colors_bw_48.png";
    
    public static final String COLORSEPIA = "classpath:iconshock/48/colors_sepia_48.png";
    
    public static final String BLUR = "classpath:iconshock/48/blur_48.png";

    public static final String BRIGHT = "classpath:iconshock/48/bright_48.png";
    
    /**
     * CAPTURE and SCREENSHOT point at one file.
     */
    public static final String CAPTURE = "classpath:iconshock/48/capture_48.png";
    
    public static final String COLOR = "classpath:iconshock/48/colors_48.png";
    
    public static final String ACTUALSIZE = "classpath:iconshock/48/windows_window_reload_48.png";
    
    public static final String BESTFIT = "classpath:iconshock/48/windows_window_zoom_48.png";
    
    public static final String ZOOM = "classpath:iconshock/48/zoom_48.png";
    
    public static final String ZOOMIN = "classpath:iconshock/48/zoom_in_48.png";
    
    public static final String ZOOMOUT = "classpath:iconshock/48/zoom_out_48.png";

    public static final String SHELLOPEN = "classpath:iconshock/48/file_48.png";
    
    public static final String SHELLEDIT = "classpath:iconshock/48/script_editor_48.png";
    
    public static final String SCREENSHOT = "classpath:iconshock/48/capture_48.png";
    
    public static final String FILESIZE = "classpath:iconshock/48/database_48.png";
    
    public static final String SHOWDIALOG = "classpath:iconshock/48/progress_bar_48.png";
    
    public static final String EXIT = "classpath:iconshock/48/document_close_48.png";
    
    public static final String SELECTALL = "classpath:iconshock/48/document_add_48.png";
    
    public static final String SHOWTIMELINE = "classpath:iconshock/48/calendar_48.png";
    
    public static final String FEEDBACK = "classpath:iconshock/48/buddy_48.png";
    
    public static final String SUMMARY = "classpath:iconshock/48/photo_gallery_48.png";
    
    public static final String SHOWANNOTATION = "classpath:iconshock/48/handwrite_message_48.png";
    
    public static final String SHOWTABLE = "classpath:iconshock/48/profile_48.png";
    
    public static final String SHOWTHUMBS = "classpath:iconshock/48/thumbnail_48.png";
    
    public static final String RENAME = "classpath:iconshock/48/document_save_48.png";
    
    public static final String DELETE = "classpath:iconshock/48/trash_48.png";
    
    public static final String PAYMENT = "classpath:iconshock/48/unlock_48.png";
    
    public static final String CHECKUPDATE = "classpath:iconshock/48/hand_reload_48.png";
    
    public static final String KEYWORD = "classpath:iconshock/48/notepad_write_48.png";
    
    public static final String FRIENDS = "classpath:iconshock/48/group_48.png";
    
    public static final String RATE = "classpath:iconshock/48/star_48.png";
    
    /**
     * TIME and CLOCK share one clock image.
     */
    public static final String TIME = "classpath:iconshock/48/clock_48.png";
    
    /**
     * WINDOW_ICON also returns MUSIC and VIDEO. getAudioFormat and getVideoFormat hard-code the
     * same path strings instead of using these constants, so renaming either file means editing
     * both places.
     */
    public static final String MUSIC = "classpath:iconshock/48/music_48.png";
    
    public static final String PHOTO = "classpath:iconshock/48/photo_camera_48.png";
    
    public static final String VIDEO = "classpath:iconshock/48/video_48.png";
    
    public static final String SEARCH = "classpath:iconshock/48/binoculares_48.png";
    
    public static final String FULLSCREEN = "classpath:iconshock/48/computer_48.png";
    
	public static final String PLAY = "classpath:iconshock/48/play_48.png";

	public static final String STOP = "classpath:iconshock/48/stop_48.png";

	/**
	 * BACK and FORWARD share their files with PREVIOUS and NEXT further down.
	 */
	public static final String BACK = "classpath:iconshock/48/back_48.png";

	public static final String FORWARD = "classpath:iconshock/48/next_48.png";
	
	public static final String UP = "classpath:iconshock/48/up_48.png";

	public static final String DOWN = "classpath:iconshock/48/down_48.png";
	
	public static final String CLOCK = "classpath:iconshock/48/clock_48.png";
	
	/**
	 * MUTE and VOLUME sit at the classpath root, not in the subfolder used by the entries around
	 * them.
	 */
	public static final String MUTE = "classpath:mute.png";
	
	public static final String VOLUME = "classpath:volume.png";
	
	public static final String FILTER = "classpath:iconshock/48/spam_filtering_down_48.png";
	
	public static final String CONFIGURE = "classpath:iconshock/48/gear_48.png";
	
	public static final String MAIL = "classpath:iconshock/48/web_mail_48.png";
	
	public static final String CUT = "classpath:iconshock/48/scissors_48.png";
	
	public static final String COPY = "classpath:iconshock/48/copy_48.png";
	
	public static final String PASTE = "classpath:iconshock/48/paste_48.png";
	
	public static final String HELP = "classpath:iconshock/48/help_48.png";
	
	public static final String TRANSFORM = "classpath:iconshock/48/paint_48.png";
	
	public static final String ROTATELEFT = "classpath:iconshock/48/rotate_90_cc_48.png";
	
	public static final String ROTATERIGHT = "classpath:iconshock/48/rotate_90_c_48.png";
	
	public static final String LIBRARYZOOM = "classpath:iconshock/48/library_zoom_48.png";
	
	public static final String SHOWFILMSTRIP = "classpath:iconshock/48/scene_48.png";
	
	public static final String CANCEL = "classpath:iconshock/48/cancel_48.png";
	
	public static final String SAVE = "classpath:iconshock/48/save_48.png";
	
	/**
	 * The sort entries share a few images. SORTFILENAMES, SORTSIMILARITIES and ORDERBY use one
	 * file, SORTCREATIONDATES and SORTMODIFYDATES use another, and SORTFILETYPES, SORTFILESIZES
	 * and SORTDIRECTORIES a third, so the icon alone does not tell those sort modes apart.
	 */
	public static final String SORTFILENAMES = "classpath:iconshock/48/table_footer_down_48.png";
	
	public static final String SORTFAVORITES = "classpath:iconshock/48/table_footer_fav_48.png";
	
	public static final String SORTCREATIONDATES = "classpath:iconshock/48/table_footer_clock_48.png";
	
	public static final String SORTMODIFYDATES = "classpath:iconshock/48/table_footer_clock_48.png";
	
	public static final String SORTFILETYPES = "classpath:iconshock/48/table_footer_info_48.png";
	
	public static final String SORTFILESIZES = "classpath:iconshock/48/table_footer_info_48.png";
	
	public static final String SORTDIRECTORIES = "classpath:iconshock/48/table_footer_info_48.png";
	
	public static final String SORTSIMILARITIES = "classpath:iconshock/48/table_footer_down_48.png";
	
	public static final String UNSORTED = "classpath:iconshock/48/table_footer_48.png";
	
	public static final String ORDERBY = "classpath:iconshock/48/table_footer_down_48.png";
	
	public static final String RESIZE_THUMBS = "classpath:iconshock/48/views_48.png";
	
	public static final String GPS = "classpath:iconshock/48/world_48.png";
	
	public static final String AUTHOR = "classpath:iconshock/48/admin_48.png"; 
	 
	/**
	 * These video control images sit at the classpath root and are separate files from the PLAY,
	 * STOP, BACK and FORWARD images above.
	 */
	public static final String REWIND = "classpath:rewind.png";

	public static final String PLAYVIDEO = "classpath:play.png";

	public static final String PAUSEVIDEO = "classpath:pause.png";

	public static final String STOPVIDEO = "classpath:stop.png";

	public static String FAST_FORWARD = "classpath:fforward.png";

	public static final String PREVIOUS = "classpath:iconshock/48/back_48.png";

	public static final String NEXT = "classpath:iconshock/48/next_48.png";

	public static final String OK = "classpath:iconshock/48/ok_48.png";

	public static final String BOOK_ZOOM = "classpath:iconshock/48/book_zoom_48.png";

	public static final String PDF = "classpath:pdf.png";

	public static final String MAGICWARD = "classpath:iconshock/48/magic_ward_48.png";

	/**
	 * This is a path template, not a usable path: upgradeBUY replaces the placeholder with a
	 * language code, so call that method to get the real path.
	 */
	public static final String UPGRADE_BUY = "classpath:%%%LANGUAGE%%%/buy-upgrade.png";

    public static String upgradeBUY() {
		// replaceAll treats its first argument as a regular expression, and percent signs have no
		// special meaning there, so the placeholder matches literally. With current language "fr"
		// the result is classpath:fr/buy-upgrade.png. Before any language is loaded T reports
		// "en", which gives classpath:en/buy-upgrade.png. A $ or \ in the language string would be
		// read specially as part of the replacement.
		String s=UPGRADE_BUY.replaceAll("%%%LANGUAGE%%%", T.currentLanguage());
		return s;
	}
    public static final String IMAGE_PAY = "classpath:%%%LANGUAGE%%%/buy.png";
    
    public static String imagePay() {
		// This does the same substitution as upgradeBUY: "de" yields classpath:de/buy.png. The
		// language is read on every call, so the result follows any later loadProperties call.
		String s=IMAGE_PAY.replaceAll("%%%LANGUAGE%%%", T.currentLanguage());
		return s;
	}

    public static final String FIRST_STEP = "classpath:firststep.png";
    
    /**
     * Builds the path from app without any checks: "phone" gives classpath:phone.png, and null
     * gives classpath:null.png through string concatenation.
     */
    public static String getDevice(String app) {
		return "classpath:"+app+".png";
	}

	/**
	 * Returns the same root-level file_48.png path for every app, which is a different path from
	 * the one FILETYPE uses.
	 */
	public static String getFormat(String app) {
		return "classpath:file_48.png";
	}
    /**
     * getAudioFormat and getVideoFormat return the same strings as MUSIC and VIDEO whatever app is
     * passed.
     */
    public static String getAudioFormat(String app) {
		return "classpath:iconshock/48/music_48.png";
	}
	public static String getVideoFormat(String app) {
		return "classpath:iconshock/48/video_48.png";		
	}
    
    public static final String BUY_INFO = "classpath:buyinfo.png";
    
    public static final String YOUTUBE = "classpath:youtube.png";
    
    public static final String FACEBOOK = "classpath:facebook.png";
    
    public static final String TWITTER = "classpath:twitter.png";
    
    public static final String FACEBOOKSMALL = "classpath:facebook_small.png";
    
    public static final String TWITTERSMALL = "classpath:twitter_small.png";    
    
}
