package com.lanvevex.commons.util;

import com.lanvevex.commons.T;
import com.lanvevex.commons.metadata.Metadata;
import com.lanvevex.commons.metadata.MetadataMap;
import com.lanvevex.commons.metadata.Time;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.security.InvalidParameterException;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;

public class FileUtil
{
	// Types of files
	public enum FileType { Photo, Audio, Video };
	public final static String DIRECTORY_SEPARATOR = "/"; 
	
	/**
	 * FONCTION QUI RENVOI LES PATTERN
	 * 
	 * @return String[] retourne le tableau des pattern
	 */
	public static final String[] generatePatterns(FileType filetype)
	{
		// Each token here sits at the same index as its label in generatePatternsDescription. The
		// two arrays must keep the same length and order for every type.
		if (FileType.Photo.equals(filetype))
		{
			final String[] p =
			{ "%name%", "%ext%", "%counter%", "%y%", "%m%", "%d%", "%h%", "%mm%", "%s%", "%creator%", "%location%", "%title%", "%exposuretime%", "%fnumber%", "%focallength%", "%maxaperturevalue%",
					"%cameramodel%", "%ISO%", "%lens%", "%scenetype%", "%shutterspeed%", "%imagesize%" };
			return p;
		}
		else if (FileType.Audio.equals(filetype))
		{
			final String[] p =
			{ "%name%", "%ext%", "%counter%", "%track%", "%artist%", "%album%", "%title%", "%genre%", "%year%" };
			return p;
		}
		else
		{
			final String[] p =
			{ "%name%", "%ext%", "%counter%" };
			return p;
		}
	}

	/**
	 * Labels parallel to generatePatterns, index for index.
	 */
	public static final String[] generatePatternsDescription(FileType filetype)
	{
		if (FileType.Photo.equals(filetype))
		{
			String[] p =
			{ T.tr("FileName"), T.tr("FileType"), T.tr("Counter"), T.tr("CreationYear"), T.tr("CreationMonth"), T.tr("CreationDay"), T.tr("CreationHour"), T.tr("CreationMinute"),
					T.tr("CreationSecond"), T.tr("Creator"), T.tr("Location"), T.tr("Title"), T.tr("ExposureTime"), T.tr("FNumber"), T.tr("FocalLength"), T.tr("MaxApertureValue"), T.tr("CameraModel"),
					T.tr("ISO"), T.tr("Lens"), T.tr("SceneType"), T.tr("ShutterSpeed"), T.tr("ImageSize") };
			return p;
		}
		else if (FileType.Audio.equals(filetype))
		{
			String[] p =
			{ T.tr("FileName"), T.tr("FileType"), T.tr("Counter"), T.tr("Track"), T.tr("Artist"), T.tr("Album"), T.tr("Title"), T.tr("Genre"), T.tr("Year") };
			return p;
		}
		else
		{
			String[] p =
			{ T.tr("FileName"), T.tr("FileType"), T.tr("Counter") };
			return p;
		}
	}

	/**
	 * FONCTION QUI RENVOI L'ADRESSE ABSOLUE COMPLETE DU DOSSIER PASSE EN PARAMETRE (REMPLACE LES '\' PAR DES '/')
	 * 
	 * @param dir :
	 *          le dossier dont on veut obtenir l'adresse absolue
	 * @return String: retourne l'adresse absolue du dossier passe en parametre
	 */
	public static String getAbsolutePath(File dir)
	{
		return correctDirectorySeparator(dir.getAbsolutePath());
	}

	/**
	 * FONCTION QUI CORRIGE ET UTILISE DES / COMME SEPARATEUR DE REPERTOIRE
	 * 
	 * @param input :
	 *          chaine de caractere en entree
	 * @return String : retourne la chaine de caractere en sortie ou les antislash sont remplaces par des /
	 */
	public static String correctDirectorySeparator(String input)
	{
		// The regex "\\\\" matches one backslash. The replacement "/" contains no "$" or "\", so
		// it is inserted as is.
		return input.replaceAll("\\\\", DIRECTORY_SEPARATOR);
	}

	/**
	 * CETTE FUNCTION PERMET DE COPIER UN FICHIER 'STRIN' PASSE EN PARAMETRE A L'ENDROIT DESIGNE PAR LE CHEMIN 'STROUT'
	 * 
	 * @param strIn :
	 *          le fichier à copier
	 * @param strOut :
	 *          le chemin ou dossier ou l'on veut copier le fichier passe en parametre
	 * @return boolean : retourne true si tout le contenu a ete copie et false sinon
	 */
	public static boolean copyFile(String strIn, String strOut) throws FileNotFoundException, IOException
	{
		File fromFile = new File(strIn);
		File toFile = new File(strOut);

		if (!fromFile.exists())
			throw new IOException("FileCopy: no such source file: " + strIn);
		if (!fromFile.isFile())
			throw new IOException("FileCopy: can't copy directory: " + strIn);
		if (!fromFile.canRead())
			throw new IOException("FileCopy: source file is unreadable: " + strIn);
		// A destination that is an existing folder receives the file under its own name.
		if (toFile.isDirectory())
			toFile = new File(toFile, fromFile.getName());
		if (toFile.exists() && !toFile.canWrite())
			throw new IOException("FileCopy: dest file is unwritable: " + strOut);

		FileChannel inChannel = new FileInputStream(strIn).getChannel();
		long size;
		long copied_size;
		try
		{
			FileChannel outChannel = new FileOutputStream(toFile).getChannel();
			try
			{
				size = inChannel.size();
				// transferTo may move fewer bytes than requested. A short copy is reported as false rather
				// than retried.
				copied_size = inChannel.transferTo(0, size, outChannel);
				// Writes content and metadata to the device before the channel is closed.
				outChannel.force(true);
			}
			finally
			{
				outChannel.close();
			}
		}
		finally
		{
			inChannel.close();
		}
		if (copied_size == size)
			return true;
		else
			return false;
	}

	/**
	 * CETTE FONCTION PERMET DE COPIER DES FICHIERS DANS UN REPERTOIRE SANS FICHIERS ET DOSSIER SVN (NI "SPECIFIC")
	 * 
	 * @param strIn :
	 *          le dossier à copier
	 * @param strOut :
	 *          le dossier d'arrivee (ou à copier le dossier source)
	 * @return boolean : la fonction retourne 'true' si la copie s'est effectuee sans probleme et false sinon
	 */
	public static boolean copyFilesNoSVN(String strIn, String strOut) throws IOException
	{
		File src = new File(strIn);
		File dest = new File(strOut);
		boolean bRes = true;

		if (src.getAbsolutePath().equals(dest.getAbsolutePath()))
			return false;
		// The folder is only walked when strOut does not contain strIn as a substring. Otherwise a
		// source directory falls through to copyFile, which throws "can't copy directory".
		if (src.isDirectory() && strOut.indexOf(strIn) == -1) // avoid problem "/path/tmp" "/path/tmp2" "/path/tmp/tmp2"
		{
			String[] list = src.list();
			dest.mkdirs();
			for (int i = 0; i < list.length; i++)
			{
				String dest1 = dest.getAbsolutePath() + "/" + list[i];
				String src1 = src.getAbsolutePath() + "/" + list[i];
				// Any entry whose full path ends with ".svn" or "specific" is skipped, whether it
				// is a file or a folder.
				if (src1.endsWith(".svn") == false && src1.endsWith("specific") == false)
					bRes = bRes && copyFilesNoSVN(src1, dest1);
			}
		}
		else
		{
			bRes = bRes && copyFile(src.getAbsolutePath(), dest.getAbsolutePath());
		}

		return bRes;
	}

	/**
	 * CETTE FONCTION PERMET DE COPIER DES FICHIERS DANS UN REPERTOIRE PASSE EN PARAMETRES
	 * 
	 * @param strIn :
	 *          le dossier à copier
	 * @param strOut :
	 *          le dossier d'arrivee (ou à copier le dossier source)
	 * @return boolean : la fonction retourne 'true' si la copie s'est effectuee sans probleme et false sinon
	 */
	public static boolean copyFiles(String strIn, String strOut) throws IOException
	{
		File src = new File(strIn);
		File dest = new File(strOut);
		boolean bRes = true;

		if (src.getAbsolutePath().equals(dest.getAbsolutePath()))
			return false;
		if (src.isDirectory() && strOut.indexOf(strIn) == -1) // avoid problem "/path/tmp" "/path/tmp2" "/path/tmp/tmp2"
		{
			String[] list = src.list();
			dest.mkdirs();
			for (int i = 0; i < list.length; i++)
			{
				String dest1 = dest.getAbsolutePath() + "/" + list[i];
				String src1 = src.getAbsolutePath() + "/" + list[i];
				// Because of the short-circuit "&&", once one entry fails, the remaining entries
				// are no longer copied.
				bRes = bRes && copyFiles(src1, dest1);
			}
		}
		else
		{
			bRes = bRes && copyFile(src.getAbsolutePath(), dest.getAbsolutePath());
		}

		return bRes;
	}

	/**
	 * FONCTION QUI PERMET DE DEPLACER UN FICHIER D'UN ENDROIT A UN AUTRE (PAR COPIE SI LE RENOMMAGE ECHOUE)
	 * 
	 * @param strIn :
	 *          le chemin d'accès de depart
	 * @param strOut :
	 *          le chemin d'accès d'arrivee (avec un nouveau nom de fichier donc)
	 * @return boolean : le resultat du mouvement du fichier
	 */
	public static boolean moveFile(String strIn, String strOut) throws IOException
	{
		File in = new File(strIn);
		File out = new File(strOut);

		// renameTo can fail, for example across file systems. In that case the file is copied, and
		// the source is deleted only if the copy reports the full size. The message is printed
		// whenever the rename fails, even if the copy then succeeds.
		boolean bRes = in.renameTo(out);
		if (bRes == false)
		{
			bRes = copyFile(in.getAbsolutePath(), out.getAbsolutePath());
			if (bRes)
				deleteFile(in.getAbsolutePath());
			System.out.println("Impossible move " + in.getAbsolutePath() + " into " + out.getAbsolutePath());
		}
		return bRes;
	}

	/**
	 * FONCTION QUI PERMET DE DEPLACER DES FICHIERS POUR SE RETROUVER DANS UNE STRUCTURE DE REPERTOIRE IDENTIQUE AU FUTUR
	 * 
	 * @param strIn :
	 *          chemin d'acces d'ou l'on part
	 * @param strOut :
	 *          chemin d'acces d'ou l'on arrive
	 * @return boolean: on retourne le succes ou echec de l'operation
	 */
	private static boolean moveFilesRecursive(String strIn, String strOut) throws IOException
	{
		File src = new File(strIn);
		File dest = new File(strOut);

		boolean bRes = true;

		// Raw strings are compared here, not absolute paths, so two different spellings of one
		// folder are not caught.
		if (strIn.equals(strOut))
			return false;

		if (src.isDirectory() && strOut.indexOf(strIn) == -1) // avoid problem "/path/tmp" "/path/tmp2" "/path/tmp/tmp2"
		{
			String[] list = src.list();
			dest.mkdirs();
			for (int i = 0; i < list.length; i++)
			{
				String src1 = src.getAbsolutePath() + "/" + list[i];
				String dest1 = dest.getAbsolutePath() + "/" + list[i];
				// Once one move fails, the remaining entries are left in place.
				bRes = bRes && moveFilesRecursive(src1, dest1);
			}
		}
		else
		{
			bRes = bRes && moveFile(strIn, strOut);
		}
		return bRes;
	}

	/**
	 * FONCTION QUI PERMET DE DEPLACER DES FICHIERS POUR SE RETROUVER DANS UNE STRUCTURE DE REPERTOIRE IDENTIQUE AU FUTUR
	 * CETTE FONCTION CREER DES REPERTOIRES ET SOUS-REPERTOIRES, UTILISE LA MOVEFILESRECURSIVE POUR
	 * LA TRANSFER DE FICHIERS
	 * 
	 * @param strIn :
	 *          chemin d'acces d'ou l'on part
	 * @param strOut :
	 *          chemin d'acces d'ou l'on arrive
	 * @return booleen : resultat du deplacement (succes ou erreur)
	 */
	public static boolean moveFiles(String strIn, String strOut) throws IOException
	{
		// Only an emptied folder or a single file can be removed by deleteFile. renameFolder
		// relies on this and clears anything left behind.
		boolean bRes = moveFilesRecursive(strIn, strOut);
		if (bRes)
			deleteFile(strIn);
		return bRes;
	}

	/**
	 * FONCTION QUI PERMET DE RENOMMER UN FICHIER
	 * 
	 * @param strOldPath :
	 *          le chemin d'accès de depart
	 * @param strNewPath :
	 *          le chemin d'accès d'arrivee
	 * @return booleen : resultat du renaming (succes ou erreur)
	 */
	@SuppressWarnings("unused")
	private static boolean renameFile(String strOldPath, String strNewPath)
	{
		File oldFile = new File(strOldPath);
		File newFile = new File(strNewPath);
		// renames the file and return a boolean value
		return oldFile.renameTo(newFile);
	}

	/**
	 * FONCTION QUI PERMET DE RENOMMER UN REPERTOIRE
	 * 
	 * @param strOldName :
	 *          le chemin d'accès de depart
	 * @param strNewName :
	 *          le chemin d'accès d'arrivee
	 * @return booleen : resultat du renaming (succes ou erreur)
	 */
	public static boolean renameFolder(String strOldName, String strNewName) throws IOException
	{
		boolean bSuccess = moveFiles(strOldName, strNewName);
		if (bSuccess)
		{
			// suppression du répertoire source (strOldName passe en parametre)
			File f = new File(strOldName);
			deleteAllRecursively(f);
		}
		return bSuccess;
	}

	/**
	 * FONCTION QUI SUPPRIME LE CHEMIN D'ACCES RENTRÉ EN PARAMETRE
	 * 
	 * @param filename :
	 *          le chemin d'accès à supprimer
	 * @return booleen : resultat de la suppression (true si reussi et faux si problème)
	 */
	public static boolean deleteFile(String filename)
	{
		File f = new File(filename);
		return f.delete();
	}

	/**
	 * FONCTION QUI SUPPRIME, DANS LE REPERTOIRE PASSE EN PARAMETRE, TOUS LES FICHIERS DONT L'EXTENSION EST DANS LE
	 * TABLEAU PASSE EN PARAMETRE, PUIS LES DOSSIERS ex : deleteAllRecursively("C:\Test", {"jpg", "bmp"});
	 * 
	 * @param dir :
	 *          le repertoire dont on veut supprimer le contenu
	 * @param extensions :
	 *          les extensions des fichiers a supprimer
	 * @return booleen : resultat de la suppression (true si reussi et faux si problème)
	 */
	public static boolean deleteAllRecursively(File dir, String[] extensions)
	{
		boolean res;

		if (!dir.exists())
			return false;

		res = true;

		if (dir.isDirectory())
		{
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++)
			{
				// Once one child fails, the remaining children are not visited.
				res = res && deleteAllRecursively(files[i], extensions);
			}
			// The folder's own delete result replaces the children's result. It fails while files
			// with other extensions remain inside, so the method then returns false.
			res = dir.delete();
		}
		else
		{
			String path = dir.getAbsolutePath();
			// A file whose extension is in none of the entries is kept, and res stays true. The
			// comparison ignores case.
			for (String ext : extensions)
			{
				// verify if file has de right extension.
				String fileExt = getExtension(path);
				if (ext.toLowerCase().equals(fileExt.toLowerCase()))
				{
					res = deleteFile(path);
				}
			}
		}
		return res;
	}

	/**
	 * FONCTION QUI EFFACE TOUS LES FICHIERS ET DOSSIERS DU REPERTOIRE PASSE EN PARAMETRE, PUIS LE REPERTOIRE LUI-MEME
	 * 
	 * @param dir :
	 *          le repertoire dont on veut supprimer tout son contenu
	 * @return booleen : resultat de la suppression (true si reussi et faux si problème)
	 */
	public static boolean deleteAllRecursively(File dir)
	{
		boolean res;

		if (!dir.exists())
			return false;

		res = true;

		if (dir.isDirectory())
		{
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++)
			{
				// Once one child fails, the remaining children are not visited. The folder's own
				// delete result then decides the return value.
				res = res && deleteAllRecursively(files[i]);
			}
			res = dir.delete();
		}
		else
		{
			res = deleteFile(dir.getAbsolutePath());
		}
		return res;
	}

	/**
	 * Fonction qui renvoie l'extension du fichier passé en paramètre
	 * 
	 * @param string
	 *          : chemin du fichier dont on veut l'extension
	 * @return String : retourne l'extension du fichier passé en paramètre
	 */
	public static String getExtension(String string)
	{
		if (string == null)
			throw new InvalidParameterException("FileUtil.getExtension null parameter");
		int index = string.lastIndexOf(".");
		// "index > 0" means a name that only starts with a dot, such as ".xmp", has no extension.
		// A trailing dot, as in "a.", also gives "". The search runs over the whole string, not
		// just the last name.
		if (index > 0 && string.length() > index + 1)
		{
			String strExtension;
			strExtension = string.substring(index + 1, string.length());
			return strExtension;
		}
		else
		{
			return "";
		}
	}

	/**
	 * FONCTION QUI RENVOI LE NOM DU FICHIER PASSE EN PARAMETRE SANS TENIR COMPTE DE L'EXTENSION
	 * 
	 * @param path
	 *          : chemin du fichier dont on veut le nom sans l'extension
	 * @return String : retourne le nom du fichier sans l'extension
	 */
	public static String getNameNoExtension(String path)
	{
		if (path == null)
			throw new InvalidParameterException("FileUtil.getNameNoExtension null parameter");
		String strExtension;
		String name;
		String normalized = correctDirectorySeparator(path);

		strExtension = getExtension(normalized);
		if (strExtension == null || strExtension.length() == 0)
			return getName(normalized);

		name = getName(normalized);
		// The extension is matched from the end, and one more character is dropped for its dot.
		// For example, "dir/photo.JPG" gives name "photo.JPG", extension "JPG", pos 5 and result
		// "photo".
		int pos = name.lastIndexOf(strExtension) - 1;
		if (pos >= 0)
			name = name.substring(0, pos);

		return name;
	}

	/**
	 * RETOURNE LE NOM DU FICHIER/REPERTOIRE, AVEC SON EXTENSION ON MET DONC LE SIGN '/' DANS TOUS LES CAS VOIR EXEMPLES
	 * 
	 * @param path :
	 *          le chemin d'accès I : dir/file.jpg --> RESULTAT : file.jpg II: dir/file --> RESULTAT : file
	 * @return String: retourne le nom du fichier avec sa derniere Extension
	 */
	public static String getName(String path)
	{
		if (path == null)
			throw new InvalidParameterException("FileUtil.getName null parameter");
		String normalized = correctDirectorySeparator(path);
		int endPath = normalized.lastIndexOf(DIRECTORY_SEPARATOR);
		// Shifting by one turns "no separator" (-1) into 0. The same test then also catches a
		// trailing separator: "dir/" is returned whole, "." gives "", and "a" gives "a".
		endPath++;

		if (endPath == 0 || endPath >= normalized.length())
		{
			if (".".equals(normalized))
				return "";
			else
				return normalized;
		}

		return normalized.substring(endPath);
	}

	/**
	 * Fonction qui renvoie le chemin du répertoire parent
	 * 
	 * @param path :
	 *          chemin du fichier dont on veut le repertoire
	 * @return String : retourne le chemin avant le dernier '/', ou une chaine vide s'il n'y en a pas
	 */
	public static String getPath(String path)
	{
		if (path == null)
			throw new InvalidParameterException("FileUtil.getPath null parameter");
		String normalized = correctDirectorySeparator(path);
		// A separator at the start gives an empty folder: "/file" returns "".
		int endPath = normalized.lastIndexOf(DIRECTORY_SEPARATOR);
		if (endPath == -1 || endPath >= normalized.length())
			return "";

		return normalized.substring(0, endPath);
	}

	/**
	 * Cette fonction raccourcit un chemin trop long en ne gardant que ses derniers caracteres precedes de "..."
	 * 
	 * @param path :
	 *          le chemin en entree
	 * @return String : le chemin raccourci en sortie
	 * */
	public static String getFriendlyPath(String path)
	{
		int maxLetters = 45;
		return getFriendlyPath(path, maxLetters);
	}

	public static String getFriendlyPath(String path, int maxLetters)
	{
		if (path == null)
			throw new InvalidParameterException("FileUtil.getFriendlyPath null parameter");
		// Keeps the last maxLetters characters, so the result is maxLetters + 3 long. For example,
		// a 50-character path with 45 gives "..." plus its last 45 characters.
		if (path.length() > maxLetters)
			return "..." + path.substring(path.length() - maxLetters);
		else
			return path;
	}

	/**
	 * Fonction qui construit le chemin du xmp adapté au photo à partir de l'adresse de la photo
	 * 
	 * @param strFullPath ;
	 *          chemein d'accés au photo dont on veut le xmp
	 * @return String : le chemin du xmp associe à la photo en entree
	 */
	public static String getXmp(String strFullPath)
	{
		String strPath = getPath(strFullPath);
		String strName = getName(strFullPath);
		// The sidecar lives in a ".xmp" subfolder and keeps the full name: "dir/a.jpg" gives
		// "dir/.xmp/a.jpg.xmp". A path with no folder gives "/.xmp/a.jpg.xmp".
		return strPath + DIRECTORY_SEPARATOR + ".xmp" + DIRECTORY_SEPARATOR + strName + ".xmp";
	}

	/**
	 * Fonction qui permet de retourner la taille du fichier en format String (en b, kb, Mb ou Gb)
	 * 
	 * @param size :
	 *          la taille en octet du fichier
	 * @return String : la taille avec le format de la taille(exemple: 10 b, 1.0 kb, 2.5 Mb ou 2.0 Gb)
	 */
	public static String getSizeString(long size)
	{
		// Binary units with one decimal, e.g. 1536 gives "1.5 kb". The decimal separator follows
		// the default locale.
		String sizeString;
		if (size < 1024)
			sizeString = String.format("%d b", size);
		else if (size < 1024L * 1024)
			sizeString = String.format("%.1f kb", size / 1024.);
		else if (size < 1024L * 1024 * 1024)
			sizeString = String.format("%.1f Mb", size / (1024. * 1024));
		else
			sizeString = String.format("%.1f Gb", size / (1024. * 1024 * 1024));
		return sizeString;
	}

	/**
	 * Builds a relative name or folder from a pattern. Tokens are replaced with values from the
	 * metadata, and any token with no value becomes "". The file name is taken from the map's
	 * path, or from the "File Name" entry when the path is null.
	 */
	public static String interpretPattern(String strPattern, MetadataMap hmMetadata)
	{
		if (strPattern == null || hmMetadata == null)
			return null;

		String strNewFileName;
		String strFilename = hmMetadata.path;
		if (strFilename == null)
		{
			Metadata meta = hmMetadata.get("File", "File Name");
			strFilename = correctDirectorySeparator(meta.value);
		}

		String strName = getNameNoExtension(strFilename);
		String strExtension = getExtension(strFilename).toLowerCase();
		String strCounter = interpretCounter(hmMetadata);

		String strOutputFormat = getFromHash(hmMetadata, "Contenta", "Output Format");
		String strCreator = getFromHash(hmMetadata, "XMP", "Creator");
		String strLocation = getFromHash(hmMetadata, "XMP", "Location");

		String strTitle = getFromHash(hmMetadata, "XMP", "Title");

		String strExposureTime = getFromHash(hmMetadata, "EXIF", "Exposure Time");
		String strFNumber = getFromHash(hmMetadata, "EXIF", "F Number");
		String strFocalLength = getFromHash(hmMetadata, "EXIF", "Focal Length");
		String strMaxApertureValue = getFromHash(hmMetadata, "EXIF", "Max Aperture Value");
		String strCameraModel = getFromHash(hmMetadata, "EXIF", "Camera Model Name");
		String strISO = getFromHash(hmMetadata, "EXIF", "ISO");

		String strLens = getFromHash(hmMetadata, "EXIF", "Lens");
		String strSceneType = getFromHash(hmMetadata, "EXIF", "Scene Type");
		String strShutterSpeed = getFromHash(hmMetadata, "EXIF", "Shutter Speed");
		String strImageSize = getFromHash(hmMetadata, "EXIF", "Image Size");
		String strTrack = getFromHash(hmMetadata, "ID3", "Track");
		String strArtist = getFromHash(hmMetadata, "ID3", "Artist");
		String strAlbum = getFromHash(hmMetadata, "ID3", "Album");
		String strGenre = getFromHash(hmMetadata, "ID3", "Genre");
		String strYear = getFromHash(hmMetadata, "ID3", "Year");
		String strMusicTitle = getFromHash(hmMetadata, "ID3", "Title");
		if ("".equals(strTitle))
			strTitle = strMusicTitle;
		// The image size falls back in a fixed order: the EXIF value, then the File width and
		// height joined as "WxH", then the Composite value.
		if ("".equals(strImageSize))
			strImageSize = getImageSizeFromFile(hmMetadata);

		if ("".equals(strImageSize))
			strImageSize = getImageSizeFromComposite(hmMetadata);

		// Replace the file variables
		strNewFileName = strPattern.replaceAll("%name%", asPatternValue(strName));
		strNewFileName = strNewFileName.replaceAll("%extout%", asPatternValue(strOutputFormat));
		strNewFileName = strNewFileName.replaceAll("%ext%", asPatternValue(strExtension));
		strNewFileName = strNewFileName.replaceAll("%counter%", asPatternValue(strCounter));

		// Variables de temps et date
		Time time = null;
		// An XMP create date is preferred over an EXIF one. The current Time object is used when
		// neither date exists or the date cannot be interpreted.
		Metadata metaDate = hmMetadata.get("XMP", "Create Date");
		if (metaDate != null)
		{
			time = metaDate.interpretDate();
		}
		else
		{
			metaDate = hmMetadata.get("EXIF", "Create Date");
			if (metaDate != null)
				time = metaDate.interpretDate();
		}

		if (time == null)
			time = new Time();

		strNewFileName = strNewFileName.replaceAll("%y%", asPatternValue(time.strYear));
		strNewFileName = strNewFileName.replaceAll("%m%", asPatternValue(time.strMonth));
		strNewFileName = strNewFileName.replaceAll("%d%", asPatternValue(time.strDay));
		strNewFileName = strNewFileName.replaceAll("%h%", asPatternValue(time.strHour));
		strNewFileName = strNewFileName.replaceAll("%mm%", asPatternValue(time.strMinute));
		strNewFileName = strNewFileName.replaceAll("%s%", asPatternValue(time.strSecond));

		strNewFileName = strNewFileName.replaceAll("%creator%", asPatternValue(strCreator));
		strNewFileName = strNewFileName.replaceAll("%location%", asPatternValue(strLocation));
		strNewFileName = strNewFileName.replaceAll("%title%", asPatternValue(strTitle));
		strNewFileName = strNewFileName.replaceAll("%exposuretime%", asPatternValue(strExposureTime));
		strNewFileName = strNewFileName.replaceAll("%fnumber%", asPatternValue(strFNumber));
		strNewFileName = strNewFileName.replaceAll("%focallength%", asPatternValue(strFocalLength));
		strNewFileName = strNewFileName.replaceAll("%maxaperturevalue%", asPatternValue(strMaxApertureValue));
		strNewFileName = strNewFileName.replaceAll("%cameramodel%", asPatternValue(strCameraModel));
		strNewFileName = strNewFileName.replaceAll("%ISO%", asPatternValue(strISO));

		strNewFileName = strNewFileName.replaceAll("%lens%", asPatternValue(strLens));
		strNewFileName = strNewFileName.replaceAll("%scenetype%", asPatternValue(strSceneType));
		strNewFileName = strNewFileName.replaceAll("%shutterspeed%", asPatternValue(strShutterSpeed));
		strNewFileName = strNewFileName.replaceAll("%imagesize%", asPatternValue(strImageSize));

		strNewFileName = strNewFileName.replaceAll("%track%", asPatternValue(strTrack));
		strNewFileName = strNewFileName.replaceAll("%artist%", asPatternValue(strArtist));
		strNewFileName = strNewFileName.replaceAll("%album%", asPatternValue(strAlbum));
		strNewFileName = strNewFileName.replaceAll("%title%", asPatternValue(strMusicTitle));
		strNewFileName = strNewFileName.replaceAll("%genre%", asPatternValue(strGenre));
		strNewFileName = strNewFileName.replaceAll("%year%", asPatternValue(strYear));

		// Collapse duplicate "//" into "/"
		while (strNewFileName.indexOf("//") >= 0)
			strNewFileName = strNewFileName.replaceAll("//", "/");

		// remove forbidden caracters
		strNewFileName = removeForbidden(strNewFileName);

		return strNewFileName;
	}

	public static String removeForbidden(String strNewFileName)
	{
		// remove forbidden caracters
		String[] forbiddenArray = new String[]
		{ "\\?", "%", "\\*", ":", "\\|", "<", ">", "\"" };
		for (String forbidden : forbiddenArray)
			strNewFileName = strNewFileName.replaceAll(forbidden, "");
		return strNewFileName;
	}

	/**
	 * Metadata values can hold separators, dots or replacement syntax, so each one is reduced to a
	 * single path component before it goes into the pattern. For example, "a/b" becomes "ab" and
	 * ".." becomes "". The result is then quoted so that "$" and "\" are inserted literally by
	 * replaceAll rather than read as group references.
	 */
	private static String asPatternValue(String value)
	{
		// a value fills a single path component: no separators, no "." or ".."
		String component = value.replace("/", "").replace("\\", "");
		if (component.matches("\\.+"))
			return "";
		return Matcher.quoteReplacement(component);
	}

	private static String getImageSizeFromFile(MetadataMap hmMetadata)
	{
		String w = getFromHash(hmMetadata, "File", "Image Width");
		String h = getFromHash(hmMetadata, "File", "Image Height");
		String strImageSize = "";
		if (!"".equals(w) && !"".equals(h))
			strImageSize = w + "x" + h;
		return strImageSize;
	}

	private static String getImageSizeFromComposite(MetadataMap hmMetadata)
	{
		String strImageSize = getFromHash(hmMetadata, "Composite", "Image Size");
		return strImageSize;
	}

	private static String getFromHash(MetadataMap hmMetadata, String group, String key)
	{
		Metadata meta = hmMetadata.get(group, key);
		if (meta != null && meta.value != null)
			return meta.value;
		return "";
	}

	/**
	 * Returns "0" when there is no counter. The padding width is 1 when there is no digit count.
	 * Integer.valueOf throws NumberFormatException if either value is not a plain integer.
	 */
	private static String interpretCounter(MetadataMap hmMetadata)
	{
		String strCounter = "0";
		Metadata metaCounter = hmMetadata.get("File", "Counter");
		Metadata metaDigit = hmMetadata.get("File", "Nbdigits");
		if (metaCounter != null)
		{
			int counter = Integer.valueOf(metaCounter.value);
			int nbdigits = 1;
			if (metaDigit != null)
				nbdigits = Integer.valueOf(metaDigit.value);
			strCounter = TextUtil.toStringWithDigits(counter, nbdigits);
		}
		return strCounter;
	}

	/**
	 * 
	 * @param pattern
	 * @param hmMetadata
	 * @return new filename, prefixed with the folder of the original file if it has one
	 */
	public static String interpretFilename(String pattern, MetadataMap hmMetadata)
	{
		if (pattern == null || hmMetadata == null)
			return null;

		Metadata meta = hmMetadata.get("File", "File Name");
		if (meta == null)
			return null;
		String strFilename = meta.value;
		String strPath = getPath(strFilename);

		// output filename
		String strNewFileName = interpretPattern(pattern, hmMetadata);
		// The new name is placed in the folder of the "File Name" entry, which may differ from the
		// path used by interpretPattern.
		if (strPath != null && strPath.length() > 0)
			strNewFileName = strPath + "/" + strNewFileName;

		return strNewFileName;
	}

	/**
	 * This function interprets the pattern on the metadata/hmMetadata
	 * 
	 * @param pattern
	 * @param outputdir
	 * @param hmMetadata
	 * @return the interpreted pattern inside outputdir
	 */
	public static String interpretFolder(String pattern, String outputdir, MetadataMap hmMetadata)
	{
		if (pattern == null || outputdir == null || hmMetadata == null)
			return null;

		return outputdir + "/" + interpretPattern(pattern, hmMetadata);
	}

	public static String interpretFolderForPreview(String pattern, MetadataMap hmMetadata)
	{
		if (pattern == null || hmMetadata == null)
			return null;

		String interpreted = interpretPattern(pattern, hmMetadata);
		// If the interpreted pattern starts with "/", the collapse below turns ".../" + "/x" into
		// ".../x".
		interpreted = ".../" + interpreted;

		// Collapse duplicate "//" into "/"
		while (interpreted.indexOf("//") >= 0)
			interpreted = interpreted.replaceAll("//", "/");

		return interpreted;
	}

	/**
	 * POUR VALIDER LE NOM DU FICHIER
	 * 
	 * @param fileName
	 */
	public static void validateFilename(String fileName)
	{
		// Null and empty names are rejected with InvalidParameterException. Existence is not
		// checked here.
		if (fileName == null || fileName.length() == 0)
			throw new InvalidParameterException("Filename is null or empty");
	}

	public static void validateFilenameAndCheckIfExists(String fileName)
	{
		validateFilename(fileName);
		checkIfExistsAndFail(fileName);
	}

	public static void checkIfExistsAndFail(String fileName)
	{
		if (checkIfExists(fileName) == false)
			throw new InvalidParameterException("File " + fileName + " does not exists");
	}

	public static boolean checkIfExists(String fileName)
	{
		File file = new File(fileName);
		if (file != null && file.exists())
			return true;
		else
			return false;
	}

	public static boolean isFolder(String fileName)
	{
		File f = new File(fileName);
		// A path that does not exist is reported as not a folder.
		if (f.exists())
			return f.isDirectory();
		return false;
	}

	/**
	 * A missing or unreadable file gives an empty or partly filled Properties object instead of an
	 * exception.
	 */
	public static Properties readProperties(String strFilenameProperties)
	{
		// Create new properties object
		Properties properties = new Properties();

		FileInputStream in = null;
		try
		{
			// Input stream for reading from configuration file
			in = new FileInputStream(strFilenameProperties);

			// Load the properties from the input stream
			properties.load(in);
		}
		catch (FileNotFoundException e)
		{
			return properties;
		}
		catch (IOException e)
		{
			return properties;
		}
		finally
		{
			if (in != null)
				try
				{
					in.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
		}

		return properties;
	}

	public static String makePathForOS(String directory)
	{
		if (Util.isWindows())
		{
			// In a replacement string, "\\\\" stands for a single backslash.
			directory = directory.replaceAll("/", "\\\\");
		}
		else
		{
			directory = directory.replaceAll("\\\\", "/");
		}
		return directory;
	}

	public static String generateForSequence(String strOut, int counter)
	{
		// For sequence
		String format = FileUtil.getExtension(strOut);
		// The counter is inserted before the extension using the name pattern "<name>%05d.<ext>".
		// The result is placed in the folder of strOut.
		String namePatternOut = FileUtil.getNameNoExtension(strOut) + "%05d." + format;
		String outputFolder = FileUtil.getPath(strOut);
		String filename = outputFolder + "/" + new PrintfFormat(namePatternOut).sprintf(counter);
		return filename;
	}

	public static String changeExtension(String filename, String ext)
	{
		// ext must include its dot, because none is added: ("a/b.jpg", ".png") gives "a/b.png".
		return FileUtil.getPath(filename) + "/" + FileUtil.getNameNoExtension(filename) + ext;
	}

	public static String longestCommonPrefix(String s, String t)
	{
		return s.substring(0, longestCommonPrefixLength(s, t));
	}

	/**
	 * Returns the index of the first differing character, or the shorter length when one string is
	 * a prefix of the other.
	 */
	public static int longestCommonPrefixLength(String s, String t)
	{
		int m = Math.min(s.length(), t.length());
		for (int k = 0; k < m; k++)
		{
			if (s.charAt(k) != t.charAt(k))
				return k;
		}
		return m;

	}

	/**
	 * With fewer than two paths there is no common prefix. The character prefix is cut back to its
	 * last separator, so "/data/photo1/a" and "/data/photo2/b" share "/data/photo" and give
	 * "/data"; the paths' own separators are kept.
	 */
	public static String findCommonPrefix(List<String> lPaths)
	{
		if (lPaths == null || lPaths.size() <= 1)
			return "";
		String prefix = longestCommonPrefix(lPaths.get(0), lPaths.get(1));
		if (prefix.length() == 0)
			return "";
		for (int i = 1; i < lPaths.size(); i++)
		{
			prefix = longestCommonPrefix(prefix, lPaths.get(i));
			if (prefix.length() == 0)
				return "";
		}
		if ("/".equals(prefix) || "\\".equals(prefix)) // Only the root in common -> no common prefix
			return "";
		else
			return prefix.substring(0, FileUtil.getPath(prefix).length());
	}

	/**
	 * With an empty root, only the colons are removed from the folder: "C:/pics/a.jpg" gives
	 * "C/pics". Otherwise the root and the separator after it are dropped: root "/data" and
	 * "/data/trip/a.jpg" give "trip". A folder no longer than the root plus one gives "".
	 */
	public static String extractRoot(String path, String root)
	{
		if (path == null || path.length() == 0)
			return "";
		String folder = FileUtil.getPath(path);
		if ("".equals(root))
		{
			folder = folder.replaceAll(":", "");
			return folder;
		}
		else if (folder.length() > root.length() + 1)
			return folder.substring(root.length() + 1);
		else
			return "";
	}

}
